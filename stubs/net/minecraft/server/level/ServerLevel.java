// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel, written from the mod's callers.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelData;

/**
 * The server's level: a {@link Level} that knows its server and seed, runs scheduled block ticks,
 * random ticks of the stored blocks, block entity tickers and entity ticks on {@link #tick}.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final ClockManager clockManager = new ClockManager();
    private final PriorityQueue<ScheduledTick> scheduledTicks = new PriorityQueue<>(Comparator.comparingLong(ScheduledTick::time).thenComparingLong(ScheduledTick::order));
    private long tickOrder;
    private LevelData.RespawnData respawnData = new LevelData.RespawnData(new BlockPos(0, 64, 0), 0.0F, 0.0F);
    private int clearWeatherTime;
    private int rainTime;
    private final net.minecraft.server.players.SleepStatus sleepStatus = new net.minecraft.server.players.SleepStatus();

    private record ScheduledTick(BlockPos pos, Block block, long time, long order) {}

    public ServerLevel(MinecraftServer server, long seed, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.seed = seed;
        this.random.setSeed(seed);
    }
    /** A level whose chunks come from the given generator (the world type chosen at creation). */
    public ServerLevel(MinecraftServer server, long seed, ResourceKey<Level> dimension, net.minecraft.world.level.chunk.ChunkGenerator generator) {
        this(server, seed, dimension);
        this.generator = generator;
    }
    public ServerLevel(MinecraftServer server, long seed) { this(server, seed, OVERWORLD); }
    private net.minecraft.world.level.chunk.ChunkGenerator generator = net.minecraft.world.level.chunk.ChunkGenerator.DEFAULT;
    public net.minecraft.world.level.chunk.ChunkGenerator generator() { return generator; }

    /**
     * A chunk the generator filled: its blocks, its biome cells, whether its features are placed, and whether it
     * ticks (not when a chunk tick's reads loaded it: those are loaded at the edge, as the game's are).
     */
    private static final class Generated {
        BlockState[] states;
        Holder<net.minecraft.world.level.biome.Biome>[] biomes;
        boolean decorated, ticks;
    }
    private final java.util.Map<Long, Generated> generated = new java.util.HashMap<>();
    private net.minecraft.world.level.levelgen.RandomState randomState;
    private int decorating;
    private boolean chunkTicking;
    private long lastChunk = Long.MIN_VALUE;
    private Generated last;

    /** The generator's noise for this level's seed. */
    public net.minecraft.world.level.levelgen.RandomState randomState() {
        if (randomState == null) randomState = generator.createRandomState(seed);
        return randomState;
    }

    /**
     * A chunk of a generating level, generated when first loaded: blocks and biomes from the generator, then
     * its features, which may reach into neighbours (those are filled, and get their own features when loaded).
     */
    private Generated chunk(int x, int z) {
        if (!generator.generates()) return null;
        long key = net.minecraft.world.level.ChunkPos.pack(x, z);
        Generated g = key == lastChunk ? last : generated.get(key);
        if (g == null) {
            g = new Generated();
            g.states = generator.fillFromNoise(randomState(), x, z);
            g.biomes = generator.createBiomes(randomState(), x, z);
            generated.put(key, g);
        }
        lastChunk = key;
        last = g;
        if (!g.decorated && decorating == 0) {
            g.decorated = true;
            g.ticks = !chunkTicking;
            decorating++;
            try { generator.applyBiomeDecoration(this, randomState(), x, z, g.biomes); } finally { decorating--; }
        }
        return g;
    }
    @Override public BlockState[] terrain(int chunkX, int chunkZ) { Generated g = chunk(chunkX, chunkZ); return g == null ? null : g.states; }
    @Override protected Holder<net.minecraft.world.level.biome.Biome> generatedBiome(BlockPos pos) {
        Generated g = isOutsideBuildHeight(pos) ? null : chunk(pos.getX() >> 4, pos.getZ() >> 4);
        return g == null ? null : g.biomes[((pos.getY() - getMinY()) >> 2 << 4) | ((pos.getZ() & 15) >> 2 << 2) | ((pos.getX() & 15) >> 2)];
    }
    /** A generating level has the chunks it has loaded; one that generates nothing has every chunk. */
    @Override public boolean hasChunk(int x, int z) {
        if (!generator.generates()) return true;
        Generated g = generated.get(net.minecraft.world.level.ChunkPos.pack(x, z));
        return g != null && g.decorated;
    }
    public ServerLevel(MinecraftServer server) { this(server, 0L, OVERWORLD); }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public long getSeed() { return seed; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public ClockManager clockManager() { return clockManager; }
    public LevelData.RespawnData getRespawnData() { return respawnData; }
    public void setRespawnData(LevelData.RespawnData data) { this.respawnData = data; }
    public BlockPos getSharedSpawnPos() { return respawnData.pos(); }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() { return (List<ServerPlayer>) (List<?>) players.stream().filter(p -> p instanceof ServerPlayer).toList(); }
    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : players()) if (filter.test(p)) out.add(p);
        return out;
    }
    public ServerPlayer getRandomPlayer() { List<ServerPlayer> ps = players(); return ps.isEmpty() ? null : ps.get(random.nextInt(ps.size())); }
    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }
    public void addDuringTeleport(Entity entity) { addFreshEntity(entity); }
    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) { removeEntity(player); }
    /**
     * Passengers are not added here, unlike in the game.
     */
    public boolean tryAddFreshEntityWithPassengers(Entity entity) { return addFreshEntity(entity); }
    public void updateSleepingPlayerList() { sleepStatus.update(players()); }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime; this.rainTime = weatherTime; this.raining = raining; this.thundering = thundering;
    }
    public int getClearWeatherTime() { return clearWeatherTime; }

    // ---- particles and updates sent to clients: there are none in this stand-in

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }
    public <T extends ParticleOptions> int sendParticles(T particle, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return false; }

    // ---- ticking

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        // This adds a tick even when one for this block at this position is already queued; the
        // game keeps only one of each.
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + Math.max(0, delay), tickOrder++));
    }
    public boolean hasScheduledTick(BlockPos pos, Block block) {
        for (ScheduledTick t : scheduledTicks) if (t.pos().equals(pos) && t.block() == block) return true;
        return false;
    }

    public BlockPos getBlockRandomPos(int x, int y, int z, int mask) {
        int r = random.nextInt();
        return new BlockPos(x + (r & mask), y + (r >> 16 & mask), z + (r >> 8 & mask));
    }

    /** One game tick: time, scheduled block ticks, random block ticks, block entities, entities. */
    public void tick(BooleanSupplier hasTime) {
        gameTime++;
        if (getGameRules().get(net.minecraft.world.level.gamerules.GameRules.ADVANCE_TIME)) dayTime++;
        // Once enough players here have slept long enough, the night ends at the next morning (the loader may move
        // the time) and the sleepers wake.
        int sleepers = getGameRules().get(net.minecraft.world.level.gamerules.GameRules.PLAYERS_SLEEPING_PERCENTAGE);
        updateSleepingPlayerList();
        if (sleepStatus.areEnoughSleeping(sleepers) && sleepStatus.areEnoughDeepSleeping(sleepers, getPlayers(p -> !p.isSpectator()))) {
            if (getGameRules().get(net.minecraft.world.level.gamerules.GameRules.ADVANCE_TIME)) {
                long time = dayTime + TICKS_PER_DAY - dayTime % TICKS_PER_DAY;
                for (net.minecraft.world.entity.EntityHooks h : net.minecraft.world.entity.EntityHooks.LISTENERS) time = h.sleepFinished(this, time, dayTime);
                dayTime = time;
            }
            // The game also ends the rain here when the weather cycle rule is on; this stub leaves
            // the weather as it is.
            wakeUpAllPlayers();
        }
        while (!scheduledTicks.isEmpty() && scheduledTicks.peek().time() <= gameTime) {
            ScheduledTick t = scheduledTicks.poll();
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block())) state.tick(this, t.pos(), random);
        }
        int speed = getGameRules().get(net.minecraft.world.level.gamerules.GameRules.RANDOM_TICK_SPEED);
        if (speed > 0 && !blocks.isEmpty()) {
            // Each stored block has speed/4096 odds per tick of a random tick, as each of a section's 4096 cells has.
            for (java.util.Map.Entry<Long, BlockState> e : List.copyOf(blocks.entrySet())) {
                if (random.nextInt(4096) < speed && e.getValue().isRandomlyTicking() && blocks.get(e.getKey()) == e.getValue()) {
                    e.getValue().randomTick(this, BlockPos.of(e.getKey()), random);
                }
            }
        }
        chunkTicking = true;
        try {
            for (java.util.Map.Entry<Long, Generated> e : List.copyOf(generated.entrySet())) {
                if (e.getValue().ticks) tickChunk(getChunk(net.minecraft.world.level.ChunkPos.getX(e.getKey()), net.minecraft.world.level.ChunkPos.getZ(e.getKey())), speed);
            }
        } finally { chunkTicking = false; }
        tickBlockEntities();
        for (Entity e : List.copyOf(entities.values())) {
            if (e.isRemoved()) { removeEntity(e); continue; }
            if (!(e instanceof Player) && !e.isPassenger()) tickNonPassenger(e);
        }
    }

    /** A loaded chunk's tick: randomTickSpeed random cells of each 16-high section, the same odds as above. */
    public void tickChunk(LevelChunk chunk, int randomTickSpeed) {
        Generated g = generated.get(chunk.getPos().pack());
        if (g == null) return;
        int cx = chunk.getPos().x(), cz = chunk.getPos().z();
        for (int section = 0; section < g.states.length >> 12; section++) {
            for (int k = 0; k < randomTickSpeed; k++) {
                int i = section << 12 | random.nextInt(4096);
                BlockState state = g.states[i];
                if (state != null && state.isRandomlyTicking()) {
                    state.randomTick(this, new BlockPos(cx << 4 | i & 15, getMinY() + (i >> 8), cz << 4 | i >> 4 & 15), random);
                }
            }
        }
    }
    @Override public void updateNeighborsAt(BlockPos pos, Block block) { updateNeighborsAt(pos, block, null); }
    /**
     * Does nothing in this stub; in the game the six neighbours receive a neighbour-changed
     * update.
     */
    public void updateNeighborsAt(BlockPos pos, Block block, net.minecraft.world.level.redstone.Orientation orientation) {}
    public void updateNeighborsAtExceptFromFacing(BlockPos pos, Block block, net.minecraft.core.Direction skip, net.minecraft.world.level.redstone.Orientation orientation) {}
    /** Ticks an entity, then its passengers (players are ticked by the server). */
    public void tickNonPassenger(Entity entity) { entity.tick(); entityTicked(entity); tickPassengers(entity); }
    public void tickPassenger(Entity vehicle, Entity passenger) { passenger.tick(); entityTicked(passenger); tickPassengers(passenger); }
    private void tickPassengers(Entity vehicle) { for (Entity p : List.copyOf(vehicle.getPassengers())) if (!(p instanceof Player) && !p.isRemoved()) tickPassenger(vehicle, p); }
    private static void entityTicked(Entity entity) {
        for (net.minecraft.world.entity.EntityHooks h : net.minecraft.world.entity.EntityHooks.LISTENERS) h.entityTickPost(entity);
    }
    private void wakeUpAllPlayers() { for (ServerPlayer p : getPlayers(Player::isSleeping)) p.stopSleepInBed(false, false); }
    /** Snow settles on the column's top while it rains where it is cold: a first layer, or one more on the snow there. */
    public void tickPrecipitation(BlockPos pos) {
        BlockPos top = getHeightmapPos(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, pos);
        if (!isRaining() || !getBiome(top).value().shouldSnow(this, top)) return;
        BlockState snow = getBlockState(top);
        int layers = snow.is(net.minecraft.world.level.block.Blocks.SNOW) ? snow.getValue(net.minecraft.world.level.block.SnowLayerBlock.LAYERS) : 0;
        // Only the layer maximum caps the snow here; the game also caps it by the
        // snowAccumulationHeight rule, and freezes water into ice.
        if (layers < net.minecraft.world.level.block.SnowLayerBlock.MAX_HEIGHT) {
            setBlock(top, net.minecraft.world.level.block.Blocks.SNOW.defaultBlockState().setValue(net.minecraft.world.level.block.SnowLayerBlock.LAYERS, layers + 1), Block.UPDATE_ALL);
        }
    }

    /** The blocks in reach that withstand an explosion less than what is left of its power there. */
    protected List<BlockPos> calculateExplodedPositions(net.minecraft.world.phys.Vec3 center, float radius) {
        List<BlockPos> blocks = new ArrayList<>();
        int r = (int) Math.ceil(radius);
        BlockPos at = BlockPos.containing(center);
        for (BlockPos p : BlockPos.betweenClosed(at.offset(-r, -r, -r), at.offset(r, r, r))) {
            BlockState state = getBlockState(p);
            double d = net.minecraft.world.phys.Vec3.atCenterOf(p).distanceTo(center);
            // Fixed and unshielded here; the game casts rays whose power starts at
            // radius×(0.7..1.3) and drops by (resistance+0.3)×0.3 per 0.3 step.
            if (!state.isAir() && (state.getBlock().getExplosionResistance() + 0.3F) * 0.3F < radius - d) blocks.add(p.immutable());
        }
        return blocks;
    }

    /**
     * An explosion: the blocks in reach that withstand it less than what is left of its power there, and the
     * entities within twice its radius; the loader hears of them (and may spare some), then the blocks break and
     * the entities are hurt, the more the nearer.
     */
    @Override
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        net.minecraft.world.phys.Vec3 center = new net.minecraft.world.phys.Vec3(x, y, z);
        net.minecraft.world.entity.LivingEntity cause = source instanceof net.minecraft.world.entity.LivingEntity l ? l : null;
        net.minecraft.world.level.Explosion explosion = new net.minecraft.world.level.Explosion() {
            @Override public ServerLevel level() { return ServerLevel.this; }
            @Override public net.minecraft.world.phys.Vec3 center() { return center; }
            @Override public float radius() { return radius; }
            @Override public Entity getDirectSourceEntity() { return source; }
            @Override public net.minecraft.world.entity.LivingEntity getIndirectSourceEntity() { return cause; }
        };
        List<BlockPos> blocks = interaction == ExplosionInteraction.NONE ? new ArrayList<>() : calculateExplodedPositions(center, radius);
        List<Entity> hit = getEntities((Entity) null, new net.minecraft.world.phys.AABB(x, y, z, x, y, z).inflate(radius * 2.0),
                e -> !e.ignoreExplosion(explosion));
        for (net.minecraft.world.entity.EntityHooks h : net.minecraft.world.entity.EntityHooks.LISTENERS) h.explosionDetonate(this, explosion, blocks, hit);
        for (BlockPos p : blocks) destroyBlock(p, true, source, 512);
        for (Entity e : hit) {
            // There is no exposure factor: the game scales nearness by the share of rays that
            // reach the entity. At radius 4, 2 blocks away: near 0.75, damage 37.75.
            double near = 1.0 - Math.sqrt(e.distanceToSqr(center)) / (radius * 2.0);
            if (near > 0) e.hurtServer(this, damageSources().explosion(source, cause), (float) ((near * near + near) / 2.0 * 7.0 * radius * 2.0 + 1.0));
        }
    }
    /**
     * Adds only this entity; the game also adds its passengers.
     */
    @Override public void addFreshEntityWithPassengers(Entity entity) { addFreshEntity(entity); }

    /** The level's clocks; ticks added to the default clock move the level's day time. */
    public final class ClockManager {
        public void addTicks(Holder<WorldClock> clock, int ticks) { dayTime += ticks; }
        public void setTotalTicks(Holder<WorldClock> clock, long ticks) { dayTime = ticks; }
        public long getTotalTicks(Holder<WorldClock> clock) { return dayTime; }
    }
}
