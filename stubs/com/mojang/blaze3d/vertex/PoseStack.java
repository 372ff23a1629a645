// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack, written from the mod's callers.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A stack of transforms; each push copies the top. */
public class PoseStack {
    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;
        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }
        public Matrix4f pose() { return pose; }
        public Matrix3f normal() { return normal; }
        public Pose copy() { return new Pose(new Matrix4f(pose), new Matrix3f(normal)); }
        public Vector3f transformNormal(float x, float y, float z, Vector3f out) { return normal.transform(x, y, z, out); }
        public void translate(float x, float y, float z) { pose.translate(x, y, z); }
        public void rotate(Quaternionf q) { pose.rotate(q); normal.rotate(q); }
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f(), new Matrix3f())); }

    public void pushPose() { stack.push(stack.peek().copy()); }
    /**
     * A pop that would empty the stack is ignored, unlike Minecraft's PoseStack, which fails on
     * that unbalanced pop.
     */
    public void popPose() { if (stack.size() > 1) stack.pop(); }
    public Pose last() { return stack.peek(); }
    public boolean isEmpty() { return stack.size() == 1; }
    public void setIdentity() { last().pose.identity(); last().normal.identity(); }

    public void translate(float x, float y, float z) { last().pose.translate(x, y, z); }
    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }
    public void translate(org.joml.Vector3fc v) { translate(v.x(), v.y(), v.z()); }
    public void scale(float x, float y, float z) {
        last().pose.scale(x, y, z);
        // Minecraft only flips normal signs for uniform scaling, but this stub always applies the
        // inverse scale.
        if (x != 0 && y != 0 && z != 0) last().normal.scale(1f / x, 1f / y, 1f / z);
    }
    public void mulPose(Quaternionf q) { last().rotate(q); }
    public void mulPose(Matrix4f m) { last().pose.mul(m); }
    public void rotateAround(Quaternionf q, float x, float y, float z) {
        last().pose.rotateAround(q, x, y, z);
        last().normal.rotate(q);
    }
}
