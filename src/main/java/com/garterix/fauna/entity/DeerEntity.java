/*
 * Runs the deer's server-side behaviour each tick: perception, the lure countdown, wound decay,
 * autumn rut calls, winter antler drops, the grazing timeout, copying the fear state into synched
 * data, and promoting a new leader when the herd has none. A spawn group shares one HerdGroupData,
 * so every deer in it gets the same herd id and only the first becomes leader. Clients only play
 * the graze and alert animations from the synched flags. The lure and migration goals are built on
 * first request, so the instances registered as goals are the ones ticked, saved and loaded.
 */
package com.garterix.fauna.entity;

import com.garterix.core.data.BRTags;
import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.FaunaItems;
import com.garterix.fauna.FaunaSounds;
import com.garterix.fauna.ai.FearBrain;
import com.garterix.fauna.ai.FearState;
import com.garterix.fauna.ai.FleeThreatGoal;
import com.garterix.fauna.ai.HerdFollowGoal;
import com.garterix.fauna.ai.Lurable;
import com.garterix.fauna.ai.LureGoal;
import com.garterix.fauna.ai.MigrationGoal;
import com.garterix.fauna.ai.PerceptionTicker;
import com.garterix.fauna.ai.Prey;
import com.garterix.fauna.spawn.SeasonalSpawns;
import com.garterix.fauna.tracks.TrackSpecies;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.EatBlockGoal;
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
 * Deer: herd-living prey with a fear state machine (driven by PerceptionTicker), a lure goal for
 * bait, herd following, seasonal migration, an autumn rut and winter antler shedding.
 * The sex, fear state and grazing flag are synched to clients.
 */
public class DeerEntity extends Animal implements Prey, Lurable {

	/**
	 * Synched sex flag; set only through setMale, which also resets max health.
	 */
	private static final EntityDataAccessor<Boolean> DATA_MALE =
			SynchedEntityData.defineId(DeerEntity.class, EntityDataSerializers.BOOLEAN);
	/**
	 * FearState ordinal as a byte, copied from fearBrain in tick so clients can read it through
	 * fearState.
	 */
	private static final EntityDataAccessor<Byte> DATA_FEAR =
			SynchedEntityData.defineId(DeerEntity.class, EntityDataSerializers.BYTE);
	/**
	 * Raised by ate and cleared by tick when grazeTicks runs out.
	 */
	private static final EntityDataAccessor<Boolean> DATA_GRAZING =
			SynchedEntityData.defineId(DeerEntity.class, EntityDataSerializers.BOOLEAN);

	// Males are sturdier than females.
	public static final float MALE_HEALTH = 26.0F;
	/**
	 * Equal to the MAX_HEALTH default in createAttributes, which setMale overwrites anyway.
	 */
	public static final float FEMALE_HEALTH = 20.0F;
	/** Speed modifier used when bolting. */
	public static final double FLEE_SPEED = 1.6;

	// Client-side animation states, driven by the synched grazing and fear data.
	public final AnimationState grazeAnimation = new AnimationState();
	/**
	 * Plays while the synched fear state is ALERT.
	 */
	public final AnimationState alertAnimation = new AnimationState();

	/**
	 * The server's fear state; its state and timer are written to and read from the save data.
	 */
	private final FearBrain fearBrain = new FearBrain();
	private LureGoal lureGoalInstance;
	private MigrationGoal migrationInstance;

	/** Set once the antlers have been shed this winter; cleared outside winter. */
	private boolean shedThisWinter;

	/** Herd the spawned-together group shares. The first deer of a spawn group is the leader;
	 * followers track a leader of the same herd. */
	@Nullable
	private UUID herdId;
	/**
	 * True for the first deer of a spawn group, or after a promotion in tick.
	 */
	private boolean leader;
	/**
	 * Decremented once per server tick; wound can only raise it.
	 */
	private int woundedTicks;
	/**
	 * Starts at 80 in ate; grazing ends when it reaches zero.
	 */
	private int grazeTicks;
	/**
	 * Counts consecutive ticks in which findLeader returned null; not saved, so it restarts at
	 * zero after a load.
	 */
	private int leaderlessTicks;
	@Nullable
	private DeerEntity cachedLeader;

	/**
	 * Created lazily so registerGoals, tick, lure and save/load all use the same LureGoal.
	 */
	private LureGoal lureGoal() {
		if (lureGoalInstance == null)
			lureGoalInstance = new LureGoal(this, this, 0.9);
		return lureGoalInstance;
	}

	/**
	 * isLeader is passed as a method reference, so the goal sees leadership that changes later
	 * through promotion.
	 */
	private MigrationGoal migration() {
		if (migrationInstance == null)
			migrationInstance = new MigrationGoal(this, 1.0, this::isLeader);
		return migrationInstance;
	}

