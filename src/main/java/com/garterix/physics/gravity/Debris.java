package com.garterix.physics.gravity;

import com.garterix.core.particle.BRParticles;
import com.garterix.physics.PhysicsConfig;
import com.garterix.physics.PhysicsSounds;
import com.garterix.prospecting.ProspectingBlocks;
import com.garterix.tech.TechBlocks;
import com.garterix.weather.WeatherBlocks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Debris from falling blocks.
 *
 * Decides what a collapsing block turns into when it falls (rubble, its broken
 * form, an intact boulder or shattering rubble), and handles the landing:
 * rubble on rubble merges into a pile of up to 3 layers with the excess
 * spilling to neighbours, single layers may roll off to a lower side, hard
 * hits throw dust, sound and a rumble, and rock scatters loose stones around
 * the impact.
 */
public final class Debris {

    static final String COLLAPSE_TAG = "brutally_realistic.collapse";
    static final String SHATTER_TAG = "brutally_realistic.shatter";
    static final String ROLLED_TAG = "brutally_realistic.rolled";

    private static final int TRACK_TICKS = 1200;
    /** Rumble ambience: min gap per chunk. */
    private static final int RUMBLE_COOLDOWN = 40;
    /** Impact sounds allowed per tick. */
    private static final int SOUNDS_PER_TICK = 4;
    private static final double SCREEN_DUST_RANGE_SQR = 144.0; // 12 blocks

    public enum Outcome {
        RUBBLE,
        BROKEN,
        BOULDER,
        SHATTER
    }

    public record Fall(BlockState state, Outcome outcome) {}

    /**
     * What a block becomes when it falls: its rubble material, the ore kept in
     * that rubble, and the block it breaks into (null = falls as itself).
     */
    private record Source(RubbleMaterial material, @Nullable RubbleOre ore, @Nullable Block broken) {
        @Nullable
        public RubbleOre ore() { return this.ore; }

        @Nullable
        public Block broken() { return this.broken; }
    }

    private Debris() {}

    /** Lazy: blocks must resolve only after registration. */
    @Nullable
    private static Map<Block, Source> sources;

    /**
     * The table is built on first use and kept until clear() resets it.
     */
    private static Map<Block, Source> sources() {
        if (Debris.sources == null) {
            Map<Block, Source> map = new HashMap<>();
            rock(map, RubbleMaterial.STONE, Blocks.COBBLESTONE,
                    Blocks.STONE, Blocks.COBBLESTONE, Blocks.MOSSY_COBBLESTONE);
            rock(map, RubbleMaterial.DEEPSLATE, Blocks.COBBLED_DEEPSLATE,
                    Blocks.DEEPSLATE, Blocks.COBBLED_DEEPSLATE);
            rock(map, RubbleMaterial.TUFF, null, Blocks.TUFF);
            rock(map, RubbleMaterial.GRANITE, null, Blocks.GRANITE);
            rock(map, RubbleMaterial.DIORITE, null, Blocks.DIORITE);
            rock(map, RubbleMaterial.ANDESITE, null, Blocks.ANDESITE);
            rock(map, RubbleMaterial.CALCITE, null, Blocks.CALCITE);
            rock(map, RubbleMaterial.DRIPSTONE, null, Blocks.DRIPSTONE_BLOCK);
            rock(map, RubbleMaterial.SANDSTONE, Blocks.SAND,
                    Blocks.SANDSTONE);
            rock(map, RubbleMaterial.RED_SANDSTONE, Blocks.RED_SAND,
                    Blocks.RED_SANDSTONE);
            rock(map, RubbleMaterial.EARTH, null,
                    Blocks.DIRT, Blocks.COARSE_DIRT, Blocks.ROOTED_DIRT,
                    Blocks.MUD, Blocks.GRASS_BLOCK, Blocks.PODZOL, Blocks.MYCELIUM,
                    WeatherBlocks.MUDDY_GRASS_BLOCK.get());
            Debris.ore(map, RubbleOre.COAL, Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE);
            Debris.ore(map, RubbleOre.IRON, Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE);
            Debris.ore(map, RubbleOre.COPPER, Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE);
            Debris.ore(map, RubbleOre.GOLD, Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE);
            Debris.ore(map, RubbleOre.REDSTONE, Blocks.REDSTONE_ORE,
                    Blocks.DEEPSLATE_REDSTONE_ORE);
            Debris.ore(map, RubbleOre.LAPIS, Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE);
            Debris.ore(map, RubbleOre.DIAMOND, Blocks.DIAMOND_ORE,
                    Blocks.DEEPSLATE_DIAMOND_ORE);
            Debris.ore(map, RubbleOre.EMERALD, Blocks.EMERALD_ORE,
                    Blocks.DEEPSLATE_EMERALD_ORE);
            Debris.ore(map, RubbleOre.TIN, TechBlocks.TIN_ORE.get(),
                    TechBlocks.DEEPSLATE_TIN_ORE.get());
            Debris.sources = map;
        }
        return Debris.sources;
    }

