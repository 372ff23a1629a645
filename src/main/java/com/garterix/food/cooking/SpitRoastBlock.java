/*
 * Spit roast block with two block-state properties: facing, and a stage that the interaction code
 * reads to decide what a click does. The block entity holds the piece and its cooking time, and it
 * is advanced by a server-only ticker through SpitRoastBlockEntity.serverTick. A right-click with
 * a roastable item on an empty spit moves one item on and sets the stage to RAW. A later click
 * turns the piece and reports its cook time. A shift-click, or any click on a burnt piece, takes
 * the piece off, gives it to the player and resets the stage to EMPTY.
 */
package com.garterix.food.cooking;

import com.garterix.core.compat.McCompat;
import com.garterix.core.data.BRTags;
import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A spit roast: a roastable piece is put on with right-click and cooks over time.
 *
 * <p>Right-click with an empty hand turns it; shift-click, or any click once it is burnt,
 * takes it off.
 */
public class SpitRoastBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * The stage lives in the block state, so each stage can have its own model and the click
     * handlers can read it without the block entity.
     */
    public static final EnumProperty<SpitStage> STAGE = EnumProperty.create("stage", SpitStage.class);
    /**
     * The NS shape runs along the x axis and the EW shape along the z axis; getShape chooses
     * between them by the facing axis.
     */
    private static final VoxelShape SHAPE_NS = box(1, 0, 6, 15, 14, 10);
    private static final VoxelShape SHAPE_EW = box(6, 0, 1, 10, 14, 15);

    public SpitRoastBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH).setValue(STAGE, SpitStage.EMPTY));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, STAGE);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Only the facing comes from the player's horizontal direction; the stage stays EMPTY from
        // the default state.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? SHAPE_NS : SHAPE_EW;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SpitRoastBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                             BlockEntityType<T> type) {
        // The client gets no ticker, and the type check means the cast below only ever receives
        // the spit roast entity.
        if (level.isClientSide() || type != FoodBlockEntities.SPIT_ROAST.get()) return null;
        return (l, p, s, be) -> SpitRoastBlockEntity.serverTick(l, p, s, (SpitRoastBlockEntity) be);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // An occupied spit, or a disabled feature, hands the click to useWithoutItem, so holding
        // an item still turns or takes off the piece.
        if (!FoodConfig.ENABLED.isTrue() || state.getValue(STAGE) != SpitStage.EMPTY) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // A non-roastable item falls through the same way, so it never blocks turning the piece.
        if (!stack.is(BRTags.Items.ROASTABLE)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;
        if (!(level.getBlockEntity(pos) instanceof SpitRoastBlockEntity spit)) return InteractionResult.SUCCESS;

        // One piece is copied before the hand stack is reduced, so the stored item keeps its
        // components.
        ItemStack piece = stack.copyWithCount(1);
        stack.consume(1, player);
        spit.insert(piece);
        // Flag 3 notifies neighbours and sends the change to clients, which keeps the model in
        // step with the piece.
        serverLevel.setBlock(pos, state.setValue(STAGE, SpitStage.RAW), 3);
        serverLevel.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8f, 1.0f);
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        SpitStage stage = state.getValue(STAGE);
        // An empty spit has nothing to turn or remove.
        if (stage == SpitStage.EMPTY) return InteractionResult.PASS;
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;
        if (!(level.getBlockEntity(pos) instanceof SpitRoastBlockEntity spit)) return InteractionResult.SUCCESS;

        // Shift-click, or any click on a burnt spit, takes the piece off instead of turning it
        if (player.isShiftKeyDown() || stage == SpitStage.BURNT) {
            // The stage read from the block state is passed along, so the block entity can give
            // out the item for that stage.
            ItemStack out = spit.takeOut(serverLevel, stage);
            // If the inventory has no room, the item is dropped at the player instead of being
            // lost.
            if (!player.getInventory().add(out)) McCompat.drop(player, out, false);
            serverLevel.setBlock(pos, state.setValue(STAGE, SpitStage.EMPTY), 3);
            if (player instanceof ServerPlayer sp) {
                // Advancement triggers fire only for server players, one for a cooked piece and
                // another for a burnt one.
                if (stage == SpitStage.COOKED) com.garterix.food.FoodTriggers.SPIT.get().trigger(sp);
                else if (stage == SpitStage.BURNT) com.garterix.food.FoodTriggers.BURNT.get().trigger(sp);
            }
            return InteractionResult.SUCCESS_SERVER;
        }

        spit.turn();
        serverLevel.playSound(null, pos, SoundEvents.WOOD_STEP, SoundSource.BLOCKS, 0.6f, 1.2f);
        // cookTicks is divided by 20 to give whole seconds, for example 250 ticks shows as 12.
        player.sendOverlayMessage(Component.translatable("message.brutally_realistic.spit.turned", spit.cookTicks() / 20));
        return InteractionResult.SUCCESS_SERVER;
    }
}
