/*
 * Generates the food advancement tree, routing every entry through the save helper, which derives
 * the id and translation keys from one path string and gives each entry a single criterion. Some
 * entries hang directly off BR.id("root"), while others chain through the holder returned by an
 * earlier save. Holders are captured only where a child needs its parent's id, so each parent is
 * saved before its children. Entries completed by the burnt and rotten triggers are passed
 * hidden=true.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.fauna.FaunaItems;
import com.garterix.food.FoodItems;
import com.garterix.food.FoodTriggers;

import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/**
 * Food-system advancements. Each one completes on a single food trigger;
 * the burnt and rotten ones are hidden.
 */
public final class FoodAdvancements implements AdvancementSubProvider {
    @Override
    public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
        // The variable named root is food/first_cut, which is itself a child of BR.id("root");
        // waste_not and trophy hang beneath it.
        AdvancementHolder root = save(output, "food/first_cut", BR.id("root"), Items.BEEF,
                AdvancementType.TASK, false,
                advancement -> advancement.addCriterion("cut",
                        FoodTriggers.FIRST_CUT.get().criterion()));

        save(output, "food/waste_not", root.id(), FoodItems.ANIMAL_FAT.get(),
                AdvancementType.GOAL, false,
                advancement -> advancement.addCriterion("all",
                        FoodTriggers.WASTE_NOT.get().criterion()));

        save(output, "food/trophy", root.id(), FaunaItems.ANTLER_TROPHY.get(),
                AdvancementType.GOAL, false,
                advancement -> advancement.addCriterion("trophy",
                        FoodTriggers.TROPHY.get().criterion()));

        // Spit also attaches to BR.id("root"), not to first_cut; its holder becomes the parent of
        // burnt and stew.
        AdvancementHolder spit = save(output, "food/spit", BR.id("root"),
                FoodItems.SPIT_ROAST.get(), AdvancementType.TASK, false,
                advancement -> advancement.addCriterion("cooked",
                        FoodTriggers.SPIT.get().criterion()));
        // Passes hidden=true, so this entry stays out of view until it is earned.
        save(output, "food/burnt", spit.id(), Items.CHARCOAL,
                AdvancementType.TASK, true,
                advancement -> advancement.addCriterion("burnt",
                        FoodTriggers.BURNT.get().criterion()));
        save(output, "food/stew", spit.id(), FoodItems.GAME_STEW.get(),
                AdvancementType.TASK, false,
                advancement -> advancement.addCriterion("stew",
                        FoodTriggers.STEW.get().criterion()));

        // Starts the chain salted → smoked → jerky, where each holder's id becomes the next
        // entry's parent.
        AdvancementHolder salted = save(output, "food/salted", BR.id("root"), FoodItems.SALT.get(),
                AdvancementType.TASK, false,
                advancement -> advancement.addCriterion("salted",
                        FoodTriggers.SALTED.get().criterion()));
        AdvancementHolder smoked = save(output, "food/smoked", salted.id(),
                FoodItems.SMOKING_RACK.get(), AdvancementType.TASK, false,
                advancement -> advancement.addCriterion("smoked",
                        FoodTriggers.SMOKED.get().criterion()));
        save(output, "food/jerky", smoked.id(), FoodItems.JERKY.get(),
                AdvancementType.GOAL, false,
                advancement -> advancement.addCriterion("jerky",
                        FoodTriggers.JERKY.get().criterion()));

        save(output, "food/fermented", BR.id("root"), FoodItems.SAUERKRAUT.get(),
                AdvancementType.TASK, false,
                advancement -> advancement.addCriterion("fermented",
                        FoodTriggers.FERMENTED.get().criterion()));
        save(output, "food/pantry", BR.id("root"), FoodItems.LARDER.get(),
                AdvancementType.TASK, false,
                advancement -> advancement.addCriterion("full",
                        FoodTriggers.PANTRY.get().criterion()));
        save(output, "food/rotten", BR.id("root"), FoodItems.ROTTEN_FOOD.get(),
                AdvancementType.TASK, true,
                advancement -> advancement.addCriterion("rotten",
                        FoodTriggers.ROTTEN.get().criterion()));
        save(output, "food/balanced", BR.id("root"), Items.APPLE,
                AdvancementType.GOAL, false,
                advancement -> advancement.addCriterion("balanced",
                        FoodTriggers.BALANCED.get().criterion()));
        save(output, "food/fisherman", BR.id("root"), FoodItems.FISH_TRAP.get(),
                AdvancementType.TASK, false,
                advancement -> advancement.addCriterion("trap",
                        FoodTriggers.FISHERMAN.get().criterion()));
        save(output, "food/foraging", BR.id("root"), FoodItems.BLUEBERRIES.get(),
                AdvancementType.TASK, false,
                advancement -> advancement.addCriterion("five",
                        FoodTriggers.FORAGING.get().criterion()));
        save(output, "food/salt_of_the_earth", BR.id("root"), FoodItems.SALT_PAN.get(),
                AdvancementType.TASK, false,
                advancement -> advancement.addCriterion("salt",
                        FoodTriggers.SALT_OF_THE_EARTH.get().criterion()));
    }

    /**
     * For the path "food/spit" this gives the id BR.id("food/spit") and the keys
     * advancement.brutally_realistic.food.spit.title and .description. The criteria operator adds
     * exactly one criterion to the builder and returns it. Builder.save hands the built holder to
     * output and returns it, which lets callers chain children.
     */
    private static AdvancementHolder save(Consumer<AdvancementHolder> output, String path,
            Identifier parent, ItemLike icon, AdvancementType type, boolean hidden,
            java.util.function.UnaryOperator<Advancement.Builder> criteria) {
        // Slashes become dots so the path can sit inside a translation key.
        String key = path.replace('/', '.');
        Advancement.Builder builder = Advancement.Builder.advancement()
                .parent(parent)
                .display(
                        icon,
                        Component.translatable("advancement.brutally_realistic." + key + ".title"),
                        Component.translatable("advancement.brutally_realistic." + key
                                + ".description"),
                        null, // no background
                        type,
                        true, type != AdvancementType.TASK, hidden);
        return criteria.apply(builder).save(output, BR.id(path).toString());
    }
}
