/*
 * Keeps a player in a downed state at the moment a hit would kill them, and moves them on to
 * revival or real death. Lethal damage reaches onIncomingDamage, which rebuilds the hit's final
 * damage and then either lets it through or calls down(). down() sets a bleed-out timer and a
 * forced crawl pose. tick() counts the timer down each server tick and calls realDeath() when it
 * runs out, unless revive() clears the state first. Runtime counters live in the in-memory STATES
 * map, while DownedAttachments holds the persisted copy; onLeave, onJoin and onClone move values
 * between the two.
 */
package com.garterix.downed;

import com.garterix.body.BodyAttachments;
import com.garterix.body.BodyData;
import com.garterix.body.effect.BodyEffects;
import com.garterix.core.BR;
import com.garterix.core.compat.McCompat;
import com.garterix.core.data.BRDamageTypes;
import com.garterix.core.data.BRTags;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.core.tier.Tier;
import com.garterix.core.tier.TierTracker;
import com.garterix.injury.BodyPart;
import com.garterix.injury.Injury;
import com.garterix.injury.InjuryAttachments;
import com.garterix.injury.InjuryData;
import com.garterix.injury.InjuryType;
import com.garterix.injury.PartState;
import com.garterix.injury.treat.Treatment;
import com.garterix.injury.treat.TreatmentItem;
import com.garterix.platform.PlatformServices;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The downed-state driver: entry from incoming damage when the player would die, per-tick crawl
 * clamping and bleed-out countdown, the hand-off to real death, the revive, and join/leave syncing.
 */
public final class DownedHandler {

    /**
     * Fixed modifier ids, so addOrUpdateTransientModifier replaces an earlier modifier on each
     * re-application instead of stacking another one.
     */
    private static final Identifier SPEED_ID = BR.id("downed_speed");
    private static final Identifier JUMP_ID = BR.id("downed_jump");
    /**
     * Ticks between cries: 300 ticks is 15 seconds at 20 ticks per second.
     */
    private static final int CRY_COOLDOWN = 300;
    /**
     * Ticks for which one stabilize() call freezes the countdown; a caller must keep calling it to
     * hold the freeze.
     */
    private static final int STABILIZE_GRACE = 6;

    /** Per-player runtime state, kept in memory only and dropped on leave/clone. */
    static final class Transient {

        /**
         * Remaining bleed-out ticks; it can go below zero before the death check in tick() or
         * onIncomingDamage runs.
         */
        int ticks;
        /**
         * Bleed-out ticks at the time of downing, passed with ticks to
         * DownedMath.heartbeatIntervalTicks.
         */
        int initial;
        /**
         * Re-down cooldown in ticks, started by revive() and counted down by tick() while the
         * player is alive.
         */
        int cooldown;
        /**
         * Game time up to which the countdown is frozen; Long.MIN_VALUE means no freeze.
         */
        long stabilizedUntil = Long.MIN_VALUE;
        long nextHeartbeat;
        /**
         * Long.MIN_VALUE marks "never cried"; cry() tests for it before subtracting, because now -
         * Long.MIN_VALUE would overflow.
         */
        long lastCry = Long.MIN_VALUE;
        /**
         * Consecutive downed ticks spent solo, compared against the solo auto-revive delay.
         */
        int soloTicks;

        double dragDistance;
        /**
         * Set by realDeath() and never cleared on this object, so both re-entry and
         * onIncomingDamage's interception stop until the entry is removed on clone or leave.
         */
        boolean dying;

        @Nullable UUID dragger;
        @Nullable UUID carrier;
        @Nullable UUID dragging;
        @Nullable UUID carrying;
        long carryStart;

        final Map<UUID, Long> hostileSince = new HashMap<>();
    }

    /**
     * Entries are created lazily by state() and removed only in onClone and onLeave.
     */
    private static final Map<UUID, Transient> STATES = new HashMap<>();

    private DownedHandler() {
    }

    static Transient state(Player player) {
        return STATES.computeIfAbsent(player.getUUID(), id -> new Transient());
    }

    // ---- queries ----

    public static boolean isDowned(Player player) {
        // The config check comes first, so turning the feature off makes every player read as not
        // downed, whatever the attachment holds.
        return DownedConfig.ENABLED.isTrue() && DownedAttachments.DOWNED.get(player).downed();
    }

