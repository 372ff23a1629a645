/*
 * Grows a bush through ages 0 to 3 on random ticks and lets a player pick it with an empty hand
 * once it reaches age 3. isRandomlyTicking stops the ticks at age 3, so a ripe bush stays ripe
 * until someone picks it. Picking runs only on the server: it drops blueberries stamped with the
 * game time, sets the age back to 1, plays a sound and records the forage for the player. The
 * hitbox and the need for ground below come from WildPlantBlock.
 */
package com.garterix.food.forage;

import com.garterix.food.FoodConfig;
import com.garterix.food.FoodItems;
import com.garterix.food.spoilage.SpoilageHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A wild blueberry bush. It ripens over random ticks ({@link #AGE} 3 is ripe); picking a ripe bush
 * with an empty hand gives one or two blueberries and sets it back to flowering. Breaking it gives
 * nothing.
 */
public class WildBerryBushBlock extends WildPlantBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;

    public WildBerryBushBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // AGE is added to the state definition by createBlockStateDefinition during the superclass
        // constructor, so it can be given a default here; every new bush starts at age 0.
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Ticks stop at age 3, so randomTick never tries to push AGE past its maximum of 3.
        return state.getValue(AGE) < 3;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Like a berry bush: one chance in five per random tick, and only in daylight-level light.
        if (random.nextInt(5) == 0 && level.getRawBrightness(pos.above(), 0) >= 9) {
            // Age rises one step per successful tick, e.g. 2 becomes 3; UPDATE_CLIENTS sends the
            // new state to clients.
            level.setBlock(pos, state.setValue(AGE, state.getValue(AGE) + 1), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // With the feature off or the bush unripe, PASS leaves the click to other handlers.
        if (!FoodConfig.ENABLED.isTrue() || state.getValue(AGE) < 3) return InteractionResult.PASS;
        // The client only answers SUCCESS so the arm swings; drops and state changes happen on the
        // server.
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        // nextInt(2) gives 0 or 1, so the count is 1 or 2.
        ItemStack berries = new ItemStack(FoodItems.BLUEBERRIES.get(), 1 + server.getRandom().nextInt(2));
        // The stamp is applied before the stack enters the world, so the dropped berries already
        // carry the current game time.
        SpoilageHandler.stamp(berries, server.getGameTime());
        Block.popResource(server, pos, berries);
        // Resets to age 1, not 0, so a picked bush needs two growth steps (1 to 2, then 2 to 3) to
        // ripen again.
        server.setBlock(pos, state.setValue(AGE, 1), Block.UPDATE_CLIENTS);
        server.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.8F, 1.0F);
        // Only a server-side player can be recorded by ForageHandler.
        if (player instanceof ServerPlayer sp) ForageHandler.record(sp, FoodItems.BLUEBERRIES.get());
        return InteractionResult.SUCCESS_SERVER;
    }
}
