/*
 * Implements the knife mark, a thin block with a horizontal facing. It sits in the cell next to a
 * log and faces away from that log. onUseBlock is hooked to block use and places the mark when a
 * knife hits the side of a log. canSurvive and updateShape then tie the mark's life to the log
 * behind it, which lies on the side opposite FACING. On the server, placing a mark also plays a
 * strip sound, takes one durability point from the knife and fires the MARKED trigger.
 */
package com.garterix.navigation;

import com.garterix.core.data.BRTags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * La marque d'arbre : une entaille au couteau sur le flanc d'un tronc, pour
 * retrouver son chemin.
 *
 * <p>Elle n'a pas de table de butin : la casser ne rend rien. Elle disparaît
 * quand le tronc qui la porte n'est plus là.</p>
 */
public class TrailBlazeBlock extends HorizontalDirectionalBlock {

    // l'entaille est plaquée contre le tronc
    private static final VoxelShape NORTH = Block.box(4, 3, 15, 12, 13, 16);
    /**
     * Each shape is a plate one pixel thick and 8 by 10 pixels, lying on the cell face that
     * touches the log. For example, FACING SOUTH means the log is to the north, so the plate sits
     * at z 0 to 1.
     */
    private static final VoxelShape SOUTH = Block.box(4, 3, 0, 12, 13, 1);
    private static final VoxelShape WEST = Block.box(15, 3, 4, 16, 13, 12);
    private static final VoxelShape EAST = Block.box(0, 3, 4, 1, 13, 12);

    public TrailBlazeBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only the default. onUseBlock replaces it with the face of the log that was hit.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected VoxelShape getShape(final BlockState state, final BlockGetter level,
                                  final BlockPos pos, final CollisionContext context) {
        // FACING is horizontal, so the default branch is reached only by NORTH.
        return switch (state.getValue(FACING)) {
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            case EAST -> EAST;
            default -> NORTH;
        };
    }

    /** Pas de collision : personne ne se cogne à une entaille. */
    @Override
    protected VoxelShape getCollisionShape(final BlockState state, final BlockGetter level,
                                           final BlockPos pos, final CollisionContext context) {
        // Only the collision is empty. The outline from getShape is still used, so the mark can be
        // aimed at and broken.
        return Shapes.empty();
    }

    @Override
    protected boolean canSurvive(final BlockState state, final LevelReader level, final BlockPos pos) {
        // The supporting block is the neighbour opposite FACING. For example, with FACING EAST it
        // checks the block at x - 1. Any block in the logs tag counts.
        return level.getBlockState(pos.relative(state.getValue(FACING).getOpposite())).is(BlockTags.LOGS);
    }

    /**
     * Only an update coming from the log side is checked here. Updates from other sides go to the
     * parent class, so a mark turns to air only when its log side changes.
     */
    @Override
    protected BlockState updateShape(final BlockState state, final LevelReader level, final ScheduledTickAccess ticks,
                                     final BlockPos pos, final Direction direction, final BlockPos neighborPos,
                                     final BlockState neighborState, final RandomSource random) {
        // l'arbre abattu emporte sa marque
        return direction == state.getValue(FACING).getOpposite() && !canSurvive(state, level, pos)
                ? Blocks.AIR.defaultBlockState()
                : super.updateShape(state, level, ticks, pos, direction, neighborPos, neighborState, random);
    }

    /**
     * Un coup de couteau sur le flanc d'un tronc pose une entaille devant la face touchée ;
     * {@code null} si l'action ne s'applique pas.
     */
    @Nullable
    public static InteractionResult onUseBlock(final Player player, final Level level,
                                               final InteractionHand hand, final BlockPos pos,
                                               final BlockHitResult hit) {
        // Returns null, meaning this handler does not apply, unless four things hold: a knife is
        // in the hand, the hit face is horizontal, the clicked block is a log, and the player is
        // not doing a secondary use.
        final ItemStack held = player.getItemInHand(hand);
        final Direction face = hit.getDirection();
        if (!held.is(BRTags.Items.KNIVES) || !face.getAxis().isHorizontal()
                || !level.getBlockState(pos).is(BlockTags.LOGS) || player.isSecondaryUseActive()) {
            return null;
        }
        // front is the cell in front of the hit face, where the mark will go. It must be
        // replaceable and hold no fluid, so a mark never takes the place of a solid block or of
        // water.
        final BlockPos front = pos.relative(face);
        final BlockState there = level.getBlockState(front);
        if (!there.canBeReplaced() || !there.getFluidState().isEmpty()) {
            return null;
        }
        // Only a ServerPlayer changes the world. On the client the method returns SUCCESS without
        // placing anything.
        if (player instanceof final ServerPlayer serverPlayer) {
            // Setting FACING to the hit face makes canSurvive look back at this same log.
            // UPDATE_ALL notifies both the neighbours and the clients.
            level.setBlock(front, NavigationBlocks.TRAIL_BLAZE.get().defaultBlockState().setValue(FACING, face), Block.UPDATE_ALL);
            level.playSound(null, pos, SoundEvents.AXE_STRIP.value(), SoundSource.BLOCKS, 0.7F, 1.3F);
            // One durability point is charged to the equipment slot that matches the hand holding
            // the knife.
            held.hurtAndBreak(1, serverPlayer,
                    hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            // The trigger fires on every mark placed successfully, not only the first one.
            NavigationTriggers.MARKED.get().trigger(serverPlayer);
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.SUCCESS;
    }
}
