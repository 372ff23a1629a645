package com.garterix.fauna.entity;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Lynx — a {@link WildWolfEntity} variant: the same hunting, scavenging and retreat AI, a
 * lighter and quicker body, and the vanilla ocelot's sounds. It only pairs with another lynx
 * (see {@link WildWolfEntity#canMate}).
 */
public class LynxEntity extends WildWolfEntity {

    private static SoundEvent vanilla(final String path) {
        // Ids in the default minecraft namespace, such as "entity.ocelot.hurt".
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(path));
    }

    /**
     * Built from vanilla ids, so the lynx uses the base game's ocelot sounds.
     */
    private static final SoundEvent VANILLA_AMBIENT = vanilla("entity.ocelot.ambient");
    private static final SoundEvent VANILLA_HURT = vanilla("entity.ocelot.hurt");
    private static final SoundEvent VANILLA_DEATH = vanilla("entity.ocelot.death");

    public LynxEntity(final EntityType<? extends LynxEntity> type, final Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the wolf's attributes. Only health 14, speed 0.34, attack 4 and follow range
        // 24 are replaced; the rest stay as the wolf's.
        return Wolf.createAttributes().add(Attributes.MAX_HEALTH, 14.0).add(Attributes.MOVEMENT_SPEED, 0.34)
                .add(Attributes.ATTACK_DAMAGE, 4.0).add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        // These never return null, so a lynx always has ambient, hurt and death sounds.
        return VANILLA_AMBIENT;
    }

    @Nullable
    @Override
    protected SoundEvent getHurtSound(final DamageSource source) {
        return VANILLA_HURT;
    }

    @Nullable
    @Override
    protected SoundEvent getDeathSound() {
        return VANILLA_DEATH;
    }
}
