/*
 * Wires the fauna module into the game in two phases. First it calls each registry holder's init,
 * which loads those classes so their static registrations run, and it adds the seasonal-spawn
 * reload listener. Then it attaches handlers to the shared hook buses for vanilla animal rules,
 * track placement and reading, husbandry, hunting, noise and item tooltips, plus a once-per-second
 * player callback for hunting. Per-player state kept by the noise, perception, track, hunt and
 * crow code is released when a player disconnects, and static caches are emptied when the server
 * stops.
 */
package com.garterix.fauna;

import com.garterix.GarteRix;
import com.garterix.core.event.Hooks;
import com.garterix.core.tick.TickRate;
import com.garterix.core.tick.TickScheduler;
import com.garterix.fauna.ai.NoiseTracker;
import com.garterix.fauna.ai.PerceptionTicker;
import com.garterix.fauna.entity.CrowEntity;
import com.garterix.fauna.hunt.HuntEvents;
import com.garterix.fauna.husbandry.Husbandry;
import com.garterix.fauna.spawn.FaunaFeatures;
import com.garterix.fauna.spawn.SeasonalSpawns;
import com.garterix.fauna.tracks.TrackPlacer;
import com.garterix.fauna.tracks.TrackReader;
import com.garterix.fauna.tracks.TrackRegistry;
import com.garterix.fauna.vanilla.VanillaAnimals;
import com.garterix.platform.PlatformServices;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Assemblage du module : enregistrements puis branchements event-bus. */
public final class FaunaModule {
    private FaunaModule() {
    }

    public static void init() {
        // Enregistrements.
        FaunaEntities.init();
        FaunaBlocks.init();
        FaunaBlockEntities.init();
        FaunaItems.init();
        // FaunaSounds.init and FaunaTriggers.init have empty bodies, so these calls only force
        // class loading, which is what runs their static register calls.
        FaunaSounds.init();
        FaunaTriggers.init();
        FaunaLang.init();
        FaunaFeatures.init();

        // Rechargement serveur : spawns saisonniers.
        PlatformServices.PLATFORM.registerServerReloadListener(SeasonalSpawns.ID, new SeasonalSpawns());

        // === Vie & mortalité : faune vanilla remodelée ===
        Hooks.ENTITY_JOIN.register(VanillaAnimals::onEntityJoin);
        Hooks.BABY_SPAWN.register(VanillaAnimals::allowBaby);
        Hooks.LIVING_TICK.register(VanillaAnimals::onLivingTick);
        // Both handlers run on every living tick: vanilla animal rules first, then track
        // placement, in registration order.
        Hooks.LIVING_TICK.register(TrackPlacer::onLivingTick);

        // === Élevage & bêtes de somme ===
        Husbandry.init();
        Hooks.LIVING_TICK.register(Husbandry::onLivingTick);
        Hooks.USE_ENTITY.register(Husbandry::onUseEntity);

        // === Gameplay de chasse ===
        Hooks.LIVING_DAMAGED.register(HuntEvents::onLivingDamaged);
        Hooks.PLAYER_DAMAGED.register(HuntEvents::onPlayerDamaged);
        Hooks.LIVING_DEATH.register(HuntEvents::onDeath);
        Hooks.USE_BLOCK.register(TrackReader::onUseBlock);

        // Bruit : déplacement des joueurs, cassage de blocs, attaques et
        // usage d'items.
        Hooks.PLAYER_TICK_POST.register(NoiseTracker::onPlayerTick);
        // Block breaking counts as noise only for server-side players; the handler returns true
        // for every player, including those that emit nothing.
        Hooks.BLOCK_BREAK.register((player, pos) -> {
            if (player instanceof ServerPlayer sp) {
                NoiseTracker.emit(sp, 1.0F, 20.0, 40);
            }
            return true;
        });
        Hooks.PLAYER_ATTACK.register(HuntEvents::onPlayerAttack);
        Hooks.USE_ITEM_START.register(HuntEvents::onUseItemStart);

        // Déconnexion : libère l'état gardé par joueur.
        Hooks.PLAYER_LEAVE.register(player -> {
            // Each of these five classes keeps per-player state; any new per-player store must be
            // released here too, or it keeps entries for players who have left.
            NoiseTracker.onLeave(player);
            PerceptionTicker.onLeave(player);
            TrackReader.onLeave(player);
            HuntEvents.onLeave(player);
            CrowEntity.onLeave(player);
        });

        // Arrêt : vider le registre des pistes, le suivi du bruit et les caches vanilla.
        Hooks.SERVER_STOPPING.register(server -> {
            // These stores are static and outlive a single server, so clearing them here keeps
            // them from carrying over into a server started later in the same process.
            TrackRegistry.clear();
            NoiseTracker.clear();
            VanillaAnimals.clear();
        });

        // === Tooltips ===
        Hooks.ITEM_TOOLTIP.register((stack, lines) -> {
            // The else-if chain stops at the first matching item, so a stack gets at most one gray
            // translated line, and other stacks are left untouched; each new item needs its own
            // branch and a matching translation key.
            if (stack.is(FaunaItems.SNARE_TRAP.get())) {
                lines.add(Component.translatable("tooltip.brutally_realistic.snare_trap")
                        .withStyle(ChatFormatting.GRAY));
            } else if (stack.is(FaunaItems.HUNTING_BLIND.get())) {
                lines.add(Component.translatable("tooltip.brutally_realistic.hunting_blind")
                        .withStyle(ChatFormatting.GRAY));
            } else if (stack.is(FaunaItems.PIT_TRAP.get())) {
                lines.add(Component.translatable("tooltip.brutally_realistic.pit_trap")
                        .withStyle(ChatFormatting.GRAY));
            } else if (stack.is(FaunaItems.SHARPENED_STAKE.get())) {
                lines.add(Component.translatable("tooltip.brutally_realistic.sharpened_stake")
                        .withStyle(ChatFormatting.GRAY));
            } else if (stack.is(FaunaItems.DEER_CALL.get())) {
                lines.add(Component.translatable("tooltip.brutally_realistic.deer_call")
                        .withStyle(ChatFormatting.GRAY));
            } else if (stack.is(FaunaItems.GROUSE_LURE.get())) {
                lines.add(Component.translatable("tooltip.brutally_realistic.grouse_lure")
                        .withStyle(ChatFormatting.GRAY));
            } else if (stack.is(FaunaItems.FEEDING_TROUGH.get())) {
                lines.add(Component.translatable("tooltip.brutally_realistic.feeding_trough")
                        .withStyle(ChatFormatting.GRAY));
            }
        });

        // === Boucle chaude ===
        TickScheduler.registerPlayer(TickRate.SECOND, HuntEvents::onPlayerSecond);

        // The logged counts come from the sizes of the item and block ALL collections at the end
        // of init.
        GarteRix.LOGGER.info("Module faune initialisé : {} items, {} blocs, 7 entités",
                FaunaItems.ALL.size(), FaunaBlocks.ALL.size());
    }
}
