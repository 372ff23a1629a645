/*
 * Builds advancement JSON during data generation by passing a fixed list of sub-providers to the
 * vanilla AdvancementProvider. That provider calls generate on each one with the registry lookup
 * and a consumer that collects every saved advancement. CoreAdvancements, the one sub-provider
 * defined here, creates the root advancement and a single child under it. The other sub-providers
 * come from sibling datagen classes. They share nothing with this class except the output
 * consumer.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.advancements.triggers.ImpossibleTrigger;
import net.minecraft.advancements.triggers.PlayerTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.advancements.AdvancementProvider;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;

public final class BRAdvancementProvider extends AdvancementProvider {
    /**
     * Stone background from the vanilla namespace. The advancement screen draws a tab's background
     * from its root, so only the root display passes this and the child passes null.
     */
    private static final Identifier BACKGROUND = Identifier.withDefaultNamespace("gui/advancements/backgrounds/stone");

    public BRAdvancementProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        // Each sub-provider is created once here and reused whenever the provider runs. The list
        // order is the order their generate methods are called.
        super(output, registries, List.of(
                new CoreAdvancements(),
                new TechAdvancements(),
                new FireAdvancements(),
                new BodyAdvancements(),
                new InjuryAdvancements(),
                new DownedAdvancements(),
                new PhysicsAdvancements(),
                new FoodAdvancements(),
                new MetalAdvancements(),
                new IronAdvancements(),
                new FarmingAdvancements(),
                new WeatherAdvancements(),
                new FaunaAdvancements(),
                new SleepAdvancements(),
                new TribeAdvancements(),
                new NavigationDatagen.Advancements(),
                new HabitatDatagen.Advancements(),
                new BoatingDatagen.Advancements(),
                new ProspectingDatagen.Advancements(),
                new IrrigationDatagen.Advancements(),
                new BuildingDatagen.Advancements()
        ));
    }

    /**
     * Creates the root advancement, then a child whose builder takes the root's saved holder as
     * its parent, so the root must be saved first.
     */
    public static final class CoreAdvancements implements AdvancementSubProvider {
        @Override
        public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
            // The tick criterion has an empty player predicate, so it is met on the first tick of
            // any player and the root is granted at once. The three false flags turn off the
            // toast, turn off the chat announcement and leave the root visible, so the grant
            // happens silently. save returns the holder used as the child's parent.
            var root = Advancement.Builder.advancement()
                    .display(
                            Items.FLINT,
                            Component.translatable("advancement.brutally_realistic.root.title"),
                            Component.translatable("advancement.brutally_realistic.root.description"),
                            BACKGROUND,
                            AdvancementType.TASK,
                            false,
                            false,
                            false
                    )
                    .addCriterion("tick", CriteriaTriggers.TICK.createCriterion(new PlayerTrigger.TriggerInstance(Optional.empty())))
                    .save(output, BR.id("root").toString());

            // IMPOSSIBLE never fires on its own, so this advancement is earned only when code or a
            // command awards the "open_body_screen" criterion by that exact name. Renaming it
            // breaks any such award. The first flag true shows a toast when it is earned.
            Advancement.Builder.advancement()
                    .parent(root)
                    .display(
                            Items.BOOK,
                            Component.translatable("advancement.brutally_realistic.root.read_the_body.title"),
                            Component.translatable("advancement.brutally_realistic.root.read_the_body.description"),
                            null,
                            AdvancementType.TASK,
                            true,
                            false,
                            false
                    )
                    .addCriterion("open_body_screen", CriteriaTriggers.IMPOSSIBLE.createCriterion(new ImpossibleTrigger.TriggerInstance()))
                    .save(output, BR.id("root/read_the_body").toString());
        }
    }
}
