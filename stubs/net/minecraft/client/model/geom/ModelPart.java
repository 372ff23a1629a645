// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart, written from the mod's callers.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Function;
import java.util.stream.Stream;
import org.joml.Quaternionf;

/** A baked model node: pose, visibility, cubes and named children. */
public final class ModelPart {
    /**
     * Keeps only the grown box corners; Minecraft's cubes also carry the textured faces that
     * render draws.
     */
    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {}

    public float x, y, z;
    public float xRot, yRot, zRot;
    public float xScale = 1.0F, yScale = 1.0F, zScale = 1.0F;
    public boolean visible = true;
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = new LinkedHashMap<>(children);
    }

    public PartPose storePose() { return new PartPose(x, y, z, xRot, yRot, zRot, xScale, yScale, zScale); }
    public PartPose getInitialPose() { return initialPose; }
    public void setInitialPose(PartPose pose) { this.initialPose = pose; }
    public void resetPose() { loadPose(initialPose); }
    public void loadPose(PartPose pose) {
        x = pose.x(); y = pose.y(); z = pose.z();
        xRot = pose.xRot(); yRot = pose.yRot(); zRot = pose.zRot();
        xScale = pose.xScale(); yScale = pose.yScale(); zScale = pose.zScale();
    }
    public void setPos(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }
    public void setRotation(float xRot, float yRot, float zRot) { this.xRot = xRot; this.yRot = yRot; this.zRot = zRot; }
    public void offsetPos(org.joml.Vector3f v) { x += v.x(); y += v.y(); z += v.z(); }
    public void offsetRotation(org.joml.Vector3f v) { xRot += v.x(); yRot += v.y(); zRot += v.z(); }
    public void offsetScale(org.joml.Vector3f v) { xScale += v.x(); yScale += v.y(); zScale += v.z(); }

    public boolean hasChild(String name) { return children.containsKey(name); }
    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }
    public Map<String, ModelPart> children() { return children; }
    public List<Cube> cubes() { return cubes; }
    public boolean isEmpty() { return cubes.isEmpty(); }

    /** This part and every descendant, depth first. */
    public Stream<ModelPart> getAllParts() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts));
    }

    /** Finds any descendant (or this part's children) by name. */
    public Function<String, ModelPart> createPartLookup() {
        Map<String, ModelPart> all = new HashMap<>();
        collect(this, all);
        return all::get;
    }

    private static void collect(ModelPart part, Map<String, ModelPart> into) {
        for (Map.Entry<String, ModelPart> e : part.children.entrySet()) {
            into.putIfAbsent(e.getKey(), e.getValue());
            collect(e.getValue(), into);
        }
    }

    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1.0F || yScale != 1.0F || zScale != 1.0F) poseStack.scale(xScale, yScale, zScale);
    }

    /**
     * Both render overloads draw nothing in this stub, while Minecraft's ModelPart, when visible,
     * applies its pose and writes its cubes and children into the buffer.
     */
    public void render(PoseStack poseStack, VertexConsumer buffer, int light, int overlay) {}
    public void render(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, int color) {}

    public void copyFrom(ModelPart other) {
        xScale = other.xScale; yScale = other.yScale; zScale = other.zScale;
        xRot = other.xRot; yRot = other.yRot; zRot = other.zRot;
        x = other.x; y = other.y; z = other.z;
    }

    static List<Cube> noCubes() { return new ArrayList<>(); }
}
