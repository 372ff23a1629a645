/*
 * Stores which tribe owns a camp banner and a colour index, saves both, and sends them to clients
 * as the full save data in the update tag. setTribe sets the colour to -1 whenever the tribe id is
 * null. rgb turns the colour index into a flag tint by wrapping it onto the vanilla team colours,
 * and uses UNDYED for any negative index.
 */
package com.garterix.tribe.block;

import com.garterix.tribe.TribeBlockEntities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.scores.TeamColor;

import org.jetbrains.annotations.Nullable;

public class CampBannerBlockEntity extends BlockEntity {
    public static final int UNDYED = 0xE9DFC8;

    @Nullable private UUID tribe;
    /**
     * -1 means no colour: rgb returns UNDYED for any negative value, and loadAdditional falls back
     * to -1 when the key is absent.
     */
    private int color = -1;

    public CampBannerBlockEntity(BlockPos pos, BlockState state) {
        super(TribeBlockEntities.CAMP_BANNER.get(), pos, state);
    }

    @Nullable
    public UUID tribe() { return tribe; }

    public int color() { return color; }

    /** Flag tint: the vanilla team {@code textColor} for the stored colour index, or undyed. */
    public int rgb() {
        if (color < 0) return UNDYED;
        TeamColor[] all = TeamColor.values();
        // color is non-negative here, so floorMod wraps it: with n team colours, index n tints
        // like index 0.
        return all[Math.floorMod(color, all.length)].textColor().getValue();
    }

    public void setTribe(@Nullable UUID id, int color) {
        this.tribe = id;
        // A null tribe forces -1, so a banner with no tribe always renders undyed whatever colour
        // is passed.
        this.color = id == null ? -1 : color;
        setChanged();
        // Flag 3 also sends the block update to clients, which then receive getUpdatePacket with
        // the new tribe and colour.
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // The tribe key is left out when null; on load, an absent key reads back as null.
        if (tribe != null) output.store("tribe", UUIDUtil.CODEC, tribe);
        output.putInt("color", color);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        tribe = input.read("tribe", UUIDUtil.CODEC).orElse(null);
        color = input.getIntOr("color", -1);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }
}
