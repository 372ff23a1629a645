package com.garterix.food.water;

import com.garterix.body.thirst.WaterContent;
import com.garterix.body.thirst.WaterPotItem;
import com.garterix.body.thirst.WaterQuality;
import com.garterix.core.compat.McCompat;
import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The water filter. Pour dirty or boiled water in with a water pot, leave it to settle, then draw
 * the filtered result back out into an empty pot. Charcoal renews a saturated filter.
 */
public class WaterFilterBlock extends Block implements EntityBlock {

	/** Whether a full load has settled and can be drawn out. */
	public static final BooleanProperty FILLED = BooleanProperty.create("filled");

	/**
	 * A ten-pixel-wide column centred on the block, full height.
	 */
	private static final VoxelShape SHAPE = Block.box(3, 0, 3, 13, 16, 13);

	public WaterFilterBlock(BlockBehaviour.Properties props) {
		super(props);
		this.registerDefaultState(this.stateDefinition.any().setValue(FILLED, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FILLED);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
		return SHAPE;
	}

	@Override
	protected RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new WaterFilterBlockEntity(pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Only the server ticks the filter; clients see progress through the synced block entity
		// and the FILLED state.
		if (level.isClientSide()) {
			return null;
		}
		return type == FoodBlockEntities.WATER_FILTER.get()
				? (lvl, pos, st, be) -> WaterFilterBlockEntity.serverTick(lvl, pos, st, (WaterFilterBlockEntity) be)
				: null;
	}

	/**
	 * Right-clicking the filter: pour dirty/boiled water in with a water pot, drain a settled
	 * filter back into an empty pot, or renew a saturated filter with charcoal.
	 */
	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
			Player player, InteractionHand hand, BlockHitResult hit) {
		// With water quality off, the filter does nothing and the click passes straight through.
		if (!FoodConfig.ENABLED.isTrue() || !FoodConfig.WATER_QUALITY.isTrue()) {
			return InteractionResult.PASS;
		}
		boolean charcoal = stack.is(Items.CHARCOAL);
		boolean emptyPot = WaterPotItem.isEmptyPot(stack);
		// Any other item goes to the empty-hand path; from here the stack is charcoal, an empty
		// pot or a water pot.
		if (!charcoal && !emptyPot && !(stack.getItem() instanceof WaterPotItem)) {
			return InteractionResult.TRY_WITH_EMPTY_HAND;
		}
		// Without a server level or the filter entity nothing changes, but the click still counts
		// as handled.
		if (!(level instanceof ServerLevel sl) || !(level.getBlockEntity(pos) instanceof WaterFilterBlockEntity filter)) {
			return InteractionResult.SUCCESS;
		}
		if (charcoal) {
			if (!filter.saturated()) {
				// Charcoal is spent only on a saturated filter, so a fresh bed cannot be topped
				// up.
				return InteractionResult.FAIL;
			}
			stack.consume(1, player);
			filter.replaceCharcoal();
			player.sendOverlayMessage(Component.translatable("message.brutally_realistic.filter.renewed"));
			return InteractionResult.SUCCESS_SERVER;
		}
		// A filter holding water blocks every pour; only an empty pot at a ready filter gets past
		// the next check.
		if (emptyPot || filter.water() != 0) {
			// Drain: only an empty pot at a ready filter; the pot takes at most 1000 mB.
			if (!emptyPot || !filter.ready()) {
				return InteractionResult.FAIL; // filter still busy, or not an empty pot
			}
			// The filter can hold more than a pot takes; anything above 1000 mB is lost when
			// drained.
			int amount = Math.min(filter.water(), 1000);
			WaterQuality q = filter.drain();
			ItemStack filled = WaterPotItem.filled(new WaterContent(q, amount));
			// One empty pot is used up even from a stack, and the filled pot goes to the inventory
			// or is dropped when that is full.
			stack.shrink(1);
			if (!player.getInventory().add(filled)) {
				McCompat.drop(player, filled, false);
			}
			// Clearing FILLED matches the emptied entity, which drain has just reset.
			sl.setBlock(pos, state.setValue(FILLED, false), 3);
			sl.playSound(null, pos, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 0.8F, 1.0F);
			return InteractionResult.SUCCESS_SERVER;
		}
		// Fill: a saturated filter refuses water, and clean or salt water gains nothing from filtering.
		if (filter.saturated()) {
			player.sendOverlayMessage(Component.translatable("message.brutally_realistic.filter.saturated"));
			return InteractionResult.FAIL;
		}
		WaterContent poured = WaterPotItem.content(stack);
		// Clean and salt water are refused: filtering leaves them unchanged, and salt belongs in
		// the salt pan.
		if (poured.quality() == WaterQuality.CLEAN || poured.quality() == WaterQuality.SALT) {
			player.sendOverlayMessage(Component.translatable("message.brutally_realistic.filter.useless"));
			return InteractionResult.FAIL;
		}
		// The pour is recorded before the pot is drained, so the filter gets the full amount;
		// water() is 0 here, so fill succeeds.
		filter.fill(poured.quality(), poured.millibuckets());
		WaterPotItem.drain(player, stack, poured.millibuckets());
		// FILLED is cleared at once; the tick sets it again once the new load settles.
		sl.setBlock(pos, state.setValue(FILLED, false), 3);
		sl.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 0.8F, 1.1F);
		return InteractionResult.SUCCESS_SERVER;
	}
}
