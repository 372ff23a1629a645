/*
 * Turns player actions on a bloomery into calls on its BloomeryBlockEntity, and uses the block
 * state's STAGE to decide which action applies. Clicking with an item charges the furnace while it
 * is EMPTY or LOADED. A hammer on a DONE furnace breaks it open and resets it to EMPTY, and an
 * empty hand shows a status overlay. Lighting goes through the Ignitable hooks: canIgnite checks
 * the stage, dryness and the planned yield, then ignite has the entity consume the charge and
 * marks the block BURNING and LIT. A server-only ticker runs the burn, while LIT drives the client
 * particles and heatStrength.
 */
package com.garterix.tech.bloomery;

import com.garterix.core.data.BRTags;
import com.garterix.fire.ignite.Ignitable;
import com.garterix.fire.ignite.Ignition;
import com.garterix.tech.TechBlockEntities;
import com.garterix.tech.TechConfig;
import com.garterix.tech.TechSounds;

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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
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

import org.jetbrains.annotations.Nullable;

/**
 * A bloomery furnace: charged with ore and fuel, ignited, and broken open with
 * a hammer once the burn is done.
 */
public class BloomeryBlock extends HorizontalDirectionalBlock implements EntityBlock, Ignitable {

    /**
     * Kept in the block state rather than the entity, so each handler here can branch on it
     * without loading the entity.
     */
    public static final EnumProperty<BloomeryStage> STAGE = EnumProperty.create("stage", BloomeryStage.class);
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public BloomeryBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new bloomery faces north, holds nothing and is unlit until placement or lighting
        // changes it.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH)
                .setValue(STAGE, BloomeryStage.EMPTY).setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, STAGE, LIT);
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front is turned to face the placing player, because the player's horizontal
        // direction is reversed.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos worldPosition, BlockState state) {
        return new BloomeryBlockEntity(worldPosition, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, so burn progress only advances on the server and reaches clients
        // through the entity's update packets.
        if (level.isClientSide() || type != TechBlockEntities.BLOOMERY.get()) {
            return null;
        }
        // The cast depends on the type check above.
        return (lvl, pos, st, entity) -> BloomeryBlockEntity.serverTick(lvl, pos, st, (BloomeryBlockEntity) entity);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // With the tech feature disabled, item use falls through to other handling instead of
        // being consumed here.
        if (!TechConfig.ENABLED.isTrue()) {
            return InteractionResult.PASS;
        }
        // On the client neither branch runs and the method returns SUCCESS at the end; all changes
        // happen server-side.
        if (level instanceof ServerLevel serverLevel && level.getBlockEntity(pos) instanceof BloomeryBlockEntity bloomery) {
            BloomeryStage stage = state.getValue(STAGE);

            // A finished bloomery is broken open with a hammer.
            if (stage == BloomeryStage.DONE && stack.is(BRTags.Items.HAMMERS)) {
                // breakOpen refuses when no output slot holds anything; the hammer then takes no
                // damage and the stage stays DONE.
                if (!bloomery.breakOpen(serverLevel, pos)) {
                    return InteractionResult.FAIL;
                }
                // Durability loss is credited to the player only when it is a ServerPlayer.
                stack.hurtAndBreak(1, serverLevel, player instanceof ServerPlayer sp ? sp : null, item -> {});
                // Flag 3 both notifies neighbours and sends the new state to clients.
                serverLevel.setBlock(pos, state.setValue(STAGE, BloomeryStage.EMPTY), 3);
                serverLevel.playSound(null, pos, SoundEvents.DECORATED_POT_BREAK, SoundSource.BLOCKS, 1.0F, 0.8F);
                return InteractionResult.SUCCESS_SERVER;
            }

            // Otherwise charge it with one ore or fuel item.
            if (stage == BloomeryStage.EMPTY || stage == BloomeryStage.LOADED) {
                // Only a single-item copy is offered, so the held stack shrinks by exactly one and
                // only after the entity accepts it.
                if (!bloomery.insert(serverLevel, stack.copyWithCount(1))) {
                    // When the click was empty-handed, TRY_WITH_EMPTY_HAND lets useWithoutItem
                    // show the status instead.
                    return stack.isEmpty() ? InteractionResult.TRY_WITH_EMPTY_HAND : InteractionResult.PASS;
                }
                stack.consume(1, player);
                // Any accepted ore or fuel moves an EMPTY bloomery to LOADED.
                serverLevel.setBlock(pos, state.setValue(STAGE, BloomeryStage.LOADED), 3);
                serverLevel.playSound(null, pos, SoundEvents.GRAVEL_PLACE, SoundSource.BLOCKS, 0.8F, 0.8F);
                return InteractionResult.SUCCESS_SERVER;
            }

            // Reached while BURNING, or when DONE without a hammer.
            return stack.isEmpty() ? InteractionResult.TRY_WITH_EMPTY_HAND : InteractionResult.PASS;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level instanceof ServerLevel serverLevel && level.getBlockEntity(pos) instanceof BloomeryBlockEntity bloomery) {
            if (player instanceof ServerPlayer sp) {
                // The chimney count is re-read first, so the message reflects the stack as it
                // stands now.
                bloomery.refreshChimneys();
                // EMPTY and LOADED share the loaded message.
                String key = switch (state.getValue(STAGE)) {
                    case BURNING -> "message.brutally_realistic.bloomery.burning";
                    case DONE -> "message.brutally_realistic.bloomery.done";
                    default -> "message.brutally_realistic.bloomery.loaded";
                };
                // 1200 ticks is one minute at 20 ticks per second; for example total 24000 and
                // burn 6000 give 18000 / 1200 = 15 minutes, and the clamp keeps a burn that ran
                // past its total at 0.
                int minutes = Math.max(0, (bloomery.totalTicks() - bloomery.burnTicks()) / 1200);
                long gameTime = serverLevel.getGameTime();
                // The translation receives, in order: ore count, fuel count, chimneys, planned
                // blooms, minutes left and the rounded temperature.
                sp.sendOverlayMessage(Component.translatable(key,
                        bloomery.input().getCount(), bloomery.fuel().getCount(),
                        bloomery.chimneys(), bloomery.plannedBlooms(serverLevel), minutes,
                        Math.round(bloomery.temperature(gameTime))));
            }
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.SUCCESS;
    }

    // === Lighting =========================================================

    @Override
    public boolean canIgnite(BlockState state, ServerLevel level, BlockPos pos) {
        // All four conditions must hold, and the entity is only looked up after the cheaper stage
        // and wetness checks pass; readyToLight needs at least one planned bloom.
        return state.getValue(STAGE) == BloomeryStage.LOADED
                && !Ignition.isWet(level, pos)
                && level.getBlockEntity(pos) instanceof BloomeryBlockEntity bloomery
                && bloomery.readyToLight(level);
    }

    @Override
    public void ignite(BlockState state, ServerLevel level, BlockPos pos, @Nullable ServerPlayer player) {
        if (level.getBlockEntity(pos) instanceof BloomeryBlockEntity bloomery) {
            // light consumes the charge and sets the burn length before the state change below
            // makes the ticker start counting.
            bloomery.light(level);
        }
        // LIT stays true until the entity's tick clears it when the burn finishes.
        level.setBlock(pos, state.setValue(STAGE, BloomeryStage.BURNING).setValue(LIT, true), 3);
        level.playSound(null, pos, TechSounds.BLOOMERY_ROAR.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    @Override
    public boolean isBurning(BlockState state) {
        // Burning is judged by LIT alone, not by STAGE.
        return state.getValue(LIT);
    }

    // === Particles ========================================================

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Client-side effects only show while lit.
        if (!state.getValue(LIT)) {
            return;
        }
        // An offset of 0.52 along the facing puts the flame just past the front face; for NORTH,
        // stepZ is -1, so z = 0.5 - 0.52 = -0.02.
        Direction facing = state.getValue(FACING);
        // Fire in the open mouth at the front.
        level.addParticle(ParticleTypes.FLAME,
                pos.getX() + 0.5 + facing.getStepX() * 0.52,
                pos.getY() + 0.30,
                pos.getZ() + 0.5 + facing.getStepZ() * 0.52,
                0, 0.01, 0);
        // Smoke rising from the top.
        if (random.nextInt(3) == 0) {
            // Roughly one tick in three adds a smoke puff above the block.
            level.addParticle(ParticleTypes.SMOKE,
                    pos.getX() + 0.5, pos.getY() + 1.10, pos.getZ() + 0.5,
                    0, 0.05, 0);
        }
    }

    /**
     * Reads only the block state: 25 while lit and 0 otherwise.
     */
    public static double heatStrength(BlockState state) {
        return state.getValue(LIT) ? 25.0 : 0;
    }
}
