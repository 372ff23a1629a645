/*
 * Ties the tribe module into the rest of the game through one call to init(). It registers
 * content, network payloads, server and player hooks and tick callbacks, then fills the function
 * fields that the skill, body, stamina, injury, revive and sleep code read. Most hooks feed
 * morale, camp bonuses or skill XP. Two of those fields wrap whatever value they already held, so
 * init() must run after that value is set, and only once, or the wrapping stacks.
 */
package com.garterix.tribe;

import com.garterix.GarteRix;
import com.garterix.body.BodyTicker;
import com.garterix.body.temperature.HeatSources;
import com.garterix.core.config.BRConfig;
import com.garterix.core.event.Hooks;
import com.garterix.core.network.PayloadRegistry;
import com.garterix.core.skill.RoleCaps;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.SkillXp;
import com.garterix.core.skill.Skills;
import com.garterix.core.tick.TickRate;
import com.garterix.core.tick.TickScheduler;
import com.garterix.core.tier.Tier;
import com.garterix.downed.ReviveHandler;
import com.garterix.injury.tick.InjuryTicker;
import com.garterix.physics.stamina.StaminaHandler;
import com.garterix.sleep.SleepHandler;
import com.garterix.sleep.SleepQuality;
import com.garterix.tribe.block.CentralFirepitBlock;
import com.garterix.tribe.block.TotemCarving;
import com.garterix.tribe.data.Tribe;
import com.garterix.tribe.morale.MoraleAttachments;
import com.garterix.tribe.morale.MoraleHandler;
import com.garterix.tribe.morale.MoraleModel;
import com.garterix.tribe.network.OpenTribeScreenPayload;
import com.garterix.tribe.network.SmokeSignalPayload;
import com.garterix.tribe.network.TribeActionPayload;
import com.garterix.tribe.network.TribeSyncPayload;
import com.garterix.tribe.signal.SignalBroadcaster;
import com.garterix.tribe.signal.SignalColumn;
import com.garterix.tribe.trade.TradingPostBlock;

import java.util.function.ToDoubleFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

/**
 * The tribe module assembly. {@link #init()} wires the module's
 * registries, payloads, server hooks, tick callbacks, and the hooks
 * into the other modules, through the {@code Hooks} /
 * {@code TickScheduler} registries.
 */
public final class TribeModule {

    private TribeModule() {}

