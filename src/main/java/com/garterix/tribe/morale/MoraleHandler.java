package com.garterix.tribe.morale;

import com.garterix.body.temperature.HeatSources;
import com.garterix.core.tier.Tier;
import com.garterix.core.tier.TierTracker;
import com.garterix.downed.CorpseEntity;
import com.garterix.fauna.FaunaItems;
import com.garterix.tribe.TribeConfig;
import com.garterix.tribe.TribeManager;
import com.garterix.tribe.TribeSounds;
import com.garterix.tribe.TribeTriggers;
import com.garterix.tribe.block.SeatEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.Item;

/**
 * Morale driver: gathers the current factor sources on the slow tick, applies the
 * simulation-time trickles, the event deltas (hot meal), and the vigilance state (corpse
 * memory, hermit counter).
 */
public final class MoraleHandler {

    /** Stat name used with the tier tracker. */
    public static final String STAT_MORALE = "morale";

    /** Members within this range count as company. */
    public static final double COMPANY_RADIUS = 16.0;

    /** Any other player within this range counts as presence for loneliness only. */
    public static final double PRESENCE_RADIUS = 64.0;

    /** Corpses within this range trigger the see-it-once memory. */
    public static final double CORPSE_RADIUS = 8.0;

    /** Hot meals grant the boost at most once per this many ticks. */
    public static final int HOT_MEAL_COOLDOWN = 6000;

    /** Slow ticks per minute, for cadence math. */
    private static final float SLOW_TICKS_PER_MINUTE = 12.0F;

    /** Radius around a player within which trophy frames add to morale. */
    private static final double TROPHY_RADIUS = 12.0;

    /** Corpses already seen, per player — the once-per-corpse guard. */
    private static final Map<UUID, Set<UUID>> SEEN_CORPSES = new HashMap<>();

    private MoraleHandler() {
    }

    public static boolean enabled() {
        return TribeConfig.ENABLED.isTrue() && TribeConfig.MORALE_ENABLED.isTrue();
    }

    /** Current morale, 0–100. */
    public static float morale(ServerPlayer player) {
        return MoraleAttachments.MORALE.get(player).morale();
    }

    /** The rounded morale for action bars, or {@code -1} when morale is off. */
    public static int moraleOrUnknown(ServerPlayer player) {
        return enabled() ? Math.round(morale(player)) : -1;
    }

    /**
     * Applies {@code delta}, clamps 0–100, logs the cause, and lets the tier tracker
     * fire any newly crossed band.
     */
    public static void adjust(ServerPlayer player, float delta, String cause) {
        // A zero delta is a no-op, so it neither logs a cause nor fires tier events.
        if (!enabled() || delta == 0.0F) {
            return;
        }
        MoraleData data = MoraleAttachments.MORALE.get(player);
        float next = MoraleModel.clamp(data.morale() + delta);
        // Only changes of at least 1 point are logged, e.g. "hot_meal:+5"; tiny trickles would
        // flood the six-entry log.
        MoraleData updated = Math.abs(delta) >= 1.0F
                ? data.withCause(next, cause + ":" + String.format(Locale.ROOT, "%+.0f", delta))
                : data.withMorale(next);
        MoraleAttachments.MORALE.set(player, updated);
        TierTracker.update(player, STAT_MORALE, next, MoraleModel.THRESHOLDS);
    }

    /** Distinct trophy kinds in frames near a player. */
    private static int trophiesNear(ServerLevel level, ServerPlayer player) {
        Set<Item> kinds = new HashSet<>();
        for (ItemFrame frame : level.getEntitiesOfClass(ItemFrame.class,
                player.getBoundingBox().inflate(TROPHY_RADIUS))) {
            if (FaunaItems.isTrophy(frame.getItem())) {
                kinds.add(frame.getItem().getItem());
            }
        }
        return kinds.size();
    }

