// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.LayerDefinition, written from the mod's callers.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/** A mesh with its texture size; bakeRoot builds the ModelPart tree. */
public class LayerDefinition {
    private final MeshDefinition mesh;
    private final int texWidth, texHeight;

    private LayerDefinition(MeshDefinition mesh, int texWidth, int texHeight) {
        this.mesh = mesh; this.texWidth = texWidth; this.texHeight = texHeight;
    }

    public static LayerDefinition create(MeshDefinition mesh, int texWidth, int texHeight) {
        return new LayerDefinition(mesh, texWidth, texHeight);
    }

    public ModelPart bakeRoot() { return mesh.getRoot().bake(texWidth, texHeight); }

    public LayerDefinition apply(MeshTransformer transformer) {
        return new LayerDefinition(transformer.apply(mesh), texWidth, texHeight);
    }

    public MeshDefinition mesh() { return mesh; }
}
