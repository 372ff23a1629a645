/*
 * Turns player clicks and fire-starter calls into changes on a ForgeHearthBlockEntity, which holds
 * the fuel, temperature and pieces, and mirrors its lit flag and fuel count into the block state.
 * Item use sends fuel to addFuel, tongs to take and heatable items to insert, while an empty hand
 * falls through to useWithoutItem, which either takes a piece off or reports the hearth's status.
 * Lighting goes through the Ignitable methods: canIgnite checks the state, wetness and fuel, then
 * ignite lights the entity and rewrites the state from it. The server-side ticker runs the
 * entity's own tick, and animateTick only adds client particles while LIT is set.
 */
package com.garterix.tech.smelting;

import com.garterix.core.compat.McCompat;
import com.garterix.core.data.BRTags;
import com.garterix.fire.ignite.Ignitable;
import com.garterix.fire.ignite.Ignition;
import com.garterix.tech.TechBlockEntities;
import com.garterix.tech.TechComponents;
import com.garterix.tech.TechConfig;
import com.garterix.tech.heat.HeatHelper;
import com.garterix.tech.metal.MetalRegistry;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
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

import org.jetbrains.annotations.Nullable;

/**
 * The forge hearth: fed with charcoal, lit with a fire starter, pumped with bellows. Metal
 * pieces laid on it heat up with it ({@link ForgeHearthBlockEntity}); a crucible stood on it
 * melts its charge.
 *
 * <p>Use: fuel adds a {@link #FUEL} unit, a heatable piece is laid on the fire, tongs (or an
 * empty hand) take the hottest piece off; sneaking with an empty hand shows the hearth's state.
 */
public class ForgeHearthBlock extends Block implements EntityBlock, Ignitable {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /** Fuel units waiting, mirrored from the block entity. */
    public static final IntegerProperty FUEL = IntegerProperty.create("fuel", 0, ForgeHearthBlockEntity.MAX_FUEL_UNITS);

    /**
     * A newly placed hearth starts unlit with a FUEL of 0, the bottom of its 0 to MAX_FUEL_UNITS
     * range.
     */
    public ForgeHearthBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(LIT, false).setValue(FUEL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here or setValue on them throws; FUEL only accepts 0
        // to ForgeHearthBlockEntity.MAX_FUEL_UNITS, so the entity's fuelUnits must stay in that
        // range whenever it is copied into the state.
        builder.add(LIT, FUEL);
    }

    /** Whether {@code stack} can be laid on the hearth to heat: metal, hot-workable pieces, work pieces. */
    public static boolean heatable(ItemStack stack) {
        // An empty stack is never heatable; otherwise any one of a known metal content, the
        // hot-workable tag or a forging component is enough.
        return !stack.isEmpty() && (MetalRegistry.contentOf(stack) != null
                || stack.is(BRTags.Items.HOT_WORKABLE)
                || stack.has(TechComponents.FORGING.get()));
    }

    /** Stamps a piece taken off the hearth with the heat it had there. */
    public static void stampTaken(ItemStack stack, float temperature, long now) {
        // The current game time is stored along with the temperature; readers such as
        // HeatHelper.isHot are also handed a game time when they judge the piece.
        HeatHelper.set(stack, temperature, now);
    }

    /** Heat thrown into the room: as much as a bloomery's core while lit. */
    public static double heatStrength(BlockState state) {
        // Lit gives a fixed 20.0 and unlit gives 0; the amount of fuel does not change it.
        return state.getValue(LIT) ? 20.0 : 0;
    }

