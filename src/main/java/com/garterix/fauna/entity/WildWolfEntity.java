/*
 * Implements a wild pack wolf on top of the vanilla wolf: goals and target rules pick prey through
 * isPrey, and setTarget and hurtServer spread a target to pack members found within 32 blocks.
 * Pack identity comes from finalizeSpawn, where wolves spawned with the same PackGroupData share
 * one pack UUID and the first of them becomes alpha. On the server, tick counts down retreat and
 * howl timers, changes hunger once a second by season, and has a fighting alpha order the whole
 * pack to retreat when the pack's health runs low. Kills and carcass bites lower hunger, and all
 * pack, hunger and timer state is saved with the entity.
 */
package com.garterix.fauna.entity;

import com.garterix.core.BR;
import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.FaunaSounds;
import com.garterix.fauna.ai.HowlGoal;
import com.garterix.fauna.ai.PackFollowGoal;
import com.garterix.fauna.ai.PackRestGoal;
import com.garterix.fauna.ai.PredatorRules;
import com.garterix.fauna.ai.ScavengeGoal;
import com.garterix.fauna.ai.Scavenger;
import com.garterix.fauna.ai.WildWolfTargetGoal;
import com.garterix.food.FoodBlocks;
import com.garterix.food.butcher.CarcassBlockEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * Wild pack wolf: hunts prey at night or when hungry, scavenges carcasses,
 * retreats as a pack when badly hurt and can be limited to breeding in spring.
 */
public class WildWolfEntity extends Wolf implements Scavenger {
    /**
     * Synced flag that mirrors whether the wolf has a target, so isHunting reads the same on
     * client and server; only setTarget and setTargetQuietly write it.
     */
    private static final EntityDataAccessor<Boolean> DATA_HUNTING = SynchedEntityData.defineId(WildWolfEntity.class, EntityDataSerializers.BOOLEAN);

    private static final Identifier TEXTURE = BR.id("textures/entity/wild_wolf.png");
    private static final Identifier BABY_TEXTURE = BR.id("textures/entity/wild_wolf_baby.png");

    /** hunger gained per second during winter. */
    public static final float WINTER_HUNGER_PER_SECOND = 1F / 600F;
    /** hunger removed by a kill. */
    public static final float HUNGER_PER_KILL = 0.5F;

    /**
     * A null pack means the wolf belongs to no pack: samePack is then always false and findAlpha
     * returns null.
     */
    @Nullable private UUID packId;
    private boolean alpha;
    @Nullable private BlockPos restPos;
    /**
     * Kept in 0..1 by every update. Starting from 0 in winter, each second adds 1/600, so
     * isHungry's 0.6 threshold is reached after 360 seconds (7200 ticks); outside winter it drains
     * at half that rate.
     */
    private float hunger;
    /**
     * Remaining retreat ticks; any positive value counts as retreating and blocks hunting,
     * scavenging and pack calls.
     */
    private int retreatTicks;
    /**
     * Ticks until a scheduled howl; 0 means none is pending.
     */
    private int howlDelay;
    /**
     * -1 marks that the wolf has never howled, and it is also the value restored from saves
     * without the key.
     */
    private long lastHowlDay = -1L;

    /**
     * Not saved; findAlpha revalidates it on every call before returning it.
     */
    @Nullable private WildWolfEntity cachedAlpha;

    public WildWolfEntity(final EntityType<? extends WildWolfEntity> type, final Level level) {
        super(type, level);
        // Wild wolves start untamed; taming is never needed for breeding (see canMate).
        setTame(false, false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the vanilla wolf attributes and overrides health, speed, damage and follow
        // range.
        return Wolf.createAttributes().add(Attributes.MAX_HEALTH, 16.0).add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.ATTACK_DAMAGE, 5.0).add(Attributes.FOLLOW_RANGE, 32.0);
    }

