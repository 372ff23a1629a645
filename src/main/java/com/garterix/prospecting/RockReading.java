/*
 * Handles a sneaking right-click with a hammer on stone or ore, on the server. It puts a
 * one-second cooldown on the hammer, plays a stone hit sound and asks OreSurvey for the nearest
 * ore within RADIUS. It then sends an overlay message giving the ore name, a rough distance and a
 * direction. A found ore also fires the read_rock trigger, and every reading costs the hammer one
 * point of durability.
 */
package com.garterix.prospecting;

import com.garterix.core.data.BRTags;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Lire la roche au marteau : accroupi, on frappe une pierre ou un minerai et
 * l'on apprend quel minerai est le plus proche, à quelle distance grossière
 * et dans quelle direction, sans qu'aucun bloc soit désigné.
 */
public final class RockReading {
    /** Rayon de recherche du minerai, en blocs. */
    public static final int RADIUS = 8;

    private RockReading() {}

    @Nullable
    public static InteractionResult onUseBlock(Player player, Level level, InteractionHand hand,
                                               BlockPos pos, BlockHitResult hit) {
        ItemStack stack = player.getItemInHand(hand);
        // Only a sneaking use with an item in the hammers tag goes on. Any other click returns
        // null, so this handler takes no part.
        if (!player.isSecondaryUseActive() || !stack.is(BRTags.Items.HAMMERS)) return null;
        BlockState state = level.getBlockState(pos);
        // The clicked block must be overworld or nether base stone, or an ore that OreKind.of
        // recognises.
        if (!state.is(BlockTags.BASE_STONE_OVERWORLD)
                && !state.is(BlockTags.BASE_STONE_NETHER)
                && OreKind.of(state) == null) {
            return null;
        }
        // During the cooldown the click returns SUCCESS with no sound, reading or durability loss.
        if (player.getCooldowns().isOnCooldown(stack)) return InteractionResult.SUCCESS;
        // On the client, and for a player that is not a server player, the click also returns
        // SUCCESS. The survey and the messages run only on the server.
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.SUCCESS;

        // 20 ticks is one second at the normal tick rate. The cooldown is set before the survey
        // runs.
        player.getCooldowns().addCooldown(stack, 20);
        serverLevel.playSound(null, pos, SoundEvents.STONE_HIT, SoundSource.PLAYERS, 1.0F, 1.6F);
        OreSurvey.Find found = OreSurvey.nearest(serverLevel, pos, RADIUS);
        if (found == null) {
            serverPlayer.sendOverlayMessage(
                    Component.translatable("message.brutally_realistic.prospecting.read.barren"));
        } else {
            BlockPos offset = found.pos().subtract(pos);
            // The distance is straight-line, in blocks. For example, an offset of (1, -5, 2) gives
            // the square root of 30, about 5.48. That is more than 3, so the message says "far".
            double dist = Math.sqrt(offset.distSqr(BlockPos.ZERO));
            String closeness = dist <= 3 ? "close" : "far";
            // A vertical word is chosen only when the height difference is at least 2 and at least
            // as large as both horizontal offsets. For (1, -5, 2), 5 is at least 2, so the result
            // is "below". A tie such as (2, 2, 0) gives "above". A height difference of -1, 0 or 1
            // always gives "around".
            String vertical = offset.getY() <= -2
                    && Math.abs(offset.getY()) >= Math.max(Math.abs(offset.getX()), Math.abs(offset.getZ()))
                    ? "below"
                    : offset.getY() >= 2
                    && offset.getY() >= Math.max(Math.abs(offset.getX()), Math.abs(offset.getZ()))
                    ? "above"
                    : "around";
            // The ore name is a nested translatable, so it is translated into the same language as
            // the sentence it fills.
            serverPlayer.sendOverlayMessage(Component.translatable(
                    "message.brutally_realistic.prospecting.read." + closeness + "." + vertical,
                    Component.translatable("message.brutally_realistic.prospecting.ore." + found.kind().key())));
            ProspectingTriggers.READ_ROCK.get().trigger(serverPlayer);
        }
        // Chaque lecture use le marteau d'un point.
        stack.hurtAndBreak(1, serverLevel, serverPlayer, broken -> {});
        return InteractionResult.SUCCESS;
    }
}
