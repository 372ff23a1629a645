/*
 * Stores rainwater in millibuckets between 0 and CAPACITY_MB. On the server, every STEP ticks
 * while rain falls on the block above and the barrel is not frozen, serverTick adds the configured
 * rate through a fractional carry and then calls fill. fill and drain each call setChanged, which
 * also notifies StationSync, and sync, which updates the block state's LEVEL property. Only
 * millibuckets is saved; the fractional carry is not, so it starts again at zero after a reload.
 * The client update packet carries the full saved data.
 */
package com.garterix.weather.collect;

import com.garterix.body.temperature.AmbientTemperature;
import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.weather.WeatherBlockEntities;
import com.garterix.weather.WeatherConfig;
import com.garterix.weather.WeatherTriggers;
import com.garterix.weather.storm.StormEffects;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A barrel that collects rain while it is raining on the block above it, up to
 * {@link #CAPACITY_MB}. Its water can't be drained while frozen (ambient temperature below
 * zero), and its block state's level shows how full it is.
 */
public class RainBarrelBlockEntity extends BlockEntity implements StationInfo {

    public static final int CAPACITY_MB = 2000;

    private static final int STEP = 20; // ticks between rain catches

    private int millibuckets;
    /**
     * Fraction of a millibucket carried between rain catches; kept below 1 after each catch.
     */
    private float remainder;

    public RainBarrelBlockEntity(BlockPos pos, BlockState state) {
        super(WeatherBlockEntities.RAIN_BARREL.get(), pos, state);
    }

    public int millibuckets() {
        return millibuckets;
    }

    public boolean frozen() {
        // Returns false when the block entity has no level yet.
        return level != null && AmbientTemperature.at(level, worldPosition) < 0f;
    }

    /** Takes mb out of the barrel; false if there is not enough water or it is frozen. */
    public boolean drain(int mb) {
        // On refusal nothing changes and nothing is marked changed or synced.
        if (millibuckets < mb || frozen()) return false;
        millibuckets -= mb;
        setChanged();
        sync();
        return true;
    }

    public void fill(int mb) {
        // Clamps at capacity, so extra water is lost: 1990 plus 25 gives 2000.
        millibuckets = Math.min(CAPACITY_MB, millibuckets + mb);
        setChanged();
        sync();
    }

    /** Keeps the 8-step level block state in line with the stored water. */
    private void sync() {
        if (!(level instanceof ServerLevel server)) return;
        BlockState state = getBlockState();
        if (!state.hasProperty(RainBarrelBlock.LEVEL)) return;
        // Rounds to eight steps: 1000 mb gives 4, 120 mb gives 0.48 and so 0, and 130 mb gives
        // 0.52 and so 1.
        int shown = Math.round(8f * millibuckets / CAPACITY_MB);
        // Sets the block only when the shown level changes, and with UPDATE_CLIENTS, so clients
        // get the new state.
        if (state.getValue(RainBarrelBlock.LEVEL) != shown) {
            server.setBlock(worldPosition, state.setValue(RainBarrelBlock.LEVEL, shown), Block.UPDATE_CLIENTS);
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, RainBarrelBlockEntity barrel) {
        if (!(level instanceof ServerLevel server)) return;
        // The check uses game time, so every barrel catches rain on the same ticks.
        if (level.getGameTime() % STEP != 0 || !WeatherConfig.ENABLED.isTrue()) return;
        if (!server.isRainingAt(pos.above()) || barrel.frozen()) return;

        // Example: 30 mb per minute gives 30 * 20 / 1200 = 0.5 per catch, so 1 mb is stored every
        // second catch. The rate times STEP is multiplied as ints before the float division.
        barrel.remainder += WeatherConfig.RAIN_BARREL_MB_PER_MINUTE.getInt() * STEP / 1200.0F;
        int whole = (int) barrel.remainder;
        if (whole <= 0) return;
        // The whole part is spent before the full check, so rain caught while full is discarded,
        // not kept for later.
        barrel.remainder -= whole;

        // A full barrel overflows: show splashes instead of storing more.
        if (barrel.millibuckets >= CAPACITY_MB) {
            server.sendParticles(ParticleTypes.SPLASH,
                    pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5, 3, 0.3, 0.0, 0.3, 0.0);
            return;
        }
        barrel.fill(whole);
        // Full barrels return earlier, so this fires only on the catch that brings the barrel to
        // capacity.
        if (barrel.millibuckets >= CAPACITY_MB) {
            // Looks for a player with a radius of 32.0; with no one found, the trigger is skipped.
            ServerPlayer near = StormEffects.nearest(server, pos, 32.0);
            if (near != null) WeatherTriggers.RAIN_CATCHER.get().trigger(near);
        }
    }

    // --- persistence & sync -----------------------------------------------

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("millibuckets", millibuckets);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key loads as an empty barrel.
        millibuckets = input.getIntOr("millibuckets", 0);
    }

    @Override
    public void appendInfo(List<Component> out) {
        out.add(Component.translatable("overlay.brutally_realistic.water", millibuckets()));
        if (frozen()) out.add(Component.translatable("overlay.brutally_realistic.frozen"));
    }

    @Override
    public float infoProgress() {
        // Fill fraction from 0 to 1.
        return millibuckets() / (float) CAPACITY_MB;
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // Every save-worthy change also notifies StationSync, including each fill and drain.
        StationSync.markDirty(this);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client receives the full saved data, so its copy holds the same millibuckets value.
        return saveWithoutMetadata(registries);
    }
}