    public static float carriedEntityMass(ServerPlayer player) {
        // Reports a fixed 70 while this player carries someone and 0 otherwise.
        return state(player).carrying != null ? 70f : 0f;
    }

    public static int remainingTicks(ServerPlayer player) {
        return state(player).ticks;
    }

    // ---- incoming damage ----

    /**
     * Intercepts incoming damage. Returns {@code true} to cancel the hit (it just downed the player,
     * or they are already downed and the hit only drains bleed-out time).
     */
    public static boolean onIncomingDamage(ServerPlayer player, DamageSource source, float amount) {
        if (!DownedConfig.ENABLED.isTrue() || player.isCreative() || player.isSpectator()) {
            return false;
        }
        Transient state = state(player);
        if (state.dying) {
            return false;
        }

        DownedData data = DownedAttachments.DOWNED.get(player);
        if (data.downed()) {
            // Already downed: hits drain bleed-out time instead of health, at most once per
            // invulnerability window unless the source bypasses the cooldown.
            if (isInstantKill(player, source, amount)) {
                return false; // let it through so the player actually dies
            }
            // A hit lands during the first 10 ticks after the window is set to 20 is swallowed
            // without draining time, unless its type bypasses the cooldown.
            if (McCompat.invulnerableTime(player) > 10 && !source.is(DamageTypeTags.BYPASSES_COOLDOWN)) {
                return true;
            }
            // Resets the window so that this drained hit opens a new 10-tick guard against
            // follow-up hits.
            McCompat.setInvulnerableTime(player, 20);
            state.ticks -= DownedMath.damageTicks(amount);
            if (state.ticks <= 0) {
                realDeath(player, data.cause().isEmpty() ? DownedHandler.CAUSE_SUCCUMBED : data.cause());
            }
            return true;
        }

        // Alive: would this hit kill us?
        if (player.getHealth() - effectiveDamage(player, source, amount) > 0) {
            return false;
        }
        // Instant kills and a held death-protection item both let vanilla handle the hit; the item
        // can then save the player normally.
        if (isInstantKill(player, source, amount) || hasDeathProtection(player)) {
            return false;
        }
        if (state.cooldown > 0 && DownedConfig.DEATH_ON_REDOWN.isTrue()) {
            return false; // fresh off a revive — no chance for another down
        }
        if (DownedConfig.SOLO_MODE.get() == DownedConfig.SoloMode.INSTANT_DEATH && SoloMode.isSolo(player)) {
            return false; // solo instant-death mode: die normally
        }
        // Downing cancels the hit, so the lethal damage is never applied.
        down(player, causeOf(source));
        return true;
    }

    /** Replicates the server's damage pipeline (blocking → helmet → armour → resistance → enchants → absorption). */
    private static float effectiveDamage(ServerPlayer player, DamageSource source, float amount) {
        float f = Math.max(0.0f, amount);
        ItemStack blocking = player.getItemBlockingWith();
        BlocksAttacks blocks = blocking != null
            ? blocking.get(DataComponents.BLOCKS_ATTACKS) : null;
        if (blocks != null && !(source.getDirectEntity() instanceof AbstractArrow arrow
            && arrow.getPierceLevel() > 0)
            && !blocks.bypassedBy().map(t -> t.contains(source.typeHolder())).orElse(false)) {
            // The angle d runs from 0 (attacker straight ahead) to pi, measured on the horizontal
            // plane between head yaw and the direction to the source.
            double d = Math.PI; // no source position: treat the hit as coming from directly behind
            Vec3 pos = source.getSourcePosition();
            if (pos != null) {
                double yaw = Math.toRadians(player.getYHeadRot());
                // Builds the horizontal look vector from head yaw: yaw 0 gives (0, 0, 1), and yaw
                // 90 degrees gives (-1, 0, 0).
                Vec3 look = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
                Vec3 toAttacker = pos.subtract(player.position());
                d = Math.acos(new Vec3(toAttacker.x, 0.0D, toAttacker.z).normalize().dot(look));
            }
            f -= blocks.resolveBlockedDamage(source, f, d);
        }
        // A worn helmet cuts damage-helmet hits by a quarter, so 8 becomes 6.
        if (source.is(DamageTypeTags.DAMAGES_HELMET) && !player.getItemBySlot(EquipmentSlot.HEAD).isEmpty()) {
            f *= 0.75f;
        }
        if (!source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            f = CombatRules.getDamageAfterAbsorb(player, f, source, player.getArmorValue(),
                (float) player.getAttributeValue(Attributes.ARMOR_TOUGHNESS));
        }
        if (!source.is(DamageTypeTags.BYPASSES_EFFECTS)) {
            MobEffectInstance resistance = player.getEffect(MobEffects.RESISTANCE);
            if (resistance != null && !source.is(DamageTypeTags.BYPASSES_RESISTANCE)) {
                // Each resistance level removes 20 percent: amplifier 0 gives 8 * 20 / 25 = 6.4.
                // Amplifier 4 or higher gives zero or less, which the max clamps to 0.
                f = Math.max(f * (25 - (resistance.getAmplifier() + 1) * 5) / 25.0f, 0.0f);
            }
            if (f > 0.0f && !source.is(DamageTypeTags.BYPASSES_ENCHANTMENTS)) {
                float prot = EnchantmentHelper.getDamageProtection(player.level(), player, source);
                if (prot > 0.0f) {
                    f = CombatRules.getDamageAfterMagicAbsorb(f, prot);
                }
            }
        }
        // Absorption hearts soak up the rest, so 6 damage against 4 absorption leaves 2 to test
        // against health.
        return Math.max(0.0f, f - player.getAbsorptionAmount());
    }

