/*
 * Generates the iron-era branch of the advancement tree as data: a chain runs from bloom to smith
 * to iron age, and refined, steel and miller all hang off iron age. Each entry goes through save,
 * which attaches the parent, display and translation keys and hands the finished holder to the
 * output consumer. The holders returned for bloom, smith and iron age supply the parent ids for
 * the next calls, so those three must be built in this order.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.core.data.BRTags;
import com.garterix.tech.TechItems;
import com.garterix.tech.TechTriggers;

import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.predicates.ItemPredicate;
import net.minecraft.advancements.triggers.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public final class IronAdvancements implements AdvancementSubProvider {
    @Override
    public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
        // Hooked under the tech/bronze_age id by identifier alone; it completes when an iron bloom
        // enters the player's inventory.
        AdvancementHolder bloom = save(output, "tech/bloom", BR.id("tech/bronze_age"), TechItems.IRON_BLOOM.get(),
                AdvancementType.TASK, false, Advancement.Builder.advancement().addCriterion("bloom",
                        InventoryChangeTrigger.TriggerInstance.hasItems(TechItems.IRON_BLOOM.get())));
        AdvancementHolder smith = save(output, "tech/smith", bloom.id(), TechItems.IRON_HAMMER.get(), AdvancementType.GOAL,
                false, Advancement.Builder.advancement().addCriterion("forged", TechTriggers.IRON_FORGED.get().criterion()));
        // Resolving the tag needs the item registry from the lookup passed to generate; any item
        // in the iron tools tag then satisfies the criterion.
        AdvancementHolder ironAge = save(output, "tech/iron_age", smith.id(), Items.IRON_PICKAXE, AdvancementType.GOAL,
                false, Advancement.Builder.advancement().addCriterion("tool",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ItemPredicate.Builder.item()
                                .of(registries.lookupOrThrow(Registries.ITEM),
                                        BRTags.Items.IRON_TOOLS))));
        save(output, "tech/refined", ironAge.id(), Items.IRON_INGOT, AdvancementType.TASK, false,
                Advancement.Builder.advancement().addCriterion("refined", TechTriggers.REFINED.get().criterion()));
        save(output, "tech/steel", ironAge.id(), TechItems.STEEL_INGOT.get(), AdvancementType.GOAL, false,
                Advancement.Builder.advancement().addCriterion("steel", TechTriggers.STEEL.get().criterion()));
        save(output, "tech/miller", ironAge.id(), TechItems.WATER_WHEEL.get(), AdvancementType.TASK, false,
                Advancement.Builder.advancement().addCriterion("milled", TechTriggers.MILLER.get().criterion()));
    }

    /**
     * Derives both translation keys from the path by turning slashes into dots, e.g. tech/iron_age
     * gives advancement.brutally_realistic.tech.iron_age.title and .description. The background is
     * null and the toast always shows. Only non-TASK entries announce in chat, so smith, iron age
     * and steel announce while bloom, refined and miller don't.
     */
    private static AdvancementHolder save(Consumer<AdvancementHolder> output, String path, Identifier parent,
                                          ItemLike icon, AdvancementType type, boolean hidden,
                                          Advancement.Builder builder) {
        String key = path.replace('/', '.');
        return builder.parent(parent)
                .display(icon, Component.translatable("advancement.brutally_realistic." + key + ".title"),
                        Component.translatable("advancement.brutally_realistic." + key + ".description"),
                        null, type, true, type != AdvancementType.TASK, hidden)
                .save(output, BR.id(path).toString());
    }
}
