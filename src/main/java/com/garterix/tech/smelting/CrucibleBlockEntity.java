/*
 * Holds a crucible's state: four hopper slots of ore chunks, a per-slot count of millibuckets
 * melted so far, and the liquid CrucibleContents. On each server tick the temperature relaxes
 * toward a lit forge hearth directly below, or toward 20 °C otherwise. Solids hotter than their
 * metal's melting point then accumulate progress and turn into liquid one item at a time. Finally
 * the block's LEVEL property is synced. markUpdated saves and pushes the full saved data to
 * clients, and setChanged additionally notifies StationSync.
 */
package com.garterix.tech.smelting;

import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.physics.PhysicsComponents;
import com.garterix.tech.TechBlockEntities;
import com.garterix.tech.TechComponents;
import com.garterix.tech.TechConfig;
import com.garterix.tech.heat.HeatMath;
import com.garterix.tech.metal.Metal;
import com.garterix.tech.metal.MetalContent;
import com.garterix.tech.metal.MetalRegistry;
import com.garterix.tech.ore.OreDrops;
import com.garterix.tech.ore.OrePurity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class CrucibleBlockEntity extends BlockEntity implements StationInfo {

    public static final int SOLID_SLOTS = 4;
    /**
     * For example, 250 mb shows as level ceil(2.5) = 3.
     */
    public static final int MB_PER_LEVEL = 100; // 1000 mb fills the visible level (10)

    /**
     * Ore waits in these slots until fully melted; an unused slot holds ItemStack.EMPTY.
     */
    private final NonNullList<ItemStack> solids = NonNullList.withSize(SOLID_SLOTS, ItemStack.EMPTY);
    /**
     * Millibuckets melted so far for the item at the same slot index. Any excess past one item's
     * worth carries over to the next item in that slot.
     */
    private final float[] meltProgress = new float[SOLID_SLOTS];
    private CrucibleContents contents = CrucibleContents.EMPTY;

    public CrucibleBlockEntity(BlockPos pos, BlockState state) {
        super(TechBlockEntities.CRUCIBLE.get(), pos, state);
    }

    public CrucibleContents contents() { return contents; }
    /**
     * Marking updated makes the new contents reach clients and the save straight away.
     */
    public void setContents(CrucibleContents contents) { this.contents = contents; markUpdated(); }
    public NonNullList<ItemStack> solids() { return solids; }

    /**
     * Sums each slot's ore as mb × yield, rounded per item, then multiplied by the stack count.
     * For example, a 144 mb chunk at yield 0.8 rounds to 115, so a stack of 3 counts 345 mb.
     */
    public int pendingMb() {
        int total = 0;
        for (ItemStack stack : solids) {
            MetalContent content = MetalRegistry.contentOf(stack);
            if (content != null) total += Math.round(content.mb() * OreDrops.of(stack).yield()) * stack.getCount();
        }
        return total;
    }

    /** Capacity in mb, counted after ore yield. */
    public int capacity() { return TechConfig.CRUCIBLE_CAPACITY_MB.getInt(); }

    /** Accepts raw ore chunks into the hopper, stacking duplicates. */
    public boolean insert(ItemStack single) {
        MetalContent content = MetalRegistry.contentOf(single);
        if (content == null) return false;
        // The check counts liquid, pending ore and this chunk's yielded amount. Reaching capacity
        // exactly is allowed; only going over is refused.
        if (contents.total() + pendingMb() + Math.round(content.mb() * OreDrops.of(single).yield()) > capacity()) return false;
        for (int i = 0; i < SOLID_SLOTS; i++) {
            ItemStack slot = solids.get(i);
            // The first pass tops up a stack with the same item and components, so chunks
            // differing in any component, such as purity, take separate slots.
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, single) && slot.getCount() < slot.getMaxStackSize()) {
                slot.grow(1);
                markUpdated();
                return true;
            }
        }
        for (int i = 0; i < SOLID_SLOTS; i++) {
            if (solids.get(i).isEmpty()) {
                solids.set(i, single);
                // A freshly filled slot must start from zero, because dropSolids empties slots
                // without clearing their progress.
                meltProgress[i] = 0f;
                markUpdated();
                return true;
            }
        }
        // All four slots are occupied by other items or full stacks.
        return false;
    }

    public int level() {
        // The level is total / 100 rounded up and capped at 10. So 1 mb already shows level 1, 0
        // mb shows 0, and 1500 mb still shows 10.
        return Math.min(CrucibleBlock.MAX_LEVEL, (int) Math.ceil(contents.total() / (double) MB_PER_LEVEL));
    }

    // --- server tick ---------------------------------------------------------------

    public static void serverTick(Level level, BlockPos pos, BlockState state, CrucibleBlockEntity crucible) {
        if (!(level instanceof ServerLevel server)) return;
        long now = level.getGameTime();
        boolean changed = false;

        // Heat: relax toward the hearth fire's temperature, or to room temperature when cold.
        ForgeHearthBlockEntity hearth = level.getBlockEntity(pos.below()) instanceof ForgeHearthBlockEntity h ? h : null;
        // Heat comes only from a lit ForgeHearthBlockEntity in the block directly below.
        boolean heated = hearth != null && hearth.isLit();
        float target = heated ? hearth.temperature() : 20f;
        double rate = heated ? 0.05 : 0.012; // warms quicker than it cools
        float temperature = HeatMath.relaxTicks(crucible.contents.temperature(), target, rate, 1);
        // The contents are replaced every tick, so lastTick always holds the last game tick the
        // placed crucible was advanced.
        crucible.contents = crucible.contents.withTemperature(temperature, now);

        // Melting pending solids.
        float ratePerTick = TechConfig.MELT_RATE_MB_PER_S.getInt() / 20f;
        // The melt rate is the configured mb per second divided by 20 ticks. For example, 40 mb/s
        // gives 2 mb per tick, so a 144 mb chunk needs 72 ticks.
        for (int i = 0; i < SOLID_SLOTS; i++) {
            ItemStack stack = crucible.solids.get(i);
            if (stack.isEmpty()) continue;
            MetalContent content = MetalRegistry.contentOf(stack);
            Metal metal = content == null ? null : MetalRegistry.get(content.metal());
            if (metal == null) {                                 // unknown metal: eject rather than vanish
                Block.popResource(level, pos.above(), stack);
                crucible.solids.set(i, ItemStack.EMPTY);
                changed = true;
                continue;
            }
            // Below the melting point, progress pauses but is not lost.
            if (temperature < metal.meltC()) continue;           // cold: the chunks sit in the bowl
            crucible.meltProgress[i] += ratePerTick;
            // At most one item per slot converts per tick. Subtracting rather than zeroing keeps
            // the overshoot for the next item.
            if (crucible.meltProgress[i] >= content.mb()) {
                crucible.meltProgress[i] -= content.mb();
                // The purity's yield scales the amount; its assay score rides along.
                OrePurity purity = stack.getOrDefault(TechComponents.ORE_PURITY.get(), OrePurity.ORDINARY);
                // The liquid gained is the chunk's mb scaled by its purity's yield, and the
                // purity's score is blended into the bowl's assay weighted by mb, as done in
                // CrucibleContents.add.
                crucible.contents = crucible.contents.add(content.metal(), Math.round(content.mb() * purity.yield()), purity.score());
                stack.shrink(1);
                // Clearing progress when the slot empties keeps leftover melt from crediting the
                // next chunk inserted there.
                if (stack.isEmpty()) {
                    crucible.solids.set(i, ItemStack.EMPTY);
                    crucible.meltProgress[i] = 0f;
                }
                changed = true;
            }
        }

        // Sync the rendered level with the contents.
        int levelValue = crucible.level();
        // The block state is written only when the level actually changes, to avoid a block update
        // on every tick.
        if (state.getValue(CrucibleBlock.LEVEL) != levelValue) {
            server.setBlock(pos, state.setValue(CrucibleBlock.LEVEL, levelValue), Block.UPDATE_ALL);
            changed = true;
        }
        // Real changes are pushed to clients at once. Otherwise the entity is only marked for
        // saving every 100 ticks, so temperature drift is persisted without sending a packet each
        // tick.
        if (changed) crucible.markUpdated();
        else if (now % 100 == 0) crucible.setChanged();
    }

    /**
     * Sending a block update with identical old and new states makes the game request
     * getUpdatePacket, which carries this entity's data to clients.
     */
    private void markUpdated() {
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    // --- persistence ---------------------------------------------------------------

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Breaking or removing the block pops any unmelted ore. The liquid contents are not
        // dropped here; only pickUp and the creative-pick components carry them.
        super.preRemoveSideEffects(pos, state);
        dropSolids();
    }

    /** So middle-clicking a crucible in creative hands you the loaded crucible, not an empty one. */
    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        if (!contents.isEmpty()) {
            components.set(TechComponents.CRUCIBLE_CONTENTS.get(),
                    contents.withTemperature(contents.temperature(), level != null ? level.getGameTime() : contents.lastTick()));
            // This uses the same mass formula as CrucibleBlock.pickUp: 12 kg plus 8 kg per 1000
            // mb.
            components.set(PhysicsComponents.MASS_OVERRIDE.get(), CrucibleBlock.EMPTY_MASS_KG + contents.total() / 1000f * 8f);
        }
    }

    public void dropSolids() {
        // Without a level there is nowhere to drop items, so the solids stay put.
        if (level == null) return;
        for (int i = 0; i < SOLID_SLOTS; i++) {
            ItemStack stack = solids.get(i);
            if (!stack.isEmpty()) {
                Block.popResource(level, worldPosition, stack);
                solids.set(i, ItemStack.EMPTY);
            }
        }
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        ContainerHelper.saveAllItems(out, solids, true);
        out.store("contents", CrucibleContents.CODEC, contents);
        // Progress is stored under one key per slot index and read back with 0 as the default.
        for (int i = 0; i < SOLID_SLOTS; i++) out.putFloat("melt_" + i, meltProgress[i]);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clearing first keeps slots absent from the saved data empty instead of holding stale
        // stacks.
        solids.clear();
        ContainerHelper.loadAllItems(input, solids);
        // Missing or undecodable contents fall back to an empty bowl at 20 °C.
        contents = input.read("contents", CrucibleContents.CODEC).orElse(CrucibleContents.EMPTY);
        for (int i = 0; i < SOLID_SLOTS; i++) meltProgress[i] = input.getFloatOr("melt_" + i, 0f);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client receives the full saved state, including solids, contents and progress.
        return saveWithoutMetadata(registries);
    }

    @Override
    public void appendInfo(List<Component> lines) {
        lines.add(Component.translatable("overlay.brutally_realistic.metal", level(), capacity()));
        // The pending line appears only while unmelted ore sits in the hopper.
        if (pendingMb() > 0) {
            lines.add(Component.translatable("overlay.brutally_realistic.pending", pendingMb()));
        }
    }

    @Override
    public void setChanged() {
        // Every save mark also notifies StationSync, including the periodic one from serverTick
        // and the calls from markUpdated.
        super.setChanged();
        StationSync.markDirty(this);
    }
}