    private static void rock(Map<Block, Source> map, RubbleMaterial material,
                             @Nullable Block broken, Block... blocks) {
        for (Block block : blocks) {
            map.put(block, new Source(material, null, broken));
        }
    }

    /**
     * Ore in plain stone gives stone rubble, and the deepslate variant gives deepslate rubble,
     * both keeping the ore.
     */
    private static void ore(Map<Block, Source> map, RubbleOre ore, Block in, Block deep) {
        map.put(in, new Source(RubbleMaterial.STONE, ore, null));
        map.put(deep, new Source(RubbleMaterial.DEEPSLATE, ore, null));
    }

    @Nullable
    public static RubbleMaterial materialOf(BlockState state) {
        if (state.getBlock() instanceof RubbleBlock rubble) {
            return rubble.material();
        }
        Source source = sources().get(state.getBlock());
        return source == null ? null : source.material();
    }

    @Nullable
    public static RubbleOre oreOf(BlockState state) {
        // Ore rubble carries its ore as a block state property. Any other block is looked up in
        // the source table.
        if (state.hasProperty(OreRubbleBlock.ORE)) {
            return state.getValue(OreRubbleBlock.ORE);
        }
        Source source = sources().get(state.getBlock());
        return source == null ? null : source.ore();
    }

    /** A rubble block of the rock's material, ore preserved. */
    private static BlockState rubble(Source source, int layers) {
        BlockState state;
        if (source.ore() != null) {
            state = RubbleBlocks.ore(source.material()).get().defaultBlockState()
                    .setValue(OreRubbleBlock.ORE, source.ore());
        } else {
            state = RubbleBlocks.of(source.material()).get().defaultBlockState();
        }
        // layers must lie within RubbleBlock.LAYERS' range. Callers here pass 1 to 3.
        return state.setValue(RubbleBlock.LAYERS, layers);
    }

    /**
     * What this block becomes when it falls, weighted by the configured
     * rubble, broken and shatter shares. Blocks without a source fall intact.
     */
    public static Fall choose(BlockState source, RandomSource random) {
        Source info = sources().get(source.getBlock());
        if (info == null) {
            return new Fall(source, Outcome.BOULDER);
        }
        double rubble = PhysicsConfig.RUBBLE_SHARE.getDouble();
        double broken = PhysicsConfig.BROKEN_SHARE.getDouble();
        double shatter = PhysicsConfig.SHATTER_SHARE.getDouble();
        // The roll spans at least 1.0, so shares that sum below 1 leave the remainder to BOULDER.
        // Shares that sum above 1 are scaled down instead. With rubble 0.5, broken 0.3 and shatter
        // 0.4, roll is in [0, 1.2), and no BOULDER results.
        double roll = random.nextDouble() * Math.max(1.0, rubble + broken + shatter);
        if (roll < rubble) {
            // A rubble fall lands with 1 to 3 layers.
            return new Fall(Debris.rubble(info, 1 + random.nextInt(3)), Outcome.RUBBLE);
        }
        if (roll < rubble + broken) {
            // A rock with no broken form falls as itself but is still reported as BROKEN.
            return new Fall(info.broken() != null ? info.broken().defaultBlockState() : source,
                    Outcome.BROKEN);
        }
        if (roll < rubble + broken + shatter) {
            // Only bare rock shatters; ore-bearing rubble lands as rubble.
            boolean bare = info.material().rock() && info.ore() == null;
            // A shatter always carries a single rubble layer. That is the block that is placed and
            // removed again on landing.
            return new Fall(Debris.rubble(info, 1), bare ? Outcome.SHATTER : Outcome.RUBBLE);
        }
        return new Fall(source, Outcome.BOULDER);
    }

