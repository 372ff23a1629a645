/*
 * A half-height block whose boolean water state selects what a use does. While empty, a water
 * bucket or a water pot holding at least 1000 mB fills it. While full, an item hotter than
 * QUENCH_MIN_C is quenched, and a forged iron item not yet marked quenched also gains durability
 * once. World and item changes, sound and particles happen only on the server, while both sides
 * return the same result so the click resolves alike.
 */
package com.garterix.tech.quench;

import com.garterix.body.thirst.WaterPotItem;
import com.garterix.core.data.BRTags;
import com.garterix.core.particle.BRParticles;
import com.garterix.tech.TechComponents;
import com.garterix.tech.TechConfig;
import com.garterix.tech.TechSounds;
import com.garterix.tech.heat.HeatHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The quenching trough: fill with water, then dip a hot item while it sits in the water to quench it.
 */
public class QuenchingTroughBlock extends Block {
    /**
     * Chooses between the fill branch and the quench branch of useItemOn; quenching leaves it
     * true, so one fill serves repeated dips.
     */
    public static final BooleanProperty WATER = BooleanProperty.create("water");

    /** Dipping requires the item to be hotter than this (degrees C). */
    public static final float QUENCH_MIN_C = 80f;

    /**
     * Full width and half height (8 of 16 pixels), returned by getShape for every state.
     */
    private static final VoxelShape SHAPE = box(0, 0, 0, 16, 8, 16);

    public QuenchingTroughBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A newly placed trough starts empty.
        registerDefaultState(stateDefinition.any().setValue(WATER, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(WATER);
    }

    @Override
    protected VoxelShape getShape(
            BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected InteractionResult useItemOn(
            ItemStack stack,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hitResult) {
        // With the tech module off, PASS hands the click on untouched.
        if (!TechConfig.ENABLED.isTrue()) {
            return InteractionResult.PASS;
        }
        boolean hasWater = state.getValue(WATER);

        if (!hasWater) {
            // Fill: accept a water bucket or 1000 mB from a water pot.
            if (stack.is(Items.WATER_BUCKET)) {
                if (level instanceof ServerLevel serverLevel) {
                    // The held stack is replaced outright by one empty bucket.
                    player.setItemInHand(hand, new ItemStack(Items.BUCKET));
                    serverLevel.setBlock(pos, state.setValue(WATER, true), Block.UPDATE_ALL);
                    serverLevel.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0f, 1.0f);
                }
                return InteractionResult.SUCCESS_SERVER;
            }
            // The amount is checked on both sides, so the client reports success only when the
            // server will fill; drain then takes the 1000 mB from the held pot.
            if (stack.getItem() instanceof WaterPotItem && WaterPotItem.content(stack).millibuckets() >= 1000) {
                if (level instanceof ServerLevel serverLevel) {
                    WaterPotItem.drain(player, stack, 1000);
                    serverLevel.setBlock(pos, state.setValue(WATER, true), Block.UPDATE_ALL);
                    serverLevel.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0f, 1.0f);
                }
                return InteractionResult.SUCCESS_SERVER;
            }
            // Any other held item lets the empty-hand use be tried instead of taking the click.
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }

        // Full trough: dip a hot item to quench it.
        long time = level.getGameTime();
        // Heat is judged at the current game time, so the item must still be above 80 °C when
        // clicked; a cooled item falls through like an unusable one.
        if (!HeatHelper.isHot(stack, time, QUENCH_MIN_C)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        if (level instanceof ServerLevel serverLevel) {
            HeatHelper.quench(stack);
            // The first quench of a forged iron item grants +5% durability and marks it quenched.
            if (stack.is(BRTags.Items.IRON_FORGED) && !stack.getOrDefault(TechComponents.QUENCHED.get(), false)) {
                Integer max = stack.get(DataComponents.MAX_DAMAGE);
                if (max != null && max > 0) {
                    // Example: a max durability of 250 becomes round(262.5) = 263; the QUENCHED
                    // flag set next stops later dips from adding it again.
                    stack.set(DataComponents.MAX_DAMAGE, Math.round(max * 1.05f));
                }
                stack.set(TechComponents.QUENCHED.get(), true);
            }
            serverLevel.playSound(null, pos, TechSounds.QUENCH.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
            // Ten steam particles appear at the centre, 0.6 above the base, spread 0.3
            // horizontally and 0.1 vertically at speed 0.02.
            serverLevel.sendParticles(
                    BRParticles.STEAM.get(), pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5, 10, 0.3, 0.1, 0.3, 0.02);
        }
        return InteractionResult.SUCCESS_SERVER;
    }

    /** The temperature a quenched item settles at. */
    public static float quenched() {
        // A fixed 20 °C, independent of the item or its starting heat.
        return 20f;
    }
}
