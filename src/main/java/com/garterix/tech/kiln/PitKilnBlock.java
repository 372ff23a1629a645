package com.garterix.tech.kiln;

import com.garterix.core.compat.McCompat;
import com.garterix.core.particle.BRParticles;
import com.garterix.fire.FireItems;
import com.garterix.fire.ignite.Ignitable;
import com.garterix.tech.TechBlockEntities;
import com.garterix.tech.TechItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * The pit kiln, placed into a hole. Its {@code stage}:
 * <ul>
 *   <li>{@link PitKilnStage#LOADING} — an open shallow pit: load fireable items, then straw, then
 *       cover logs; crouch with an empty hand to take the last item back.</li>
 *   <li>{@link PitKilnStage#COVERED} — fully covered with logs, ready to be ignited.</li>
 *   <li>{@link PitKilnStage#BURNING} — firing.</li>
 *   <li>{@link PitKilnStage#DONE} — use with an empty hand to take out the fired items.</li>
 * </ul>
 * The loaded items, straw and logs live in the block entity.
 */
public class PitKilnBlock extends Block implements EntityBlock, Ignitable {

    public static final EnumProperty<PitKilnStage> STAGE =
            EnumProperty.create("stage", PitKilnStage.class);

    /** Loaded item count (0..4) — mirrors the BE's slots so the model re-renders on load. */
    public static final IntegerProperty ITEMS = IntegerProperty.create("items", 0, 4);

    /**
     * The LOADING shape is only 2 px tall, so the open pit stays walkable. The shapes change with
     * the stage, not with the number of loaded items.
     */
    private static final VoxelShape SHAPE_OPEN = column(16, 0, 2);      // LOADING: 2px pit (full horizontal width)
    private static final VoxelShape SHAPE_FULL = column(16, 0, 16);     // COVERED/BURNING: full block
    private static final VoxelShape SHAPE_DONE = column(16, 0, 12);     // DONE: 3/4 block

    public PitKilnBlock(Properties properties) {
        super(properties);
        // Every kiln starts as an empty open pit.
        registerDefaultState(stateDefinition.any().setValue(STAGE, PitKilnStage.LOADING).setValue(ITEMS, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STAGE, ITEMS);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return switch (state.getValue(STAGE)) {
            case LOADING -> SHAPE_OPEN;
            case DONE -> SHAPE_DONE;
            default -> SHAPE_FULL;
        };
    }

    /**
     * A pit spot: a sturdy floor below and at least three sturdy walls around it.
     */
    public static boolean isHole(LevelReader level, BlockPos pos) {
        // A sturdy floor is required. Of the four horizontal sides, any three sturdy faces are
        // enough, so one side may stay open.
        if (!level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) return false;
        int walls = 0;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.relative(d);
            if (level.getBlockState(side).isFaceSturdy(level, side, d.getOpposite())) walls++;
        }
        return walls >= 3;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Once placed, only the floor matters; losing a wall does not break the kiln.
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // only placeable into a hole
        return isHole(ctx.getLevel(), ctx.getClickedPos()) ? defaultBlockState() : null;
    }

    // ---- block entity ------------------------------------------------------

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PitKilnBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // ticks on the server only
        if (level.isClientSide() || type != TechBlockEntities.PIT_KILN.get()) return null;
        // The cast is guarded by the type check above.
        return (l, p, s, be) -> PitKilnBlockEntity.serverTick(l, p, s, (PitKilnBlockEntity) be);
    }

    // ---- loading -----------------------------------------------------------

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // In any stage other than LOADING, this falls through to the empty-hand handling, which is
        // where DONE unloading happens.
        if (state.getValue(STAGE) != PitKilnStage.LOADING) return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (!(level.getBlockEntity(pos) instanceof PitKilnBlockEntity be)) return InteractionResult.TRY_WITH_EMPTY_HAND;

        // The client only predicts success; the server below decides and changes the state.
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;

        // straw/plant-fiber onto the load (only once something is loaded)
        if (isStraw(stack) && be.count() > 0) {
            // A false return means straw can't be added, and FAIL stops the item from being used
            // in any other way.
            if (be.addStraw()) {
                stack.consume(1, player);
                server.playSound(null, pos, SoundEvents.GRASS_PLACE, SoundSource.BLOCKS, 0.8f, 1f);
                return InteractionResult.SUCCESS_SERVER;
            }
            return InteractionResult.FAIL;
        }
        // a log/firewood onto the load → covering log(s); once covered the kiln is ready to ignite
        if (isCoverLog(stack) && be.count() > 0) {
            if (be.addLog()) {
                stack.consume(1, player);
                server.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 0.8f, 0.9f);
                // Reaching full cover switches the stage to COVERED, which is the only stage that
                // canIgnite accepts.
                if (be.isCovered()) server.setBlock(pos, state.setValue(STAGE, PitKilnStage.COVERED), Block.UPDATE_ALL);
                return InteractionResult.SUCCESS_SERVER;
            }
            return InteractionResult.FAIL;
        }
        // otherwise a fireable item, only while no straw is down yet
        if (be.straw() == 0 && PitKilnRecipe.find(server, stack).isPresent()) {
            if (be.addItem(stack.copyWithCount(1))) {
                stack.consume(1, player);
                // The ITEMS state mirrors the block entity's count so the model re-renders.
                server.setBlock(pos, state.setValue(ITEMS, be.count()), Block.UPDATE_ALL);
                server.playSound(null, pos, SoundEvents.GRAVEL_PLACE, SoundSource.BLOCKS, 0.6f, 1.1f);
                return InteractionResult.SUCCESS_SERVER;
            }
            return InteractionResult.FAIL;
        }
        // anything else isn't loaded
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    // ---- unloading ---------------------------------------------------------

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof PitKilnBlockEntity be)) return InteractionResult.PASS;
        PitKilnStage stage = state.getValue(STAGE);
        if (level instanceof ServerLevel server) {
            if (stage == PitKilnStage.DONE) { // take out the fired items
                // The block entity holds four item slots, matching the 0..4 range of ITEMS.
                for (int i = 0; i < 4; i++) {
                    ItemStack fired = be.items().get(i);
                    if (!fired.isEmpty()) { give(player, fired); be.items().set(i, ItemStack.EMPTY); }
                }
                // Clears the straw and logs so the next load starts from an empty pit.
                be.resetCover(); // cleared for the next firing
                server.setBlock(pos, state.setValue(STAGE, PitKilnStage.LOADING).setValue(ITEMS, 0), Block.UPDATE_ALL);
                return InteractionResult.SUCCESS_SERVER;
            }
            // crouching with an empty hand takes back the last loaded item while no straw is down
            if (stage == PitKilnStage.LOADING && player.isSecondaryUseActive() && be.straw() == 0) {
                ItemStack taken = be.removeLastItem();
                if (!taken.isEmpty()) {
                    give(player, taken);
                    server.setBlock(pos, state.setValue(ITEMS, be.count()), Block.UPDATE_ALL);
                    return InteractionResult.SUCCESS_SERVER;
                }
            }
            // PASS here covers other stages and the case where nothing was left to take.
            return InteractionResult.PASS;
        }
        // client: keep the prediction in sync with the server verdict above
        return (stage == PitKilnStage.DONE
                || (stage == PitKilnStage.LOADING && player.isSecondaryUseActive()))
                ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    private static boolean isStraw(ItemStack stack) {
        return stack.is(TechItems.PLANT_FIBER.get()) || stack.is(Items.WHEAT) || stack.is(Items.DRIED_KELP);
    }

    private static boolean isCoverLog(ItemStack stack) {
        return stack.is(ItemTags.LOGS) || stack.is(FireItems.FIREWOOD.get());
    }

    /** Hand an item back — inventory, else drop at the player's feet. */
    private static void give(Player player, ItemStack stack) {
        // Anything that doesn't fit in the inventory is dropped rather than lost.
        if (!player.getInventory().add(stack)) McCompat.drop(player, stack, false);
    }

    // ---- fire --------------------------------------------------------------

    @Override
    public boolean canIgnite(BlockState state, ServerLevel level, BlockPos pos) {
        // only once fully covered with logs
        return state.getValue(STAGE) == PitKilnStage.COVERED;
    }

    @Override
    public void ignite(BlockState state, ServerLevel level, BlockPos pos, @Nullable ServerPlayer player) {
        if (level.getBlockEntity(pos) instanceof PitKilnBlockEntity be) {
            // Only starts a new burn if none is running, so igniting again doesn't reset a fire
            // already in progress.
            if (be.burnTicks() <= 0) be.ignite();
            level.setBlock(pos, state.setValue(STAGE, PitKilnStage.BURNING), Block.UPDATE_ALL);
        }
    }

    @Override
    public boolean isBurning(BlockState state) {
        return state.getValue(STAGE) == PitKilnStage.BURNING;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Particles and sound are client-side effects shown only while burning.
        if (state.getValue(STAGE) != PitKilnStage.BURNING) return;
        // while burning: a small flame on the top, a rising wisp of smoke and an occasional crackle
        double x = pos.getX() + 0.3 + random.nextDouble() * 0.4;
        double z = pos.getZ() + 0.3 + random.nextDouble() * 0.4;
        level.addParticle(ParticleTypes.SMALL_FLAME, x, pos.getY() + 1.0, z, 0, 0.03, 0);
        if (random.nextInt(2) == 0)
            level.addAlwaysVisibleParticle(BRParticles.TALL_SMOKE.get(), true, x, pos.getY() + 1.1, z, 0, 0.07, 0);
        // The crackle plays on about 1 in 10 display ticks; smoke appears on about half of them.
        if (random.nextInt(10) == 0) {
            level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    SoundEvents.CAMPFIRE_CRACKLE, SoundSource.BLOCKS, 0.5f + random.nextFloat(), random.nextFloat() * 0.7f + 0.6f, false);
        }
    }
}
