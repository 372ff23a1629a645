/*
 * A moose built on BoarEntity that turns off rooting, lowers sensitivity and flee speed, and
 * reports deer tracks. It also swaps the ambient, hurt and death sounds for the vanilla cow's at a
 * low pitch. Its attributes make it a heavy mob with 44 health, 9 attack damage, 2 armour and 0.7
 * knockback resistance. Everything else is inherited.
 */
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
 * Moose — a {@link BoarEntity} variant that does not root, is less sensitive,
 * leaves deer tracks and uses the vanilla cow's sounds at a lower pitch.
 */
public class MooseEntity extends BoarEntity {

    private static SoundEvent vanilla(String path) {
        return SoundEvent.createVariableRangeEvent(
                Identifier.withDefaultNamespace(path));
    }
    private static final SoundEvent VANILLA_AMBIENT = vanilla("entity.cow.ambient");
    /**
     * The three cow events are created once, at class load.
     */
    private static final SoundEvent VANILLA_HURT    = vanilla("entity.cow.hurt");
    private static final SoundEvent VANILLA_DEATH   = vanilla("entity.cow.death");

    public MooseEntity(EntityType<? extends MooseEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Static like the parent's, so the attribute set a moose gets depends on what is registered
     * for its type, not on overriding.
     */
    public static AttributeSupplier.Builder createAttributes() {
        // Step height 1.1 lets it walk over one-block ledges without jumping.
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 44.0)
                .add(Attributes.MOVEMENT_SPEED, 0.27)
                .add(Attributes.ATTACK_DAMAGE, 9.0)
                .add(Attributes.ARMOR, 2.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.7)
                .add(Attributes.FOLLOW_RANGE, 24.0)
                .add(Attributes.STEP_HEIGHT, 1.1);
    }

    /** Moose do not root. */
    @Override
    protected boolean roots() {
        return false;
    }

    @Override
    public float sensitivity() {
        // Well below the grouse's 1.3 and the hare's 1.4.
        return 0.60f;
    }

    @Override
    public double fleeSpeed() {
        return 1.4d;
    }

    @Override
    public TrackSpecies trackSpecies() {
        // Moose share the deer track species rather than having their own.
        return TrackSpecies.DEER;
    }

    @Override
    public float getVoicePitch() {
        // Pitch falls in [0.55, 0.65), deeper than the mallard's [0.75, 0.85).
        return 0.55f + this.random.nextFloat() * 0.1f;
    }

    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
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