    private static boolean isInstantKill(ServerPlayer player, DamageSource source, float amount) {
        // Any one of the checks below is enough to bypass downing entirely.
        if (source.is(BRTags.DamageTypes.INSTANT_KILL) || source.is(DamageTypes.CRAMMING)) {
            return true;
        }
        // Damage types without a registry key give an empty id, and the isEmpty guard skips the
        // config lookup for them.
        String id = source.typeHolder().unwrapKey().map(key -> key.identifier().toString()).orElse("");
        if (!id.isEmpty() && DownedConfig.INSTANT_KILL_DAMAGE_TYPES.get().contains(id)) {
            return true;
        }
        if (source.is(DamageTypes.LAVA) && player.isInLava()) {
            return true;
        }
        // Explosions of 20 or more and falls of 37 or more (37 + 3 = 40) count as unsurvivable.
        if (source.is(DamageTypeTags.IS_EXPLOSION) && amount >= 20.0f) {
            return true;
        }
        if (source.is(DamageTypeTags.IS_FALL) && amount + 3.0f >= 40.0f) {
            return true;
        }
        // Starvation kills outright only when thirst has also reached zero.
        return source.is(DamageTypes.STARVE) && BodyAttachments.BODY.get(player).thirst() <= 0f;
    }

    private static boolean hasDeathProtection(ServerPlayer player) {
        return player.getMainHandItem().has(DataComponents.DEATH_PROTECTION)
            || player.getOffhandItem().has(DataComponents.DEATH_PROTECTION);
    }

    /**
     * Maps the damage type to one of the CAUSE_ strings that deathSource() later turns back into a
     * death damage type; anything unmatched becomes CAUSE_SUCCUMBED.
     */
    private static String causeOf(DamageSource source) {
        if (source.is(BRDamageTypes.BLEEDING)) {
            return CAUSE_BLED_OUT;
        }
        if (source.is(BRDamageTypes.HYPOTHERMIA) || source.is(DamageTypeTags.IS_FREEZING)) {
            return CAUSE_FROZE;
        }
        if (source.is(BRDamageTypes.DEHYDRATION)) {
            return CAUSE_DEHYDRATED;
        }
        return CAUSE_SUCCUMBED;
    }

    /** Forces a downed transition regardless of health; dies instead while still on the re-down cooldown. */
    public static void collapse(ServerPlayer player, String cause) {
        if (!DownedConfig.ENABLED.isTrue() || player.isCreative() || player.isSpectator() || isDowned(player)) {
            return;
        }
        if (DownedConfig.SOLO_MODE.get() == DownedConfig.SoloMode.INSTANT_DEATH && SoloMode.isSolo(player)) {
            return;
        }
        // Unlike onIncomingDamage, which falls through to vanilla damage here, a forced collapse
        // during the cooldown kills directly with the given cause.
        if (state(player).cooldown > 0 && DownedConfig.DEATH_ON_REDOWN.isTrue()) {
            realDeath(player, cause);
            return;
        }
        down(player, cause);
    }

    // ---- down / tick / death / rescue ----

