// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids, written from the mod's callers.
package net.minecraft.world.level.material;

public final class Fluids {
    private Fluids() {}
    public static final Fluid EMPTY = new Fluid("empty");
    public static final FlowingFluid FLOWING_WATER = new FlowingFluid("flowing_water");
    public static final FlowingFluid WATER = new FlowingFluid("water");
    public static final FlowingFluid FLOWING_LAVA = new FlowingFluid("flowing_lava");
    public static final FlowingFluid LAVA = new FlowingFluid("lava");

    static boolean sameKind(Fluid a, Fluid b) {
        boolean wa = a == WATER || a == FLOWING_WATER, wb = b == WATER || b == FLOWING_WATER;
        boolean la = a == LAVA || a == FLOWING_LAVA, lb = b == LAVA || b == FLOWING_LAVA;
        return (wa && wb) || (la && lb) || a == b;
    }
}
