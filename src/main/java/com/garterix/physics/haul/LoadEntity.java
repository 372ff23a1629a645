package com.garterix.physics.haul;

import com.garterix.core.BR;
import com.garterix.physics.stamina.StaminaHandler;
import com.garterix.physics.weight.MassRegistry;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.Leashable;
import net.minecraft.world.entity.LinearInterpolationHandler;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A load that is hauled behind a holder, a player or an animal.
 *
 * <p>Everything shared by the loads lives here: the storage, following the holder,
 * the speed drag on the holder, damage and repair, water, burning up,
 * interaction and save/load.
 */
public abstract class LoadEntity extends Entity {

	/** Synced holder id for "no holder". */
	public static final int NO_HOLDER = -1;

	/** Damage at which the load breaks apart. */
	public static final float BREAK_DAMAGE = 40f;
	/** Damage a direct hit from a player counts as. */
	public static final float PLAYER_HIT = 10f;
	/** Ticks of red flash per blow. */
	public static final int HURT_TICKS = 10;

	/** Damage mended per stick and per plank. */
	public static final float STICK_REPAIR = 10f;
	public static final float PLANK_REPAIR = 20f;

	/** Ticks a detached load waits for its holder to come back before letting go. */
	public static final int REATTACH_TICKS = 600;
	/** How close a returning holder must be to pick the load up again. */
	public static final double REATTACH_RANGE = 24.0;
	/** Water deeper than this over the floor makes the holder let go, and forbids placement. */
	public static final double WADE_DEPTH = 0.5;
	/** Blocks of travel between travel sounds. */
	public static final double SOUND_STRIDE = 1.2;
	/** Ticks blocked against a wall before the load counts as stuck. */
	public static final int STUCK_TICKS = 20;
	/** Ticks between repeated stuck messages. */
	private static final int STUCK_REMINDER = 100;
	/** Slowdown above which hauling costs a player stamina. */
	public static final double EFFORT_FROM = 0.2;
	/** Slowdown at which a player holder can no longer sprint. */
	public static final double NO_SPRINT = 0.4;
	/** Stamina drained per second per point of slowdown above {@link #EFFORT_FROM}. */
	public static final double EFFORT_RATE = 1.2;
	/** Cap on the slowdown put on the holder. */
	public static final double MAX_SLOWDOWN = 0.9;
	protected static final double MAX_SPEED = 0.7;

	/** Search radius for a load that already remembers an entity as holder. */
	private static final double BUSY_RANGE = 32.0;
	private static final Identifier LEAD_MODIFIER = BR.id("draft_lead");

	/** Client interpolation steps. */
	public static final int INTERPOLATION_STEPS = 2;

	private static final EntityDataAccessor<Integer> DATA_HOLDER =
			SynchedEntityData.defineId(LoadEntity.class, EntityDataSerializers.INT);

	/** How full the load is [0..1], synced to the client. */
	private static final EntityDataAccessor<Float> DATA_FILL =
			SynchedEntityData.defineId(LoadEntity.class, EntityDataSerializers.FLOAT);

	/** Remaining ticks of the "got hit" red flash. */
	private static final EntityDataAccessor<Integer> DATA_HURT_TIME =
			SynchedEntityData.defineId(LoadEntity.class, EntityDataSerializers.INT);

	/** Accumulated damage, synced to the client. */
	private static final EntityDataAccessor<Float> DATA_DAMAGE =
			SynchedEntityData.defineId(LoadEntity.class, EntityDataSerializers.FLOAT);

	/** Why a load was let go. */
	public enum Release {
		MANUAL,
		FAR,
		STUCK,
		SLEEP,
		MOUNT,
		DEATH,
		HARNESS,
		WATER,
		LOST,
		BROKEN,
		SILENT,
	}

	/**
	 * Runs during the LoadEntity constructor, before any subclass field is assigned, so
	 * slotCount() must return a value that does not depend on subclass state.
	 */
	private final LoadContainer container = new LoadContainer(this, slotCount());

	/** The holder, remembered by UUID so it survives unloading and saving. */
	@Nullable
	private UUID holderId;

	/** Whether the remembered holder is currently present. */
	private boolean attached;

	/** Ticks a detached load has left before it lets go of its holder for good. */
	private int awaitTicks;

	/** The player leading a leashed holder, who is slowed by the load too. */
	@Nullable
	private UUID leaderId;

	/** Ticks the load has been blocked while its holder wants it to move. */
	private int stuckTicks;

	/** Travel since the last travel sound. */
	private double soundDistance;

	/** Set when the container changes; the payload mass is then recomputed (and once a second anyway). */
	private boolean contentsChanged = true;