    public static void down(ServerPlayer player, String cause) {
        ServerLevel level = player.level();
        long now = level.getGameTime();
        DownedData data = DownedAttachments.DOWNED.get(player);
        BodyData body = BodyAttachments.BODY.get(player);
        Tier core = TierTracker.current(player, "core_temperature");
        // Hypothermia adds penalties only when core temperature is below 36.5 and the
        // core_temperature tier is DANGER or CRITICAL.
        boolean hypothermia = body.coreTemperature() < 36.5f;
        Tier thirst = TierTracker.current(player, "thirst");
        boolean repeat = DownedMath.isRepeat(data.lastDownTime(), now, DownedConfig.REPEAT_WINDOW_MINUTES.getInt());

        int initial = DownedMath.initialTicks(DownedConfig.BASE_SECONDS.getInt(), bleedingLevel(player),
            DownedConfig.BLEEDING_PENALTY_SECONDS.getInt(), hypothermia && core == Tier.DANGER,
            hypothermia && core == Tier.CRITICAL, thirst == Tier.CRITICAL, repeat,
            DownedConfig.REPEAT_MULTIPLIER.getDouble(), DownedConfig.MIN_SECONDS.getInt(),
            DownedConfig.MAX_SECONDS.getInt());

        // Resets every per-down counter, so nothing from an earlier down carries over into this
        // one.
        Transient state = state(player);
        state.ticks = initial;
        state.initial = initial;
        state.cooldown = 0;
        state.soloTicks = 0;
        state.dragDistance = 0;
        state.stabilizedUntil = Long.MIN_VALUE;
        // Setting nextHeartbeat to now makes the first downed tick play a heartbeat at once.
        state.nextHeartbeat = now;

        DownedAttachments.DOWNED.set(player, data.withDowned(true, initial, initial, cause)
            .withDownCount(data.downCount() + 1, now).withCooldown(0));

        // Health is pinned at 1 for the whole downed state; tick() clamps it back if healing
        // raises it.
        player.setHealth(1.0f);
        McCompat.setInvulnerableTime(player, 20);
        player.setSprinting(false);
        player.stopUsingItem();
        if (player.isPassenger()) {
            player.stopRiding();
        }
        if (player.isSleeping()) {
            player.stopSleeping();
        }
        PlatformServices.PLATFORM.setForcedPose(player, Pose.SWIMMING);
        applyModifiers(player, true);
        BodyEffects.applyBoolean(player, DownedEffects.DOWNED, true, 0);
        TierTracker.update(player, STAT_DOWNED, Tier.DANGER);
        level.playSound(null, player.blockPosition(), DownedSounds.FALL.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
        player.sendOverlayMessage(Component.translatable("message.brutally_realistic.downed.down"));
        for (ServerPlayer other : level.players()) {
            // Announces the down only to players in the same level within 64 blocks (squared
            // distance 4096).
            if (other != player && other.distanceToSqr(player) <= 64 * 64) {
                other.sendSystemMessage(Component.translatable("message.brutally_realistic.downed.announce",
                    player.getDisplayName()));
            }
        }
        DownedTriggers.FIRST_DOWN.get().trigger(player);
    }

    /**
     * Returns the highest bleeding level across all body parts, or 0 when nothing bleeds.
     */
    private static int bleedingLevel(ServerPlayer player) {
        InjuryData data = InjuryAttachments.INJURIES.get(player);
        int max = 0;
        for (BodyPart part : BodyPart.VALUES) {
            Injury bleeding = data.get(part).get(InjuryType.BLEEDING);
            if (bleeding != null) {
                max = Math.max(max, bleeding.level());
            }
        }
        return max;
    }

    public static void tick(ServerPlayer player) {
        if (!DownedConfig.ENABLED.isTrue()) {
            return;
        }
        Transient state = state(player);
        DownedData data = DownedAttachments.DOWNED.get(player);
        ServerLevel level = player.level();
        long now = level.getGameTime();

        // A player who switches to creative or spectator while downed is brought out without
        // dying, and the cooldown is cleared as well.
        if (data.downed() && (player.isCreative() || player.isSpectator())) {
            endDowned(player, "");
            state.cooldown = 0;
            DownedAttachments.DOWNED.set(player, DownedAttachments.DOWNED.get(player).withCooldown(0));
            TierTracker.update(player, STAT_DOWNED, Tier.OK);
            return;
        }

        if (!data.downed()) {
            // Alive: tick down the re-down cooldown and advance the transport system.
            if (state.cooldown > 0) {
                state.cooldown--;
                // The cooldown is persisted once per second: from 600 the writes happen at 580,
                // 560 and so on. Because 0 % 20 is 0, the final zero is always written.
                if (state.cooldown % 20 == 0) {
                    DownedAttachments.DOWNED.set(player, data.withCooldown(state.cooldown));
                }
                if (state.cooldown == 0) {
                    TierTracker.update(player, STAT_DOWNED, Tier.OK);
                }
            }
            DownedTransport.tickTransporter(player, state);
            return;
        }

        if (player.getHealth() > 1.0f) {
            player.setHealth(1.0f);
        }
        if (player.isSleeping()) {
            player.stopSleeping();
        }
        if (player.getPose() != Pose.SWIMMING) {
            PlatformServices.PLATFORM.setForcedPose(player, Pose.SWIMMING);
        }

        // While frozen the countdown holds; every other per-tick step below still runs.
        boolean frozen = state.stabilizedUntil >= now;
        if (!frozen) {
            state.ticks--;
        }

        if (DownedConfig.SOLO_MODE.get() == DownedConfig.SoloMode.AUTO_REVIVE && SoloMode.isSolo(player)) {
            // The solo counter resets whenever the player is not solo, so only an unbroken solo
            // stretch triggers the auto-revive, for example 30 seconds, which is 600 ticks.
            if (++state.soloTicks >= DownedConfig.SOLO_AUTO_REVIVE_SECONDS.getInt() * 20) {
                SoloMode.autoRevive(player);
                return;
            }
        } else {
            state.soloTicks = 0;
        }

        if (now >= state.nextHeartbeat) {
            level.playSound(null, player.blockPosition(), DownedSounds.HEARTBEAT.get(), SoundSource.PLAYERS,
                0.4f, state.ticks <= 600 ? 1.2f : 1.0f);
            state.nextHeartbeat = now + DownedMath.heartbeatIntervalTicks(state.ticks, state.initial);
        }

        DownedTransport.tickDownedPlayer(player, state);
        DownedTransport.tickTransporter(player, state);
        DownedMobs.tick(player, state, now);

        // The sync runs on game time, not a per-player counter, so every downed player syncs on
        // the same ticks every half second. The stored ticks are clamped at zero.
        if (now % 10L == 0L) {
            DownedAttachments.DOWNED.set(player, data.withTicks(Math.max(0, state.ticks)));
            TierTracker.update(player, STAT_DOWNED, DownedMath.tier(true, state.ticks, 0));
            BodyEffects.applyBoolean(player, DownedEffects.DOWNED, true, state.ticks <= 600 ? 1 : 0);
        }

        // The death check comes last, so a transport or mob step that changed ticks on this tick
        // is counted.
        if (state.ticks <= 0) {
            realDeath(player, data.cause().isEmpty() ? CAUSE_SUCCUMBED : data.cause());
        }
    }

    public static void stabilize(ServerPlayer target) {
        // The freeze covers game times now through now + 6 inclusive; see tick().
        state(target).stabilizedUntil = target.level().getGameTime() + STABILIZE_GRACE;
    }

    public static void addTime(ServerPlayer target, int ticks) {
        Transient state = state(target);
        // Added time is capped at MAX_SECONDS: with a 120-second cap, 2300 remaining ticks plus
        // 900 gives 2400. The method does not check that the target is downed.
        state.ticks = Math.min(state.ticks + ticks, DownedConfig.MAX_SECONDS.getInt() * 20);
        DownedAttachments.DOWNED.set(target, DownedAttachments.DOWNED.get(target).withTicks(state.ticks));
    }

    public static void onSelfBandage(ServerPlayer target) {
        if (!isDowned(target)) {
            return;
        }
        // A self-bandage adds 900 ticks (45 seconds) and removes bleeds of level 2 or lower.
        addTime(target, 900);
        stopBleeding(target, 2);
        target.sendOverlayMessage(Component.translatable("message.brutally_realistic.downed.bandage_time"));
    }

    public static void cry(ServerPlayer player) {
        if (!isDowned(player)) {
            return;
        }
        Transient state = state(player);
        ServerLevel level = player.level();
        long now = level.getGameTime();
        if (state.lastCry != Long.MIN_VALUE && now - state.lastCry < CRY_COOLDOWN) {
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.downed.cry_cooldown"));
            return;
        }
        state.lastCry = now;
        level.playSound(null, player.blockPosition(), DownedSounds.CRY.get(), SoundSource.PLAYERS, 3.0f, 1.0f);
        for (ServerPlayer other : level.players()) {
            // Cries reach players in the same level within 48 blocks, and each message carries
            // that listener's distance rounded to whole blocks.
            if (other != player && other.distanceToSqr(player) <= 48 * 48) {
                other.sendSystemMessage(Component.translatable("message.brutally_realistic.downed.cry",
                    player.getDisplayName(), Math.round(Math.sqrt(other.distanceToSqr(player)))));
            }
        }
        player.sendOverlayMessage(Component.translatable("message.brutally_realistic.downed.cried"));
    }

    public static void giveUp(ServerPlayer player) {
        if (isDowned(player)) {
            realDeath(player, CAUSE_GAVE_UP);
        }
    }

    /** Whether {@code stack} may be used while downed. */
    public static boolean allowedWhileDowned(ItemStack stack) {
        // Only bandage, tourniquet and willow-bark treatment items pass; every other stack returns
        // false.
        return stack.getItem() instanceof TreatmentItem item && (item.treatment() == Treatment.BANDAGE
            || item.treatment() == Treatment.TOURNIQUET || item.treatment() == Treatment.WILLOW_BARK);
    }

    // ---- revive / death / state clearing ----

    /**
     * Brings the player back: clears the downed state, starts the re-down cooldown and credits the healer.
     */
    public static void revive(ServerPlayer target, @Nullable ServerPlayer healer, float health,
                               boolean clearBleeding, boolean disinfect) {
        DownedData data = DownedAttachments.DOWNED.get(target);
        if (!data.downed()) {
            return;
        }
        Transient state = state(target);
        // The close-call result and drag distance are read before release and the ticks reset,
        // because both read the state that those steps change.
        boolean closeCall = DownedMath.isCloseCall(state.ticks);
        double dragged = state.dragDistance;

        DownedTransport.release(target);
        state.cooldown = DownedConfig.REVIVE_COOLDOWN_SECONDS.getInt() * 20;
        state.ticks = 0;
        // Persists the cooldown together with the cleared downed flag, so a relog during the
        // cooldown restores it through onJoin.
        DownedAttachments.DOWNED.set(target, data.withDowned(false, 0, 0, "").withCooldown(state.cooldown));

        PlatformServices.PLATFORM.setForcedPose(target, null);
        applyModifiers(target, false);
        // Health is never below 1, even when a caller passes 0 or a negative value.
        target.setHealth(Math.max(1.0f, health));
        McCompat.setInvulnerableTime(target, 20);
        target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 600, 0, false, true, true));
        BodyData.Mutable body = BodyAttachments.BODY.get(target).mutable();
        // Adds 20 fatigue, capped at 100, so 90 becomes 100.
        body.fatigue = Math.min(100f, body.fatigue + 20f);
        BodyAttachments.BODY.set(target, body.build());
        if (clearBleeding) {
            stopBleeding(target, 2);
        }
        if (disinfect) {
            disinfect(target);
        }

