package com.garterix.food.water;

import com.garterix.body.thirst.WaterContent;
import com.garterix.body.thirst.WaterPotItem;
import com.garterix.body.thirst.WaterQuality;
import com.garterix.food.FoodConfig;
import com.garterix.food.FoodItems;
import com.garterix.food.FoodTriggers;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Saltpan. Fill it with salt water from a water pot, leave it in the sun, and once the brine has
 * dried out you rake up salt from the pan. The stage is part of the block state and advances on
 * random ticks. Rain soaks a drying pan back to brine.
 */
public class SaltPanBlock extends Block {

	/** 0 = empty, 1 = brine, 2 = briny (drying), 3 = crusted with salt (ready to rake). */
	public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 3);
	/**
	 * The pan is three pixels deep across the full block, a low tray that can be walked over.
	 */
	private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 3, 16);

	public SaltPanBlock(BlockBehaviour.Properties p) {
		super(p);
		this.registerDefaultState(this.stateDefinition.any().setValue(STAGE, 0));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(STAGE);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter l, BlockPos pos, CollisionContext ctx) {
		return SHAPE;
	}

	@Override
	protected boolean isRandomlyTicking(BlockState state) {
		// Only brine and briny pans tick, so empty and salt-crusted pans cost nothing on random
		// ticks.
		int stage = state.getValue(STAGE);
		return stage == 1 || stage == 2;
	}

	/** Sun may dry the brine a stage on a random tick; rain soaks a drying pan back to brine. */
	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		int stage = state.getValue(STAGE);
		// Rain is checked before sunlight, so a wet pan never dries; fresh brine stays at 1 while
		// a briny pan falls back to 1.
		if (level.isRainingAt(pos.above())) {
			if (stage == 2) {
				level.setBlock(pos, state.setValue(STAGE, 1), 3);
			}
			return;
		}
		// Drying needs daylight and open sky above the pan; a covered or night-time pan simply
		// waits.
		if (!level.isBrightOutside() || !level.canSeeSky(pos.above())) {
			return;
		}
		// Each step is a 1-in-interval chance, scaled by the configured days: brine (1) -> briny (2) -> salt (3).
		int interval = Math.max(1, (int) Math.round(9 * FoodConfig.SALT_PAN_DAYS.getDouble()));
		if (random.nextInt(interval) == 0) {
			// The stage is only 1 or 2 here, so stage + 1 never exceeds the property's maximum of
			// 3.
			level.setBlock(pos, state.setValue(STAGE, stage + 1), 3);
		}
	}

	/** A water pot of salt water fills the empty pan. */
	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// Only an empty pan takes water; anything else falls through so the empty-hand action
		// (raking) can run.
		if (!FoodConfig.ENABLED.isTrue() || state.getValue(STAGE) != 0 || !(stack.getItem() instanceof WaterPotItem)) {
			return InteractionResult.TRY_WITH_EMPTY_HAND;
		}
		WaterContent content = WaterPotItem.content(stack);
		if (content.isEmpty() || content.quality() != WaterQuality.SALT) {
			return InteractionResult.TRY_WITH_EMPTY_HAND;
		}
		if (level instanceof ServerLevel sl) {
			// The whole pot content is drained, whatever the amount; any non-empty salt pot fills
			// the pan to one stage of brine.
			WaterPotItem.drain(player, stack, content.millibuckets());
			sl.setBlock(pos, state.setValue(STAGE, 1), 3);
			sl.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 0.8F, 1.0F);
			return InteractionResult.SUCCESS_SERVER;
		}
		// On the client the interaction is reported as handled so the hand swings; the state
		// change comes from the server.
		return InteractionResult.SUCCESS;
	}

	/** Using a ready pan rakes up its crust of salt. */
	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		if (state.getValue(STAGE) != 3) {
			return InteractionResult.PASS;
		}
		if (level instanceof ServerLevel sl) {
			// Salt pops above the pan so it is not spawned inside the block's shape.
			popResource(sl, pos.above(), new ItemStack(FoodItems.SALT.get()));
			// Resetting to empty makes the pan refillable and stops its random ticks.
			sl.setBlock(pos, state.setValue(STAGE, 0), 3);
			sl.playSound(null, pos, SoundEvents.SAND_BREAK, SoundSource.BLOCKS, 0.8F, 1.3F);
			if (player instanceof ServerPlayer sp) {
				FoodTriggers.SALT_OF_THE_EARTH.get().trigger(sp);
			}
			return InteractionResult.SUCCESS_SERVER;
		}
		return InteractionResult.SUCCESS;
	}
}