	private float payloadKg;

	/** Why the load was last let go. */
	@Nullable
	private Release lastRelease;

	protected LoadEntity(EntityType<? extends LoadEntity> type, Level level) {
		super(type, level);
	}

	/** How many item slots the load has. */
	protected abstract int slotCount();

	/** The item this load returns to the hotbar as. */
	protected abstract Item item();

	/** Save key for the holder's UUID. */
	protected abstract String saveKey();

	/** Payload mass, in kilograms, at which {@link #massFactor} reaches one. */
	protected abstract float capacityKg();

	/** Id of the movement-speed modifier this load puts on its holder. */
	protected abstract Identifier speedModifier();

	/** How hard this load slows {@code holder}, as the attribute multiplier fraction. */
	protected abstract double slowdownFor(LivingEntity holder);

	/** How far the rope stretches before it lets go. */
	protected abstract double leash(Entity holder);

	/** Pulls the load after {@code holder}; returns the speed it wants to move at. */
	protected abstract double follow(Entity holder);

	/** The load's own right-click, once storage and repair are settled. */
	protected abstract InteractionResult use(ServerLevel level, ServerPlayer player);

	/** The action-bar line a blocked load sends to its holder. */
	protected abstract String stuckKey();

	/** Whether the load rolls on wheels, which changes its travel sound. */
	protected abstract boolean rolls();

	/** A subclass reason to let go of {@code holder}, or null when there is none. */
	@Nullable
	protected Release holderProblem(Entity holder) {
		return null;
	}

	/** Per-tick hook while held. {@code moved} is how far the load actually travelled. */
	protected void heldTick(ServerLevel level, Entity holder, double moved) {
	}

	/** The action-bar line for a release, or null for none. */
	@Nullable
	protected abstract Component releaseMessage(Release reason, @Nullable Entity donor);

	/** Reset whatever state the subclass keeps for its holder, on every release path. */
	protected void onReleased(Release reason) {
	}

	/** Called when an awaited holder comes back and picks the load up again. */
	protected void onResumed(Entity holder) {
		if (holder instanceof ServerPlayer player) {
			player.sendOverlayMessage(Component.translatable("message.brutally_realistic.hauler.resumed"));
		}
	}

	/** Whether the awaited {@code holder} may pick the load up again. */
	protected boolean canResume(Entity holder) {
		return holder.isAlive() && !holder.isSpectator();
	}

	/** Restore the subclass's own save fields. */
	protected void readExtra(ValueInput input) {
	}

	/** Save the subclass's own fields. */
	protected void saveExtra(ValueOutput output) {
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(DATA_HOLDER, NO_HOLDER);
		builder.define(DATA_FILL, 0.0f);
		builder.define(DATA_HURT_TIME, 0);
		builder.define(DATA_DAMAGE, 0.0f);
	}

	/** The load's storage. */
	public SimpleContainer container() {
		return container;
	}

	/** Whether the load has a holder, as synced to the client. */
	public boolean isHeld() {
		return entityData.get(DATA_HOLDER) != NO_HOLDER;
	}

	/**
	 * The holder, or null. On the server it is looked up by UUID and only while
	 * attached; on the client by the synced id.
	 */
	@Nullable
	public Entity holder() {
		if (level() instanceof ServerLevel serverLevel) {
			// On the server the holder is only returned while attached, even if the remembered
			// entity is loaded.
			return attached && holderId != null ? serverLevel.getEntity(holderId) : null;
		}
		int id = entityData.get(DATA_HOLDER);
		return id == NO_HOLDER ? null : level().getEntity(id);
	}

	/** Whether {@code entity} is the remembered holder, present or not. */
	public boolean isHeldBy(Entity entity) {
		return holderId != null && holderId.equals(entity.getUUID());
	}

	/** Whether the load remembers a holder that is not currently present. */
	public boolean awaitsHolder() {
		return holderId != null && !attached;
	}

	/** How full {@code [0..1]}, synced. */
	public float fill() {
		return entityData.get(DATA_FILL);
	}

	/** Anything aboard at all. */
	public boolean isLoaded() {
		return fill() > 0f;
	}

	/** The remaining "got hit" red-flash ticks. */
	public int hurtTime() {
		return entityData.get(DATA_HURT_TIME);
	}

	public void setHurtTime(int ticks) {
		entityData.set(DATA_HURT_TIME, ticks);
	}

	/** Accumulated damage. */
	public float damage() {
		return entityData.get(DATA_DAMAGE);
	}

	public void setDamage(float value) {
		entityData.set(DATA_DAMAGE, value);
	}

