/*
 * Advances every player's injuries by one second of game time per call, crediting ELAPSED (20
 * ticks) to each counter and gating periodic events with `now % period < ELAPSED` so each fires
 * once per period when calls are 20 ticks apart. tick reads the body and injury attachments, adds
 * fire burns and frostbite using per-player second counters kept in STATES, and computes one
 * healing multiplier. It then rebuilds each unhealthy part through tickPart, which ages every
 * wound through tickInjury. The result is written back and drives the injury tier, effects,
 * modifiers, sprint lock and heartbeat sound. clear drops a player's counters.
 */
package com.garterix.injury.tick;

import com.garterix.body.BodyAttachments;
import com.garterix.body.BodyData;
import com.garterix.body.ailment.AilmentType;
import com.garterix.body.ailment.Ailments;
import com.garterix.body.clothes.ClothesSlot;
import com.garterix.body.effect.BodyEffects;
import com.garterix.body.hygiene.Washing;
import com.garterix.core.compat.McCompat;
import com.garterix.core.data.BRDamageTypes;
import com.garterix.core.particle.BRParticles;
import com.garterix.core.tier.Tier;
import com.garterix.core.tier.TierTracker;
import com.garterix.food.nutrition.NutritionHandler;
import com.garterix.injury.BloodStainBlock;
import com.garterix.injury.BodyPart;
import com.garterix.injury.Injury;
import com.garterix.injury.InjuryAttachments;
import com.garterix.injury.InjuryBlocks;
import com.garterix.injury.InjuryConfig;
import com.garterix.injury.InjuryData;
import com.garterix.injury.InjuryEffects;
import com.garterix.injury.InjuryItems;
import com.garterix.injury.InjuryMath;
import com.garterix.injury.InjurySounds;
import com.garterix.injury.InjuryTriggers;
import com.garterix.injury.InjuryType;
import com.garterix.injury.PartState;
import com.garterix.injury.apply.InjuryApplier;
import com.garterix.injury.locate.ImpactLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToDoubleFunction;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** Once per second (stagger 20): bleeding damage, infections, wound healing, burns/frostbite,
 *  tourniquet age, effects and modifiers, fracture movement, heartbeat cue. */
public final class InjuryTicker {

    /** Extra healing-rate multiplier; 1.0 unless replaced. */
    public static ToDoubleFunction<ServerPlayer> HEALING_BONUS = player -> 1.0;

    /**
     * Key under which the overall injury tier is published to TierTracker on every call.
     */
    public static final String STAT_INJURY = "injury";
    /**
     * Ticks credited per call. All durations below are game ticks, e.g. 1200 is one minute and
     * 24000 is twenty minutes.
     */
    private static final int ELAPSED = 20;

    /**
     * Per-player counts of consecutive seconds spent on fire or in cold danger. They persist
     * between calls and drop to 0 as soon as the condition lapses.
     */
    private static final class State {
        int fireSeconds;
        int coldDangerSeconds;
    }

