/*
 * Holds the trough's ration count between 0 and CAPACITY, with rationsOf saying how much each feed
 * item is worth. add and takeRation change the count and then mirror it into the block's coarse
 * FILL level. The count is saved under "rations", sent to clients in the update tag, and reported
 * as station info text and progress.
 */
package com.garterix.fauna.husbandry;

import com.garterix.core.station.StationInfo;
import com.garterix.fauna.FaunaBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FeedingTroughBlockEntity extends BlockEntity implements StationInfo {
    public static final int CAPACITY = 64;

    private int rations;

    public FeedingTroughBlockEntity(BlockPos pos, BlockState state) {
        super(FaunaBlockEntities.FEEDING_TROUGH.get(), pos, state);
    }

    /** How many rations a stack contains (0 if it isn't feed). */
    public static int rationsOf(net.minecraft.world.item.ItemStack stack) {
        // Values count per item, not per stack. A hay block is worth 9, the listed crops, seeds
        // and apple 1 each, and anything else 0.
        if (stack.is(net.minecraft.world.level.block.Blocks.HAY_BLOCK.asItem())) {
            return 9;
        }
        return (stack.is(net.minecraft.world.item.Items.WHEAT)
                || stack.is(net.minecraft.world.item.Items.CARROT)
                || stack.is(net.minecraft.world.item.Items.POTATO)
                || stack.is(net.minecraft.world.item.Items.BEETROOT)
                || stack.is(net.minecraft.world.item.Items.WHEAT_SEEDS)
                || stack.is(net.minecraft.world.item.Items.BEETROOT_SEEDS)
                || stack.is(net.minecraft.world.item.Items.MELON_SEEDS)
                || stack.is(net.minecraft.world.item.Items.PUMPKIN_SEEDS)
                || stack.is(net.minecraft.world.item.Items.APPLE)) ? 1 : 0;
    }

    public int rations() {
        return rations;
    }

    /** Adds rations; false when full. */
    public boolean add(int amount) {
        // At 55 rations a hay block makes exactly 64 and is accepted. At 60 it would make 69 and
        // is refused.
        if (rations + amount > CAPACITY) {
            return false;
        }
        rations += amount;
        changed();
        return true;
    }

    /**
     * Removes one ration per call. It returns false at zero so callers can tell the trough is
     * empty.
     */
    public boolean takeRation() {
        if (rations <= 0) {
            return false;
        }
        rations--;
        changed();
        return true;
    }

    private void changed() {
        setChanged();
        // level is null before the entity is placed in a world, and then only the dirty flag is
        // set.
        if (level != null) {
            net.minecraft.world.level.block.state.BlockState state = getBlockState();
            // 0 maps to 0, 1 to 16 to 1, 17 to 40 to 2, and 41 to 64 to 3. For example, 20 rations
            // shows fill 2.
            int fill = rations <= 0 ? 0 : rations <= 16 ? 1 : rations <= 40 ? 2 : 3;
            // The block is written only when the level actually changes. Flag 2 sends the new
            // state to clients without neighbour updates.
            if (state.hasProperty(FeedingTroughBlock.FILL)
                    && state.getValue(FeedingTroughBlock.FILL) != fill) {
                level.setBlock(worldPosition, state.setValue(FeedingTroughBlock.FILL, fill), 2);
            }
        }
    }

    @Override
    protected void saveAdditional(net.minecraft.world.level.storage.ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("rations", rations);
    }

    @Override
    protected void loadAdditional(net.minecraft.world.level.storage.ValueInput input) {
        super.loadAdditional(input);
        // A missing key loads as an empty trough.
        rations = input.getIntOr("rations", 0);
    }

    @Override
    public void appendInfo(List<Component> lines) {
        lines.add(Component.translatable("overlay.brutally_realistic.feeding_trough", rations, CAPACITY));
    }

    @Override
    public float infoProgress() {
        // For example, 16 of 64 rations gives 0.25.
        return rations / (float) CAPACITY;
    }

    // Also flag the trough for station info sync.
    @Override
    public void setChanged() {
        super.setChanged();
        com.garterix.core.station.StationSync.markDirty(this);
    }

    @Override
    public net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket getUpdatePacket() {
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public net.minecraft.nbt.CompoundTag getUpdateTag(net.minecraft.core.HolderLookup.Provider registries) {
        // The update tag is the full saved data, so clients receive the ration count through
        // getUpdatePacket.
        return saveWithoutMetadata(registries);
    }

}