	/** Average fullness of the slots, each counted against its stack size. */
	public static float fillOf(Container container) {
		int slots = container.getContainerSize();
		if (slots == 0) {
			return 0f;
		}
		float used = 0f;
		for (int slot = 0; slot < slots; slot++) {
			ItemStack stack = container.getItem(slot);
			if (!stack.isEmpty()) {
				// The max(1) keeps a stack size of zero from dividing by zero.
				used += stack.getCount() / (float) Math.max(1, stack.getMaxStackSize());
			}
		}
		// Two slots, one full and one at 32 of 64, give (1 + 0.5) / 2 = 0.75.
		return Math.min(1f, used / slots);
	}

	/** The summed cargo mass in kilograms. */
	public float payloadKg() {
		refreshContents();
		return payloadKg;
	}

	/** The payload as a fraction of {@link #capacityKg}, capped at one. */
	public float massFactor() {
		float capacity = capacityKg();
		return capacity <= 0f ? 0f : Math.min(1f, payloadKg() / capacity);
	}

	/** Recomputes payload mass and fill on the server when the contents changed, and once a second. */
	private void refreshContents() {
		if (level().isClientSide()) {
			return;
		}
		// Mass and fill are recomputed when the contents change and on every 20th tick.
		if (contentsChanged || tickCount % 20 == 0) {
			contentsChanged = false;
			float kg = 0f;
			for (int slot = 0; slot < container.getContainerSize(); slot++) {
				kg += MassRegistry.massOfStack(container.getItem(slot));
			}
			payloadKg = kg;
			entityData.set(DATA_FILL, fillOf(container));
		}
	}

	/** Sets or clears the holder and syncs its id. */
	protected void setHolder(@Nullable Entity holder) {
		holderId = holder == null ? null : holder.getUUID();
		attached = holder != null;
		awaitTicks = 0;
		stuckTicks = 0;
		entityData.set(DATA_HOLDER, holder == null ? NO_HOLDER : holder.getId());
	}

	protected InterpolationHandler createInterpolationHandler() {
		return LinearInterpolationHandler.create(this, INTERPOLATION_STEPS);
	}

	@Override
	public void tick() {
		super.tick();
		// Counted down on both client and server.
		if (hurtTime() > 0) {
			setHurtTime(hurtTime() - 1);
		}
		if (level() instanceof ServerLevel serverLevel) {
			serverTick(serverLevel);
		}
	}

	private void serverTick(ServerLevel level) {
		refreshContents();
		// Lava always breaks the load with its own item dropped, before any holder logic runs.
		if (isInLava()) {
			breakApart(level, true);
			return;
		}
		Entity holder = trackHolder(level);

		Vec3 velocity = getDeltaMovement();
		if (!isNoGravity()) {
			// Gravity is added before follow() so the subclass sees it and can work on the
			// combined velocity.
			velocity = velocity.add(0, -0.04, 0);
		}
		setDeltaMovement(velocity);

		double wanted = holder == null ? 0 : follow(holder);

		floatInWater();
		double fromX = getX();
		double fromZ = getZ();
		if (canSimulateMovement()) {
			move(MoverType.SELF, getDeltaMovement());
		}
		double moved = Math.hypot(getX() - fromX, getZ() - fromZ);

		velocity = getDeltaMovement();
		// Horizontal speed keeps 60% per tick and vertical 98%, so a load stops soon after the
		// holder stops pulling.
		setDeltaMovement(velocity.multiply(0.6, 0.98, 0.6));

		if (holder == null || isRemoved()) {
			stuckTicks = 0;
			return;
		}

		double slowdown = applyDrag(level, holder);
		watchStuck(level, holder, wanted, moved);
		// One travel sound per stride of actual travel.
		if (moved > 0.001) {
			soundDistance += moved;
			if (soundDistance >= SOUND_STRIDE) {
				soundDistance = 0;
				travelSound(level);
			}
		}
		if (holder instanceof ServerPlayer player) {
			// Hauling a heavy load costs a moving player stamina.
			if (moved > 0.02 && slowdown > EFFORT_FROM) {
				// The slowdown above EFFORT_FROM is drained per second, split across 20 ticks; for
				// example, a slowdown of 0.6 gives (0.4 × 1.2) / 20 = 0.024 per tick, or 0.48 a
				// second.
				StaminaHandler.drain(player, (float) ((slowdown - EFFORT_FROM) * EFFORT_RATE / 20));
			}
		}
		heldTick(level, holder, moved);
	}

