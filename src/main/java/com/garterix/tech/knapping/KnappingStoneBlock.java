/*
 * Gives a low stone slab whose empty-hand use opens a knapping screen on the server only, tied
 * through a ContainerLevelAccess to the clicked level and position. The client does no work of its
 * own and only reports success.
 */
package com.garterix.tech.knapping;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A flat stone to knap on: using it opens the {@link KnappingMenu}, bound to this block. */
public class KnappingStoneBlock extends Block {
    /**
     * Box coordinates are in sixteenths: 1 to 15 across X and Z leaves a one-pixel rim, and 0 to 6
     * makes the slab 6/16 (0.375) of a block tall.
     */
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 6, 15);

    public KnappingStoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Only a ServerPlayer can open a menu, so on the client the call falls through to the
        // plain SUCCESS below.
        if (player instanceof ServerPlayer serverPlayer) {
            // Each opening builds a fresh KnappingMenu, bound to this block's level and position.
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (id, inventory, p) -> new KnappingMenu(id, inventory, ContainerLevelAccess.create(level, pos)),
                    Component.translatable("container.brutally_realistic.knapping")));
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.SUCCESS;
    }
}
