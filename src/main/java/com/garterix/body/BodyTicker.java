/*
 * Advances one player's body by one update and writes the result back. `tick` reads the stored
 * `BodyData` once, steps a mutable copy through environment, core temperature, wetness, thirst,
 * fatigue, hygiene and ailments, and then derives tiers, mob effects, movement and mining
 * penalties, damage, sounds and particles. It writes the copy back once at the end. A per-player
 * transient `State`, kept in a UUID map and never persisted, holds scan throttles, counters and
 * latches between updates. `onDeath` and `clear` drop that state, and the fatigue helpers read and
 * write the attachment directly. Three public hooks let other systems take over managed sleep,
 * collapse handling and fatigue scaling.
 */
package com.garterix.body;

import com.garterix.body.ailment.AilmentType;
import com.garterix.body.effect.BodyEffect;
import com.garterix.body.effect.BodyEffects;
import com.garterix.body.effect.BodyModifiers;
import com.garterix.body.temperature.AmbientTemperature;
import com.garterix.body.temperature.BodyInsulation;
import com.garterix.body.temperature.HeatSources;
import com.garterix.body.temperature.Insulation;
import com.garterix.body.temperature.RoomClimate;
import com.garterix.body.temperature.RoomScanner;
import com.garterix.body.temperature.ShelterDetector;
import com.garterix.body.temperature.TemperatureMath;
import com.garterix.core.compat.McCompat;
import com.garterix.core.data.BRDamageTypes;
import com.garterix.core.env.Wind;
import com.garterix.core.particle.BRParticles;
import com.garterix.core.tier.Tier;
import com.garterix.core.tier.TierTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The body update, run once every 20 ticks: environment, core temperature,
 * thirst, fatigue, hygiene and ailments, plus the effects, penalties, damage
 * and cosmetics that follow from them.
 */
public final class BodyTicker {

    /**
     * Stat ids reported to the tier tracker.
     */
    public static final String STAT_THIRST = "thirst";
    /**
     * The tier for this id is computed from the core plus the fever offset, and the advancement
     * trigger reuses it with a "_cold" or "_heat" suffix.
     */
    public static final String STAT_TEMPERATURE = "core_temperature";
    public static final String STAT_FATIGUE = "fatigue";
    public static final String STAT_HYGIENE = "hygiene";
    /**
     * Reported with the worst tier among symptomatic ailments, not with a stored value.
     */
    public static final String STAT_AILMENT = "ailment";


    /**
     * Every per-update counter adds this amount, and each "now % N < ELAPSED" check opens a
     * 20-tick window once per N ticks. With one update per 20 ticks and N a multiple of 20,
     * exactly one update lands in each window; for example, now % 160 < 20 holds for one update in
     * eight.
     */
    private static final int ELAPSED = 20; // ticks per update
    /**
     * Compared with `healthyTicks`, which grows by ELAPSED per update, so the threshold takes
     * 240000 / 20 = 12000 ailment-free updates.
     */
    private static final long IRON_STOMACH_TICKS = 240_000L; // 10 game days
    /**
     * Entries are created lazily by `tick` and removed by `onDeath` and `clear`. A missing entry
     * starts from the `State` defaults, which forces a fresh shelter scan and ignores the first
     * jump reading.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();

    private BodyTicker() {
    }

    // ---- fatigue API ----

    public static void adjustFatigue(ServerPlayer player, float delta) {
        // Read-modify-write on a mutable copy, clamped to 0..100; for example, 95 plus 10 stores
        // 100 and 5 minus 10 stores 0.
        BodyData.Mutable state = BodyAttachments.BODY.get(player).mutable();
        state.fatigue = Mth.clamp(state.fatigue + delta, 0F, 100F);
        BodyAttachments.BODY.set(player, state.build());
    }

    /**
     * Any value is clamped before storing, so -5 becomes 0 and 140 becomes 100.
     */
    public static void setFatigue(ServerPlayer player, float value) {
        BodyData.Mutable state = BodyAttachments.BODY.get(player).mutable();
        state.fatigue = Mth.clamp(value, 0F, 100F);
        BodyAttachments.BODY.set(player, state.build());
    }

    /**
     * Raises fatigue to at least {@code floor}. A fatigue already at or above
     * it is untouched.
     */
    public static void raiseFatigueTo(ServerPlayer player, float floor) {
        // A floor above 100 still ends up as 100, because `setFatigue` clamps it.
        if (BodyAttachments.BODY.get(player).fatigue() < floor) {
            setFatigue(player, floor);
        }
    }