        BodyEffects.applyBoolean(target, DownedEffects.DOWNED, false, 0);
        // Shows DISCOMFORT while a cooldown runs; if the configured cooldown is 0, the tier
        // returns straight to OK.
        TierTracker.update(target, STAT_DOWNED,
            state.cooldown > 0 ? Tier.DISCOMFORT : Tier.OK);
        target.level().playSound(null, target.blockPosition(), DownedSounds.REVIVE.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
        target.sendOverlayMessage(Component.translatable("message.brutally_realistic.downed.revived"));

        DownedTriggers.REVIVED.get().trigger(target);
        if (closeCall) {
            DownedTriggers.CLOSE_CALL.get().trigger(target);
        }
        // Self-revives credit no one; a rescuer also earns the drag trigger once the target has
        // been moved 10 or more blocks.
        if (healer != null && healer != target) {
            DownedTriggers.RESCUER.get().trigger(healer);
            if (dragged >= 10.0) {
                DownedTriggers.DRAGGED_TO_SAFETY.get().trigger(healer);
            }
            Skills.addXp(healer, SkillType.HEALER, 20);
            healer.sendOverlayMessage(Component.translatable("message.brutally_realistic.downed.revived_other",
                target.getDisplayName()));
        }
    }

    /** Kills the player for real with their cause's death message. */
    public static void realDeath(ServerPlayer player, String cause) {
        Transient state = state(player);
        if (state.dying) {
            return;
        }
        // The flag is set before hurtServer, so the call re-enters onIncomingDamage, sees dying,
        // and lets the hit through instead of downing the player again.
        state.dying = true;
        // The downed state is cleared before the lethal hit, so the alive branch would not
        // intercept it either.
        endDowned(player, cause);
        if (CAUSE_BLED_OUT.equals(cause) || CAUSE_SUCCUMBED.equals(cause)) {
            DownedTriggers.BLED_OUT.get().trigger(player);
        }
        ServerLevel level = player.level();
        DamageSource source = deathSource(level, cause);
        player.hurtServer(level, source, Float.MAX_VALUE);
        // If the max-value hit did not kill, for example because another handler cancelled it,
        // death is forced directly with the same source.
        if (!player.isDeadOrDying() && player.isAlive()) {
            player.setHealth(0.0f);
            player.die(source);
        }
    }