	/**
	 * Looks the holder up each tick: picks an awaited holder back up when it returns
	 * in range, starts waiting when it disappears, and lets go when
	 * {@link #checkHolder} finds a problem.
	 *
	 * @return the holder while held, else {@code null}
	 */
	@Nullable
	private Entity trackHolder(ServerLevel level) {
		if (holderId == null) {
			return null;
		}
		Entity found = level.getEntity(holderId);
		if (!attached) {
			// A remembered holder only takes the load back when it is within REATTACH_RANGE,
			// passes canResume, and is not already remembered by another nearby load; otherwise
			// the wait keeps counting down.
			if (found == null || !(found.distanceTo(this) <= REATTACH_RANGE) || !canResume(found)
					|| loadOf(found, this) != null) {
				// awaitTicks only counts down while waiting, so REATTACH_TICKS of 600 gives the
				// holder 30 seconds at 20 ticks per second before the load lets go for good.
				if (--awaitTicks <= 0) {
					release(Release.LOST, null);
				}
				return null;
			}
			setHolder(found);
			onResumed(found);
		} else if (found == null) {
			// The holder is gone from this level: drop its modifiers and wait for it to come back.
			clearModifiers(level);
			attached = false;
			awaitTicks = REATTACH_TICKS;
			entityData.set(DATA_HOLDER, NO_HOLDER);
			return null;
		}
		Release problem = checkHolder(found);
		if (problem != null) {
			release(problem, null);
			return null;
		}
		// Synced again on every held tick, because a resumed or reloaded holder can carry a
		// different network id than the one synced before.
		entityData.set(DATA_HOLDER, found.getId());
		return found;
	}

	/** Why the load should let go of {@code holder}, or null while it holds. */
	@Nullable
	private Release checkHolder(Entity holder) {
		if (!holder.isAlive()) {
			return Release.DEATH;
		}
		if (holder.isSpectator()) {
			return Release.LOST;
		}
		if (holder instanceof LivingEntity living && living.isSleeping()) {
			return Release.SLEEP;
		}
		Release problem = holderProblem(holder);
		if (problem != null) {
			return problem;
		}
		if (isInWater() && waterDepth() > WADE_DEPTH) {
			return Release.WATER;
		}
		if (holder.distanceTo(this) > leash(holder)) {
			// A load that was blocked for STUCK_TICKS when the rope parted reports STUCK;
			// otherwise the holder simply walked too far.
			return stuckTicks >= STUCK_TICKS ? Release.STUCK : Release.FAR;
		}
		return null;
	}

	/**
	 * Counts the ticks the load is blocked by a wall while its holder wants it to move,
	 * warning the holder once it is stuck and again every {@link #STUCK_REMINDER} ticks.
	 */
	private void watchStuck(ServerLevel level, Entity holder, double wanted, double moved) {
		// Counts as blocked only when the holder pulls harder than 0.35 and travel stays under 30%
		// of the wanted speed, capped at 0.7; for example, wanted 1.0 gives a threshold of 0.21.
		if (wanted > 0.35 && horizontalCollision && moved < Math.min(wanted, 0.7) * 0.3) {
			stuckTicks++;
			// Warns at tick 20, then at 120, 220 and so on.
			if (stuckTicks == STUCK_TICKS || (stuckTicks > STUCK_TICKS && (stuckTicks - STUCK_TICKS) % STUCK_REMINDER == 0)) {
				level.playSound(null, getX(), getY(), getZ(), SoundEvents.WOODEN_DOOR_OPEN, SoundSource.NEUTRAL,
						0.8f, 0.45f + random.nextFloat() * 0.1f);
				ServerPlayer target = messageTarget(holder);
				if (target != null) {
					target.sendOverlayMessage(Component.translatable(stuckKey()));
				}
			}
		} else if (moved > 0.05 || wanted <= 0.35) {
			stuckTicks = 0;
		}
	}

	/** Plays a step sound for the wheels or for the ground underneath. */
	private void travelSound(ServerLevel level) {
		BlockState underfoot = getBlockStateOn();
		SoundEvent sound;
		float volume = 0.25f;
		float pitch = 0.75f;
		if (rolls()) {
			sound = SoundEvents.WOOD_STEP;
			volume = 0.3f;
			pitch = 0.55f;
		} else if (underfoot.is(BlockTags.SNOW)) {
			sound = SoundEvents.SNOW_STEP;
			volume = 0.35f;
			pitch = 0.8f;
		} else if (underfoot.is(BlockTags.DIRT) || underfoot.getSoundType() == SoundType.GRASS) {
			sound = SoundEvents.GRAVEL_STEP;
			pitch = 0.7f;
		} else {
			sound = underfoot.getSoundType().getStepSound();
		}
		level.playSound(null, getX(), getY(), getZ(), sound, SoundSource.NEUTRAL,
				volume, pitch + random.nextFloat() * 0.1f);
	}

