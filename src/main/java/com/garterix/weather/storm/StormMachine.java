/*
 * Drives the level-wide storm cycle stored in WeatherState, with each step call counting
 * STEP_TICKS against the phase timer. While clear it rolls at most once per game day, after a
 * cooldown and only when players are present. The storm type is chosen from the surroundings of a
 * random player, and the storm then starts in BUILDING. Whenever advanceStorm returns true, the
 * phase moves BUILDING to STORM (setting vanilla rain and thunder), STORM to CLEARING, and
 * CLEARING to CLEAR through endStorm. Turning storms off in config ends a running storm on the
 * next step.
 */
package com.garterix.weather.storm;

import com.garterix.body.temperature.AmbientTemperature;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.weather.WeatherConfig;
import com.garterix.weather.WeatherSounds;
import com.garterix.weather.WeatherState;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;

/**
 * The storm state machine. While clear it rolls for a storm at most once per game day;
 * a storm then goes through building, storm and clearing phases.
 */
public final class StormMachine {

    /** Ticks per storm step. */
    public static final int STEP_TICKS = 100;
    /**
     * 1000 ticks, one in-game hour of a 24000-tick day; all phase lengths below are built from it.
     */
    public static final int HOUR = 1000;
    /** Days after a storm ends before the next roll. */
    public static final int MIN_COOLDOWN_DAYS = 1;
    /** Survivalist level that warns you before the clouds do. */
    public static final int FORECAST_SKILL = 5;

    /**
     * Static members only; never instantiated.
     */
    private StormMachine() {
    }

    /** The daily storm chance for a season. */
    public static float dailyChance(Season season, boolean seasonsEnabled) {
        // Without seasons the chance is a flat 0.2; with them it runs from 0.15 in spring to 0.3
        // in winter.
        if (!seasonsEnabled) {
            return 0.2F;
        }
        return switch (season) {
            case SPRING -> 0.15F;
            case SUMMER -> 0.25F;
            case AUTUMN -> 0.2F;
            case WINTER -> 0.3F;
        };
    }

    /** Picks the storm type from the biome, season and temperature at the given player. */
    public static StormType chooseType(ServerLevel level, ServerPlayer probe, Season season, RandomSource random) {
        Biome biome = level.getBiome(probe.blockPosition()).value();
        boolean desert = level.getBiome(probe.blockPosition()).is(BiomeTags.IS_BADLANDS)
            || !biome.hasPrecipitation() && biome.getBaseTemperature() >= 1.5F;
        if (desert) {
            // In summer and autumn a desert always gets a sandstorm; in other seasons it gets one
            // half the time. NONE means no storm is started.
            return WeatherConfig.SANDSTORM.isTrue() && (season == Season.SUMMER || season == Season.AUTUMN || random.nextBoolean())
                ? StormType.SANDSTORM : StormType.NONE;
        }
        float ambient = AmbientTemperature.at(level, probe.blockPosition());
        // A blizzard needs winter and an ambient temperature below -2 at the chosen player; if
        // either is missing, the checks fall through.
        if (season == Season.WINTER && ambient < -2F && WeatherConfig.BLIZZARD.isTrue()) {
            return StormType.BLIZZARD;
        }
        // Hail only in summer, one time in three.
        if (season == Season.SUMMER && WeatherConfig.HAIL.isTrue() && random.nextInt(3) == 0) {
            return StormType.HAIL;
        }
        // Thunderstorm is the fallback for every case that is not desert, blizzard or hail.
        return StormType.THUNDERSTORM;
    }