    public static void init() {
        TribeConfig.init();
        TribeBlocks.init();
        TribeBlockEntities.init();
        TribeEntities.init();
        TribeItems.init();
        TribeMenus.init();
        TribeEffects.init();
        TribeSounds.init();
        TribeTriggers.init();
        MoraleAttachments.init();
        TribeLang.init();
        CampProtection.init();
        // Block breaking asks TradingPostBlock.mayBreak, passing the breaking player's own level
        // along with the position.
        Hooks.BLOCK_BREAK.registerFirst((player, pos) -> TradingPostBlock.mayBreak(player, player.level(), pos));
        // Three payload types travel to the client and TribeActionPayload is the only one accepted
        // from it; each is paired with its stream codec and handler.
        PayloadRegistry.registerClientbound(TribeSyncPayload.TYPE, TribeSyncPayload.STREAM_CODEC,
                TribeSyncPayload::handle);
        PayloadRegistry.registerClientbound(OpenTribeScreenPayload.TYPE, OpenTribeScreenPayload.STREAM_CODEC,
                OpenTribeScreenPayload::handle);
        PayloadRegistry.registerClientbound(SmokeSignalPayload.TYPE, SmokeSignalPayload.STREAM_CODEC,
                SmokeSignalPayload::handle);
        PayloadRegistry.registerServerbound(TribeActionPayload.TYPE, TribeActionPayload.STREAM_CODEC,
                TribeActionPayload::handle);

        // Le foyer central est une source de chaleur tant qu'il est allumé.
        Hooks.SERVER_STARTED.register(server -> HeatSources.register(
                TribeBlocks.CENTRAL_FIREPIT.get(),
                s -> s.getValue(CentralFirepitBlock.LIT) ? 26.0 : 0.0));
        Hooks.REGISTER_COMMANDS.register(TribeCommands::register);
        Hooks.PLAYER_JOIN.register(TribeManager::onJoin);
        // A leaving player's per-player state is dropped from each of the four holders, so a
        // rejoin starts fresh; TribeXpSources, for one, restarts that player's daily block count.
        Hooks.PLAYER_LEAVE.register(player -> {
            SkillXp.onLeave(player);
            MoraleHandler.onLeave(player);
            CampBonuses.onLeave(player);
            TribeXpSources.onLeave(player);
        });
        // Stopping the server empties the static per-player maps, so nothing carries over to a
        // later server started in the same process.
        Hooks.SERVER_STOPPING.register(server -> {
            SkillXp.clear();
            MoraleHandler.clear();
            CampBonuses.clear();
            LearningShare.clear();
            MealTracker.clear();
            SignalBroadcaster.clear();
            TotemCarving.clear();
            TribeXpSources.clear();
        });
        Hooks.ITEM_EATEN.register(MealTracker::onEaten);
        Hooks.USE_BLOCK.register(TotemCarving::onUseBlock);
        Hooks.BLOCK_PLACED.register(TribeXpSources::onBlockPlaced);
        Hooks.ADVANCEMENT_EARNED.register((player, advancement) -> MoraleHandler.adjust(player, 3.0f, "advancement"));
        // Only a change into CRITICAL reacts, whatever the previous tier was, so falling back into
        // CRITICAL triggers it again.
        Hooks.TIER_CHANGED.register((player, stat, previous, current) -> {
            if (current == Tier.CRITICAL) {
                MoraleHandler.onCriticalTier(player, stat);
            }
        });
        Hooks.PLAYER_DEATH.register((player, source) -> MoraleHandler.adjust(player, -15.0f, "death"));
        // The first matching item wins; the key is appended to "tooltip.brutally_realistic.", e.g.
        // "tooltip.brutally_realistic.log_bench", and other items get no extra line.
        Hooks.ITEM_TOOLTIP.register((stack, tooltip) -> {
            String key = stack.is(TribeItems.TRIBE_TOTEM.get()) ? "tribe_totem"
                    : stack.is(TribeItems.CENTRAL_FIREPIT.get()) ? "central_firepit"
                    : stack.is(TribeItems.CAMP_BANNER.get()) ? "camp_banner"
                    : stack.is(TribeItems.LOG_BENCH.get()) ? "log_bench"
                    : stack.is(TribeItems.SMOKE_SIGNAL_KIT.get()) ? "smoke_signal_kit"
                    : stack.is(TribeItems.CARVED_MASK.get()) ? "carved_mask"
                    : stack.is(TribeItems.TRADING_POST.get()) ? "trading_post" : null;
            if (key != null) {
                tooltip.add(Component.translatable(
                        "tooltip.brutally_realistic." + key)
                        .withStyle(ChatFormatting.GRAY));
            }
        });
        // Camp bonuses run per player each second and morale on the slow rate, while smoke columns
        // update on every level tick.
        TickScheduler.registerServer(TickRate.SLOW, TribeManager::slowTick);
        TickScheduler.registerLevel(TickRate.EVERY_TICK, SignalColumn::levelTick);
        TickScheduler.registerPlayer(TickRate.SECOND, CampBonuses::secondTick);
        TickScheduler.registerPlayer(TickRate.SLOW, MoraleHandler::slowTick);
        // When the module or its skills are disabled, every skill gets a flat cap of 10 and role
        // caps are ignored.
        Skills.CAP_PROVIDER = (player, data, skill) -> {
            if (!TribeConfig.ENABLED.isTrue() || !TribeConfig.SKILLS_ENABLED.isTrue()) {
                return 10;
            }
            // Solo is true only when both settings are on and at most one player is online, and it
            // is passed on to RoleCaps.cap.
            boolean solo = TribeConfig.SOLO_UNCAPPED.isTrue()
                    && BRConfig.SINGLE_PLAYER_ADJUSTMENTS.isTrue()
                    && player.level().getServer().getPlayerCount() <= 1;
            return RoleCaps.cap(data, skill, TribeConfig.ROLE_CAPS.get(), solo);
        };
        // The earlier bonus is read before the field is replaced, so any bonus installed before
        // this one still applies as the first factor.
        ToDoubleFunction<ServerPlayer> previousXp = Skills.XP_BONUS;
        // Factors multiply, e.g. previous 1.0, config multiplier 1.5, morale multiplier 1.2 and
        // four roles 1.05 give 1.0 × 1.5 × 1.2 × 1.05 = 1.89.
        Skills.XP_BONUS = player -> {
            double bonus = previousXp.applyAsDouble(player);
            if (!TribeConfig.ENABLED.isTrue()) {
                return bonus;
            }
            bonus *= TribeConfig.XP_MULTIPLIER.getDouble();
            if (MoraleHandler.enabled()) {
                bonus *= MoraleModel.xpMultiplier(MoraleHandler.morale(player));
            }
            Tribe tribe = TribeManager.tribeOf(player);
            if (tribe != null && TribeManager.hasFourRoles(player.level().getServer(), tribe)) {
                bonus *= 1.05;
            }
            return bonus;
        };
        Skills.XP_LISTENERS.add(LearningShare::onXp);
        // Every level-up plays the sound and fires APPRENTICE; the thresholds are inclusive, so
        // reaching level 10 fires all three triggers.
        Skills.LEVEL_LISTENERS.add((player, skill, level) -> {
            player.level().playSound(null, player.blockPosition(), TribeSounds.LEVEL_UP.get(),
                    SoundSource.PLAYERS, 0.8f, 1.0f);
            TribeTriggers.APPRENTICE.get().trigger(player);
            if (level >= 5) {
                TribeTriggers.JOURNEYMAN.get().trigger(player);
            }
            if (level >= 10) {
                TribeTriggers.MASTER.get().trigger(player);
            }
        });
        // Le moral module la fatigue et la régénération d'endurance.
        BodyTicker.FATIGUE_MULTIPLIER = player -> MoraleHandler.enabled()
                ? MoraleModel.fatigueMultiplier(MoraleHandler.morale(player)) : 1.0;
        // Stamina regen chains onto the earlier bonus the same way; with morale off, the morale
        // factor is 1.0 and the earlier value passes through unchanged.
        ToDoubleFunction<ServerPlayer> previousRegen = StaminaHandler.REGEN_BONUS;
        StaminaHandler.REGEN_BONUS = player -> previousRegen.applyAsDouble(player)
                * (MoraleHandler.enabled()
                ? MoraleModel.staminaRegenMultiplier(MoraleHandler.morale(player)) : 1.0);
        // Bonus de camp : le core ne connaît que le multiplicateur, c'est
        // CampBonuses qui le calcule, donc le branchement est ici.
        InjuryTicker.HEALING_BONUS = CampBonuses::healingMultiplier;
        // Unlike XP and regen, the healing and revive multipliers are assigned outright from
        // CampBonuses, so any earlier value is not kept.
        ReviveHandler.DURATION_MULTIPLIER = CampBonuses::reviveMultiplier;
        // Le sommeil dépend du tribal : moral du joueur et bénéfice du
        // campement dans lequel il s'endort.
        SleepHandler.MORALE = MoraleHandler::moraleOrUnknown;
        // Sleep reads the player's morale through moraleOrUnknown and the camp factor from
        // CampBonuses.
        SleepHandler.CAMP_FACTOR = CampBonuses::campFactor;
        // Adjustments stack within one night, e.g. poor sleep with a nightmare and a full night
        // outside without fire gives -3 - 5 - 10 = -18 morale.
        SleepHandler.LISTENERS.add((player, outcome, nightmare, outsideNoFire, sheltered, fullNight) -> {
            if (outcome == SleepQuality.Outcome.WELL_RESTED) {
                MoraleHandler.adjust(player, 10.0f, "well_rested");
            } else if (outcome == SleepQuality.Outcome.POOR_SLEEP) {
                MoraleHandler.adjust(player, -3.0f, "poor_sleep");
            }
            if (nightmare) {
                MoraleHandler.adjust(player, -5.0f, "nightmare");
            }
            if (outsideNoFire && fullNight) {
                MoraleHandler.adjust(player, -10.0f, "night_outside");
            }
            // Une nuit complète à l'abri rapporte de l'XP de Survivaliste.
            if (sheltered && fullNight) {
                // A full sheltered night gives 2 SURVIVALIST XP under the "shelter_night" reason,
                // with 6000 as the last argument.
                SkillXp.award(player, SkillType.SURVIVALIST, 2.0f, "shelter_night", 6000);
            }
        });
        // The counts come from the ALL lists of TribeItems and TribeBlocks as they stand once
        // registration above has run.
        GarteRix.LOGGER.info("Module tribu initialisé : {} items, {} blocs",
                TribeItems.ALL.size(), TribeBlocks.ALL.size());
    }
}
