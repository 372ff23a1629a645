package com.garterix.fauna.spawn;

import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.FaunaEntities;
import com.garterix.fauna.entity.BearEntity;
import com.garterix.fauna.entity.WildWolfEntity;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Une tanière creusée dans une colline : une entrée en pente, un dégagement intérieur, et ses
 * occupants (un ours ou une meute de loups). La pose échoue si aucune face ne s'y prête.
 */
public record DenFeature(DenFeature.DenConfiguration config) implements Feature {

    /**
     * The feature serialises as its configuration alone, so the JSON for a den is just its "kind"
     * field.
     */
    public static final MapCodec<DenFeature> CODEC =
            DenConfiguration.MAP_CODEC.xmap(DenFeature::new, DenFeature::config);

    public record DenConfiguration(String kind) {
        public static final MapCodec<DenConfiguration> MAP_CODEC =
                RecordCodecBuilder.mapCodec(i -> i.group(
                        Codec.STRING.fieldOf("kind").forGetter(DenConfiguration::kind)
                ).apply(i, DenConfiguration::new));
        public static final Codec<DenConfiguration> CODEC = DenConfiguration.MAP_CODEC.codec();
    }

    public MapCodec<DenFeature> codec() {
        return CODEC;
    }

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // With new species disabled, no den is ever placed and placement reports failure.
        if (!FaunaConfig.NEW_SPECIES.isTrue()) return false;
        BlockPos surface = level.getHeightmapPos(Heightmap.Types.WORLD_SURFACE_WG, origin);

        // L'entrée s'ouvre sur une face d'où part une colline (trois cases de roche derrière).
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            // The entrance is the block beside the surface block, one step toward the tested face.
            BlockPos entrance = surface.relative(dir, 1);
            if (!isSlope(level, entrance, dir)) continue;
            carve(level, entrance, dir, random, config.kind());
            spawn(level, entrance, config.kind(), random);
            return true;
        }
        return false;
    }

    /**
     * Une colline : trois cases vers l'intérieur en roche, sur deux de haut, et une entrée qui
     * n'est pas de la roche.
     */
    private static boolean isSlope(WorldGenLevel level, BlockPos entrance, Direction toward) {
        for (int i = 1; i <= 3; i++) {
            BlockPos p = entrance.relative(toward, i);
            if (!isRock(level.getBlockState(p)) || !isRock(level.getBlockState(p.above()))) {
                return false;
            }
        }
        // The entrance must be air or non-rock, so the den opens onto open ground instead of into
        // solid stone.
        return level.getBlockState(entrance).isAir() || !isRock(level.getBlockState(entrance));
    }

    private static boolean isRock(BlockState state) {
        // Bedrock counts as non-rock, so a den never has bedrock behind its entrance.
        return state.isSolid() && !state.liquid() && !state.is(Blocks.BEDROCK);
    }

    /**
     * Le creusement : trois cases de large, deux de haut, quatre de profondeur (l'entrée n'ouvre
     * que l'axe central). Sol de podzol (ours) ou de terre grossière (loups), plafond refermé en
     * terre grossière, bloc d'os au fond pour les loups.
     */
    private static void carve(WorldGenLevel level, BlockPos entrance, Direction toward,
                              RandomSource random, String kind) {
        Direction side = toward.getClockWise();
        BlockState floor = "bear".equals(kind)
                ? Blocks.PODZOL.defaultBlockState()
                : Blocks.COARSE_DIRT.defaultBlockState();
        // Depth 0 is the entrance and depths 1 to 3 are the three rock columns checked by isSlope,
        // giving four rows in all.
        for (int depth = 0; depth <= 3; depth++) {
            for (int lateral = -1; lateral <= 1; lateral++) {
                BlockPos at = entrance.relative(toward, depth).relative(side, lateral);
                if (depth == 0 && lateral != 0) continue; // l'embrasure ne garde que l'axe central
                level.setBlock(at, Blocks.AIR.defaultBlockState(), 2);
                level.setBlock(at.above(), Blocks.AIR.defaultBlockState(), 2);
                // Both branches lay the same floor, so the floor block is always replaced whatever
                // it held.
                if (!isRock(level.getBlockState(at.below()))) {
                    level.setBlock(at.below(), floor, 2);
                } else {
                    level.setBlock(at.below(), floor, 2);
                }
                // Only air is filled above the two-high opening, so existing rock stays as the
                // ceiling and gaps get coarse dirt.
                if (level.getBlockState(at.above(2)).isAir()) {
                    level.setBlock(at.above(2), Blocks.COARSE_DIRT.defaultBlockState(), 2);
                }
            }
        }
        // Any kind other than "bear" is carved and spawned as a wolf den.
        if (!"bear".equals(kind)) {
            // Un tas d'os au fond, d'un côté ou de l'autre.
            BlockPos bones = entrance.relative(toward, 3)
                    .relative(side, random.nextBoolean() ? 1 : -1);
            // The bone block replaces the floor under one back corner, so it sits flush with the
            // floor.
            level.setBlock(bones.below(), Blocks.BONE_BLOCK.defaultBlockState(), 2);
        }
    }

    private static void spawn(WorldGenLevel level, BlockPos entrance, String kind, RandomSource random) {
        // Moving zero steps leaves the position unchanged, so every mob appears at the entrance
        // itself.
        BlockPos inside = entrance.relative(Direction.Plane.HORIZONTAL.iterator().next(), 0);
        if ("bear".equals(kind)) {
            BearEntity bear = FaunaEntities.BEAR.get()
                    .create(level.getLevel(), EntitySpawnReason.CHUNK_GENERATION);
            if (bear != null) place(level, bear, inside, null);
            return;
        }
        // A pack has 3 to 5 wolves: 3 plus nextInt(3), which gives 0 to 2.
        int count = 3 + random.nextInt(3);
        // All wolves share one PackGroupData with a new UUID, which puts them in the same pack.
        WildWolfEntity.PackGroupData pack = new WildWolfEntity.PackGroupData(UUID.randomUUID());
        for (int i = 0; i < count; i++) {
            WildWolfEntity wolf = FaunaEntities.WILD_WOLF.get()
                    .create(level.getLevel(), EntitySpawnReason.CHUNK_GENERATION);
            if (wolf != null) place(level, wolf, inside, pack);
        }
    }

    private static void place(WorldGenLevel level, Mob mob,
                              BlockPos pos, SpawnGroupData data) {
        mob.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                level.getRandom().nextFloat() * 360.0f, 0.0f);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos),
                EntitySpawnReason.CHUNK_GENERATION, data);
        // Marked persistent so world-generated occupants are not despawned for being far from
        // players.
        mob.setPersistenceRequired();
        level.addFreshEntity(mob);
    }
}
