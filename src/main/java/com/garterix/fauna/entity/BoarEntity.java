/*
 * Runs a wild boar mob that flees threats, sometimes turns to charge a nearby player, roots grass
 * into coarse dirt, and breeds only in spring when seasonal breeding is on. Each server tick
 * counts down the wound and charge timers and runs PerceptionTicker; once a second, a fleeing
 * adult whose threat is close, or any fleeing wounded adult, sets a player as its target. The
 * priority-1 MeleeAttackGoal then attacks that target, and doHurtTarget adds knockback and
 * slowness and shortens the charge. Entity event 4 mirrors the attack animation timer on clients.
 * Wound time, sex, fear state and migration progress are saved and restored together.
 */
package com.garterix.fauna.entity;

import com.garterix.core.data.BRTags;
import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.FaunaSounds;
import com.garterix.fauna.ai.FearBrain;
import com.garterix.fauna.ai.FearState;
import com.garterix.fauna.ai.FleeThreatGoal;
import com.garterix.fauna.ai.HerdCohesionGoal;
import com.garterix.fauna.ai.MigrationGoal;
import com.garterix.fauna.ai.PerceptionTicker;
import com.garterix.fauna.ai.Prey;
import com.garterix.fauna.spawn.SeasonalSpawns;
import com.garterix.fauna.tracks.TrackSpecies;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Wild boar. Roots in grass, flees from threats and occasionally charges.
 */
public class BoarEntity extends Animal implements Prey {

    /**
     * Distance in blocks between the boar and its fear brain's threat position within which a
     * fleeing boar charges even when unwounded.
     */
    public static final double CHARGE_DISTANCE = 6.0D;
    /**
     * 160 ticks, which is eight seconds at twenty ticks per second; tick() counts it down once per
     * server tick.
     */
    public static final int CHARGE_TICKS = 8 * 20;

    private final FearBrain fearBrain = new FearBrain();
    /**
     * Created lazily by migration(), so registerGoals and the save and load methods all use one
     * MigrationGoal, whichever of them asks first.
     */
    private MigrationGoal migrationInstance;
    /**
     * Server-side countdown of remaining wounded ticks. While above zero, a fleeing boar may
     * charge from any distance.
     */
    private int woundedTicks;
    /**
     * Above zero while a charge is running. When it reaches zero, tick() clears the target.
     */
    private int chargeTicks;
    /**
     * Counted down on both client and server. It is set to 10 by a landed hit or by rooting, and
     * event byte 4 sets the same value on clients.
     */
    private int attackAnimationRemainingTicks;

    private MigrationGoal migration() {
        if (migrationInstance == null) {
            migrationInstance = new MigrationGoal(this, 1.0D);
        }
        return migrationInstance;
    }

