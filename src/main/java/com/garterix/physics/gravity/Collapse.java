/*
 * Sets up rubble at startup: blocks, items and their bilingual text are registered first, then
 * debris is ticked after each level tick and cleared when the server stops. The tooltip hook adds
 * lines only to block items whose block is rubble. Ore rubble gets a gold line naming its ore
 * before the gray line shared by all rubble.
 */
package com.garterix.physics.gravity;

import com.garterix.core.event.Hooks;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

/** Sets up the rubble blocks and items, their names and tooltips, and the debris ticking. */
public final class Collapse {

    private Collapse() {}

    public static void init() {
        RubbleBlocks.init();
        RubbleItems.init();
        CollapseLang.init();

        // The casts pick which functional type each hook receives.
        Hooks.LEVEL_TICK_POST.register((Consumer<ServerLevel>) Debris::onLevelTick);
        // Drops any pending debris when the server stops.
        Hooks.SERVER_STOPPING.register((Consumer<MinecraftServer>) server -> Debris.clear());

        Hooks.ITEM_TOOLTIP.register((Hooks.ItemTooltip) Collapse::tooltip);
    }

    private static void tooltip(ItemStack stack, List<Component> out) {
        // Any other item keeps its tooltip untouched.
        if (!(stack.getItem() instanceof BlockItem item) || !(item.getBlock() instanceof RubbleBlock rubble)) {
            return;
        }
        // The suffix is the ore's serialized name, so it must match a key registered in
        // CollapseLang, such as coal.
        if (rubble instanceof OreRubbleBlock) {
            out.add(Component.translatable("tooltip.brutally_realistic.ore_rubble."
                    + OreRubbleBlock.oreOf(stack).getSerializedName()).withStyle(ChatFormatting.GOLD));
        }
        // Rock rubble and earth rubble share one block class; the material's rock flag chooses
        // which of the two descriptions is shown.
        out.add(Component.translatable(rubble.material().rock()
                ? "tooltip.brutally_realistic.rubble"
                : "tooltip.brutally_realistic.earth_rubble").withStyle(ChatFormatting.GRAY));
    }
}