    /**
     * Spawns a falling block at pos. Collapses pick their outcome and are
     * tagged for the landing effects; other falls keep the block as it is.
     * Every spawn is tracked.
     */
    public static boolean fall(ServerLevel level, BlockPos pos, BlockState state, boolean collapse) {
        Fall fall = collapse ? Debris.choose(state, level.getRandom()) : new Fall(state, Outcome.BOULDER);
        FallingBlockEntity entity = FallingBlockEntity.fall(level, pos, fall.state());
        // This is the damage per block fallen. The second argument caps it at 20.
        entity.setHurtsEntities((float) PhysicsConfig.DAMAGE_PER_BLOCK.getDouble(), 20);
        if (collapse) {
            entity.addTag(COLLAPSE_TAG);
            level.sendParticles(new net.minecraft.core.particles.BlockParticleOption(
                            ParticleTypes.FALLING_DUST, state),
                    pos.getX() + 0.5, pos.getY() + 0.05, pos.getZ() + 0.5, 3, 0.35, 0, 0.35, 0);
        }
        if (fall.outcome() == Outcome.SHATTER) {
            entity.addTag(SHATTER_TAG);
        }
        Debris.track(level, entity);
        return true;
    }

    public static void track(ServerLevel level, FallingBlockEntity entity) {
        Debris.FALLING.computeIfAbsent(level, l -> new ArrayList<>()).add(entity);
    }

    // --- deferred actions -------------------------------------------------

    private static final Map<ServerLevel, List<FallingBlockEntity>> FALLING = new HashMap<>();

    /** Rubble to place again on the next level tick. */
    private static final Map<ServerLevel, Map<BlockPos, BlockState>> BURIED = new HashMap<>();
    private static final Map<ServerLevel, List<FallingBlockEntity>> BROKEN = new HashMap<>();

