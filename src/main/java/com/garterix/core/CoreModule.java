/*
 * Wires the shared core into the game at mod start. Loading CoreAttachments, BRParticles and
 * CoreSounds runs their registrations. Two clientbound payload handlers are registered, the tick
 * scheduler and station sync are attached to server hooks, and the server configuration is sent to
 * each joining player. init only registers; the work runs later, when a hook fires or a command
 * executes. The commands read state kept elsewhere, the tier attachment and the configured preset,
 * and answer with translated chat lines.
 */
package com.garterix.core;

import com.garterix.GarteRix;
import com.garterix.client.ClientTierCache;
import com.garterix.core.attachment.CoreAttachments;
import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSync;
import com.garterix.core.data.LangKeys;
import com.garterix.core.event.Hooks;
import com.garterix.core.marks.GroundMarks;
import com.garterix.core.network.ConfigSyncPayload;
import com.garterix.core.network.PayloadRegistry;
import com.garterix.core.network.TierChangePayload;
import com.garterix.core.particle.BRParticles;
import com.garterix.core.station.StationSync;
import com.garterix.core.tick.TickScheduler;
import com.garterix.core.tier.Tier;
import com.garterix.core.tier.TierStateData;
import com.garterix.platform.PlatformServices;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Le socle partagé par tous les modules : attachements, particules et sons du noyau, charges
 * utiles de configuration et de paliers, marques au sol, planificateur de ticks, synchronisation
 * des stations et commandes {@code /brutally_realistic}.
 */
public final class CoreModule {

    private CoreModule() {}

    /**
     * Must run before AttachmentRegistry.freeze: loading CoreAttachments registers the tier
     * attachment, and registration throws once the registry is frozen.
     */
    public static void init() {
        CoreAttachments.init();
        BRParticles.init();
        CoreSounds.init();

        // A config payload from the server is handed to ConfigSync.apply on the client; the player
        // argument is not needed for it.
        PayloadRegistry.registerClientbound(ConfigSyncPayload.TYPE, ConfigSyncPayload.STREAM_CODEC,
                (payload, player) -> ConfigSync.apply(payload));
        // Tier payloads go to the client-side cache, which is how the client learns of changes to
        // the TIERS attachment.
        PayloadRegistry.registerClientbound(TierChangePayload.TYPE, TierChangePayload.STREAM_CODEC,
                (payload, player) -> ClientTierCache.accept(payload));
        GroundMarks.init();

        // Le planificateur exécute les travaux périodiques des modules après chaque tick.
        Hooks.SERVER_TICK_POST.register(TickScheduler::onServerTickPost);
        Hooks.LEVEL_TICK_POST.register(TickScheduler::onLevelTickPost);
        Hooks.PLAYER_TICK_POST.register(TickScheduler::onPlayerTickPost);
        // Station sync runs on every level tick, alongside the scheduler's level work, and is
        // cleared when the server stops.
        Hooks.LEVEL_TICK_POST.register(StationSync::levelTick);
        Hooks.SERVER_STOPPING.register(server -> StationSync.clear());
        // Chaque joueur reçoit la configuration du serveur à la connexion.
        Hooks.PLAYER_JOIN.register(ConfigSync::sendTo);

        // The dispatcher is supplied by the hook, so the tree is added whenever the platform asks
        // for commands.
        Hooks.REGISTER_COMMANDS.register(CoreModule::registerCommands);
        GarteRix.LOGGER.info("Module noyau initialisé");
    }

    private static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The root literal is the mod id. version, tiers and preset are open to every source,
        // while config reload requires gamemaster permission.
        dispatcher.register(Commands.literal(GarteRix.MOD_ID)
                .then(Commands.literal("version").executes(CoreModule::version))
                .then(Commands.literal("tiers").executes(CoreModule::tiers))
                .then(Commands.literal("preset").executes(CoreModule::preset))
                .then(Commands.literal("config").then(Commands.literal("reload")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(CoreModule::configReload))));
    }

    private static int version(CommandContext<CommandSourceStack> c) {
        // The reply names the mod version, the loader platform and the translated name of the
        // active preset.
        c.getSource().sendSuccess(() -> Component.translatable(LangKeys.CMD_VERSION, GarteRix.VERSION,
                PlatformServices.PLATFORM.getPlatformName(),
                Component.translatable(BRConfig.PRESET.get().translationKey())), false);
        return 1;
    }

    private static int tiers(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        // Throws when the source is not a player, such as the console, so this command only
        // answers players.
        ServerPlayer player = c.getSource().getPlayerOrException();
        // get builds the default EMPTY value for a player that has none, so data is never absent
        // here.
        TierStateData data = CoreAttachments.TIERS.get(player);
        if (data.tiers().isEmpty()) {
            c.getSource().sendSuccess(() -> Component.translatable(LangKeys.CMD_TIERS_NONE), false);
            return 0;
        }
        // One chat line per statistic, whose name is translated from
        // stat.brutally_realistic.<key>; a stat stored under key k uses stat.brutally_realistic.k.
        for (Map.Entry<String, Tier> entry : data.tiers().entrySet()) {
            c.getSource().sendSuccess(() -> Component.translatable(LangKeys.CMD_TIERS_LINE,
                    Component.translatable("stat.brutally_realistic." + entry.getKey()),
                    Component.translatable(entry.getValue().translationKey())), false);
        }
        // The result is the number of statistics listed: three tracked stats return 3, and none
        // returns 0 above.
        return data.tiers().size();
    }

    private static int preset(CommandContext<CommandSourceStack> c) {
        c.getSource().sendSuccess(() -> Component.translatable(LangKeys.CMD_PRESET,
                Component.translatable(BRConfig.PRESET.get().translationKey())), false);
        return 1;
    }

    private static int configReload(CommandContext<CommandSourceStack> c) {
        // Resends the server's current configuration to every online player. The result and the
        // message give the number of players online at that moment.
        ConfigSync.sendToAll(c.getSource().getServer());
        int players = c.getSource().getServer().getPlayerList().getPlayers().size();
        // The true flag also broadcasts the message to other operators.
        c.getSource().sendSuccess(() -> Component.translatable(LangKeys.CMD_CONFIG_RELOADED, players), true);
        return players;
    }
}