    /** Clears downed state and releases transport pairs. */
    static void endDowned(ServerPlayer player, String cause) {
        // Transport pairs are released first, so no dragger or carrier keeps a link to a player
        // who is no longer downed.
        DownedTransport.release(player);
        state(player).ticks = 0;
        // The cause is stored even though downed is false; callers from tick() pass an empty
        // cause.
        DownedAttachments.DOWNED.set(player, DownedAttachments.DOWNED.get(player).withDowned(false, 0, 0, cause));
        PlatformServices.PLATFORM.setForcedPose(player, null);
        applyModifiers(player, false);
        BodyEffects.applyBoolean(player, DownedEffects.DOWNED, false, 0);
    }

    static DamageSource deathSource(ServerLevel level, String cause) {
        // Switch labels need the CAUSE_ strings to be compile-time constants; any string that
        // matches none of them, including the empty string, maps to SUCCUMBED.
        return switch (cause) {
            case CAUSE_BLED_OUT -> BRDamageTypes.source(level, BRDamageTypes.BLED_OUT);
            case CAUSE_FROZE -> BRDamageTypes.source(level, BRDamageTypes.FROZE);
            case CAUSE_DEHYDRATED -> BRDamageTypes.source(level, BRDamageTypes.DEHYDRATED_DEATH);
            case CAUSE_GAVE_UP -> BRDamageTypes.source(level, BRDamageTypes.GAVE_UP);
            default -> BRDamageTypes.source(level, BRDamageTypes.SUCCUMBED);
        };
    }

