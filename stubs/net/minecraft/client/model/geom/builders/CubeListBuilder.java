// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeListBuilder, written from the mod's callers.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;

/** Collects boxes with their texture offset and mirror flag. */
public class CubeListBuilder {
    public record CubeDefinition(String comment, int texU, int texV, float originX, float originY, float originZ,
                                 float sizeX, float sizeY, float sizeZ, CubeDeformation grow, boolean mirror) {
        /**
         * Only the corners are baked, so the texture offsets, mirror flag and comment go unused,
         * while Minecraft also builds the cube's textured faces from them.
         */
        ModelPart.Cube bake() {
            return new ModelPart.Cube(originX - grow.growX, originY - grow.growY, originZ - grow.growZ,
                    originX + sizeX + grow.growX, originY + sizeY + grow.growY, originZ + sizeZ + grow.growZ);
        }
    }

    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int xTexOffs, yTexOffs;
    private boolean mirror;

    public static CubeListBuilder create() { return new CubeListBuilder(); }

    public CubeListBuilder texOffs(int u, int v) { this.xTexOffs = u; this.yTexOffs = v; return this; }
    public CubeListBuilder mirror() { return mirror(true); }
    public CubeListBuilder mirror(boolean mirror) { this.mirror = mirror; return this; }

    public CubeListBuilder addBox(String comment, float x, float y, float z, int w, int h, int d, CubeDeformation grow, int u, int v) {
        cubes.add(new CubeDefinition(comment, u, v, x, y, z, w, h, d, grow, mirror));
        return this;
    }
    public CubeListBuilder addBox(String comment, float x, float y, float z, int w, int h, int d, int u, int v) {
        return addBox(comment, x, y, z, w, h, d, CubeDeformation.NONE, u, v);
    }
    public CubeListBuilder addBox(String comment, float x, float y, float z, float w, float h, float d) {
        cubes.add(new CubeDefinition(comment, xTexOffs, yTexOffs, x, y, z, w, h, d, CubeDeformation.NONE, mirror));
        return this;
    }
    public CubeListBuilder addBox(String comment, float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        cubes.add(new CubeDefinition(comment, xTexOffs, yTexOffs, x, y, z, w, h, d, grow, mirror));
        return this;
    }
    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        return addBox(null, x, y, z, w, h, d);
    }
    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, boolean mirror) {
        cubes.add(new CubeDefinition(null, xTexOffs, yTexOffs, x, y, z, w, h, d, CubeDeformation.NONE, mirror));
        return this;
    }
    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        return addBox(null, x, y, z, w, h, d, grow);
    }
    /**
     * texScaleU and texScaleV are dropped here, while Minecraft scales the cube's texture
     * coordinates by them.
     */
    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation grow, float texScaleU, float texScaleV) {
        return addBox(null, x, y, z, w, h, d, grow);
    }

    public List<CubeDefinition> getCubes() { return List.copyOf(cubes); }
}
