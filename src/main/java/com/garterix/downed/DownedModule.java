/*
 * Wires the downed module into the game: init loads the module's registries, registers the
 * serverbound action payload, hooks damage, death, interaction, clone, join and leave events, adds
 * /deaths, and schedules DownedHandler.tick on every player tick. Most interaction hooks only test
 * DownedHandler.isDowned, and block the action for downed players unless the held stack is allowed
 * while downed. /deaths reads the death records from the player's DOWNED attachment and prints one
 * line for each.
 */
package com.garterix.downed;

import com.garterix.GarteRix;
import com.garterix.core.event.Hooks;
import com.garterix.core.network.PayloadRegistry;
import com.garterix.core.tick.TickRate;
import com.garterix.core.tick.TickScheduler;
import com.garterix.downed.network.DownedActionPayload;
import com.mojang.brigadier.context.CommandContext;

import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

/**
 * Module <em>Down</em> : état à terre et collapses, mort à terre, réanimation et transport.
 */
public final class DownedModule {

    private DownedModule() {
    }

    public static void init() {
        // Some of these init methods are empty, and calling them forces their classes to load so
        // that their static registration fields run.
        DownedAttachments.init();
        DownedEntities.init();
        DownedItems.init();
        DownedSounds.init();
        DownedEffects.init();
        DownedTriggers.init();
        DownedLang.init();

        PayloadRegistry.registerServerbound(DownedActionPayload.TYPE,
                DownedActionPayload.STREAM_CODEC, DownedActionPayload::handle);

        Hooks.PLAYER_INCOMING_DAMAGE.register(DownedHandler::onIncomingDamage);
        Hooks.PLAYER_DEATH.register(DownedDeaths::onDeath);
        // Entity use is registered with registerFirst, not register, so DownedInteractions sees
        // right-clicks on entities through that path.
        Hooks.USE_ENTITY.registerFirst(DownedInteractions::onUseEntity);

        // Returns FAIL for a downed player and null for anyone else.
        Hooks.USE_BLOCK.registerFirst((player, level, hand, pos, hit)
                -> DownedHandler.isDowned(player) ? InteractionResult.FAIL : null);
        // True, meaning allowed, unless the player is downed and the stack is not in the
        // allowed-while-downed set.
        Hooks.USE_ITEM.register((player, stack, hand)
                -> !DownedHandler.isDowned(player) || DownedHandler.allowedWhileDowned(stack));
        // Item use can start from any living user, and users that are not players are never
        // blocked here.
        Hooks.USE_ITEM_START.register((user, stack)
                -> !(user instanceof Player player)
                || !DownedHandler.isDowned(player) || DownedHandler.allowedWhileDowned(stack));
        Hooks.PLAYER_ATTACK.register((player, target) -> !DownedHandler.isDowned(player));
        Hooks.BLOCK_BREAK.register((player, pos) -> !DownedHandler.isDowned(player));

        // Any damage a player takes interrupts a revive that involves them.
        Hooks.PLAYER_DAMAGED.register((player, source, original, inflicted)
                -> ReviveHandler.interrupt(player));

        Hooks.COLLAPSE.register(DownedHandler::collapse);
        Hooks.PLAYER_CLONE.register(DownedHandler::onClone);
        // The cast gives the method reference a single target type, Consumer<ServerPlayer>.
        Hooks.PLAYER_JOIN.register((Consumer<ServerPlayer>) DownedHandler::onJoin);
        Hooks.PLAYER_LEAVE.register((Consumer<ServerPlayer>) DownedHandler::onLeave);
        Hooks.REGISTER_COMMANDS.register(dispatcher -> dispatcher.register(
                Commands.literal("deaths").executes(DownedModule::deaths)));

        TickScheduler.registerPlayer(TickRate.EVERY_TICK, DownedHandler::tick);

        // The entity count in this message is the fixed number 2 and is not computed.
        GarteRix.LOGGER.info("Module à terre initialisé : {} items, 2 entités",
                DownedItems.ALL.size());
    }

    /** /deaths — chronique des morts. */
    private static int deaths(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        // A command source that is not a player, such as the console, gets result 0 and no output.
        if (player == null) {
            return 0;
        }
        DownedData down = DownedAttachments.DOWNED.get(player);
        // With no records, one "none" message is sent and the command returns 1.
        if (down.deaths().isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.translatable("command.brutally_realistic.deaths.none"), false);
            return 1;
        }
        long now = player.level().getGameTime();
        int index = 1;
        for (DownedData.DeathRecord r : down.deaths()) {
            // The index is copied into a final local because the message lambda can capture only
            // effectively final values.
            final int n = index++;
            // Age is shown in whole minutes, at 1200 ticks per minute: now 36000 and a record at
            // 12000 give 20. Math.max keeps the value at 0 or above if a record's time is later
            // than now.
            ctx.getSource().sendSuccess(() -> Component.translatable("command.brutally_realistic.deaths.line",
                    n, Component.translatable("death.attack." + r.cause(), player.getDisplayName()),
                    r.pos().getX(), r.pos().getY(), r.pos().getZ(), r.dimension().getPath(),
                    Math.max(0L, (now - r.gameTime()) / 1200L)), false);
        }
        // The command result is the number of records listed.
        return down.deaths().size();
    }
}
