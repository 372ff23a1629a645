/*
 * Runs a water balance for the overworld on the server. Each second tick advances soil moisture
 * and river stage through Hydrology.step, using vanilla rain, thunder and the season. It stores
 * the result in HydroState, closes world days, and sends chat messages when a threshold is
 * crossed. Slow ticks, player join and dimension change push soil and stage as floats to clients,
 * whose handler fills the static mirror fields that soil() and stage() read on non-server levels.
 * init must run once to register the payload, the ticks and the hooks.
 */
package com.garterix.weather.hydro;

import com.garterix.GarteRix;
import com.garterix.core.BR;
import com.garterix.core.event.Hooks;
import com.garterix.core.network.PayloadRegistry;
import com.garterix.core.tick.TickRate;
import com.garterix.core.tick.TickScheduler;
import com.garterix.farming.season.SeasonClock;
import com.garterix.platform.PlatformServices;
import com.garterix.weather.WeatherConfig;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Couche "bilan hydrique" du module météo (overworld) : sols + niveau des rivières.
 * Pluie et évaporation proviennent de la météo vanilla et de la saison ; l'état est
 * synchronisé vers les clients et les franchissements de seuils sont annoncés.
 */
public final class HydroModule {
    private HydroModule() {}

    /** État client synchronisé : sol et niveau de rivière overworld. */
    public record Payload(float soil, float stage) implements CustomPacketPayload {
        public static final Type<Payload> TYPE = new Type<>(BR.id("weather/hydrology"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Payload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, Payload::soil,
            ByteBufCodecs.FLOAT, Payload::stage,
            Payload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() { return TYPE; }

        /**
         * Overwrites both client mirror fields from the packet; the player argument is not read.
         */
        public static void handle(Payload payload, Player player) {
            clientSoil = payload.soil;
            clientStage = payload.stage;
        }
    }

    /** État client, miroir de {@link HydroState} pour l'overworld. */
    private static volatile float clientSoil = (float) Hydrology.State.NORMAL.soil();
    private static volatile float clientStage;

    private static final int RADIUS = 10;

    public static void init() {
        PayloadRegistry.registerClientbound(Payload.TYPE, Payload.STREAM_CODEC, Payload::handle);

        TickScheduler.registerLevel(TickRate.SECOND, HydroModule::onLevelSecond);
        TickScheduler.registerLevel(TickRate.SLOW, HydroModule::onLevelSlow);
        // Sends the current state at once, so the client mirror does not wait for the next slow
        // tick; HydroState.get always reads the overworld's data, whatever the player's dimension.
        Hooks.PLAYER_JOIN.register((Consumer<ServerPlayer>) player -> PlatformServices.NETWORK.sendToPlayer(
            player, payload(HydroState.get(player.level().getServer()))));
        Hooks.PLAYER_CHANGED_DIMENSION.register((Consumer<ServerPlayer>) player -> PlatformServices.NETWORK.sendToPlayer(
            player, payload(HydroState.get(player.level().getServer()))));
        Hooks.SERVER_STARTED.register((Consumer<MinecraftServer>) HydroModule::forbidInfiniteWater);
    }

    /** L'hydrologie n'agit que si le module et son interrupteur sont allumés. */
    public static boolean enabled() {
        return WeatherConfig.ENABLED.isTrue() && WeatherConfig.HYDRO_ENABLED.isTrue();
    }

    /** Paramètres d'intégration lus depuis la configuration. */
    public static Hydrology.Params params() {
        // Only rain and evaporation come from the config; the flood and drought caps keep their
        // defaults of 4 and 2 blocks.
        return new Hydrology.Params(
            WeatherConfig.HYDRO_RAIN_PER_DAY.getDouble(),
            WeatherConfig.HYDRO_EVAPORATION.getDouble(),
            Hydrology.Params.DEFAULT.floodMax(),
            Hydrology.Params.DEFAULT.droughtMax());
    }

    /** Humidité du sol du monde ; {@link Hydrology.State#NORMAL} hors overworld. */
    public static double soil(Level level) {
        if (!enabled() || level.dimension() != Level.OVERWORLD) return Hydrology.State.NORMAL.soil();
        // Server levels read the saved state directly; any other level reads the client mirror,
        // which is refreshed by the slow-tick sync.
        return level instanceof ServerLevel server ? HydroState.get(server.getServer()).soil() : clientSoil;
    }

    /** Niveau mesuré des rivières ; 0 hors overworld. */
    public static double stage(Level level) {
        if (!enabled() || level.dimension() != Level.OVERWORLD) return 0.0;
        return level instanceof ServerLevel server ? HydroState.get(server.getServer()).stage() : clientStage;
    }

    private static Payload payload(HydroState state) {
        return new Payload((float) state.soil(), (float) state.stage());
    }

    /** Bilan hydrique par seconde serveur : lit la saison courante et intègre au temps écoulé. */
    private static void onLevelSecond(ServerLevel level) {
        if (level.dimension() != Level.OVERWORLD || !enabled()) return;
        HydroState state = HydroState.get(level.getServer());
        Hydrology.State before = state.state();
        SeasonClock.Snapshot season = SeasonClock.at(level);
        // The step of 0.0008333… day is 1/1200 of a 24000-tick day, which is 20 ticks; with
        // seasons off, a null season gives an evaporation of 0.12 per day.
        Hydrology.State after = Hydrology.step(before, level.isRaining(), level.isThundering(),
            season.enabled() ? season.season() : null, 0.0008333333333333334, params());
        // set marks the data dirty only when soil or stage really changed.
        state.set(after);

        // For example, clock time 48500 gives day 2; any change of day index closes a day, and the
        // stored -1 after a fresh start closes one on the first tick.
        long day = level.getDefaultClockTime() / 24000L;
        if (state.lastDay() != day) state.endDay(day);

        announce(level, before, after);
    }

    /** Désactive la conversion en sources d'eau infinies si la configuration l'exige. */
    private static void forbidInfiniteWater(MinecraftServer server) {
        GameRules rules = server.getGameRules();
        // Acts only while the rule is still true, so repeated calls from slow ticks leave it alone
        // and do not log again.
        if (WeatherConfig.NO_INFINITE_WATER.isTrue()
            && rules.get(GameRules.WATER_SOURCE_CONVERSION)) {
            rules.set(GameRules.WATER_SOURCE_CONVERSION, false, server);
            GarteRix.LOGGER.info("Bilan hydrique : sources d'eau infinies désactivées (water_source_conversion = false)");
        }
    }

    /** Rappel de la règle d'eau infinie + sync scalaire vers les joueurs. */
    private static void onLevelSlow(ServerLevel level) {
        if (level.dimension() != Level.OVERWORLD) return;
        // Runs before the enabled check, so the game rule is reset on each overworld slow tick
        // even while hydrology is off.
        forbidInfiniteWater(level.getServer());
        if (!enabled()) return;
        Payload payload = payload(HydroState.get(level.getServer()));
        for (ServerPlayer player : level.players()) PlatformServices.NETWORK.sendToPlayer(player, payload);
    }

    /** Annonce crue/décrue et sols gorgés/hâlés, à chaque franchissement de seuil. */
    private static void announce(ServerLevel level, Hydrology.State before, Hydrology.State after) {
        // floodBlocks floors a stage of at least 1, so a stage of 2.7 gives 2 blocks.
        int floodBefore = Hydrology.floodBlocks(before.stage());
        int floodAfter = Hydrology.floodBlocks(after.stage());
        String key = null;
        ChatFormatting color = ChatFormatting.AQUA;

        // Each later match overwrites key, so at most one message goes out per step; drought
        // checks win over flood checks, which win over saturation.
        if (before.soil() < Hydrology.WATERLOGGED_ABOVE && after.soil() >= Hydrology.WATERLOGGED_ABOVE) {
            key = "saturated";
        }
        if (floodBefore == 0 && floodAfter > 0) {
            key = "flood"; color = ChatFormatting.GOLD;
        } else if (floodBefore < 3 && floodAfter >= 3) {
            key = "flood_major"; color = ChatFormatting.RED;
        } else if (floodBefore > 0 && floodAfter == 0) {
            key = "flood_end";
        }

        if (before.soil() >= Hydrology.PARCHED_BELOW && after.soil() < Hydrology.PARCHED_BELOW) {
            key = "drought"; color = ChatFormatting.GOLD;
        } else if (before.stage() <= -1.0 && after.stage() > -1.0) {
            key = "drought_end";
        }

        if (key == null) return;
        Component message = Component.translatable("message.brutally_realistic.hydro." + key).withStyle(color);
        for (ServerPlayer player : level.players()) player.sendSystemMessage(message);
        GarteRix.LOGGER.info("Bilan hydrique : {} (sols {}, niveau {})",
            key, String.format("%.2f", after.soil()), String.format("%.2f", after.stage()));
    }

}
