// Stand-in for Minecraft's net.minecraft.world.entity.EntityDimensions, written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds an entity's box size and eye height; unlike Minecraft's record, it carries no attachment
 * points.
 */
public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height, height * 0.85F, false); }
    public static EntityDimensions fixed(float width, float height) { return new EntityDimensions(width, height, height * 0.85F, true); }
    public EntityDimensions withEyeHeight(float eye) { return new EntityDimensions(width, height, eye, fixed); }
    public EntityDimensions scale(float f) { return scale(f, f); }
    public EntityDimensions scale(float w, float h) { return fixed || (w == 1.0F && h == 1.0F) ? this : new EntityDimensions(width * w, height * h, eyeHeight * h, false); }
    public AABB makeBoundingBox(Vec3 p) { return makeBoundingBox(p.x, p.y, p.z); }
    public AABB makeBoundingBox(double x, double y, double z) { float w = width / 2.0F; return new AABB(x - w, y, z - w, x + w, y + height, z + w); }
}
