/*
 * A directional anvil whose tier is fixed per instance at construction. Placement sets its facing
 * a quarter turn from the player's view, and the facing's axis picks one of two shapes. Each
 * placed anvil gets an AnvilBlockEntity, and use on the server opens a menu over that entity's
 * container, passing the tier along.
 */
package com.garterix.tech.anvil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A smithing anvil. Its {@link #tier} (stone 0, bronze 1, iron 2) bounds the recipes it can work
 * ({@link AnvilRecipe#tier()}); using it opens the {@link AnvilMenu} on the slots its
 * {@link AnvilBlockEntity} keeps.
 */
public class AnvilBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Both boxes are 12 pixels tall and 10 wide across the horn: SHAPE_X spans x 0–16 and z 3–13,
     * and SHAPE_Z is the same box turned a quarter.
     */
    private static final VoxelShape SHAPE_X = Block.box(0, 0, 3, 16, 12, 13);
    private static final VoxelShape SHAPE_Z = Block.box(3, 0, 0, 13, 12, 16);

    private final int tier;

    public AnvilBlock(BlockBehaviour.Properties properties, int tier) {
        super(properties);
        this.tier = tier;
        // FACING is the only state property, so north is the whole default state until placement
        // sets it.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    public int tier() {
        return tier;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The horn runs across the player's view, as with the vanilla anvil.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getClockWise());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Worked case: a player looking north places it, getClockWise gives east, whose axis is X,
        // so SHAPE_X is used and the long side runs east–west.
        return state.getValue(FACING).getAxis() == Direction.Axis.X ? SHAPE_X : SHAPE_Z;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AnvilBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Only on the server, and only when the block entity is present; the menu gets the
        // entity's container, the anvil's tier and a level access for this position.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof AnvilBlockEntity anvil) {
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (id, inventory, p) -> new AnvilMenu(id, inventory, ContainerLevelAccess.create(level, pos),
                            anvil.container(), tier),
                    getName()));
            return InteractionResult.SUCCESS_SERVER;
        }
        // On the client, or when no block entity is found, it reports success without opening
        // anything.
        return InteractionResult.SUCCESS;
    }
}
