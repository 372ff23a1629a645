/*
 * Generates the metalworking advancement chain, running from the charcoal burner through melting,
 * copper, tin and bronze to forging. Each save call returns the built holder, and later calls take
 * that holder's id as their parent. The statements must therefore stay in this order so that each
 * parent is defined before its children. Two hidden side branches hang off first_melt and
 * prospector. charcoal_burner and keen_edge attach by bare id to advancements outside this chain.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.tech.TechItems;
import com.garterix.tech.TechTriggers;

import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.triggers.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public final class MetalAdvancements implements AdvancementSubProvider {
    @Override
    public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
        // Roots the chain under tech/potter, which is referenced here only by id.
        AdvancementHolder charcoal = save(output, "tech/charcoal_burner", BR.id("tech/potter"), Items.CHARCOAL,
                AdvancementType.TASK, false, Advancement.Builder.advancement().addCriterion("charcoal",
                        TechTriggers.CHARCOAL_BURNER.get().criterion()));
        AdvancementHolder firstMelt = save(output, "tech/first_melt", charcoal.id(), TechItems.CLAY_CRUCIBLE.get(),
                AdvancementType.GOAL, false, Advancement.Builder.advancement().addCriterion("pour",
                        TechTriggers.FIRST_MELT.get().criterion()));
        AdvancementHolder copperAge = save(output, "tech/copper_age", firstMelt.id(), TechItems.COPPER_AXE_HEAD.get(),
                AdvancementType.TASK, false, Advancement.Builder.advancement().addCriterion("cast",
                        TechTriggers.COPPER_AGE.get().criterion()));
        // Uses the vanilla inventory-change trigger instead of a custom one, so any way of getting
        // raw tin into the inventory completes it.
        AdvancementHolder prospector = save(output, "tech/prospector", copperAge.id(), TechItems.RAW_TIN.get(),
                AdvancementType.TASK, false, Advancement.Builder.advancement().addCriterion("tin",
                        InventoryChangeTrigger.TriggerInstance.hasItems(TechItems.RAW_TIN.get())));
        AdvancementHolder bronzeAge = save(output, "tech/bronze_age", prospector.id(), TechItems.BRONZE_INGOT.get(),
                AdvancementType.GOAL, false, Advancement.Builder.advancement().addCriterion("bronze",
                        TechTriggers.BRONZE_AGE.get().criterion()));
        // Hidden and not kept in a variable, so nothing is parented to it. It branches from
        // prospector alongside bronze_age.
        save(output, "tech/bad_alloy", prospector.id(), TechItems.SLAG.get(), AdvancementType.TASK, true,
                Advancement.Builder.advancement().addCriterion("poor", TechTriggers.BAD_ALLOY.get().criterion()));
        AdvancementHolder forged = save(output, "tech/forged", bronzeAge.id(), TechItems.BRONZE_HAMMER.get(),
                AdvancementType.TASK, false, Advancement.Builder.advancement().addCriterion("forged",
                        TechTriggers.FORGED.get().criterion()));
        save(output, "tech/masterwork", forged.id(), TechItems.BRONZE_SWORD.get(), AdvancementType.CHALLENGE, false,
                Advancement.Builder.advancement().addCriterion("masterwork", TechTriggers.MASTERWORK.get().criterion()));
        // A hidden branch from first_melt, off the main line.
        save(output, "tech/burnt_fingers", firstMelt.id(), TechItems.BRONZE_TONGS.get(), AdvancementType.TASK, true,
                Advancement.Builder.advancement().addCriterion("burn", TechTriggers.BURNT_FINGERS.get().criterion()));
        // Attaches to tech/hafted by id, outside the chain built above.
        save(output, "tech/keen_edge", BR.id("tech/hafted"), TechItems.WHETSTONE.get(), AdvancementType.TASK, false,
                Advancement.Builder.advancement().addCriterion("sharp", TechTriggers.KEEN_EDGE.get().criterion()));
    }

    /**
     * Announces in chat only for types other than TASK. For example, bronze_age is a GOAL and is
     * announced, while copper_age is a TASK and shows only the toast. Every entry shows a toast
     * and has no background.
     */
    private static AdvancementHolder save(Consumer<AdvancementHolder> output,
                                          String path,
                                          Identifier parent,
                                          ItemLike icon,
                                          AdvancementType type,
                                          boolean hidden,
                                          Advancement.Builder builder) {
        // tech/first_melt becomes tech.first_melt, which gives the key
        // advancement.brutally_realistic.tech.first_melt.title. The id itself keeps the slash.
        String key = path.replace('/', '.');
        return builder
                .parent(parent)
                .display(icon,
                        Component.translatable("advancement.brutally_realistic." + key + ".title"),
                        Component.translatable("advancement.brutally_realistic." + key + ".description"),
                        null, type, true, type != AdvancementType.TASK, hidden)
                .save(output, BR.id(path).toString());
    }
}
