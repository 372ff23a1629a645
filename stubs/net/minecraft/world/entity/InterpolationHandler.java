// Stand-in for Minecraft's net.minecraft.world.entity.InterpolationHandler, written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public class InterpolationHandler {
    protected final Entity entity;
    protected final int steps;
    public InterpolationHandler(Entity entity, int steps) { this.entity = entity; this.steps = steps; }
    public InterpolationHandler(Entity entity) { this(entity, 3); }
    /**
     * Jumps at once, where the game spreads the move over steps ticks.
     */
    public void interpolateTo(Vec3 pos, float yRot, float xRot) { entity.setPos(pos); entity.setYRot(yRot); entity.setXRot(xRot); }
    public boolean hasActiveInterpolation() { return false; }
    public void interpolate() { }
    public void cancel() { }
}
