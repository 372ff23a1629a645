package com.garterix.tribe.block;

import com.garterix.core.particle.BRParticles;
import com.garterix.fire.FireSounds;
import com.garterix.fire.ignite.Ignitable;
import com.garterix.fire.ignite.Ignition;
import com.garterix.tribe.TribeBlockEntities;
import com.garterix.tribe.TribeTriggers;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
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
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The 2x2 communal hearth, made of four 1x1 parts ({@link #PART}). Only the NW part
 * owns the block entity; the other three resolve to it through {@link #origin}.
 *
 * <p>Logs add fuel, food placed on a lit hearth goes onto a free slot, sneaking with an
 * empty hand douses it, and an empty-handed right-click reports fuel and how many items
 * are cooking.
 */
public class CentralFirepitBlock extends Block implements EntityBlock, Ignitable {
    public static final EnumProperty<FirepitPart> PART = EnumProperty.create("part", FirepitPart.class);
    /** Lit state belongs to the whole hearth, so every part carries the same value. */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    /**
     * Every part of the hearth gets this light level when lit.
     */
    public static final int LIGHT = 15;// maximum vanilla light
    public static final float HEAT = 26f;
    public static final int MAX_FUEL = 12;

    // A low 7-pixel-high box on every part.
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 7, 16);

    public CentralFirepitBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New states default to the NW part, unlit; placeAll overrides PART for each cell.
        registerDefaultState(stateDefinition.any().setValue(PART, FirepitPart.NW).setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PART, LIT);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    // --- geometry -------------------------------------------------------------------

    /** The NW corner of the hearth this part belongs to. */
    public static BlockPos origin(BlockPos pos, BlockState state) {
        return state.getValue(PART).origin(pos);
    }

    @Nullable
    public static CentralFirepitBlockEntity entity(Level level, BlockPos pos, BlockState state) {
        // Any of the four parts resolves to the one block entity at the NW corner; null if that
        // corner no longer holds it.
        return level.getBlockEntity(origin(pos, state)) instanceof CentralFirepitBlockEntity firepit
                ? firepit : null;
    }

    /** Lay all four parts out from the origin. */
    public static void placeAll(Level level, BlockPos origin, BlockState template) {
        for (FirepitPart part : FirepitPart.VALUES) {
            // Each part is placed with UPDATE_ALL, so neighbour updates run while the later parts
            // are still missing.
            level.setBlock(part.at(origin), template.setValue(PART, part), Block.UPDATE_ALL);
        }
    }

    /**
     * Every cell of its footprint is a replaceable block sitting on a sturdy top face.
     */
    public static boolean canPlaceAt(Level level, BlockPos origin) {
        for (FirepitPart part : FirepitPart.VALUES) {
            BlockPos pos = part.at(origin);
            if (!level.getBlockState(pos).canBeReplaced()) return false;
            // Both checks must pass for all four cells before anything is placed; one failing cell
            // rejects the whole footprint.
            if (!level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) return false;
        }
        return true;
    }

    /** The hearth lights and douses as a whole, so all four parts swap together. */
    public static void setLit(Level level, BlockPos origin, boolean lit) {
        for (FirepitPart part : FirepitPart.VALUES) {
            BlockPos at = part.at(origin);
            BlockState state = level.getBlockState(at);
            // Parts that are already gone or already in the wanted state are skipped, so a
            // half-removed hearth does not throw or place stray blocks.
            if (state.getBlock() instanceof CentralFirepitBlock && state.getValue(LIT) != lit) {
                level.setBlock(at, state.setValue(LIT, lit), Block.UPDATE_ALL);
            }
        }

        // Let the block entity at the origin react as well.
        BlockEntity blockEntity = level.getBlockEntity(origin);
        if (blockEntity instanceof CentralFirepitBlockEntity firepit) {
            // The block entity reacts only after all four parts have switched, so it reads the new
            // LIT value.
            if (lit) firepit.onLit();
            else firepit.onExtinguished();
        }
    }

    // --- interaction ----------------------------------------------------------------

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                          BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        CentralFirepitBlockEntity firepit = entity(level, pos, state);
        if (firepit == null) return InteractionResult.PASS;

        if (stack.is(ItemTags.LOGS_THAT_BURN)) {
            // A full hearth still returns SUCCESS so the log is not used for anything else, such
            // as placing it.
            if (firepit.fuel() >= MAX_FUEL) {
                if (!level.isClientSide()) {
                    player.sendOverlayMessage(Component.translatable("message.brutally_realistic.tribe.firepit_full"));
                }
                return InteractionResult.SUCCESS;
            }
            if (!level.isClientSide()) {
                // Fuel changes only on the server; the client just mirrors the SUCCESS result.
                stack.consume(1, player);
                firepit.addFuel(1);
                level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 0.8f, 0.9f);
            }
            return InteractionResult.SUCCESS;
        }

        boolean lit = state.getValue(LIT);
        // Food is accepted only while lit. placeFood needs a ServerLevel for the recipe lookup, so
        // the client answers SUCCESS for any food and does not go on to eat what the server cooks.
        if (lit && (level instanceof ServerLevel serverLevel
                ? firepit.placeFood(serverLevel, player, stack) : stack.has(DataComponents.FOOD))) {
            return InteractionResult.SUCCESS;
        }

        // An empty hand goes on to useWithoutItem for the douse or status path; any other item is
        // passed on.
        return stack.isEmpty() ? InteractionResult.TRY_WITH_EMPTY_HAND : InteractionResult.PASS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        CentralFirepitBlockEntity firepit = entity(level, pos, state);
        if (firepit == null) return InteractionResult.PASS;

        // Sneaking with bare hands douses the fire.
        if (state.getValue(LIT) && player.isShiftKeyDown()) {
            if (!level.isClientSide()) {
                // Dousing runs through the origin, so all four parts go dark and the block entity
                // is told.
                setLit(level, origin(pos, state), false);
                level.playSound(null, pos, FireSounds.TORCH_OUT.get(), SoundSource.BLOCKS, 0.8f, 0.8f);
            }
            return InteractionResult.SUCCESS;
        }

        if (!level.isClientSide()) {
            player.sendOverlayMessage(Component.translatable(
                    "message.brutally_realistic.tribe.firepit_status",
                    firepit.fuel(), MAX_FUEL, firepit.cookingCount()));
        }
        return InteractionResult.SUCCESS;
    }

    // --- breaking: keep the 2x2 whole -----------------------------------------------

    /** The part expected on the given side of {@code part}, or null if that side faces out of the hearth. */
    @Nullable
    static FirepitPart expectedNeighbour(FirepitPart part, Direction side) {
        return switch (part) {
            // Each part has exactly two neighbours inside the 2x2; the other two sides face
            // outward and return null.
            case NW -> side == Direction.EAST ? FirepitPart.NE : side == Direction.SOUTH ? FirepitPart.SW : null;
            case NE -> side == Direction.WEST ? FirepitPart.NW : side == Direction.SOUTH ? FirepitPart.SE : null;
            case SW -> side == Direction.NORTH ? FirepitPart.NW : side == Direction.EAST ? FirepitPart.SE : null;
            case SE -> side == Direction.NORTH ? FirepitPart.NE : side == Direction.WEST ? FirepitPart.SW : null;
        };
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // In creative, remove the origin without drops so the rest of the hearth
        // follows through `updateShape`.
        if (!level.isClientSide() && player.isCreative() && state.getValue(PART) != FirepitPart.NW) {
            BlockPos origin = state.getValue(PART).origin(pos);
            if (level.getBlockState(origin).is(this)) {
                // UPDATE_SUPPRESS_DROPS keeps the origin from dropping its items in creative.
                level.setBlock(origin, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                     BlockPos pos, Direction direction, BlockPos neighbourPos,
                                     BlockState neighbourState, RandomSource random) {
        // Break any part of the 2x2 and the other three follow: the NBT lives at the
        // origin, so the hearth is one unit and must not come apart half-broken.
        FirepitPart expected = expectedNeighbour(state.getValue(PART), direction);
        // A side facing out of the hearth is never checked, so outside blocks can change freely
        // without breaking it.
        if (expected != null && (!neighbourState.is(this) || neighbourState.getValue(PART) != expected)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    // --- ignition -------------------------------------------------------------------

    @Override
    public boolean canIgnite(BlockState state, ServerLevel level, BlockPos pos) {
        // Only an unlit, fuelled hearth that isn't wet can be lit.
        CentralFirepitBlockEntity firepit = entity(level, pos, state);
        // The wet check looks at the origin, so clicking any part gives the same answer.
        return !state.getValue(LIT) && firepit != null && firepit.fuel() > 0
                && !Ignition.isWet(level, origin(pos, state));
    }

    @Override
    public void ignite(BlockState state, ServerLevel level, BlockPos pos, @Nullable ServerPlayer player) {
        setLit(level, origin(pos, state), true);
        // The advancement fires only when a player did the lighting.
        if (player != null) TribeTriggers.HEARTH_FIRE.get().trigger(player);
    }

    @Override
    public boolean isBurning(BlockState state) {
        return state.getValue(LIT);
    }

    // --- block entity ---------------------------------------------------------------

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // One block entity, on the NW part; the other three are pure shape.
        return state.getValue(PART) == FirepitPart.NW
                ? new CentralFirepitBlockEntity(pos, state)
                : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the NW part ticks, on the server, since it alone owns the block entity and the fuel
        // state.
        if (!level.isClientSide() && type == TribeBlockEntities.CENTRAL_FIREPIT.get()
                && state.getValue(PART) == FirepitPart.NW) {
            return (lvl, p, st, be) -> CentralFirepitBlockEntity.serverTick(
                    (ServerLevel) lvl, p, st, (CentralFirepitBlockEntity) be);
        }
        return null;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Only the origin spawns effects, so a lit hearth gives one set of flames rather than
        // four.
        if (!state.getValue(LIT) || state.getValue(PART) != FirepitPart.NW) return;

        // The centre of the 2x2, a little above the base.
        double x = pos.getX() + 1.0;
        double y = pos.getY() + 0.6;
        double z = pos.getZ() + 1.0;
        for (int i = 0; i < 3; i++) {
            level.addParticle(ParticleTypes.FLAME,
                    x + (random.nextDouble() - 0.5) * 0.8,
                    y + random.nextDouble() * 0.4,
                    z + (random.nextDouble() - 0.5) * 0.8,
                    0.0, 0.02, 0.0);
        }
        if (random.nextInt(3) == 0) {
            level.addAlwaysVisibleParticle(BRParticles.TALL_SMOKE.get(), true,
                    x + (random.nextDouble() - 0.5) * 0.6,
                    y + 0.6,
                    z + (random.nextDouble() - 0.5) * 0.6,
                    0.0, 0.07, 0.0);
        }
        if (random.nextInt(10) == 0) {
            level.playLocalSound(x, y, z, SoundEvents.CAMPFIRE_CRACKLE, SoundSource.BLOCKS,
                    0.7f + random.nextFloat(), random.nextFloat() * 0.7f + 0.6f, false);
        }
    }
}
