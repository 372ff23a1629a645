package com.garterix.tech.steel;

import com.garterix.tech.TechComponents;
import com.garterix.tech.TechConfig;
import com.garterix.tech.TechItems;
import com.garterix.tech.heat.HeatHelper;

import net.minecraft.world.item.ItemStack;

/**
 * Cementation — carburization in a packed cementation box. Each tick the box spends at or above
 * {@link #MIN_C} advances its progress; at {@code cementation_ticks} it transmutes into the
 * cemented box.
 */
public final class Cementation {
    /** Carburization only happens at glowing heat. */
    public static final float MIN_C = 900.0f;

    private Cementation() {
    }

    /**
     * One cementation tick for a packed box. Ticks the progress, or transmutes the box into its
     * cemented form once finished; any other item, or a box below heat, is returned unchanged.
     */
    public static ItemStack tick(ItemStack stack, long now) {
        if (!stack.is(TechItems.PACKED_CEMENTATION_BOX.get())) {
            return stack;
        }
        // Below 900 °C the box keeps its progress but does not advance.
        if (HeatHelper.temperature(stack, now, 20f) < MIN_C) {
            return stack;
        }
        // Progress counts qualifying ticks, which need not be consecutive, since cooling never
        // resets it.
        int progress = stack.getOrDefault(TechComponents.CEMENTATION.get(), 0) + 1;
        if (progress >= TechConfig.CEMENTATION_TICKS.getInt()) {
            // transmuteCopy keeps the other components, such as the heat stamp, so the cemented
            // box comes out as hot as the packed one.
            ItemStack cemented = stack.transmuteCopy(TechItems.CEMENTED_BOX.get());
            // The counter is dropped so the finished box carries no stale progress.
            cemented.remove(TechComponents.CEMENTATION.get());
            return cemented;
        }
        stack.set(TechComponents.CEMENTATION.get(), progress);
        return stack;
    }

    /** Fraction complete for the progress display. */
    public static float progress(ItemStack stack) {
        // Clamped to 1 in case the configured tick count was lowered below stored progress; a
        // configured 0 gives infinity, clamped to 1.
        return Math.min(1.0f, stack.getOrDefault(TechComponents.CEMENTATION.get(), 0)
                / (float) TechConfig.CEMENTATION_TICKS.getInt());
    }
}
