// Stand-in for a linear-steps interpolation handler for net.minecraft.world.entity, written from the mod's callers.
package net.minecraft.world.entity;

public class LinearInterpolationHandler extends InterpolationHandler {
    private LinearInterpolationHandler(Entity entity, int steps) { super(entity, steps); }
    public static InterpolationHandler create(Entity entity, int steps) { return new LinearInterpolationHandler(entity, steps); }
}
