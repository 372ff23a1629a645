/*
 * A rabbit-based prey mob that swaps the rabbit's goals for its own list, with FleeThreatGoal
 * reading the shared fear brain for fast, zigzagging escapes. Each server tick runs perception and
 * counts the wound timer down; there is no lure or flush. Breeding on bait can be restricted to
 * spring, offspring are always hares, and the wound timer and fear state are saved with the
 * entity.
 */
package com.garterix.fauna.entity;

import com.garterix.core.data.BRTags;
import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.FaunaEntities;
import com.garterix.fauna.FaunaSounds;
import com.garterix.fauna.ai.FearBrain;
import com.garterix.fauna.ai.FearState;
import com.garterix.fauna.ai.FleeThreatGoal;
import com.garterix.fauna.ai.PerceptionTicker;
import com.garterix.fauna.ai.Prey;
import com.garterix.fauna.tracks.TrackSpecies;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.ClimbOnTopOfPowderSnowGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Hare. Extends {@link Rabbit} but replaces its goals with its own set, fleeing
 * through {@link FleeThreatGoal}. Breeds on and is tempted by {@link BRTags.Items#BAIT}.
 */
public class HareEntity extends Rabbit implements Prey {

    /** Speed while fleeing. */
    public static final double FLEE_SPEED = 2.2d;

    /**
     * Fear state machine shared with FleeThreatGoal and perception through fearBrain(), fed by
     * onAlarm and persisted in save data; fearState() exposes its current state.
     */
    private final FearBrain fearBrain = new FearBrain();

    /**
     * Ticks left of the wounded state, decremented once per server tick.
     */
    private int woundedTicks;

    public HareEntity(EntityType<? extends HareEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Rabbit.createAttributes()
                .add(Attributes.MAX_HEALTH, 6.0)
                .add(Attributes.MOVEMENT_SPEED, 0.35);
    }

    /**
     * super.registerGoals is not called, so none of Rabbit's own goals are added and only this
     * list runs. FloatGoal and the powder-snow climb share priority 1.
     */
    @Override
    protected void registerGoals() {
        // No vanilla AvoidEntityGoal — FleeThreatGoal handles fleeing.
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(1, new ClimbOnTopOfPowderSnowGoal(this, this.level()));
        this.goalSelector.addGoal(2, new FleeThreatGoal<>(this));
        this.goalSelector.addGoal(3, new BreedGoal(this, 0.8));
        // Tempts with the bait tag, the same tag isFood accepts for breeding.
        this.goalSelector.addGoal(4, new TemptGoal(this, 1.0, stack -> stack.is(BRTags.Items.BAIT), false));
        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.6));
        this.goalSelector.addGoal(11, new LookAtPlayerGoal(this, Player.class, 10.0f));
    }

    @Override
    public FearBrain fearBrain() {
        return fearBrain;
    }

    @Override
    public float sensitivity() {
        return 1.4f;
    }

    @Override
    public double sightRange() {
        return 16.0d;
    }

    /** See {@link #FLEE_SPEED}. */
    @Override
    public double fleeSpeed() {
        return FLEE_SPEED;
    }

    /** Hares zigzag when fleeing. */
    @Override
    public boolean zigzag() {
        return true;
    }

    @Override
    public TrackSpecies trackSpecies() {
        return TrackSpecies.HARE;
    }

    @Override
    public boolean isWounded() {
        return woundedTicks > 0;
    }

    @Override
    public void onAlarm(Vec3 source) {
        fearBrain.alert(source);
    }

    @Override
    public PathfinderMob asMob() {
        return this;
    }

    /** Wound by {@code ticks} — bump the wounded counter to at least this length. Never shortens. */
    public void wound(int ticks) {
        // For example, with 20 left, wound(5) keeps 20 and wound(40) sets 40.
        this.woundedTicks = Math.max(this.woundedTicks, ticks);
    }

    public FearState fearState() {
        return fearBrain.state();
    }

    @Override
    public void tick() {
        super.tick();
        // Perception and the wound countdown only run on the server side.
        if (level().isClientSide()) return;

        PerceptionTicker.tick(this);

        if (woundedTicks > 0) woundedTicks--;
    }

    @Override
    public boolean canFallInLove() {
        // With seasonal breeding configured and the season clock enabled, any season other than
        // SPRING refuses love mode; otherwise Rabbit's rules apply.
        if (FaunaConfig.SEASONAL_BREEDING.isTrue()) {
            SeasonClock.Snapshot season = SeasonClock.at(this.level());
            if (season.enabled() && season.season() != Season.SPRING) {
                return false;
            }
        }
        return super.canFallInLove();
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(BRTags.Items.BAIT);
    }

    @Override
    public @Nullable Rabbit getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // The child comes from the registered hare type rather than from either parent, and is
        // null if creation returns null.
        return FaunaEntities.HARE.get().create(level, EntitySpawnReason.BREEDING);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Rabbit's own data is written first by super; these keys add the wound timer and the fear
        // brain's state and timer.
        output.putInt("wounded", this.woundedTicks);
        output.putInt("fear_state", fearBrain.saveState());
        output.putInt("fear_timer", fearBrain.timer());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Absent keys load as unwounded, with fear values of 0 and 0.
        this.woundedTicks = input.getIntOr("wounded", 0);
        fearBrain.load(input.getIntOr("fear_state", 0), input.getIntOr("fear_timer", 0));
    }

    /** Spawns only with new species enabled, scaled by the spawn weight, under the animal rules. */
    public static boolean checkSpawnRules(
            EntityType<? extends Animal> type,
            LevelAccessor level,
            EntitySpawnReason reason,
            BlockPos pos,
            RandomSource random) {
        if (!FaunaConfig.NEW_SPECIES.isTrue()) return false;
        if (random.nextDouble() >= Math.min(1.0, FaunaConfig.SPAWN_WEIGHT.getDouble())) return false;
        // Unlike the grouse, no seasonal spawn check follows the animal rules; a weight of 0.5
        // lets about half of attempts reach them.
        return Animal.checkAnimalSpawnRules(type, level, reason, pos, random);
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        // Dedicated hare squeal.
        return FaunaSounds.HARE_SQUEAL.get();
    }

}
