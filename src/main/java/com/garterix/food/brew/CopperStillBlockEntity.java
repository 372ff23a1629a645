/*
 * Runs one distilling station: mead or cider goes in one item at a time to a single input stack,
 * and each server tick adds progress while the block below gives heat, the input holds something
 * and the output has room. Every DISTILL_TICKS of such work, one input item becomes one spirit.
 * The tick also keeps the block's LIT property equal to whether it is working. Inventory changes
 * go through markUpdated, which saves and pushes a block update so clients get both stacks and
 * progress through the update tag; removing the block drops both stacks.
 */
package com.garterix.food.brew;

import com.garterix.body.temperature.HeatSources;
import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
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

/**
 * One still: a stack of distillable ciders/meads in, raw spirit out — slowly,
 * and only while the block below is a real heat source.
 */
public class CopperStillBlockEntity extends BlockEntity implements StationInfo {

    /** Ticks to distill one spirit. */
    public static final int DISTILL_TICKS = 12000;
    /** Most stacked items held in the input and in the output. */
    public static final int STACK_LIMIT = 4;

    /** The fermented stacks going in (a single occupant). */
    private ItemStack input = ItemStack.EMPTY;
    /** The spirit coming out, waiting to be collected. */
    private ItemStack output = ItemStack.EMPTY;

    /**
     * Ticks of heated work toward the next spirit; it is reset only when a spirit is made, so it
     * is kept while heat, input or output room is missing.
     */
    private int progress;

    public CopperStillBlockEntity(BlockPos pos, BlockState state) {
        super(FoodBlockEntities.COPPER_STILL.get(), pos, state);
    }

    public ItemStack input() {
        return input;
    }

    public ItemStack output() {
        return output;
    }

    public int progress() {
        return progress;
    }

    /** Only mead and cider can be distilled. */
    public static boolean distillable(ItemStack stack) {
        return stack.is(FoodItems.MEAD.get()) || stack.is(FoodItems.CIDER.get());
    }

    /** Takes one item into the input; {@code false} when it cannot. */
    public boolean insert(ItemStack single) {
        if (!distillable(single)) {
            return false;
        }
        if (input.isEmpty()) {
            // The given stack object itself becomes the input and is later grown and shrunk, so
            // the caller must not keep using it.
            input = single;
        } else if (ItemStack.isSameItemSameComponents(input, single)
                && input.getCount() < STACK_LIMIT) {
            // Only an item with the same components joins the input, and only below STACK_LIMIT; a
            // fifth item or a different brew is refused.
            input.grow(1);
        } else {
            return false;
        }
        markUpdated();
        return true;
    }

    /** Hands the finished spirit over, emptying the slot. */
    public ItemStack takeOutput() {
        // The slot is cleared before the update is sent, so a second call returns EMPTY; nothing
        // is sent when the slot was already empty.
        ItemStack taken = output;
        output = ItemStack.EMPTY;
        if (!taken.isEmpty()) {
            markUpdated();
        }
        return taken;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CopperStillBlockEntity still) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // Any heat source strength above zero counts as heated.
        boolean heated = HeatSources.strength(level.getBlockState(pos.below())) > 0.0F;
        // Work stops once the output holds STACK_LIMIT spirits, so the output never grows past
        // four.
        boolean working = heated && !still.input.isEmpty()
                && still.output.getCount() < STACK_LIMIT;

        // The state is written only when LIT actually differs, so a running still does not cause a
        // block update every tick.
        if (state.getValue(CopperStillBlock.LIT) != working) {
            serverLevel.setBlock(pos, state.setValue(CopperStillBlock.LIT, working), Block.UPDATE_ALL);
        }
        if (!working) {
            return;
        }

        still.progress++;
        if (still.progress < DISTILL_TICKS) {
            // While running, progress is saved only every 400 ticks, e.g. at 400, 800, up to
            // 11,600; the finishing tick saves through markUpdated.
            if (still.progress % 400 == 0) {
                still.setChanged();
            }
            return;
        }

        // At 12,000 ticks one input is used and one spirit added; when the input count reaches
        // zero the next tick finds it empty and stops.
        still.progress = 0;
        still.input.shrink(1);
        if (still.output.isEmpty()) {
            still.output = new ItemStack(FoodItems.SPIRIT.get());
        } else {
            still.output.grow(1);
        }
        still.markUpdated();
    }

    /**
     * Marks the data dirty and sends a block update with an unchanged state, so the client
     * re-reads the update tag.
     */
    private void markUpdated() {
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (level == null) {
            return;
        }
        if (!input.isEmpty()) {
            Block.popResource(level, pos, input);
        }
        if (!output.isEmpty()) {
            Block.popResource(level, pos, output);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        // Two slots in a fixed order, input then output; loadAdditional reads them back in the
        // same order.
        NonNullList<ItemStack> items = NonNullList.of(ItemStack.EMPTY, input, output);
        ContainerHelper.saveAllItems(out, items, true);
        out.putInt("progress", progress);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        NonNullList<ItemStack> items = NonNullList.withSize(2, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(in, items);
        input = items.get(0);
        output = items.get(1);
        // An older save without progress starts at 0.
        progress = in.getIntOr("progress", 0);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag is the full saved data, so the client sees both stacks and progress.
        return saveWithoutMetadata(registries);
    }

    // --- station overlay ---

    @Override
    public void appendInfo(List<Component> lines) {
        if (progress() > 0) {
            // Rounded percentage, e.g. progress 3,000 gives 3000 / 12000 = 0.25, shown as 25.
            lines.add(Component.translatable("overlay.brutally_realistic.progress",
                    Math.round(100.0F * (progress() / (float) DISTILL_TICKS))));
        } else {
            lines.add(Component.translatable("overlay.brutally_realistic.idle"));
        }
    }

    @Override
    public float infoProgress() {
        // -1 means no progress bar while idle.
        return progress() > 0 ? progress() / (float) DISTILL_TICKS : -1.0F;
    }

    @Override
    public void setChanged() {
        // Every save mark, including the periodic ones from the tick, also flags the station for
        // overlay sync.
        super.setChanged();
        StationSync.markDirty(this);
    }
}
