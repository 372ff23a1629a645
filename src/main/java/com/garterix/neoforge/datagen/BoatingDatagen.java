/*
 * Generates the boating data: one shaped recipe for the log raft and a three-step advancement
 * chain. The recipe provider is built only through its nested Runner, which receives the registry
 * lookup and recipe output from the data generator. Every advancement goes through one helper. The
 * helper derives the translation keys, sets the parent and display, writes the entry and returns
 * its holder, so each later entry can name the previous one as its parent.
 */
package com.garterix.neoforge.datagen;

import com.garterix.boating.BoatingItems;
import com.garterix.boating.BoatingTriggers;
import com.garterix.core.BR;
import com.garterix.tech.TechItems;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.advancements.triggers.PlayerTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

/** Recipes and advancements for boating. */
public final class BoatingDatagen {
    private BoatingDatagen() {}

    /** Log Raft recipe. */
    public static final class Recipes extends RecipeProvider {
        /**
         * Private, so instances come only from Runner, which passes the registry lookup and the
         * output that the inherited shaped and save helpers use.
         */
        private Recipes(HolderLookup.Provider registries, RecipeOutput output) {
            super(registries, output);
        }

        @Override
        protected void buildRecipes() {
            // The two rows make a three-wide, two-high shape: three fiber twine over three items
            // from the vanilla logs tag, so any log type works. With no explicit id, save names
            // the recipe after the raft item.
            shaped(RecipeCategory.TRANSPORTATION, BoatingItems.LOG_RAFT.get())
                    .define('T', TechItems.FIBER_TWINE.get())
                    .define('L', ItemTags.LOGS)
                    .pattern("TTT")
                    .pattern("LLL")
                    .unlockedBy("has_fiber_twine", has(TechItems.FIBER_TWINE.get()))
                    .save(output);
        }

        public static final class Runner extends RecipeProvider.Runner {
            public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
                super(output, registries);
            }

            /**
             * Called by the inherited runner once the registry lookup has resolved, giving a
             * provider bound to that lookup.
             */
            @Override
            protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
                return new Recipes(registries, output);
            }

            @Override
            public String getName() {
                return "Brutally Realistic boating recipes";
            }
        }
    }

    /** The boating advancement tree. */
    public static final class Advancements implements AdvancementSubProvider {
        @Override
        public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
            // Root entry: it has no parent, and the tick trigger with an empty player predicate
            // grants it to any player almost at once.
            AdvancementHolder root = save(output, "boating/root", null, BoatingItems.PADDLE.get(),
                    AdvancementType.TASK, Advancement.Builder.advancement()
                            .addCriterion("tick",
                                    CriteriaTriggers.TICK
                                            .createCriterion(new PlayerTrigger
                                                    .TriggerInstance(Optional.empty()))));

            // Each entry takes the previous holder's id as its parent, so the calls must stay in
            // root, afloat, voyage order.
            AdvancementHolder afloat = save(output, "boating/afloat", root.id(),
                    BoatingItems.LOG_RAFT.get(), AdvancementType.TASK,
                    Advancement.Builder.advancement()
                            .addCriterion("afloat", BoatingTriggers.AFLOAT.get().criterion()));

            save(output, "boating/voyage", afloat.id(), BoatingItems.DUGOUT_CANOE.get(),
                    AdvancementType.GOAL, Advancement.Builder.advancement()
                            .addCriterion("voyage", BoatingTriggers.VOYAGE.get().criterion()));
        }

        /**
         * Builds one advancement, saves it under BR.id(path) and returns its holder. Slashes in
         * the path become dots for the keys, so "boating/afloat" gives
         * "advancement.brutally_realistic.boating.afloat.title" and ".description". The display
         * flags are: always show a toast, announce in chat only for non-TASK frames such as the
         * voyage GOAL, and never hide. Only a parentless entry gets a background, the vanilla
         * still-water texture, because a tab draws the background of its root.
         */
        private static AdvancementHolder save(
                Consumer<AdvancementHolder> output,
                String path,
                @Nullable Identifier parent,
                ItemLike icon,
                AdvancementType type,
                Advancement.Builder builder) {
            String key = path.replace('/', '.');
            if (parent != null) {
                builder.parent(parent);
            }
            return builder.display(
                            icon,
                            Component.translatable("advancement.brutally_realistic." + key + ".title"),
                            Component.translatable("advancement.brutally_realistic." + key + ".description"),
                            parent == null ? Identifier.withDefaultNamespace("block/water_still") : null,
                            type, true, type != AdvancementType.TASK, false)
                    .save(output, BR.id(path).toString());
        }
    }
}
