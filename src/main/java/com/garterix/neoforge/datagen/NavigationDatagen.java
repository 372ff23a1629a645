/*
 * Produces the navigation data in three independent parts held by a holder class with no
 * instances. Recipes, created through its own Runner, emits three shapeless crafting recipes;
 * BlockLoot gives the gnomon and cairn blocks self-drop loot tables; Advancements builds a
 * five-entry advancement tree through save, which sets the parent, display text keys, background
 * and flags. The compass goal hangs below the map task, and the other tasks hang below the root.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.navigation.NavigationBlocks;
import com.garterix.navigation.NavigationItems;
import com.garterix.navigation.NavigationTriggers;
import com.garterix.tech.TechItems;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.advancements.triggers.InventoryChangeTrigger;
import net.minecraft.advancements.triggers.PlayerTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * Navigation data generation: recipes, block loot, and the advancement tree that ends in the compass.
 */
public final class NavigationDatagen {
    /**
     * Private: the outer class only groups the nested providers.
     */
    private NavigationDatagen() {
    }

    public static final class Recipes extends RecipeProvider {
        private Recipes(HolderLookup.Provider registries, RecipeOutput output) {
            super(registries, output);
        }

        @Override
        protected void buildRecipes() {
            // Each requires call adds one slot, so the gnomon takes two sticks and one
            // cobblestone, and the cairn takes three cobblestone.
            shapeless(RecipeCategory.TOOLS, NavigationItems.GNOMON.get())
                    .requires(Items.STICK).requires(Items.STICK).requires(Items.COBBLESTONE)
                    .unlockedBy("has_stick", has(Items.STICK)).save(output);

            shapeless(RecipeCategory.DECORATIONS, NavigationItems.CAIRN.get())
                    .requires(Items.COBBLESTONE).requires(Items.COBBLESTONE).requires(Items.COBBLESTONE)
                    .unlockedBy("has_cobblestone", has(Items.COBBLESTONE)).save(output);

            shapeless(RecipeCategory.TOOLS, NavigationItems.BLANK_HIDE_MAP.get())
                    .requires(TechItems.CURED_HIDE.get()).requires(Items.CHARCOAL)
                    .unlockedBy("has_cured_hide", has(TechItems.CURED_HIDE.get())).save(output);
        }

        public static final class Runner extends RecipeProvider.Runner {
            public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
                super(output, registries);
            }

            @Override
            protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
                return new Recipes(registries, output);
            }

            @Override
            public String getName() {
                return "Brutally Realistic navigation recipes";
            }
        }
    }

    /** Both navigation blocks drop themselves. */
    public static final class BlockLoot extends BlockLootSubProvider {
        public BlockLoot(HolderLookup.Provider registries) {
            // No items are listed as explosion resistant, and every feature flag is enabled.
            super(Set.of(), FeatureFlags.REGISTRY.allFlags(), registries);
        }

        @Override
        protected void generate() {
            dropSelf(NavigationBlocks.GNOMON.get());
            dropSelf(NavigationBlocks.CAIRN.get());
        }

        @Override
        protected Iterable<Block> getKnownBlocks() {
            // Vanilla block-loot generation checks this list against the tables made in generate,
            // so a new navigation block must be added in both places.
            return List.of(NavigationBlocks.GNOMON.get(), NavigationBlocks.CAIRN.get());
        }
    }

    /**
     * The navigation advancement tree: a root, three tasks below it, and the compass goal after the map.
     */
    public static final class Advancements implements AdvancementSubProvider {
        @Override
        public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
            // The root completes on a player tick trigger with no conditions, so it is granted
            // almost at once and opens the tab; passing null as the parent makes save give it the
            // tab background.
            AdvancementHolder root = save(output, "navigation/root", null,
                    NavigationItems.GNOMON.get(), AdvancementType.TASK,
                    Advancement.Builder.advancement()
                            .addCriterion("tick", CriteriaTriggers.TICK.createCriterion(
                                    new PlayerTrigger.TriggerInstance(Optional.empty()))));
            save(output, "navigation/noon_shadow", root.id(), Items.CLOCK, AdvancementType.TASK,
                    Advancement.Builder.advancement()
                            .addCriterion("noon", NavigationTriggers.NOON_SHADOW.get().criterion()));
            save(output, "navigation/landmark", root.id(), NavigationItems.CAIRN.get(), AdvancementType.TASK,
                    Advancement.Builder.advancement()
                            .addCriterion("marked", NavigationTriggers.MARKED.get().criterion()));
            // The map holder is kept because its id becomes the compass goal's parent.
            AdvancementHolder map = save(output, "navigation/map", root.id(), NavigationItems.BLANK_HIDE_MAP.get(),
                    AdvancementType.TASK,
                    Advancement.Builder.advancement()
                            .addCriterion("drawn", NavigationTriggers.MAP_DRAWN.get().criterion()));
            save(output, "navigation/compass", map.id(), Items.COMPASS, AdvancementType.GOAL,
                    Advancement.Builder.advancement()
                            .addCriterion("compass",
                                    InventoryChangeTrigger.TriggerInstance.hasItems(Items.COMPASS)));
        }

        /**
         * Builds the text keys by turning slashes into dots: "navigation/noon_shadow" gives
         * advancement.brutally_realistic.navigation.noon_shadow.title and a matching .description
         * key. The background is set only for a parentless root. Each advancement shows a toast,
         * announces in chat only for non-task types (here just the compass goal) and is never
         * hidden; its id is the mod-namespaced path.
         */
        private static AdvancementHolder save(Consumer<AdvancementHolder> output, String path,
                @Nullable Identifier parent, ItemLike icon,
                AdvancementType type, Advancement.Builder builder) {
            String key = path.replace('/', '.');
            if (parent != null) {
                builder.parent(parent);
            }
            return builder.display(icon,
                    Component.translatable("advancement.brutally_realistic." + key + ".title"),
                    Component.translatable("advancement.brutally_realistic." + key + ".description"),
                    parent == null ? Identifier.withDefaultNamespace("block/mossy_cobblestone") : null,
                    type, true, type != AdvancementType.TASK, false).save(output, BR.id(path).toString());
        }
    }
}
