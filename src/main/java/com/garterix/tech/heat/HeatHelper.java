package com.garterix.tech.heat;

import com.garterix.tech.TechComponents;
import com.garterix.tech.TechConfig;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Reads and writes {@link Heat} to items. Natural cooling is applied on read via
 * {@link #temperature}.
 */
public final class HeatHelper {
    private HeatHelper() {}

    @Nullable
    public static Heat raw(ItemStack stack) {
        if (stack.isEmpty()) return null;
        // Empty stacks are filtered first, so a missing component and an empty stack both yield
        // null.
        return stack.get(TechComponents.HEAT.get());
    }

    /** Returns {@code ambient} if the stack has no stored heat. */
    public static float temperature(ItemStack stack, long now, float ambient) {
        Heat h = raw(stack);
        if (h == null) return ambient;
        // Elapsed ticks are clamped to zero, so a lastTick in the future reports the stored value
        // instead of heating away from ambient.
        return HeatMath.relaxTicks(h.temperature(), ambient,
                TechConfig.HEAT_LOSS_K_AIR.getDouble(), Math.max(0, now - h.lastTick()));
    }

    /** Sets the temperature, re-stamping {@code lastTick}. Within 2 °C of ambient clears the entry
     *  entirely. */
    public static void set(ItemStack stack, float temp, long now) {
        if (stack.isEmpty()) return;
        // The clear test always compares against the default 20 °C, not the ambient passed to
        // temperature(); 21 °C clears the entry, 23 °C stores it.
        if (Math.abs(temp - HeatMath.AMBIENT_DEFAULT) < 2) {
            stack.remove(TechComponents.HEAT.get());
        } else {
            stack.set(TechComponents.HEAT.get(), new Heat(temp, now));
        }
    }

    /** Read → relax toward {@code target} over {@code ticks} with {@code k} → write. */
    public static void relaxToward(ItemStack stack, float target, double k, long ticks, long now, float ambient) {
        // Reads the naturally cooled value at now first, then relaxes it toward target, so air
        // cooling since the last stamp is not lost.
        float cur = temperature(stack, now, ambient);
        set(stack, HeatMath.relaxTicks(cur, target, k, ticks), now);
    }

    public static void quench(ItemStack stack) {
        stack.remove(TechComponents.HEAT.get());
    }

    /** Game time snapshot used when computing temperatures for tooltips. */
    private static volatile long tooltipTime = 0L;

    public static void setTooltipTime(long now) { tooltipTime = now; }
    public static long tooltipNow() { return tooltipTime; }

    /** Fast check: will {@link #temperature} report ≥ {@code threshold}? Matches the reported value. */
    public static boolean isHot(ItemStack stack, long now, float threshold) {
        // The raw check skips the lookup for unheated stacks; without it an ambient of 20 would
        // still fail any threshold above 20.
        return raw(stack) != null && temperature(stack, now, HeatMath.AMBIENT_DEFAULT) >= threshold;
    }
}
