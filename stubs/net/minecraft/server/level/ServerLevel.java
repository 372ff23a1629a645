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
        // The night is skipped once enough players sleep: the clock moves on to the next morning and they wake.
        int sleepers = getGameRules().get(net.minecraft.world.level.gamerules.GameRules.PLAYERS_SLEEPING_PERCENTAGE);
        updateSleepingPlayerList();
        if (sleepStatus.areEnoughSleeping(sleepers) && sleepStatus.areEnoughDeepSleeping(sleepers, players())) {
            if (getGameRules().get(net.minecraft.world.level.gamerules.GameRules.ADVANCE_TIME)) setDayTime((getDayTime() / TICKS_PER_DAY + 1) * TICKS_PER_DAY);
            wakeUpAllPlayers();
        }
        gameTime++;
        if (getGameRules().get(net.minecraft.world.level.gamerules.GameRules.ADVANCE_TIME)) dayTime++;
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
        tickBlockEntities();
        for (Entity e : List.copyOf(entities.values())) {
            if (e.isRemoved()) { removeEntity(e); continue; }
            if (!(e instanceof Player) && !e.isPassenger()) tickNonPassenger(e);
        }
    }

    public void tickChunk(LevelChunk chunk, int randomTickSpeed) {}
    @Override public void updateNeighborsAt(BlockPos pos, Block block) { updateNeighborsAt(pos, block, null); }
    public void updateNeighborsAt(BlockPos pos, Block block, net.minecraft.world.level.redstone.Orientation orientation) {}
    public void updateNeighborsAtExceptFromFacing(BlockPos pos, Block block, net.minecraft.core.Direction skip, net.minecraft.world.level.redstone.Orientation orientation) {}
    /** Ticks an entity, then its passengers (players are ticked by the server). */
    public void tickNonPassenger(Entity entity) { entity.tick(); tickPassengers(entity); }
    public void tickPassenger(Entity vehicle, Entity passenger) { passenger.tick(); tickPassengers(passenger); }
    private void tickPassengers(Entity vehicle) { for (Entity p : List.copyOf(vehicle.getPassengers())) if (!(p instanceof Player) && !p.isRemoved()) tickPassenger(vehicle, p); }
    private void wakeUpAllPlayers() { for (ServerPlayer p : players()) if (p.isSleeping()) p.stopSleepInBed(false, false); }
    /** Snow settles on the column's top while it rains where it is cold: a first layer, or one more on the snow there. */
    public void tickPrecipitation(BlockPos pos) {
        BlockPos top = getHeightmapPos(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, pos);
        if (!isRaining() || !getBiome(top).value().shouldSnow(this, top)) return;
        BlockState snow = getBlockState(top);
        int layers = snow.is(net.minecraft.world.level.block.Blocks.SNOW) ? snow.getValue(net.minecraft.world.level.block.SnowLayerBlock.LAYERS) : 0;
        if (layers < net.minecraft.world.level.block.SnowLayerBlock.MAX_HEIGHT) {
            setBlock(top, net.minecraft.world.level.block.Blocks.SNOW.defaultBlockState().setValue(net.minecraft.world.level.block.SnowLayerBlock.LAYERS, layers + 1), Block.UPDATE_ALL);
        }
    }
    @Override public void addFreshEntityWithPassengers(Entity entity) { addFreshEntity(entity); }

    /** The level's clocks; ticks added to the default clock move the level's day time. */
    public final class ClockManager {
        public void addTicks(Holder<WorldClock> clock, int ticks) { dayTime += ticks; }
        public void setTotalTicks(Holder<WorldClock> clock, long ticks) { dayTime = ticks; }
        public long getTotalTicks(Holder<WorldClock> clock) { return dayTime; }
    }
}
