package com.garterix.fauna.entity;

import com.garterix.fauna.tracks.TrackSpecies;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Bison — a {@link BoarEntity} variant that grazes rather than roots, is heavier and slower to
 * spook, leaves cow tracks and uses the vanilla cow's sounds at a low pitch.
 */
public class BisonEntity extends BoarEntity {

    /**
     * Ids in the default minecraft namespace, such as "entity.cow.hurt".
     */
    private static SoundEvent vanilla(String path) {
        return SoundEvent.createVariableRangeEvent(
                Identifier.withDefaultNamespace(path));
    }
    /**
     * Built from vanilla ids, so the bison uses the base game's cow sounds.
     */
    private static final SoundEvent VANILLA_AMBIENT = vanilla("entity.cow.ambient");
    private static final SoundEvent VANILLA_HURT    = vanilla("entity.cow.hurt");
    private static final SoundEvent VANILLA_DEATH   = vanilla("entity.cow.death");

    public BisonEntity(EntityType<? extends BisonEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Step height 1.1 clears one-block rises without jumping. Knockback resistance 0.8 sits on
        // the 0 to 1 scale, where 1 ignores knockback fully.
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 50.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.FOLLOW_RANGE, 24.0)
                .add(Attributes.STEP_HEIGHT, 1.1);
    }

    /** Bison graze; they do not root. */
    @Override
    protected boolean roots() {
        return false;
    }

    @Override
    public float sensitivity() {
        return 0.50f;
    }

    @Override
    public double fleeSpeed() {
        return 1.3d;
    }

    @Override
    public TrackSpecies trackSpecies() {
        return TrackSpecies.COW;
    }

    @Override
    public float getVoicePitch() {
        // Pitch ranges over 0.45 to 0.55, below the moose.
        return 0.45f + this.random.nextFloat() * 0.1f;
    }

    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        // These never return null, so a bison always has ambient, hurt and death sounds.
        return VANILLA_AMBIENT;
    }

    @Nullable
    @Override
    protected SoundEvent getHurtSound(
            DamageSource source) {
        return VANILLA_HURT;
    }

    @Nullable
    @Override
    protected SoundEvent getDeathSound() {
        return VANILLA_DEATH;
    }

}
