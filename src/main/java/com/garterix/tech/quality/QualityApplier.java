package com.garterix.tech.quality;

import com.garterix.core.data.BRTags;
import com.garterix.tech.TechComponents;
import com.garterix.tech.TechConfig;
import com.garterix.tech.item.SharpenableToolItem;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

/** Applies the quality stat multipliers to crafted items and assembled tools. */
public final class QualityApplier {
    private QualityApplier() {}

    /** The quality carried by this item, defaulting to COMMON. */
    public static Quality of(ItemStack stack) {
        // An empty stack or one without the component both count as COMMON.
        Quality q = stack.isEmpty() ? null : stack.get(TechComponents.QUALITY.get());
        return q == null ? Quality.COMMON : q;
    }

    public static boolean enabled() {
        return TechConfig.ENABLED.isTrue() && TechConfig.QUALITY_ENABLED.isTrue();
    }

    /**
     * Stamps the quality onto the stack and scales its max durability. SharpenableToolItems re-apply their
     * derived modifiers (now quality-aware) so damage and mining speed follow the new quality.
     */
    public static ItemStack apply(ItemStack stack, Quality quality) {
        if (stack.isEmpty()) {
            return stack;
        }
        // With quality disabled, every stack is stamped COMMON, so its stats stay at their
        // unscaled base.
        Quality q = enabled() ? quality : Quality.COMMON;
        stack.set(TechComponents.QUALITY.get(), q);
        // Scales from the item's default max damage, not the stack's current value, so applying
        // again replaces the scaling rather than compounding it.
        Integer base = stack.getItem().components().get(DataComponents.MAX_DAMAGE);
        if (base != null && base > 0) {
            // Rounds and keeps at least 1; e.g. base 59 at POOR gives round(47.2) = 47.
            stack.set(DataComponents.MAX_DAMAGE, Math.max(1, Math.round(base * q.durabilityFactor())));
        }
        if (stack.getItem() instanceof SharpenableToolItem sharpenable) {
            // Runs after the quality is stamped so the rebuilt modifiers read the new quality.
            sharpenable.applyModifiers(stack);
        }
        return stack;
    }

    /**
     * Carries the head's quality onto the result, or applies COMMON when the head has no quality. A result
     * built from a steel head also inherits the head's hardening: its quenched flag and, for an unquenched
     * head, the soft-steel durability penalty.
     */
    public static ItemStack inherit(ItemStack result, ItemStack head) {
        Quality q = head.isEmpty() ? null : head.get(TechComponents.QUALITY.get());
        ItemStack r = apply(result, q == null ? Quality.COMMON : q);
        // The penalty is applied after apply() has reset max damage from the item default, so it
        // multiplies the quality-scaled value once; e.g. 375 becomes 225.
        if (!head.isEmpty() && head.is(BRTags.Items.STEEL_HEADS)) {
            // A steel head without the flag counts as unquenched and takes the penalty.
            boolean quenched = head.getOrDefault(TechComponents.QUENCHED.get(), false);
            r.set(TechComponents.QUENCHED.get(), quenched);
            Integer max = r.get(DataComponents.MAX_DAMAGE);
            if (!quenched && max != null && max > 0) {
                r.set(DataComponents.MAX_DAMAGE, Math.max(1, Math.round(max * SOFT_STEEL_DURABILITY)));
            }
        }
        return r;
    }

    /** Soft (unquenched) steel: durability multiplier (quenched steel multiplies by 1). */
    public static final float SOFT_STEEL_DURABILITY = 0.6f;
}
