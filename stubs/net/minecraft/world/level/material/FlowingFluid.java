// Stand-in for Minecraft's net.minecraft.world.level.material.FlowingFluid, written from the mod's callers.
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    public FlowingFluid(String name) { super(name); }
    public Fluid getFlowing() { return this == Fluids.WATER ? Fluids.FLOWING_WATER : this == Fluids.LAVA ? Fluids.FLOWING_LAVA : this; }
    public Fluid getSource() { return this == Fluids.FLOWING_WATER ? Fluids.WATER : this == Fluids.FLOWING_LAVA ? Fluids.LAVA : this; }
    public FluidState getSource(boolean falling) { return getSource().defaultFluidState(); }
    public FluidState getFlowing(int amount, boolean falling) { return getFlowing().getState(8 - amount); }
    /**
     * Lava is always 30 here, while Minecraft's lava uses 10 in ultrawarm dimensions.
     */
    public int getTickDelay(net.minecraft.world.level.LevelReader level) { return this == Fluids.LAVA || this == Fluids.FLOWING_LAVA ? 30 : 5; }
}
