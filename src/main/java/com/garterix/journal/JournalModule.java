package com.garterix.journal;

import com.garterix.core.data.CreativeItems;
import com.garterix.core.event.Hooks;
import com.garterix.core.network.PayloadRegistry;
import com.garterix.core.tick.TickRate;
import com.garterix.core.tick.TickScheduler;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

/**
 * Le carnet de survie : la progression, pas les recettes.
 *
 * <p> Le joueur le reçoit à son arrivée. Chaque étape de {@link JournalSteps}
 * est adossée à un advancement, avec un premier indice dès qu'elle s'ouvre,
 * puis un second si le joueur y reste trop longtemps.
 */
public final class JournalModule {

    /**
     * One journal per stack. Tooltip, join and progress checks all compare against this registered
     * item.
     */
    public static final Supplier<JournalItem> JOURNAL = PlatformServices.REGISTRY.registerItem(
            "survival_journal", JournalItem::new, new Item.Properties().stacksTo(1));

    private JournalModule() {}

    public static void init() {
        // Adds the supplier itself, not the item, so the item is only resolved when the creative
        // tab reads it.
        CreativeItems.add(JOURNAL);

        // Loads the classes so the attachment and language entries are registered before the hooks
        // below can use them.
        JournalProgress.init();
        JournalLang.init();

        // Server-to-client only. The client behaviour is whatever
        // OpenJournalPayload.CLIENT_HANDLER is set to.
        PayloadRegistry.registerClientbound(
                OpenJournalPayload.TYPE,
                OpenJournalPayload.STREAM_CODEC,
                OpenJournalPayload::handle
        );

        Hooks.PLAYER_JOIN.register(JournalProgress::onJoin);
        // Ages grow by the SLOW period on each call, so hint timing follows that rate rather than
        // every tick.
        TickScheduler.registerPlayer(TickRate.SLOW, JournalProgress::slowTick);

        Hooks.ITEM_TOOLTIP.register((stack, lines) -> {
            if (stack.is(JOURNAL.get())) {
                lines.add(Component.translatable("tooltip.brutally_realistic.survival_journal")
                        .withStyle(ChatFormatting.GRAY));
            }
        });
    }
}
