/*
 * Drives once-per-day work from a check that runs every second in the overworld. onLevelSecond
 * notes rain and compares the current day with the one stored in SeasonState; on a change it runs
 * onNewDay. onNewDay does soil upkeep and manure drops, then, when seasons are on, records seen
 * seasons and announces a season change. Joins and the /season commands reuse these pieces:
 * syncPayload sends clients the offset and settings, markSeen feeds the four-seasons trigger, and
 * setting a season rewrites the stored offset and resets the stored day.
 */
package com.garterix.farming.season;

import com.garterix.farming.FarmingAttachments;
import com.garterix.farming.FarmingConfig;
import com.garterix.farming.FarmingItems;
import com.garterix.farming.FarmingSounds;
import com.garterix.farming.FarmingTriggers;
import com.garterix.farming.soil.FertilityStore;
import com.garterix.platform.PlatformServices;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Day-boundary driver and player-facing season plumbing: daily soil work and
 * manure drops, the season-change announcement, seen-season tracking, client
 * sync and the {@code /season} command.
 */
public final class SeasonEvents {

    /** Chance a living, grounded animal drops manure each day. */
    public static final float MANURE_CHANCE = 0.30F;

    private SeasonEvents() {
    }

    /** Called every second per dimension; acts only in the overworld. */
    public static void onLevelSecond(ServerLevel level) {
        // Only the overworld drives the calendar, so other dimensions return before touching any
        // state.
        if (!FarmingConfig.ENABLED.isTrue() || level.dimension() != Level.OVERWORLD) {
            return;
        }
        SeasonState state = SeasonState.get(level.getServer());
        // Rain is noted every raining second, before the day check, so it counts even when no new
        // day starts.
        if (level.isRaining()) {
            state.noteRain();
        }
        // This uses the same day formula as SeasonClock.compute, so the offset written by /season
        // set shifts this count too.
        long day = Math.floorDiv(level.getDefaultClockTime(), SeasonClock.DAY_TICKS) + state.dayOffset();
        if (state.lastDay() == day) {
            return;
        }
        // lastDay is negative before any day has been recorded and after /season set stores -1.
        boolean first = state.lastDay() < 0L;
        // season as of the last recorded day, used to detect a season change
        SeasonClock.Snapshot previous = first ? null
            : SeasonClock.compute((state.lastDay() - state.dayOffset()) * SeasonClock.DAY_TICKS,
            state.dayOffset(), FarmingConfig.DAYS_PER_SEASON.getInt(), FarmingConfig.START_SEASON.get());
        // previous is computed from the old lastDay, so it must come before setLastDay replaces
        // it. Its dayTime of (lastDay - dayOffset) whole days lets compute add the offset back:
        // lastDay 30 with offset 5 gives 25 * 24000 ticks, which is day 30 again.
        state.endDay();
        state.setLastDay(day);
        onNewDay(level, state, previous);
    }

    private static void onNewDay(ServerLevel level, SeasonState state, SeasonClock.Snapshot previous) {
        // level is the overworld ServerLevel here, so this is the server snapshot built from the
        // current config and offset.
        SeasonClock.Snapshot now = SeasonClock.at(level);
        // soil work runs whether or not seasons are enabled
        FertilityStore.get(level).daily(level);
        spreadManure(level);
        if (!now.enabled()) {
            return;
        }
        // Only players currently in the overworld are marked on each new day.
        for (ServerPlayer player : level.players()) {
            markSeen(player, now.season());
        }
        // previous is null on the first recorded day, so the first day after a reset of lastDay
        // never announces.
        if (previous != null && previous.enabled() && previous.season() != now.season()) {
            announce(level.getServer(), now.season());
        }
    }