    /**
     * Entries are created lazily in tick and removed only by clear.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();

    private InjuryTicker() {}

    /**
     * Order matters: new burns and frostbite are merged first, so the part loop sees them, and
     * effects and modifiers are derived from the final data.
     */
    public static void tick(ServerPlayer player) {
        if (!InjuryConfig.ENABLED.isTrue()) return;
        // Creative, spectator and dying players get their modifiers removed and nothing ages. This
        // returns before any STATES entry is touched.
        if (player.isCreative() || player.isSpectator() || player.isDeadOrDying()) {
            InjuryModifiers.clear(player);
            return;
        }
        ServerLevel level = player.level();
        long now = level.getGameTime();
        State st = STATES.computeIfAbsent(player.getUUID(), u -> new State());
        BodyData body = BodyAttachments.BODY.get(player);
        InjuryData data = InjuryAttachments.INJURIES.get(player);
        // Original reference, kept so the write-back below can tell whether anything changed.
        InjuryData before = data;

        data = burnsFromFire(player, data, st);
        data = frostbite(player, data, body, st);

        Tier fatigue = TierTracker.current(player, "fatigue");
        Tier hygiene = TierTracker.current(player, "hygiene");
        Tier thirst = TierTracker.current(player, "thirst");
        // Product of an external bonus, nutrition and InjuryMath.healingFactor. The factor is fed
        // sleeping, a constant false, fatigue at DANGER or worse, hygiene anything but OK, and
        // thirst at DANGER or worse. It scales fracture, burn and frostbite healing only.
        double healingBase = HEALING_BONUS.applyAsDouble(player)
                * NutritionHandler.healingMultiplier(player)
                * InjuryMath.healingFactor(player.isSleeping(), false,
                        fatigue.ordinal() >= Tier.DANGER.ordinal(), hygiene != Tier.OK,
                        thirst.ordinal() >= Tier.DANGER.ordinal());
        // Strictly above 15.0 felt temperature; exactly 15.0 counts as cold. This gates frostbite
        // healing.
        boolean warm = body.felt() > 15.0F;

        for (BodyPart part : BodyPart.VALUES) {
            PartState st2 = data.get(part);
            // Healthy parts are skipped entirely, so nothing on them is aged here.
            if (st2.isHealthy()) continue;
            data = data.with(part, tickPart(player, level, now, part, st2, body, healingBase, warm));
        }

        if (!data.equals(before) || data != before) {
            InjuryAttachments.INJURIES.set(player, data);
        }
        // Updated every call, even when the data did not change.
        TierTracker.update(player, STAT_INJURY, data.tier());
        applyEffects(player, data);
        InjuryModifiers.apply(player, data);

        // Fractured leg: sprinting off the table
        if (data.count(InjuryType.FRACTURE) > 0 && hasFracturedLeg(data) && player.isSprinting()) {
            player.setSprinting(false);
        }
        // Heartbeat cue at bleeding level 3
        if (hasBleedingLevel(data, 3) && now % 40L < ELAPSED) {
            // now % 40 < 20 holds in every other 20-tick window. For example, now=40 plays and
            // now=60 does not, giving a beat roughly every two seconds.
            level.playSound(null, player.blockPosition(), InjurySounds.HEARTBEAT.get(),
                    SoundSource.PLAYERS, 0.8F, 1.0F);
        }
    }

