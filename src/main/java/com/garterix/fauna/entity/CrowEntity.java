/*
 * Defines the crow mob, which flies, scavenges carcasses and raids crops. ScavengeGoal gets this
 * crow as both mob and scavenger and works through the Scavenger overrides here. Those overrides
 * feed carcass events into caw, which alarms nearby prey and may send survivalist players a hint.
 * A static per-player cooldown map, shared by every crow, limits those hints and is cleared by
 * onLeave. The inner RaidCropsGoal scans for young crops and breaks them. Spawning must pass
 * config switches and a weight roll before the vanilla animal spawn rules.
 */
package com.garterix.fauna.entity;

import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.farming.FarmingBlocks;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.FaunaEntities;
import com.garterix.fauna.FaunaSounds;
import com.garterix.fauna.ai.PerceptionTicker;
import com.garterix.fauna.ai.Prey;
import com.garterix.fauna.ai.ScavengeGoal;
import com.garterix.fauna.ai.Scavenger;
import com.garterix.fauna.hunt.HuntEvents;
import com.garterix.food.butcher.CarcassBlockEntity;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowMobGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A flying scavenger and crop pest. Crows feed on carcasses within range,
 * raid young crops unless a scarecrow is near, and their caws alarm nearby
 * prey and can hint skilled survivalists toward a carcass.
 */
public class CrowEntity extends Animal implements Scavenger
{
	/** Radius within which a caw alarms prey and reaches players. */
	public static final double ALARM_RANGE = 32.0;

	/** Wing animation state, advanced in aiStep. */
	public float flap;
	/**
	 * flapSpeed climbs toward 1 in the air and falls toward 0 on the ground; the o-prefixed fields
	 * hold the previous tick's values, copied at the start of each update in aiStep.
	 */
	public float flapSpeed;
	public float oFlapSpeed;
	public float oFlap;

	/**
	 * Reset to 1 on each airborne tick, then scaled by 0.9, so in flight flap advances a steady
	 * 1.8 per tick; on the ground it decays 0.81, 0.729 and so on.
	 */
	private float flapping = 1.0F;

	/** Game time of each player's last crow hint; one hint per 6000 ticks. */
	private static final Map<UUID, Long> HINT_COOLDOWN = new HashMap<>();

	public CrowEntity(EntityType<? extends CrowEntity> type, Level level)
	{
		super(type, level);
		// Flight movement control lets the goals' move targets steer in three dimensions instead
		// of by walking.
		this.moveControl = new FlyingMoveControl(this, 10, false);
	}

	public static AttributeSupplier.Builder createAttributes()
	{
		// Follow range of 64 equals scavengeRange.
		return Animal.createAnimalAttributes()
			.add(Attributes.MAX_HEALTH, 4.0)
			.add(Attributes.FLYING_SPEED, 0.45)
			.add(Attributes.MOVEMENT_SPEED, 0.20)
			.add(Attributes.FOLLOW_RANGE, 64.0);
	}

	@Override
	protected void registerGoals()
	{
		// Lower numbers take priority, so fleeing a player within 4 blocks preempts scavenging,
		// crop raiding and flocking.
		goalSelector.addGoal(0, new FloatGoal(this));
		goalSelector.addGoal(1, new AvoidEntityGoal<>(this, Player.class, 4.0F, 1.2, 1.4));
		goalSelector.addGoal(2, new ScavengeGoal(this, this, 1.0));
		goalSelector.addGoal(3, new RaidCropsGoal());
		goalSelector.addGoal(4, new FollowMobGoal(this, 1.0, 3.0F, 7.0F));
		goalSelector.addGoal(5, new WaterAvoidingRandomFlyingGoal(this, 1.0));
		goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
		goalSelector.addGoal(7, new RandomLookAroundGoal(this));
	}

	@Override
	protected PathNavigation createNavigation(Level level)
	{
		FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
		navigation.setCanOpenDoors(false);
		navigation.setCanFloat(true);
		return navigation;
	}

	@Override
	public void aiStep()
	{
		super.aiStep();
		this.oFlap = this.flap;
		this.oFlapSpeed = this.flapSpeed;
		// Airborne adds 1.2, which the clamp caps at 1 in a single tick; grounded subtracts 0.3,
		// so a full flap winds down in about four ticks.
		this.flapSpeed += (!this.onGround() ? 4.0F : -1.0F) * 0.3F;
		this.flapSpeed = Mth.clamp(this.flapSpeed, 0.0F, 1.0F);
		if (!this.onGround() && this.flapping < 1.0F)
		{
			this.flapping = 1.0F;
		}
		this.flapping *= 0.9F;
		this.flap += this.flapping * 2.0F;
	}

