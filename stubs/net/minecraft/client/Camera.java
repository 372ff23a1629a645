// Stand-in for Minecraft's net.minecraft.client.Camera, written from the mod's callers.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private @Nullable Entity entity;
    private float xRot, yRot;

    public Vec3 position() { return position; }
    public Vec3 getPosition() { return position; }
    public void setPosition(Vec3 position) { this.position = position; }
    public @Nullable Entity entity() { return entity; }
    public @Nullable Entity getEntity() { return entity; }
    public float xRot() { return xRot; }
    public float yRot() { return yRot; }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    /**
     * Only the two angles are stored here; Minecraft's setRotation also recomputes the camera's
     * rotation quaternion and direction vectors.
     */
    protected void setRotation(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }
    public void alignWithEntity(float partialTick) {
        if (entity != null) setRotation(entity.getYRot(), entity.getXRot());
    }
    public void setEntity(@Nullable Entity entity) { this.entity = entity; }
    public boolean isInitialized() { return entity != null; }
}
