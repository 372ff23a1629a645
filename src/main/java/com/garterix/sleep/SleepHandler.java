package com.garterix.sleep;

import com.garterix.body.BodyAttachments;
import com.garterix.body.BodyConfig;
import com.garterix.body.BodyData;
import com.garterix.body.BodyTicker;
import com.garterix.body.clothes.ClothesSlot;
import com.garterix.body.effect.BodyEffects;
import com.garterix.body.temperature.HeatSources;
import com.garterix.body.temperature.ShelterDetector;
import com.garterix.core.data.BRTags;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.downed.DownedHandler;
import com.garterix.fauna.entity.BearEntity;
import com.garterix.fauna.entity.WildWolfEntity;
import com.garterix.food.FoodEffects;
import com.garterix.injury.Injury;
import com.garterix.injury.InjuryAttachments;
import com.garterix.injury.InjuryData;
import com.garterix.injury.InjuryType;
import com.garterix.injury.PartState;
import com.garterix.physics.stamina.StaminaHandler;
import com.garterix.platform.PlatformServices;
import com.garterix.sleep.block.SleepingMatBlock;
import com.garterix.sleep.network.SleepSummaryPayload;
import com.garterix.sleep.nightmare.NightmareModel;
import com.garterix.weather.WeatherSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side sleep simulation: turns the single vanilla sleep flag into a rested/restless/collapsed spectrum.
 *
 * <p>This handler layers the body on top of vanilla sleeping: it keeps a sleeper abed until fatigue
 * is low enough, lets a too-cold or bleeding body refuse to sleep at all, rolls nightmares, wakes
 * light sleepers on loud noises, and scores the night into a quality that decides the morning.
 * Ground sleeping goes through it too.
 *
 * <p>State lives in {@code SleepSession} for the night's duration and in the {@code Sleep}
 * attachment across nights.
 */
public final class SleepHandler {

    /** Fatigue level (0..100) at which a natural wake is allowed. */
    public static final float WAKE_FATIGUE = 10.0f;
    /** Nap cap: 2000 clock ticks. */
    public static final int NAP_MAX_CLOCK_TICKS = 2000;
    /** Recovery after which a nap ends. */
    public static final float NAP_MAX_RECOVERY = 25.0f;
    /** Forced collapse duration: 600 game ticks (30s). */
    public static final int COLLAPSE_TICKS = 600;
    /** Sleep quality used while collapsed. */
    public static final float COLLAPSE_QUALITY = 0.30f;
    /** Fatigue left on the body after a collapse. */
    public static final float COLLAPSE_FATIGUE = 85.0f;
    /** Broken-night fatigue floor. */
    public static final float POOR_SLEEP_FLOOR = 20.0f;
    /** Well Rested duration. */
    public static final int WELL_RESTED_TICKS = 24000;
    /** Poor Sleep duration. */
    public static final int POOR_SLEEP_TICKS = 12000;
    /** Noise wake radius in blocks. */
    public static final double NOISE_WAKE_RADIUS = 16.0;
    /** Radius in blocks searched for wolves and bears watching the player. */
    public static final double PREDATOR_RANGE = 24.0;
    /** Quality-sample interval in game ticks. */
    private static final int QUALITY_INTERVAL = 100;
    /** The clock must advance at least this much for the night to count as a real night. */
    private static final long FULL_SLEEP_MIN_CLOCK = 1000L;
    /** Clock ticks a night outside must last for the dark-and-full-of-terrors advancement. */
    private static final long NIGHT_OUTSIDE_MIN_CLOCK = 8000L;

    /** Injected true when the player sleeps in a camp; feeds the sleep quality. */
    public static volatile Predicate<ServerPlayer> CAMP_FACTOR = player -> false;
    /** Injected colony morale summary for the low-morale nightmare model; -1 = no colony data. */
    public static volatile ToIntFunction<ServerPlayer> MORALE = player -> -1;
    /** Receives every finished night's summary. */
    public static final List<Listener> LISTENERS = new ArrayList<>();

    /** Fired once per finished night. {@code fullNight} requires the clock to have advanced ≥ 8000. */
    @FunctionalInterface
    public interface Listener {
        void onSleepFinished(ServerPlayer player, SleepQuality.Outcome outcome, boolean nightmare,
                             boolean nightOutside, boolean sheltered, boolean fullNight);
    }

