// Stand-in for Minecraft's net.minecraft.world.level.Level, written from the mod's callers.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A level that keeps its blocks, block entities and entities in memory, keyed by packed position;
 * unset positions read as air. Block entities with a ticker are ticked by {@link #tickBlockEntities()}.
 */
public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = dimensionKey("overworld");
    public static final ResourceKey<Level> NETHER = dimensionKey("the_nether");
    public static final ResourceKey<Level> END = dimensionKey("the_end");
    public static final int MAX_LEVEL_SIZE = 30000000;
    public static final int TICKS_PER_DAY = 24000;

    private static ResourceKey<Level> dimensionKey(String name) {
        return ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension")), Identifier.withDefaultNamespace(name));
    }

    protected final Map<Long, BlockState> blocks = new HashMap<>();
    protected final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    protected final List<Player> players = new ArrayList<>();
    protected final Map<Long, LevelChunk> chunks = new HashMap<>();
    protected final ResourceKey<Level> dimension;
    protected final boolean isClientSide;
    protected final RandomSource random = RandomSource.create();
    protected final GameRules gameRules = new GameRules();
    protected final WorldBorder worldBorder = new WorldBorder();
    protected final java.util.Set<Long> lightSources = new java.util.HashSet<>();
    protected final DimensionType dimensionType;
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    protected boolean thundering;
    protected Difficulty difficulty = Difficulty.NORMAL;
    private DamageSources damageSources;
    private boolean tickingBlockEntities;
    private final List<BlockEntity> pendingBlockEntities = new ArrayList<>();

    public Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        // The Nether's type has no sky light; every other level has the overworld's.
        this.dimensionType = new DimensionType(dimension != NETHER);
    }
    protected Level(boolean isClientSide) { this(OVERWORLD, isClientSide); }
    protected Level() { this(OVERWORLD, true); }

    // ---- identity and time

    public ResourceKey<Level> dimension() { return dimension; }
    @Override public DimensionType dimensionType() { return dimensionType; }
    public Holder<DimensionType> dimensionTypeRegistration() { return Holder.direct(dimensionType); }
    @Override public boolean isClientSide() { return isClientSide; }
    @Override public long getGameTime() { return gameTime; }
    @Override public long getDayTime() { return dayTime; }
    public void setGameTime(long time) { this.gameTime = time; }
    public void setDayTime(long time) { this.dayTime = time; }
    public long getDefaultClockTime() { return dayTime; }
    public long getOverworldClockTime() { return dayTime; }
    public float getTimeOfDay(float partialTick) { double d = ((dayTime % TICKS_PER_DAY) / (double) TICKS_PER_DAY - 0.25); d = d - Math.floor(d); return (float) d; }
    public boolean isBrightOutside() { long t = dayTime % TICKS_PER_DAY; return t < 12542 || t > 23460; }
    public boolean isDarkOutside() { return !isBrightOutside(); }
    public boolean isDay() { return isBrightOutside(); }
    public boolean isNight() { return isDarkOutside(); }
    public int getSkyDarken() { return isDarkOutside() ? 11 : 0; }
    @Override public RandomSource getRandom() { return random; }
    @Override public MinecraftServer getServer() { return null; }
    public GameRules getGameRules() { return gameRules; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public CardinalLighting cardinalLighting() { return CardinalLighting.DEFAULT; }
    public net.minecraft.world.attribute.EnvironmentAttributeSystem environmentAttributes() {
        net.minecraft.world.attribute.EnvironmentAttributeSystem.Builder builder = net.minecraft.world.attribute.EnvironmentAttributeSystem.builder();
        net.minecraft.world.attribute.EnvironmentAttributeSystem.addDefaultLayers(builder, this);
        return builder.build();
    }
    /**
     * Always empty here, where a game level exposes the registries it was loaded with.
     */
    @Override public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    public DamageSources damageSources() { if (damageSources == null) damageSources = new DamageSources(registryAccess()); return damageSources; }
    @Override public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    /**
     * Inhabited time and moon brightness are both zero here, unlike the game, which reads the
     * chunk's inhabited time and the moon's brightness.
     */
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(difficulty, dayTime, 0L, 0.0F); }
    public ChunkSource getChunkSource() { return new ChunkSource(this); }
    public int getMoonPhase() { return (int) (dayTime / TICKS_PER_DAY % 8L + 8L) % 8; }

    // ---- weather

    public boolean isRaining() { return raining; }
    public boolean isThundering() { return raining && thundering; }
    public float getRainLevel(float partialTick) { return raining ? 1.0F : 0.0F; }
    public float getThunderLevel(float partialTick) { return isThundering() ? 1.0F : 0.0F; }
    /**
     * Rain and thunder are kept only as flags past the 0.2 and 0.9 thresholds, so the level
     * getters read only 0 or 1 where the game keeps and eases the fractions; setRainLevel(0.5F)
     * then getRainLevel gives 1.0.
     */
    public void setRainLevel(float level) { this.raining = level > 0.2F; }
    public void setThunderLevel(float level) { this.thundering = level > 0.9F; }
    public boolean isRainingAt(BlockPos pos) {
        if (!isRaining() || !canSeeSky(pos)) return false;
        if (getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos).getY() > pos.getY()) return false;
        return getBiome(pos).value().getPrecipitationAt(pos, getSeaLevel()) == Biome.Precipitation.RAIN;
    }

    // ---- blocks

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Positions above or below the build limits read as plain air here, where the game returns
        // void air.
        BlockState[] t = terrain(pos.getX() >> 4, pos.getZ() >> 4);
        if (t != null) {
            BlockState s = isOutsideBuildHeight(pos) ? null : t[terrainIndex(pos.getX(), pos.getY(), pos.getZ())];
            return s != null ? s : Blocks.AIR.defaultBlockState();
        }
        BlockState s = blocks.get(pos.asLong());
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }
    @Override public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockPos at = pos.immutable();
        long key = at.asLong();
        BlockState old = getBlockState(at);
        if (old == state) return false;
        BlockState[] t = terrain(at.getX() >> 4, at.getZ() >> 4);
        if (t != null) t[terrainIndex(at.getX(), at.getY(), at.getZ())] = state.isAir() ? null : state;
        else if (state.isAir()) blocks.remove(key); else blocks.put(key, state);
        if (state.getLightEmission() > 0) lightSources.add(key); else lightSources.remove(key);
        if (old.getBlock() != state.getBlock()) {
            BlockEntity oldBe = blockEntities.get(key);
            if (oldBe != null) {
                if ((flags & Block.UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS) == 0) oldBe.preRemoveSideEffects(at, old);
                removeBlockEntity(at);
            }
            if (!isClientSide && this instanceof net.minecraft.server.level.ServerLevel server) old.affectNeighborsAfterRemoval(server, at, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        }
        if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity be = blockEntities.get(key);
            if (be == null || !be.getType().isValid(state)) {
                BlockEntity created = eb.newBlockEntity(at, state);
                if (created != null) setBlockEntity(created);
            } else {
                be.setBlockState(state);
            }
        }
        if ((flags & Block.UPDATE_SKIP_ON_PLACE) == 0 && !isClientSide) state.onPlace(this, at, old, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        // The neighbours are told of the change, unless the loader, hearing of it first, cancels.
        if ((flags & Block.UPDATE_NEIGHBORS) != 0 && !isClientSide
                && net.minecraft.world.entity.EntityHooks.all(h -> h.neighborNotify(this, at, state))) updateNeighborsAt(at, old.getBlock());
        // Unlike the game, shape updates here also need UPDATE_NEIGHBORS, and a reshaped neighbour
        // is set without that flag, so a change reshapes only the six adjacent blocks unless one
        // is destroyed; diagonal (indirect) shape updates are not made.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0 && (flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighbourShapes(at, state, flags, recursionLeft - 1);
        return true;
    }

    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            BlockState ns = getBlockState(n);
            if (ns.isAir()) continue;
            BlockState updated = ns.updateShape(this, this, n, d.getOpposite(), pos, state, random);
            // As the game does: a neighbour whose shape update turns it to air is destroyed (with its drops).
            if (updated != ns && updated.isAir() && !isClientSide) destroyBlock(n, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0, null, recursionLeft);
            else if (updated != ns) setBlock(n, updated, flags & ~Block.UPDATE_NEIGHBORS, recursionLeft);
        }
    }

    @Override public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0)); }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), entity, net.minecraft.world.item.ItemStack.EMPTY);
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    /**
     * Neighbour updates, comparator output updates and block entity change marks do nothing here;
     * the game notifies neighbouring blocks and comparators and marks the chunk for saving.
     */
    public void updateNeighborsAt(BlockPos pos, Block block) {}
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {}
    public void blockEntityChanged(BlockPos pos) {}
    /**
     * Every position inside the build height and the 30,000,000 world limit counts as loaded, and
     * every chunk exists, where the game checks which chunks are loaded.
     */
    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) < MAX_LEVEL_SIZE && Math.abs(pos.getZ()) < MAX_LEVEL_SIZE; }
    @Override public boolean hasChunk(int x, int z) { return true; }
    @Override public LevelChunk getChunk(int x, int z) { return chunks.computeIfAbsent(net.minecraft.world.level.ChunkPos.pack(x, z), k -> new LevelChunk(this, new net.minecraft.world.level.ChunkPos(x, z))); }
    public Map<Long, BlockState> blockStates() { return blocks; }

    /**
     * The blocks of a chunk its level generated (index ((y - minY) << 8) | (z << 4) | x, null for air), or null
     * where the level keeps its blocks in {@link #blocks} (a level that generates nothing).
     */
    public BlockState[] terrain(int chunkX, int chunkZ) { return null; }
    private int terrainIndex(int x, int y, int z) { return ((y - getMinY()) << 8) | ((z & 15) << 4) | (x & 15); }
    /** The biome a generated chunk holds at a position, or null where the level generated none. */
    protected Holder<Biome> generatedBiome(BlockPos pos) { return null; }

    // ---- block entities

    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }
    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity prev = blockEntities.put(be.getBlockPos().asLong(), be);
        if (prev != null && prev != be) prev.setRemoved();
        if (tickingBlockEntities) pendingBlockEntities.add(be);
    }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos.asLong());
        if (be != null) be.setRemoved();
    }
    public Map<Long, BlockEntity> blockEntities() { return blockEntities; }

    /** Ticks every block entity whose block hands out a ticker for it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        tickingBlockEntities = true;
        try {
            for (BlockEntity be : List.copyOf(blockEntities.values())) {
                if (be.isRemoved()) continue;
                BlockState state = getBlockState(be.getBlockPos());
                if (!(state.getBlock() instanceof EntityBlock eb)) continue;
                BlockEntityTicker ticker = eb.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType) be.getType());
                if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
            }
        } finally {
            tickingBlockEntities = false;
            pendingBlockEntities.clear();
        }
    }

    // ---- heights, light, biomes

    @Override public int getSeaLevel() { return 63; }
    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        for (int y = getMaxY(); y >= getMinY(); y--) {
            BlockState s = getBlockState(at.set(x, y, z));
            if (type.isOpaque().test(s)) return y + 1;
        }
        return getMinY();
    }
    @Override
    public boolean canSeeSky(BlockPos pos) {
        if (!dimensionType.hasSkyLight()) return false;
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        for (int y = pos.getY() + 1; y <= getMaxY(); y++) {
            BlockState s = getBlockState(at.set(pos.getX(), y, pos.getZ()));
            if (s.isSolidRender() || s.liquid()) return false;
        }
        return true;
    }
    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Sky light is 15 where canSeeSky holds and 0 elsewhere, with no spread under overhangs;
        // block light is the strongest emission minus Manhattan distance, ignoring any block in
        // between, so a source of 14 three blocks away along x and one along y gives 10, even
        // through stone.
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        int best = 0;
        for (long key : lightSources) {
            BlockState s = getBlockState(BlockPos.of(key));
            if (s.isAir()) continue;
            int d = Math.abs(BlockPos.getX(key) - pos.getX()) + Math.abs(BlockPos.getY(key) - pos.getY()) + Math.abs(BlockPos.getZ(key) - pos.getZ());
            best = Math.max(best, s.getLightEmission() - d);
        }
        return best;
    }
    @Override public int getMaxLocalRawBrightness(BlockPos pos) { return getRawBrightness(pos, getSkyDarken()); }
    public float getLightLevelDependentMagicValue(BlockPos pos) { return getMaxLocalRawBrightness(pos) / 15.0F; }
    @Override public Holder<Biome> getBiome(BlockPos pos) { Holder<Biome> b = generatedBiome(pos); return b != null ? b : Biomes.defaultHolder(); }
    public Holder<Biome> getUncachedNoiseBiome(int x, int y, int z) { return Biomes.defaultHolder(); }

    @Override
    public boolean noCollision(AABB box) {
        // Only block collision shapes are tested; the game also tests entity collision shapes such
        // as boats, and the world border when an entity is given.
        int x0 = (int) Math.floor(box.minX), x1 = (int) Math.floor(box.maxX - 1.0E-7);
        int y0 = (int) Math.floor(box.minY), y1 = (int) Math.floor(box.maxY - 1.0E-7);
        int z0 = (int) Math.floor(box.minZ), z1 = (int) Math.floor(box.maxZ - 1.0E-7);
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockPos p = new BlockPos(x, y, z);
            for (AABB b : getBlockState(p).getCollisionShape(this, p).toAabbs()) if (b.move(p).intersects(box)) return false;
        }
        return true;
    }
    public boolean noCollision(Entity entity, AABB box) { return noCollision(box); }
    public boolean noCollision(Entity entity) { return noCollision(entity.getBoundingBox()); }
    public boolean containsAnyLiquid(AABB box) {
        // BlockPos.containing on the maximum corner takes in the next block when the box ends
        // exactly on a block edge, one more than the game's range; a maxY of 65.0 also checks y
        // 65.
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ)))
            if (!getFluidState(p).isEmpty()) return true;
        return false;
    }

    // ---- entities

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity == null) return false;
        entity.setLevel(this);
        // The loader hears the entity join and may keep it out.
        if (!net.minecraft.world.entity.EntityHooks.all(h -> h.joinLevel(entity, this))) return false;
        entities.put(entity.getUUID(), entity);
        if (entity instanceof Player p && !players.contains(p)) players.add(p);
        return true;
    }
    public void removeEntity(Entity entity) {
        entities.remove(entity.getUUID());
        if (entity instanceof Player p) players.remove(p);
    }
    public Entity getEntity(UUID uuid) { return entities.get(uuid); }
    public Entity getEntity(int id) {
        for (Entity e : entities.values()) if (e.getId() == id) return e;
        return null;
    }
    public Iterable<Entity> getAllEntities() { return List.copyOf(entities.values()); }
    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box)) {
                T t = type.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }
    @Override
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }
    @Override public List<? extends Player> players() { return players; }
    @Override public Player getPlayerByUUID(UUID uuid) {
        for (Player p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }
    @Override
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean creativePlayers) {
        // The creative flag is ignored and no player is left out; the game always leaves out
        // spectators and, depending on the flag, creative players.
        Player best = null;
        double bestSq = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : players) {
            double ddx = p.getX() - x, ddy = p.getY() - y, ddz = p.getZ() - z, d = ddx * ddx + ddy * ddy + ddz * ddz;
            if (d < bestSq) { bestSq = d; best = p; }
        }
        return best;
    }
    public void broadcastEntityEvent(Entity entity, byte event) {}
    public void broadcastDamageEvent(Entity entity, net.minecraft.world.damagesource.DamageSource source) {}

    // ---- ticks, sounds, particles, events (the stand-in keeps no client, so these are plain)

    @Override public void scheduleTick(BlockPos pos, Block block, int delay) {}
    /**
     * Scheduled ticks, sounds, particles, level, game and block events and explosions are all
     * dropped here; the game queues ticks and carries out the rest.
     */
    @Override public void playSound(Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {}
    public void playSound(Entity source, BlockPos pos, Holder<SoundEvent> sound, SoundSource category, float volume, float pitch) {}
    public void playSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {}
    public void playSound(Entity source, double x, double y, double z, Holder<SoundEvent> sound, SoundSource category, float volume, float pitch) {}
    public void playSound(Entity source, BlockPos pos, SoundEvent sound, SoundSource category) {}
    public void playSound(Entity source, Entity at, SoundEvent sound, SoundSource category, float volume, float pitch) {}
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch, boolean distanceDelay) {}
    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch, boolean distanceDelay) {}
    public void playLocalSound(Entity source, SoundEvent sound, SoundSource category, float volume, float pitch) {}
    public void playPlayerSound(SoundEvent sound, SoundSource category, float volume, float pitch) {}
    @Override public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void addParticle(ParticleOptions particle, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z, double dx, double dy, double dz) {}
    public void addAlwaysVisibleParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void addAlwaysVisibleParticle(ParticleOptions particle, boolean ignoreRange, double x, double y, double z, double dx, double dy, double dz) {}
    @Override public void levelEvent(Entity source, int type, BlockPos pos, int data) {}
    @Override public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {}
    public void blockEvent(BlockPos pos, Block block, int type, int data) {}
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {}

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }
}
