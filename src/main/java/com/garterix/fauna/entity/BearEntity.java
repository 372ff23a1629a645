/*
 * A bear mob built on the polar bear that adds winter hibernation at a den, shoreline fishing,
 * carcass scavenging and extra reasons to attack players. Every 20 server ticks, tick() raises
 * hunger, fills in a missing den, keeps the synced hibernating flag in line with the hibernate
 * goal, and wakes the bear when a survival player stands close. wake() starts a woken countdown
 * and adds an attack-damage modifier; tick() removes the modifier when the countdown runs out.
 * Hunger is shared by fishing, scavenging and bites, and the save methods keep den, hibernation,
 * woken ticks and hunger across reloads.
 */
package com.garterix.fauna.entity;

import com.garterix.core.BR;
import com.garterix.core.data.BRTags;
import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.FaunaEntities;
import com.garterix.fauna.FaunaSounds;
import com.garterix.fauna.FaunaTriggers;
import com.garterix.fauna.ai.ScavengeGoal;
import com.garterix.fauna.ai.Scavenger;
import com.garterix.fauna.spawn.SeasonalSpawns;
import com.garterix.food.butcher.CarcassBlockEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.ResetUniversalAngerTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * A bear built on {@link PolarBear}.
 *
 * <ul>
 *   <li><b>Scavenging</b> carcasses when hungry.</li>
 *   <li><b>Winter hibernation</b> in the season system: bears walk to their den and sleep
 *       there. Damage, or a player coming too close, wakes the bear, which then hits harder
 *       for a while.</li>
 *   <li><b>Fishing</b> at nearby shores outside winter.</li>
 *   <li>Players are attacked when the bear is freshly woken, near a cub, or carrying meat.</li>
 * </ul>
 */