    /**
     * Sleep eligibility: a player-facing problem (rejecting the bed), or a pass that may be
     * restricted to resting only.
     */
    public record Eligibility(Player.@Nullable BedSleepingProblem problem, boolean restOnly) {
        public static final Eligibility OK = new Eligibility(null, false);
        public static final Eligibility REST = new Eligibility(null, true);
    }

    private static final Map<UUID, SleepSession> SESSIONS = new HashMap<>();
    /** Players whose in-bed check passed on a rest-only basis; consumed at session start. */
    private static final Set<UUID> PENDING_REST = new HashSet<>();

    private SleepHandler() {
    }

    public static @Nullable SleepSession session(ServerPlayer player) {
        return SESSIONS.get(player.getUUID());
    }

    /** Whether the module is on and the player has an active session. */
    public static boolean isManaged(ServerPlayer player) {
        return SleepConfig.ENABLED.isTrue() && SESSIONS.containsKey(player.getUUID());
    }

    /** Whether the player is asleep on the ground. */
    public static boolean isGroundSleeping(ServerPlayer player) {
        SleepSession session = SESSIONS.get(player.getUUID());
        return session != null && session.ground;
    }

    // --- skip voting ------------------------------------------------------------------------

    /**
     * Call point for the vanilla night-skip gate. With the module off the game owns time as usual;
     * otherwise only in skip mode, and only when every player who slept long enough also counts
     * as a sleeper.
     */
    public static boolean allowVanillaSkip(ServerLevel level) {
        if (!SleepConfig.ENABLED.isTrue()) {
            return true;
        }
        if (SleepConfig.MODE.get() != SleepMode.SKIP) {
            return false;
        }
        for (ServerPlayer player : level.players()) {
            // Only players past vanilla's sleep threshold are checked; a nap or collapse among
            // them vetoes the skip for the whole level.
            if (player.isSleepingLongEnough() && !countsAsSleeper(player)) {
                return false;
            }
        }
        return true;
    }

    /** Whether a sleeping player counts toward the night skip — naps and collapses don't. */
    public static boolean countsAsSleeper(ServerPlayer player) {
        if (!player.isSleeping()) {
            return false;
        }
        SleepSession session = SESSIONS.get(player.getUUID());
        // A sleeper without a session yet counts as a full sleeper.
        return session == null || !(session.nap || session.forced);
    }

    // --- entity hooks -----------------------------------------------------------------------

    /** Can this player sleep here at all? */
    public static Eligibility eligibility(ServerPlayer player) {
        if (DownedHandler.isDowned(player)) {
            return problem("downed");
        }
        InjuryData injuries = InjuryAttachments.INJURIES.get(player);
        if (SleepQuality.bleedingPreventsSleep(bleedingLevel(injuries))) {
            return problem("bleeding");
        }
        BodyData body = BodyAttachments.BODY.get(player);
        if (BodyConfig.ENABLED.isTrue()
                && BodyConfig.TEMPERATURE_ENABLED.isTrue()
                && SleepQuality.tooColdToSleep(body.coreTemperature())) {
            return problem("too_cold");
        }
        SleepData data = SleepAttachments.SLEEP.get(player);
        if (data.nightmareUntil() > player.level().getGameTime()) {
            return problem("restless");
        }
        if (BodyConfig.ENABLED.isTrue()
                && BodyConfig.FATIGUE_ENABLED.isTrue()
                && body.fatigue() < SleepConfig.MIN_FATIGUE_TO_SLEEP.getInt()) {
            return SleepConfig.ALLOW_REST_ANYTIME.isTrue() ? Eligibility.REST : problem("not_tired");
        }
        return Eligibility.OK;
    }

    private static Eligibility problem(String key) {
        return new Eligibility(new Player.BedSleepingProblem(
                Component.translatable("message.brutally_realistic.sleep." + key)), false);
    }

    /** Strongest bleeding injury level, 0 when none. */
    static int bleedingLevel(InjuryData injuries) {
        int level = 0;
        for (PartState part : injuries.parts().values()) {
            for (Injury injury : part.injuries()) {
                if (injury.type() == InjuryType.BLEEDING) {
                    level = Math.max(level, injury.level());
                }
            }
        }
        return level;
    }

    /** Whether any fracture is left unsplinted. */
    static boolean unsplintedFracture(InjuryData injuries) {
        for (PartState part : injuries.parts().values()) {
            if (!part.splinted() && part.has(InjuryType.FRACTURE)) {
                return true;
            }
        }
        return false;
    }