    /**
     * Lower numbers win. Avoiding torch holders (2) and retreating (3) therefore outrank leaping
     * and melee, while breeding and scavenging share priority 8. On the target side, retaliation
     * alerts other wild wolves first, and animals are targeted only when isPrey accepts them.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new FloatGoal(this));
        goalSelector.addGoal(2, new AvoidEntityGoal<>(this, Player.class, 6.0F, 1.3, 1.5,
                WildWolfEntity::holdsTorch));
        goalSelector.addGoal(3, new RetreatGoal(this));
        goalSelector.addGoal(4, new LeapAtTargetGoal(this, 0.4F));
        goalSelector.addGoal(5, new MeleeAttackGoal(this, 1.1, true));
        goalSelector.addGoal(6, new PackFollowGoal(this, 1.0));
        goalSelector.addGoal(7, new HowlGoal(this));
        goalSelector.addGoal(8, new BreedGoal(this, 1.0));
        goalSelector.addGoal(8, new ScavengeGoal(this, this, 1.0));
        goalSelector.addGoal(9, new PackRestGoal(this));
        goalSelector.addGoal(10, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(11, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(11, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers(WildWolfEntity.class));
        targetSelector.addGoal(2, new WildWolfTargetGoal(this));
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Animal.class, 10, false, false,
                (target, level) -> isPrey(target)));
    }

    @Override
    protected void defineSynchedData(final SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_HUNTING, false);
    }

    /**
     * Checks both hands for either torch kind, so a player holding a torch in the off hand is
     * avoided too.
     */
    private static boolean holdsTorch(final LivingEntity entity) {
        return entity.getMainHandItem().is(Items.TORCH) || entity.getOffhandItem().is(Items.TORCH)
                || entity.getMainHandItem().is(Items.SOUL_TORCH) || entity.getOffhandItem().is(Items.SOUL_TORCH);
    }

    // ------------------------------------------------------------------
    // hunting state + prey rules
    // ------------------------------------------------------------------

    /** prey at night or when hungry: small animals and sheep, deer only when young, wounded or without a herd. */
    public boolean isPrey(final LivingEntity target) {
        // Retreating wolves never hunt, and neither do any wolves when predators are disabled in
        // config.
        if (isRetreating() || !FaunaConfig.PREDATORS_ENABLED.isTrue()) {
            return false;
        }
        // In daylight only a hungry wolf hunts. For example, at noon with hunger 0.5 this returns
        // false, while at night a chicken is accepted.
        if (!level().isDarkOutside() && !isHungry()) {
            return false;
        }
        if (target instanceof HareEntity || target instanceof Rabbit || target instanceof Chicken
                || target instanceof Sheep) {
            return true;
        }
        if (target instanceof DeerEntity deer) {
            // && binds tighter than ||, so an adult, unhurt deer is prey only when it has no
            // leader and is not a leader itself.
            return deer.isBaby() || deer.isWounded() || deer.findLeader() == null && !deer.isLeader();
        }
        return false;
    }

    // ------------------------------------------------------------------
    // state accessors
    // ------------------------------------------------------------------

    public boolean isAlpha() {
        return alpha;
    }

    @Nullable
    public UUID packId() {
        return packId;
    }

    public boolean samePack(final WildWolfEntity other) {
        // A null pack never matches, not even another null pack, so packless wolves are never
        // packmates.
        return packId != null && packId.equals(other.packId);
    }

    public void joinPack(final UUID id, final boolean asAlpha) {
        packId = id;
        alpha = asAlpha;
    }

    @Nullable
    public WildWolfEntity findAlpha() {
        // Alphas do not look for an alpha, and neither do wolves without a pack.
        if (packId == null || alpha) {
            return null;
        }
        // A cached alpha is kept out to 64 blocks, although a new search only covers a 48-block
        // box, so a leader drifting just past 48 is not dropped.
        if (cachedAlpha != null && cachedAlpha.isAlive() && cachedAlpha.alpha && samePack(cachedAlpha)
                && distanceTo(cachedAlpha) < 64.0) {
            return cachedAlpha;
        }
        cachedAlpha = null;
        // The first match in the list returned by getEntitiesOfClass becomes the cached alpha; if
        // none is found, the cache stays null.
        final List<WildWolfEntity> candidates = level().getEntitiesOfClass(WildWolfEntity.class,
                getBoundingBox().inflate(48.0),
                w -> w != this && w.getType() == getType() && w.alpha && samePack(w));
        if (!candidates.isEmpty()) {
            cachedAlpha = candidates.get(0);
        }
        return cachedAlpha;
    }