    /**
     * Whether injury regeneration should pause: smoke in the lungs, or (with the
     * body system enabled and outside creative) a core below 35 C, thirst below
     * 20, being downed, or a nutrition block.
     */
    public static boolean regenBlocked(ServerPlayer player) {
        // Smoke is checked before the config switch and the creative check, so smoke blocks
        // regeneration even when the body system is off or the player is in creative.
        if (com.garterix.fire.smoke.SmokeExposure.blocksRegen(player)) {
            return true;
        }
        if (!BodyConfig.ENABLED.isTrue() || player.isCreative()) {
            return false;
        }
        // The thresholds compare the raw stored core, without the fever offset used for tiers.
        BodyData body = BodyAttachments.BODY.get(player);
        return body.coreTemperature() < 35F || body.thirst() < 20F
                || com.garterix.downed.DownedHandler.isDowned(player)
                || com.garterix.food.nutrition.NutritionHandler.regenBlocked(player);
    }

    /**
     * Announces the indoor temperature when the room tier changes to an
     * enclosed tier, and fires the room achievements.
     */
    private static void roomFeedback(ServerPlayer player, State state, float outside) {
        // The indoor value is derived from the raw outside ambient passed in, not from an already
        // room-adjusted one.
        int tier = RoomClimate.tier(state.room);
        float indoor = RoomClimate.indoor(outside, state.room);
        // spoken only on a change into an enclosed tier, never on the first scan
        if (tier != state.roomTier && state.roomTier >= 0 && tier > 0) {
            player.sendOverlayMessage(Component.translatable(
                    "message.brutally_realistic.body.room." + tier,
                    com.garterix.core.config.Units.temperatureText(indoor, 0)));
        }
        // Stored on every scan, so stepping outside (tier 0) and back into the same room announces
        // it again.
        state.roomTier = tier;
        if (tier > 0) {
            // Fires on every scan while enclosed, roughly every 3 seconds, not only on entering.
            BodyTriggers.ENCLOSED_ROOM.get().trigger(player);
        }
        // Example: tier 3 room with a heat source, 2 C outside and 18 C indoor fires this trigger;
        // the same room at 6 C outside does not.
        if (tier == 3 && state.room.heat() > 0 && outside < 5F && indoor >= 15F) {
            BodyTriggers.SNUG_ROOM.get().trigger(player);
        }
    }

    /**
     * The cached room interior (stable between scans).
     */
    public static RoomScanner.Room room(ServerPlayer player) {
        // Players with no state yet, before their first update or after `clear` or a death, read
        // as outside.
        State state = STATES.get(player.getUUID());
        return state == null ? RoomScanner.Room.OUTSIDE : state.room;
    }

    // ---- tick ----

