/*
 * Keeps per-rate lists of server, level and player tasks and runs them from three post-tick entry
 * points, each of which does nothing while ENABLED is off. Each entry point checks every TickRate
 * with TickSpread, using phase 0 for the server, the dimension identifier's hash for a level and
 * the UUID hash for a player. The server entry point then drains the shared TickBudget queue once
 * per server tick.
 */
package com.garterix.core.tick;

import com.garterix.GarteRix;
import com.garterix.core.config.BRConfig;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.profiling.Profiler;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Enregistre les travaux périodiques (serveur, niveau, joueur) et les exécute selon leur {@link TickRate}.
 *
 * <p>Chaque niveau et chaque joueur reçoit un écart de phase (via {@link TickSpread}) pour répartir
 * la charge dans le temps ; la file {@link TickBudget} est drainée en fin de tick serveur.
 */
public final class TickScheduler {

    private static final Map<TickRate, List<Consumer<MinecraftServer>>> SERVER = new EnumMap<>(TickRate.class);
    private static final Map<TickRate, List<Consumer<ServerLevel>>> LEVEL = new EnumMap<>(TickRate.class);
    private static final Map<TickRate, List<Consumer<ServerPlayer>>> PLAYER = new EnumMap<>(TickRate.class);
    /**
     * The budget supplier is read on each drain, so a new TICK_BUDGET_MS value applies from the
     * next server tick.
     */
    private static final TickBudget BUDGET = new TickBudget(BRConfig.TICK_BUDGET_MS::getDouble);

    static {
        // Filling every rate up front lets the register methods and tick loops call get(rate)
        // without a null check.
        for (TickRate rate : TickRate.values()) {
            SERVER.put(rate, new ArrayList<>());
            LEVEL.put(rate, new ArrayList<>());
            PLAYER.put(rate, new ArrayList<>());
        }
    }

    private TickScheduler() {
    }

    public static void registerServer(TickRate rate, Consumer<MinecraftServer> task) {
        SERVER.get(rate).add(task);
    }

    public static void registerLevel(TickRate rate, Consumer<ServerLevel> task) {
        LEVEL.get(rate).add(task);
    }

    public static void registerPlayer(TickRate rate, Consumer<ServerPlayer> task) {
        PLAYER.get(rate).add(task);
    }

    /** File budgétisée partagée, drainée chaque tick serveur. */
    public static TickBudget budget() {
        return BUDGET;
    }

    public static void onServerTickPost(MinecraftServer server) {
        if (!BRConfig.ENABLED.isTrue()) {
            return;
        }
        long tick = server.getTickCount();
        ProfilerFiller profiler = Profiler.get();
        profiler.push("brutally_realistic:server");
        for (TickRate rate : TickRate.values()) {
            // With phase 0, SECOND server tasks run at ticks 0, 20, 40, and EVERY_TICK ones on
            // every tick.
            if (TickSpread.shouldRun(0, tick, rate)) {
                run(SERVER.get(rate), server);
            }
        }
        profiler.popPush("brutally_realistic:budget");
        // Runs after the periodic server tasks, so work they submit can start in the same tick; at
        // least one queued job runs even with a zero budget.
        BUDGET.drain();
        profiler.pop();
    }

    public static void onLevelTickPost(ServerLevel level) {
        if (!BRConfig.ENABLED.isTrue()) {
            return;
        }
        long tick = level.getGameTime();
        // Phase dérivée de l'identifiant de la dimension.
        int hash = level.dimension().identifier().hashCode();
        for (TickRate rate : TickRate.values()) {
            if (TickSpread.shouldRun(hash, tick, rate)) {
                run(LEVEL.get(rate), level);
            }
        }
    }

    public static void onPlayerTickPost(ServerPlayer player) {
        if (!BRConfig.ENABLED.isTrue()) {
            return;
        }
        // The player's own tick counter is used, not game time, so the phase also depends on when
        // that player started ticking.
        long tick = player.tickCount;
        int hash = player.getUUID().hashCode();
        for (TickRate rate : TickRate.values()) {
            if (TickSpread.shouldRun(hash, tick, rate)) {
                run(PLAYER.get(rate), player);
            }
        }
    }

    /**
     * A RuntimeException from one task is logged and the remaining tasks still run; Errors are not
     * caught.
     */
    private static <T> void run(List<Consumer<T>> tasks, T target) {
        for (Consumer<T> task : tasks) {
            try {
                task.accept(target);
            } catch (RuntimeException e) {
                GarteRix.LOGGER.error("Erreur dans une tâche de tick du mod", e);
            }
        }
    }
}