	@Override
	public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource damageSource)
	{
		// Crows never take fall damage.
		return false;
	}

	@Override
	protected boolean isFlapping()
	{
		return !this.onGround();
	}

	/**
	 * The Scavenger values from here down are read by ScavengeGoal.
	 */
	@Override
	public int biteInterval()
	{
		return 2400;
	}

	@Override
	public double scavengeRange()
	{
		return 64.0;
	}

	@Override
	public boolean canScavenge()
	{
		return !isBaby();
	}

	@Override
	public void onReachCarcass(BlockPos pos)
	{
		// Reaching a carcass always caws with its position, so player hints can fire.
		caw(pos);
	}

	@Override
	public void onBite(CarcassBlockEntity carcass, BlockPos pos)
	{
		// Every bite consumes from the carcass and plays a soft caw; one bite in three also runs
		// the full caw with its alarm and hints.
		carcass.scavenge();
		playSound(FaunaSounds.CROW_CAW.get(), 0.6F, 1.2F);
		if (random.nextInt(3) == 0)
		{
			caw(pos);
		}
	}

	/**
	 * Let out a caw that alarms every prey animal within range. When the caw
	 * is tied to a carcass, nearby players with survivalist level 2 or higher
	 * whose hint is off cooldown are told about it.
	 */
	public void caw(@Nullable BlockPos carcass)
	{
		// On the client nothing happens, not even the sound; the alarms and hints are server-only.
		if (!(level() instanceof ServerLevel level))
		{
			return;
		}
		// Pitch varies between 0.9 and 1.1.
		playSound(FaunaSounds.CROW_CAW.get(), 1.2F, 0.9F + random.nextFloat() * 0.2F);

		// The search box grows by 32 on each side, so it is a cube and reaches past 32 blocks at
		// its corners. Mobs that preyOf does not map to a Prey are skipped, and every alarm points
		// at the crow's position, not the carcass.
		for (PathfinderMob mob : level.getEntitiesOfClass(PathfinderMob.class,
			getBoundingBox().inflate(ALARM_RANGE)))
		{
			Prey prey = PerceptionTicker.preyOf(mob);
			if (prey != null)
			{
				prey.onAlarm(position());
			}
		}

		// A caw without a carcass alarms prey but sends no hints.
		if (carcass == null)
		{
			return;
		}
		for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class,
			getBoundingBox().inflate(ALARM_RANGE)))
		{
			if (Skills.level(player, SkillType.SURVIVALIST) < 2)
			{
				continue;
			}
			long now = level.getGameTime();
			Long last = HINT_COOLDOWN.get(player.getUUID());
			// A hint at game time 10000 blocks the next one for that player until 16000; at 15999
			// the player is skipped.
			if (last != null && now - last < 6000)
			{
				continue;
			}
			// The time is stored before the message is sent, so one caw gives each player at most
			// one hint.
			HINT_COOLDOWN.put(player.getUUID(), now);
			player.sendSystemMessage(
				Component.translatable("message.brutally_realistic.crows").withStyle(ChatFormatting.GRAY));
			HuntEvents.crowHint(player, carcass);
		}
	}

	@Override
	public boolean isFood(ItemStack stack)
	{
		return stack.is(Items.ROTTEN_FLESH) || stack.is(Items.WHEAT_SEEDS);
	}

	@Override
	public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner)
	{
		// Can return null, in which case no offspring is produced.
		return FaunaEntities.CROW.get().create(level, EntitySpawnReason.BREEDING);
	}

	@Override
	protected @Nullable SoundEvent getAmbientSound()
	{
		// One ambient sound call in four yields a caw, the rest are silent; these caws do not run
		// caw, so they alarm no prey.
		return random.nextInt(4) == 0 ? FaunaSounds.CROW_CAW.get() : null;
	}

	@Override
	protected @Nullable SoundEvent getHurtSound(DamageSource source)
	{
		return FaunaSounds.CROW_HURT.get();
	}

	@Override
	protected @Nullable SoundEvent getDeathSound()
	{
		// Death reuses the hurt sound.
		return FaunaSounds.CROW_HURT.get();
	}

	@Override
	protected float getSoundVolume()
	{
		return 0.8F;
	}

	/** Drops the player's hint cooldown when they leave. */
	public static void onLeave(ServerPlayer player)
	{
		HINT_COOLDOWN.remove(player.getUUID());
	}

	public static boolean checkSpawnRules(EntityType<? extends Animal> type, LevelAccessor level,
		EntitySpawnReason reason, BlockPos pos, RandomSource random)
	{
		// Both switches must be on, then a roll is made against the weight, clamped to 1. A weight
		// of 0.25 passes about a quarter of the time, and 1 or more always passes.
		if (!FaunaConfig.NEW_SPECIES.isTrue() || !FaunaConfig.SCAVENGERS_ENABLED.isTrue()
				|| random.nextDouble() >= Math.min(1.0, FaunaConfig.SPAWN_WEIGHT.getDouble()))
		{
			return false;
		}
		return Animal.checkAnimalSpawnRules(type, level, reason, pos, random);
	}

	/**
	 * Crop raiding: fly to a young crop (age 2 or less) within 16 blocks
	 * horizontally and 4 vertically and break it. A scarecrow near the first
	 * crop found calls the raid off; baby crows never raid.
	 */
	private final class RaidCropsGoal extends Goal
	{
		@Nullable
		private BlockPos target;
		/**
		 * Counts canUse calls, so the first raid check comes only after 600 calls. Past zero it
		 * keeps going negative until a 1-in-20 roll passes. A passed roll resets it to 600 even
		 * when no crop is found.
		 */
		private int cooldown = 600;
		private int repath;

		RaidCropsGoal()
		{
			setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
		}

		@Override
		public boolean canUse()
		{
			if (--cooldown > 0 || random.nextInt(20) != 0 || isBaby())
			{
				return false;
			}
			cooldown = 600;
			target = findCrop();
			return target != null;
		}

		@Override
		public boolean canContinueToUse()
		{
			// The raid ends when the crop is gone, or once tick clears target after breaking it.
			return target != null && level().getBlockState(target).getBlock() instanceof CropBlock;
		}

		@Override
		public void start()
		{
			repath = 0;
		}

		@Override
		public void tick()
		{
			if (target == null)
			{
				return;
			}
			Vec3 center = Vec3.atCenterOf(target);
			getLookControl().setLookAt(center);
			// Farther than 1.5 blocks, the crow flies to half a block above the crop's center.
			// repath starts at 0, so a path is set on the first tick and then every 40 ticks.
			if (position().distanceTo(center) > 1.5)
			{
				if (--repath <= 0)
				{
					repath = 40;
					getNavigation().moveTo(center.x, center.y + 0.5, center.z, 1.0);
				}
				return;
			}
			if (level() instanceof ServerLevel level)
			{
				// Passing false destroys the crop without drops.
				level.destroyBlock(target, false);
				playSound(FaunaSounds.CROW_CAW.get(), 0.7F, 1.3F);
			}
			target = null;
		}

		@Override
		public void stop()
		{
			target = null;
			getNavigation().stop();
		}

		@Nullable
		private BlockPos findCrop()
		{
			BlockPos origin = blockPosition();
			// Scans a 33 by 9 by 33 box of 9801 positions. The iterator reuses one mutable
			// position, so a hit is copied with immutable(). Only the first young crop found
			// counts: a scarecrow near it cancels the whole search, even if other crops are
			// unguarded.
			for (BlockPos candidate : BlockPos.betweenClosed(
				origin.offset(-16, -4, -16), origin.offset(16, 4, 16)))
			{
				BlockState state = level().getBlockState(candidate);
				if (!(state.getBlock() instanceof CropBlock crop) || crop.getAge(state) > 2)
				{
					continue;
				}
				if (scarecrowNear(candidate))
				{
					return null;
				}
				return candidate.immutable();
			}
			return null;
		}

		private boolean scarecrowNear(BlockPos pos)
		{
			Block scarecrow = FarmingBlocks.SCARECROW.get();
			// Checks a 17 by 6 by 17 box around the crop, 2 below to 3 above, which is 1734 block
			// states per call.
			for (BlockPos candidate : BlockPos.betweenClosed(pos.offset(-8, -2, -8), pos.offset(8, 3, 8)))
			{
				if (level().getBlockState(candidate).is(scarecrow))
				{
					return true;
				}
			}
			return false;
		}
	}
}
