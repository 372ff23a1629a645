/*
 * Folds injuries into five multipliers that start at 1.0, then writes each one as an
 * ADD_MULTIPLIED_TOTAL transient modifier under a fixed id. Because the id never changes, a call
 * replaces the previous call's modifier instead of stacking on it. clear applies the HEALTHY data,
 * which leaves every multiplier at 1.0 and so removes any modifier present.
 */
package com.garterix.injury.tick;

import com.garterix.core.BR;
import com.garterix.injury.BodyPart;
import com.garterix.injury.Injury;
import com.garterix.injury.InjuryConfig;
import com.garterix.injury.InjuryData;
import com.garterix.injury.InjuryMath;
import com.garterix.injury.InjuryType;
import com.garterix.injury.PartState;
import com.garterix.injury.treat.CrutchItem;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Converts injuries into attribute modifiers so movement, mining and attacking feel
 * crippled without custom input handling. All modifiers are recomputed from the
 * given injury data on each call.
 */
public final class InjuryModifiers {
    /**
     * One stable id per attribute lets set find and update its own modifier.
     */
    private static final Identifier SPEED = BR.id("injury_speed");
    private static final Identifier JUMP = BR.id("injury_jump");
    private static final Identifier FALL = BR.id("injury_fall");
    private static final Identifier MINING = BR.id("injury_mining");
    private static final Identifier ATTACK = BR.id("injury_attack");

    private InjuryModifiers() {
    }

    public static void apply(ServerPlayer player, InjuryData data) {
        double speed = 1.0;
        double jump = 1.0;
        double fall = 1.0;
        double mining = 1.0;
        double attack = 1.0;

        // legs
        int fracturedLegs = 0;
        boolean anySplinted = false;
        // Sprains and frostbite multiply once per leg, so two sprained legs give 0.85 × 0.85 =
        // 0.7225 speed.
        for (BodyPart leg : new BodyPart[]{BodyPart.LEFT_LEG, BodyPart.RIGHT_LEG}) {
            PartState state = data.get(leg);
            if (state.has(InjuryType.FRACTURE)) {
                fracturedLegs++;
                // Only fractured legs are checked for a splint, and one splinted leg is enough.
                anySplinted |= state.splinted();
            }
            if (state.has(InjuryType.SPRAIN)) {
                speed *= 0.85;
                jump *= 0.80;
            }
            if (state.has(InjuryType.FROSTBITE)) {
                speed *= 0.85;
            }
        }
        if (fracturedLegs > 0) {
            // A crutch counts only when it is held in the main hand.
            boolean crutch = player.getMainHandItem().getItem() instanceof CrutchItem;
            speed *= InjuryMath.legSpeedMultiplier(fracturedLegs, anySplinted, crutch,
                    InjuryConfig.LEG_SPEED_MULTIPLIER.getDouble());
            // The jump and fall penalties are fixed and do not depend on whether one or both legs
            // are broken.
            jump *= 0.30;
            fall *= 1.5;
        }

        // arms
        BodyPart mainArm = player.getMainArm() == HumanoidArm.LEFT ? BodyPart.LEFT_ARM : BodyPart.RIGHT_ARM;
        // The main arm follows the player's handedness. A main-arm fracture cuts mining by the
        // configured amount and halves attack; an off-arm fracture costs only 0.8 mining.
        PartState main = data.get(mainArm);
        PartState off = data.get(mainArm.opposite());
        if (main.has(InjuryType.FRACTURE)) {
            mining *= InjuryConfig.ARM_TOOL_MULTIPLIER.getDouble();
            attack *= 0.5;
        }
        if (off.has(InjuryType.FRACTURE)) {
            mining *= 0.8;
        }
        // Frostbite on one or both arms applies a single 0.7 factor.
        if (main.has(InjuryType.FROSTBITE) || off.has(InjuryType.FROSTBITE)) {
            mining *= 0.7;
        }

        // burns anywhere hurt movement slightly
        for (PartState state : data.parts().values()) {
            // Burns on every part multiply together. Two level-2 burns give 0.9 × 0.9 = 0.81
            // speed.
            Injury burn = state.get(InjuryType.BURN);
            if (burn != null) {
                speed *= burn.level() >= 2 ? 0.90 : 0.95;
            }
        }

        set(player, Attributes.MOVEMENT_SPEED, SPEED, speed);
        set(player, Attributes.JUMP_STRENGTH, JUMP, jump);
        set(player, Attributes.FALL_DAMAGE_MULTIPLIER, FALL, fall);
        set(player, Attributes.BLOCK_BREAK_SPEED, MINING, mining);
        set(player, Attributes.ATTACK_DAMAGE, ATTACK, attack);
    }

    public static void clear(ServerPlayer player) {
        apply(player, InjuryData.HEALTHY);
    }

    private static void set(ServerPlayer player, Holder<Attribute> attribute, Identifier id, double multiplier) {
        AttributeInstance instance = player.getAttribute(attribute);
        // A player lacking the attribute is skipped.
        if (instance == null) {
            return;
        }
        // ADD_MULTIPLIED_TOTAL scales the final value by 1 + amount, so a multiplier of 0.7 is
        // stored as -0.3.
        double amount = multiplier - 1.0;
        // A multiplier within 1e-6 of 1.0 means no effect, so any leftover modifier is removed.
        if (Math.abs(amount) < 1.0e-6) {
            if (instance.hasModifier(id)) {
                instance.removeModifier(id);
            }
            return;
        }
        AttributeModifier existing = instance.getModifier(id);
        if (existing == null || Math.abs(existing.amount() - amount) > 1.0e-6) {
            // only touch the modifier when its amount actually changes
            instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }
}