    /** Vanilla refusals about the bed's place (too far, obstructed, monsters near) that the mod never overrides. */
    private static boolean isHardProblem(Player.BedSleepingProblem problem) {
        return problem == Player.BedSleepingProblem.TOO_FAR_AWAY || problem == Player.BedSleepingProblem.OBSTRUCTED
                || problem == Player.BedSleepingProblem.NOT_SAFE;
    }

    /**
     * Sleep check: null with the module off, the eligibility problem over vanilla's, and
     * otherwise a pass that may mark the session as a rest-only entry.
     */
    public static @Nullable Optional<Player.BedSleepingProblem> canSleep(
            ServerPlayer player, BlockPos pos, Player.@Nullable BedSleepingProblem vanillaProblem) {
        if (!SleepConfig.ENABLED.isTrue()) {
            return null;
        }
        Eligibility eligibility = eligibility(player);
        if (eligibility.problem() != null) {
            return Optional.of(eligibility.problem());
        }
        // Returning null defers to vanilla, which then reports its own problem; softer vanilla
        // problems are overridden by the empty Optional below.
        if (vanillaProblem != null && isHardProblem(vanillaProblem)) {
            return null; // too far / obstructed / unsafe: the real vanilla rule owns that refusal
        }
        if (eligibility.restOnly()) {
            // The pass waits here until start() takes it; onSleepRefused and onLeave drop it if
            // sleep never begins.
            PENDING_REST.add(player.getUUID());
        }
        return Optional.empty();
    }

    /**
     * Keeps a managed sleeper abed: collapses and naps always stay, a ground sleeper stays while
     * it is not bright outside, everything else is left to vanilla.
     */
    public static @Nullable Boolean canContinue(LivingEntity entity, Player.@Nullable BedSleepingProblem problem) {
        if (!(entity instanceof ServerPlayer player)) {
            return null;
        }
        SleepSession session = SESSIONS.get(player.getUUID());
        if (session == null && player.isSleeping() && SleepConfig.ENABLED.isTrue()) {
            // Sleeps started by vanilla or other code never pass through onPlayerTick first;
            // adopting here keeps the rules applied from the first in-bed check.
            session = start(player); // a sleep begun without a session is adopted here
        }
        if (session == null) {
            return null;
        }
        // When the bed block is gone, a nap or collapse is no longer held in place either, since
        // the bed check runs before them.
        if (!session.ground && !(player.level().getBlockState(session.bedPos).getBlock() instanceof AbstractBedBlock)) {
            return null; // the bed is gone: let vanilla handle it
        }
        if (session.forced || session.nap) {
            return true;
        }
        if (session.ground) {
            // Returning false at daylight wakes a ground sleeper, who has no bed for vanilla to
            // judge.
            return !player.level().isBrightOutside();
        }
        return null;
    }

    /** Wake hook: closes the session. */
    public static void onWake(ServerPlayer player, boolean forceful, boolean updateLevel) {
        // Removing before finish() means the onPlayerTick fallback cannot finish the same session
        // a second time.
        SleepSession session = SESSIONS.remove(player.getUUID());
        if (session != null) {
            finish(player, session);
        }
    }

    /** Night skip: marks every running session as skipped. */
    public static void onSleepFinished(ServerLevel level) {
        for (ServerPlayer player : level.players()) {
            SleepSession session = SESSIONS.get(player.getUUID());
            if (session != null) {
                session.skipped = true;
            }
        }
    }

    // --- tick drivers -----------------------------------------------------------------------

    /** Every-tick driver: starts adopted sessions, runs them, finishes when the session vanishes. */
    public static void onPlayerTick(ServerPlayer player) {
        if (!SleepConfig.ENABLED.isTrue()) {
            return;
        }
        SleepSession session = SESSIONS.get(player.getUUID());
        if (player.isSleeping()) {
            if (session == null) {
                session = start(player);
            }
            tick(player, session);
        } else if (session != null) {
            // Removal happens before finish() so re-entrant calls see no session and cannot finish
            // it again.
            SESSIONS.remove(player.getUUID());
            finish(player, session); // a wake our hooks did not observe still closes the night
        }
    }