public class BearEntity extends PolarBear implements Scavenger
{
    /**
     * Synced so clients can see hibernation. HibernateGoal sets it; wake, the goal's stop and the
     * periodic check in tick clear it.
     */
    private static final EntityDataAccessor<Boolean> DATA_HIBERNATING =
            SynchedEntityData.defineId(BearEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * One id for the woken modifier, so wake, the countdown in tick and loading all add, update or
     * remove the same modifier.
     */
    private static final Identifier WOKEN_ID = BR.id("bear_woken");
    /**
     * 1200 ticks is 60 seconds at the standard 20 ticks per second.
     */
    public static final int WOKEN_TICKS = 1200;
    /**
     * Blocks added on every side of the bear's bounding box when tick looks for players who wake
     * it.
     */
    public static final double WAKE_DISTANCE = 3;

    /**
     * Set at spawn, passed on to bred cubs and filled in lazily by tick; HibernateGoal uses the
     * current position while it is still null.
     */
    @Nullable private BlockPos denPos;
    /**
     * Counts down in tick. While it is above zero the bear counts as woken: it cannot hibernate
     * and targets players within 16 blocks.
     */
    private int wokenTicks;
    /**
     * Kept between 0 and 1. tick adds 1/1200 every 20 ticks, so going from 0.5 to 1 takes 600
     * updates, which is 12000 ticks. A bite removes 0.15 and a catch removes 0.3.
     */
    private float hunger = 0.5F;

    public BearEntity(EntityType<? extends BearEntity> type, Level level)
    {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes()
    {
        return PolarBear.createAttributes()
                .add(Attributes.MAX_HEALTH, 40)
                .add(Attributes.MOVEMENT_SPEED, 0.26D)
                .add(Attributes.ATTACK_DAMAGE, 8)
                .add(Attributes.ARMOR, 6)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8D)
                .add(Attributes.FOLLOW_RANGE, 24);
    }

    @Override
    protected void registerGoals()
    {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new HibernateGoal());
        goalSelector.addGoal(1, new BearMeleeAttackGoal());
        // Cubs panic at any damage that causes panic, adults only at environmental causes.
        goalSelector.addGoal(1, new PanicGoal(this, 2.0D, bear -> bear.isBaby()
                ? DamageTypeTags.PANIC_CAUSES : DamageTypeTags.PANIC_ENVIRONMENTAL_CAUSES));
        goalSelector.addGoal(3, new FishGoal());
        goalSelector.addGoal(4, new FollowParentGoal(this, 1.25D));
        goalSelector.addGoal(5, new ScavengeGoal(this, this, 1.0D));
        goalSelector.addGoal(6, new RandomStrollGoal(this, 0.8D));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 6));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        // Target order: strike back at attackers, then the players picked by shouldAttack, then
        // players the inherited anger logic marks, then clear that anger.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                (target, level) -> shouldAttack(target)));
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                (target, level) -> isAngryAt(target, level)));
        targetSelector.addGoal(4, new ResetUniversalAngerTargetGoal<>(this, false));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder)
    {
        super.defineSynchedData(builder);
        builder.define(DATA_HIBERNATING, false);
    }

    public boolean isHibernating()
    {
        return entityData.get(DATA_HIBERNATING);
    }

    public boolean isWoken()
    {
        return wokenTicks > 0;
    }

    @Nullable
    public BlockPos denPos()
    {
        return denPos;
    }

    /** Player targeting: freshly woken, guarding a nearby cub, or drawn by carried meat. */
    public boolean shouldAttack(LivingEntity target)
    {
        // The checks run in order: woken and within 16 blocks, within 6 blocks while some other
        // cub is within 8 blocks of this bear, or within 12 blocks while carrying meat. For
        // example, a player 10 blocks away holding raw salmon is a target even when the bear has
        // not been woken.
        if (!(target instanceof ServerPlayer player) || player.isCreative() || player.isSpectator()
                || isBaby() || !FaunaConfig.PREDATORS_ENABLED.isTrue()) return false;
        double distance = distanceTo(player);
        if (isWoken() && distance <= 16) return true;
        // The filter leaves out this bear. A cub never gets this far, because the first check
        // already returned false for it.
        if (distance <= 6 && !level().getEntitiesOfClass(BearEntity.class, getBoundingBox().inflate(8),
                bear -> bear != this && bear.isBaby()).isEmpty()) return true;
        return distance <= 12 && carriesMeat(player);
    }

    public static boolean carriesMeat(Player player)
    {
        for (ItemStack stack : player.getInventory().getNonEquipmentItems())
        {
            // Any one matching stack is enough: an item in the raw-meat tag, cod or salmon.
            if (!stack.isEmpty() && (stack.is(BRTags.Items.MEATS_RAW) || stack.is(Items.COD)
                    || stack.is(Items.SALMON))) return true;
        }
        return false;
    }

    public boolean winter()
    {
        SeasonClock.Snapshot season = SeasonClock.at(level());
        // Counts as winter only when the season system is on, so with seasons off the bear never
        // hibernates and can always fish.
        return season.enabled() && season.season() == Season.WINTER;
    }

    /**
     * Wakes the bear: ends hibernation, boosts its attack damage for {@link #WOKEN_TICKS}
     * ticks, roars and turns on the culprit, if any.
     */
    public void wake(@Nullable ServerPlayer culprit)
    {
        // A bear that is already awake with the countdown running is left alone, so more hits
        // during that window neither restart the timer nor roar again. A hibernating bear always
        // gets through this check.
        if (!isHibernating() && wokenTicks > 0) return;
        entityData.set(DATA_HIBERNATING, false);
        wokenTicks = WOKEN_TICKS;
        AttributeInstance attack = getAttribute(Attributes.ATTACK_DAMAGE);
        // ADD_MULTIPLIED_TOTAL with 0.5 multiplies the final value by 1.5, so base damage 8
        // becomes 12. Add-or-update keeps a repeated wake from stacking the bonus.
        if (attack != null) attack.addOrUpdateTransientModifier(new AttributeModifier(WOKEN_ID,
                0.5D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        playSound(FaunaSounds.BEAR_ROAR.get(), 1.5F, 1.0F);
        if (culprit != null)
        {
            // Giving the bear a target also stops HibernateGoal, which needs no target.
            setTarget(culprit);
            FaunaTriggers.BEAR_WOKEN.get().trigger(culprit);
        }
    }

    @Override
    public void tick()
    {
        super.tick();
        if (level().isClientSide()) return;
        // The count only goes down while it is positive, and the modifier is removed once, on the
        // tick it reaches exactly zero.
        if (wokenTicks > 0 && --wokenTicks == 0)
        {
            AttributeInstance attack = getAttribute(Attributes.ATTACK_DAMAGE);
            if (attack != null) attack.removeModifier(WOKEN_ID);
        }
        if (tickCount % 20 == 0)
        {
            // Capped at 1 so hunger cannot grow without limit.
            hunger = Math.min(1, hunger + 1F / 1200F);
            // Covers bears that never went through finalizeSpawn, or that loaded without a saved
            // den.
            if (denPos == null) denPos = blockPosition();
            // The hibernating flag is only kept while the hibernate goal is running to maintain it.
            if (isHibernating() && goalSelector.getAvailableGoals().stream()
                    .noneMatch(goal -> goal.isRunning() && goal.getGoal() instanceof HibernateGoal))
                entityData.set(DATA_HIBERNATING, false);
            // Only the first survival player found wakes the bear and becomes its target; after
            // that wake would return early anyway.
            if (isHibernating())
            {
                for (ServerPlayer player : level().getEntitiesOfClass(ServerPlayer.class,
                        getBoundingBox().inflate(WAKE_DISTANCE), p -> !p.isSpectator() && !p.isCreative()))
                {
                    wake(player);
                    break;
                }
            }
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage)
    {
        boolean hurt = super.hurtServer(level, source, damage);
        // Only damage that actually landed wakes the bear. Damage not caused by a server player
        // wakes it without a target.
        if (hurt && isHibernating()) wake(source.getEntity() instanceof ServerPlayer player ? player : null);
        return hurt;
    }

    @Override
    public int biteInterval()
    {
        return 600;
    }

    @Override
    public double scavengeRange()
    {
        return 32;
    }

    @Override
    public boolean canScavenge()
    {
        // A bear at hunger 0.4 drops to 0.25 after one bite and stops scavenging. Getting back
        // above 0.3 needs about 60 updates, roughly 1200 ticks.
        return !isHibernating() && hunger > 0.3F && !isBaby();
    }

    @Override
    public void onBite(CarcassBlockEntity carcass, BlockPos pos)
    {
        carcass.scavenge();
        hunger = Math.max(0, hunger - 0.15F);
        playSound(FaunaSounds.BEAR_GRUNT.get(), 1.0F, 1.0F);
    }

    @Override
    public boolean canFallInLove()
    {
        if (FaunaConfig.SEASONAL_BREEDING.isTrue())
        {
            SeasonClock.Snapshot season = SeasonClock.at(level());
            // With seasonal breeding on and seasons enabled, bears can only fall in love in
            // spring; in every other case the base rule decides.
            if (season.enabled() && season.season() != Season.SPRING) return false;
        }
        return super.canFallInLove();
    }

    @Override
    @Nullable
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner)
    {
        BearEntity cub = FaunaEntities.BEAR.get().create(level, EntitySpawnReason.BREEDING);
        // The cub shares its parent's den. It will not hibernate there until it is grown, because
        // HibernateGoal refuses cubs.
        if (cub != null) cub.denPos = denPos;
        return cub;
    }

    @Override
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason reason, @Nullable SpawnGroupData groupData)
    {
        // The spawn position becomes the den before the base class finishes setting up the bear.
        denPos = blockPosition();
        return super.finalizeSpawn(level, difficulty, reason, groupData);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output)
    {
        super.addAdditionalSaveData(output);
        // The den is written only when it is known; loading then leaves it null and tick fills it
        // in.
        if (denPos != null) output.store("den", BlockPos.CODEC, denPos);
        output.putBoolean("hibernating", isHibernating());
        output.putInt("woken", wokenTicks);
        output.putFloat("hunger", hunger);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input)
    {
        super.readAdditionalSaveData(input);
        denPos = input.read("den", BlockPos.CODEC).orElse(null);
        entityData.set(DATA_HIBERNATING, input.getBooleanOr("hibernating", false));
        wokenTicks = input.getIntOr("woken", 0);
        hunger = input.getFloatOr("hunger", 0.5F);
        AttributeInstance attack = getAttribute(Attributes.ATTACK_DAMAGE);
        // Transient modifiers are not stored with the attributes, so a bear saved while woken gets
        // its bonus again for the ticks it has left.
        if (wokenTicks > 0 && attack != null) attack.addOrUpdateTransientModifier(new AttributeModifier(
                WOKEN_ID, 0.5D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    public static boolean checkSpawnRules(EntityType<? extends BearEntity> type, LevelAccessor level,
            EntitySpawnReason reason, BlockPos pos, RandomSource random)
    {
        // Config switches come first, then a random roll: a spawn weight of 0.25 passes about a
        // quarter of the time, and any weight of 1 or more always passes. Vanilla animal rules and
        // seasonal rules must then also allow the spawn.
        if (!FaunaConfig.NEW_SPECIES.isTrue() || !FaunaConfig.PREDATORS_ENABLED.isTrue()
                || random.nextDouble() >= Math.min(1, FaunaConfig.SPAWN_WEIGHT.getDouble())) return false;
        return Animal.checkAnimalSpawnRules(type, level, reason, pos, random)
                && SeasonalSpawns.allow(type, level, pos, random);
    }

    /** Hibernation: in winter the bear walks back to its den and sleeps there. */
    private final class HibernateGoal extends Goal
    {
        /**
         * Starts at 0, so the first tick out of range plans a path at once; after that it plans
         * again every 40 ticks.
         */
        private int repath;

        HibernateGoal()
        {
            // Holding MOVE, LOOK and JUMP keeps goals with a higher priority number, such as
            // fishing or strolling, from starting while the bear is hibernating.
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP, Flag.TARGET));
        }

        @Override
        public boolean canUse()
        {
            // Keeps being checked while the goal runs, so winter ending, a wake, a new target or
            // entering water ends hibernation through stop.
            return winter() && !isWoken() && getTarget() == null && !isBaby() && !isInWater();
        }

        @Override
        public boolean canContinueToUse()
        {
            return canUse();
        }

        @Override
        public void tick()
        {
            BlockPos den = denPos != null ? denPos : blockPosition();
            // Measured to the centre of the den block. Farther than 4 blocks, the bear walks back;
            // within 4, it lies down.
            double distance = Math.sqrt(distanceToSqr(den.getX() + 0.5, den.getY(), den.getZ() + 0.5));
            if (distance > 4)
            {
                // If the bear is pushed out of range, it stops counting as hibernating until it is
                // back.
                if (isHibernating()) entityData.set(DATA_HIBERNATING, false);
                if (--repath <= 0)
                {
                    repath = 40;
                    getNavigation().moveTo(den.getX() + 0.5, den.getY(), den.getZ() + 0.5, 0.8D);
                }
            }
            else if (!isHibernating())
            {
                getNavigation().stop();
                // Drops out of the reared pose so it does not sleep standing.
                setStanding(false);
                entityData.set(DATA_HIBERNATING, true);
            }
        }

        @Override
        public void stop()
        {
            entityData.set(DATA_HIBERNATING, false);
            getNavigation().stop();
        }
    }

    /** Melee attack that rears up and roars shortly before each strike. */
    private final class BearMeleeAttackGoal extends MeleeAttackGoal
    {
        BearMeleeAttackGoal()
        {
            // Speed 1.25, and the bear keeps chasing its target even when it cannot see it.
            super(BearEntity.this, 1.25D, true);
        }

        @Override
        protected void checkAndPerformAttack(LivingEntity target)
        {
            // In reach with the cooldown done: strike, reset the cooldown and drop out of the
            // reared pose.
            if (canPerformAttack(target))
            {
                resetAttackCooldown();
                mob.doHurtTarget((net.minecraft.server.level.ServerLevel) mob.level(), target);
                setStanding(false);
            }
            else if (mob.distanceToSqr(target) < (target.getBbWidth() + 3)
                    * (target.getBbWidth() + 3))
            {
                // Close but out of reach: a finished cooldown is restarted instead of used. During
                // the last 10 ticks before it ends, the bear rears and plays the roar on every
                // tick.
                if (isTimeToAttack())
                {
                    BearEntity.this.setStanding(false);
                    resetAttackCooldown();
                }
                if (getTicksUntilNextAttack() <= 10)
                {
                    BearEntity.this.setStanding(true);
                    BearEntity.this.playSound(FaunaSounds.BEAR_ROAR.get(), 1.0F, 1.1F);
                }
            }
            else
            {
                // While the target is farther away the cooldown keeps resetting, so a full
                // wind-up, with the rear and roar, always comes before the first strike.
                resetAttackCooldown();
                BearEntity.this.setStanding(false);
            }
        }

        @Override
        public void stop()
        {
            // Makes sure the bear is not left reared when the attack ends.
            BearEntity.this.setStanding(false);
            super.stop();
        }
    }

    /** A hungry bear walks to a nearby shore and fishes there for a while. */
    private final class FishGoal extends Goal
    {
        /**
         * The air block above a solid bank that borders surface water; null when the bear is not
         * fishing.
         */
        @Nullable private BlockPos shore;
        /**
         * Counts down from 200 once the bear is at the shore. The catch happens at 100, and at 0
         * the goal ends.
         */
        private int fishing;

        FishGoal()
        {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse()
        {
            // Only outside winter, for adults with no target and hunger of at least 0.4, and then
            // only on a 1 in 600 roll each time it is checked.
            if (winter() || isBaby() || getTarget() != null || hunger < 0.4F
                    || random.nextInt(600) != 0) return false;
            BlockPos origin = blockPosition();
            // Checks a 13 by 3 by 13 box, 507 positions, and takes the first shore found in
            // iteration order.
            for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-6, -1, -6), origin.offset(6, 1, 6)))
            {
                if (level().getFluidState(pos).is(Fluids.WATER)
                        && level().getBlockState(pos.above()).isAir())
                {
                    for (Direction direction : Direction.Plane.HORIZONTAL)
                    {
                        BlockPos bank = pos.relative(direction);
                        if (level().getBlockState(bank).isSolid()
                                && level().getBlockState(bank.above()).isAir())
                        {
                            // Made immutable because betweenClosed hands out one reused mutable
                            // position.
                            shore = bank.above().immutable();
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        @Override
        public boolean canContinueToUse()
        {
            // Keeps going while fishing or while still walking. If the path ends short of the
            // shore before fishing starts, the goal stops.
            return shore != null && getTarget() == null && (fishing > 0 || !getNavigation().isDone());
        }

        @Override
        public void start()
        {
            fishing = 0;
            if (shore != null) getNavigation().moveTo(
                    shore.getX() + 0.5, shore.getY(), shore.getZ() + 0.5, 0.9D);
        }

        @Override
        public void tick()
        {
            if (shore == null) return;
            // A squared distance under 6 means the bear is within about 2.45 blocks of the shore.
            if (getNavigation().isDone() && fishing == 0
                    && distanceToSqr(shore.getX() + 0.5, shore.getY(), shore.getZ() + 0.5) < 6)
            {
                fishing = 200;
            }
            if (fishing > 0)
            {
                fishing--;
                // Looks at the middle height of the bank block, slightly below the shore position.
                getLookControl().setLookAt(shore.getX() + 0.5, shore.getY() - 0.5, shore.getZ() + 0.5);
                if (fishing == 100)
                {
                    playSound(SoundEvents.GENERIC_SPLASH, 0.8F, 1.0F);
                    hunger = Math.max(0, hunger - 0.3F);
                }
                // Clearing the shore makes canContinueToUse false, which ends the goal.
                if (fishing == 0) shore = null;
            }
        }

        @Override
        public void stop()
        {
            // Clears both fields so a stopped goal can pick a fresh shore next time.
            shore = null;
            fishing = 0;
        }
    }
}
