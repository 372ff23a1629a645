/*
 * A placed tallow lamp whose block state holds a lit flag and 0 to 2 tallow units, while its block
 * entity burns the fuel down on the server tick. Placement copies fuel and flame from the item's
 * components. Using tallow adds a unit, sneak-use with an empty hand puts a lit lamp out, and an
 * unlit lamp tells the player what it lacks. Lighting comes from outside through the Ignitable
 * methods: canIgnite gates it on flame, fuel, the fuel config and wetness, and ignite sets LIT and
 * wakes the block entity.
 */
package com.garterix.sleep.block;

import com.garterix.body.BodyItems;
import com.garterix.fire.FireSounds;
import com.garterix.fire.ignite.Ignitable;
import com.garterix.fire.ignite.Ignition;
import com.garterix.sleep.SleepBlockEntities;
import com.garterix.sleep.SleepComponents;
import com.garterix.sleep.SleepConfig;
import com.garterix.sleep.SleepTriggers;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Placed tallow lamp. {@link #FUEL} counts the tallow units left; the block entity burns the
 * current unit down. Lit with a flame (striker, torch, another lamp), refilled with tallow,
 * put out by sneak-use with an empty hand.
 */
public class OilLampBlock extends Block implements EntityBlock, Ignitable {
    /**
     * BlockStateProperties.LIT, the same property other lit blocks use.
     */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /** Tallow units in the lamp; 2 is the cap the item and its tooltip use as well. */
    public static final IntegerProperty FUEL = IntegerProperty.create("fuel", 0, 2);
    /**
     * Must equal FUEL's upper bound: placement clamps to it, and refilling stops at it.
     */
    public static final int MAX_FUEL = 2;

    /**
     * A six by six pixel footprint, centred, six pixels high.
     */
    private static final VoxelShape SHAPE = Block.box(5, 0, 5, 11, 6, 11);

    public OilLampBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A fresh lamp is unlit and empty until placement sets the item's values.
        registerDefaultState(stateDefinition.any().setValue(LIT, false).setValue(FUEL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT, FUEL);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Needs only the centre of the top face below to hold it up, not the full face.
        return Block.canSupportCenter(level, pos.below(), Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // Only a change in the block below can remove the lamp; it becomes air when that support
        // fails.
        return direction == Direction.DOWN && !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // A lamp set down keeps the fuel and flame it had in hand.
        ItemStack stack = context.getItemInHand();
        // A missing component means 0; a stored value above the cap, say 5, is clamped to 2 so it
        // fits FUEL's range.
        int fuel = Math.min(MAX_FUEL, stack.getOrDefault(SleepComponents.LAMP_FUEL.get(), 0));
        return defaultBlockState()
                .setValue(FUEL, fuel)
                .setValue(LIT, stack.getOrDefault(SleepComponents.LAMP_LIT.get(), false));
    }

    /** Puts the lamp out, writing {@code state} back unlit. */
    public static void extinguish(Level level, BlockPos pos, BlockState state) {
        // Only LIT changes; the remaining fuel stays in the state.
        level.setBlock(pos, state.setValue(LIT, false), Block.UPDATE_ALL);
        level.playSound(null, pos, FireSounds.TORCH_OUT.get(), SoundSource.BLOCKS, 0.5f, 1.1f);
    }

    // --- interaction ----------------------------------------------------------------

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        if (!stack.is(BodyItems.TALLOW.get())) {
            // Any other item (a fire starter above all) gets its own use; an empty hand reads the lamp.
            return stack.isEmpty() ? InteractionResult.TRY_WITH_EMPTY_HAND : InteractionResult.PASS;
        }
        int fuel = state.getValue(FUEL);
        // A full lamp refuses tallow; the message goes out only from the server, so it is shown
        // once.
        if (fuel >= MAX_FUEL) {
            if (!level.isClientSide()) {
                player.sendOverlayMessage(Component.translatable("message.brutally_realistic.sleep.lamp_full"));
            }
            return InteractionResult.FAIL;
        }
        if (!level.isClientSide()) {
            // The tallow is taken only on the server; the client still returns SUCCESS below.
            stack.consume(1, player);
            // Only an empty lamp restarts its burn clock; topping up mid-unit keeps it.
            if (fuel == 0 && level.getBlockEntity(pos) instanceof OilLampBlockEntity lamp) {
                lamp.refill();
            }
            // Fuel goes up by one, e.g. 1 to 2, after which more tallow hits the full branch
            // above.
            level.setBlock(pos, state.setValue(FUEL, fuel + 1), Block.UPDATE_ALL);
            level.playSound(null, pos, SoundEvents.HONEY_BLOCK_PLACE, SoundSource.BLOCKS, 0.6f, 1.2f);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // A lit lamp ignores plain use (PASS) and is put out only when the player sneaks.
        if (state.getValue(LIT)) {
            if (!player.isShiftKeyDown()) {
                return InteractionResult.PASS;
            }
            if (!level.isClientSide()) {
                extinguish(level, pos, state);
            }
            return InteractionResult.SUCCESS;
        }
        if (!level.isClientSide()) {
            // The empty message shows only when fuel is 0 and the config demands fuel; otherwise
            // the lamp just needs a flame.
            boolean empty = state.getValue(FUEL) <= 0 && SleepConfig.LAMPS_NEED_FUEL.isTrue();
            player.sendOverlayMessage(Component.translatable(empty
                    ? "message.brutally_realistic.sleep.lamp_empty"
                    : "message.brutally_realistic.sleep.lamp_needs_flame"));
        }
        return InteractionResult.SUCCESS;
    }

    // --- ignition -------------------------------------------------------------------

    @Override
    public boolean canIgnite(BlockState state, ServerLevel level, BlockPos pos) {
        // With the fuel rule off, an empty lamp still lights.
        return !state.getValue(LIT)
                && (state.getValue(FUEL) > 0 || !SleepConfig.LAMPS_NEED_FUEL.isTrue())
                && !Ignition.isWet(level, pos);
    }

    @Override
    public void ignite(BlockState state, ServerLevel level, BlockPos pos, @Nullable ServerPlayer player) {
        // The flame is written to the state first, and then the block entity, if present, is asked
        // to keep burning; without a block entity only the state is lit.
        level.setBlock(pos, state.setValue(LIT, true), Block.UPDATE_ALL);
        if (level.getBlockEntity(pos) instanceof OilLampBlockEntity lamp) {
            lamp.ensureBurning();
        }
        // With no player, as when lit by something else, no LAMPLIGHTER trigger fires.
        if (player != null) {
            SleepTriggers.LAMPLIGHTER.get().trigger(player);
        }
    }

    @Override
    public boolean isBurning(BlockState state) {
        // Reports the flame from LIT alone, whatever the fuel.
        return state.getValue(LIT);
    }

    // --- block entity ---------------------------------------------------------------

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every lamp gets a block entity, whether lit or not.
        return new OilLampBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                          BlockEntityType<T> type) {
        // Only the server burns fuel down.
        if (level.isClientSide() || type != SleepBlockEntities.OIL_LAMP.get()) {
            return null;
        }
        // The type check above ensures the block entity passed here is an OilLampBlockEntity for
        // the cast.
        return (lvl, p, st, be) -> OilLampBlockEntity.serverTick(lvl, p, st, (OilLampBlockEntity) be);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Runs on the client for display; an unlit lamp shows nothing.
        if (!state.getValue(LIT)) {
            return;
        }
        level.addParticle(ParticleTypes.SMALL_FLAME, pos.getX() + 0.5, pos.getY() + 0.45, pos.getZ() + 0.5, 0, 0, 0);
        // nextInt(4) == 0 adds smoke on about one call in four, while the flame shows on every
        // call.
        if (random.nextInt(4) == 0) {
            level.addParticle(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5, 0, 0.02, 0);
        }
    }
}
