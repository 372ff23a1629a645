/*
 * Runs a tanning rack whose STAGE block-state property steps from EMPTY to RAW, SCRAPED, CURING
 * and DONE, while the block entity keeps the counters behind each step. On the server, useItemOn
 * moves the hide through its early steps: a rawhide goes on, knife uses count scrapes, then bark
 * strips count tannin, or a single brain starts curing at once. The block entity's server ticker
 * moves CURING on to DONE. useWithoutItem takes the hide off and returns the block to EMPTY. Steps
 * that begin a fresh count reset the entity before the new state is written with Block.UPDATE_ALL.
 */
package com.garterix.tech.tanning;

import com.garterix.core.compat.McCompat;
import com.garterix.core.data.BRTags;
import com.garterix.food.FoodItems;
import com.garterix.tech.TechBlockEntities;
import com.garterix.tech.TechConfig;
import com.garterix.tech.TechItems;
import com.garterix.tech.TechSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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

import org.jspecify.annotations.Nullable;

/**
 * The tanning rack. A single block: the rack's texture changes with {@link #STAGE}; placing a
 * hide, scraping and adding bark are driven from {@code useItemOn}, collecting the output from
 * {@code useWithoutItem}.
 */
public class TanningRackBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Drives both the texture and which interactions apply; the block entity reads it in its tick
     * and when the block is removed.
     */
    public static final EnumProperty<TanningStage> STAGE =
        EnumProperty.create("stage", TanningStage.class);

    // A thin, full-height rack along one horizontal axis. Two orientations.
    private static final VoxelShape SHAPE_NS = Block.box(2, 0, 6, 14, 16, 10);
    /**
     * Box coordinates are in sixteenths of a block: the north-south shape is 12 wide on x and 4
     * deep on z, and the east-west shape is the same box turned a quarter.
     */
    private static final VoxelShape SHAPE_EW = Block.box(6, 0, 2, 10, 16, 14);

    public TanningRackBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new rack faces north and holds no hide until placement or interaction changes it.
        registerDefaultState(stateDefinition.any()
            .setValue(FACING, Direction.NORTH).setValue(STAGE, TanningStage.EMPTY));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the setValue calls on FACING and STAGE
        // elsewhere in this class would fail.
        builder.add(FACING, STAGE);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The rack faces the player's horizontal look direction, and STAGE stays EMPTY from the
        // default state.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // FACING north or south lies on the Z axis and picks the north-south box; east or west
        // picks the east-west box.
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? SHAPE_NS : SHAPE_EW;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TanningRackBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(
        Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned on the client or for another entity type, so curing only counts up
        // on the server and reaches clients through block updates.
        if (level.isClientSide() || type != TechBlockEntities.TANNING_RACK.get()) return null;
        return (lvl, pos, st, rack) -> TanningRackBlockEntity.serverTick(lvl, pos, st, (TanningRackBlockEntity) rack);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // With the tech config switched off, held items do nothing here and the click passes on.
        if (!TechConfig.ENABLED.isTrue()) return InteractionResult.PASS;
        TanningStage stage = state.getValue(STAGE);

        // Each stage accepts one kind of item: rawhide when empty, a knife from the tag when raw,
        // and a bark strip or a brain when scraped. CURING and DONE accept nothing.
        boolean applicable = switch (stage) {
            case EMPTY   -> stack.is(TechItems.RAWHIDE.get());
            case RAW     -> stack.is(BRTags.Items.KNIVES);
            case SCRAPED -> stack.is(TechItems.BARK_STRIP.get()) || stack.is(FoodItems.BRAIN.get());
            default      -> false;
        };
        // Returning TRY_WITH_EMPTY_HAND lets the click fall through to useWithoutItem, so a player
        // holding an unrelated item can still collect or sneak-remove a hide.
        if (!applicable) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // The client reaches the final SUCCESS without changing anything; only the server consumes
        // items, changes counters and sets the new state.
        if (level instanceof ServerLevel server
            && level.getBlockEntity(pos) instanceof TanningRackBlockEntity rack) {
            switch (stage) {
                case EMPTY -> {
                    stack.consume(1, player);
                    // Clears any counters left over, so scraping starts from zero for the new
                    // hide.
                    rack.reset();
                    server.setBlock(pos, state.setValue(STAGE, TanningStage.RAW), Block.UPDATE_ALL);
                    server.playSound(null, pos, TechSounds.HIDE_STRETCH.get(), SoundSource.BLOCKS, 1f, 1f);
                }
                case RAW -> {
                    // The knife loses one point of durability per scrape. A non-server player is
                    // passed as null, and the break callback does nothing.
                    stack.hurtAndBreak(1, server, player instanceof ServerPlayer sp ? sp : null, item -> {});
                    server.playSound(null, pos, TechSounds.HIDE_SCRAPE.get(), SoundSource.BLOCKS, 1f,
                        0.9f + server.getRandom().nextFloat() * 0.2f);
                    // The stage only advances once scrape() reports the configured count; for
                    // example, with a count of 3, the third knife use moves the rack to SCRAPED.
                    if (rack.scrape()) server.setBlock(pos, state.setValue(STAGE, TanningStage.SCRAPED), Block.UPDATE_ALL);
                }
                case SCRAPED -> {
                    // Read before consume, since consuming the last item can leave an empty stack
                    // that no longer matches the brain item.
                    boolean isBrain = stack.is(FoodItems.BRAIN.get());
                    stack.consume(1, player);
                    server.playSound(null, pos, TechSounds.HIDE_STRETCH.get(), SoundSource.BLOCKS, 0.8f, 1.2f);
                    // A brain completes the tannage at once; bark strips add tannin
                    // until there are enough.
                    if (isBrain || rack.addTannin()) {
                        // The reset must come before markBrainTanned because reset clears the
                        // brain flag; it also zeroes the tannin count before curing begins.
                        rack.reset();
                        if (isBrain) rack.markBrainTanned();
                        server.setBlock(pos, state.setValue(STAGE, TanningStage.CURING), Block.UPDATE_ALL);
                    }
                }
                default -> { return InteractionResult.PASS; }
            }
            // Reached for every accepted item, including scrapes and bark strips that do not yet
            // change the stage.
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // With an empty hand, DONE always gives up its cured hide, sneaking or not.
        TanningStage stage = state.getValue(STAGE);
        // Collect with an empty hand when cured; sneaking takes an unfinished hide back off
        // as rawhide.
        boolean take = stage == TanningStage.DONE || (stage.hasHide() && player.isSecondaryUseActive());
        // Passing lets the normal empty-hand handling go on when there is nothing to take.
        if (!take) return InteractionResult.PASS;
        if (level instanceof ServerLevel server
            && level.getBlockEntity(pos) instanceof TanningRackBlockEntity rack) {
            // DONE yields a cured hide; any other stage with a hide, including CURING, gives back
            // plain rawhide, so work in progress is lost.
            ItemStack out = new ItemStack(stage == TanningStage.DONE
                ? TechItems.CURED_HIDE.get() : TechItems.RAWHIDE.get());
            // If the inventory cannot take the hide, it is dropped by the player instead of being
            // lost.
            if (!player.getInventory().add(out)) {
                McCompat.drop(player, out, false);
            }
            // Clears the counters so the next hide starts fresh, then marks the rack EMPTY.
            rack.reset();
            server.setBlock(pos, state.setValue(STAGE, TanningStage.EMPTY), Block.UPDATE_ALL);
            server.playSound(null, pos, TechSounds.HIDE_STRETCH.get(), SoundSource.BLOCKS, 0.8f, 0.8f);
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.SUCCESS;
    }
}