    public BoarEntity(EntityType<? extends BoarEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Synced to clients and false by default. Spawn and breeding each pick the real value at
     * random.
     */
    private static final EntityDataAccessor<Boolean> DATA_SEX = SynchedEntityData.defineId(BoarEntity.class,
            EntityDataSerializers.BOOLEAN);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_SEX, false);
    }

    public boolean isMale() {
        return this.entityData.get(DATA_SEX);
    }

    public void setMale(boolean male) {
        this.entityData.set(DATA_SEX, male);
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                                  EntitySpawnReason reason, @Nullable SpawnGroupData groupData) {
        // Picks male or female with even odds for every naturally or command-spawned boar.
        this.setMale(level.getRandom().nextBoolean());
        return super.finalizeSpawn(level, difficulty, reason, groupData);
    }

    /** Whether this animal roots up grass. */
    protected boolean roots() {
        // RootingGoal checks this before it starts, so a subclass can return false to turn rooting
        // off.
        return true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.ARMOR, 4.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.4D)
                .add(Attributes.FOLLOW_RANGE, 24.0D);
    }

    @Override
    protected void registerGoals() {
        // A lower number means higher priority. Melee sits above fleeing, so once tick() sets a
        // target during a charge, attacking wins over running away.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.8D, true));
        this.goalSelector.addGoal(2, new FleeThreatGoal<>(this));
        this.goalSelector.addGoal(3, this.migration());
        this.goalSelector.addGoal(4, new BreedGoal(this, 1.0D));
        // Uses the same bait tag as isFood, so the item that lures a boar is also the item that
        // breeds it.
        this.goalSelector.addGoal(5, new TemptGoal(this, 1.1D, stack -> stack.is(BRTags.Items.BAIT), false));
        // Passes the runtime class, so a subclass herds only with its own kind.
        this.goalSelector.addGoal(6, new HerdCohesionGoal(this, this.getClass(), 1.0D));
        this.goalSelector.addGoal(7, new RootingGoal());
        this.goalSelector.addGoal(8, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(10, new RandomLookAroundGoal(this));
    }

    @Override
    public FearBrain fearBrain() {
        return this.fearBrain;
    }

    @Override
    public float sensitivity() {
        return 0.8F;
    }

    @Override
    public double sightRange() {
        // Blocks; handed to the shared prey perception code through the Prey interface.
        return 20.0D;
    }

    @Override
    public double fleeSpeed() {
        return 1.5D;
    }

    @Override
    public boolean zigzag() {
        return false; // boars run in straight lines
    }

    @Override
    public TrackSpecies trackSpecies() {
        return TrackSpecies.BOAR;
    }

    @Override
    public boolean isWounded() {
        return this.woundedTicks > 0;
    }

    @Override
    public void onAlarm(Vec3 source) {
        // Alarms pass straight to the fear brain, which also drives the charge check and the
        // rooting gate.
        this.fearBrain.alert(source);
    }

    @Override
    public PathfinderMob asMob() {
        return this;
    }

    /** Keeps the boar wounded for at least the given number of ticks. */
    public void wound(int ticks) {
        // Keeps the longer of the two timers. With 100 ticks left, wound(40) leaves 100, and
        // wound(150) raises it to 150.
        this.woundedTicks = Math.max(this.woundedTicks, ticks);
    }

    public boolean isCharging() {
        return this.chargeTicks > 0;
    }

    public int attackAnimationRemainingTicks() {
        return this.attackAnimationRemainingTicks;
    }

    @Override
    public void tick() {
        super.tick();

        // Placed before the client-side return so the animation timer runs down on both sides.
        if (this.attackAnimationRemainingTicks > 0) {
            this.attackAnimationRemainingTicks--;
        }

        if (this.level().isClientSide()) {
            return;
        }

        // Perception runs only on the server, and it runs before the charge check reads the fear
        // state.
        PerceptionTicker.tick(this);
        if (this.woundedTicks > 0) {
            this.woundedTicks--;
        }
        if (this.chargeTicks > 0) {
            // Clears the target only on the tick the counter drops from 1 to 0, which ends the
            // melee goal's chase.
            if (--this.chargeTicks == 0) {
                this.setTarget(null);
            }
        }

        // Perception-gated charge: only a fleeing adult with the threat close (or a wounded boar)
        // turns on a nearby player.
        if (this.tickCount % 20 == 0 && this.chargeTicks == 0
                && this.fearBrain.state() == FearState.FLEE && !this.isBaby()) {
            // The check runs once every 20 ticks and never while a charge is running. A threat 5
            // blocks away is within 6.0 and triggers a charge; one 10 blocks away triggers only
            // while the boar is wounded.
            Vec3 threat = this.fearBrain.threatPos();
            if (threat != null && (this.position().distanceTo(threat) <= CHARGE_DISTANCE || this.isWounded())) {
                // Searches an area 8 blocks wider on each side than the boar's box and leaves out
                // creative and spectator players. It picks the first player the query returns, not
                // necessarily the closest one.
                List<Player> players = this.level().getEntitiesOfClass(Player.class,
                        this.getBoundingBox().inflate(8.0D),
                        p -> !p.isCreative() && !p.isSpectator());
                if (!players.isEmpty()) {
                    this.setTarget(players.get(0));
                    this.chargeTicks = CHARGE_TICKS;
                    this.playSound(FaunaSounds.BOAR_CHARGE.get(), 1.2F, 1.0F);
                    // Calms the fear brain as the boar turns from fleeing to attacking.
                    this.fearBrain.calm();
                }
            }
        }
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hit = super.doHurtTarget(level, target);
        if (hit) {
            // Starts the 10-tick attack animation on the server, and event byte 4 tells clients to
            // do the same.
            this.attackAnimationRemainingTicks = 10;
            level.broadcastEntityEvent(this, (byte) 4);
            // Pushes the target 1.2 along the horizontal direction from the boar to the target,
            // plus a fixed upward push of 0.35.
            Vec3 push = target.position().subtract(this.position()).normalize().scale(1.2D);
            target.push(push.x, 0.35D, push.z);
            if (target instanceof LivingEntity living) {
                // Slowness amplifier 4 for 20 ticks, which is one second.
                living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 20, 4));
            }
            if (target instanceof ServerPlayer) {
                // A hit on a player cuts the rest of the charge to at most 40 ticks. With 150 left
                // it drops to 40; with 25 left it stays 25.
                this.chargeTicks = Math.min(this.chargeTicks, 40);
            }
        }
        return hit;
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Client half of event 4. Other event ids still go to the parent handler.
        if (id == 4) {
            this.attackAnimationRemainingTicks = 10;
        } else {
            super.handleEntityEvent(id);
        }
    }

    /** Boars only breed in spring when seasonal breeding is on. */
    @Override
    public boolean canFallInLove() {
        // With seasonal breeding on and the season clock enabled, any season other than spring
        // blocks breeding. If either is off, the parent rules decide.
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
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // Creates the boar's own entity type, so a subclass breeds its own kind, and gives the
        // young a random sex.
        AgeableMob young = (AgeableMob) this.getType().create(level, EntitySpawnReason.BREEDING);
        if (young instanceof BoarEntity boar) {
            boar.setMale(level.getRandom().nextBoolean());
        }
        return young;
    }

    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        return FaunaSounds.BOAR_AMBIENT.get();
    }

    @Override
    protected @Nullable SoundEvent getHurtSound(DamageSource source) {
        return FaunaSounds.BOAR_HURT.get();
    }

    @Override
    protected @Nullable SoundEvent getDeathSound() {
        return FaunaSounds.BOAR_DEATH.get();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("wounded", this.woundedTicks);
        output.putBoolean("male", this.isMale());
        // Fear state is stored as the int from saveState, along with its timer, so a boar reloads
        // mid-flee.
        output.putInt("fear_state", this.fearBrain.saveState());
        output.putInt("fear_timer", this.fearBrain.timer());
        output.putInt("migration_failed_days", this.migration().failedDays());
        output.putLong("migration_day", this.migration().lastEvaluatedDay());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Missing keys fall back to no wound, female, fear state 0 with timer 0, and no failed
        // migration days with day -1.
        this.woundedTicks = input.getIntOr("wounded", 0);
        this.setMale(input.getBooleanOr("male", false));
        this.fearBrain.load(input.getIntOr("fear_state", 0), input.getIntOr("fear_timer", 0));
        this.migration().load(input.getIntOr("migration_failed_days", 0), input.getLongOr("migration_day", -1L));
    }

    /** Spawn gate — see {@link FaunaConfig#NEW_SPECIES}. */
    public static boolean checkSpawnRules(EntityType<? extends Animal> type, LevelAccessor level, EntitySpawnReason reason,
                                          BlockPos pos, RandomSource random) {
        // Gates run in order: species switch, then a random roll, then vanilla animal rules, then
        // seasonal rules.
        if (!FaunaConfig.NEW_SPECIES.isTrue()) {
            return false;
        }
        // Spawn weight is capped at 1. A weight of 0.25 passes about a quarter of rolls, and 1 or
        // more always passes.
        if (random.nextDouble() >= Math.min(1.0D, FaunaConfig.SPAWN_WEIGHT.getDouble())) {
            return false;
        }
        return Animal.checkAnimalSpawnRules(type, level, reason, pos, random)
                && SeasonalSpawns.allow(type, level, pos, random);
    }

    /** Occasionally roots in the ground; converts grass to coarse dirt. */
    private final class RootingGoal extends Goal {
        /**
         * Countdown from 60 while rooting; the goal stops when it reaches zero.
         */
        private int ticks;

        RootingGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // The boar must have no target, be calm, have finished its path and stand on a grass
            // block. Even then only 1 in 200 checks succeed, so rooting stays rare.
            return roots() && BoarEntity.this.getTarget() == null
                    && BoarEntity.this.fearBrain.state() == FearState.CALM
                    && BoarEntity.this.getNavigation().isDone()
                    && BoarEntity.this.random.nextInt(200) == 0
                    && BoarEntity.this.level().getBlockState(BoarEntity.this.blockPosition().below()).is(Blocks.GRASS_BLOCK);
        }

        @Override
        public boolean canContinueToUse() {
            // Any new target or change in fear state cuts rooting short, so alarms and charges
            // take over at once.
            return this.ticks > 0 && BoarEntity.this.getTarget() == null && BoarEntity.this.fearBrain.state() == FearState.CALM;
        }

        @Override
        public void start() {
            // Rooting lasts 60 ticks, three seconds, and stops the current path so the boar stays
            // put.
            this.ticks = 60;
            BoarEntity.this.getNavigation().stop();
        }

        @Override
        public void tick() {
            this.ticks--;
            // Fires once, halfway through, when the counter reaches 30.
            if (this.ticks == 30) {
                BoarEntity.this.attackAnimationRemainingTicks = 10;
                if (BoarEntity.this.level() instanceof ServerLevel level) {
                    level.broadcastEntityEvent(BoarEntity.this, (byte) 4);
                    BlockPos below = BoarEntity.this.blockPosition().below();
                    // Checks for grass again because the block may have changed during the first
                    // 30 ticks. Flag 3 updates neighbours and sends the change to clients. Coarse
                    // dirt fails canUse's grass test, so the same block is not rooted twice.
                    if (level.getBlockState(below).is(Blocks.GRASS_BLOCK)) {
                        level.setBlock(below, Blocks.COARSE_DIRT.defaultBlockState(), 3);
                        level.playSound(null, below, SoundType.ROOTED_DIRT.getBreakSound(), SoundSource.NEUTRAL, 0.8F, 0.9F);
                    }
                }
            }
        }

    }
}
