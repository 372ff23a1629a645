/*
 * Intercepts using a sharpenable tool on a vanilla grindstone. Unless the player is sneaking or
 * the tool is already fully sharp, the server raises its sharpness by the configured amount, takes
 * one point of durability and plays a sound. A null return means the click was not taken.
 */
package com.garterix.tech.sharpness;

import com.garterix.tech.TechConfig;
import com.garterix.tech.TechSounds;
import com.garterix.tech.TechTriggers;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Sharpening on the vanilla grindstone: right-clicking a sharpenable tool on a grindstone raises its
 * sharpness at the cost of a point of durability.
 */
public final class GrindstoneSharpening {
    private GrindstoneSharpening() {}

    /** Handles use-on-block for grindstone sharpening; returns a result when intercepted, else null. */
    public static InteractionResult onUseBlock(
            Player player, Level level, InteractionHand hand, BlockPos pos, BlockHitResult hit) {
        if (player.isSecondaryUseActive() || !level.getBlockState(pos).is(Blocks.GRINDSTONE)) {
            return null;
        }
        ItemStack stack = player.getItemInHand(hand);
        // Rejecting fully sharp tools stops repeated clicks from spending durability for nothing,
        // and it means the trigger below fires only on the click that reaches full sharpness.
        if (!Sharpness.applies(stack) || Sharpness.isFullySharp(stack)) {
            return null;
        }
        if (level instanceof ServerLevel serverLevel) {
            Sharpness.sharpen(stack, TechConfig.GRINDSTONE_SHARPEN.getDouble());
            if (Sharpness.isFullySharp(stack) && player instanceof ServerPlayer serverPlayer) {
                TechTriggers.KEEN_EDGE.get().trigger(serverPlayer);
            }
            // A player that is not a ServerPlayer is passed as null, and the break callback does
            // nothing.
            stack.hurtAndBreak(1, serverLevel, player instanceof ServerPlayer sp ? sp : null, item -> {});
            serverLevel.playSound(null, pos, TechSounds.SHARPEN.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
            return InteractionResult.SUCCESS_SERVER;
        }
        // On the client, SUCCESS lets the hand swing while the server applies the change.
        return InteractionResult.SUCCESS;
    }
}