    public List<WildWolfEntity> packMembers() {
        // The w == this clause always includes the caller, so a packless wolf gets a list of one
        // and packSize is at least 1.
        return level().getEntitiesOfClass(WildWolfEntity.class, getBoundingBox().inflate(32.0),
                w -> w == this || (w.getType() == getType() && samePack(w)));
    }

    public int packSize() {
        return packMembers().size();
    }

    @Nullable
    public BlockPos restPos() {
        return restPos;
    }

    public float hunger() {
        return hunger;
    }

    public boolean isHungry() {
        // Hunger only matters while winter hunger is enabled in config; otherwise this is false
        // whatever the stored value.
        return FaunaConfig.WINTER_HUNGER.isTrue() && hunger >= 0.6F;
    }

    public boolean isRetreating() {
        return retreatTicks > 0;
    }

    public boolean isHunting() {
        return entityData.get(DATA_HUNTING);
    }

    public long lastHowlDay() {
        return lastHowlDay;
    }

    public void setLastHowlDay(final long day) {
        lastHowlDay = day;
    }

    public void scheduleHowl(final int delay) {
        howlDelay = delay;
    }

    // ------------------------------------------------------------------
    // combat — shared synced state + pack calls to every member
    // ------------------------------------------------------------------

    @Override
    public void setTarget(@Nullable final LivingEntity target) {
        // Read before super.setTarget so the growl plays only when the wolf goes from no target to
        // a target, not when it switches targets.
        final boolean wasHunting = getTarget() != null;
        super.setTarget(target);
        if (!level().isClientSide()) {
            if (target != null && !wasHunting) {
                playSound(FaunaSounds.WOLF_GROWL.get(), 1.0F, 0.9F + random.nextFloat() * 0.2F);
            }
            // Also runs for a null target, so clearing the target (for example from retreat)
            // clears the hunting flag.
            entityData.set(DATA_HUNTING, target != null);
            // Only an alpha, or any member facing a player, calls the pack. Members that already
            // have a target or are retreating keep their state.
            if (target != null && (target instanceof Player || alpha)) {
                for (final WildWolfEntity member : packMembers()) {
                    if (member != this && member.getTarget() == null && !member.isRetreating()) {
                        // The quiet setter stops each member from calling the pack again and
                        // recursing.
                        member.setTargetQuietly(target);
                    }
                }
            }
        }
    }

    @Override
    public boolean doHurtTarget(final ServerLevel level, final Entity target) {
        // The bite sound plays only when the hit lands.
        final boolean hit = super.doHurtTarget(level, target);
        if (hit) {
            playSound(FaunaSounds.WOLF_BITE.get(), 1.0F, 0.95F + random.nextFloat() * 0.1F);
        }
        return hit;
    }

    /** sync the target without re-triggering the pack-calling recursion. */
    private void setTargetQuietly(final LivingEntity target) {
        // Calls the inherited setter directly to skip this class's growl and pack calling, but
        // still sets the synced hunting flag.
        super.setTarget(target);
        entityData.set(DATA_HUNTING, true);
    }

