package com.garterix.downed;

import com.garterix.body.BodyAttachments;
import com.garterix.body.BodyData;
import com.garterix.body.hygiene.Washing;
import com.garterix.core.config.BRConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Solo mode. When single-player adjustments are active and no other player is
 * within 64 blocks, a downed player can be revived without a healer, at the
 * cost of fatigue, food and cleanliness.
 */
public final class SoloMode {
    /**
     * Squared so it can be compared with distanceToSqr without a square root; 64 blocks is 4096.
     */
    private static final double RANGE_SQ = 64.0 * 64.0;

    private SoloMode() {
    }

    /**
     * True if single-player adjustments are on and no other non-spectator
     * player is within 64 blocks of that player.
     */
    public static boolean isSolo(ServerPlayer player) {
        if (!BRConfig.SINGLE_PLAYER_ADJUSTMENTS.isTrue())
            return false;
        MinecraftServer server = player.level().getServer();
        // With no server, or one player online, the world scan is skipped.
        if (server == null || server.getPlayerList().getPlayerCount() <= 1)
            return true;
        // Only players in the same level are scanned, so players in other dimensions never block
        // solo mode.
        for (ServerPlayer other : player.level().players()) {
            if (other != player && !other.isSpectator()
                    && other.distanceToSqr(player) <= RANGE_SQ) {
                return false;
            }
        }
        return true;
    }

    /** Auto-revives in solo mode: 3 health, +20 fatigue, -6 food, washing -20. */
    public static void autoRevive(ServerPlayer player) {
        // Bleeding is capped before the revive, presumably so the player is not downed again
        // straight away.
        DownedHandler.capBleeding(player, 1);
        DownedHandler.revive(player, null, 3f, false, false);
        BodyData.Mutable body = BodyAttachments.BODY.get(player).mutable();
        // Fatigue is capped at 100; food is floored at 0 further down.
        body.fatigue = Math.min(100f, body.fatigue + 20f);
        BodyAttachments.BODY.set(player, body.build());
        player.getFoodData().setFoodLevel(Math.max(0, player.getFoodData().getFoodLevel() - 6));
        Washing.adjust(player, -20f);
        player.sendOverlayMessage(
                Component.translatable("message.brutally_realistic.downed.solo_revive"));
    }
}
