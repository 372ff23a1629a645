package com.garterix.tech.casting;

import com.garterix.tech.TechComponents;
import com.garterix.tech.heat.HeatBand;
import com.garterix.tech.heat.HeatHelper;
import com.garterix.tech.heat.HeatMath;
import com.garterix.tech.metal.Metal;
import com.garterix.tech.metal.MetalRegistry;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.jetbrains.annotations.Nullable;

/**
 * A mold of one shape. Empty, it is a plain item; filled, it carries its
 * poured metal and heat in an attached {@link TechComponents#MOLD_CONTENT}.
 */
public class MoldItem extends Item {
    private final String shape;

    public MoldItem(Properties properties, String shape) {
        super(properties);
        this.shape = shape;
    }

    /** The shape key this mold casts. */
    public String shape() {
        return shape;
    }

    /** The metal poured in, or null while the mold is empty. */
    public static @Nullable MoldContent content(ItemStack stack) {
        // An empty stack never carries mold content, so it reads as no content rather than being
        // looked up.
        return stack.isEmpty() ? null : stack.get(TechComponents.MOLD_CONTENT.get());
    }

    /** Whether the stack is an empty mold. */
    public static boolean isEmptyMold(ItemStack stack) {
        // Only a MoldItem without content counts; any other item, filled or not, is never an empty
        // mold.
        return stack.getItem() instanceof MoldItem && content(stack) == null;
    }

    /** The metal temperature in a filled mold at the given time, cooled toward
     * ambient since its last recorded tick. */
    public static float temperature(MoldContent content, long now) {
        // A clock that reads earlier than the last recorded tick gives zero elapsed ticks, so the
        // metal is never shown warmer than it was stored.
        long dt = Math.max(0, now - content.lastTick());
        // Relaxes toward 20 degrees at rate 0.012 per tick over dt ticks; with dt of 0 the stored
        // temperature comes back unchanged.
        return HeatMath.relaxTicks(content.temperature(), 20.0F, 0.012, dt);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, tooltip, flag);
        MoldContent content = content(stack);
        if (content == null) {
            tooltip.accept(Component.translatable("tooltip.brutally_realistic.mold.empty",
                    Component.translatable("mold_shape.brutally_realistic." + shape))
                    .withStyle(Style.EMPTY.withColor(0xAAAAAA)));
            return;
        }
        // The tooltip clock may be unavailable; any value of zero or below falls back to the last
        // tick, showing the stored temperature without cooling.
        long now = HeatHelper.tooltipNow();
        float temp = temperature(content, now > 0 ? now : content.lastTick());
        // The metal id may be unknown to the registry; the tooltip then shows the id's path in
        // grey instead of a translated, coloured name.
        Metal metal = MetalRegistry.get(content.metal());
        Component name = metal != null
                ? Component.translatable(metal.translationKey())
                : Component.literal(content.metal().getPath());
        tooltip.accept(Component.translatable("tooltip.brutally_realistic.mold.filled", name, content.mb())
                .withStyle(Style.EMPTY.withColor(metal != null ? metal.color() : 0xAAAAAA)));
        HeatBand band = HeatBand.of(temp);
        tooltip.accept(Component.translatable("tooltip.brutally_realistic.heat",
                Math.round(temp), Component.translatable(band.translationKey()))
                .withStyle(Style.EMPTY.withColor(band.color())));
    }
}
