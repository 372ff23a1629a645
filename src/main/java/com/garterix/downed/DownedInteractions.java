package com.garterix.downed;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Entity right-clicks, ordered. Returning null lets vanilla handle the click.
 */
public final class DownedInteractions {
    private DownedInteractions() {}

    @Nullable
    public static InteractionResult onUseEntity(Player player, Level level, InteractionHand hand, Entity target) {
        // With the module disabled every click falls through to vanilla.
        if (!DownedConfig.ENABLED.isTrue()) {
            return null;
        }

        // A collapsed player doesn't interact with any entity, villagers included.
        if (DownedHandler.isDowned(player)) {
            return InteractionResult.FAIL;
        }

        // Only corpses and downed players are handled here; anything else goes to vanilla.
        boolean ours = target instanceof CorpseEntity
                || (target instanceof Player other && DownedHandler.isDowned(other));

        if (level.isClientSide()) {
            // The client only claims the click so it does not play vanilla handling; the server
            // decides the outcome.
            return ours ? InteractionResult.CONSUME : null;
        }
        if (!(player instanceof ServerPlayer actor)) {
            return null;
        }

        if (target instanceof CorpseEntity corpse) {
            // One callback fires per hand: without this, opening the corpse with an
            // empty main hand also reopens it with the off hand.
            if (hand == InteractionHand.OFF_HAND) {
                return InteractionResult.CONSUME;
            }
            return actor.isShiftKeyDown()
                    ? DownedTransport.onSneakInteract(actor, corpse)
                    : corpse.open(actor);
        }

        if (target instanceof ServerPlayer downed && DownedHandler.isDowned(downed)) {
            // Same per-hand guard as for corpses, so one click starts one revive or transport
            // action.
            if (hand == InteractionHand.OFF_HAND) {
                return InteractionResult.CONSUME;
            }
            // Sneaking picks up or drags; a plain click starts a revive with the main hand.
            return actor.isShiftKeyDown()
                    ? DownedTransport.onSneakInteract(actor, downed)
                    : ReviveHandler.onInteract(actor, downed, hand);
        }

        return null;
    }
}
