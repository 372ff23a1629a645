// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid, written from the mod's callers.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Fluid {
    private final String name;
    private final FluidState[] states = new FluidState[9];

    public Fluid(String name) {
        this.name = name;
        for (int i = 0; i <= 8; i++) states[i] = new FluidState(this, i);
    }

    public FluidState defaultFluidState() { return states[this == Fluids.EMPTY ? 0 : 8]; }
    public FluidState getState(int level) {
        if (this == Fluids.EMPTY) return states[0];
        return level == 0 ? states[8] : states[Math.max(1, Math.min(8, 8 - level))];
    }
    public boolean isSame(Fluid other) { return other == this || (Fluids.sameKind(this, other)); }
    /**
     * Only the water tag can match in this stub, whereas Minecraft checks real tag membership, so
     * lava here is false for the lava tag.
     */
    public boolean is(TagKey<Fluid> tag) { return tag.equals(net.minecraft.tags.FluidTags.WATER) && Fluids.sameKind(this, Fluids.WATER); }
    public Block legacyBlock() { return this == Fluids.EMPTY ? Blocks.AIR : Fluids.sameKind(this, Fluids.LAVA) ? Blocks.LAVA : Blocks.WATER; }
    public BlockState createLegacyBlock(FluidState state) {
        Block b = legacyBlock();
        if (b instanceof net.minecraft.world.level.block.LiquidBlock) return b.defaultBlockState().setValue(net.minecraft.world.level.block.LiquidBlock.LEVEL, state.isSource() ? 0 : 8 - state.getAmount());
        return b.defaultBlockState();
    }
    @Override public String toString() { return "Fluid{" + name + "}"; }
}