	/**
	 * Slows a living holder, and the player leading it on a leash, by the load's
	 * slowdown. Returns the slowdown, or zero for a non-living holder.
	 */
	private double applyDrag(ServerLevel level, Entity holder) {
		if (holder instanceof LivingEntity living) {
			// Capped at MAX_SLOWDOWN, so the holder always keeps at least 10% of its speed.
			double factor = Math.min(MAX_SLOWDOWN, slowdownFor(living));
			setModifier(living, speedModifier(), factor);
			// A heavy enough load stops a player from sprinting.
			if (living instanceof ServerPlayer player && factor >= NO_SPRINT && player.isSprinting()) {
				player.setSprinting(false);
			}
			// A leashed animal holder slows the player leading it too.
			ServerPlayer leashed = !(holder instanceof Player)
					&& holder instanceof Leashable leashable
					&& leashable.getLeashHolder() instanceof ServerPlayer leasher ? leasher : null;
			// If the leading player has changed or let go, the old leader's modifier is removed
			// before the new one is set.
			if (leaderId != null && (leashed == null || !leaderId.equals(leashed.getUUID()))) {
				clearLeader(level);
			}
			if (leashed != null) {
				// Clamped at zero so the leading player is never sped up, even though the holder's
				// own modifier follows the unclamped factor.
				setModifier(leashed, LEAD_MODIFIER, Math.max(0, factor));
				leaderId = leashed.getUUID();
			}
			return factor;
		}
		return 0;
	}