    @Override
    public void tick() {
        // All timers and hunger are server-side; clients only read synced data.
        super.tick();
        if (level().isClientSide()) {
            return;
        }
        if (retreatTicks > 0) {
            retreatTicks--;
        }
        // Predecrement makes the howl fire once, on the tick the counter reaches 0. For example,
        // scheduleHowl(40) howls 40 ticks later, and 0 schedules nothing.
        if (howlDelay > 0 && --howlDelay == 0) {
            HowlGoal.howl(this);
        }
        // Every 20 ticks, so the hunger constants are per-second rates. With winter hunger
        // disabled, hunger stays where it is.
        if (tickCount % 20 == 0) {
            if (FaunaConfig.WINTER_HUNGER.isTrue()) {
                final SeasonClock.Snapshot season = SeasonClock.at(level());
                // Hunger rises only in winter and only when the season clock is enabled; in every
                // other case it drains toward 0.
                if (season.enabled() && season.season() == Season.WINTER) {
                    hunger = Math.min(1F, hunger + WINTER_HUNGER_PER_SECOND);
                } else {
                    hunger = Math.max(0F, hunger - WINTER_HUNGER_PER_SECOND * 0.5F);
                }
            }
            // Only a fighting alpha checks, summing current and maximum health over all packmates
            // in range, itself included.
            if (alpha && getTarget() != null) {
                float health = 0F;
                float max = 0F;
                for (final WildWolfEntity member : packMembers()) {
                    health += member.getHealth();
                    max += member.getMaxHealth();
                }
                if (PredatorRules.shouldRetreat(health, max)) {
                    // Every member in range, the alpha too, retreats for 400 ticks (20 seconds);
                    // retreat also clears each member's target.
                    for (final WildWolfEntity member : packMembers()) {
                        member.retreat(400);
                    }
                }
            }
            // Fallback for wolves that never went through finalizeSpawn or a save with a rest
            // position.
            if (restPos == null) {
                restPos = blockPosition();
            }
        }
    }

    // ------------------------------------------------------------------
    // scavenging (carcasses) + retreat + kills
    // ------------------------------------------------------------------

    @Override
    public int biteInterval() {
        // Ticks between carcass bites used by the scavenging goal.
        return 400;
    }

    @Override
    public double scavengeRange() {
        return 32.0;
    }

    @Override
    public boolean canScavenge() {
        // Hunger above 0.2 lets a wolf scavenge even by day; at night any wolf that is not
        // retreating may scavenge.
        return !isRetreating() && (hunger > 0.2F || level().isDarkOutside());
    }

    @Override
    public void onBite(final CarcassBlockEntity carcass, final BlockPos pos) {
        // Each bite counts on the carcass and removes 0.1 hunger, clamped at 0.
        carcass.scavenge();
        hunger = Math.max(0F, hunger - 0.1F);
        // after enough bites the carcass is reduced to remains
        if (carcass.scavenged() >= 15 && level() instanceof ServerLevel serverLevel) {
            serverLevel.setBlock(pos, FoodBlocks.CARCASS_REMAINS.get().defaultBlockState(), 3);
        }
    }

    public void retreat(final int ticks) {
        // Max keeps a longer retreat already running from being shortened by a shorter call.
        retreatTicks = Math.max(retreatTicks, ticks);
        // Goes through the overriding setTarget, so the hunting flag is cleared as well.
        setTarget(null);
    }

    public void onKill() {
        // One kill removes half of the full hunger range, clamped at 0.
        hunger = Math.max(0F, hunger - HUNGER_PER_KILL);
    }

    // ------------------------------------------------------------------
    // damage reaction + interaction + pairing
    // ------------------------------------------------------------------

    @Override
    public boolean hurtServer(final ServerLevel level, final DamageSource source, float damage) {
        final boolean hurt = super.hurtServer(level, source, damage);
        // The whole pack retaliates only when the damage came from a player.
        if (hurt && source.getEntity() instanceof Player) {
            for (final WildWolfEntity member : packMembers()) {
                // Members with a target, retreating members and those WildWolfTargetGoal rejects
                // keep their state. The normal setter is used, so each member may call its own
                // packmates, but only packmates that are still free.
                if (member.getTarget() == null && !member.isRetreating()
                        && WildWolfTargetGoal.canTarget(member, (LivingEntity) source.getEntity())) {
                    member.setTarget((LivingEntity) source.getEntity());
                }
            }
        }
        return hurt;
    }

