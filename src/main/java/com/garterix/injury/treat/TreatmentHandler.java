package com.garterix.injury.treat;

import com.garterix.core.compat.McCompat;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.downed.DownedHandler;
import com.garterix.injury.BodyPart;
import com.garterix.injury.Injury;
import com.garterix.injury.InjuryAttachments;
import com.garterix.injury.InjuryConfig;
import com.garterix.injury.InjuryData;
import com.garterix.injury.InjuryItems;
import com.garterix.injury.InjuryMath;
import com.garterix.injury.InjurySounds;
import com.garterix.injury.InjuryTriggers;
import com.garterix.injury.InjuryType;
import com.garterix.injury.PartState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * Treatment rules. The target part is always the most severe one the treatment can act on.
 */
public final class TreatmentHandler {
    /** How long a disinfectant lasts on a part, in ticks (30 minutes). */
    public static final int DISINFECTED_TICKS = 36_000;

    /** Who each healer is currently treating, while a treatment on another player is in progress. */
    private static final Map<UUID, UUID> TARGETS = new HashMap<>();

    private TreatmentHandler() {
    }

    /** The worst part this treatment can act on right now, or {@code null}. */
    public static @Nullable BodyPart findTarget(InjuryData data, Treatment treatment, int healerLevel) {
        // Starts below every tier ordinal so the first applicable part is always taken; ties keep
        // the earlier part in BodyPart.VALUES order.
        BodyPart best = null;
        int bestScore = -1;
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = data.get(part);
            if (!applies(state, treatment, healerLevel)) {
                continue;
            }
            // Severity is ranked only by tier ordinal, so reordering the tier enum changes which
            // part gets treated.
            int score = state.tier().ordinal();
            if (score > bestScore) {
                bestScore = score;
                best = part;
            }
        }
        return best;
    }

    /**
     * Whether this treatment has something to act on, so callers can refuse instead of applying a
     * no-op.
     */
    public static boolean applies(PartState state, Treatment treatment, int healerLevel) {
        // Read once up front because the bandage, suture and tourniquet rules all depend on
        // bleeding.
        Injury bleeding = state.get(InjuryType.BLEEDING);
        return switch (treatment) {
            // Re-bandaging over a dirty wrap is allowed.
            case BANDAGE -> (!state.bandaged() || state.bandageDirty())
                    && (bleeding != null || state.has(InjuryType.SPRAIN) || hasBurn(state, 2));
            case SPLINT -> state.has(InjuryType.FRACTURE) && !state.splinted();
            case DISINFECTANT ->
                    state.has(InjuryType.INFECTION) || openWound(state) && state.disinfectedTicks() <= 0;
            case POULTICE -> state.has(InjuryType.INFECTION) || hasBurn(state, 2);
            // Arterial bleeding (level 3+) needs a tourniquet first unless the healer is level 2 or higher.
            case SUTURE -> bleeding != null && bleeding.level() >= 2
                    && (bleeding.level() == 2 || state.tourniquetTicks() > 0 || healerLevel >= 2);
            // Requires exactly zero tourniquet ticks, so a part with a tourniquet already on is
            // refused rather than re-tied.
            case TOURNIQUET -> bleeding != null && bleeding.level() >= 3 && state.tourniquetTicks() == 0;
            case WILLOW_BARK -> state.has(InjuryType.CONCUSSION);
        };
    }

    private static boolean hasBurn(PartState state, int minLevel) {
        Injury burn = state.get(InjuryType.BURN);
        return burn != null && burn.level() >= minLevel;
    }

    private static boolean openWound(PartState state) {
        for (Injury injury : state.injuries()) {
            if (injury.type().openWound(injury.level())) {
                return true;
            }
        }
        return false;
    }

    public static void rememberTarget(ServerPlayer healer, ServerPlayer target) {
        TARGETS.put(healer.getUUID(), target.getUUID());
    }

    public static void forgetTarget(ServerPlayer healer) {
        TARGETS.remove(healer.getUUID());
    }

    /** The remembered target for this healer, if still within 3 blocks and in the same level. */
    public static @Nullable ServerPlayer target(ServerPlayer healer) {
        // Map is keyed by UUID, not by player object, so an entry survives the player reconnecting
        // until forgotten.
        UUID id = TARGETS.get(healer.getUUID());
        if (id == null) {
            return null;
        }
        ServerPlayer target = healer.level().getServer().getPlayerList().getPlayer(id);
        // Squared distance 9.0 is 3 blocks; a target out of range, in another level or offline
        // counts as no target, which callers treat as self-treatment.
        return target != null && target.distanceToSqr(healer) <= 9.0 && target.level() == healer.level()
                ? target
                : null;
    }

    public static int duration(ServerPlayer healer, Treatment treatment, boolean self) {
        // The self-treatment penalty is passed through; the downed doubling below stacks on top of
        // it.
        int ticks = InjuryMath.treatmentTicks(treatment.baseTicks(), Skills.level(healer, SkillType.HEALER), self,
                InjuryConfig.SELF_TREATMENT_PENALTY.getDouble());
        // Treating yourself while downed takes twice as long.
        return self && DownedHandler.isDowned(healer) ? ticks * 2 : ticks;
    }

    /**
     * Applies {@code treatment} to {@code target}'s chosen part. The item itself is consumed by the
     * caller, not here.
     */
    public static boolean apply(ServerPlayer healer, ServerPlayer target, Treatment treatment, ItemStack stack) {
        InjuryData data = InjuryAttachments.INJURIES.get(target);
        int healerLevel = Skills.level(healer, SkillType.HEALER);
        // The part is recomputed at completion rather than at start, so the target's state may
        // have changed during the use.
        BodyPart part = findTarget(data, treatment, healerLevel);
        if (part == null) {
            // A downed player can always bandage themselves, even with nothing to dress.
            if (treatment == Treatment.BANDAGE && healer == target && DownedHandler.isDowned(target)) {
                DownedHandler.onSelfBandage(target);
                return true;
            }
            healer.sendOverlayMessage(Component.translatable("message.brutally_realistic.treatment.nothing"));
            return false;
        }

        PartState state = data.get(part);
        Injury bleeding = state.get(InjuryType.BLEEDING);
        switch (treatment) {
            case BANDAGE -> {
                // A buried arrow is pulled out: the bleeding worsens by one level and the arrow is
                // handed back.
                if (bleeding != null && bleeding.arrow()) {
                    // Pulling the arrow raises the level before the light-bleed check below, so a
                    // level 1 arrow wound becomes level 2 and is not stopped by this bandage.
                    state = state.with(bleeding.withArrow(false).withLevel(bleeding.level() + 1));
                    give(target, new ItemStack(Items.ARROW));
                }
                // Re-read because the arrow step may have replaced the bleeding entry.
                Injury current = state.get(InjuryType.BLEEDING);
                if (current != null && current.level() == 1) {
                    // A bandage stops light bleeding outright.
                    state = state.without(InjuryType.BLEEDING);
                }
                // Re-bandaging hands back the old, used dressing.
                if (state.bandaged()) {
                    give(target, new ItemStack(InjuryItems.DIRTY_BANDAGE.get()));
                }
                state = state.withBandage(true, false);
                target.level().playSound(null, target.blockPosition(), InjurySounds.BANDAGE.get(),
                        SoundSource.PLAYERS, 0.8F, 1.0F);
                if (healer == target) {
                    DownedHandler.onSelfBandage(target);
                }
            }
            case SPLINT -> state = state.withSplint(true);
            case DISINFECTANT -> {
                // Infection is cleared only with an 80% chance, but the part is always marked
                // disinfected for the full duration.
                if (state.has(InjuryType.INFECTION) && healer.getRandom().nextFloat() < 0.8f) {
                    state = state.without(InjuryType.INFECTION);
                }
                state = state.withDisinfected(DISINFECTED_TICKS);
            }
            case POULTICE -> {
                Injury infection = state.get(InjuryType.INFECTION);
                if (infection != null) {
                    state = infection.level() <= 1
                            ? state.without(InjuryType.INFECTION)
                            : state.with(infection.withLevel(infection.level() - 1));
                }
                Injury burn = state.get(InjuryType.BURN);
                if (burn != null && burn.level() >= 2) {
                    // Extends the burn's tick count by half its full burn duration; for example,
                    // if burnTicks gives 200 for that level, 100 ticks are added.
                    state = state.with(burn.withTicks(burn.ticks() + InjuryMath.burnTicks(burn.level()) / 2));
                }
            }
            case SUTURE -> {
                if (bleeding != null) {
                    // Arterial bleeding (level 3+) is reduced to a light bleed; lesser bleeding is closed.
                    state = bleeding.level() >= 3
                            ? state.with(bleeding.withLevel(1))
                            : state.without(InjuryType.BLEEDING);
                }
                // A suture always removes any tourniquet, including on parts whose bleeding was
                // only reduced to level 1.
                state = state.withTourniquet(0);
                target.level().playSound(null, target.blockPosition(), InjurySounds.SUTURE.get(),
                        SoundSource.PLAYERS, 0.8F, 1.0F);
            }
            case TOURNIQUET -> state = state.withTourniquet(1);
            case WILLOW_BARK -> {
                Injury concussion = state.get(InjuryType.CONCUSSION);
                if (concussion != null) {
                    int total = InjuryMath.concussionTicks(concussion.level());
                    // Moves the concussion halfway toward its full duration; with a total of 1000
                    // and 400 ticks elapsed it becomes 700.
                    state = state.with(concussion.withTicks(concussion.ticks() + (total - concussion.ticks()) / 2));
                }
            }
        }
        // The modified state is written back once; every branch above only builds a new state
        // value.
        InjuryAttachments.INJURIES.set(target, data.with(part, state));

        boolean onOther = healer != target;
        healer.sendOverlayMessage(Component.translatable("message.brutally_realistic.treatment.applied",
                Component.translatable(treatment.translationKey()), Component.translatable(part.translationKey())));
        if (onOther) {
            target.sendOverlayMessage(Component.translatable("message.brutally_realistic.treatment.received",
                    healer.getDisplayName(), Component.translatable(treatment.translationKey())));
        }

        // Treating another player doubles the XP; for example, a suture on someone else gives 24.
        Skills.addXp(healer, SkillType.HEALER, treatment.healerXp() * (onOther ? 2 : 1));
        InjuryTriggers.TREATED.get().trigger(healer, treatment, onOther);
        // Fired with the post-XP level so a level-up from this treatment is reported.
        InjuryTriggers.SKILL_LEVEL.get().trigger(healer, SkillType.HEALER, Skills.level(healer, SkillType.HEALER));
        return true;
    }

    private static void give(ServerPlayer player, ItemStack stack) {
        // Items that do not fit in the inventory are dropped at the player instead of lost.
        if (!player.getInventory().add(stack)) {
            McCompat.drop(player, stack, false);
        }
    }
}
