package com.garterix.building.block;

import com.garterix.building.bench.CarpentryMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * L'établi de charpentier : posé l'avant tourné vers le joueur, il ouvre au clic droit le menu
 * de menuiserie.
 */
public class CarpentersBenchBlock extends HorizontalDirectionalBlock {

	/** Le titre du menu de menuiserie. */
	public static final Component TITLE = Component.translatable("container.brutally_realistic.carpentry");

	public CarpentersBenchBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// The default faces north; placement always overrides it with the direction facing the
		// player.
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// Without FACING here, the setValue calls in the constructor and in placement would throw.
		builder.add(FACING);
	}

	/** L'avant regarde le joueur : posé en regardant le sud, il est tourné vers le nord. */
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
			BlockHitResult hit) {
		// The menu opens on the server only; the level access ties it to this bench for stillValid.
		if (player instanceof ServerPlayer serverPlayer) {
			// Each opening builds a new menu, tied to this level and position so it closes once
			// the player leaves or the bench is gone.
			serverPlayer.openMenu(new SimpleMenuProvider((id, inventory, p) -> new CarpentryMenu(id, inventory,
					ContainerLevelAccess.create(level, pos)), TITLE));
			// The server opens the menu. The client returns SUCCESS as well, so the click is
			// consumed on both sides.
			return InteractionResult.SUCCESS_SERVER;
		}
		return InteractionResult.SUCCESS;
	}
}
