/*
 * Client side of felling: init registers the falling tree renderer and stores an Effects object in
 * the static FallingTreeEntity.clientEffects, through which the entity calls tick and removed.
 * tick sheds leaf particles from random leaf pieces at their rotated centres until the impact
 * tick, then plays a single burst when takeClientImpact reports the impact. burst and removed both
 * place particles at the tree's stop angle, skip leaves buried in blocks, and cap how many pieces
 * emit so a huge tree stays bounded. Effects holds no fields, so one instance serves every tree.
 */
package com.garterix.client.physics;

import com.garterix.core.particle.BRParticles;
import com.garterix.physics.gravity.FallingTreeEntity;
import com.garterix.physics.gravity.FellingEntities;
import com.garterix.physics.gravity.FellingMotion;
import com.garterix.platform.PlatformServices;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Client wiring for felling: registers the falling tree renderer and the particle effects that
 * {@link FallingTreeEntity} calls through its {@link FallingTreeEntity.ClientEffects}.
 */
public final class FellingClient {

    private FellingClient() {
    }

    /**
     * Calling this again installs a fresh Effects object in place of the earlier one.
     */
    public static void init() {
        PlatformServices.client().registerEntityRenderer(FellingEntities.FALLING_TREE, FallingTreeRenderer::new);
        FallingTreeEntity.clientEffects = new Effects();
    }

    private static final class Effects implements FallingTreeEntity.ClientEffects {
        @Override
        public void tick(FallingTreeEntity tree) {
            List<FallingTreeEntity.Piece> shape = tree.shape();
            if (shape.isEmpty()) {
                return;
            }
            Level level = tree.level();
            RandomSource random = tree.getRandom();
            // Age with a full tick of progress, since effects run once per client tick rather than
            // per frame.
            float age = tree.age(1.0F);
            if (age < tree.impactTick()) {
                // leaves shed from the crown until impact, more of them the faster the tree swings
                double angle = tree.angleAt(age);
                // For the first ten ticks the rate is fixed at 0.6. After that it is 2.2 times the
                // speed squared, so a speed of 0.5 gives 0.55 particles a tick.
                double rate = age < 10.0F ? 0.6 : 2.2 * FellingMotion.speed(angle) * FellingMotion.speed(angle);
                // The whole part always spawns, and one more spawns with a chance equal to the
                // fraction. A rate of 2.2 gives 2 leaves, plus a third 20% of the time, which
                // averages 2.2.
                int count = (int) rate + (random.nextDouble() < rate - (int) rate ? 1 : 0);
                for (int i = 0; i < count; i++) {
                    FallingTreeEntity.Piece leaf = randomLeaf(shape, random);
                    // If eight random picks find no leaf, the rest of this tick's count is
                    // dropped, so mostly-log trees shed fewer leaves.
                    if (leaf == null) {
                        break;
                    }
                    Vec3 at = tree.centerAt(leaf, angle);
                    // The particle starts half a block below the leaf's rotated centre, up to 0.45
                    // off sideways, with no starting velocity.
                    level.addParticle(leafParticle(level, tree, leaf),
                            at.x + (random.nextDouble() - 0.5) * 0.9, at.y - 0.5,
                            at.z + (random.nextDouble() - 0.5) * 0.9, 0.0, 0.0, 0.0);
                }
            }
            // impact burst, taken once
            if (tree.takeClientImpact()) {
                burst(level, tree, shape, random);
            }
        }

