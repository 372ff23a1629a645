/*
 * Wires up navigation at startup. init first loads config, blocks, items, triggers and lang, in
 * that order, and then attaches handlers to the shared Hooks. Coordinate hiding runs on join,
 * respawn and dimension change. Block use is routed to TrailBlazeBlock. The tooltip handler adds
 * one gray hint line to the four navigation items and to compasses that are not lodestone-bound.
 */
package com.garterix.navigation;

import com.garterix.core.event.Hooks;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;

/** Le monde existe, et on n'est pas censé le lire dans le F3. */
public final class NavigationModule {

    private NavigationModule() {}

    public static void init() {
        // Each of these init calls only makes its class load, so this order decides the order in
        // which their static registrations run.
        NavigationConfig.init();
        NavigationBlocks.init();
        NavigationItems.init();
        NavigationTriggers.init();
        NavigationLang.init();

        // Les coordonnées du F3 sont masquées à l'arrivée, à la réapparition
        // et à chaque changement de dimension.
        Hooks.PLAYER_JOIN.register(NavigationModule::hideCoordinates);
        Hooks.PLAYER_RESPAWN.register(NavigationModule::hideCoordinates);
        Hooks.PLAYER_CHANGED_DIMENSION.register(NavigationModule::hideCoordinates);

        Hooks.USE_BLOCK.register(TrailBlazeBlock::onUseBlock);

        Hooks.ITEM_TOOLTIP.register((stack, tooltip) -> {
            // The first match wins. A stack is tested against the four mod items and then against
            // a compass. A compass with a LODESTONE_TRACKER component gets no line, and any other
            // stack leaves key null, which adds nothing.
            final String key = stack.is(NavigationItems.GNOMON.get()) ? "gnomon"
                    : stack.is(NavigationItems.CAIRN.get()) ? "cairn"
                    : stack.is(NavigationItems.BLANK_HIDE_MAP.get()) ? "blank_hide_map"
                    : stack.is(NavigationItems.LODESTONE_SHARD.get()) ? "lodestone_shard"
                    : stack.is(Items.COMPASS) && !stack.has(DataComponents.LODESTONE_TRACKER) ? "compass_north"
                    : null;
            if (key != null) {
                tooltip.add(Component.translatable("tooltip.brutally_realistic." + key)
                        .withStyle(ChatFormatting.GRAY));
            }
        });
    }

    public static void hideCoordinates(final ServerPlayer player) {
        // Nothing is sent when the option is off or the player has no connection yet. Switching
        // the option off sends nothing to turn the reduced view back off.
        if (NavigationConfig.HIDE_COORDINATES.isTrue() && player.connection != null) {
            // événement 22 : active les infos de débogage réduites côté client
            player.connection.send(new ClientboundEntityEventPacket(player, (byte) 22));
        }
    }
}
