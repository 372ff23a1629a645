/*
 * Stores one totem segment's tribe id and color index, writes both to saved data and to the client
 * update tag, and sends a block update whenever setTribe changes them. When the block entity is
 * removed on the server, it reports its position to TribeManager.onTotemDestroyed.
 */
package com.garterix.tribe.block;

import com.garterix.tribe.TribeBlockEntities;
import com.garterix.tribe.TribeManager;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/** Holds a totem segment's tribe / color. Server is the source of truth; synced to clients. */
public class TribeTotemBlockEntity extends BlockEntity {

    @Nullable
    private UUID tribe;
    /**
     * -1 means no color; it is the load default and is forced whenever the tribe is null.
     */
    private int color = -1;

    public TribeTotemBlockEntity(BlockPos pos, BlockState state) {
        super(TribeBlockEntities.TRIBE_TOTEM.get(), pos, state);
    }

    @Nullable
    public UUID tribe() {
        return tribe;
    }

    public int color() {
        return color;
    }

    public void setTribe(@Nullable UUID id, int colorIndex) {
        this.tribe = id;
        // Clearing the tribe discards the given color, so setTribe(null, 5) stores -1 and a color
        // never outlives its tribe.
        this.color = id == null ? -1 : colorIndex;
        setChanged();
        // Before the block entity has a level there is nobody to notify; once it has one, the
        // unchanged-state block update makes the server resend this block entity's data to
        // watching clients.
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Only server-side removal is reported; removal on the client does nothing here.
        if (level instanceof ServerLevel serverLevel) {
            TribeManager.onTotemDestroyed(serverLevel, pos);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // tribe is written only when set, and loadAdditional reads a missing entry back as null.
        if (tribe != null) {
            output.store("tribe", UUIDUtil.CODEC, tribe);
        }
        output.putInt("color", color);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.tribe = input.read("tribe", UUIDUtil.CODEC).orElse(null);
        this.color = input.getIntOr("color", -1);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full saved fields (tribe, color) go to the client, both in chunk data and in the
        // packet built by getUpdatePacket.
        return saveWithoutMetadata(registries);
    }
}
