/*
 * Builds the fire advancement tree directly with Advancement.Builder. first_spark hangs from the
 * advancement with id BR.id("root"), and the rest are saved beneath it, with variables kept for
 * those that serve as parents. Ids use slash paths under fire/ while the title and description
 * helpers take dotted paths, so each pair of strings must be kept in step by hand. IgniteTrigger
 * narrows the shared ignite trigger to any ignition method or to a single one.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.fire.FireItems;
import com.garterix.fire.FireTriggers;
import com.garterix.fire.ignite.IgnitionMethod;
import com.garterix.fire.trigger.IgniteTrigger;

import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/**
 * The fire advancement tree: igniting by each method, keeping a fire alive,
 * and fighting it.
 */
public final class FireAdvancements implements AdvancementSubProvider {

    @Override
    public void generate(final HolderLookup.Provider registries, final Consumer<AdvancementHolder> output) {
        // Fetched once because the first three advancements share this trigger, each with a
        // different ignition filter.
        var ignite = FireTriggers.IGNITE.get();

        // Every display call here passes a null background and shows a toast. The calls differ
        // only in frame, chat announcement and the hidden flag.
        var firstSpark = Advancement.Builder.advancement()
                .parent(BR.id("root"))
                .display(FireItems.TINDER_BUNDLE.get(),
                        title("fire.first_spark"), description("fire.first_spark"),
                        null, AdvancementType.TASK, true, false, false)
                .addCriterion("ignite", IgniteTrigger.any(ignite))
                .save(output, BR.id("fire/first_spark").toString());

        // friction and pyrite reuse the ignite trigger but match only the given IgnitionMethod,
        // whereas first_spark accepts any method.
        Advancement.Builder.advancement()
                .parent(firstSpark)
                .display(FireItems.FIRE_DRILL.get(),
                        title("fire.friction"), description("fire.friction"),
                        null, AdvancementType.TASK, true, false, false)
                .addCriterion("friction", IgniteTrigger.with(ignite, IgnitionMethod.FRICTION))
                .save(output, BR.id("fire/friction").toString());

        Advancement.Builder.advancement()
                .parent(firstSpark)
                .display(FireItems.FIRE_STRIKER.get(),
                        title("fire.pyrite"), description("fire.pyrite"),
                        null, AdvancementType.TASK, true, false, false)
                .addCriterion("percussion", IgniteTrigger.with(ignite, IgnitionMethod.PERCUSSION))
                .save(output, BR.id("fire/pyrite").toString());

        // hearth uses a GOAL frame yet passes false for announcing, so unlike the fauna goals it
        // stays out of chat.
        var hearth = Advancement.Builder.advancement()
                .parent(firstSpark)
                .display(Items.CAMPFIRE,
                        title("fire.hearth"), description("fire.hearth"),
                        null, AdvancementType.GOAL, true, false, false)
                .addCriterion("night_by_the_fire", FireTriggers.HEARTH.get().criterion())
                .save(output, BR.id("fire/hearth").toString());

        // Its parent is hearth rather than first_spark, so it sits under hearth in the tree.
        Advancement.Builder.advancement()
                .parent(hearth)
                .display(FireItems.BRICK_CHIMNEY.get(),
                        title("fire.chimney"), description("fire.chimney"),
                        null, AdvancementType.TASK, true, false, false)
                .addCriterion("smoke_vented", FireTriggers.CHIMNEY.get().criterion())
                .save(output, BR.id("fire/chimney").toString());

        Advancement.Builder.advancement()
                .parent(firstSpark)
                .display(FireItems.EMBER_POUCH.get(),
                        title("fire.keeper_of_the_flame"), description("fire.keeper_of_the_flame"),
                        null, AdvancementType.TASK, true, false, false)
                .addCriterion("embers_carried", FireTriggers.KEEPER.get().criterion())
                .save(output, BR.id("fire/keeper_of_the_flame").toString());

        // The final true hides this advancement until it is earned, as with wildfire below.
        Advancement.Builder.advancement()
                .parent(firstSpark)
                .display((ItemLike) FireItems.UNLIT_TORCH.get(),
                        title("fire.in_the_dark"), description("fire.in_the_dark"),
                        null, AdvancementType.TASK, true, false, true)
                .addCriterion("last_torch", FireTriggers.IN_THE_DARK.get().criterion())
                .save(output, BR.id("fire/in_the_dark").toString());

        // Kept as a variable because firebreak uses it as its parent.
        var wildfire = Advancement.Builder.advancement()
                .parent(firstSpark)
                .display(Items.FIRE_CHARGE,
                        title("fire.wildfire"), description("fire.wildfire"),
                        null, AdvancementType.TASK, true, false, true)
                .addCriterion("fifty_fires", FireTriggers.WILDFIRE.get().criterion())
                .save(output, BR.id("fire/wildfire").toString());

        // This CHALLENGE under wildfire is the only fire advancement that announces in chat.
        Advancement.Builder.advancement()
                .parent(wildfire)
                .display(Items.IRON_SHOVEL,
                        title("fire.firebreak"), description("fire.firebreak"),
                        null, AdvancementType.CHALLENGE, true, true, false)
                .addCriterion("fire_stopped", FireTriggers.FIREBREAK.get().criterion())
                .save(output, BR.id("fire/firebreak").toString());
    }

    /**
     * Turns a dotted path such as fire.hearth into
     * advancement.brutally_realistic.fire.hearth.title; description does the same with a
     * .description suffix.
     */
    private static Component title(final String path) {
        return Component.translatable("advancement.brutally_realistic." + path + ".title");
    }

    private static Component description(final String path) {
        return Component.translatable("advancement.brutally_realistic." + path + ".description");
    }
}