    // ---- injury interplay ----

    public static void stopBleeding(ServerPlayer target, int maxLevel) {
        InjuryData data = InjuryAttachments.INJURIES.get(target);
        boolean changed = false;
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = data.get(part);
            Injury bleeding = state.get(InjuryType.BLEEDING);
            if (bleeding != null && bleeding.level() <= maxLevel) {
                data = data.with(part, state.without(InjuryType.BLEEDING).withBandage(true, false));
                changed = true;
            }
        }
        if (changed) {
            InjuryAttachments.INJURIES.set(target, data);
        }
    }

    /**
     * Lowers any bleed above maxLevel to maxLevel, so level 3 with a cap of 2 becomes level 2;
     * bleeds already at or below the cap stay as they are.
     */
    public static void capBleeding(ServerPlayer target, int maxLevel) {
        InjuryData data = InjuryAttachments.INJURIES.get(target);
        boolean changed = false;
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = data.get(part);
            Injury bleeding = state.get(InjuryType.BLEEDING);
            if (bleeding != null && bleeding.level() > maxLevel) {
                data = data.with(part, state.with(bleeding.withLevel(maxLevel)));
                changed = true;
            }
        }
        if (changed) {
            InjuryAttachments.INJURIES.set(target, data);
        }
    }

    private static void disinfect(ServerPlayer target) {
        InjuryData data = InjuryAttachments.INJURIES.get(target);
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = data.get(part);
            if (!state.isHealthy()) {
                // Disinfection lasts 30 * 60 * 20 = 36000 ticks, thirty minutes, and applies only
                // to parts that are not healthy.
                data = data.with(part, state.withDisinfected(30 * 60 * 20));
            }
        }
        // Unlike the bleeding helpers, this method always writes the data back, even when no part
        // changed.
        InjuryAttachments.INJURIES.set(target, data);
    }

    // ---- lifecycle ----

    public static void onClone(ServerPlayer original, ServerPlayer created, boolean wasDeath) {
        // The old player's transient entry is dropped; the new player gets a fresh one on first
        // access.
        STATES.remove(original.getUUID());
        DownedData data = DownedAttachments.DOWNED.get(created);
        if (wasDeath) {
            // A real death ends any downed state and clears the re-down cooldown and down history.
            DownedAttachments.DOWNED.set(created, data.withDowned(false, 0, 0, "").withCooldown(0).withDownCount(0, -1));
        } else if (data.downed()) {
            Transient state = state(created);
            // A clone without death copies the persisted countdown into the fresh transient state.
            state.ticks = data.bleedOutTicks();
            state.initial = data.initialTicks();
        }
        // The forced pose is cleared even for a player who is still downed; tick() forces swimming
        // again on its next downed tick.
        PlatformServices.PLATFORM.setForcedPose(created, null);
    }

    public static void onJoin(ServerPlayer player) {
        DownedData data = DownedAttachments.DOWNED.get(player);
        Transient state = state(player);
        state.cooldown = data.reviveCooldownTicks();
        if (data.downed()) {
            // A stored zero becomes 1, and initial is never smaller than the remaining ticks.
            state.ticks = Math.max(1, data.bleedOutTicks());
            state.initial = Math.max(state.ticks, data.initialTicks());
            PlatformServices.PLATFORM.setForcedPose(player, Pose.SWIMMING);
            applyModifiers(player, true);
            BodyEffects.applyBoolean(player, DownedEffects.DOWNED, true, 0);
            TierTracker.update(player, STAT_DOWNED, DownedMath.tier(true, state.ticks, 0));
        }
    }

    public static void onLeave(ServerPlayer player) {
        // Releases transport before the transient entry is removed, so both sides of a drag or
        // carry are unlinked while the state still exists.
        DownedTransport.release(player);
        DownedData data = DownedAttachments.DOWNED.get(player);
        Transient state = STATES.remove(player.getUUID());
        if (state != null && data.downed()) {
            // Only the remaining ticks, clamped at zero, are saved; a rejoining player resumes
            // from that value through onJoin.
            DownedAttachments.DOWNED.set(player, data.withTicks(Math.max(0, state.ticks)));
        }
    }

    // ---- attribute modifiers ----

    static void applyModifiers(ServerPlayer player, boolean downed) {
        double mult = 1.0;
        double jumpMult = 1.0;
        if (downed) {
            InjuryData injuries = InjuryAttachments.INJURIES.get(player);
            int fractures = 0;
            if (injuries.has(BodyPart.LEFT_LEG, InjuryType.FRACTURE)) {
                fractures++;
            }
            if (injuries.has(BodyPart.RIGHT_LEG, InjuryType.FRACTURE)) {
                fractures++;
            }
            // Counts fractured legs (0, 1 or 2) to pick the crawl speed multiplier; jump becomes
            // 0, which removes jumping while downed.
            mult = DownedMath.crawlSpeedMultiplier(fractures);
            jumpMult = 0.0;
        }
        set(player, Attributes.MOVEMENT_SPEED, SPEED_ID, mult);
        set(player, Attributes.JUMP_STRENGTH, JUMP_ID, jumpMult);
    }

    static void set(ServerPlayer player, Holder<Attribute> attribute, Identifier id, double amount) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) {
            return;
        }
        // A multiplier of 1 (within 1e-6) removes the modifier, so calling with downed false
        // returns both attributes to normal.
        if (Math.abs(amount - 1.0) < 1.0e-6) {
            instance.removeModifier(id);
        } else {
            // ADD_MULTIPLIED_TOTAL with amount - 1 scales the final value: a multiplier of 0.5
            // becomes -0.5 and halves speed, while 0 becomes -1 and zeroes jump strength.
            instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount - 1.0,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    /**
     * Key under which TierTracker records the downed tier.
     */
    public static final String STAT_DOWNED = "downed";
    public static final String CAUSE_BLED_OUT = "bled_out";
    public static final String CAUSE_FROZE = "froze";
    public static final String CAUSE_DEHYDRATED = "dehydrated";
    public static final String CAUSE_SUCCUMBED = "succumbed";
    public static final String CAUSE_GAVE_UP = "gave_up";
}