    /** Damage that actually landed is remembered for the nightmare model. */
    public static void onPlayerDamaged(ServerPlayer player, DamageSource source, float original, float inflicted) {
        if (inflicted > 0.0f) {
            SleepAttachments.SLEEP.set(player, SleepAttachments.SLEEP.get(player)
                    .withLastDamage(player.level().getGameTime()));
        }
    }

    /** Death is remembered for the nightmare model, and the session is over. */
    public static void onPlayerDeath(ServerPlayer player, DamageSource source) {
        // No finish() here: a night cut short by death pays no outcome, streak or listeners.
        SESSIONS.remove(player.getUUID());
        SleepAttachments.SLEEP.set(player, SleepAttachments.SLEEP.get(player)
                .withLastDeath(player.level().getGameTime()));
    }

    /** Loud sounds within {@code radius} wake a sleeper; howls within three times that are predator presence. */
    public static void onLoudNoise(ServerLevel level, Vec3 center, double radius, String kind) {
        boolean predator = "howl".equals(kind);
        for (ServerPlayer player : level.players()) {
            double distanceSqr = player.position().distanceToSqr(center);
            // Howls count as predator presence out to three times the radius: distance squared
            // against 9 times radius squared.
            if (predator && distanceSqr <= (radius * radius) * 9.0) {
                SleepAttachments.SLEEP.set(player, SleepAttachments.SLEEP.get(player)
                        .withLastPredator(level.getGameTime()));
            }
            // A howl still wakes sleepers within the plain radius, after being recorded above.
            if (distanceSqr > radius * radius || !player.isSleeping()) {
                continue;
            }
            SleepSession session = SESSIONS.get(player.getUUID());
            // A collapsed sleeper does not wake.
            if (session != null && !session.forced) {
                player.stopSleepInBed(true, true);
                player.sendOverlayMessage(Component.translatable(
                        "message.brutally_realistic.sleep.woken_by_noise"));
            }
        }
    }

    /** Records predator presence when a wolf or an awake bear nearby can see the player. */
    public static void slowTick(ServerPlayer player) {
        if (!SleepConfig.ENABLED.isTrue() || !SleepConfig.NIGHTMARES_ENABLED.isTrue()) {
            return;
        }
        ServerLevel level = player.level();
        AABB box = player.getBoundingBox().inflate(PREDATOR_RANGE);
        // Wolves and awake bears count only with line of sight, within 24 blocks of the player's
        // bounding box on every axis.
        boolean howl = !level.getEntitiesOfClass(WildWolfEntity.class, box, wolf -> wolf.hasLineOfSight(player))
                .isEmpty();
        boolean bear = !level.getEntitiesOfClass(BearEntity.class, box,
                        bearEntity -> !bearEntity.isHibernating() && bearEntity.hasLineOfSight(player))
                .isEmpty();
        if (howl || bear) {
            SleepAttachments.SLEEP.set(player, SleepAttachments.SLEEP.get(player)
                    .withLastPredator(level.getGameTime()));
        }
    }

    // --- lifecycle --------------------------------------------------------------------------

    /** The refused attempt is over, so forget the rest-only pass. */
    public static void onSleepRefused(ServerPlayer player) {
        PENDING_REST.remove(player.getUUID());
    }

    public static void onLeave(ServerPlayer player) {
        SESSIONS.remove(player.getUUID());
        PENDING_REST.remove(player.getUUID());
    }

    public static void clear() {
        SESSIONS.clear();
        PENDING_REST.clear();
    }

    // --- the session engine -----------------------------------------------------------------