        @Override
        public void removed(FallingTreeEntity tree) {
            // removal well before the tree has settled draws no landing cloud
            if (tree.age(1.0F) < tree.endTick() - 4.0F) {
                return;
            }
            // leaves not buried in a block crumble where the tree came to rest
            Level level = tree.level();
            RandomSource random = tree.getRandom();
            // Uses the rest angle, not the current one, so the crumble appears where the tree
            // finally lies.
            double angle = tree.stopAngle();
            int shown = 0;
            for (FallingTreeEntity.Piece piece : tree.shape()) {
                if (!piece.isLeaves()) {
                    continue;
                }
                Vec3 at = tree.centerAt(piece, angle);
                // Short-circuit means shown only counts unburied leaves. Of 250 exposed leaves,
                // the first 200 crumble and the rest are skipped.
                if (!buried(level, at) && shown++ < MAX_LEAF_BURST) {
                    level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, piece.state()),
                            at.x + (random.nextDouble() - 0.5) * 0.8, at.y,
                            at.z + (random.nextDouble() - 0.5) * 0.8, 0.0, 0.05, 0.0);
                }
            }
        }

        /**
         * Caps how many leaves and logs emit particles in one burst or removal.
         */
        private static final int MAX_LEAF_BURST = 200;
        private static final int MAX_LOG_DUST = 64;

        private static void burst(Level level, FallingTreeEntity tree, List<FallingTreeEntity.Piece> shape,
                                  RandomSource random) {
            // The burst is drawn at the stop angle even though it fires on the impact tick, so
            // particles land where the trunk ends up.
            double angle = tree.stopAngle();
            int leaves = 0;
            int logs = 0;
            for (FallingTreeEntity.Piece piece : shape) {
                Vec3 at = tree.centerAt(piece, angle);
                if (piece.isLeaves()) {
                    // Buried leaves are skipped before the counter increments, so the cap counts
                    // only leaves that actually emit.
                    if (buried(level, at) || leaves++ >= MAX_LEAF_BURST) {
                        continue;
                    }
                    // Each leaf throws its block particle up at 0.3 to 0.7 with a small sideways
                    // drift.
                    level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, piece.state()),
                            at.x + spread(random, 0.8), at.y + spread(random, 0.8), at.z + spread(random, 0.8),
                            spread(random, 0.6), 0.3 + random.nextDouble() * 0.4, spread(random, 0.6));
                    // some leaves also shed a falling leaf particle
                    if (random.nextInt(3) == 0) {
                        level.addParticle(leafParticle(level, tree, piece),
                                at.x + spread(random, 0.9), at.y + 0.3, at.z + spread(random, 0.9), 0.0, 0.0, 0.0);
                    }
                    continue;
                }
                // logs kick up their own block particles and those of the ground beneath
                if (logs++ >= MAX_LOG_DUST) {
                    continue;
                }
                level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, piece.state()),
                        at.x, at.y + 0.3, at.z, spread(random, 0.4), 0.4, spread(random, 0.4));
                // The cell one block below the log's centre, whose floored coordinates give the
                // ground block.
                BlockPos under = BlockPos.containing(at.x, at.y - 1.0, at.z);
                BlockState ground = level.getBlockState(under);
                // ground particles only where a modelled block lies under the log
                if (!ground.isAir() && ground.getRenderShape() == RenderShape.MODEL) {
                    for (int i = 0; i < 2; i++) {
                        // Two ground particles per qualifying log, placed just above the top face
                        // of that cell.
                        level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, ground),
                                at.x + spread(random, 1.0), under.getY() + 1.05, at.z + spread(random, 1.0),
                                spread(random, 0.3), 0.35, spread(random, 0.3));
                    }
                }
                // a dust puff at every other log
                if (logs % 2 == 0) {
                    level.addParticle(BRParticles.DUST_COLLAPSE.get(),
                            at.x + spread(random, 0.8), at.y - 0.2, at.z + spread(random, 0.8),
                            spread(random, 0.04), 0.015, spread(random, 0.04));
                }
            }
        }

        /** True when the point lies inside a block that is neither air nor replaceable. */
        private static boolean buried(Level level, Vec3 at) {
            // BlockPos.containing floors each coordinate to pick the cell the point lies in.
            BlockState state = level.getBlockState(BlockPos.containing(at));
            return !state.isAir() && !state.canBeReplaced();
        }

        private static double spread(RandomSource random, double width) {
            return (random.nextDouble() - 0.5) * width;
        }

        /**
         * Picks eight times with replacement. If a quarter of the pieces are leaves, the chance of
         * finding one is 1 minus 0.75 to the eighth power, about 90%.
         */
        private static FallingTreeEntity.@Nullable Piece randomLeaf(List<FallingTreeEntity.Piece> shape, RandomSource random) {
            // a few random picks; gives up if none of them is a leaf
            for (int i = 0; i < 8; i++) {
                // The shape must be non-empty for nextInt. tick returns early on an empty shape,
                // so this always has at least one piece.
                FallingTreeEntity.Piece piece = shape.get(random.nextInt(shape.size()));
                if (piece.isLeaves()) {
                    return piece;
                }
            }
            return null;
        }

        /** Falling leaf particle for the leaf block: the species' own particle, a tinted leaf, or a block particle. */
        private static ParticleOptions leafParticle(Level level, FallingTreeEntity tree, FallingTreeEntity.Piece leaf) {
            BlockState state = leaf.state();
            // Cherry and pale oak leaves use their own dedicated particle types.
            if (state.is(Blocks.CHERRY_LEAVES)) {
                return ParticleTypes.CHERRY_LEAVES;
            }
            if (state.is(Blocks.PALE_OAK_LEAVES)) {
                return ParticleTypes.PALE_OAK_LEAVES;
            }
            // Tinted leaves need a ClientLevel to sample colour. In any other level they fall
            // through to the block particle.
            if (state.getBlock() instanceof TintedParticleLeavesBlock && level instanceof ClientLevel client) {
                // the block's tint as it would show at the leaf's original position
                BlockTintSource tint = Minecraft.getInstance().getBlockColors().getTintSource(state, 0);
                // The tint is sampled at the leaf's standing position, origin plus its offset, not
                // where it currently swings.
                BlockPos at = tree.origin().offset(leaf.dx(), leaf.dy(), leaf.dz());
                // When the block has no tint source for index 0, the colour falls back to -1.
                return ColorParticleOption.create(ParticleTypes.TINTED_LEAVES,
                        tint != null ? tint.colorInWorld(state, client, at) : -1);
            }
            // Every other leaf block uses its plain block-breaking particle.
            return new BlockParticleOption(ParticleTypes.BLOCK, state);
        }
    }
}
