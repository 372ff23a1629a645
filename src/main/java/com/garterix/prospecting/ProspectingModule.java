/*
 * Sets up prospecting. It loads the blocks, items, entities, triggers and text, then hooks into
 * shared game events. A sneaking right-click goes to RockReading. Breaking one of the four outcrop
 * blocks fires the outcrop advancement trigger. Gold pan state is dropped when a player leaves or
 * the server stops. Prospecting items get a grey tooltip line.
 */
package com.garterix.prospecting;

import com.garterix.core.event.Hooks;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

public final class ProspectingModule {
    private ProspectingModule() {}

    public static void init() {
        ProspectingBlocks.init();
        ProspectingItems.init();
        ProspectingEntities.init();
        ProspectingTriggers.init();
        ProspectingLang.init();

        // RockReading.onUseBlock returns null for any click it does not handle.
        Hooks.USE_BLOCK.register(RockReading::onUseBlock);

        // Casser un affleurement déclenche le progrès « outcrop » ; la casse n'est jamais bloquée.
        Hooks.BLOCK_BREAK.register((player, pos) -> {
            // The trigger fires only for a server-side player. The block is read by position
            // through the player's level, so it is looked up before the hook returns.
            if (player instanceof ServerPlayer sp) {
                BlockState state = sp.level().getBlockState(pos);
                if (state.is(ProspectingBlocks.GOSSAN.get())
                        || state.is(ProspectingBlocks.MALACHITE_OUTCROP.get())
                        || state.is(ProspectingBlocks.CASSITERITE_GRAVEL.get())
                        || state.is(ProspectingBlocks.QUARTZ_OUTCROP.get())) {
                    ProspectingTriggers.OUTCROP.get().trigger(sp);
                }
            }
            return true;
        });

        // Oublie l'état de batée du joueur qui part, et de tous à l'arrêt du serveur.
        Hooks.PLAYER_LEAVE.register(
                player -> GoldPanItem.forget(player.getUUID(), player.level().getGameTime()));
        Hooks.SERVER_STOPPING.register(server -> GoldPanItem.forgetAll());

        Hooks.ITEM_TOOLTIP.register((stack, tooltip) -> {
            // Picks the tooltip key suffix: "gold_pan", "pebble", or "outcrop" for any of the four
            // outcrop items. For example, a gold pan gets "tooltip.brutally_realistic.gold_pan".
            // Any other stack gets null, and no line is added.
            String key = stack.is(ProspectingItems.GOLD_PAN.get()) ? "gold_pan"
                    : stack.is(ProspectingItems.PEBBLE.get()) ? "pebble"
                    : (stack.is(ProspectingItems.GOSSAN.get())
                    || stack.is(ProspectingItems.MALACHITE_OUTCROP.get())
                    || stack.is(ProspectingItems.CASSITERITE_GRAVEL.get())
                    || stack.is(ProspectingItems.QUARTZ_OUTCROP.get())) ? "outcrop" : null;
            if (key != null) {
                tooltip.add(Component.translatable("tooltip.brutally_realistic." + key)
                        .withStyle(ChatFormatting.GRAY));
            }
        });
    }
}