    static void buried(ServerLevel level, BlockPos pos, BlockState rubble) {
        Debris.BURIED.computeIfAbsent(level, l -> new HashMap<>()).put(pos.immutable(), rubble);
        // Only a falling entity with this exact rubble state whose block position is pos counts.
        // Any other entity leaves the block in place.
        boolean killed = !level.getEntitiesOfClass(FallingBlockEntity.class, new AABB(pos),
                entity -> entity.getBlockState() == rubble && entity.blockPosition().equals(pos)).isEmpty();
        if (killed) {
            // A falling copy of this rubble is still at pos: clear the spot;
            // the deferred rehome places the rubble again.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS
                    | Block.UPDATE_KNOWN_SHAPE);
        }
    }

    static void broken(ServerLevel level, FallingBlockEntity entity) {
        Debris.BROKEN.computeIfAbsent(level, l -> new ArrayList<>()).add(entity);
    }

    /**
     * A falling collapse block landed and was placed: rubble on rubble
     * merges or spills, then the impact effects follow.
     */
    static void landed(ServerLevel level, BlockPos pos, BlockState placed, BlockState replaced,
                       FallingBlockEntity entity) {
        Map<BlockPos, BlockState> buried = Debris.BURIED.get(level);
        if (buried != null) {
            // Once the entity has landed at pos, a pending rehome there would put the rubble down
            // a second time.
            buried.remove(pos);  // landed here; nothing left to rehome
        }
        Set<String> tags = entity.entityTags();
        boolean collapse = tags.contains(COLLAPSE_TAG);
        // A shatter returns early, so it gets no merge, roll or scatter beyond what shatter() does
        // itself.
        if (tags.contains(SHATTER_TAG)) {
            shatter(level, pos, placed, replaced);
            return;
        }
        BlockState landedOn = replaced.getBlock() instanceof RubbleBlock
                ? merge(level, pos, placed, replaced) : placed;
        // A collapse hits at full strength and so also rumbles. Other falls hit at 0.4, which
        // gives fewer particles, a quieter sound and no rumble.
        impact(level, pos, landedOn, collapse ? 1.0F : 0.4F);
        // A single layer that has not rolled yet may roll off to a lower side.
        if (landedOn.getValue(RubbleBlock.LAYERS) == 1 && !tags.contains(ROLLED_TAG)
                && roll(level, pos, landedOn, collapse)) {
            return;
        }
        // Scattering happens only when the rubble stayed put. A layer that rolled gets its effects
        // when it lands again.
        if (collapse && splinters(landedOn)
                && level.getRandom().nextFloat() < PhysicsConfig.DEBRIS_CHANCE.getDouble()) {
            RandomSource random = level.getRandom();
            // This places 1 stone, or 2 with a 30% chance, one to two blocks away, and only for
            // collapses.
            Debris.scatter(level, pos, landedOn, random.nextFloat() < 0.3F ? 2 : 1, 1, 2, random);
        }
    }

    /** Only rock scatters loose stones. */
    private static boolean splinters(BlockState state) {
        RubbleMaterial material = Debris.materialOf(state);
        return material != null && material.rock();
    }

    /** Pile on: the drop joins the rubble below, up to 3; the excess flows away. */
    private static BlockState merge(ServerLevel level, BlockPos pos, BlockState falling,
                                    BlockState under) {
        int below = under.getValue(RubbleBlock.LAYERS);
        // Each side holds 1 to 3 layers, so total is 2 to 6, and at most 3 spill.
        int total = below + falling.getValue(RubbleBlock.LAYERS);
        // The larger part keeps its state; ties favor the pile below.
        BlockState merged = (below >= falling.getValue(RubbleBlock.LAYERS) ? under : falling)
                .setValue(RubbleBlock.LAYERS, Math.min(3, total));
        level.setBlock(pos, merged, Block.UPDATE_ALL);
        if (total > 3) {
            // The spill uses the falling block's material and ore even when the pile below kept
            // its state. For example, 2 below plus 3 falling keeps the falling state at 3 layers
            // and spills 2 layers of it.
            Debris.spill(level, pos, falling.setValue(RubbleBlock.LAYERS, total - 3));
        }
        return merged;
    }

    /** Rolls the rubble off to an open side that has support below it. */
    private static boolean roll(ServerLevel level, BlockPos pos, BlockState rubble, boolean collapse) {
        for (Direction direction : Direction.Plane.HORIZONTAL.shuffledCopy(level.getRandom())) {
            // Rolling needs the side and the block below it open, and either firm ground under
            // that or a rubble pile two below, so the rolled layer has somewhere to settle.
            BlockPos side = pos.relative(direction);
            // The chosen side is open, so the rolled entity starts there and falls at least one
            // block before it lands.
            if (Debris.isOpen(level, side) && Debris.isOpen(level, side.below()) && (Debris.firm(level, side.below())
                    || level.getBlockState(side.below(2)).getBlock() instanceof RubbleBlock)) {
                // The rubble is removed from pos before the entity spawns at the side, so the
                // layer exists only once.
                level.removeBlock(pos, false);
                FallingBlockEntity entity = FallingBlockEntity.fall(level, side, rubble);
                // ROLLED_TAG stops the rolled layer from rolling again when it lands, so a layer
                // rolls at most once per fall.
                entity.addTag(ROLLED_TAG);
                if (collapse) {
                    entity.addTag(COLLAPSE_TAG);
                }
                Debris.track(level, entity);
                return true;
            }
        }
        return false;
    }

    /**
     * Shatters on impact: the block is removed again (replaced rubble or fluid
     * is restored), and loose stones scatter around the spot.
     */
    private static void shatter(ServerLevel level, BlockPos pos, BlockState placed,
                                BlockState replaced) {
        // Rubble or fluid that the shattering block replaced is put back. Otherwise the spot
        // becomes air.
        boolean buried = replaced.getBlock() instanceof RubbleBlock || !replaced.getFluidState().isEmpty();
        level.setBlock(pos, buried ? replaced : Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        Debris.impact(level, pos, placed, 1.6F);
        level.playSound(null, pos, SoundType.STONE.getBreakSound(), SoundSource.BLOCKS,
                1.0F, 0.6F + level.getRandom().nextFloat() * 0.2F);
        RandomSource random = level.getRandom();
        // This places 2 to 4 stones within two blocks, and the center column may be used.
        Debris.scatter(level, pos, placed, 2 + random.nextInt(3), 0, 2, random);
    }

    /** A non-rubble block fell and landed: impact effects and loose stones. */
    private static void landedSolid(ServerLevel level, FallingBlockEntity entity) {
        BlockState state = entity.getBlockState();
        if (state.getBlock() instanceof RubbleBlock) {
            return; // already resolved in landed()
        }
        BlockPos pos = entity.blockPosition();
        // The entity's position is checked for its block, because a discarded entity may have
        // dropped as an item instead of being placed.
        if (!level.getBlockState(pos).is(state.getBlock())) {
            return; // the block was not placed here
        }
        boolean collapse = entity.entityTags().contains(COLLAPSE_TAG);
        Debris.impact(level, pos, state, collapse ? 1.0F : 0.4F);
        if (collapse && Debris.splinters(state)
                && level.getRandom().nextFloat() < PhysicsConfig.DEBRIS_CHANCE.getDouble()) {
            RandomSource random = level.getRandom();
            Debris.scatter(level, pos, state, random.nextFloat() < 0.4F ? 2 : 1, 1, 2, random);
        }
    }

    /** Places deferred rubble, spilling it if the spot is taken. */
    private static void rehome(ServerLevel level, BlockPos pos, BlockState rubble) {
        BlockState now = level.getBlockState(pos);
        // If a pile already formed here, the deferred layers are dropped and not added.
        if (now.getBlock() instanceof RubbleBlock) {
            return;
        }
        if (now.isAir()) {
            level.setBlock(pos, rubble, Block.UPDATE_ALL);
            return;
        }
        // Someone or something settled into the hole meanwhile.
        Debris.spill(level, pos, rubble);
    }

    /**
     * Spreads rubble layers onto matching neighbour piles at the same level,
     * then one level down. Whatever is left goes to a free neighbour (first
     * one with firm ground, then one over a free block), else on top of pos,
     * else it drops as items.
     */
    private static void spill(ServerLevel level, BlockPos pos, BlockState rubble) {
        int layers = rubble.getValue(RubbleBlock.LAYERS);
        List<Direction> directions = Direction.Plane.HORIZONTAL.shuffledCopy(level.getRandom());
        // Step 0 tops piles level with pos. Step 1 tops piles one below, but only through an open
        // side, so a wall does not let layers pass beneath it.
        for (int step = 0; step <= 1; step++) {
            for (Direction direction : directions) {
                BlockPos side = pos.relative(direction);
                if (step == 1 && !Debris.isOpen(level, side)) {
                    continue; // blocked side
                }
                // fill never returns more than layers, so layers stays at zero or above.
                layers -= Debris.fill(level, side.below(step), rubble, layers);
                if (layers == 0) {
                    return;
                }
            }
        }
        // Open neighbour: first on firm ground, then over a free block.
        BlockState rest = rubble.setValue(RubbleBlock.LAYERS, layers);
        for (int pass = 0; pass < 2; pass++) {
            for (Direction direction : directions) {
                BlockPos side = pos.relative(direction);
                if (Debris.isOpen(level, side) && (pass == 0 ? Debris.firm(level, side)
                        : FallingBlock.isFree(level.getBlockState(side.below())))) {
                    level.setBlock(side, rest, Block.UPDATE_ALL);
                    return;
                }
            }
        }
        // No room beside: on top of pos, else drop as items.
        if (Debris.isOpen(level, pos.above()) && Debris.firm(level, pos.above())) {
            level.setBlock(pos.above(), rest, Block.UPDATE_ALL);
            return;
        }
        // When no spot is found, the rubble's loot drops at pos and no block is placed.
        Block.dropResources(rest, level, pos);
    }

    /** Top one pile up to 3 layers; returns how many layers found a home. */
    private static int fill(ServerLevel level, BlockPos pos, BlockState rubble, int layers) {
        BlockState pile = level.getBlockState(pos);
        // Piles only join when the block and, for ore rubble, the ore match, so materials and ores
        // never mix in one pile.
        if (pile.is(rubble.getBlock()) && (!pile.hasProperty(OreRubbleBlock.ORE)
                || pile.getValue(OreRubbleBlock.ORE) == rubble.getValue(OreRubbleBlock.ORE))) {
            // added can be zero or negative only when the pile is already full, and then nothing
            // is written.
            int added = Math.min(layers, 3 - pile.getValue(RubbleBlock.LAYERS));
            if (added > 0) {
                level.setBlock(pos, pile.setValue(RubbleBlock.LAYERS,
                        pile.getValue(RubbleBlock.LAYERS) + added), Block.UPDATE_ALL);
            }
            return added;
        }
        return 0;
    }

    private static boolean firm(ServerLevel level, BlockPos floor) {
        // firm looks one block below the position given, so it asks whether that position has a
        // sturdy top face to rest on.
        BlockPos below = floor.below();
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    /**
     * A broken block that could not be placed: if it dropped as a fresh
     * single item, that item is replaced by the block's loot.
     */
    private static void crumble(ServerLevel level, FallingBlockEntity entity) {
        BlockState state = entity.getBlockState();
        Item item = state.getBlock().asItem();
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class,
                AABB.ofSize(entity.position(), 0.5, 0.5, 0.5),
                drop -> drop.getAge() == 0 && drop.getItem().is(item)
                        && drop.getItem().getCount() == 1
                        && !drop.getItem().has(DataComponents.BLOCK_STATE));
        if (!drops.isEmpty()) {
            drops.get(0).discard();
            Block.dropResources(state, level, entity.blockPosition());
        }
    }

    /** The hit: block particles, dust, a break sound and, for hard hits, a rumble. */
    static void impact(ServerLevel level, BlockPos pos, BlockState source, float strength) {
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.25;
        double z = pos.getZ() + 0.5;
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, source),
                x, y, z, Math.round(10 * strength), 0.35, 0.12, 0.35, 0.12);
        level.sendParticles(new BlockParticleOption(ParticleTypes.FALLING_DUST, source),
                x, y + 0.5, z, Math.round(6 * strength), 0.7, 0.4, 0.7, 0.0);
        if (strength >= 1.0F) {
            level.sendParticles(new BlockParticleOption(ParticleTypes.DUST_PILLAR, source),
                    x, y, z, Math.round(3 * strength), 0.4, 0.0, 0.4, 0.0);
            level.sendParticles(BRParticles.DUST_COLLAPSE.get(),
                    x, y + 0.2, z, Math.round(2 * strength), 0.6, 0.25, 0.6, 0.015);
        }
        // Sounds are capped per tick; particles are not.
        if (Debris.soundsThisTick < SOUNDS_PER_TICK) {
            Debris.soundsThisTick++;
            level.playSound(null, pos, source.getSoundType().getBreakSound(), SoundSource.BLOCKS,
                    Math.min(1.0F, 0.45F + 0.4F * strength), 0.55F + level.getRandom().nextFloat() * 0.2F);
        }
        if (strength >= 1.0F) {
            Debris.rumble(level, pos, source);
        }
    }

    // --- rumble ambience: big collapses are heard and seen --------------

    private static final java.util.Map<ServerLevel, java.util.Map<Long, Long>> RUMBLES =
            new java.util.HashMap<>();
    private static int soundsThisTick;

    private static void rumble(ServerLevel level, BlockPos pos, BlockState source) {
        // The cooldown is kept per chunk column, so several collapses in one chunk share a single
        // rumble every 40 ticks.
        long chunk = ChunkPos.pack(pos.getX() >> 4, pos.getZ() >> 4);
        java.util.Map<Long, Long> last = Debris.RUMBLES.computeIfAbsent(level, l -> new java.util.HashMap<>());
        long now = level.getGameTime();
        Long previous = last.get(chunk);
        if (previous != null && now - previous < RUMBLE_COOLDOWN) {
            return;
        }
        last.put(chunk, now);
        level.playSound(null, pos, PhysicsSounds.RUMBLE.get(), SoundSource.BLOCKS,
                1.6F, 0.5F + level.getRandom().nextFloat() * 0.1F);
        BlockParticleOption dust = new BlockParticleOption(ParticleTypes.FALLING_DUST, source);
        for (ServerPlayer player : level.players()) {
            // Only players within 12 blocks of the impact get dust in front of their eyes.
            if (player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)
                    > SCREEN_DUST_RANGE_SQR) {
                continue;
            }
            level.sendParticles(player, dust, false, false,
                    player.getX(), player.getEyeY() + 0.4, player.getZ(),
                    14, 1.1, 0.5, 1.1, 0.0);
            level.sendParticles(player, BRParticles.DUST_COLLAPSE.get(), false, false,
                    player.getX(), player.getEyeY() - 0.2, player.getZ(),
                    5, 1.4, 0.6, 1.4, 0.01);
        }
    }

    // --- scattering ------------------------------------------------------

    /** Places loose stones on open ground around the center; returns how many. */
    public static int scatter(ServerLevel level, BlockPos center, BlockState source,
                              int count, int minDistance, int maxDistance, RandomSource random) {
        BlockState stone = ProspectingBlocks.LOOSE_STONES
                .get().defaultBlockState();
        int placed = 0;
        // Up to 8 tries per stone are made, so crowded ground can return fewer stones than count.
        for (int attempt = 0; attempt < count * 8 && placed < count; attempt++) {
            int dx = random.nextInt(maxDistance * 2 + 1) - maxDistance;
            int dz = random.nextInt(maxDistance * 2 + 1) - maxDistance;
            // Chebyshev distance is used, so minDistance 1 only excludes the center column.
            if (Math.max(Math.abs(dx), Math.abs(dz)) < minDistance) {
                continue;
            }
            BlockPos spot = floorNear(level, center.offset(dx, 0, dz), stone);
            if (spot == null) {
                continue;
            }
            level.setBlock(spot, stone, Block.UPDATE_ALL);
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, source),
                    spot.getX() + 0.5, spot.getY() + 0.1, spot.getZ() + 0.5, 4, 0.2, 0.05, 0.2, 0.05);
            placed++;
        }
        return placed;
    }

    /** First open spot from one above to three below where the stones can stay. */
    @Nullable
    private static BlockPos floorNear(ServerLevel level, BlockPos origin, BlockState stone) {
        for (int dy = 1; dy >= -3; dy--) {
            BlockPos spot = origin.offset(0, dy, 0);
            BlockState here = level.getBlockState(spot);
            if (here.isAir() && here.getFluidState().isEmpty()
                    && stone.canSurvive(level, spot)) {
                // Something is still falling onto this column.
                if (!level.getEntitiesOfClass(FallingBlockEntity.class,
                        new AABB(spot).expandTowards(0, 24, 0)).isEmpty()) {
                    return null;
                }
                return spot;
            }
        }
        return null;
    }

    private static boolean isOpen(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return (state.isAir() || state.canBeReplaced()) && state.getFluidState().isEmpty();
    }

    // --- per-tick -----------------------------------------------------

    /** Runs once per level tick. */
    public static void onLevelTick(ServerLevel level) {
        Debris.soundsThisTick = 0;
        // The maps are removed before they are processed, so entries added while handling them
        // wait for the next tick and are not lost during iteration.
        Map<BlockPos, BlockState> buried = Debris.BURIED.remove(level);
        if (buried != null) {
            buried.forEach((pos, rubble) -> Debris.rehome(level, pos, rubble));
        }
        List<FallingBlockEntity> broken = Debris.BROKEN.remove(level);
        if (broken != null) {
            broken.forEach(entity -> Debris.crumble(level, entity));
        }
        List<FallingBlockEntity> falling = Debris.FALLING.get(level);
        if (falling != null && !falling.isEmpty()) {
            Iterator<FallingBlockEntity> iterator = falling.iterator();
            List<FallingBlockEntity> landed = new ArrayList<>();
            while (iterator.hasNext()) {
                FallingBlockEntity entity = iterator.next();
                if (entity.isRemoved()) {
                    iterator.remove();
                    // Only a discard counts as a landing. Entities removed for other reasons, such
                    // as unloading, are dropped from tracking silently.
                    if (entity.getRemovalReason() == Entity.RemovalReason.DISCARDED) {
                        landed.add(entity);
                    }
                    continue;
                }
                // Falls still airborne after 1200 ticks (one minute at 20 ticks per second) are no
                // longer tracked and get no landing effects.
                if (entity.tickCount > TRACK_TICKS) {
                    iterator.remove();
                    continue;
                }
                Debris.clearPath(level, entity);
            }
            landed.forEach(entity -> Debris.landedSolid(level, entity));
        }
        // Rumble cooldown cleanup every 1024 ticks.
        if ((level.getGameTime() & 0x3FF) == 0L) {
            java.util.Map<Long, Long> rumbles = Debris.RUMBLES.get(level);
            if (rumbles != null) {
                long now = level.getGameTime();
                rumbles.values().removeIf(tick -> now - tick > 600L);
            }
        }
    }

    /** Loose stones ahead of a fall are dislodged before it arrives. */
    private static void clearPath(ServerLevel level, FallingBlockEntity entity) {
        Block stones = ProspectingBlocks.LOOSE_STONES
                .get();
        BlockPos.MutableBlockPos cursor = entity.blockPosition().mutable();
        // This scans the entity's block and four below it, and stops at the first solid block that
        // is not rubble. Rubble and replaceable blocks are looked through.
        for (int i = 0; i <= 4; i++) {
            BlockState state = level.getBlockState(cursor);
            if (state.is(stones)) {
                level.removeBlock(cursor, false);
            } else if (!state.isAir() && !state.canBeReplaced()
                    && !(state.getBlock() instanceof RubbleBlock)) {
                return;
            }
            cursor.move(Direction.DOWN);
        }
    }

    public static int tracked() {
        int count = 0;
        for (List<FallingBlockEntity> list : Debris.FALLING.values()) {
            count += list.size();
        }
        return count;
    }

    public static void clear() {
        Debris.FALLING.clear();
        Debris.BURIED.clear();
        Debris.BROKEN.clear();
        Debris.RUMBLES.clear();
        // Resetting the source table makes it rebuild on next use from whatever blocks are
        // registered then.
        Debris.sources = null;
    }
}
