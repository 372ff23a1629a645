package com.garterix.tech.sharpness;

import com.garterix.core.tier.Tier;
import com.garterix.tech.TechComponents;
import com.garterix.tech.TechConfig;
import com.garterix.tech.item.SharpenableToolItem;

import net.minecraft.world.item.ItemStack;

/**
 * The blade-sharpness system. Every sharpenable tool carries a sharpness charge (1.0 sharp → 0.0 blunt) that
 * scales its mining speed and attack damage, and wears down with use. Applies to {@link SharpenableToolItem}s.
 */
public final class Sharpness {
    private Sharpness() {}

    /** Sharpness caps at 1; factors are quantized in 5% steps. */
    public static final float MAX = 1.0f;

    /**
     * Quantizing in 5% steps keeps small wear changes from producing a new factor each time.
     */
    public static final float STEP = 0.05f;

    public static boolean enabled() {
        return TechConfig.ENABLED.isTrue() && TechConfig.SHARPNESS_ENABLED.isTrue();
    }

    /** {@code true} if this stack participates in the sharpness system at all. */
    public static boolean applies(ItemStack stack) {
        if (!enabled()) {
            return false;
        }
        // Tools that return false from isSharpenable stay out of the system even when it is
        // enabled.
        return stack.getItem() instanceof SharpenableToolItem s && s.isSharpenable();
    }

    public static float get(ItemStack stack) {
        Float v = stack.get(TechComponents.SHARPNESS.get());
        // A stack with no sharpness stored counts as fully sharp.
        return v == null ? MAX : v;
    }

    /** Sets sharpness, clamps to [0,1], and refreshes any derived attribute modifiers. */
    public static void set(ItemStack stack, float value) {
        // Out-of-range values are clamped, so wear past blunt stays at 0 and over-sharpening stays
        // at 1.
        float clamped = Math.max(0f, Math.min(MAX, value));
        stack.set(TechComponents.SHARPNESS.get(), clamped);
        if (stack.getItem() instanceof SharpenableToolItem s) {
            s.applySharpness(stack, clamped);
        }
    }

    /** Wears the blade down by a fraction of full sharpness. */
    public static void wear(ItemStack stack, double amount) {
        if (applies(stack)) {
            set(stack, get(stack) - (float) amount);
        }
    }

    /** Sharpens the blade by the given fraction of full sharpness. */
    public static void sharpen(ItemStack stack, double amount) {
        if (applies(stack)) {
            set(stack, get(stack) + (float) amount);
        }
    }

    public static boolean isFullySharp(ItemStack stack) {
        // The tolerance absorbs float error from repeated additions of the sharpen amount.
        return get(stack) >= MAX - 1e-3f;
    }

    public static float miningFactor(float sharpness) {
        // A blunt blade keeps 60% of mining speed; at 0.5 the factor is 0.8.
        return 0.6f + 0.4f * sharpness;
    }

    public static float damageFactor(float sharpness) {
        // A blunt blade keeps 70% of damage; at 0.5 the factor is 0.85.
        return 0.7f + 0.3f * sharpness;
    }

    /** Quantizes a factor to the nearest 5%. */
    public static float quantize(float factor) {
        // For example 0.83 becomes round(16.6) * 0.05 = 0.85.
        return Math.round(factor / STEP) * STEP;
    }

    /** The effect tier of a blade at this sharpness. */
    public static Tier tier(float sharpness) {
        // Thresholds: 0 or less CRITICAL, below 0.30 DANGER, below 0.60 DISCOMFORT, otherwise OK.
        if (sharpness <= 0f) {
            return Tier.CRITICAL;
        }
        if (sharpness < 0.30f) {
            return Tier.DANGER;
        }
        if (sharpness < 0.60f) {
            return Tier.DISCOMFORT;
        }
        return Tier.OK;
    }
}