    private static boolean isFuel(ItemStack stack) {
        // Coal counts as well as charcoal; each accepted click consumes one item.
        return stack.is(Items.CHARCOAL) || stack.is(Items.COAL);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ForgeHearthBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, so the hearth is simulated on the server only; the type check
        // keeps the cast in the lambda matched to ForgeHearthBlockEntity.
        if (level.isClientSide() || type != TechBlockEntities.FORGE_HEARTH.get()) {
            return null;
        }
        return (lvl, pos, st, entity) -> ForgeHearthBlockEntity.serverTick(lvl, pos, st, (ForgeHearthBlockEntity) entity);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        if (stack.isEmpty()) {
            // An empty hand makes the game fall through to useWithoutItem, which handles taking
            // pieces and the status message.
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        if (!TechConfig.ENABLED.isTrue()) {
            // With the module switched off, held items pass and nothing here reacts to them.
            return InteractionResult.PASS;
        }
        boolean handled = isFuel(stack) || stack.is(BRTags.Items.TONGS) || heatable(stack);
        // Other items (fire starters, blowpipe) act through their own use.
        if (!handled) {
            return InteractionResult.PASS;
        }
        if (!(level instanceof ServerLevel serverLevel)
                || !(level.getBlockEntity(pos) instanceof ForgeHearthBlockEntity hearth)) {
            // On the client, or with no hearth entity at the position, handled items still report
            // success so the hand swings, but nothing changes; the server does the real work.
            return InteractionResult.SUCCESS;
        }
        if (isFuel(stack)) {
            // A hearth that refuses more fuel returns FAIL before anything is consumed, so the
            // item stays in hand.
            if (!hearth.addFuel()) {
                return InteractionResult.FAIL;
            }
            stack.consume(1, player);
            // Copies the entity's new count into FUEL so the state follows the entity; UPDATE_ALL
            // sends the change to clients and neighbours.
            serverLevel.setBlock(pos, state.setValue(FUEL, hearth.fuelUnits()), Block.UPDATE_ALL);
            serverLevel.playSound(null, pos, SoundEvents.GRAVEL_PLACE, SoundSource.BLOCKS, 0.7F, 1.2F);
            return InteractionResult.SUCCESS_SERVER;
        }
        if (stack.is(BRTags.Items.TONGS)) {
            return take(serverLevel, pos, player, hearth);
        }
        // A single piece is laid on the fire, keeping whatever heat it already has.
        if (!hearth.insert(stack.copyWithCount(1))) {
            return InteractionResult.FAIL;
        }
        stack.consume(1, player);
        serverLevel.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)
                || !(level.getBlockEntity(pos) instanceof ForgeHearthBlockEntity hearth)) {
            return InteractionResult.SUCCESS;
        }
        // Sneaking always shows the status; otherwise a hearth holding at least one piece gives
        // one up, and an empty one falls through to the status.
        if (!player.isSecondaryUseActive() && hearth.count() > 0) {
            return take(serverLevel, pos, player, hearth);
        }
        // The overlay shows the temperature rounded to whole degrees, e.g. 847.6 becomes 848,
        // followed by fuel units and piece count.
        serverPlayer.sendOverlayMessage(Component.translatable("message.brutally_realistic.hearth.status",
                Math.round(hearth.temperature()), hearth.fuelUnits(), hearth.count()));
        return InteractionResult.SUCCESS_SERVER;
    }

    /** Hands the hottest piece to the player; held without tongs, a burning one is dropped. */
    private static InteractionResult take(ServerLevel level, BlockPos pos, Player player, ForgeHearthBlockEntity hearth) {
        // The entity decides which piece comes off and is given the current game time; an empty
        // result means nothing came off, so the click passes.
        ItemStack taken = hearth.take(level.getGameTime());
        if (taken.isEmpty()) {
            return InteractionResult.PASS;
        }
        McCompat.giveBack(player, taken);
        level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.6F, 1.0F);
        return InteractionResult.SUCCESS_SERVER;
    }

    // === Lighting =========================================================

    @Override
    public boolean canIgnite(BlockState state, ServerLevel level, BlockPos pos) {
        // Igniting needs all of: unlit, not wet at the position, a hearth entity present and at
        // least one fuel unit; any failing check refuses.
        return !state.getValue(LIT) && !Ignition.isWet(level, pos)
                && level.getBlockEntity(pos) instanceof ForgeHearthBlockEntity hearth && hearth.fuelUnits() > 0;
    }

    @Override
    public void ignite(BlockState state, ServerLevel level, BlockPos pos, @Nullable ServerPlayer player) {
        // The state's own FUEL is the fallback if the entity is missing; otherwise the count is
        // read after light(), so whatever light() does to the fuel shows up in the state.
        int fuel = state.getValue(FUEL);
        if (level.getBlockEntity(pos) instanceof ForgeHearthBlockEntity hearth) {
            hearth.light();
            fuel = hearth.fuelUnits();
        }
        level.setBlock(pos, state.setValue(LIT, true).setValue(FUEL, fuel), Block.UPDATE_ALL);
    }

    @Override
    public boolean isBurning(BlockState state) {
        return state.getValue(LIT);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Particles are client-side only; flames appear at a random spot over the middle half of
        // the top face, x and z each from 0.25 to 0.75, drifting slightly upward.
        if (!state.getValue(LIT)) {
            return;
        }
        level.addParticle(ParticleTypes.FLAME, pos.getX() + 0.25 + random.nextDouble() * 0.5, pos.getY() + 1.0,
                pos.getZ() + 0.25 + random.nextDouble() * 0.5, 0, 0.01, 0);
        // About one call in four also sends smoke up from the centre, a little above the flames.
        if (random.nextInt(4) == 0) {
            level.addParticle(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5, 0, 0.04, 0);
        }
    }
}