	public DeerEntity(EntityType<? extends DeerEntity> type, Level level) {
		super(type, level);
	}

	/**
	 * Overridable so subclasses can change the health that setMale applies.
	 */
	protected float maleHealth() {
		return MALE_HEALTH;
	}

	protected float femaleHealth() {
		return FEMALE_HEALTH;
	}

	/**
	 * The MAX_HEALTH of 20 is only a default; setMale replaces it with the male or female value.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		return Animal.createAnimalAttributes()
				.add(Attributes.MAX_HEALTH, 20.0)
				.add(Attributes.MOVEMENT_SPEED, 0.3)
				.add(Attributes.FOLLOW_RANGE, 32.0);
	}

	/**
	 * Lower numbers take precedence: fleeing at 1 can interrupt luring and migration, which share
	 * priority 2, and herd following at 5 gives way to breeding and tempting.
	 */
	@Override
	protected void registerGoals() {
		goalSelector.addGoal(0, new FloatGoal(this));
		goalSelector.addGoal(1, new FleeThreatGoal<>(this));
		goalSelector.addGoal(2, lureGoal());
		goalSelector.addGoal(2, migration());
		goalSelector.addGoal(3, new BreedGoal(this, 1.0));
		goalSelector.addGoal(4, new TemptGoal(this, 1.1,
				s -> s.is(BRTags.Items.BAIT), false));
		goalSelector.addGoal(5, new HerdFollowGoal(this, 1.0));
		goalSelector.addGoal(6, new EatBlockGoal(this));
		goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
		goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8f));
		goalSelector.addGoal(9, new RandomLookAroundGoal(this));
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder b) {
		super.defineSynchedData(b);
		b.define(DATA_MALE, false);
		b.define(DATA_FEAR, (byte) 0);
		b.define(DATA_GRAZING, false);
	}

	// --- ai.Prey ---

	@Override
	public FearBrain fearBrain() {
		return fearBrain;
	}

	@Override
	public float sensitivity() {
		return 1.2F;
	}

	/** A herd leader sees further than the rest of the herd. */
	@Override
	public double sightRange() {
		// Leader 24 × 1.2 = 28.8 blocks; other deer 24.
		return isLeader() ? 24.0 * 1.2 : 24.0;
	}

	@Override
	public double fleeSpeed() {
		return FLEE_SPEED;
	}

	/** A bolting deer runs straight. */
	@Override
	public boolean zigzag() {
		return false;
	}

	@Override
	public TrackSpecies trackSpecies() {
		return TrackSpecies.DEER;
	}

	@Override
	public boolean isWounded() {
		return woundedTicks > 0;
	}

	@Override
	public void onAlarm(Vec3 source) {
		// onAlarm and alarm both feed the same FearBrain.alert.
		fearBrain.alert(source);
	}

	@Override
	public PathfinderMob asMob() {
		return this;
	}

	// --- Herd ---

	@Nullable
	public UUID herdId() {
		return herdId;
	}

	public boolean isLeader() {
		return leader;
	}

	public void joinHerd(UUID id, boolean asLeader) {
		herdId = id;
		leader = asLeader;
	}

	public boolean sameHerd(DeerEntity other) {
		return herdId != null && herdId.equals(other.herdId);
	}

	/** Living leader of this herd; kept cached while it stays within 48 blocks, otherwise searched for within 32. */
	@Nullable
	public DeerEntity findLeader() {
		// Herdless deer and leaders have no leader to follow.
		if (herdId == null || leader)
			return null;
		// The cache survives up to 48 blocks, while a fresh search covers only the 32-block
		// inflated box; for example, a leader that walks from 30 to 40 blocks away stays cached
		// but would not be found by a new search.
		if (cachedLeader != null && cachedLeader.isAlive() && cachedLeader.leader
				&& sameHerd(cachedLeader) && distanceTo(cachedLeader) < 48)
			return cachedLeader;
		cachedLeader = null;
		// The first match is taken without sorting by distance.
		List<DeerEntity> found = level().getEntitiesOfClass(DeerEntity.class, getBoundingBox().inflate(32),
				d -> d != this && d.getType() == getType() && d.leader && sameHerd(d));
		if (!found.isEmpty())
			cachedLeader = found.get(0);
		return cachedLeader;
	}

	// --- Sex / state ---

	public boolean isMale() {
		return entityData.get(DATA_MALE);
	}

	/**
	 * Also refills health to the new maximum, which readAdditionalSaveData undoes by restoring the
	 * previous health.
	 */
	public void setMale(boolean male) {
		entityData.set(DATA_MALE, male);
		getAttribute(Attributes.MAX_HEALTH).setBaseValue(male ? maleHealth() : femaleHealth());
		setHealth(getMaxHealth());
	}

	public FearState fearState() {
		// Reads the synched byte, so it also works on clients, where fearBrain is not ticked.
		return FearState.byOrdinal(entityData.get(DATA_FEAR));
	}

	public boolean isGrazing() {
		return entityData.get(DATA_GRAZING);
	}

	/** Marks the deer as wounded for at least the given number of ticks. */
	public void wound(int ticks) {
		// Never shortens an existing wound: with 30 ticks left, wound(10) keeps 30.
		woundedTicks = Math.max(woundedTicks, ticks);
	}

	// --- ai.Lurable ---

	@Override
	public void lure(Vec3 decoy, int decoyTicks) {
		lureGoal().lure(decoy, decoyTicks);
	}

	@Override
	public void alarm(Vec3 source) {
		fearBrain.alert(source);
	}

	@Override
	public void tick() {
		super.tick();
		// Clients only drive animations; all state changes below happen on the server.
		if (level().isClientSide()) {
			grazeAnimation.animateWhen(isGrazing(), tickCount);
			alertAnimation.animateWhen(fearState() == FearState.ALERT, tickCount);
			return;
		}
		// Perception runs before the fear sync further down, so a state change caused this tick is
		// synched this tick.
		PerceptionTicker.tick(this);
		lureGoal().tickLure();
		if (woundedTicks > 0)
			woundedTicks--;

		// Autumn rut: adult males call now and then; with a rival male nearby the call is the
		// rut sound at a lower volume, otherwise a louder bellow.
		if (tickCount % 20 == 0 && isMale() && !isBaby()) {
			SeasonClock.Snapshot season = SeasonClock.at(level());
			if (season.enabled() && season.season() == Season.AUTUMN
					&& random.nextInt(150) == 0) {
				// Counts as a rival any other adult male of the same type within the 8-block
				// inflated box.
				boolean rival = !level().getEntitiesOfClass(DeerEntity.class, getBoundingBox().inflate(8),
						d -> d != this && d.getType() == getType() && d.isMale() && !d.isBaby()).isEmpty();
				level().playSound(null, getX(), getY(), getZ(),
						rival ? FaunaSounds.DEER_RUT.get()
								: FaunaSounds.DEER_BELLOW.get(),
						SoundSource.NEUTRAL, rival ? 1.5f : 3.0f, 0.9f + random.nextFloat() * 0.2f);
			}

			// Antler cycle: an adult male drops its antlers at most once per winter.
			if (season.enabled() && season.season() == Season.WINTER) {
				// Runs inside the adult-male check, so only adult males drop antlers; with a
				// 1-in-1200 chance every 20 ticks, the wait averages about 24000 ticks.
				if (!shedThisWinter && random.nextInt(1200) == 0 && level() instanceof ServerLevel sl) {
					shedThisWinter = true;
					spawnAtLocation(sl, new ItemStack(
							FaunaItems.ANTLER.get()));
				}
			} else
				shedThisWinter = false;
		}

		// Pre-decrement: the flag clears on the step from 1 to 0, and a counter already at 0 is
		// left alone.
		if (grazeTicks > 0 && --grazeTicks == 0)
			entityData.set(DATA_GRAZING, false);

		// Sync the fear state for clients; alarm sound when it changes to alert or flee.
		byte ordinal = (byte) fearBrain.state().ordinal();
		if (entityData.get(DATA_FEAR) != ordinal) {
			entityData.set(DATA_FEAR, ordinal);
			if (fearBrain.state() == FearState.ALERT || fearBrain.state() == FearState.FLEE)
				playSound(FaunaSounds.DEER_ALARM.get(), 1.0f, 1.0f + random.nextFloat() * 0.2f);
		}

		// Herds with no living leader promote this deer to leader (1200 leaderless ticks = 60s).
		if (!leader && herdId != null) {
			if (findLeader() == null) {
				if (++leaderlessTicks > 1200) {
					leader = true;
					leaderlessTicks = 0;
				}
			} else
				leaderlessTicks = 0;
		}
	}

	@Override
	public void ate() {
		super.ate();
		// Set on every call, so eating again extends the pose to a full 80 ticks.
		grazeTicks = 80; // ~4s grazing-pose window
		entityData.set(DATA_GRAZING, true);
	}

	// With seasonal breeding enabled, deer only breed in spring (any season if seasons are disabled).
	@Override
	public boolean canFallInLove() {
		// Only refuses outside spring when both the config and the season clock are enabled;
		// otherwise the vanilla rules decide.
		if (FaunaConfig.SEASONAL_BREEDING.isTrue()) {
			SeasonClock.Snapshot snap = SeasonClock.at(level());
			if (snap.enabled() && snap.season() != Season.SPRING)
				return false;
		}
		return super.canFallInLove();
	}

	@Override
	public boolean isFood(ItemStack stack) {
		return stack.is(BRTags.Items.BAIT);
	}

	@Nullable
	@Override
	public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
		// The fawn follows its parent's herd, or gets a new random herd if the parent has none; it
		// then has no leader and promotes itself after the leaderless delay.
		DeerEntity fawn = (DeerEntity) getType().create(level, EntitySpawnReason.BREEDING);
		if (fawn != null) {
			fawn.setMale(level.getRandom().nextBoolean());
			fawn.joinHerd(herdId != null ? herdId : UUID.randomUUID(), false);
		}
		return fawn;
	}

	// --- Herd spawning ---

	@Nullable
	@Override
	public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason,
			@Nullable SpawnGroupData groupData) {
		// Whoever receives non-herd group data starts a new herd; the same object is returned so
		// later members of the spawn group share its id.
		HerdGroupData herd = (groupData instanceof HerdGroupData h) ? h : new HerdGroupData(UUID.randomUUID());
		// Only the deer that finds leaderAssigned false becomes leader, because the flag is set
		// right after.
		boolean first = !herd.leaderAssigned;
		herd.leaderAssigned = true;
		joinHerd(herd.herdId, first);
		// About 40% of spawned deer are male.
		setMale(level.getRandom().nextFloat() < 0.4f);
		return super.finalizeSpawn(level, difficulty, reason, herd);
	}

	/** Spawn group data carrying the shared herd id and whether a leader was already assigned. */
	public static final class HerdGroupData extends AgeableMob.AgeableMobGroupData {
		/**
		 * Shared by every deer that receives this group data.
		 */
		final UUID herdId;
		boolean leaderAssigned;

		public HerdGroupData(UUID herdId) {
			// Allows babies in the group, with a 0.2 chance per member.
			super(true, 0.2f);
			this.herdId = herdId;
		}
	}

	@Nullable
	protected SoundEvent getAmbientSound() {
		return FaunaSounds.DEER_AMBIENT.get();
	}

	@Nullable
	protected SoundEvent getHurtSound(DamageSource damageSource) {
		return FaunaSounds.DEER_HURT.get();
	}

	@Nullable
	protected SoundEvent getDeathSound() {
		return FaunaSounds.DEER_DEATH.get();
	}

	@Override
	protected float getSoundVolume() {
		return 0.6f;
	}

	// Rare idle calls.
	@Override
	public int getAmbientSoundInterval() {
		// 240 ticks, three times the usual mob default of 80.
		return 240;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		// Written only when a herd exists; on load the missing key reads back as null.
		if (herdId != null)
			output.store("herd", UUIDUtil.CODEC, herdId);
		output.putBoolean("leader", leader);
		output.putBoolean("male", isMale());
		output.putInt("wounded", woundedTicks);
		// Fear state and timer are saved so a deer that was fleeing or alert resumes that state
		// after a load.
		output.putInt("fear_state", fearBrain.saveState());
		output.putInt("fear_timer", fearBrain.timer());
		output.putBoolean("shed", shedThisWinter);
		output.putInt("migration_failed_days", migration().failedDays());
		// Loading falls back to -1 when no day was stored.
		output.putLong("migration_day", migration().lastEvaluatedDay());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		herdId = input.read("herd", UUIDUtil.CODEC).orElse(null);
		leader = input.getBooleanOr("leader", false);

		// setMale refills health to maximum, so the health already loaded by super is kept here
		// and put back afterwards.
		float prevHealth = getHealth();
		setMale(input.getBooleanOr("male", false));
		setHealth(prevHealth);

		woundedTicks = input.getIntOr("wounded", 0);
		fearBrain.load(input.getIntOr("fear_state", 0), input.getIntOr("fear_timer", 0));
		shedThisWinter = input.getBooleanOr("shed", false);
		migration().load(input.getIntOr("migration_failed_days", 0), input.getLongOr("migration_day", -1L));
	}

	public static boolean checkSpawnRules(EntityType<? extends Animal> entityType, LevelAccessor worldIn,
			EntitySpawnReason reason, BlockPos pos, RandomSource random) {
		// Needs NEW_SPECIES plus a random roll below SPAWN_WEIGHT capped at 1: a weight of 0.25
		// passes about a quarter of rolls, and any weight of 1 or more always passes; then the
		// vanilla and seasonal checks must both agree.
		if (FaunaConfig.NEW_SPECIES.isTrue() && !(random.nextDouble() >= Math.min(1.0, FaunaConfig.SPAWN_WEIGHT.getDouble())))
			return Animal.checkAnimalSpawnRules(entityType, worldIn, reason, pos, random)
					&& SeasonalSpawns.allow(entityType, worldIn, pos, random);
		else
			return false;
	}

}
