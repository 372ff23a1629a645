package com.garterix.body.effect;

import com.garterix.core.BR;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Applies the body's attribute modifiers (movement speed and block-break
 * speed) as transient multiply-total modifiers keyed by stable identifiers;
 * a multiplier of 1.0 removes the modifier.
 */
public final class BodyModifiers {

    private static final Identifier SPEED_ID = BR.id("body_speed");
    private static final Identifier MINING_ID = BR.id("body_mining");

    private BodyModifiers() {
    }

    /** Syncs both attributes to the given multipliers (1.0 removes the modifier). */
    public static void apply(ServerPlayer player, double movementMultiplier, double miningMultiplier) {
        set(player, Attributes.MOVEMENT_SPEED, SPEED_ID, movementMultiplier);
        set(player, Attributes.BLOCK_BREAK_SPEED, MINING_ID, miningMultiplier);
    }

    /** Removes both modifiers. */
    public static void clear(ServerPlayer player) {
        // A multiplier of 1.0 gives a zero delta, which removes each modifier.
        apply(player, 1.0, 1.0);
    }

    private static void set(ServerPlayer player, Holder<Attribute> attribute, Identifier id, double multiplier) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) {
            return;
        }
        // ADD_MULTIPLIED_TOTAL scales by 1 + amount, so the multiplier is stored as its offset
        // from 1; e.g. 0.8 is stored as -0.2.
        double delta = multiplier - 1.0;
        // Tolerance keeps float noise near 1.0 from leaving a near-zero modifier attached.
        if (Math.abs(delta) < 1e-6) {
            if (instance.hasModifier(id)) {
                instance.removeModifier(id);
            }
            return;
        }
        // Only touch the instance when the multiplier actually changed.
        AttributeModifier existing = instance.getModifier(id);
        if (existing == null || Math.abs(existing.amount() - delta) > 1e-6) {
            // Transient, so the modifier is not saved with the player.
            instance.addOrUpdateTransientModifier(new AttributeModifier(id, delta, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }
}
