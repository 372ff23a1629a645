/*
 * Runs a channelled revive: each main-hand interaction on a downed player picks a method from the
 * healer's held items, then either starts a session or adds the game ticks since the last
 * interaction to it. Sessions live in a static map keyed by healer UUID, with at most one per
 * healer. When progress reaches the required ticks, the session is dropped and complete consumes
 * the items and calls DownedHandler.revive. interrupt and forget let other code discard sessions
 * by healer or by target.
 */
package com.garterix.downed;

import com.garterix.core.compat.McCompat;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.injury.BodyPart;
import com.garterix.injury.Injury;
import com.garterix.injury.InjuryAttachments;
import com.garterix.injury.InjuryData;
import com.garterix.injury.InjuryType;
import com.garterix.injury.treat.Treatment;
import com.garterix.injury.treat.TreatmentItem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToDoubleFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Channelled revive of a downed player. The healer keeps interacting with the
 * target; first aid revives with 2 health, a bandage, a treated bandage or a
 * suture with 4. Moving away from the starting spot interrupts the revive.
 * The healer skill and {@link #DURATION_MULTIPLIER} scale the duration.
 */
public final class ReviveHandler {
    /** Maximum gap between two interactions before progress restarts. */
    private static final int GAP_TICKS = 6;

    /**
     * Public and replaceable; its value for the healer multiplies the method's base seconds before
     * conversion to ticks, so with the default of 1.0 a suture stays at 8 seconds.
     */
    public static ToDoubleFunction<ServerPlayer> DURATION_MULTIPLIER = e -> 1.0;

    /**
     * The health value is what complete passes to DownedHandler.revive.
     */
    public enum Method {
        FIRST_AID(2f),
        BANDAGE(4f),
        TREATED_BANDAGE(4f),
        SUTURE(4f);

        final float health;

        Method(float health) {
            this.health = health;
        }

        /**
         * First aid reads the config on every call, so a config change affects sessions started
         * afterwards; the item methods use fixed durations.
         */
        double baseSeconds() {
            return switch (this) {
            case FIRST_AID -> DownedConfig.REVIVE_SECONDS.getDouble();
            case BANDAGE, TREATED_BANDAGE -> 5.0;
            case SUTURE -> 8.0;
            };
        }
    }

    /**
     * required is fixed when the session starts; progress counts game ticks accumulated since
     * then, and lastTick is the time of the previous interaction.
     */
    private static final class Session {
        final UUID target;
        final Method method;
        final Vec3 start;
        final int required;
        int progress;
        long lastTick;

        Session(UUID target, Method method, Vec3 start, int required, long now) {
            this.target = target;
            this.method = method;
            this.start = start;
            this.required = required;
            this.lastTick = now;
        }
    }

    /** Current sessions keyed by healer UUID. */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private ReviveHandler() {
    }

    public static InteractionResult onInteract(ServerPlayer healer, ServerPlayer target, InteractionHand hand) {
        // Off-hand interactions return CONSUME without touching any session, so only main-hand
        // calls advance progress.
        if (hand != InteractionHand.MAIN_HAND)
            return InteractionResult.CONSUME;
        // When the team rule is on, a healer without a team is refused even if isAlliedTo would
        // accept the target.
        if (DownedConfig.REVIVE_REQUIRES_SAME_TEAM.isTrue()
                && (healer.getTeam() == null || !healer.isAlliedTo(target))) {
            healer.sendOverlayMessage(Component.translatable("message.brutally_realistic.downed.revive_team"));
            return InteractionResult.FAIL;
        }
        // A null method means methodFor has already shown the healer why the held items cannot be
        // used.
        Method method = methodFor(healer, target);
        if (method == null)
            return InteractionResult.FAIL;
        long now = healer.level().getGameTime();
        Session session = SESSIONS.get(healer.getUUID());
        // Any of these restarts from zero: no session, another target, another method (for example
        // switching from an empty hand to a bandage), or a gap above GAP_TICKS; a last tick of 100
        // and a current tick of 107 gives a gap of 7, so progress resets.
        if (session == null || !session.target.equals(target.getUUID()) || session.method != method
                || now - session.lastTick > GAP_TICKS) {
            session = new Session(target.getUUID(), method, healer.position(),
                    DownedMath.reviveTicks(method.baseSeconds() * DURATION_MULTIPLIER.applyAsDouble(healer),
                            Skills.level(healer, SkillType.HEALER)),
                    now);
            SESSIONS.put(healer.getUUID(), session);
        } else {
            // A squared distance above 1.0 means the healer moved more than one block from where
            // the session began; this is only checked on continuing interactions.
            if (healer.position().distanceToSqr(session.start) > 1.0) {
                SESSIONS.remove(healer.getUUID());
                healer.sendOverlayMessage(Component.translatable("message.brutally_realistic.downed.revive_interrupted"));
                return InteractionResult.FAIL;
            }
            // Elapsed ticks are added in full, so interactions at ticks 100, 104 and 108 give
            // progress 4 and then 8.
            session.progress += (int) (now - session.lastTick);
            session.lastTick = now;
        }
        // Called on every accepted interaction, including the one that starts a session and the
        // one that completes it.
        DownedHandler.stabilize(target);
        // A new session starts with progress 0, so it can only complete on its first interaction
        // if required is 0 or less.
        if (session.progress >= session.required) {
            SESSIONS.remove(healer.getUUID());
            complete(healer, target, method);
        } else {
            healer.sendOverlayMessage(
                    Component.translatable("message.brutally_realistic.downed.revive_progress",
                            target.getDisplayName(), bar(session.progress, session.required)));
        }
        return InteractionResult.CONSUME;
    }

    @Nullable
    private static Method methodFor(ServerPlayer healer, ServerPlayer target) {
        // Called on every interaction, so the items complete consumes are the same ones that chose
        // the method in that call.
        ItemStack main = healer.getMainHandItem();
        if (main.isEmpty())
            return Method.FIRST_AID;
        if (!(main.getItem() instanceof TreatmentItem item)) {
            healer.sendOverlayMessage(Component.translatable("message.brutally_realistic.downed.revive_hands"));
            return null;
        }
        // Poultice or disinfectant need a bandage in the off hand; a suture is only accepted when
        // some body part bleeds at level 3 or higher.
        return switch (item.treatment()) {
        case BANDAGE -> Method.BANDAGE;
        case POULTICE, DISINFECTANT -> {
            ItemStack off = healer.getOffhandItem();
            if (off.getItem() instanceof TreatmentItem bandage
                    && bandage.treatment() == Treatment.BANDAGE) {
                yield Method.TREATED_BANDAGE;
            }
            healer.sendOverlayMessage(Component.translatable("message.brutally_realistic.downed.revive_needs_bandage"));
            yield null;
        }
        case SUTURE -> {
            if (maxBleeding(target) < 3) {
                healer.sendOverlayMessage(Component.translatable("message.brutally_realistic.downed.suture_useless"));
                yield null;
            }
            yield Method.SUTURE;
        }
        default -> {
            healer.sendOverlayMessage(Component.translatable("message.brutally_realistic.downed.revive_hands"));
            yield null;
        }
        };
    }

    /**
     * Returns the highest BLEEDING level over all body parts, or 0 when none bleeds.
     */
    private static int maxBleeding(ServerPlayer target) {
        InjuryData data = InjuryAttachments.INJURIES.get(target);
        int max = 0;
        for (BodyPart part : BodyPart.VALUES) {
            Injury wound = data.get(part).get(InjuryType.BLEEDING);
            if (wound != null) {
                max = Math.max(max, wound.level());
            }
        }
        return max;
    }

    /**
     * Each branch uses up what the method needs before calling DownedHandler.revive with the
     * method's health.
     */
    private static void complete(ServerPlayer healer, ServerPlayer target, Method method) {
        switch (method) {
        case FIRST_AID -> DownedHandler.revive(target, healer, method.health, false, false);
        case BANDAGE -> {
            healer.getMainHandItem().shrink(1);
            DownedHandler.revive(target, healer, method.health, true, false);
        }
        case TREATED_BANDAGE -> {
            ItemStack bandage = healer.getMainHandItem();
            // Checked before shrinking, since a stack shrunk to zero counts as empty and no longer
            // reports its item.
            boolean disinfectant = bandage.getItem() instanceof TreatmentItem item
                    && item.treatment() == Treatment.DISINFECTANT;
            bandage.shrink(1);
            if (disinfectant) {
                ItemStack bottle = new ItemStack(Items.GLASS_BOTTLE);
                // The empty bottle goes to the inventory, or is dropped at the healer when the
                // inventory is full.
                if (!healer.getInventory().add(bottle)) {
                    McCompat.drop(healer, bottle, false);
                }
            }
            healer.getOffhandItem().shrink(1);
            DownedHandler.revive(target, healer, method.health, true, true);
        }
        case SUTURE -> {
            // The suture loses one point of durability instead of being consumed.
            healer.getMainHandItem().hurtAndBreak(1, healer, EquipmentSlot.MAINHAND);
            DownedHandler.capBleeding(target, 1);
            DownedHandler.revive(target, healer, method.health, true, false);
        }
        }
    }

    /**
     * The next interaction by this healer starts a new session from zero.
     */
    public static void interrupt(ServerPlayer healer) {
        SESSIONS.remove(healer.getUUID());
    }

    /** Removes all sessions targeting the given player. */
    public static void forget(ServerPlayer target) {
        // Several healers can be working on the same target, so every matching entry is removed.
        SESSIONS.values().removeIf(s -> s.target.equals(target.getUUID()));
    }

    /**
     * Builds ten cells and a percentage; Math.max guards against a zero requirement. Progress 7 of
     * 20 gives 10 × 7 / 20 = 3.5, rounded to 4 filled cells, and 35 %.
     */
    private static String bar(int progress, int required) {
        int filled = Math.round(10f * progress / Math.max(1, required));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++)
            sb.append(i < filled ? '▮' : '▯');
        sb.append(' ').append(Math.min(100, Math.round(100f * progress / Math.max(1, required)))).append(" %");
        return sb.toString();
    }
}
