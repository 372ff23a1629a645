/*
 * A water-side variant of the grouse that keeps all of its AI, flush flight and breeding. Only the
 * ambient, hurt and death sounds change, to the vanilla chicken's at a lower pitch; the flush
 * still plays the grouse flush sound. Spawning adds a search for water around the position, kept
 * inside one chunk during chunk generation.
 */
package com.garterix.fauna.entity;

import com.garterix.fauna.FaunaConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

import org.jetbrains.annotations.Nullable;

/**
 * Mallard — a {@link GrouseEntity} with the same AI but the vanilla chicken's
 * sounds ({@code entity.chicken.*}) at a lower pitch, and spawning only near water.
 */
public class MallardEntity extends GrouseEntity {

    private static SoundEvent vanilla(String path) {
        // Builds a variable-range sound event for a path in the default minecraft namespace; the
        // three constants below are built once, when the class loads.
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(path));
    }

    private static final SoundEvent VANILLA_AMBIENT = vanilla("entity.chicken.ambient");
    private static final SoundEvent VANILLA_HURT = vanilla("entity.chicken.hurt");
    private static final SoundEvent VANILLA_DEATH = vanilla("entity.chicken.death");

    public MallardEntity(EntityType<? extends MallardEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Static, so it hides rather than overrides GrouseEntity's; the values match the grouse's.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 5.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    @Override
    public float getVoicePitch() {
        // Pitch falls in [0.75, 0.85).
        return 0.75f + this.random.nextFloat() * 0.1f;
    }

    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        // Replaces the grouse's dawn call too, so the mallard has one ambient sound at all hours.
        return VANILLA_AMBIENT;
    }

    @Nullable
    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return VANILLA_HURT;
    }

    @Nullable
    @Override
    protected SoundEvent getDeathSound() {
        return VANILLA_DEATH;
    }

    /** The standard animal rules, plus water within 6 blocks horizontally and from 2 below to 1 above. */
    public static boolean checkSpawnRules(
            EntityType<? extends Animal> type,
            LevelAccessor level,
            EntitySpawnReason reason,
            BlockPos pos,
            RandomSource random) {
        if (!FaunaConfig.NEW_SPECIES.isTrue()) return false;
        if (random.nextDouble() >= Math.min(1.0, FaunaConfig.SPAWN_WEIGHT.getDouble())) return false;
        if (!Animal.checkAnimalSpawnRules(type, level, reason, pos, random)) return false;
        // During chunk generation, keep the search inside the current chunk.
        int minX = reason == EntitySpawnReason.CHUNK_GENERATION ? Math.max(pos.getX() - 6, pos.getX() & ~15) : pos.getX() - 6;
        // x & ~15 is the chunk's lowest x. At x=37 the chunk spans 32..47, so the range 31..43 is
        // clamped to 32..43. At x=-3 the chunk spans -16..-1, giving -9..-1.
        int maxX = reason == EntitySpawnReason.CHUNK_GENERATION ? Math.min(pos.getX() + 6, (pos.getX() & ~15) + 15) : pos.getX() + 6;
        int minZ = reason == EntitySpawnReason.CHUNK_GENERATION ? Math.max(pos.getZ() - 6, pos.getZ() & ~15) : pos.getZ() - 6;
        int maxZ = reason == EntitySpawnReason.CHUNK_GENERATION ? Math.min(pos.getZ() + 6, (pos.getZ() & ~15) + 15) : pos.getZ() + 6;
        // Checks at most 13 by 4 by 13 positions and returns at the first water fluid found;
        // finding none means no spawn.
        for (BlockPos near : BlockPos.betweenClosed(minX, pos.getY() - 2, minZ, maxX, pos.getY() + 1, maxZ)) {
            if (level.getFluidState(near).is(FluidTags.WATER)) return true;
        }
        return false;
    }

}
