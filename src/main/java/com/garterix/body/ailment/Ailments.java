package com.garterix.body.ailment;

import com.garterix.body.BodyAttachments;
import com.garterix.body.BodyConfig;
import com.garterix.body.BodyData;
import com.garterix.body.BodyTriggers;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Server-side entry points for contracting and treating ailments. */
public final class Ailments {
    private Ailments() {
    }

    /**
     * Rolls to contract an ailment under the given exposure chance (0..1).
     *
     * @return whether the ailment was contracted
     */
    public static boolean tryContract(ServerPlayer player, AilmentType type, float chance) {
        // Non-positive chance, a disabled module or disabled ailments contract nothing, even with
        // no roll.
        if (!BodyConfig.ENABLED.isTrue() || !BodyConfig.AILMENTS_ENABLED.isTrue() || chance <= 0f) {
            return false;
        }
        if (player.isCreative() || player.isSpectator()) {
            return false;
        }
        // nextFloat is in [0,1), so chance 1 always contracts and 0.3 succeeds about 30% of the
        // time.
        if (player.getRandom().nextFloat() >= chance) {
            return false;
        }
        return contract(player, type);
    }

    /** Contracts the ailment without a roll (no-op if already ill, immune, or slots are full). */
    public static boolean contract(ServerPlayer player, AilmentType type) {
        BodyData data = BodyAttachments.BODY.get(player);
        // At most one instance per type; the slot cap counts incubating ailments too.
        if (data.hasAilment(type) || data.immune(type)
                || data.ailments().size() >= BodyConfig.MAX_SIMULTANEOUS.getInt()) {
            return false;
        }
        List<AilmentInstance> ailments = new ArrayList<>(data.ailments());
        ailments.add(AilmentInstance.start(type));
        // Contracting resets healthyTicks to 0, while treat() keeps it.
        BodyAttachments.BODY.set(player, new BodyData(data.thirst(), data.coreTemperature(), data.fatigue(),
                data.hygiene(), data.wetness(), ailments, data.immunities(), data.ambient(), data.felt(),
                data.insulationCold(), data.insulationHeat(), 0L, data.coldExposureTicks(), data.collapseTicks()));
        // The trigger fires for every contraction, including incubating ones that show no message.
        BodyTriggers.AILMENT_STARTED.get().trigger(player);
        // Only ailments without incubation are announced right away.
        if (type.incubationTicks() == 0) {
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.ailment.started",
                    Component.translatable(type.translationKey())));
        }
        return true;
    }

    /** Applies treatment to every ailment of the given type the player carries. */
    public static boolean treat(ServerPlayer player, AilmentType type) {
        BodyData data = BodyAttachments.BODY.get(player);
        boolean treated = false;
        List<AilmentInstance> ailments = new ArrayList<>();
        for (AilmentInstance ailment : data.ailments()) {
            if (ailment.type() != type) {
                ailments.add(ailment);
                continue;
            }
            treated = true;
            // Chronic active ailments go straight to recovering at their current severity;
            // incubating or already recovering chronic ones are only flagged treated.
            if (type.chronic() && ailment.phase() == AilmentPhase.ACTIVE) {
                // Chronic ailments have no duration to shorten — only treatment starts the slow
                // recovery, so remedies must still do something for them.
                ailments.add(new AilmentInstance(type, AilmentPhase.RECOVERING, 0, ailment.severity(), true));
            } else {
                // For non-chronic ailments this halves activeDuration, so an active one past the
                // halved length ends on the next step.
                ailments.add(ailment.withTreated());
            }
        }
        // BodyData is rewritten and the message sent only when a matching ailment was found, so a
        // useless remedy changes nothing.
        if (treated) {
            BodyAttachments.BODY.set(player, new BodyData(data.thirst(), data.coreTemperature(), data.fatigue(),
                    data.hygiene(), data.wetness(), ailments, data.immunities(), data.ambient(), data.felt(),
                    data.insulationCold(), data.insulationHeat(), data.healthyTicks(),
                    data.coldExposureTicks(), data.collapseTicks()));
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.ailment.treated",
                    Component.translatable(type.translationKey())));
        }
        return treated;
    }
}