    /** One step of the storm machine. */
    public static void step(ServerLevel level, WeatherState state) {
        if (!WeatherConfig.ENABLED.isTrue() || !WeatherConfig.STORMS_ENABLED.isTrue()) {
            // With storms switched off, any storm in progress is ended at once, not left to run
            // out.
            if (state.stormPhase() != StormPhase.CLEAR) {
                endStorm(level, state);
            }
            return;
        }
        RandomSource random = level.getRandom();
        SeasonClock.Snapshot season = SeasonClock.at(level);
        if (state.stormPhase() == StormPhase.CLEAR) {
            long day = Math.floorDiv(level.getDefaultClockTime(), 24_000L);
            // A roll needs a new day, at least MIN_COOLDOWN_DAYS since the last storm ended, and
            // at least one player in this level.
            if (day != state.lastRollDay() && day - state.lastStormDay() >= MIN_COOLDOWN_DAYS && !level.players().isEmpty()) {
                // The day is recorded before rolling, so a failed roll is not retried the same
                // day.
                state.setLastRollDay(day);
                // The config multiplier scales the seasonal chance. Example: winter 0.3 times 2.0
                // gives 0.6, and any product of 1 or more makes every roll succeed.
                float chance = dailyChance(season.season(), season.enabled()) * (float) WeatherConfig.STORM_CHANCE.getDouble();
                if (random.nextFloat() < chance) {
                    // A random player in the level serves as the probe whose biome and temperature
                    // pick the type.
                    ServerPlayer bystander = level.players().get(random.nextInt(level.players().size()));
                    StormType type = chooseType(level, bystander, season.season(), random);
                    if (type != StormType.NONE) {
                        state.setStorm(type, StormPhase.BUILDING, HOUR + random.nextInt(HOUR + 1)); // 1–2 in-game hours
                        for (ServerPlayer player : level.players()) {
                            if (Skills.level(player, SkillType.SURVIVALIST) >= FORECAST_SKILL) {
                                // Only skilled survivalists get the forecast.
                                player.sendSystemMessage(Component.translatable("message.brutally_realistic.storm.forecast",
                                    Component.translatable(type.translationKey())));
                            }
                        }
                    }
                }
            }
            return;
        }
        // Nothing changes until advanceStorm returns true for this step.
        if (!state.advanceStorm(STEP_TICKS)) {
            return;
        }
        switch (state.stormPhase()) {
            case BUILDING -> {
                // The storm phase lasts 1000 to 3000 ticks.
                int duration = HOUR + random.nextInt(2 * HOUR + 1);
                state.setStorm(state.stormType(), StormPhase.STORM, duration);
                boolean precipitates = state.stormType().precipitates();
                // Vanilla rain is set to outlast the storm by one hour, covering the clearing
                // phase. Example: a 1800-tick storm gets 2800 ticks of rain. Thunder is set only
                // for thunderstorms and hail, and sandstorms get no rain.
                level.getServer().setWeatherParameters(
                    0, precipitates ? duration + HOUR : 0, precipitates,
                    state.stormType() == StormType.THUNDERSTORM || state.stormType() == StormType.HAIL);
                broadcast(level, "message.brutally_realistic.storm.start", state.stormType());
                // Each player hears the start sound at their own position.
                for (ServerPlayer player : level.players()) {
                    level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        WeatherSounds.STORM_START.get(), SoundSource.WEATHER, 1F, 0.9F);
                }
            }
            case STORM -> {
                // Clearing always lasts one hour.
                state.setStorm(state.stormType(), StormPhase.CLEARING, HOUR);
                broadcast(level, "message.brutally_realistic.storm.clearing", state.stormType());
            }
            case CLEARING -> endStorm(level, state);
            default -> {
            }
        }
    }

    private static void endStorm(ServerLevel level, WeatherState state) {
        // The type is read first because setStorm below overwrites it.
        StormType type = state.stormType();
        state.setStorm(StormType.NONE, StormPhase.CLEAR, 0);
        // The cooldown for the next roll counts from this day.
        state.setLastStormDay(Math.floorDiv(level.getDefaultClockTime(), 24_000L));
        if (type.precipitates()) {
            // After rain or snow, vanilla weather is held clear for 6000 to 17999 ticks.
            level.getServer().setWeatherParameters(6000 + level.getRandom().nextInt(12_000), 0, false, false);
        }
        if (type != StormType.NONE) {
            broadcast(level, "message.brutally_realistic.storm.end", type);
        }
    }

    private static void broadcast(ServerLevel level, String key, StormType type) {
        MinecraftServer server = level.getServer();
        // Sent to every player on the server as a chat message, not an overlay.
        server.getPlayerList().broadcastSystemMessage(Component.translatable(key, Component.translatable(type.translationKey())), false);
    }

    /** The wind bonus contributed by the current storm phase. */
    public static float windBonus(WeatherState state) {
        // Clearing gives half the building wind; for example a building wind of 4 gives 2 while
        // clearing, and a blizzard gives 14 at full strength.
        return switch (state.stormPhase()) {
            case BUILDING -> state.stormType().buildingWind();
            case STORM -> state.stormType().stormWind();
            case CLEARING -> state.stormType().buildingWind() * 0.5F;
            case CLEAR -> 0F;
        };
    }
}