    @Override
    public InteractionResult mobInteract(final Player player, final InteractionHand hand) {
        // only feeding a calm wolf reaches the vanilla handling; anything else is ignored
        if (isFood(player.getItemInHand(hand)) && getTarget() == null && !isAngry()) {
            return super.mobInteract(player, hand);
        }
        return InteractionResult.PASS;
    }

    /** any other wild wolf in love is a valid partner; taming is not required. */
    public boolean canMate(final Animal partner) {
        // The classes must be exactly equal, so a wolf never pairs with a vanilla wolf or a
        // subclass, and both partners must be in love.
        return partner != this && partner.getClass() == getClass() && isInLove() && partner.isInLove();
    }

    // ------------------------------------------------------------------
    // food + seasonal breeding
    // ------------------------------------------------------------------

    @Override
    public boolean isFood(final ItemStack stack) {
        // Only these raw meats count as food, for feeding and breeding alike.
        return stack.is(Items.BEEF) || stack.is(Items.MUTTON) || stack.is(Items.CHICKEN)
                || stack.is(Items.RABBIT) || stack.is(Items.PORKCHOP);
    }

    @Override
    public boolean canFallInLove() {
        // With seasonal breeding on and an enabled season clock, love is refused outside spring;
        // otherwise the vanilla rules apply.
        if (FaunaConfig.SEASONAL_BREEDING.isTrue()) {
            final SeasonClock.Snapshot season = SeasonClock.at(level());
            if (season.enabled() && season.season() != Season.SPRING) {
                return false;
            }
        }
        return super.canFallInLove();
    }

    @Nullable
    @Override
    public net.minecraft.world.entity.animal.wolf.Wolf getBreedOffspring(final ServerLevel level, final AgeableMob partner) {
        // Pups join the parent's pack as non-alphas and share its rest position; a packless parent
        // starts a fresh random pack for the pup.
        final WildWolfEntity pup = (WildWolfEntity) getType().create(level, EntitySpawnReason.BREEDING);
        if (pup != null) {
            pup.joinPack(packId != null ? packId : UUID.randomUUID(), false);
            pup.restPos = restPos;
        }
        return pup;
    }

    public Identifier getTexture() {
        // Babies use their own texture.
        return isBaby() ? BABY_TEXTURE : TEXTURE;
    }

    // ------------------------------------------------------------------
    // spawning (pack group data) + persistence
    // ------------------------------------------------------------------

    @Override
    @Nullable
    public SpawnGroupData finalizeSpawn(final ServerLevelAccessor level, final DifficultyInstance difficulty,
            final EntitySpawnReason reason, @Nullable final SpawnGroupData groupData) {
        super.finalizeSpawn(level, difficulty, reason, groupData);
        // A fresh group starts a new pack. Wolves finalised with the same group object share its
        // UUID, and only the first becomes alpha, because alphaAssigned is set right after.
        final PackGroupData pack = groupData instanceof PackGroupData existing ? existing : new PackGroupData(UUID.randomUUID());
        joinPack(pack.packId, !pack.alphaAssigned);
        pack.alphaAssigned = true;
        restPos = blockPosition();
        // Wolves from world generation or structures are kept from despawning.
        if (reason == EntitySpawnReason.CHUNK_GENERATION || reason == EntitySpawnReason.STRUCTURE) {
            setPersistenceRequired();
        }
        // Returning the group object passes the pack and its alpha flag on to the next wolf in the
        // same spawn group.
        return pack;
    }

    /**
     * Shared between one spawn group's wolves: a fixed pack id plus whether an alpha has been
     * chosen.
     */
    public static final class PackGroupData implements SpawnGroupData {
        final UUID packId;
        boolean alphaAssigned;

        public PackGroupData(final UUID packId) {
            this.packId = packId;
        }
    }

    @Override
    protected void addAdditionalSaveData(final ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Pack and rest position are optional and are written only when set;
        // readAdditionalSaveData restores them as null when the key is absent.
        if (packId != null) {
            output.store("pack", net.minecraft.core.UUIDUtil.CODEC, packId);
        }
        output.putBoolean("alpha", alpha);
        if (restPos != null) {
            output.store("rest", net.minecraft.core.BlockPos.CODEC, restPos);
        }
        output.putFloat("hunger", hunger);
        output.putInt("retreat", retreatTicks);
        output.putLong("last_howl_day", lastHowlDay);
    }