    private static SleepSession start(ServerPlayer player) {
        ServerLevel level = player.level();
        BlockPos bedPos = player.getSleepingPos().orElse(player.blockPosition());
        BlockState state = level.getBlockState(bedPos);
        SleepQuality.Bedding bedding = SleepQuality.Bedding.GROUND;
        boolean blanket = false;
        boolean ground = true;
        if (state.getBlock() instanceof SleepingMatBlock mat) {
            bedding = mat.bedding();
            blanket = state.getValue(SleepingMatBlock.BLANKET);
            ground = false;
        } else if (state.getBlock() instanceof BedBlock) {
            bedding = SleepQuality.Bedding.BED;
            blanket = hasBlanketInInventory(player); // a blanket carried along counts for beds
            ground = false;
        }
        // remove() both reads and consumes the rest-only pass, so it applies to exactly one
        // session.
        boolean rest = PENDING_REST.remove(player.getUUID());
        SleepSession session = new SleepSession(bedPos, bedding, ground, level.isBrightOutside(), rest, false,
                blanket, level.getDefaultClockTime(), level.getGameTime());
        session.sampleQuality(SleepQuality.compute(context(player, session)));

        // Resting never rolls a nightmare.
        if (!rest && SleepConfig.NIGHTMARES_ENABLED.isTrue()) {
            float chance = NightmareModel.chance(
                    (float) SleepConfig.NIGHTMARE_BASE_CHANCE.getDouble(), nightmareFactors(player, session));
            if (level.getRandom().nextFloat() < chance) {
                // The nightmare is scheduled on the day clock, not game time, so it lands relative
                // to how far the night has advanced.
                session.nightmareAtClock = session.startClock + NightmareModel.wakeDelay(level.getRandom());
            }
        }

        // The session is stored only after the nightmare roll, so nothing reading SESSIONS sees a
        // half-built session.
        SESSIONS.put(player.getUUID(), session);
        if (ground) {
            player.sendOverlayMessage(Component.translatable(rest
                    ? "message.brutally_realistic.sleep.rest_start"
                    : "message.brutally_realistic.sleep.ground_start"));
        } else if (rest) {
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.sleep.rest_start"));
        }
        return session;
    }