	/** Sets a movement-speed modifier of {@code -drag} (ADD_MULTIPLIED_TOTAL), skipping it when unchanged. */
	protected static void setModifier(LivingEntity entity, Identifier id, double drag) {
		AttributeInstance attribute = entity.getAttribute(Attributes.MOVEMENT_SPEED);
		if (attribute == null) {
			return;
		}
		AttributeModifier existing = attribute.getModifier(id);
		// Skips the update while the existing amount is within 0.002 of the new one, so the
		// attribute is not rewritten on every tick.
		if (existing != null && Math.abs(existing.amount() + drag) < 0.002) {
			return;
		}
		// With ADD_MULTIPLIED_TOTAL, a drag of 0.3 multiplies the final speed by 0.7.
		attribute.addOrUpdateTransientModifier(new AttributeModifier(id, -drag, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
	}

	/** Drops one of this addon's attribute modifiers (no-op when absent). */
	protected static void removeModifier(LivingEntity entity, Identifier id) {
		AttributeInstance attribute = entity.getAttribute(Attributes.MOVEMENT_SPEED);
		if (attribute != null) {
			attribute.removeModifier(id);
		}
	}

	/** The slowdown a modifier currently applies, or zero when absent. */
	protected static double modifierValue(LivingEntity entity, Identifier id) {
		AttributeInstance attribute = entity.getAttribute(Attributes.MOVEMENT_SPEED);
		AttributeModifier held = attribute == null ? null : attribute.getModifier(id);
		// Negated back, so it returns the same positive slowdown that was passed to setModifier.
		return held == null ? 0 : -held.amount();
	}

	/** The slowdown on a player leading a hauling animal; zero when there is none. */
	public static double leadSlowdown(LivingEntity player) {
		return modifierValue(player, LEAD_MODIFIER);
	}

	/** Removes the slowdown on a player leading a hauling animal. */
	public static void clearLeadModifier(LivingEntity player) {
		removeModifier(player, LEAD_MODIFIER);
	}

	private void clearModifiers(ServerLevel level) {
		// Looked up across dimensions, so a player holder who changed dimension still has the
		// modifier taken off.
		Entity guided = holderId == null ? null : findAnywhere(level, holderId);
		if (guided instanceof LivingEntity living) {
			removeModifier(living, speedModifier());
		}
		clearLeader(level);
	}

	private void clearLeader(ServerLevel level) {
		if (leaderId != null && findAnywhere(level, leaderId) instanceof LivingEntity leader) {
			removeModifier(leader, LEAD_MODIFIER);
		}
		leaderId = null;
	}

	/** A player in any dimension, else an entity in this level. */
	@Nullable
	private static Entity findAnywhere(ServerLevel level, java.util.UUID id) {
		ServerPlayer player = level.getServer().getPlayerList().getPlayer(id);
		return player != null ? player : level.getEntity(id);
	}

	/** Water drag and buoyancy: lighter loads float up, heavy ones sink slowly. */
	private void floatInWater() {
		double depth = getFluidHeight(FluidTags.WATER);
		if (depth <= 0) {
			return;
		}
		Vec3 velocity = getDeltaMovement();
		float heavy = massFactor();
		double y;
		if (heavy < 0.7f) {
			// The heavier the load, the deeper it sits before it is pushed up.
			double submerged = 0.15 + 0.35 * heavy;
			double powerUp = depth > submerged ? 0.06 : 0.0;
			y = (velocity.y + powerUp) * (1 - 0.15);
		} else {
			y = velocity.y * 0.5;
		}
		setDeltaMovement(velocity.x * (1 - 0.1), y, velocity.z * (1 - 0.1));
	}

	/** The water over the floor at the load's position, or zero on land. */
	public double waterDepth() {
		return waterDepthAt(level(), position());
	}

	/**
	 * The water over the floor at {@code at}: from the water surface above the point
	 * (or the block above it) down to the top of the collidable floor beneath.
	 * 0 when there is no water.
	 */
	public static double waterDepthAt(Level level, Vec3 at) {
		BlockPos water = BlockPos.containing(at.x, at.y + 0.05, at.z);
		if (!level.getFluidState(water).is(FluidTags.WATER)) {
			water = water.above();
			if (!level.getFluidState(water).is(FluidTags.WATER)) {
				return 0;
			}
		}
		BlockPos top = water;
		// Both climbs stop after 32 blocks, so the depth of a very tall water column is measured
		// from a lower surface.
		for (int climbed = 0; climbed < 32 && level.getFluidState(top.above()).is(FluidTags.WATER); climbed++) {
			top = top.above();
		}
		double surface = top.getY() + level.getFluidState(top).getHeight(level, top);

		BlockPos floor = water;
		for (int descended = 0; descended < 32 && level.getFluidState(floor.below()).is(FluidTags.WATER); descended++) {
			floor = floor.below();
		}
		// The floor is the collision top of the lowest water block, or else of the block below it.
		double bottom;
		VoxelShape own = level.getBlockState(floor).getCollisionShape(level, floor);
		if (!own.isEmpty()) {
			bottom = floor.getY() + own.max(Direction.Axis.Y);
		} else {
			BlockPos below = floor.below();
			VoxelShape tile = level.getBlockState(below).getCollisionShape(level, below);
			// If the block below the water has no collision shape, its own base counts as the
			// floor.
			bottom = tile.isEmpty() ? below.getY() : below.getY() + tile.max(Direction.Axis.Y);
		}

		return Math.max(0, surface - bottom);
	}

	/** The translation key for why a load cannot be placed at {@code at}, or null when it fits. */
	@Nullable
	public static String placementProblem(Level level, EntityType<?> entityType, Vec3 at) {
		// Shrunk slightly so that a box which only touches neighbouring blocks still counts as
		// fitting.
		net.minecraft.world.phys.AABB stance = entityType.getSpawnAABB(at.x, at.y, at.z).deflate(1.0E-4);
		if (!level.noCollision(stance)) {
			return "message.brutally_realistic.load.no_room";
		}
		if (waterDepthAt(level, at) > WADE_DEPTH) {
			return "message.brutally_realistic.load.too_deep";
		}
		return null;
	}

	/** Sneak-use opens the storage, a stick or plank repairs, anything else goes to {@link #use}. */
	public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
		if (!(player instanceof ServerPlayer serverPlayer) || !(level() instanceof ServerLevel level)) {
			return InteractionResult.SUCCESS;
		}
		if (player.isSecondaryUseActive() && container.getContainerSize() > 0) {
			openStorage(serverPlayer);
			return InteractionResult.SUCCESS_SERVER;
		}
		if (repair(level, serverPlayer, hand)) {
			return InteractionResult.SUCCESS_SERVER;
		}
		return use(level, serverPlayer);
	}

	private void openStorage(ServerPlayer player) {
		// 9 slots open as one row and 18 as two; 27 or more always open the 9x3 menu.
		int rows = Math.max(1, container.getContainerSize() / 9);
		MenuType<ChestMenu> menuType = rows >= 3 ? MenuType.GENERIC_9x3
				: rows == 2 ? MenuType.GENERIC_9x2 : MenuType.GENERIC_9x1;
		player.openMenu(new SimpleMenuProvider(
				(id, inventory, p) -> new ChestMenu(menuType, id, inventory, container, rows),
				getDisplayName()));
	}

	/** Mends damage with a stick or a plank from the hand. */
	private boolean repair(ServerLevel level, ServerPlayer player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// A stick mends 10 and any plank 20; an item in neither group falls through to use().
		float mend = stack.is(Items.STICK) ? STICK_REPAIR : (stack.is(ItemTags.PLANKS) ? PLANK_REPAIR : 0);
		if (mend <= 0 || damage() <= 0) {
			return false;
		}
		// Clamped at zero, so mending more than the damage wastes the rest but still uses up the
		// item.
		setDamage(Math.max(0, damage() - mend));
		stack.consume(1, player);
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.WOOD_HIT, SoundSource.NEUTRAL, 0.9f,
				1.1f + random.nextFloat() * 0.1f);
		player.sendOverlayMessage(Component.translatable("message.brutally_realistic.load.repaired", damagePercent()));
		return true;
	}