    /** Per-second ageing of everything on one part. */
    private static PartState tickPart(ServerPlayer player, ServerLevel level, long now,
                                       BodyPart part, PartState state, BodyData body,
                                       double healingBase, boolean warm) {
        // Collects the wounds that survive aging. A null from tickInjury means the wound healed;
        // it is announced and triggers HEALED instead of being kept.
        List<Injury> out = new ArrayList<>();
        PartState current = state;
        for (Injury inj : current.injuries()) {
            // Receives the part state from before this second's bandage, tourniquet and splint
            // updates, so those flags act with one call's lag.
            Injury result = tickInjury(player, level, now, part, state, inj, healingBase, warm);
            if (result != null) {
                out.add(result);
            } else {
                player.sendOverlayMessage(Component.translatable("message.brutally_realistic.injury.healed",
                        Component.translatable(inj.type().translationKey()),
                        Component.translatable(part.translationKey())));
                InjuryTriggers.HEALED.get().trigger(player, inj.type());
            }
        }
        current = current.withInjuries(out);

        if (current.bandaged()) {
            // Dirtiness is sticky once set. It also turns on after 24000 ticks of wear (e.g. 23980
            // + 20 reaches the limit) or on any second spent in water.
            boolean dirty = current.bandageDirty() || current.bandageTicks() + ELAPSED >= 24000
                    || player.isInWater();
            current = current.withBandageTicks(current.bandageTicks() + ELAPSED, dirty);
            // bandage falls off when nothing it was meant for remains
            if (!current.has(InjuryType.BLEEDING) && !current.has(InjuryType.SPRAIN) && !current.has(InjuryType.BURN)) {
                // The removed bandage always comes back as a dirty bandage item, whether or not it
                // was dirty. It is dropped at the player's feet if the inventory cannot take it.
                current = current.withBandage(false, false);
                ItemStack loose = new ItemStack(InjuryItems.DIRTY_BANDAGE.get());
                if (!player.getInventory().add(loose)) McCompat.drop(player, loose, false);
            }
        }
        if (current.disinfectedTicks() > 0) {
            // Disinfection counts down 20 per call and is clamped at 0, so a remaining value of 10
            // ends at 0, not -10.
            current = current.withDisinfected(Math.max(0, current.disinfectedTicks() - ELAPSED));
        }
        // A tourniquet counts up from a positive value; 0 means none is applied.
        if (current.tourniquetTicks() > 0) {
            int t = current.tourniquetTicks() + ELAPSED;
            // Configured minutes become ticks, e.g. 2 minutes gives 2 * 60 * 20 = 2400. The
            // comparison is strict, so reaching exactly max keeps the tourniquet on.
            int max = InjuryConfig.TOURNIQUET_MAX_MINUTES.getInt() * 60 * 20;
            if (t > max) {
                // Left on too long: tourniquet comes off, limb numbed
                player.sendOverlayMessage(Component.translatable("message.brutally_realistic.injury.tourniquet_numb",
                        Component.translatable(part.translationKey())));
                current = current.withTourniquet(0);
                // Only legs gain a level-1 sprain when released this way; arms just lose the
                // tourniquet.
                if (part.isLeg()) current = current.with(Injury.of(InjuryType.SPRAIN, 1));
            } else {
                current = current.withTourniquet(t);
            }
        }
        // A splint is removed once no fracture remains on the part.
        if (current.splinted() && !current.has(InjuryType.FRACTURE)) {
            current = current.withSplint(false);
        }

        // Infection roll: once a minute an open wound without infection may get infected
        if (InjuryConfig.INFECTION.isTrue() && now % 1200L < ELAPSED
                && !current.has(InjuryType.INFECTION)) {
            boolean open = false;
            double bias = 1.0;
            for (Injury inj : current.injuries()) {
                // Any open wound makes the part eligible. If any open wound carries an arrow, the
                // bias rises to 1.5 and stays there.
                if (inj.type().openWound(inj.level())) {
                    open = true;
                    if (inj.arrow()) bias = 1.5;
                }
            }
            if (open) {
                // The per-minute probability combines the configured base, body hygiene, bandage
                // presence and dirtiness, the arrow bias and whether disinfection is active.
                double p = InjuryMath.infectionChancePerMinute(
                        InjuryConfig.INFECTION_CHANCE_PER_MINUTE.getDouble(), body.hygiene(),
                        current.bandaged(), current.bandageDirty(), bias, current.disinfectedTicks() > 0);
                if (player.getRandom().nextDouble() < p) {
                    current = current.with(Injury.of(InjuryType.INFECTION, 1));
                    player.sendOverlayMessage(Component.translatable("message.brutally_realistic.injury.infection",
                            Component.translatable(part.translationKey()), 1));
                    InjuryTriggers.INJURED.get().trigger(player, InjuryType.INFECTION);
                }
            }
        }
        return current;
    }

