/*
 * Produces the irrigation module's generated data: crafting recipes for the channel and well, loot
 * tables that make both blocks drop themselves, and two farming advancements. Recipes has a
 * private constructor, so its nested Runner is the entry point that datagen uses, and the Runner
 * builds a Recipes from the lookup and output it is given. BlockLoot and Advancements are separate
 * sub-providers that read the same IrrigationModule suppliers. They resolve those suppliers with
 * get() only when generation runs.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.irrigation.IrrigationModule;
import com.garterix.irrigation.IrrigationTriggers;
import com.garterix.tech.TechItems;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public final class IrrigationDatagen {
    private IrrigationDatagen() {}

    public static final class Recipes extends RecipeProvider {
        private Recipes(HolderLookup.Provider registries, RecipeOutput output) {
            super(registries, output);
        }

        @Override
        protected void buildRecipes() {
            // Yields four channels from a shape three wide and two high: two cobblestone with a
            // gap between them on top, and three clay balls beneath. The recipe unlocks once the
            // player holds a clay ball.
            shaped(RecipeCategory.BUILDING_BLOCKS, IrrigationModule.CHANNEL_ITEM.get(), 4)
                    .define('S', Items.COBBLESTONE)
                    .define('C', Items.CLAY_BALL)
                    .pattern("S S")
                    .pattern("CCC")
                    .unlockedBy("has_clay_ball", has(Items.CLAY_BALL))
                    .save(output);

            // Costs four cobblestone, two planks of any kind through the tag, two sticks and one
            // fiber cord. The fiber cord also serves as the unlock condition.
            shaped(RecipeCategory.DECORATIONS, IrrigationModule.WELL_ITEM.get())
                    .define('S', Items.COBBLESTONE)
                    .define('P', ItemTags.PLANKS)
                    .define('R', TechItems.FIBER_CORD.get())
                    .define('T', Items.STICK)
                    .pattern("TRT")
                    .pattern("PSP")
                    .pattern("SSS")
                    .unlockedBy("has_fiber_cord", has(TechItems.FIBER_CORD.get()))
                    .save(output);
        }

        /**
         * The base Runner waits for the registry lookup and then passes it, with the output, to
         * createRecipeProvider.
         */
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
                return "Brutally Realistic irrigation recipes";
            }
        }
    }

    public static final class BlockLoot extends BlockLootSubProvider {
        public BlockLoot(HolderLookup.Provider registries) {
            // The empty set lists no item as explosion-resistant, and every feature flag counts as
            // enabled.
            super(Set.of(), FeatureFlags.REGISTRY.allFlags(), registries);
        }

        @Override
        protected void generate() {
            dropSelf(IrrigationModule.CHANNEL.get());
            dropSelf(IrrigationModule.WELL.get());
        }

        @Override
        protected Iterable<Block> getKnownBlocks() {
            // Must name the same blocks that generate gives tables to, because the base class
            // checks the generated tables against this list.
            return List.of(IrrigationModule.CHANNEL.get(), IrrigationModule.WELL.get());
        }
    }

    public static final class Advancements implements AdvancementSubProvider {
        @Override
        public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
            // Each advancement has a single criterion from IrrigationTriggers, so it completes as
            // soon as that trigger fires.
            save(output, "farming/well", IrrigationModule.WELL_ITEM.get(),
                    Advancement.Builder.advancement().addCriterion("well",
                            IrrigationTriggers.WELL.get().criterion()));
            save(output, "farming/irrigated", IrrigationModule.CHANNEL_ITEM.get(),
                    Advancement.Builder.advancement().addCriterion("irrigated",
                            IrrigationTriggers.IRRIGATED.get().criterion()));
        }

        /**
         * Places every advancement under farming/first_seed as a task. Each one shows a toast, has
         * no chat announcement, is not hidden and has a null background.
         */
        private static void save(Consumer<AdvancementHolder> output,
                                 String path,
                                 ItemLike icon,
                                 Advancement.Builder builder) {
            // Turns the path into a translation stem, so farming/well gives
            // advancement.brutally_realistic.farming.well.title and .description. The saved id
            // keeps the slash form.
            String key = path.replace('/', '.');
            builder
                    .parent(BR.id("farming/first_seed"))
                    .display(icon,
                            Component.translatable("advancement.brutally_realistic." + key + ".title"),
                            Component.translatable("advancement.brutally_realistic." + key + ".description"),
                            null, AdvancementType.TASK, true, false, false)
                    .save(output, BR.id(path).toString());
        }
    }
}
