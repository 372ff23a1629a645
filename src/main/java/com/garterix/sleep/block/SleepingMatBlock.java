package com.garterix.sleep.block;

import com.garterix.sleep.SleepConfig;
import com.garterix.sleep.SleepQuality;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A two-part bedding laid on the ground (foot and head, like a bed). Its {@link #bedding()}
 * sets the base sleep quality; a fur blanket laid on it ({@link #BLANKET}) adds to it.
 * Both halves carry the blanket flag, and only the head half drops the mat and its blanket.
 * Sleeping on it keeps the respawn point unless {@link SleepConfig#BEDROLL_SETS_SPAWN} is set.
 */
public abstract class SleepingMatBlock extends AbstractBedBlock {
    /** A fur blanket is spread on the mat. */
    public static final BooleanProperty BLANKET = BooleanProperty.create("blanket");

    /**
     * A full block wide, 3 pixels high.
     */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 3, 16);

    protected SleepingMatBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // FACING, PART and OCCUPIED come from AbstractBedBlock; only BLANKET is added here.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH)
                .setValue(PART, BedPart.FOOT).setValue(OCCUPIED, false).setValue(BLANKET, false));
    }

    /** The bedding kind, which gives the base sleep quality. */
    public abstract SleepQuality.Bedding bedding();

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART, OCCUPIED, BLANKET);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /** The other half of the mat, from this one. */
    private static Direction towardPartner(BlockState state) {
        // Example: a foot facing north has its head to the north, and from that head the partner
        // lies south.
        Direction facing = state.getValue(FACING);
        return state.getValue(PART) == BedPart.FOOT ? facing : facing.getOpposite();
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The foot goes where the player clicks, the head one block further the way they face.
        Direction facing = context.getHorizontalDirection();
        // Only the head spot is checked here; a null return refuses the placement.
        BlockPos head = context.getClickedPos().relative(facing);
        Level level = context.getLevel();
        return level.getBlockState(head).canBeReplaced(context)
                && level.getBlockState(head.below()).isFaceSturdy(level, head.below(), Direction.UP)
                ? defaultBlockState().setValue(FACING, facing) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Server only. The head is the foot's state with PART changed, so it shares facing and
        // blanket.
        if (!level.isClientSide()) {
            BlockPos head = pos.relative(state.getValue(FACING));
            level.setBlock(head, state.setValue(PART, BedPart.HEAD), Block.UPDATE_ALL);
        }
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // A half whose partner is gone goes too.
        if (direction == towardPartner(state)) {
            // The partner must be this block and the other part. Copying OCCUPIED and BLANKET
            // keeps both halves in step.
            return neighbourState.is(this) && neighbourState.getValue(PART) != state.getValue(PART)
                    ? state.setValue(OCCUPIED, neighbourState.getValue(OCCUPIED))
                            .setValue(BLANKET, neighbourState.getValue(BLANKET))
                    : Blocks.AIR.defaultBlockState();
        }
        // Other directions keep the bed's own handling.
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // In creative, the head half is removed without drops when the foot is broken.
        if (!level.isClientSide() && player.isCreative() && state.getValue(PART) == BedPart.FOOT) {
            BlockPos head = pos.relative(towardPartner(state));
            // Only if the head is still this block, so nothing else there is removed.
            if (level.getBlockState(head).is(this)) {
                // UPDATE_SUPPRESS_DROPS keeps the head from dropping the mat in creative.
                level.setBlock(head, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            // On the client the click just succeeds; the server handles sleep.
            return InteractionResult.SUCCESS;
        }
        // Sleep always starts from the head half, as on a bed.
        BlockPos head = state.getValue(PART) == BedPart.HEAD ? pos : pos.relative(towardPartner(state));
        BlockState headState = level.getBlockState(head);
        if (!headState.is(this)) {
            // With the partner missing, the click is used up but no sleep starts.
            return InteractionResult.CONSUME;
        }
        // Lying down on a bed sets the respawn point; unless configured otherwise, a mat gives the
        // previous one back.
        ServerPlayer.RespawnConfig previousSpawn = serverPlayer.getRespawnConfig();
        // A failure reason is shown on the overlay only when it carries a message.
        serverPlayer.startSleepInBed(this, headState, getBedRule(level, head), head).ifLeft(problem -> {
            if (problem.message() != null) {
                serverPlayer.sendOverlayMessage(problem.message());
            }
        });
        if (!SleepConfig.BEDROLL_SETS_SPAWN.isTrue()) {
            // Runs whether sleep started or not, writing back the config read before the attempt.
            serverPlayer.setRespawnPosition(previousSpawn, false);
        }
        return InteractionResult.SUCCESS_SERVER;
    }
}