	/** Damage as a percentage of {@link #BREAK_DAMAGE}, for the action bar. */
	public int damagePercent() {
		return Math.round(damage() / BREAK_DAMAGE * 100f);
	}

	/** A nearby load, other than {@code except}, that remembers {@code holder} as its holder; or null. */
	@Nullable
	public static LoadEntity loadOf(Entity holder, @Nullable LoadEntity except) {
		java.util.UUID id = holder.getUUID();
		return holder.level()
				.getEntitiesOfClass(LoadEntity.class, holder.getBoundingBox().inflate(BUSY_RANGE),
						cart -> cart != except && id.equals(cart.holderId))
				.stream().findFirst().orElse(null);
	}

	/** Why the load was last let go — null until it has been. */
	@Nullable
	public Release lastRelease() {
		return lastRelease;
	}

	/** Lets go without sound or message. */
	public void release() {
		release(Release.SILENT, null);
	}

	/**
	 * Lets go of the holder: clears the speed modifiers and, unless silent, plays a
	 * sound and tells the player concerned.
	 */
	public void release(Release reason, @Nullable ServerPlayer actor) {
		// Returns early when there is no holder, so releasing a load twice is harmless.
		if (holderId == null) {
			return;
		}
		lastRelease = reason;
		if (level() instanceof ServerLevel level) {
			Entity guide = findAnywhere(level, holderId);

			clearModifiers(level);
			if (reason != Release.SILENT) {
				// Only a non-player holder that can be found gets the lead-untied sound.
				boolean beast = guide != null && !(guide instanceof Player);
				level.playSound(null, getX(), getY(), getZ(),
						beast ? SoundEvents.LEAD_UNTIED : SoundEvents.WOOD_PLACE, SoundSource.NEUTRAL,
						beast ? 0.8f : 0.7f, beast ? 1f : 0.8f);
				Component message = releaseMessage(reason, guide);
				// An acting player takes priority; with no holder to be found, the message goes to
				// fallbackTarget, which is null here.
				ServerPlayer target = actor != null ? actor
						: guide == null ? fallbackTarget(level) : messageTarget(guide);
				if (message != null && target != null) {
					target.sendOverlayMessage(message);
				}
			}
		}
		// Called before setHolder(null), so onReleased still runs while holderId is set.
		onReleased(reason);
		setHolder(null);
	}

	/** The player to tell about {@code guide}: the player itself, or the driver of an animal. */
	@Nullable
	protected ServerPlayer messageTarget(Entity guide) {
		if (guide instanceof ServerPlayer player) {
			return player;
		}
		return DraftAnimals.driver(guide);
	}

	/** The player to tell when the holder cannot be found. */
	@Nullable
	protected ServerPlayer fallbackTarget(ServerLevel level) {
		return null;
	}

