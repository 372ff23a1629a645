/*
 * Builds the farming advancement tree. Unlike the downed tree, it has its own parentless root,
 * earned by holding any item in the mod SEEDS tag, which is resolved through the registries
 * lookup. Every other advancement is earned by one FarmingTriggers criterion. save attaches a
 * parent only when one is given, and gives the root the farmland texture as its tab background.
 * Children take their parent from holders returned earlier, so save order follows the tree from
 * root outward.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.core.data.BRTags;
import com.garterix.farming.FarmingItems;
import com.garterix.farming.FarmingTriggers;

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

import org.jetbrains.annotations.Nullable;

/**
 * Generated Brutally Realistic advancements: the full farming path as one tree.
 */
public final class FarmingAdvancements implements AdvancementSubProvider {

    @Override
    public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
        // With a null parent this becomes a root, so it opens its own tab. lookupOrThrow fails if
        // the provider has no item registry.
        AdvancementHolder root = save(output, "farming/root", null,
                Items.WHEAT, AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("seed", InventoryChangeTrigger.TriggerInstance.hasItems(
                                ItemPredicate.Builder.item()
                                        .of(registries.lookupOrThrow(Registries.ITEM), BRTags.Items.SEEDS))));

        // first_seed is the hub: most of the tree descends from it, and only four_seasons hangs
        // directly off the root.
        AdvancementHolder firstSeed = save(output, "farming/first_seed", root.id(),
                Items.WHEAT_SEEDS, AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("sown", FarmingTriggers.FIRST_SEED.get().criterion()));

        save(output, "farming/domesticated", firstSeed.id(),
                FarmingItems.WILD_WHEAT.get(), AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("wild", FarmingTriggers.DOMESTICATED.get().criterion()));

        save(output, "farming/four_seasons", root.id(),
                FarmingItems.SEASON_CALENDAR.get(), AdvancementType.GOAL, false, Advancement.Builder.advancement()
                        .addCriterion("seasons", FarmingTriggers.FOUR_SEASONS.get().criterion()));

        // frostbitten_crops is the only hidden entry, and its sole child is hardy.
        AdvancementHolder frost = save(output, "farming/frostbitten_crops", firstSeed.id(),
                Items.SNOWBALL, AdvancementType.TASK, true, Advancement.Builder.advancement()
                        .addCriterion("frost", FarmingTriggers.FROSTBITTEN.get().criterion()));

        save(output, "farming/hardy", frost.id(),
                FarmingItems.WINTER_WHEAT_SEEDS.get(), AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("winter_wheat", FarmingTriggers.HARDY.get().criterion()));

        // black_gold starts a chain of three: rotation under it, then the rich_soil goal under
        // rotation.
        AdvancementHolder blackGold = save(output, "farming/black_gold", firstSeed.id(),
                FarmingItems.COMPOST.get(), AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("compost", FarmingTriggers.BLACK_GOLD.get().criterion()));

        AdvancementHolder rotation = save(output, "farming/rotation", blackGold.id(),
                FarmingItems.LENTILS.get(), AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("rotation", FarmingTriggers.ROTATION.get().criterion()));

        save(output, "farming/rich_soil", rotation.id(),
                FarmingItems.MANURE.get(), AdvancementType.GOAL, false, Advancement.Builder.advancement()
                        .addCriterion("rich", FarmingTriggers.RICH_SOIL.get().criterion()));

        save(output, "farming/linen", firstSeed.id(),
                FarmingItems.LINEN.get(), AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("linen", FarmingTriggers.LINEN.get().criterion()));

        save(output, "farming/scarecrow", firstSeed.id(),
                FarmingItems.SCARECROW.get(), AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("scarecrow", FarmingTriggers.SCARECROW.get().criterion()));

        // greenhouse is the tree's only CHALLENGE, so it announces in chat like the GOALs do.
        save(output, "farming/greenhouse", firstSeed.id(),
                Items.GLASS, AdvancementType.CHALLENGE, false, Advancement.Builder.advancement()
                        .addCriterion("greenhouse", FarmingTriggers.GREENHOUSE.get().criterion()));
    }

    private static AdvancementHolder save(Consumer<AdvancementHolder> output, String path, @Nullable Identifier parent,
                                          ItemLike icon, AdvancementType type, boolean hidden,
                                          Advancement.Builder builder) {
        // For example, "farming/rich_soil" gives the key
        // "advancement.brutally_realistic.farming.rich_soil.title".
        String key = path.replace('/', '.');
        // Leaving the parent unset is what makes an advancement a root; every caller except the
        // root passes a parent id.
        if (parent != null) {
            builder.parent(parent);
        }
        // The parentless root gets the tab background.
        return builder
                .display(icon,
                        Component.translatable("advancement.brutally_realistic." + key + ".title"),
                        Component.translatable("advancement.brutally_realistic." + key + ".description"),
                        parent == null
                                ? Identifier.withDefaultNamespace("block/farmland") : null,
                        type, true, type != AdvancementType.TASK, hidden)
                .save(output, BR.id(path).toString());
    }
}
