// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState, written from the mod's callers.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class FluidState {
    private final Fluid fluid;
    private final int amount;

    FluidState(Fluid fluid, int amount) { this.fluid = fluid; this.amount = amount; }

    public Fluid getType() { return fluid; }
    public int getAmount() { return amount; }
    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    public boolean isSource() { return !isEmpty() && amount == 8 && (fluid == Fluids.WATER || fluid == Fluids.LAVA); }
    public float getOwnHeight() { return amount / 9.0F; }
    public float getHeight(BlockGetter level, BlockPos pos) { return level.getFluidState(pos.above()).getType().isSame(fluid) ? 1.0F : getOwnHeight(); }
    /**
     * Flow is always zero here, while Minecraft derives it from neighbouring fluid heights, so no
     * current pushes anything.
     */
    public Vec3 getFlow(BlockGetter level, BlockPos pos) { return Vec3.ZERO; }
    public boolean is(Fluid other) { return fluid == other; }
    public boolean is(TagKey<Fluid> tag) { return !isEmpty() && fluid.is(tag); }
    public boolean is(Holder<Fluid> holder) { return holder.value() == fluid; }
    public BlockState createLegacyBlock() { return fluid.createLegacyBlock(this); }
    public boolean isRandomlyTicking() { return false; }
    @Override public String toString() { return fluid + "[" + amount + "]"; }
}
