/*
 * Handles a use-click on a block by turning an empty hole into a pit kiln. Checks run from cheap
 * to costly: config switch, main hand, not sneaking, a held item, an air target that PitKilnBlock
 * accepts as a hole, a server level, then a matching PitKilnRecipe. Any failed check returns null
 * and changes nothing. Only a full pass places the kiln block with ITEMS at 1, moves one item into
 * its block entity, plays a sound, shows an overlay message and returns SUCCESS_SERVER.
 */
package com.garterix.tech.kiln;

import com.garterix.tech.TechBlocks;
import com.garterix.tech.TechConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Starts a pit kiln when a firable item is used on an empty hole: places the
 * kiln block and loads the first item.
 */
public final class PitKilnPlacement
{
    private PitKilnPlacement() {}

    @Nullable
    public static InteractionResult onUseBlock(Player player, Level level, InteractionHand hand,
            BlockPos pos, BlockHitResult hit)
    {
        // With the tech config off, the click is declined before any world state is read.
        if (!TechConfig.ENABLED.isTrue()) return null;
        if (hand != InteractionHand.MAIN_HAND) return null;

        // Sneaking bypasses the kiln placement
        if (player.isSecondaryUseActive()) return null;

        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return null;

        // The hole is the clicked position, or the one above when a top face is clicked
        BlockPos target = hit.getDirection() == Direction.UP ? pos.above() : pos;
        // Both checks run on the chosen target, so a click on a top face tests the space above the
        // clicked block, not the block itself.
        if (!level.getBlockState(target).isAir()) return null;
        if (!PitKilnBlock.isHole(level, target)) return null;

        // The recipe lookup needs a ServerLevel, so on the client this returns null and the
        // placement below runs only on the server.
        if (!(level instanceof ServerLevel serverLevel)) return null;
        if (PitKilnRecipe.find(serverLevel, stack).isEmpty()) return null;

        // ITEMS starts at 1 because exactly one item is loaded into the new kiln just below.
        BlockState state = TechBlocks.PIT_KILN.get().defaultBlockState().setValue(PitKilnBlock.ITEMS, 1);
        serverLevel.setBlock(target, state, Block.UPDATE_ALL);

        // If the block entity is not a PitKilnBlockEntity, the block stays placed but nothing is
        // taken from the player's hand.
        if (serverLevel.getBlockEntity(target) instanceof PitKilnBlockEntity kiln)
        {
            // The kiln gets its own one-item copy before one is consumed from the held stack, so
            // the kiln's stack does not change with the hand's.
            kiln.addItem(stack.copyWithCount(1));
            stack.consume(1, player);
        }

        serverLevel.playSound(null, target, SoundEvents.GRAVEL_PLACE, SoundSource.BLOCKS, 0.6f, 1.1f);
        if (player instanceof ServerPlayer serverPlayer)
            serverPlayer.sendOverlayMessage(Component.translatable("message.brutally_realistic.pit_kiln.started"));
        return InteractionResult.SUCCESS_SERVER;
    }
}
