/*
 * Splits a log from a block-use event. When fire features are enabled and a player in
 * secondary-use mode (sneaking) uses an axe in the main hand on a log-tagged block, the server
 * removes the log, drops four firewood, wears the axe by one point and plays a wood-break sound.
 */
package com.garterix.fire.firewood;

import com.garterix.fire.FireConfig;
import com.garterix.fire.FireItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/// Shift-using a [net.minecraft.tags.ItemTags#AXES] on logs splits them into 4 firewood sticks,
/// costing the axe one point of durability.
public final class FirewoodSplitting {
    public static final int FIREWOOD_PER_LOG = 4;

    private FirewoodSplitting() {
    }

    /**
     * A null result means the event was not handled, so normal interaction goes on; an axe in the
     * off hand never splits.
     */
    public static @Nullable InteractionResult onUseBlock(Player player, Level level, InteractionHand hand, BlockPos pos, BlockHitResult hit) {
        if (!FireConfig.ENABLED.isTrue() || !player.isSecondaryUseActive() || hand != InteractionHand.MAIN_HAND) {
            return null;
        }
        ItemStack held = player.getItemInHand(hand);
        BlockState state = level.getBlockState(pos);
        if (!held.is(ItemTags.AXES) || !state.is(BlockTags.LOGS)) {
            return null;
        }
        // The client only reports success, and the server makes every world change, dropping the
        // firewood at the emptied position.
        if (level instanceof ServerLevel server) {
            server.removeBlock(pos, false);
            Block.popResource(server, pos, new ItemStack(FireItems.FIREWOOD.get(), FIREWOOD_PER_LOG));
            held.hurtAndBreak(1, player, hand.asEquipmentSlot());
            // A null player sends the sound to everyone nearby, the splitter included.
            server.playSound(null, pos, SoundEvents.WOOD_BREAK, SoundSource.BLOCKS, 1.0f, 0.9f);
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.SUCCESS;
    }
}