    /** Broadcasts "<season> begins" with a cue. */
    public static void announce(MinecraftServer server, Season season) {
        Component msg = Component.translatable("message.brutally_realistic.season.begins",
            Component.translatable(season.translationKey()));
        // The chat line goes once to every player; the sound plays at each player's own position,
        // in whatever dimension they are in.
        server.getPlayerList().broadcastSystemMessage(msg, false);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            Level world = player.level();
            world.playSound(null, player.getX(), player.getY(), player.getZ(), FarmingSounds.SEASON_CHANGE.get(),
                SoundSource.AMBIENT, 0.8F, 1.0F);
        }
    }

    /** Records a season seen by {@code player}; awards the cycle after all four. */
    public static void markSeen(ServerPlayer player, Season season) {
        // SEASONS_SEEN is a bit mask with one bit per season ordinal: spring is 1, summer 2,
        // autumn 4 and winter 8.
        int mask = FarmingAttachments.SEASONS_SEEN.get(player).intValue();
        int updated = mask | (1 << season.ordinal());
        // The attachment is written only when a new bit was added.
        if (updated != mask) {
            FarmingAttachments.SEASONS_SEEN.set(player, updated);
        }
        // 0b1111 means all four bits are set; once that holds, the trigger fires on every call,
        // not just when the last bit arrives.
        if (updated == 0b1111) {
            FarmingTriggers.FOUR_SEASONS.get().trigger(player);
        }
    }

    private static void spreadManure(ServerLevel level) {
        // Animals are collected before any drop, so item entities spawned by popResource never
        // join the scan.
        List<Animal> animals = new ArrayList<>();
        for (Entity e : level.getAllEntities()) {
            if (e instanceof Animal animal && animal.isAlive() && animal.onGround()) {
                animals.add(animal);
            }
        }
        for (Animal animal : animals) {
            // Each animal rolls on its own at 30%, so ten grounded animals give about three manure
            // items a day.
            if (level.getRandom().nextFloat() < MANURE_CHANCE) {
                Block.popResource(level, animal.blockPosition(), new ItemStack(FarmingItems.MANURE.get()));
            }
        }
    }

    // ---- sync + commands ----

    public static void onPlayerJoin(ServerPlayer player) {
        // The payload is sent whether or not seasons are enabled, because it carries the enabled
        // flag itself.
        PlatformServices.NETWORK.sendToPlayer(player, SeasonClock.syncPayload(player.level().getServer()));
        // Outside the overworld the snapshot is NONE, so no season is marked.
        SeasonClock.Snapshot now = SeasonClock.at(player.level());
        if (now.enabled()) {
            markSeen(player, now.season());
        }
    }

    public static void resyncAll(MinecraftServer server) {
        // Clients derive the season from the synced offset and settings, so every player needs
        // this after the offset changes.
        PlatformServices.NETWORK.sendToAllPlayers(server, SeasonClock.syncPayload(server));
    }

    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Plain /season reports status to anyone. /season set needs gamemaster permission, and its
        // suggestions are the serialized names that Season.byName accepts.
        dispatcher.register(Commands.literal("season")
            .executes(SeasonEvents::status)
            .then(Commands.literal("set")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("season", StringArgumentType.word())
                    .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                        Arrays.stream(Season.values()).map(Season::getSerializedName), builder))
                    .executes(SeasonEvents::set))));
    }

    private static int status(CommandContext<CommandSourceStack> ctx) {
        MinecraftServer server = ctx.getSource().getServer();
        SeasonClock.Snapshot s = SeasonClock.server(server);
        if (!s.enabled()) {
            ctx.getSource().sendSuccess(() -> Component.translatable("message.brutally_realistic.season.disabled"), false);
            return 0;
        }
        // dayOfSeason is 0-based, so 1 is added for display; daysUntilNext is at least 1.
        ctx.getSource().sendSuccess(() -> Component.translatable("message.brutally_realistic.season.status",
            Component.translatable(s.season().translationKey()), s.dayOfSeason() + 1,
            s.daysPerSeason(), Component.translatable(s.season().next().translationKey()), s.daysUntilNext()), false);
        return 1;
    }

    private static int set(CommandContext<CommandSourceStack> ctx) {
        // byName returns null for any name that matches no season's serialized name exactly, such
        // as a capitalised one.
        Season target = Season.byName(StringArgumentType.getString(ctx, "season"));
        if (target == null) {
            ctx.getSource().sendFailure(Component.translatable("message.brutally_realistic.season.unknown"));
            return 0;
        }
        MinecraftServer server = ctx.getSource().getServer();
        SeasonState state = SeasonState.get(server);
        // offsetFor makes today the target season's first day. With 12-day seasons starting in
        // spring, target summer and absolute day 50, the offset is 12 - 2 = 10. That gives day 60,
        // day of year 12, which is summer.
        state.setDayOffset(SeasonClock.offsetFor(server, target));
        // the next tick treats the day as a first day, so no second announcement follows
        state.setLastDay(-1L);
        // The stored offset has just changed, so all clients get it again before the announcement.
        resyncAll(server);
        announce(server, target);
        return 1;
    }
}
