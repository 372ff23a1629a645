package com.garterix.sleep.item;

import com.garterix.sleep.block.SleepingMatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fur blanket: used on a bedroll or mattress it is spread on it ({@link SleepingMatBlock#BLANKET}).
 * Sneak-using the mat with an empty hand takes it back.
 */
public class FurBlanketItem extends Item {

    public FurBlanketItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        // Anything but a mat without a blanket passes, so a mat never takes a second one.
        if (!(state.getBlock() instanceof SleepingMatBlock) || state.getValue(SleepingMatBlock.BLANKET)) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide()) {
            // Setting one half is enough: the other half copies the flag through updateShape.
            level.setBlock(pos, state.setValue(SleepingMatBlock.BLANKET, true), Block.UPDATE_ALL);
            level.playSound(null, pos, SoundEvents.WOOL_PLACE, SoundSource.BLOCKS, 0.8f, 1.0f);
            // Consumed on the server only, after the state is set.
            context.getItemInHand().consume(1, context.getPlayer());
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Takes the blanket off a mat into the player's empty main hand. Only when sneaking, so a
     * plain click still lies down on the mat. Returns whether a blanket was taken.
     */
    public static boolean takeBack(Level level, BlockPos pos, BlockState state, Player player, ItemStack blanket) {
        // Sneaking, a mat and a blanket on it are all required.
        if (!player.isShiftKeyDown() || !(state.getBlock() instanceof SleepingMatBlock)
                || !state.getValue(SleepingMatBlock.BLANKET)) {
            return false;
        }
        if (!level.isClientSide()) {
            // Clearing one half is enough; the other follows through updateShape.
            level.setBlock(pos, state.setValue(SleepingMatBlock.BLANKET, false), Block.UPDATE_ALL);
            level.playSound(null, pos, SoundEvents.WOOL_BREAK, SoundSource.BLOCKS, 0.8f, 1.0f);
            // Replaces the main hand outright, so callers must only use this with an empty main
            // hand, or its item is lost.
            player.setItemInHand(InteractionHand.MAIN_HAND, blanket);
        }
        // True on the client too, so the caller treats the click as handled on both sides.
        return true;
    }
}