	/** A blow adds damage; enough damage, or a creative player, breaks the load. */
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (isRemoved()) {
			return true;
		}
		if (isInvulnerableToBase(source)) {
			return false;
		}
		Entity attackerEntity = source.getEntity();
		// Damage with no entity behind it is ignored, except for explosions.
		if (attackerEntity == null && source.getDirectEntity() == null && !source.is(DamageTypeTags.IS_EXPLOSION)) {
			return false;
		}
		// A creative player breaks the load in one hit and gets no item back.
		boolean creative = attackerEntity instanceof Player player && player.getAbilities().instabuild;
		setHurtTime(HURT_TICKS);
		markHurt();
		gameEvent(GameEvent.ENTITY_DAMAGE, attackerEntity);
		// A direct player hit always counts as 10, so four hits break the load; any other blow is
		// scaled by 10, so 2 damage adds 20.
		float blow = source.getDirectEntity() instanceof Player ? PLAYER_HIT : amount * PLAYER_HIT;
		setDamage(damage() + blow);
		if (creative || damage() >= BREAK_DAMAGE) {
			// Creative smashes without the drop.
			breakApart(level, !creative);
		} else {
			level.playSound(null, getX(), getY(), getZ(), SoundEvents.WOOD_HIT, SoundSource.NEUTRAL, 0.8f,
					0.8f + random.nextFloat() * 0.3f);
			if (attackerEntity instanceof ServerPlayer player) {
				player.sendOverlayMessage(Component.translatable("message.brutally_realistic.load.damaged", damagePercent()));
			}
		}
		return true;
	}

	/** Drops the contents and, if asked, the load's own item, then lets go and removes the load. */
	public void breakApart(ServerLevel level, boolean dropSelf) {
		// Slots are emptied even when entity drops are off, so the contents vanish together with
		// the load.
		boolean drops = level.getGameRules().get(GameRules.ENTITY_DROPS);
		for (int slot = 0; slot < container.getContainerSize(); slot++) {
			ItemStack stack = container.removeItemNoUpdate(slot);
			if (!stack.isEmpty() && drops) {
				spawnAtLocation(level, stack);
			}
		}
		if (dropSelf && drops) {
			ItemStack self = new ItemStack(item());
			self.set(DataComponents.CUSTOM_NAME, getCustomName());
			spawnAtLocation(level, self);
		}
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.WOOD_BREAK, SoundSource.NEUTRAL, 1,
				0.9f + random.nextFloat() * 0.2f);
		// Released before kill, so the modifiers are cleared while the level is still reachable;
		// the release in onRemoval then does nothing, because holderId is already null.
		release(Release.BROKEN, null);
		kill(level);
	}

	public boolean fireImmune() {
		return true;
	}

	/** Explosions caused by mobs leave the load alone when mob griefing is off. */
	public boolean ignoreExplosion(Explosion explosion) {
		// Only explosions caused by mobs are ignored; players and TNT still damage the load.
		return explosion.getIndirectSourceEntity() instanceof Mob
				&& !explosion.level().getGameRules().get(GameRules.MOB_GRIEFING);
	}

	/** A destroyed load lets go quietly; an unloaded one only clears its speed modifiers. */
	@Override
	public void onRemoval(Entity.RemovalReason reason) {
		super.onRemoval(reason);
		if (level() instanceof ServerLevel level) {
			// Unloading keeps holderId so that it can be saved; only destruction forgets the
			// holder.
			if (reason.shouldDestroy()) {
				release(Release.SILENT, null);
			} else {
				clearModifiers(level);
			}
		}
	}

	public boolean isPickable() {
		return !isRemoved();
	}

	public boolean canBeCollidedWith(@Nullable Entity other) {
		return false;
	}

	public boolean isPushable() {
		return false;
	}

	/** Middle mouse gives the load's item. */
	public ItemStack getPickResult() {
		return new ItemStack(item());
	}

	/**
	 * Restores the contents, the damage and the remembered holder, which then has
	 * {@link #REATTACH_TICKS} to come back.
	 */
	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		NonNullList<ItemStack> items = NonNullList.withSize(container.getContainerSize(), ItemStack.EMPTY);
		ContainerHelper.loadAllItems(input, items);
		for (int slot = 0; slot < container.getContainerSize(); slot++) {
			container.setItem(slot, items.get(slot));
		}
		setDamage(input.getFloatOr("Damage", 0f));
		holderId = input.read(saveKey(), UUIDUtil.CODEC).orElse(null);
		attached = false;
		// A loaded load always starts detached, and the saved holder has REATTACH_TICKS to return.
		awaitTicks = holderId == null ? 0 : REATTACH_TICKS;
		entityData.set(DATA_HOLDER, NO_HOLDER);
		contentsChanged = true;
		readExtra(input);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		NonNullList<ItemStack> items = NonNullList.withSize(container.getContainerSize(), ItemStack.EMPTY);
		for (int slot = 0; slot < container.getContainerSize(); slot++) {
			items.set(slot, container.getItem(slot));
		}
		ContainerHelper.saveAllItems(output, items, true);
		// Zero damage is not written, and reading falls back to 0.
		if (damage() > 0) {
			output.putFloat("Damage", damage());
		}
		if (holderId != null) {
			output.store(saveKey(), UUIDUtil.CODEC, holderId);
		}
		saveExtra(output);
	}

	/** The load's storage. */
	public static final class LoadContainer extends SimpleContainer {

		private final LoadEntity load;

		LoadContainer(LoadEntity load, int size) {
			super(size);
			this.load = load;
		}

		@Override
		public boolean stillValid(Player player) {
			// The storage menu closes once the player is more than 4 blocks beyond normal
			// interaction range, or once the load is removed.
			return !load.isRemoved() && player.isWithinEntityInteractionRange(load, 4.0);
		}

		/** A changed slot marks the load's mass and fill for recomputing. */
		@Override
		public void setChanged() {
			super.setChanged();
			load.contentsChanged = true;
		}
	}
}
