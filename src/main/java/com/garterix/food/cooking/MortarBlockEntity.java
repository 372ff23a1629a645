/*
 * Stores the mortar's batch, the pounds made so far and the pounds needed. Every change goes
 * through setChanged, which also flags the station for StationSync. The client update tag is the
 * full saved data, so clients see the held item. If the block is removed, the held batch drops
 * into the world.
 */
package com.garterix.food.cooking;

import com.garterix.core.station.StationInfo;
import com.garterix.food.FoodBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Mortar state: the batch of ingredients held and the pound progress toward it. */
public class MortarBlockEntity extends BlockEntity implements StationInfo {
    private ItemStack held = ItemStack.EMPTY;
    private int pounds;
    /**
     * A default of 3 matches the recipe's default pounds and the fallback used when loading.
     */
    private int required = 3;

    public MortarBlockEntity(BlockPos pos, BlockState state) {
        super(FoodBlockEntities.MORTAR.get(), pos, state);
    }

    public ItemStack held() {
        return held;
    }

    /** Starts a fresh grind with the given batch and pound count. */
    public void hold(ItemStack stack, int requiredPounds) {
        held = stack;
        pounds = 0;
        // The clamp means a value of zero or less still needs one pound, so the grind always ends.
        required = Math.max(1, requiredPounds);
        setChanged();
    }

    /**
     * @return true once the grind is complete
     */
    public boolean pound() {
        pounds++;
        setChanged();
        // Example: with 3 required, calls return false, false, then true. The counter is not reset
        // here; the caller's takeOut resets it.
        return pounds >= required;
    }

    /** Takes the held goods out, resetting the mortar. */
    public ItemStack takeOut() {
        ItemStack out = held;
        held = ItemStack.EMPTY;
        pounds = 0;
        setChanged();
        return out;
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // Breaking the block drops the held batch at its position instead of discarding it.
        if (level != null && !held.isEmpty()) Block.popResource(level, pos, held);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // An empty batch is left unwritten; loading treats a missing key as empty.
        if (!held.isEmpty()) output.store("held", ItemStack.CODEC, held);
        output.putInt("pounds", pounds);
        output.putInt("required", required);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        held = input.read("held", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        pounds = input.getIntOr("pounds", 0);
        // Data saved without a required count falls back to 3 pounds.
        required = input.getIntOr("required", 3);
    }

    @Override
    public void appendInfo(java.util.List<net.minecraft.network.chat.Component> lines) {
        if (held().isEmpty()) {
            lines.add(net.minecraft.network.chat.Component.translatable("overlay.brutally_realistic.empty"));
        } else {
            lines.add(net.minecraft.network.chat.Component.translatable("overlay.brutally_realistic.held", held().getHoverName()));
        }
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // Marks the station for sync in addition to the normal save flag.
        com.garterix.core.station.StationSync.markDirty(this);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public net.minecraft.nbt.CompoundTag getUpdateTag(net.minecraft.core.HolderLookup.Provider registries) {
        // Sends the whole saved state, including the held stack and counters.
        return saveWithoutMetadata(registries);
    }
}
