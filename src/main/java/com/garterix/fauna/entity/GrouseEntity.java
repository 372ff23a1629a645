/*
 * A forest bird mob that forages seeds and escapes threats by bursting into flight. Each server
 * tick runs perception, advances the lure, and counts down the wound and flush timers. It also
 * compares the fear brain's state with the previous tick's, so entering FLEE triggers one flush: a
 * launch up and away from the threat, with a sound and feathers. aiStep drives the wing-flap
 * animation fields and slows falling while airborne. Sex, the wound timer and fear state are
 * saved, breeding can be limited to spring, and spawning must pass config, animal and seasonal
 * checks.
 */
package com.garterix.fauna.entity;

import com.garterix.core.data.BRTags;
import com.garterix.core.particle.BRParticles;
import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.FaunaSounds;
import com.garterix.fauna.ai.FearBrain;
import com.garterix.fauna.ai.FearState;
import com.garterix.fauna.ai.FleeThreatGoal;
import com.garterix.fauna.ai.Lurable;
import com.garterix.fauna.ai.LureGoal;
import com.garterix.fauna.ai.PerceptionTicker;
import com.garterix.fauna.ai.Prey;
import com.garterix.fauna.spawn.SeasonalSpawns;
import com.garterix.fauna.tracks.TrackSpecies;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Forest gamebird. Forages seeds, and when it starts fleeing it bursts into a
 * flush flight of {@link #FLUSH_TICKS} with a flush sound and feather particles.
 */
public class GrouseEntity extends Animal implements Prey, Lurable {

    /** Ticks the grouse flies after taking off. */
    public static final int FLUSH_TICKS = 40;

    /** Wing-flap animation state. */
    public float flap;
    public float flapSpeed;
    /**
     * oFlapSpeed and oFlap hold the previous aiStep's flapSpeed and flap, copied before those are
     * updated.
     */
    public float oFlapSpeed;
    public float oFlap;
    /**
     * Flap strength is reset to 1 while airborne or on a flush, then multiplied by 0.9 every
     * aiStep, so after five grounded steps it is about 0.59.
     */
    private float flapping = 1.0f;

    /**
     * Shared fear state: FleeThreatGoal and perception reach it through fearBrain(), alarms feed
     * it positions, tick reads its state to detect a flush, and save and load persist its state
     * and timer.
     */
    private final FearBrain fearBrain = new FearBrain();

    private LureGoal lureGoalInstance;
    /**
     * registerGoals can run from the Mob constructor before this class's field initializers. The
     * goal is therefore built on first use, and because the field has no initializer that instance
     * is kept. lure and tickLure thus drive the same goal the selector runs.
     */
    private LureGoal lureGoal() { if (lureGoalInstance == null) lureGoalInstance = new LureGoal(this, this, 0.9d); return lureGoalInstance; }
    /**
     * Ticks left of the wounded state; counted down once per server tick and only raised by wound.
     */
    private int woundedTicks;
    /** Remaining ticks of the in-flight flush state. */
    private int flushTicks;
    /**
     * Fear state seen on the previous server tick, used to detect the change into FLEE. It is not
     * saved, so a bird loaded while in FLEE flushes on its first tick.
     */
    private FearState lastState = FearState.CALM;

    public GrouseEntity(EntityType<? extends GrouseEntity> type, Level level) {
        super(type, level);
    }

    /** Synced sex flag: true for male, false for female. */
    private static final EntityDataAccessor<Boolean> DATA_SEX =
            SynchedEntityData.defineId(GrouseEntity.class, EntityDataSerializers.BOOLEAN);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Every grouse starts female until finalizeSpawn, breeding or loading sets the flag.
        builder.define(DATA_SEX, false);
    }

    public boolean isMale() {
        return entityData.get(DATA_SEX);
    }

    public void setMale(boolean male) {
        entityData.set(DATA_SEX, male);
    }

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason reason, @Nullable SpawnGroupData groupData) {
        // The sex is a 50/50 roll, made before the superclass finishes spawn setup.
        setMale(level.getRandom().nextBoolean());
        return super.finalizeSpawn(level, difficulty, reason, groupData);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 5.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    /**
     * FloatGoal at 0 outranks even fleeing, so staying afloat in water comes first.
     */
    @Override
    protected void registerGoals() {
        // Fleeing and luring sit above breeding, tempting and wandering.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new FleeThreatGoal<>(this));
        // Registers the same lazily created instance that lure() and tick() use.
        this.goalSelector.addGoal(2, this.lureGoal());
        this.goalSelector.addGoal(3, new BreedGoal(this, 1.0));
        // Uses the same seed tag as isFood, so the item that tempts is also the one that breeds.
        this.goalSelector.addGoal(4, new TemptGoal(this, 1.0, stack -> stack.is(BRTags.Items.SEEDS), false));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0f));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    public FearBrain fearBrain() {
        return fearBrain;
    }

    @Override
    public float sensitivity() {
        return 1.3f;
    }

    @Override
    public double sightRange() {
        return 16.0d;
    }

    @Override
    public double fleeSpeed() {
        return 1.6d;
    }

    /** Bursts straight off -- no zigzag escape. */
    @Override
    public boolean zigzag() {
        return false;
    }

    @Override
    public TrackSpecies trackSpecies() {
        return TrackSpecies.GROUSE;
    }

    @Override
    public boolean isWounded() {
        return woundedTicks > 0;
    }

    /**
     * onAlarm and alarm (below) both forward to the same fear brain call, so either route raises
     * the same alert.
     */
    @Override
    public void onAlarm(Vec3 source) {
        fearBrain.alert(source);
    }

    @Override
    public PathfinderMob asMob() {
        return this;
    }

    /** Draws the bird toward {@code position} for {@code ticks}. */
    @Override
    public void lure(Vec3 position, int ticks) {
        lureGoal().lure(position, ticks);
    }

    @Override
    public void alarm(Vec3 source) {
        fearBrain.alert(source);
    }

    public void wound(int ticks) {
        // Keeps the longer of the current and new durations: with 30 left, wound(10) leaves 30 and
        // wound(50) sets 50.
        this.woundedTicks = Math.max(this.woundedTicks, ticks);
    }

    public boolean isFlushing() {
        return flushTicks > 0;
    }

    /** Drive the wing-flap cycle and slow the fall while airborne. */
    @Override
    public void aiStep() {
        super.aiStep();
        this.oFlap = this.flap;
        this.oFlapSpeed = this.flapSpeed;
        // Airborne adds 1.2 and the clamp caps it at 1 in one step. Grounded subtracts 0.3, so 1
        // falls to 0.7, 0.4, 0.1 and then 0.
        this.flapSpeed += (this.onGround() ? -1.0f : 4.0f) * 0.3f;
        this.flapSpeed = Mth.clamp(this.flapSpeed, 0.0f, 1.0f);
        if (!this.onGround() && this.flapping < 1.0f) this.flapping = 1.0f;
        this.flapping *= 0.9f;
        Vec3 v = this.getDeltaMovement();
        // Each airborne step scales downward speed by 0.6, so -0.5 becomes -0.3; upward motion is
        // left alone.
        if (!this.onGround() && v.y < 0.0) this.setDeltaMovement(v.multiply(1.0, 0.6, 1.0));
        // The flap phase advances by twice the current strength, so it slows as flapping decays on
        // the ground.
        this.flap += this.flapping * 2.0f;
    }

    @Override
    public void tick() {
        super.tick();
        // Perception, the timers and the flush only run on the server side.
        if (level().isClientSide()) return;
        PerceptionTicker.tick(this);
        lureGoal().tickLure();
        if (woundedTicks > 0) woundedTicks--;
        if (flushTicks > 0) {
            flushTicks--;
            // Zeroes the accumulated fall distance on each of the 40 flush ticks.
            this.fallDistance = 0.0;
        }
        // Flush once on entering FLEE.
        FearState state = fearBrain.state();
        // Staying in FLEE across ticks does not relaunch; the bird must leave FLEE and re-enter it
        // to flush again.
        if (state == FearState.FLEE && lastState != FearState.FLEE) {
            flush();
        }
        lastState = state;
    }

    /** Burst up and away from the threat, with the flush sound and feathers. */
    private void flush() {
        Vec3 threat = fearBrain.threatPos();
        Vec3 away;
        // With no known threat position, picks a random horizontal direction, each component in
        // [-0.5, 0.5).
        if (threat == null) {
            away = new Vec3(random.nextDouble() - 0.5, 0.0, random.nextDouble() - 0.5);
        } else {
            away = position().subtract(threat);
        }
        Vec3 horizontal = new Vec3(away.x, 0.0, away.z);
        // A threat straight above, or at the bird's own spot, leaves almost no horizontal
        // component, so the direction falls back to +X.
        if (horizontal.lengthSqr() < 1.0E-4) horizontal = new Vec3(1.0, 0.0, 0.0);
        // Example: bird at (10,64,10) and threat at (7,64,14) give away (3,0,-4), normalized
        // (0.6,0,-0.8), and a motion of (0.27, 0.60, -0.36).
        horizontal = horizontal.normalize();
        // Shoot forward and up off the ground -- the flush.
        this.setDeltaMovement(horizontal.x * 0.45, 0.60, horizontal.z * 0.45);
        this.needsSync = true;
        // Starts the countdown that tick uses to suppress fall distance; isFlushing stays true
        // until it reaches 0.
        flushTicks = FLUSH_TICKS;
        flapping = 1.0f;
        playSound(FaunaSounds.GROUSE_FLUSH.get(), 1.0f, 1.0f);
        // Six feathers, centred 0.3 above the feet, spread 0.3/0.2/0.3 with speed 0.02.
        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(BRParticles.FEATHER.get(),
                    getX(), getY() + 0.3, getZ(), 6, 0.3, 0.2, 0.3, 0.02);
        }
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource damageSource) {
        // Grouse never take fall damage, whether flushing or not.
        return false;
    }

    @Override
    public boolean canFallInLove() {
        // Only when seasonal breeding is configured and the season clock is enabled does a season
        // other than SPRING block love mode; otherwise the Animal rules decide.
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
        return stack.is(BRTags.Items.SEEDS);
    }

    @Override
    @Nullable
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // create may return null; the instanceof check skips null, and that null is returned as
        // is.
        AgeableMob chick = (AgeableMob) getType().create(level, EntitySpawnReason.BREEDING);
        if (chick instanceof GrouseEntity grouse) {
            // Offspring sex is rolled independently of both parents.
            grouse.setMale(level.getRandom().nextBoolean());
        }
        return chick;
    }

    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        // floorMod maps any clock time, negative included, into 0..23999: 25000 gives 1000 and the
        // call, 26000 gives 2000 and the ambient sound.
        long t = Math.floorMod(this.level().getDefaultClockTime(), 24000L);
        return t < 2000L ? FaunaSounds.GROUSE_CALL.get() : FaunaSounds.GROUSE_AMBIENT.get();
    }

    @Nullable
    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return FaunaSounds.GROUSE_HURT.get();
    }

    @Nullable
    @Override
    protected SoundEvent getDeathSound() {
        return FaunaSounds.GROUSE_DEATH.get();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("male", isMale());
        output.putInt("wounded", this.woundedTicks);
        // The flush timer and lastState are not stored, so a reloaded bird is never mid-flush.
        output.putInt("fear_state", fearBrain.saveState());
        output.putInt("fear_timer", fearBrain.timer());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Missing keys fall back to female, unwounded, and fear values of 0 and 0.
        setMale(input.getBooleanOr("male", false));
        this.woundedTicks = input.getIntOr("wounded", 0);
        fearBrain.load(input.getIntOr("fear_state", 0), input.getIntOr("fear_timer", 0));
    }

    /** Spawns only with new species enabled, scaled by the spawn weight, under the animal and seasonal rules. */
    public static boolean checkSpawnRules(
            EntityType<? extends Animal> type,
            LevelAccessor level,
            EntitySpawnReason reason,
            BlockPos pos,
            RandomSource random) {
        if (!FaunaConfig.NEW_SPECIES.isTrue()) return false;
        // The weight, capped at 1, is a pass chance: 0.25 passes about a quarter of attempts, 1 or
        // more always passes, and 0 or less never does.
        if (random.nextDouble() >= Math.min(1.0, FaunaConfig.SPAWN_WEIGHT.getDouble())) return false;

        // The seasonal check is reached only when the vanilla animal rules pass.
        return Animal.checkAnimalSpawnRules(type, level, reason, pos, random)
                && SeasonalSpawns.allow(type, level, pos, random);
    }
}
