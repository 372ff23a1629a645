package com.garterix.boating;

import com.garterix.core.event.Hooks;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Branche la navigation : registres, textes, suivi des trajets et infobulles. */
public final class BoatingModule {

    private BoatingModule() {}

    public static void init() {
        // Entities and items are registered before the triggers, attachment and texts that use
        // them.
        BoatingEntities.init();
        BoatingItems.init();
        BoatingTriggers.init();
        BoatingAttachments.init();
        BoatingLang.init();
        // Chaque joueur compte, a chaque tic, les blocs qu'il vient de parcourir sur l'eau.
        Hooks.PLAYER_TICK_POST.register((Consumer<ServerPlayer>) Voyage::tick);
        // Le trajet en cours d'un joueur qui part est oublie.
        Hooks.PLAYER_LEAVE.register((Consumer<ServerPlayer>) Voyage::forget);
        // Only the three boating items get a grey tooltip line; any other stack is left unchanged.
        Hooks.ITEM_TOOLTIP.register((Hooks.ItemTooltip) (stack, lines) -> {
            String key = stack.is(BoatingItems.LOG_RAFT.get()) ? "log_raft"
                    : stack.is(BoatingItems.DUGOUT_CANOE.get()) ? "dugout_canoe"
                    : stack.is(BoatingItems.PADDLE.get()) ? "paddle" : null;
            if (key != null) {
                lines.add(Component.translatable("tooltip.brutally_realistic." + key)
                        .withStyle(ChatFormatting.GRAY));
            }
        });
    }
}
