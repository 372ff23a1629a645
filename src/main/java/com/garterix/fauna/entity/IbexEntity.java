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
 * Ibex — a {@link DeerEntity} variant of the mountains: lighter, sure-footed on ledges, leaves
 * goat tracks and uses the vanilla goat's sounds. Herd, fear and sex logic are the deer's.
 */
public class IbexEntity extends DeerEntity {

	private static SoundEvent vanilla(String path) {
		// Ids in the default minecraft namespace, such as "entity.goat.hurt".
		return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(path));
	}

	/**
	 * Built from vanilla ids, so the ibex uses the base game's goat sounds.
	 */
	private static final SoundEvent VANILLA_AMBIENT = vanilla("entity.goat.ambient");
	private static final SoundEvent VANILLA_HURT = vanilla("entity.goat.hurt");
	private static final SoundEvent VANILLA_DEATH = vanilla("entity.goat.death");

	/**
	 * The MAX_HEALTH attribute in createAttributes is 16.0, equal to FEMALE_HEALTH. Keep the two
	 * in step.
	 */
	public static final float MALE_HEALTH = 22.0F;
	public static final float FEMALE_HEALTH = 16.0F;

	public IbexEntity(EntityType<? extends IbexEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected float maleHealth() {
		return MALE_HEALTH;
	}

	@Override
	protected float femaleHealth() {
		return FEMALE_HEALTH;
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Step height 1.1 lets it climb one-block ledges without jumping.
		return Animal.createAnimalAttributes()
				.add(Attributes.MAX_HEALTH, 16.0)
				.add(Attributes.MOVEMENT_SPEED, 0.3)
				.add(Attributes.FOLLOW_RANGE, 32.0)
				.add(Attributes.STEP_HEIGHT, 1.1);
	}

	/** Watches the slopes below from far off. */
	@Override
	public double sightRange() {
		// A leader sees 20% further: 32 × 1.2 = 38.4 blocks, against 32 for the others.
		return isLeader() ? 32.0 * 1.2 : 32.0;
	}

	@Override
	public TrackSpecies trackSpecies() {
		return TrackSpecies.GOAT;
	}

	@Nullable
	@Override
	protected SoundEvent getAmbientSound() {
		// These never return null, so an ibex always has ambient, hurt and death sounds.
		return VANILLA_AMBIENT;
	}

	@Nullable
	@Override
	protected SoundEvent getHurtSound(DamageSource damageSource) {
		return VANILLA_HURT;
	}

	@Nullable
	@Override
	protected SoundEvent getDeathSound() {
		return VANILLA_DEATH;
	}

}