    private static void tick(ServerPlayer player, SleepSession session) {
        ServerLevel level = player.level();

        // Clock ticks passed since the last tick, never negative; one per tick when the clock is stopped.
        long clock = level.getDefaultClockTime();
        boolean clockRuns = level.getGameRules().get(GameRules.ADVANCE_TIME);
        // With the clock stopped each tick counts as one clock tick, so sleep still recovers and
        // naps still end; a backwards clock jump gives zero, not negative recovery.
        long delta = clockRuns ? Math.max(0L, clock - session.lastClock) : 1L;
        session.lastClock = clock;
        long elapsed = level.getGameTime() - session.startGameTime;

        // The first sample lands at elapsed 0 on the session's first tick, right after start()
        // already sampled once; later samples come every 100 game ticks.
        if (elapsed % QUALITY_INTERVAL == 0L) {
            session.sampleQuality(SleepQuality.compute(context(player, session)));
            if (!ShelterDetector.isSheltered(level, session.bedPos)
                    && level.getMaxLocalRawBrightness(session.bedPos.above()) < 8 && level.isDarkOutside()) {
                session.outsideDark = true;
            }
        }

        // Resting recovers at a fixed rate per game tick; sleep recovers by quality per clock tick.
        float recovery = 0.0f;
        if (session.resting) {
            // 0.0075 per game tick is 0.15 fatigue per second, or 9 per minute of resting.
            recovery = 0.0075f;
        } else if (!session.skipped) {
            // Skipped nights pay their one-shot bonus in finish() instead.
            recovery = SleepQuality.recovery(session.forced ? COLLAPSE_QUALITY : session.quality, delta);
        }
        if (recovery > 0.0f) {
            session.recovered += recovery;
            BodyTicker.adjustFatigue(player, -recovery);
        }

        // Occasional quiet snoring.
        if (!session.resting && --session.snoreCooldown <= 0) {
            RandomSource snorer = level.getRandom();
            session.snoreCooldown = 160 + snorer.nextInt(120);
            if (snorer.nextFloat() < 0.40f) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SleepSounds.SNORE.get(),
                        SoundSource.PLAYERS, 0.35f, 0.85f + snorer.nextFloat() * 0.3f);
            }
        }

        // Night encounters are checked on the quality interval.
        if (elapsed > 0L && elapsed % QUALITY_INTERVAL == 0L) {
            SleepEncounters.tick(player, session);
        }

        // A collapse ends only on its 600-tick timer; nightmares, naps and fatigue wakes are never
        // checked for it, and the noise hook also leaves it asleep.
        if (session.forced) {
            if (elapsed >= COLLAPSE_TICKS) {
                player.stopSleepInBed(false, true);
            }
            return;
        }
        // nightmareAtClock is -1 when no nightmare was rolled, and nightmare() resets it to -1, so
        // it fires at most once per session.
        if (session.nightmareAtClock >= 0L && clock >= session.nightmareAtClock) {
            nightmare(player, session);
            return;
        }
        if (session.resting) {
            // Resting ignores fatigue; no wake rule fires, so the player must leave the bed.
            return; // resting only ends when the player gets up
        }

        float fatigue = BodyAttachments.BODY.get(player).fatigue();
        if (session.nap) {
            // A nap ends after 2000 clock ticks, 25 recovery, or fatigue back to low — whichever comes first.
            if (clock - session.startClock >= NAP_MAX_CLOCK_TICKS
                    || session.recovered >= NAP_MAX_RECOVERY
                    || fatigue <= WAKE_FATIGUE) {
                player.stopSleepInBed(false, true);
            }
            return;
        }
        // Natural wake once refreshed enough.
        if (BodyConfig.ENABLED.isTrue() && BodyConfig.FATIGUE_ENABLED.isTrue() && fatigue <= WAKE_FATIGUE) {
            player.stopSleepInBed(false, true);
        }
    }

    private static void nightmare(ServerPlayer player, SleepSession session) {
        ServerLevel level = player.level();
        // The nightmare flag survives into finish(), which still scores the night and blocks the
        // dark-and-full-of-terrors trigger.
        session.nightmare = true;
        session.nightmareAtClock = -1L;
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SleepSounds.GASP.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
        // The waking effect: a minute of shakes, and the stamina is gone too.
        player.addEffect(new MobEffectInstance(
                BodyEffects.holder(SleepEffects.NIGHTMARE), 1200, 0, false, false, true));
        StaminaHandler.drain(player, 100.0f);
        // No sleeping again for 12000 game ticks.
        SleepAttachments.SLEEP.set(player, SleepAttachments.SLEEP.get(player)
                .withNightmareUntil(level.getGameTime() + 12000L));
        SleepTriggers.NIGHTMARE.get().trigger(player);
        player.sendOverlayMessage(Component.translatable("message.brutally_realistic.sleep.nightmare"));
        // The wake runs last so the effects and cooldown are set before onWake triggers finish().
        player.stopSleepInBed(true, true);
    }

    private static void finish(ServerPlayer player, SleepSession session) {
        ServerLevel level = player.level();
        long now = level.getGameTime();
        // Clamped so a clock set backwards during the night counts as zero elapsed.
        long elapsedClock = Math.max(0L, level.getDefaultClockTime() - session.startClock);

        // A rest session grants no outcome, streak, trigger or listener call; it only reports
        // recovery, rounded.
        if (session.resting) {
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.sleep.rest_end",
                    Math.round(session.recovered)));
            return;
        }
        if (session.forced) {
            // Setting, not lowering, fatigue to 85 means a collapse always leaves the body tired,
            // whatever it recovered.
            BodyTicker.setFatigue(player, COLLAPSE_FATIGUE);
            SleepTriggers.COLLAPSE.get().trigger(player);
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.sleep.collapse_end"));
            return;
        }

        float quality = session.effectiveQuality();
        if (session.skipped) {
            // The bonus depends only on quality, since the skip compressed the clock time that
            // ticks would have counted.
            float recovery = SleepQuality.skipRecovery(quality);
            session.recovered += recovery;
            BodyTicker.adjustFatigue(player, -recovery);
        }

        SleepQuality.Outcome outcome = SleepQuality.outcome(quality, elapsedClock);
        SleepData data = SleepAttachments.SLEEP.get(player);
        // The streak is kept as is for naps and short sleeps, and reset by any full night that is
        // not well rested.
        int streak = data.consecutiveGoodNights();
        if (session.nap || elapsedClock < FULL_SLEEP_MIN_CLOCK) {
            // A nap or short sleep can grant Well Rested, but no streak and no penalty.
            if (outcome == SleepQuality.Outcome.WELL_RESTED) {
                player.addEffect(new MobEffectInstance(
                        BodyEffects.holder(SleepEffects.WELL_RESTED), WELL_RESTED_TICKS, 0, false, false, true));
            }
        } else {
            switch (outcome) {
                case WELL_RESTED -> {
                    player.addEffect(new MobEffectInstance(
                            BodyEffects.holder(SleepEffects.WELL_RESTED), WELL_RESTED_TICKS, 0, false, false, true));
                    streak++;
                    SleepTriggers.WELL_RESTED.get().trigger(player);
                    if (streak >= 7) {
                        SleepTriggers.SEVEN_NIGHTS.get().trigger(player);
                    }
                }
                case POOR_SLEEP -> {
                    player.addEffect(new MobEffectInstance(
                            BodyEffects.holder(SleepEffects.POOR_SLEEP), POOR_SLEEP_TICKS, 0, false, false, true));
                    // A poor night raises fatigue to at least 20 but never lowers it.
                    BodyTicker.raiseFatigueTo(player, POOR_SLEEP_FLOOR);
                    streak = 0;
                }
                default -> streak = 0;
            }
        }

        // FIRST_NIGHT fires for every full night; duplicate triggers are expected to be harmless.
        boolean full = elapsedClock >= FULL_SLEEP_MIN_CLOCK;
        if (full) {
            SleepTriggers.FIRST_NIGHT.get().trigger(player);
        }
        if (session.outsideDark && elapsedClock >= NIGHT_OUTSIDE_MIN_CLOCK && !session.nightmare) {
            SleepTriggers.DARK_AND_FULL_OF_TERRORS.get().trigger(player);
        }

        SleepAttachments.SLEEP.set(player, data
                .withLastSleep(now, quality, streak, data.nightsSlept() + (full ? 1 : 0)));
        // Sleep summary card for the client.
        PlatformServices.NETWORK.sendToPlayer(player, new SleepSummaryPayload(
                elapsedClock / 1000.0f, quality, outcome.ordinal(), session.nightmare));

        boolean sheltered = ShelterDetector.isSheltered(level, session.bedPos);
        // The fire here uses radius 8, matching the nightmare factor but wider than the radius 6
        // used for quality.
        boolean fire = anyBlockWithin(level, session.bedPos, 8,
                state -> state.is(BRTags.Blocks.HEAT_SOURCES) && HeatSources.strength(state) >= 8.0f);
        // Only an unwarmed night in the dark counts as being out in it.
        boolean nightOutside = session.outsideDark && !fire;
        boolean fullNight = elapsedClock >= NIGHT_OUTSIDE_MIN_CLOCK;
        for (Listener listener : LISTENERS) {
            listener.onSleepFinished(player, outcome, session.nightmare, nightOutside, sheltered, fullNight);
        }
    }

    // --- collapse ---------------------------------------------------------------------------

    /**
     * Drops the player into a forced ground sleep. Returns true whenever forced collapse is
     * enabled, even if the player was already asleep.
     */
    public static boolean collapse(ServerPlayer player) {
        if (!SleepConfig.ENABLED.isTrue() || !SleepConfig.FORCED_COLLAPSE.isTrue()) {
            return false;
        }
        // Returning true when already asleep lets callers treat the player as down without
        // starting a second session.
        if (player.isSleeping() || SESSIONS.containsKey(player.getUUID())) {
            return true;
        }
        ServerLevel level = player.level();
        SleepSession session = new SleepSession(player.blockPosition(), SleepQuality.Bedding.GROUND, true,
                level.isBrightOutside(), false, true, false, level.getDefaultClockTime(), level.getGameTime());
        // A fixed 0.30 quality sample; tick() also uses COLLAPSE_QUALITY for recovery regardless
        // of samples.
        session.sampleQuality(COLLAPSE_QUALITY);
        // The session must exist before startSleeping, so the tick driver does not adopt the sleep
        // with start() as a normal one.
        SESSIONS.put(player.getUUID(), session);
        player.startSleeping(player.blockPosition());
        // Refreshing the sleeper list lets the skip vote see this sleeper, whom countsAsSleeper
        // then excludes.
        level.updateSleepingPlayerList();
        player.sendOverlayMessage(Component.translatable("message.brutally_realistic.body.collapse"));
        return true;
    }

    // --- ground sleep -----------------------------------------------------------------------

    /**
     * Lie down where you stand. Runs the eligibility gate first so nobody bleeding or freezing
     * can sleep this way, then starts sleeping at the player's position.
     */
    public static boolean startGroundSleep(ServerPlayer player) {
        // Unlike collapse, ground sleep is refused outright when already asleep; it also ignores
        // the module switch, which onPlayerTick checks.
        if (player.isSleeping()) {
            return false;
        }
        if (!SleepConfig.GROUND_SLEEP.isTrue()) {
            return false;
        }
        Eligibility eligibility = eligibility(player);
        if (eligibility.problem() != null) {
            if (eligibility.problem().message() != null) {
                player.sendOverlayMessage(eligibility.problem().message());
            }
            return false;
        }
        if (eligibility.restOnly()) {
            PENDING_REST.add(player.getUUID());
        }
        // No session is created here; onPlayerTick or canContinue adopts it via start(), which
        // finds no bed and picks ground bedding.
        player.startSleeping(player.blockPosition());
        player.level().updateSleepingPlayerList();
        return true;
    }

    // --- quality inputs ---------------------------------------------------------------------

    /** Gathers the sleep quality inputs fresh from the player and the surroundings. */
    public static SleepQuality.Context context(ServerPlayer player, SleepSession session) {
        ServerLevel level = player.level();
        BlockPos bedPos = session.bedPos;
        BodyData body = BodyAttachments.BODY.get(player);
        InjuryData injuries = InjuryAttachments.INJURIES.get(player);
        boolean sleepMask = BodyAttachments.CLOTHES.get(player).get(ClothesSlot.HEAD)
                .is(SleepItems.SLEEP_MASK.get());
        int light = level.getMaxLocalRawBrightness(bedPos.above());
        Vec3 center = Vec3.atCenterOf(bedPos);
        // Monsters count within 8 blocks horizontally and 5 vertically of the bed centre, and only
        // when they would block rest.
        boolean hostile = !level.getEntitiesOfClass(Monster.class, AABB.ofSize(center, 16.0, 10.0, 16.0),
                monster -> monster.isPreventingPlayerRest(level, player)).isEmpty();
        boolean noisy = anyBlockWithin(level, bedPos, 6, state -> state.is(BRTags.Blocks.NOISY_STATIONS));
        boolean storm = WeatherSync.snapshot(level).storming();
        boolean sheltered = ShelterDetector.isSheltered(level, bedPos);
        boolean fire = anyBlockWithin(level, bedPos, 6,
                state -> state.is(BRTags.Blocks.HEAT_SOURCES) && HeatSources.strength(state) >= 8.0f);
        boolean fedWell = player.hasEffect(BodyEffects.holder(FoodEffects.FED_WELL));
        return new SleepQuality.Context(
                session.bedding, session.blanket, body.felt(), light, sleepMask, hostile, noisy,
                storm, sheltered, fire,
                player.getFoodData().getFoodLevel(), body.thirst(), fedWell,
                unsplintedFracture(injuries), injuries.has(InjuryType.CONCUSSION),
                !body.ailments().isEmpty(), player.hasEffect(MobEffects.NAUSEA),
                CAMP_FACTOR.test(player));
    }

    /** Gathers the nightmare factors fresh from the player and the surroundings. */
    static NightmareModel.Factors nightmareFactors(ServerPlayer player, SleepSession session) {
        ServerLevel level = player.level();
        long now = level.getGameTime();
        SleepData data = SleepAttachments.SLEEP.get(player);
        BodyData body = BodyAttachments.BODY.get(player);
        boolean fire = anyBlockWithin(level, session.bedPos, 8,
                state -> state.is(BRTags.Blocks.HEAT_SOURCES) && HeatSources.strength(state) >= 8.0f);
        boolean outdoors = !ShelterDetector.isSheltered(level, session.bedPos);
        boolean recentlyDamaged = SleepData.within(data.lastDamageTick(), now, 6000L);
        boolean recentlyPredator = SleepData.within(data.lastPredatorTick(), now, 72000L);
        // Exhaustion starts at fatigue 80, below the 85 left after a collapse.
        boolean exhausted = body.fatigue() >= 80.0f;
        boolean exposed = outdoors && !fire;
        return new NightmareModel.Factors(
                recentlyDamaged, recentlyPredator, exhausted, exposed,
                MORALE.applyAsInt(player),
                SleepData.within(data.lastDeathTick(), now, 24000L),
                player.hasEffect(BodyEffects.holder(SleepEffects.WELL_RESTED)),
                session.blanket,
                Skills.level(player, SkillType.SURVIVALIST) >= 4);
    }

    static boolean hasBlanketInInventory(ServerPlayer player) {
        for (ItemStack stack : player.getInventory().getNonEquipmentItems()) {
            if (stack.is(SleepItems.FUR_BLANKET.get())) {
                return true;
            }
        }
        return false;
    }

    /** Scans a box of the given horizontal radius and two blocks up and down for a matching block. */
    static boolean anyBlockWithin(ServerLevel level, BlockPos center, int radius, Predicate<BlockState> test) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    BlockState state = level.getBlockState(cursor);
                    if (!state.isAir() && test.test(state)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
