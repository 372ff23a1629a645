package com.garterix.worldgen;

import com.garterix.core.BR;
import com.garterix.core.data.BRTags;
import com.garterix.core.event.Hooks;
import com.garterix.core.network.PayloadRegistry;
import com.garterix.platform.PlatformServices;
import com.garterix.weather.hydro.HydroModule;
import com.garterix.worldgen.model.Noise;
import com.garterix.worldgen.model.WorldModel;
import com.garterix.worldgen.model.WorldSettings;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Rivers that move things. The world model gives a flow for every column; this turns it into force. In flowing
 * water a non-player entity is carried downstream, faster when the flood stage is high; where the flow speed is
 * zero nothing is pushed.
 *
 * <p>Also: ambient erosion (a light random sample of the riverbed near players, worn down one erodible block at a
 * time), and the flow vector exposed through {@link #flowAt}.
 */
public final class RiverCurrents {
    /** Acceleration toward the flow, per tick, at unit flow speed. */
    public static final double PUSH = 0.022;

    /** The flow speed ceiling, in blocks per tick, at unit flow speed. */
    public static final double WATER_SPEED = 0.14;

    /**
     * Erosion runs only on ticks where game time is a multiple of this, so once a second at 20
     * ticks per second.
     */
    private static final int EROSION_INTERVAL = 20;
    /**
     * Columns sampled per nearby player on each erosion tick; each one erodes at most one block.
     */
    private static final int EROSION_SAMPLES = 10;
    /**
     * Sample offsets span -24..+24 on each axis, a 49×49 square centred on the player.
     */
    private static final int EROSION_RADIUS = 24;

    /** World settings sent to a player when they join. */
    public record SyncPayload(boolean tectonic, long seed, double plateSize, double latitudeQuarter,
            double spawnLatitude, int riverCell, double riverThreshold, boolean rivers, boolean landforms)
            implements CustomPacketPayload {
        /**
         * Clients must register the same id, or the payload cannot be decoded.
         */
        public static final Type<SyncPayload> TYPE = new Type<>(BR.id("worldgen/sync"));
        /**
         * Fields are written and read in the same order as the record components; reordering one
         * side alone corrupts every field after it.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SyncPayload> STREAM_CODEC =
                StreamCodec.of((b, p) -> {
                    b.writeBoolean(p.tectonic);
                    b.writeLong(p.seed);
                    b.writeDouble(p.plateSize);
                    b.writeDouble(p.latitudeQuarter);
                    b.writeDouble(p.spawnLatitude);
                    b.writeVarInt(p.riverCell);
                    b.writeDouble(p.riverThreshold);
                    b.writeBoolean(p.rivers);
                    b.writeBoolean(p.landforms);
                }, b -> new SyncPayload(b.readBoolean(), b.readLong(), b.readDouble(), b.readDouble(), b.readDouble(),
                        b.readVarInt(), b.readDouble(), b.readBoolean(), b.readBoolean()));
        /**
         * Defaults to a no-op so a server or a client without a handler ignores the payload;
         * volatile so a handler set on one thread is seen by the network thread.
         */
        private static volatile java.util.function.Consumer<SyncPayload> clientHandler =
                p -> {};

        public Type<? extends CustomPacketPayload> type() { return TYPE; }

        public static void setClientHandler(java.util.function.Consumer<SyncPayload> handler) {
            clientHandler = handler;
        }

        public static void handle(SyncPayload payload, Player player) {
            clientHandler.accept(payload);
        }

        /**
         * The tectonic flag and seed are not part of WorldSettings; read them from the payload
         * itself.
         */
        public WorldSettings settings() {
            return new WorldSettings(plateSize, latitudeQuarter, spawnLatitude, riverCell, riverThreshold,
                    rivers, landforms);
        }
    }

    private RiverCurrents() {
    }

    public static void init() {
        PayloadRegistry.registerClientbound(SyncPayload.TYPE, SyncPayload.STREAM_CODEC, SyncPayload::handle);
        Hooks.PLAYER_JOIN.register(RiverCurrents::sync);
        Hooks.LEVEL_TICK_POST.register(RiverCurrents::tick);
    }

    private static void sync(ServerPlayer player) {
        var overworld = player.level().getServer().overworld();
        // Both the generator check and the currents option must hold; otherwise defaults and a
        // zero seed are sent.
        boolean tectonic = WorldgenModule.isTectonic(overworld.getChunkSource().getGenerator())
                && WorldgenConfig.CURRENTS.isTrue();
        WorldSettings settings = tectonic
                ? WorldModel.forSeed(overworld.getSeed()).settings()
                : WorldSettings.DEFAULT;
        PlatformServices.NETWORK.sendToPlayer(player, new SyncPayload(tectonic,
                tectonic ? overworld.getSeed() : 0L, settings.plateSize(), settings.latitudeQuarter(),
                settings.spawnLatitude(), settings.riverCell(), settings.riverThreshold(),
                settings.rivers(), settings.landforms()));
    }

    /**
     * Nudge one entity toward the local flow, preserving drift perpendicular to it.
     */
    public static void push(WorldModel model, Entity entity, WorldModel.Column scratch) {
        // Cheap checks first, so the column sample only runs for entities in water near a
        // watercourse.
        if (!entity.isInWater() || !model.nearWater(entity.getBlockX(), entity.getBlockZ())) {
            return;
        }
        model.column(entity.getX(), entity.getZ(), scratch);
        // Negative flood stages are clamped to zero, so a low stage never slows the current below
        // its base speed.
        double flood = Math.max(0.0, HydroModule.stage(entity.level()));
        // Grid y is 62 plus metres, so the 63 offset plus 0.5 lets an entity up to about one and a
        // half blocks above the water level still be pushed.
        if (!scratch.water || scratch.flowSpeed <= 0.0 || entity.getY() > 63.0 + scratch.waterLevel + 0.5) {
            return;
        }
        // Example: flow speed 0.5 at flood stage 2 gives 0.5 × 1.7 = 0.85.
        double speed = scratch.flowSpeed * (1.0 + 0.35 * flood);
        Vec3 motion = entity.getDeltaMovement();
        // How fast we're already moving downstream: never push harder than the cap allows.
        double along = motion.x * scratch.flowX + motion.z * scratch.flowZ;
        // At speed 0.85 the per-tick push is at most 0.0187, and the cap is 0.119; an entity
        // already moving 0.11 downstream gets only 0.009. Only motion along the flow changes, so
        // sideways drift is kept.
        double boost = Math.min(PUSH * speed, WATER_SPEED * speed - along);
        if (boost > 0.0) {
            entity.setDeltaMovement(motion.add(scratch.flowX * boost, 0.0, scratch.flowZ * boost));
        }
    }

    private static void tick(ServerLevel level) {
        // Only the overworld with the tectonic generator has a flow model; other levels are left
        // alone.
        if (level.dimension() != Level.OVERWORLD
                || !(WorldgenModule.isTectonic(level.getChunkSource().getGenerator()))) {
            return;
        }
        WorldModel model = WorldModel.forSeed(level.getSeed());
        // One scratch column is reused for every entity and sample in this tick to avoid
        // per-entity allocation.
        WorldModel.Column scratch = new WorldModel.Column();

        if (WorldgenConfig.CURRENTS.isTrue()) {
            for (Entity entity : level.getAllEntities()) {
                // Players and passengers are skipped, and passengers move with their vehicle.
                if (entity instanceof Player || !entity.isInWater() || entity.isPassenger()) {
                    continue;
                }
                push(model, entity, scratch);
            }
        }
        if (WorldgenConfig.EROSION.isTrue() && level.getGameTime() % EROSION_INTERVAL == 0) {
            for (ServerPlayer player : level.players()) {
                erodeNear(level, model, player, scratch);
            }
        }
    }

    private static void erodeNear(ServerLevel level, WorldModel model, ServerPlayer player, WorldModel.Column scratch) {
        // Players far from any watercourse cost one lookup and no samples.
        if (!model.nearWater(player.getBlockX(), player.getBlockZ())) {
            return;
        }
        RandomSource random = level.getRandom();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int try_ = 0; try_ < EROSION_SAMPLES; try_++) {
            int x = player.getBlockX() + random.nextInt(EROSION_RADIUS * 2 + 1) - EROSION_RADIUS;
            int z = player.getBlockZ() + random.nextInt(EROSION_RADIUS * 2 + 1) - EROSION_RADIUS;
            model.column(x, z, scratch);
            // Example: flow speed 0.5 gives a 0.55 chance of eroding; at speed 1.25 or above every
            // wet sample erodes.
            if (!scratch.water || scratch.flowSpeed <= 0.0
                    || random.nextDouble() > 0.25 + 0.6 * scratch.flowSpeed) {
                continue;
            }
            erodeColumn(level, x, z, scratch, cursor);
        }
    }

    /**
     * Wear the bed down at one channel column: drop the first erodible block below the river's surface and leave
     * water in its place. Only blocks in the erodible tag are taken; returns false when there is none.
     */
    public static boolean erodeColumn(ServerLevel level, int x, int z, WorldModel.Column column,
            BlockPos.MutableBlockPos cursor) {
        // Scanning starts at the water surface and goes down.
        int waterY = 62 + Noise.fastFloor(column.waterLevel);
        // The bed limit is the column's ground or one below the water, whichever is lower, and the
        // scan stops just above it, so the ground block itself is never reached.
        int bedLimit = Math.min(62 + Noise.fastFloor(column.height), waterY - 1);
        for (int y = waterY; y > bedLimit; y--) {
            cursor.set(x, y, z);
            BlockState state = level.getBlockState(cursor);
            if (state.is(BRTags.Blocks.ERODIBLE)) {
                Block.dropResources(state, level, cursor);
                // Event 2001 plays the block-break effect for the removed state.
                level.levelEvent(2001, cursor, Block.getId(state));
                level.setBlock(cursor, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
                // A visible, audible puff where the block was.
                level.sendParticles(ParticleTypes.SPLASH, x + 0.5, y + 0.8, z + 0.5, 8, 0.3, 0.1, 0.3, 0.02);
                level.playSound(null, cursor, SoundEvents.GENERIC_SPLASH, SoundSource.BLOCKS, 0.5F,
                        0.8F + level.getRandom().nextFloat() * 0.3F);
                return true;
            }
        }
        return false;
    }

    /** The current at a point: the column's flow direction scaled by its flow speed. */
    public static Vec3 flowAt(WorldModel model, double x, double z) {
        // A fresh column per call, so this is safe to call outside the tick's scratch reuse but
        // allocates each time.
        var column = new WorldModel.Column();
        model.column(x, z, column);
        return new Vec3(column.flowX * column.flowSpeed, 0.0, column.flowZ * column.flowSpeed);
    }
}