    /** Per-second ageing of one wound. Returns null when it healed away. */
    private static Injury tickInjury(ServerPlayer player, ServerLevel level, long now,
                                      BodyPart part, PartState ps, Injury inj, double healingBase, boolean warm) {
        // Fixed-rate age used by bleeding, infection, sprain and other types. The healing types
        // compute their own heal from inj.ticks() scaled by healingBase or sleep.
        int ticks = inj.ticks() + ELAPSED;
        switch (inj.type()) {
            case BLEEDING -> {
                // Any tourniquet stops bleeding outright. A clean bandage only stops levels 1 and
                // 2, so level 3 keeps bleeding under a bandage. A stopped wound still ages and can
                // clot.
                boolean stopped = ps.tourniquetTicks() > 0
                        || (ps.bandaged() && !ps.bandageDirty() && inj.level() <= 2);
                if (!stopped) {
                    // Called once per bleeding wound, so two bleeding parts deal damage twice in
                    // the same second.
                    bleed(player, level, now, inj.level());
                    Washing.adjust(player, -0.02F);
                    // Level 2 or higher leaves a stain every 100 ticks, with stain strength level
                    // - 1.
                    if (inj.level() >= 2 && now % 100L < ELAPSED) { // blood on the ground
                        BloodStainBlock.stain(level, player.blockPosition(),
                                InjuryBlocks.BLOOD_STAIN.get(), inj.level() - 1);
                    }
                }
                // A level-1 bleed always clots at 7200 ticks. From 3600 it also gets a 50% roll
                // whenever its own count crosses a 1200 boundary: at 3600, 4800 and 6000.
                if (inj.level() == 1 && (ticks >= 7200
                        || (ticks >= 3600 && ticks % 1200 < ELAPSED
                                && player.getRandom().nextFloat() < 0.5F))) {
                    return null; // clotted off
                }
                // properly dressed level 2 slowly clots to a minor cut
                if (inj.level() == 2 && ps.bandaged() && !ps.bandageDirty()
                        && ticks >= 2400) {
                    return inj.withLevel(1);
                }
                return inj.withTicks(ticks);
            }
            case FRACTURE -> {
                // Without a splint the fracture is returned unchanged and its count does not
                // advance.
                if (!ps.splinted()) return inj; // unset: full stop
                // Scaled healing, e.g. healingBase 0.5 adds round(10.0) = 10 ticks and 1.5 adds
                // 30.
                int heal = inj.ticks() + (int) Math.round(ELAPSED * healingBase);
                return heal >= InjuryMath.fractureTicks(InjuryConfig.FRACTURE_HEAL_DAYS.getDouble(), 1.0)
                        ? null : inj.withTicks(heal);
            }
            case CONCUSSION -> {
                if (now % 400L < ELAPSED) { // a nausea pulse every 20 s
                    // Nausea lasts 60 + 20 * level ticks, e.g. 100 ticks at level 2. It is marked
                    // ambient and hidden from particles.
                    player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 60 + inj.level() * 20, 0, true, false));
                }
                // Sleep doubles concussion recovery; healingBase does not apply here.
                int heal = inj.ticks() + (int) Math.round(ELAPSED * (player.isSleeping() ? 2.0 : 1.0));
                return heal >= InjuryMath.concussionTicks(inj.level()) ? null : inj.withTicks(heal);
            }
            case INFECTION -> {
                // Level 3 or higher calls Ailments.contract for sepsis on every call and never
                // heals in this method.
                if (inj.level() >= 3) {
                    Ailments.contract(player, AilmentType.SEPSIS);
                    return inj.withTicks(ticks);
                }
                // Integer division. For example, 30 minutes gives 10 * 1200 = 12000 ticks per
                // rise. A value below 3 makes stepTicks 0, so the level rises on every call.
                int stepTicks = (InjuryConfig.SEPSIS_AFTER_MINUTES.getInt() / 3) * 1200;
                if (ticks >= stepTicks) {
                    player.sendOverlayMessage(Component.translatable("message.brutally_realistic.injury.infection",
                            Component.translatable(part.translationKey()), inj.level() + 1));
                    // withLevel restarts the tick count, so each rise takes a full step.
                    return inj.withLevel(inj.level() + 1);
                }
                return inj.withTicks(ticks);
            }
            case BURN -> {
                // Deep burns keep hurting for a while
                if (inj.level() >= 3 && ticks <= 6000 && now % 1200L < ELAPSED) {
                    // Deals 0.5 fire damage once a minute while the stored count is at most 6000.
                    player.hurtServer(level, level.damageSources().onFire(), 0.5F);
                }
                int heal = inj.ticks() + (int) Math.round(ELAPSED * healingBase);
                // Healing time comes from InjuryMath.burnTicks and depends on level.
                return heal >= InjuryMath.burnTicks(inj.level()) ? null : inj.withTicks(heal);
            }
            case FROSTBITE -> {
                if (!warm) return inj; // heals only when warm
                int heal = inj.ticks() + (int) Math.round(ELAPSED * healingBase);
                // Fixed 24000 scaled ticks of warmth heal any frostbite, regardless of level.
                return heal >= 24000 ? null : inj.withTicks(heal);
            }
            case SPRAIN -> {
                // A bandage halves sprain recovery: 6000 instead of 12000 ticks.
                int limit = ps.bandaged() ? 6000 : 12000;
                return ticks >= limit ? null : inj.withTicks(ticks);
            }
            // Any other type just ages and never heals here.
            default -> { return inj.withTicks(ticks); }
        }
    }

    /** Level-scaled bleeding damage and drip particles. */
    private static void bleed(ServerPlayer player, ServerLevel level, long now, int worst) {
        // Disabling bleeding suppresses only particles and damage; callers still apply the washing
        // change and blood stains.
        if (!InjuryConfig.BLEEDING.isTrue()) return;
        float mult = (float) InjuryConfig.BLEEDING_DAMAGE_MULTIPLIER.getDouble();
        // Damage interval by level: 400 ticks at 1, 200 at 2, and 80 at 3 or higher. Level 1 hits
        // for 0.5, the others for 1.0, both times the multiplier.
        int period = switch (worst) { case 1 -> 400; case 2 -> 200; default -> 80; };
        float hp = worst == 1 ? 0.5F : 1.0F;
        if (now % (worst >= 3 ? 10 : 20) < ELAPSED) {
            level.sendParticles(BRParticles.BLOOD_DRIP.get(),
                    player.getX(), player.getY() + 0.9, player.getZ(), worst, 0.2, 0.2, 0.2, 0.0);
        }
        // A multiplier of 0 or less turns off damage while keeping the drip particles.
        if (now % period < ELAPSED && mult > 0.0F) {
            player.hurtServer(level, BRDamageTypes.source(level, BRDamageTypes.BLEEDING), hp * mult);
        }
    }

    /** Every third second on fire burns a random part. */
    private static InjuryData burnsFromFire(ServerPlayer player, InjuryData data, State st) {
        // Any interruption of burning resets the streak, so only unbroken fire counts.
        if (!InjuryConfig.BURNS.isTrue() || !player.isOnFire() || player.fireImmune()) {
            st.fireSeconds = 0;
            return data;
        }
        st.fireSeconds++;
        // Fires on the 3rd, 6th, 9th and later consecutive seconds.
        if (st.fireSeconds % 3 != 0) return data;
        BodyPart part = ImpactLocator.randomPart(player.getRandom());
        Injury existing = data.get(part).get(InjuryType.BURN);
        // A new burn starts at 1 and a repeat raises it, capped at 2, e.g. existing 2 gives min(2,
        // 3) = 2. Fire alone never produces level 3.
        int level = existing == null ? 1 : Math.min(2, existing.level() + 1);
        return InjuryApplier.add(player, data, part, InjuryType.BURN, level);
    }

    /** After two minutes of cold danger below 37 core, may frostbite an arm or, without footwear, a leg. */
    private static InjuryData frostbite(ServerPlayer player, InjuryData data, BodyData body, State st) {
        if (!InjuryConfig.FROSTBITE.isTrue()) return data;
        Tier core = TierTracker.current(player, "core_temperature");
        // Requires both a core temperature below 37.0 and a core_temperature tier at DANGER or
        // worse.
        boolean danger = body.coreTemperature() < 37.0F && core.ordinal() >= Tier.DANGER.ordinal();
        st.coldDangerSeconds = danger ? st.coldDangerSeconds + 1 : 0;
        // Rolls only from 120 seconds of cold danger onward, on multiples of 20: 120, 140, 160 and
        // so on.
        if (st.coldDangerSeconds < 2 * 60 || st.coldDangerSeconds % 20 != 0) return data;
        if (player.getRandom().nextFloat() >= 0.25F) return data; // 25% chance every 20 s while endangered

        // Footwear counts if either the armor feet slot or the clothing feet slot is occupied.
        boolean footwearArmor = !player.getItemBySlot(EquipmentSlot.FEET).isEmpty()
                || !BodyAttachments.CLOTHES.get(player).get(ClothesSlot.FEET).isEmpty();
        BodyPart part;
        // With footwear only an arm can be hit; without it, an arm or a leg is chosen with even
        // odds, each on a random side.
        if (footwearArmor || player.getRandom().nextBoolean()) {
            part = BodyPart.arm(player.getRandom().nextBoolean());
        } else {
            part = BodyPart.leg(player.getRandom().nextBoolean());
        }
        return InjuryApplier.add(player, data, part, InjuryType.FROSTBITE, 1);
    }

    /** Mirror wound state onto effects. */
    private static void applyEffects(ServerPlayer player, InjuryData data) {
        // Tracks the worst level per type across all parts, plus flags for level-less types.
        int bleed = 0, concussion = 0, infection = 0, burn = 0;
        boolean armF = false, legF = false, fb = false, sp = false;
        for (BodyPart part : BodyPart.VALUES) {
            PartState ps = data.get(part);
            for (Injury i : ps.injuries()) {
                switch (i.type()) {
                    case BLEEDING -> bleed = Math.max(bleed, i.level());
                    // Any fractured part that is not an arm sets the leg flag.
                    case FRACTURE -> { if (part.isArm()) armF = true; else legF = true; }
                    case CONCUSSION -> concussion = Math.max(concussion, i.level());
                    case INFECTION -> infection = Math.max(infection, i.level());
                    case BURN -> burn = Math.max(burn, i.level());
                    case FROSTBITE -> fb = true;
                    case SPRAIN -> sp = true;
                    default -> {}
                }
            }
        }
        // The effect amplifier is level - 1, so a worst bleed of 3 gives amplifier 2. A false flag
        // removes the effect through applyBoolean.
        BodyEffects.applyBoolean(player, InjuryEffects.BLEEDING, bleed > 0, Math.max(0, bleed - 1));
        BodyEffects.applyBoolean(player, InjuryEffects.FRACTURED_ARM, armF, 0);
        BodyEffects.applyBoolean(player, InjuryEffects.FRACTURED_LEG, legF, 0);
        BodyEffects.applyBoolean(player, InjuryEffects.CONCUSSION, concussion > 0, Math.max(0, concussion - 1));
        BodyEffects.applyBoolean(player, InjuryEffects.INFECTED, infection > 0, Math.max(0, infection - 1));
        BodyEffects.applyBoolean(player, InjuryEffects.BURNED, burn > 0, Math.max(0, burn - 1));
        BodyEffects.applyBoolean(player, InjuryEffects.FROSTBITTEN, fb, 0);
        BodyEffects.applyBoolean(player, InjuryEffects.SPRAINED, sp, 0);

        // frostbitten arms may drop a held tool
        if (fb && (data.has(com.garterix.injury.BodyPart.LEFT_ARM, InjuryType.FROSTBITE)
                || data.has(com.garterix.injury.BodyPart.RIGHT_ARM, InjuryType.FROSTBITE))) {
            ItemStack held = player.getMainHandItem();
            // Only items with a tool component can slip, at a 2% chance per call. The stack is
            // emptied in hand and its copy dropped.
            if (held.has(DataComponents.TOOL) && player.getRandom().nextFloat() < 0.02F) {
                McCompat.drop(player, held.copyAndClear(), true);
            }
        }
    }

    /**
     * True when either leg has a fracture.
     */
    private static boolean hasFracturedLeg(InjuryData data) {
        return data.has(BodyPart.LEFT_LEG, InjuryType.FRACTURE)
                || data.has(BodyPart.RIGHT_LEG, InjuryType.FRACTURE);
    }

    /**
     * Scans every stored part for a bleeding wound at or above the given level.
     */
    private static boolean hasBleedingLevel(InjuryData data, int atLeast) {
        for (var e : data.parts().entrySet()) {
            Injury b = e.getValue().get(InjuryType.BLEEDING);
            if (b != null && b.level() >= atLeast) return true;
        }
        return false;
    }

    /**
     * Reads the attachment directly, so it reflects the last data written by tick.
     */
    public static boolean isBleeding(ServerPlayer player) {
        return InjuryAttachments.INJURIES.get(player).has(InjuryType.BLEEDING);
    }

    /**
     * Discards the fire and cold streaks. The next tick recreates them at zero.
     */
    public static void clear(ServerPlayer player) {
        STATES.remove(player.getUUID());
    }
}
