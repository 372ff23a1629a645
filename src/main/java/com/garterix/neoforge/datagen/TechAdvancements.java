/*
 * Generates a small advancement tree for early tools and crafts. "First flake" hangs off the mod's
 * root advancement, which is referenced only by its id. "Hafted" is a child of "first flake", and
 * "glued", "tanner" and "potter" are all children of "hafted". Each save returns a holder that the
 * next builder uses as its parent, so the order of the builders matters. Criteria either check
 * that the inventory holds an item or that a recipe with a given key was crafted. Titles and
 * descriptions come from translation keys built by the helpers at the bottom.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.tech.TechItems;

import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.triggers.InventoryChangeTrigger;
import net.minecraft.advancements.triggers.RecipeCraftedTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;

public final class TechAdvancements implements AdvancementSubProvider {
    @Override
    public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
        // With the OR strategy, holding any one of the five flint items completes this. The
        // display arguments are no background, a task frame, a toast, no chat announcement and not
        // hidden.
        AdvancementHolder firstFlake = Advancement.Builder.advancement()
                .parent(BR.id("root"))
                .display(icon(TechItems.KNAPPED_FLINT.get()), title("tech.first_flake"),
                        description("tech.first_flake"), null, AdvancementType.TASK, true, false, false)
                .addCriterion("knapped_flint", InventoryChangeTrigger.TriggerInstance.hasItems(TechItems.KNAPPED_FLINT.get()))
                .addCriterion("flint_blade", InventoryChangeTrigger.TriggerInstance.hasItems(TechItems.FLINT_BLADE.get()))
                .addCriterion("flint_hand_axe", InventoryChangeTrigger.TriggerInstance.hasItems(TechItems.FLINT_HAND_AXE.get()))
                .addCriterion("flint_spearhead", InventoryChangeTrigger.TriggerInstance.hasItems(TechItems.FLINT_SPEARHEAD.get()))
                .addCriterion("flint_arrowhead", InventoryChangeTrigger.TriggerInstance.hasItems(TechItems.FLINT_ARROWHEAD.get()))
                .requirements(AdvancementRequirements.Strategy.OR)
                .save(output, BR.id("tech/first_flake").toString());
        // These criteria match crafted recipes by key, so each key must equal the id the recipe is
        // saved under. For example, crafting the recipe with id "crude_axe" completes this.
        AdvancementHolder hafted = Advancement.Builder.advancement()
                .parent(firstFlake)
                .display(icon(TechItems.CRUDE_AXE.get()), title("tech.hafted"), description("tech.hafted"),
                        null, AdvancementType.TASK, true, false, false)
                .addCriterion("crude_axe", RecipeCraftedTrigger.TriggerInstance.craftedItem(recipe("crude_axe")))
                .addCriterion("crude_pickaxe", RecipeCraftedTrigger.TriggerInstance.craftedItem(recipe("crude_pickaxe")))
                .addCriterion("crude_shovel", RecipeCraftedTrigger.TriggerInstance.craftedItem(recipe("crude_shovel")))
                .addCriterion("flint_knife", RecipeCraftedTrigger.TriggerInstance.craftedItem(recipe("flint_knife")))
                .addCriterion("crude_spear", RecipeCraftedTrigger.TriggerInstance.craftedItem(recipe("crude_spear")))
                .requirements(AdvancementRequirements.Strategy.OR)
                .save(output, BR.id("tech/hafted").toString());
        // Its holder is not kept because nothing uses it as a parent; crafting any one of the
        // glued variants completes it.
        Advancement.Builder.advancement()
                .parent(hafted)
                .display(icon(TechItems.PITCH_GLUE.get()), title("tech.glued"), description("tech.glued"),
                        null, AdvancementType.TASK, true, false, false)
                .addCriterion("crude_axe_glued", RecipeCraftedTrigger.TriggerInstance.craftedItem(recipe("crude_axe_glued")))
                .addCriterion("crude_pickaxe_glued", RecipeCraftedTrigger.TriggerInstance.craftedItem(recipe("crude_pickaxe_glued")))
                .addCriterion("crude_shovel_glued", RecipeCraftedTrigger.TriggerInstance.craftedItem(recipe("crude_shovel_glued")))
                .addCriterion("flint_knife_glued", RecipeCraftedTrigger.TriggerInstance.craftedItem(recipe("flint_knife_glued")))
                .addCriterion("crude_spear_glued", RecipeCraftedTrigger.TriggerInstance.craftedItem(recipe("crude_spear_glued")))
                .requirements(AdvancementRequirements.Strategy.OR)
                .save(output, BR.id("tech/glued").toString());
        // One criterion and no requirements call, so obtaining cured hide alone completes it.
        Advancement.Builder.advancement()
                .parent(hafted)
                .display(icon(TechItems.CURED_HIDE.get()), title("tech.tanner"), description("tech.tanner"),
                        null, AdvancementType.TASK, true, false, false)
                .addCriterion("cured_hide", InventoryChangeTrigger.TriggerInstance.hasItems(TechItems.CURED_HIDE.get()))
                .save(output, BR.id("tech/tanner").toString());
        // Either a clay pot or a clay jug in the inventory is enough, because of the OR strategy.
        Advancement.Builder.advancement()
                .parent(hafted)
                .display(icon(TechItems.CLAY_POT.get()), title("tech.potter"), description("tech.potter"),
                        null, AdvancementType.TASK, true, false, false)
                .addCriterion("clay_pot", InventoryChangeTrigger.TriggerInstance.hasItems(TechItems.CLAY_POT.get()))
                .addCriterion("clay_jug", InventoryChangeTrigger.TriggerInstance.hasItems(TechItems.CLAY_JUG.get()))
                .requirements(AdvancementRequirements.Strategy.OR)
                .save(output, BR.id("tech/potter").toString());
    }

    /**
     * For example, "tech.hafted" becomes "advancement.brutally_realistic.tech.hafted.title"; the
     * lang file must use the same key.
     */
    private static Component title(String path) {
        return Component.translatable("advancement.brutally_realistic." + path + ".title");
    }

    /**
     * Same pattern as title but ending in ".description", so each advancement needs both entries
     * in the lang file.
     */
    private static Component description(String path) {
        return Component.translatable("advancement.brutally_realistic." + path + ".description");
    }

    /**
     * Builds keys the same way as the recipe provider's recipeKey, so "crude_axe" points at the
     * recipe saved under BR.id("crude_axe").
     */
    private static ResourceKey<net.minecraft.world.item.crafting.Recipe<?>> recipe(String path) {
        return ResourceKey.create(Registries.RECIPE, BR.id(path));
    }

    /**
     * Returns its argument unchanged.
     */
    private static ItemLike icon(ItemLike item) {
        return item;
    }
}
