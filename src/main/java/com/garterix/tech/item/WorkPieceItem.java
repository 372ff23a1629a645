/*
 * Shows a forged work piece's state in its tooltip, read from the FORGING data component on the
 * stack. After the inherited lines, it adds a gray line with progress, target and strike count,
 * then a line listing the recent steps if any exist, then a red crack count if it is above zero.
 * Stacks without the component get only the inherited lines.
 */
package com.garterix.tech.item;

import com.garterix.tech.TechComponents;
import com.garterix.tech.anvil.ForgeStep;
import com.garterix.tech.anvil.Forging;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * A piece being forged — a plain item whose real state is the {@link TechComponents#FORGING}
 * data component (progress, target, strikes, recent steps, cracks), shown in the tooltip.
 */
public class WorkPieceItem extends Item {

    public WorkPieceItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, lines, flag);
        Forging work = stack.get(TechComponents.FORGING.get());
        // A stack without forging data gets no extra lines.
        if (work == null) return;
        final int gray = 0xAAAAAA;
        lines.accept(Component.translatable("tooltip.brutally_realistic.work_piece.progress",
                work.progress(), work.target(), work.strikes()).withStyle(Style.EMPTY.withColor(gray)));
        if (!work.lastSteps().isEmpty()) {
            StringBuilder steps = new StringBuilder();
            for (ForgeStep step : work.lastSteps()) {
                // Each step's translation is resolved to plain text here and joined with ", ", so
                // three steps become one argument such as "a, b, c".
                if (steps.length() > 0) steps.append(", ");
                steps.append(net.minecraft.network.chat.Component.translatable(step.translationKey()).getString());
            }
            lines.accept(Component.translatable("tooltip.brutally_realistic.work_piece.steps", steps.toString())
                    .withStyle(Style.EMPTY.withColor(gray)));
        }
        // No crack line is shown when the count is zero.
        if (work.cracks() > 0) {
            lines.accept(Component.translatable("tooltip.brutally_realistic.work_piece.cracks", work.cracks())
                    .withStyle(Style.EMPTY.withColor(0xEB5757)));
        }
    }
}