    @Override
    protected void readAdditionalSaveData(final ValueInput input) {
        super.readAdditionalSaveData(input);
        // Missing keys fall back to the field defaults, so older saves load as packless,
        // non-alpha, not hungry and not retreating.
        packId = input.read("pack", net.minecraft.core.UUIDUtil.CODEC).orElse(null);
        alpha = input.getBooleanOr("alpha", false);
        restPos = input.read("rest", net.minecraft.core.BlockPos.CODEC).orElse(null);
        hunger = input.getFloatOr("hunger", 0F);
        retreatTicks = input.getIntOr("retreat", 0);
        lastHowlDay = input.getLongOr("last_howl_day", -1L);
    }

    /** natural spawns only at night under open sky; every fourth day of an eight-day cycle is more dangerous. */
    public static boolean checkSpawnRules(final EntityType<? extends WildWolfEntity> type, final LevelAccessor level,
            final EntitySpawnReason reason, final BlockPos pos, final RandomSource random) {
        // Spawning needs all three fauna settings enabled.
        if (!FaunaConfig.ENABLED.isTrue() || !FaunaConfig.NEW_SPECIES.isTrue()
                || !FaunaConfig.PREDATORS_ENABLED.isTrue()) {
            return false;
        }
        // This branch covers server-side checks at night, or with any non-natural reason; it needs
        // a wolf-spawnable block below and open sky.
        if (level instanceof ServerLevelAccessor serverLevel
                && (serverLevel.getLevel().isDarkOutside() || reason != EntitySpawnReason.NATURAL)) {
            if (!level.getBlockState(pos.below()).is(net.minecraft.tags.BlockTags.WOLVES_SPAWNABLE_ON)
                    || !level.canSeeSky(pos)) {
                return false;
            }
            // For example, NIGHT_DANGER 1.0 and SPAWN_WEIGHT 1.0 give 0.5. On day 12, 12 mod 8 is
            // 4, so the chance becomes 0.625. The value is clamped to 1 before the roll.
            double chance = FaunaConfig.NIGHT_DANGER.getDouble() / 2.0 * FaunaConfig.SPAWN_WEIGHT.getDouble();
            // floorDiv and floorMod keep the day index and the cycle position non-negative even
            // for a negative clock value.
            final long day = Math.floorDiv(serverLevel.getLevel().getDefaultClockTime(), 24000L);
            if (Math.floorMod(day, 8L) == 4L) {
                chance *= 1.25;
            }
            return random.nextDouble() < Math.min(1.0, chance)
                    && com.garterix.fauna.spawn.SeasonalSpawns.allow(type, level, pos, random);
        }
        // Otherwise natural spawns always fail, and other spawn reasons only need a wolf-spawnable
        // block below.
        return reason != EntitySpawnReason.NATURAL
                && level.getBlockState(pos.below()).is(net.minecraft.tags.BlockTags.WOLVES_SPAWNABLE_ON);
    }

    // ------------------------------------------------------------------
    // retreat behaviour — flee from any nearby player while retreating
    // ------------------------------------------------------------------

    private static final class RetreatGoal extends net.minecraft.world.entity.ai.goal.AvoidEntityGoal<Player> {
        private final WildWolfEntity wolf;

        RetreatGoal(final WildWolfEntity wolf) {
            super(wolf, Player.class, 24.0F, 1.2, 1.4, player -> true);
            this.wolf = wolf;
        }

        @Override
        public boolean canUse() {
            // The retreat check comes first, so the inherited player search runs only while
            // retreating.
            return wolf.isRetreating() && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            // The goal ends as soon as the retreat timer runs out, even mid-flight.
            return wolf.isRetreating() && super.canContinueToUse();
        }
    }
}
