package com.garterix.client.worldgen;

import com.garterix.core.particle.BRParticles;
import com.garterix.platform.PlatformServices;
import com.garterix.weather.hydro.HydroModule;
import com.garterix.worldgen.RiverCurrents;
import com.garterix.worldgen.model.WorldModel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * River currents on the client: keeps the world model synced from the server, pushes the
 * player or the vehicle they control along the current each client tick, and spawns
 * current streak particles on nearby flowing water.
 */
public final class ClientCurrents {

    private ClientCurrents() {}

    /** The current model for the world being played, null outside a tectonic game. */
    @Nullable
    private static WorldModel model;

    public static void init() {
        // The payload may arrive off the main thread; the model is swapped on the client thread,
        // which is where tick reads it.
        RiverCurrents.SyncPayload.setClientHandler(payload -> Minecraft.getInstance().execute(() ->
                model = payload.tectonic() ? WorldModel.forSeed(payload.seed(), payload.settings()) : null));
        PlatformServices.client().registerClientTick(ClientCurrents::tick);
    }

    private static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            // drop the model once the level is gone
            model = mc.level == null ? null : model;
            return;
        }
        // A local copy, so one tick works on a single model even if a sync lands in between.
        WorldModel m = model;
        if (m == null || mc.isPaused() || mc.level.dimension() != Level.OVERWORLD) return;
        var mount = mc.player.getControlledVehicle();
        // When riding, the current pushes the controlled vehicle rather than the player.
        Entity moved = mount != null ? mount : mc.player;
        // Spectators and flying players are not pushed, but the particles still show around them.
        if (!mc.player.isSpectator() && !mc.player.getAbilities().flying) {
            RiverCurrents.push(m, moved, SCRATCH);
        }
        drift(mc, m, mc.player);
    }

    private static void drift(Minecraft mc, WorldModel m, LocalPlayer player) {
        // nothing to show away from water
        if (!m.nearWater(player.getBlockX(), player.getBlockZ())) return;
        var level = mc.level;
        RandomSource rand = level.getRandom();
        // The model's water levels are taken as offsets from y = 63.
        double surface = 63.0;
        // a higher flood stage makes the streaks move faster
        double stage = HydroModule.stage(level);
        // Only a positive stage speeds up the streaks; for example stage 2 gives 1.7x.
        double vigor = 1.0 + 0.35 * Math.max(0.0, stage);
        // 24 random samples per tick in a 36x36 block square centred on the player.
        for (int i = 0; i < 24; i++) {
            double x = player.getX() + (rand.nextDouble() - 0.5) * 36.0;
            double z = player.getZ() + (rand.nextDouble() - 0.5) * 36.0;
            m.column(x, z, PARTICLE_SCRATCH);
            if (!PARTICLE_SCRATCH.water || PARTICLE_SCRATCH.flowSpeed < 0.12) continue;
            // faster water shows more streaks
            if (rand.nextDouble() > 0.35 + PARTICLE_SCRATCH.flowSpeed) continue;
            double waterSurface = surface + PARTICLE_SCRATCH.waterLevel;
            double y = waterSurface - 0.09;
            BlockPos at = BlockPos.containing(x, y - 0.3, z);
            // Spawns only where real water lies just under the modelled surface with air above it,
            // so streaks skip water the player has changed.
            if (!level.getFluidState(at).is(FluidTags.WATER)
                    || !level.getBlockState(at.above()).isAir()) continue;
            double speed = 0.09 * PARTICLE_SCRATCH.flowSpeed * vigor;
            level.addParticle(BRParticles.CURRENT_STREAK.get(), x, y, z,
                    PARTICLE_SCRATCH.flowX * speed, 0.0, PARTICLE_SCRATCH.flowZ * speed);
        }
    }

    /**
     * A shared reusable column filled by push; kept apart from the particle column so one never
     * overwrites the other during a tick.
     */
    private static final WorldModel.Column SCRATCH = new WorldModel.Column();
    /** A separate scratch column for particle sampling. */
    private static final WorldModel.Column PARTICLE_SCRATCH = new WorldModel.Column();
}