    /** Per-minute trickles, event scans, and the daily vigilance check; runs on the slow tick per player. */
    public static void slowTick(ServerPlayer player) {
        // Spectators neither gain, lose, nor count days.
        if (!enabled() || player.isSpectator()) {
            return;
        }
        ServerLevel level = player.level();
        MinecraftServer server = level.getServer();
        long now = level.getGameTime();
        MoraleData data = MoraleAttachments.MORALE.get(player);
        float delta = 0.0F;

        // Simulation-time trickles.
        boolean fire = HeatSources
                .nearFire(level, player.blockPosition());
        if (fire && level.isDarkOutside()) {
            // Each per-minute factor is divided by 12 slow ticks, e.g. fire 0.5/12 ≈ 0.042 per
            // slow tick.
            delta += MoraleModel.FIRE_PER_MINUTE / SLOW_TICKS_PER_MINUTE;
        }
        boolean company = !TribeManager.membersNear(player, COMPANY_RADIUS).isEmpty();
        if (company) {
            delta += MoraleModel.COMPANY_PER_MINUTE / SLOW_TICKS_PER_MINUTE;
        }
        // Presence includes any other player, tribe or not, within 64 blocks; it only resets the
        // loneliness clock and adds no morale.
        boolean presence = company || !level.players().stream().noneMatch(other ->
                other != player && other.distanceToSqr(player) <= PRESENCE_RADIUS * PRESENCE_RADIUS);
        if (presence) {
            data = data.withCompany(now);      // any nearby player counts against loneliness
        } else if (data.lastCompanyTick() < 0L) {
            data = data.withCompany(now);      // first sighting starts the clock, no penalty
        } else if (TribeConfig.LONELINESS.isTrue()
                && server.getPlayerCount() > 1
                && now - data.lastCompanyTick() > MoraleModel.LONELY_AFTER_TICKS) {
            delta += MoraleModel.LONELY_PER_MINUTE / SLOW_TICKS_PER_MINUTE;
        }
        if (player.getVehicle() instanceof SeatEntity && fire) {
            delta += MoraleModel.BENCH_PER_MINUTE / SLOW_TICKS_PER_MINUTE;
        }

        // Trophy trickle, per distinct kind.
        int trophies = trophiesNear(level, player);
        if (trophies > 0) {
            // Capped at 4 distinct kinds, e.g. 6 kinds still give 0.4/12 per slow tick.
            delta += MoraleModel.TROPHY_PER_MINUTE
                    * Math.min(MoraleModel.MAX_TROPHIES, trophies) / SLOW_TICKS_PER_MINUTE;
        }

        // Corpse memory — first sighting only.
        for (CorpseEntity corpse : level.getEntitiesOfClass(CorpseEntity.class,
                player.getBoundingBox().inflate(CORPSE_RADIUS))) {
            // Needs line of sight, and add() returns false for a corpse already seen, so each
            // corpse hurts only once per session.
            if (player.hasLineOfSight(corpse) && SEEN_CORPSES
                    .computeIfAbsent(player.getUUID(), id -> new HashSet<>())
                    .add(corpse.getUUID())) {
                // Saves the pending local data first, since adjust reads and writes the
                // attachment; then reloads it so the corpse delta isn't overwritten.
                MoraleAttachments.MORALE.set(player, data);
                adjust(player, MoraleModel.CORPSE_SEEN, "corpse");
                data = MoraleAttachments.MORALE.get(player);
            }
        }

        // Daily vigilance — counts consecutive lonely days without a critical tier.
        long day = Math.floorDiv(level.getDefaultClockTime(), 24000L);
        if (data.lastDay() != day) {
            int hermitDays = data.hermitDays();
            // The first recorded day only sets lastDay; no streak is judged without a previous
            // day.
            if (data.lastDay() >= 0L) {
                // Online with others, alone means no company for over 24000 ticks; solo, it
                // depends only on tribe company this tick.
                boolean alone = server.getPlayerCount() > 1
                        ? now - data.lastCompanyTick() > MoraleModel.LONELY_AFTER_TICKS
                        : !company;
                // A critical day or company resets the streak; the hermit trigger fires on every
                // rollover once it reaches 7.
                hermitDays = alone && !data.criticalToday() ? hermitDays + 1 : 0;
                if (hermitDays >= 7) {
                    TribeTriggers.HERMIT.get().trigger(player);
                }
            }
            data = data.withDay(day, false, hermitDays);
        }

        // Apply the sum through the model clamp.
        float next = MoraleModel.clamp(data.morale() + delta);
        MoraleAttachments.MORALE.set(player, data.withMorale(next));
        Tier tier = TierTracker.update(player, STAT_MORALE, next, MoraleModel.THRESHOLDS);

        // A low-morale sigh at DANGER and below.
        if (tier.ordinal() >= Tier.DANGER.ordinal()
                && level.getRandom().nextInt(6) == 0) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    TribeSounds.SIGH.get(), SoundSource.PLAYERS, 0.5F,
                    0.9F + level.getRandom().nextFloat() * 0.2F);
        }
    }

    /** A hot meal eaten; throttled to one boost per {@link #HOT_MEAL_COOLDOWN}. */
    public static void onHotMeal(ServerPlayer player) {
        MoraleData data = MoraleAttachments.MORALE.get(player);
        long now = player.level().getGameTime();
        // A negative tick means no meal has been eaten yet, so the first meal always counts;
        // otherwise a second within 6000 ticks is ignored.
        if (data.lastHotMealTick() >= 0L && now - data.lastHotMealTick() < HOT_MEAL_COOLDOWN) {
            return;
        }
        // The meal tick is stored even if morale is disabled and adjust does nothing.
        MoraleAttachments.MORALE.set(player, data.withHotMeal(now));
        adjust(player, MoraleModel.HOT_MEAL, "hot_meal");
    }

    /** A survival tier newly went CRITICAL — flags a vigilance day and dents morale. */
    public static void onCriticalTier(ServerPlayer player, String stat) {
        // Morale's own critical tier is skipped so it can't dent itself.
        if (STAT_MORALE.equals(stat)) {
            return;
        }
        MoraleData data = MoraleAttachments.MORALE.get(player);
        MoraleAttachments.MORALE.set(player, data.withCriticalToday(true));
        adjust(player, MoraleModel.CRITICAL_TIER, "critical");
    }

    /** Forgets corpse-seen memory. */
    public static void onLeave(ServerPlayer player) {
        // Corpse memory lasts only for the session; after rejoining, the same corpses count again.
        SEEN_CORPSES.remove(player.getUUID());
    }

    /** Clears transient state. */
    public static void clear() {
        SEEN_CORPSES.clear();
    }
}
