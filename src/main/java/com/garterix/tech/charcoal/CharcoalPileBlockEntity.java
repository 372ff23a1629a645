/*
 * Holds the burn countdown and size factor for a charcoal pile once it is lit, and counts down
 * each server tick while the block state says BURNING. When the count reaches zero it sets the
 * stage to DONE, which lets the block be harvested. Its fields are saved to disk and sent to
 * clients in full, and every change is also reported to StationSync, so the overlay lines from
 * appendInfo stay current.
 */
package com.garterix.tech.charcoal;

import com.garterix.core.particle.BRParticles;
import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.tech.TechBlockEntities;
import com.garterix.tribe.CampBonuses;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A charcoal pile burns down one burn-tick per server tick, with an extra
 * one every tenth tick when the camp bonus applies. Its overlay shows the
 * pile size and the minutes of burn left.
 */
public class CharcoalPileBlockEntity extends BlockEntity implements StationInfo {
    /**
     * Ticks of burn left, set by light and counted down only while the stage is BURNING.
     */
    private int burnTicks;
    /**
     * The factor passed in by light (1, 2 or 3 from the pile's square size), not a count of piles.
     */
    private int size = 1;

    public CharcoalPileBlockEntity(BlockPos pos, BlockState state) {
        super(TechBlockEntities.CHARCOAL_PILE.get(), pos, state);
    }

    public int burnTicks() {
        return burnTicks;
    }

    public int size() {
        return size;
    }

    public void light(int ticks, int size) {
        this.burnTicks = ticks;
        this.size = size;
        // The block update pushes the new countdown to clients at once through getUpdateTag.
        markUpdated();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CharcoalPileBlockEntity pile) {
        if (!(level instanceof ServerLevel server)) return;
        if (state.getValue(CharcoalPileBlock.STAGE) != CharcoalStage.BURNING) return;
        pile.burnTicks--;
        // The camp bonus adds a second decrement on every tenth game tick, so a boosted pile burns
        // about 10% faster.
        if (level instanceof ServerLevel sl && level.getGameTime() % 10 == 0 && CampBonuses.boosted(sl, pos)) {
            pile.burnTicks--;
        }
        // Saves and puts out smoke only when the count lands on a multiple of 200, to avoid doing
        // so every tick; the count stays on multiples of 200 near zero as well.
        if (pile.burnTicks % 200 == 0) {
            pile.setChanged();
            server.sendParticles(BRParticles.TALL_SMOKE.get(), pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                    2, 0.2, 0.1, 0.2, 0.01);
        }
        // The stage changes here and not in the block, and from then on serverTick returns early
        // because the stage is no longer BURNING.
        if (pile.burnTicks <= 0) {
            server.setBlock(pos, state.setValue(CharcoalPileBlock.STAGE, CharcoalStage.DONE), Block.UPDATE_ALL);
        }
    }

    private void markUpdated() {
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("burn_ticks", burnTicks);
        output.putInt("size", size);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        burnTicks = input.getIntOr("burn_ticks", 0);
        // These defaults match a freshly built, unlit entity.
        size = input.getIntOr("size", 1);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full saved fields, so a client sees the same burnTicks and size that
        // appendInfo reads.
        return saveWithoutMetadata(registries);
    }

    @Override
    public void appendInfo(List<Component> lines) {
        lines.add(Component.translatable("overlay.brutally_realistic.items", size, 6));
        if (burnTicks > 0) {
            lines.add(Component.translatable("overlay.brutally_realistic.remaining",
                    Math.max(1, Math.round(burnTicks / 1200.0F))));
        }
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // Every change, including the periodic saves in serverTick, also marks the station for
        // StationSync.
        StationSync.markDirty(this);
    }
}