    public static void tick(ServerPlayer player) {
        // With the system off nothing is read or written, so the stored body keeps its last
        // values.
        if (!BodyConfig.ENABLED.isTrue()) {
            return;
        }
        // Modifiers are cleared so no speed or mining penalty lingers while the player is exempt;
        // the body data itself is left as is.
        if (player.isSpectator() || player.isCreative() || player.isDeadOrDying()) {
            BodyModifiers.clear(player);
            return;
        }

        ServerLevel level = player.level();
        // Kept unmodified so the healthy-streak trigger can tell whether this update is the one
        // that crosses the threshold.
        BodyData before = BodyAttachments.BODY.get(player);
        BodyData.Mutable s = before.mutable();
        // Created on the first update after join, death or `clear`.
        State vol = STATES.computeIfAbsent(player.getUUID(), k -> new State());
        BlockPos pos = player.blockPosition();
        // Game time drives every throttle and rate-limited effect below.
        long now = level.getGameTime();

        // --- environment ---
        AmbientTemperature.Sample env = AmbientTemperature.sample(level, pos);
        // The raw biome ambient; an enclosed room replaces it a few lines down.
        s.ambient = env.ambient();

        // The sentinel is tested separately because now - Long.MIN_VALUE overflows to a negative
        // number and would never reach 60. Sixty ticks equals three updates.
        if (vol.shelterTick == Long.MIN_VALUE || now - vol.shelterTick >= 60) { // every 3 seconds
            vol.sheltered = ShelterDetector.isSheltered(level, pos);
            // the room scan shares the shelter scan's 3 s throttle
            vol.room = BodyConfig.ROOM_CLIMATE.isTrue()
                    ? RoomScanner.scan(level, pos, BodyConfig.MAX_ROOM_VOLUME.getInt())
                    : RoomScanner.Room.OUTSIDE;
            vol.shelterTick = now;
            // Feedback gets the raw ambient as the outside temperature, before any room
            // substitution.
            roomFeedback(player, vol, env.ambient());
        }
        // room climate replaces the ambient temperature everywhere but the Nether
        if (vol.room.enclosed() && level.dimension() != Level.NETHER) {
            // Applied on every update from the cached room and the current ambient, so indoor
            // temperature follows outside changes between scans.
            s.ambient = RoomClimate.indoor(s.ambient, vol.room);
            vol.sheltered = true; // wind stops at any walled-in space
        }

        // Computed after the room substitution, so clothing is judged against the indoor
        // temperature.
        Insulation ins = BodyInsulation.compute(player, s.ambient);
        s.insulationCold = ins.cold();
        s.insulationHeat = ins.heat();

        // Windproofing removes a fraction of the wind; for example, speed 8 with windproof 0.75
        // leaves 2, which is below the 4 that counts as windy for wetness.
        float wind = vol.sheltered
                ? 0F
                : Wind.speed(level, pos) * (1F - ins.windproof());
        float heatSources = HeatSources.heatAt(level, pos, BodyConfig.HEAT_SOURCE_RADIUS.getInt());

        boolean inWater = player.isInWater();
        // The threshold of 5 drives drying, resting and the warm-up achievement; the WARM effect
        // needs the stronger 8.
        boolean near = heatSources >= 5F;

        // --- environmental temperature ("felt") ---
        if (inWater) {
            // In water, wind, heat sources and sun are ignored and only the water temperature
            // counts.
            s.felt = TemperatureMath.waterTemperature(s.ambient);
        } else {
            s.felt = s.ambient
                    + TemperatureMath.windChill(s.ambient, wind)
                    + heatSources
                    + TemperatureMath.sunBonus(env.exposed(), level.isBrightOutside(),
                            level.isRainingAt(pos.above()), env.arid());
        }
        // The cap applies to both the water and the air branch.
        if (player.hasEffect(MobEffects.FIRE_RESISTANCE) && s.felt > 30F) {
            s.felt = 30F; // fire resistance caps the felt heat
        }

        // --- heat production ---
        boolean sprinting = player.isSprinting();
        // The jump statistic is cumulative, so the per-update rate is the difference from the
        // previous reading.
        int jumps = player.getStats().getValue(Stats.CUSTOM.get(Stats.JUMP));
        // `lastJumps` -1 makes the first update count zero instead of the whole lifetime total;
        // max(0, …) ignores a counter that went down.
        int jumpRate = vol.lastJumps < 0 ? 0 : Math.max(0, jumps - vol.lastJumps);
        vol.lastJumps = jumps;
        // Sprinting counts as full exertion and any jump as half, without summing; jumps while
        // sprinting still give 1.
        float exertion = sprinting ? 1F : (jumpRate > 0 ? 0.5F : 0F);
        boolean sleeping = player.isSleeping();

        int food = player.getFoodData().getFoodLevel();
        if (BodyConfig.TEMPERATURE_ENABLED.isTrue()) {
            // shivering is judged on the pre-step core
            boolean shivering = TemperatureMath.shivering(s.coreTemperature, food);
            // The regulation rate is scaled by nutrition, so a poorly fed player returns to normal
            // more slowly or quickly as that multiplier dictates.
            s.coreTemperature = TemperatureMath.stepCore(
                    s.coreTemperature, s.felt, ins.cold(), ins.heat(), s.wetness, inWater,
                    food, s.thirst, exertion,
                    BodyConfig.LOSS_COEFFICIENT.getDouble(),
                    BodyConfig.REGULATION_RATE.getDouble()
                            * com.garterix.food.nutrition.NutritionHandler
                                    .regulationMultiplier(player));
            if (shivering) {
                // 0.5 hunger is spread over sixty updates while shivering continues.
                com.garterix.body.thirst.Drinks.drainHunger(player, 0.5F / 60F);
            }
            // Wetness is stepped only when temperature is enabled; otherwise it keeps its stored
            // value.
            s.wetness = BodyMath.stepWetness(s.wetness, inWater, level.isRainingAt(pos.above()), near,
                    wind > 4F, ins.waterproof());
        } else {
            // Pinning to 37 still lets the fever offset below move the temperature tier, so
            // ailments can raise it with temperature off.
            s.coreTemperature = 37F;
        }
        // The offset is never stored in the core; it is added only where sweating and tiers are
        // judged.
        float feverValue = com.garterix.body.ailment.AilmentModel.feverOffset(s.ailments);
        // sweating judged on the FEVERED core so it reads correctly
        boolean hot = TemperatureMath.sweating(s.coreTemperature + feverValue, s.thirst);

        // --- thirst ---
        if (BodyConfig.THIRST_ENABLED.isTrue()) {
            // Being downed halves the drain. The drain reacts to sprinting, felt heat above 30,
            // sweating, bleeding, ailments and sleep.
            s.thirst -= (com.garterix.downed.DownedHandler.isDowned(player)
                    ? 0.5F
                    : 1F)
                    * BodyMath.thirstDrain(
                            BodyConfig.THIRST_DRAIN_PER_SECOND.getDouble(), sprinting,
                            s.felt > 30F, hot, com.garterix.injury.tick.InjuryTicker
                                    .isBleeding(player),
                            com.garterix.body.ailment.AilmentModel
                                    .thirstMultiplier(s.ailments),
                            sleeping);
        } else {
            // Disabling thirst pins it full, so no thirst tier, damage or collapse can follow.
            s.thirst = 100F;
        }

        // --- fatigue ---
        if (BodyConfig.FATIGUE_ENABLED.isTrue()) {
            // Resting requires crouching, horizontal speed squared below 0.0001 (0.01 blocks per
            // tick), a heat source of at least 5, and not sleeping.
            boolean resting = !sleeping && player.isShiftKeyDown()
                    && player.getDeltaMovement().horizontalDistanceSqr() < 0.0001
                    && near;
            // a sleep managed by another system leaves fatigue to that system
            boolean managedSleep = sleeping && SLEEP_MANAGED.test(player);
            if (!managedSleep) {
                // The downed factor, carried weight, the external hook and ailments multiply the
                // base delta together.
                s.fatigue += (com.garterix.downed.DownedHandler.isDowned(player)
                        ? 0.5F
                        : 1F)
                        * (float) com.garterix.physics.weight.WeightHandler
                                .fatigueMultiplier(player)
                        * (float) FATIGUE_MULTIPLIER.applyAsDouble(player)
                        * BodyMath.fatigueDelta(BodyConfig.FATIGUE_GAIN_PER_SECOND.getDouble(),
                                com.garterix.body.ailment.AilmentModel
                                        .fatigueMultiplier(s.ailments),
                                sprinting, jumpRate, 0, false, resting, sleeping);
            }
            // waking up in daylight takes off 60 fatigue
            if (vol.wasSleeping && !sleeping && level.isBrightOutside()
                    && !SLEEP_MANAGED.test(player)) {
                // Example: waking at 80 leaves 20, waking at 50 leaves 0.
                s.fatigue = Math.max(0F, s.fatigue - 60F);
            }
            // Updated every update, so the wake bonus applies only on the single update where
            // sleeping turns false.
            vol.wasSleeping = sleeping;
            // Collapse: full exhaustion holds you down for half a minute and
            // leaves fatigue at no more than 70 afterwards.
            if (s.collapseTicks > 0) {
                // 600 ticks drain in 30 updates.
                s.collapseTicks -= ELAPSED;
                if (s.collapseTicks <= 0) {
                    s.collapseTicks = 0;
                    s.fatigue = Math.min(s.fatigue, 70F); // slept it off, not cured
                }
            } else if (s.fatigue >= 100F && BodyConfig.FORCED_SLEEP.isTrue()
                    && !COLLAPSE_HANDLER.test(player)) {
                s.collapseTicks = 600; // 30 s on the ground, wherever you stand
                player.sendOverlayMessage(Component.translatable(
                        "message.brutally_realistic.body.collapse"));
            }
        } else {
            s.fatigue = 0F;
        }

        // --- hygiene ---
        if (BodyConfig.HYGIENE_ENABLED.isTrue()) {
            // The first flag is always passed as false here, so only the base loss and rain reach
            // the delta.
            s.hygiene += BodyMath.hygieneDelta(
                    BodyConfig.HYGIENE_LOSS_PER_SECOND.getDouble(), false, level.isRainingAt(pos.above()));
            if (inWater) {
                // Counts consecutive updates in water; the wash lands only on the third, and later
                // ones add nothing.
                vol.immersionSeconds++;
                if (vol.immersionSeconds == 3) { // one 30-point wash per immersion
                    s.hygiene = Math.min(100F, s.hygiene + 30F);
                    level.playSound(null, pos, BodySounds.WASH.get(), SoundSource.PLAYERS, 0.6F, 1F);
                }
            } else {
                // Leaving the water resets the count, so the next immersion washes again after
                // three updates.
                vol.immersionSeconds = 0;
            }
        } else {
            s.hygiene = 100F;
        }

        // --- sickness ---
        if (BodyConfig.AILMENTS_ENABLED.isTrue()) {
            stepAilments(player, level, s, now);
        } else {
            // Ailments are dropped when the feature is off, but immunities and their timers stay
            // as stored.
            s.ailments.clear();
        }

        // illness-free stretch for the IRON STOMACH achievement
        if (s.ailments.isEmpty()) {
            s.healthyTicks += ELAPSED;
            // Comparing with the value before the update makes the trigger fire once, on the
            // update that crosses 240000, not on every later one.
            if (s.healthyTicks >= IRON_STOMACH_TICKS && before.healthyTicks() < IRON_STOMACH_TICKS) {
                BodyTriggers.IRON_STOMACH.get().trigger(player);
            }
        } else {
            // Any ailment, even one still incubating, restarts the streak from zero.
            s.healthyTicks = 0;
        }

        // --- tiers (hooks) — core_temperature reports the FEVERED core ---
        Tier thirstTier = TierTracker.update(player, STAT_THIRST, s.thirst, BodyMath.THIRST);
        float coreForTiers = s.coreTemperature + feverValue;
        Tier coreTier = BodyMath.temperatureTier(coreForTiers);
        // This overload reports only whether the tier changed, which gates the side-specific
        // trigger below.
        boolean temperatureTierChanged = TierTracker.update(player, STAT_TEMPERATURE, coreTier);
        // Exactly 37 counts as the heat side.
        boolean cold = coreForTiers < 37F;
        // The same tier again under the side's own name, so advancements can tell cold from heat.
        if (temperatureTierChanged) {
            BodyTriggers.TIER_REACHED.get().trigger(player, STAT_TEMPERATURE + (cold ? "_cold" : "_heat"), coreTier);
        }
        Tier fatigueTier = TierTracker.update(player, STAT_FATIGUE, s.fatigue, BodyMath.FATIGUE);
        Tier hygieneTier = TierTracker.update(player, STAT_HYGIENE, s.hygiene, BodyMath.HYGIENE);
        // the worst symptomatic ailment, graded by symptom weight (sepsis is always critical)
        Tier ailTier = ailmentTier(s.ailments);
        TierTracker.update(player, STAT_AILMENT, ailTier);

        // --- mob effects ---
        BodyEffects.apply(player, BodyEffects.HYPOTHERMIA, cold ? coreTier : Tier.OK);
        BodyEffects.apply(player, BodyEffects.HYPERTHERMIA, cold ? Tier.OK : coreTier);
        BodyEffects.apply(player, BodyEffects.DEHYDRATED, thirstTier);
        BodyEffects.apply(player, BodyEffects.EXHAUSTED, fatigueTier);
        BodyEffects.apply(player, BodyEffects.UNCLEAN, hygieneTier);
        for (AilmentType ailmentType : AilmentType.values()) {
            Supplier<BodyEffect> effect = BodyEffects.forAilment(ailmentType);
            // Ailment types without an effect are skipped.
            if (effect == null) {
                continue;
            }
            // shown only while symptomatic; the amplifier follows the symptom weight
            com.garterix.body.ailment.AilmentInstance own = find(s.ailments, ailmentType);
            boolean ill = own != null && own.symptomatic();
            BodyEffects.applyBoolean(player, effect, ill,
                    ill ? Math.max(0, weightTier(own.symptomWeight()).ordinal() - 1) : 0);
        }
        // Warmth: next to a strong heat source while the core is fine
        BodyEffects.applyBoolean(player, BodyEffects.WARM, heatSources >= 8F && coreTier == Tier.OK, 0);

        // speed and mining penalties
        double speedMul = 1.0;
        // Penalties compound; cold danger with thirst and fatigue danger gives speed 0.85 × 0.9 ×
        // 0.9 = 0.6885 and mining 0.8 × 0.85 = 0.68.
        double mineMul = 1.0;
        if (cold && coreTier.ordinal() >= Tier.DANGER.ordinal()) {
            speedMul *= 0.85;
            mineMul *= 0.8;
        }
        if (!cold && coreTier.ordinal() >= Tier.DANGER.ordinal()) {
            speedMul *= 0.9;
        }
        if (thirstTier.ordinal() >= Tier.DANGER.ordinal()) {
            speedMul *= 0.9;
        }
        if (fatigueTier.ordinal() >= Tier.DANGER.ordinal()) {
            speedMul *= 0.9;
            mineMul *= 0.85;
        }
        if (s.collapseTicks > 0) {
            // Collapse overrides every other penalty with a full stop.
            speedMul = 0; // down on the ground
            mineMul = 0;
        }
        // Applied on every update with the values just computed, so penalties lift as soon as the
        // tiers drop.
        BodyModifiers.apply(player, speedMul, mineMul);

        // --- danger damage & cosmetics (rate-limited) ---
        float intensity = (float) BodyConfig.DAMAGE_MULTIPLIER.getDouble();
        // A multiplier of zero turns off all three damage sources but none of the other effects.
        if (intensity > 0) {
            // Cold damage uses the configured interval, while heat and thirst damage use a fixed
            // 160 ticks (8 seconds).
            if (cold && coreTier == Tier.CRITICAL
                    && now % BodyConfig.DAMAGE_INTERVAL_TICKS.getInt() < ELAPSED) {
                player.hurtServer(level, BRDamageTypes.source(level, BRDamageTypes.HYPOTHERMIA), intensity);
            }
            if (!cold && coreTier == Tier.CRITICAL && now % 160L < ELAPSED) {
                player.hurtServer(level, BRDamageTypes.source(level, BRDamageTypes.HYPERTHERMIA), intensity);
            }
            if (s.thirst < BodyConfig.THIRST_DAMAGE_BELOW.getDouble() && now % 160L < ELAPSED) {
                player.hurtServer(level, BRDamageTypes.source(level, BRDamageTypes.DEHYDRATION), intensity);
            }
        }

        // a core at or below 30 C, or a minute at zero thirst, reports a collapse
        if (s.coreTemperature <= 30F && now % 100L < ELAPSED) {
            // Reported once per 100-tick window while the raw core stays at or below 30 C.
            com.garterix.core.event.Hooks.COLLAPSE.invoke(l -> l.onCollapse(player, "froze"));
        }
        if (s.thirst <= 0F) {
            // Counts consecutive updates at zero; after the 60th it resets, so the report repeats
            // every 60 updates while thirst stays at zero.
            vol.thirstZeroSeconds++;
            if (vol.thirstZeroSeconds >= 60) {
                vol.thirstZeroSeconds = 0;
                com.garterix.core.event.Hooks.COLLAPSE.invoke(
                        l -> l.onCollapse(player, "dehydrated"));
            }
        } else {
            vol.thirstZeroSeconds = 0;
        }
        if (!cold && coreTier.ordinal() >= Tier.DANGER.ordinal() && now % 600L < ELAPSED) {
            // A 60-tick nausea every 600 ticks while overheated in danger, marked ambient and
            // hidden.
            player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 60, 0, true, false));
        }
        if (cold && coreTier.ordinal() >= Tier.DANGER.ordinal()) {
            ItemStack held = player.getMainHandItem();
            // A 1% chance per update to drop a held tool; `copyAndClear` empties the hand and the
            // copy is dropped.
            if (held.has(DataComponents.TOOL) && player.getRandom().nextFloat() < 0.01F) {
                McCompat.drop(player, held.copyAndClear(), true);
                player.sendOverlayMessage(Component.translatable(
                        "message.brutally_realistic.body.numb_hands"));
            }
        }

        // --- staged cosmetics & feedback ---
        if (cold && coreTier.ordinal() >= Tier.DISCOMFORT.ordinal() && now % 120L < ELAPSED) {
            level.playSound(null, pos, BodySounds.SHIVER.get(), SoundSource.PLAYERS, 0.5F, 1F);
        }
        // Uses the possibly room-adjusted ambient, so a warm enclosed room shows no breath; the
        // puff starts 0.3 blocks ahead along the look direction.
        if (s.ambient < 5F && now % 80L < ELAPSED) {
            level.sendParticles(BRParticles.BREATH.get(),
                    player.getX() + player.getLookAngle().x * 0.3, player.getEyeY() - 0.15,
                    player.getZ() + player.getLookAngle().z * 0.3,
                    1, 0.03D, 0.02D, 0.03D, 0.01D);
        }
        if (hot && now % 40L < ELAPSED) {
            level.sendParticles(BRParticles.SWEAT.get(),
                    player.getX(), player.getEyeY(), player.getZ(), 2, 0.2D, 0.1D, 0.2D, 0D);
        }
        if (hygieneTier.ordinal() >= Tier.DISCOMFORT.ordinal() && now % 60L < ELAPSED) {
            level.sendParticles(BRParticles.FLIES.get(),
                    player.getX(), player.getY() + 1.2, player.getZ(), 3, 0.4D, 0.3D, 0.4D, 0.01D);
        }
        if (fatigueTier.ordinal() >= Tier.DISCOMFORT.ordinal() && now % 900L < ELAPSED) {
            level.playSound(null, pos, BodySounds.YAWN.get(), SoundSource.PLAYERS, 0.6F, 1F);
        }

        // --- achievements ---
        if (ins.cold() >= 5F) {
            // Fires on every update while cold insulation is at least 5.
            BodyTriggers.DRESSED_WARM.get().trigger(player);
        }
        // Latch: set while cold in danger, then cleared with the achievement once the core is OK
        // next to a heat source of at least 5.
        if (cold && coreTier.ordinal() >= Tier.DANGER.ordinal()) {
            vol.shiveredDanger = true;
        } else if (vol.shiveredDanger && coreTier == Tier.OK && near) {
            vol.shiveredDanger = false;
            BodyTriggers.WARMED_UP.get().trigger(player);
        }

        // The only write in `tick`; everything above works on the one copy read at the start.
        BodyAttachments.BODY.set(player, s.build());
    }

    // ---- ailments ----

    private static void stepAilments(ServerPlayer player, ServerLevel level,
            BodyData.Mutable s, long now) {
        // tick the infections
        List<com.garterix.body.ailment.AilmentInstance> advanced = new ArrayList<>();
        // `step` returns null when the ailment has run its course.
        for (com.garterix.body.ailment.AilmentInstance a : s.ailments) {
            com.garterix.body.ailment.AilmentInstance next =
                    com.garterix.body.ailment.AilmentModel.step(a, ELAPSED, false);
            if (next == null) {
                if (a.type().grantsImmunity()) {
                    // 24000 ticks are counted down by ELAPSED in the immunity loop below.
                    s.immunities.put(a.type(), 24000); // one game day
                }
                player.sendOverlayMessage(Component.translatable(
                        "message.brutally_realistic.ailment.recovered",
                        Component.translatable(a.type().translationKey())));
                BodyTriggers.AILMENT_RECOVERED.get().trigger(player);
            } else {
                // Only the incubating-to-active transition announces the ailment.
                if (a.phase() == com.garterix.body.ailment.AilmentPhase.INCUBATING
                        && next.phase()
                                == com.garterix.body.ailment.AilmentPhase.ACTIVE) {
                    player.sendOverlayMessage(Component.translatable(
                            "message.brutally_realistic.ailment.started",
                            Component.translatable(a.type().translationKey())));
                }
                advanced.add(next);
            }
        }
        // The list is refilled in place, which drops finished ailments.
        s.ailments.clear();
        s.ailments.addAll(advanced);
        // immunity timers
        java.util.Iterator<java.util.Map.Entry<AilmentType, Integer>> immunity =
                s.immunities.entrySet().iterator();
        while (immunity.hasNext()) {
            java.util.Map.Entry<AilmentType, Integer> entry = immunity.next();
            // Example: 30 remaining becomes 10; 20 or less is removed on this update.
            if (entry.getValue() - ELAPSED <= 0) {
                immunity.remove();
            } else {
                entry.setValue(entry.getValue() - ELAPSED);
            }
        }

        // ailments burn food
        com.garterix.body.thirst.Drinks.drainHunger(player,
                com.garterix.body.ailment.AilmentModel.hungerDrainPerSecond(s.ailments));

        // food poisoning vomits the last meal
        com.garterix.body.ailment.AilmentInstance poisoning =
                find(s.ailments, AilmentType.FOOD_POISONING);
        // Needs weight of at least 0.5, the single update in each 6000-tick window, and a 30%
        // roll, so at most one vomit per 6000 ticks.
        if (poisoning != null && poisoning.symptomWeight() >= 0.5F
                && now % 6000L < ELAPSED && player.getRandom().nextFloat() < 0.3F) {
            com.garterix.body.thirst.Drinks.drainHunger(player, 3F);
            // Hygiene is reduced here without a floor.
            s.hygiene -= 5F;
            level.playSound(null, player.blockPosition(), BodySounds.VOMIT.get(),
                    SoundSource.PLAYERS, 0.8F, 1F);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.SPIT,
                    player.getX(), player.getEyeY(), player.getZ(), 8, 0.2D, 0.1D, 0.2D, 0.05D);
        }

        // active sepsis deals infection damage every 30 seconds
        com.garterix.body.ailment.AilmentInstance sepsis =
                find(s.ailments, AilmentType.SEPSIS);
        // Only the active phase damages, at a fixed 1 per 600 ticks regardless of the damage
        // multiplier.
        if (sepsis != null
                && sepsis.phase() == com.garterix.body.ailment.AilmentPhase.ACTIVE
                && now % 600L < ELAPSED) {
            player.hurtServer(level, BRDamageTypes.source(level, BRDamageTypes.INFECTION), 1F);
        }

        // cold: prolonged chill + exhaustion (nutrition scales the odds)
        if (s.coreTemperature < 36.5F) {
            // Any update with the core at or above 36.5 resets the chill streak.
            s.coldExposureTicks += ELAPSED;
        } else {
            s.coldExposureTicks = 0;
        }
        // 12000 ticks is 600 updates of chill; after that, with fatigue at least 60, each update
        // rolls about 1 in 3000, scaled by nutrition.
        if (s.coldExposureTicks >= 12_000 && s.fatigue >= 60F
                && player.getRandom().nextFloat() < 0.00033333333F
                        * com.garterix.food.nutrition.NutritionHandler
                                .coldMultiplier(player)) {
            // The helper refuses duplicates, immune types and a full ailment list.
            addAilment(player, s, AilmentType.COLD);
        }

        // contagious: a symptomatic cold spreads to players within two blocks
        com.garterix.body.ailment.AilmentInstance flu =
                find(s.ailments, AilmentType.COLD);
        // The local name aside, this looks up the COLD ailment.
        if (flu != null && flu.symptomatic() && BodyConfig.CONTAGION.isTrue()) {
            // Only players in the same level are checked; a squared distance of 4 means within 2
            // blocks, and each one rolls 0.005 per update.
            for (ServerPlayer other : level.players()) {
                if (other != player && other.distanceToSqr(player) <= 4) {
                    com.garterix.body.ailment.Ailments.tryContract(
                            other, AilmentType.COLD, 0.005F);
                }
            }
            // Coughing sounds once per 600-tick window, with a 60% chance.
            if (now % 600L < ELAPSED && player.getRandom().nextFloat() < 0.6F) {
                level.playSound(null, player.blockPosition(),
                        com.garterix.fire.FireSounds.COUGH.get(),
                        SoundSource.PLAYERS, 0.8F, 1F);
            }
        }
    }

    private static void addAilment(ServerPlayer player, BodyData.Mutable s, AilmentType type) {
        // The cap counts all ailments, incubating ones included.
        if (s.hasAilment(type) || s.immune(type)
                || s.ailments.size() >= BodyConfig.MAX_SIMULTANEOUS.getInt()) {
            return;
        }
        s.ailments.add(com.garterix.body.ailment.AilmentInstance.start(type));
        BodyTriggers.AILMENT_STARTED.get().trigger(player);
    }

    /**
     * The worst tier among the symptomatic ailments; sepsis always counts as
     * critical, the rest by symptom weight.
     */
    private static Tier ailmentTier(
            List<com.garterix.body.ailment.AilmentInstance> ailments) {
        // An empty list or only asymptomatic ailments give OK.
        Tier worst = Tier.OK;
        for (com.garterix.body.ailment.AilmentInstance a : ailments) {
            if (!a.symptomatic()) {
                continue; // asymptomatic ailments aren't worth a tier
            }
            Tier tier = a.type() == AilmentType.SEPSIS
                    ? Tier.CRITICAL : weightTier(a.symptomWeight());
            if (tier.ordinal() > worst.ordinal()) {
                worst = tier;
            }
        }
        return worst;
    }

    /**
     * Example: 0.3 → DISCOMFORT, 0.5 → DANGER, 0.8 → CRITICAL; zero or negative → OK.
     */
    private static Tier weightTier(float weight) {
        if (weight <= 0F) {
            return Tier.OK;
        }
        if (weight < 0.4F) {
            return Tier.DISCOMFORT;
        }
        return weight < 0.8F ? Tier.DANGER : Tier.CRITICAL;
    }

    /**
     * Returns the first ailment of the type, or null if there is none.
     */
    private static com.garterix.body.ailment.AilmentInstance find(
            List<com.garterix.body.ailment.AilmentInstance> ailments,
            AilmentType type) {
        for (com.garterix.body.ailment.AilmentInstance a : ailments) {
            if (a.type() == type) {
                return a;
            }
        }
        return null;
    }

    // ---- predicate API ----

    /**
     * Whether another system manages this player's sleep. While it does, the
     * body tick adds no sleep fatigue and skips the daylight wake-up bonus.
     * The default accepts no players.
     */
    public static Predicate<ServerPlayer> SLEEP_MANAGED = player -> false;

    /**
     * Whether another system handles collapse at full fatigue. When it does,
     * no forced collapse starts here.
     */
    public static Predicate<ServerPlayer> COLLAPSE_HANDLER = player -> false;

    /**
     * Multiplies the fatigue gained each second; the default is 1.0.
     */
    public static java.util.function.ToDoubleFunction<ServerPlayer> FATIGUE_MULTIPLIER = player -> 1.0;

    // ---- events ----

    /**
     * Without {@code keepBody} the new player gets a fresh body; with it,
     * thirst, fatigue, hygiene and immunities carry over and the rest resets.
     */
    public static void onDeath(ServerPlayer original, ServerPlayer created, boolean keepBody) {
        // Both paths replace the new player's body outright; nothing is merged.
        if (!keepBody) {
            BodyAttachments.BODY.set(created, BodyData.FRESH);
        } else {
            BodyData old = BodyAttachments.BODY.get(original);
            // Example: old thirst 30 and fatigue 90 carry over as 60 and 40.
            BodyAttachments.BODY.set(created, new BodyData(
                    // thirst at least 60, fatigue at most 40, core back to 37 C,
                    // ailments cleared
                    Math.max(60F, old.thirst()), 37F, Math.min(40F, old.fatigue()),
                    old.hygiene(), 0F, List.of(), old.immunities(), old.ambient(), old.felt(),
                    0F, 0F, 0L, 0, 0));
        }
        // Both UUIDs are removed so the next update rescans and reads jumps afresh.
        STATES.remove(original.getUUID());
        STATES.remove(created.getUUID());
    }

    /**
     * Only the transient state is dropped; the stored body data is untouched.
     */
    public static void clear(ServerPlayer player) {
        STATES.remove(player.getUUID());
    }

    /**
     * Transient per-player values that drive throttles, edge detection and latches between
     * updates.
     */
    private static final class State {

        /**
         * -1 means no jump reading yet.
         */
        int lastJumps = -1;
        boolean sheltered;
        /**
         * The sentinel forces a scan on the first update.
         */
        long shelterTick = Long.MIN_VALUE;
        // cached with the shelter scan (same 3-second cadence)
        RoomScanner.Room room = RoomScanner.Room.OUTSIDE;
        /**
         * -1 until the first scan, which suppresses the room announcement on that scan.
         */
        int roomTier = -1; // tier from the last room scan
        /**
         * Used to detect the update on which sleep ends.
         */
        boolean wasSleeping;
        /**
         * Consecutive updates in water.
         */
        int immersionSeconds;
        /**
         * Set in cold danger until the player warms up by a heat source.
         */
        boolean shiveredDanger;
        /**
         * Consecutive updates at zero thirst.
         */
        int thirstZeroSeconds;
    }
}
