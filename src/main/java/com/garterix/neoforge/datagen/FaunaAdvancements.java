/*
 * Builds the fauna advancement tree by chaining save calls. Each call adds a display, an optional
 * parent and one criterion to a builder, then writes it to the output. It returns the holder whose
 * id later calls use as a parent, so a parent must be saved before its children. Every branch
 * hangs from a root granted by the tick trigger, and both the ids and the translation keys come
 * from the path string inside save.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.fauna.FaunaItems;
import com.garterix.fauna.FaunaTriggers;
import com.garterix.food.FoodItems;
import com.garterix.tech.TechItems;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.advancements.triggers.PlayerTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

/**
 * The fauna advancement tree: a hunting progression plus a livestock branch.
 */
public final class FaunaAdvancements implements AdvancementSubProvider {

    @Override
    public void generate(final HolderLookup.Provider registries, final Consumer<AdvancementHolder> output) {
        // The tick trigger with an empty player predicate matches on any player tick, so the root
        // is granted almost at once and opens the rest of the tree.
        var root = save(output, "fauna/root", null, FaunaItems.ANTLER.get(), AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("tick", CriteriaTriggers.TICK.createCriterion(
                                new PlayerTrigger.TriggerInstance(Optional.empty()))));

        // tracks is the hub of the hunting line: downwind and first_hunt both use its id as their
        // parent.
        var tracks = save(output, "fauna/tracks", root.id(), Items.LEATHER_BOOTS, AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("read", FaunaTriggers.TRACKS.get().criterion()));

        var downwind = save(output, "fauna/downwind", tracks.id(), FaunaItems.HUNTING_BLIND.get(),
                AdvancementType.GOAL, false,
                Advancement.Builder.advancement()
                        .addCriterion("approach", FaunaTriggers.DOWNWIND.get().criterion()));

        var firstHunt = save(output, "fauna/first_hunt", tracks.id(), FoodItems.RAW_VENISON.get(),
                AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("deer", FaunaTriggers.FIRST_HUNT.get().criterion()));

        save(output, "fauna/long_shot", firstHunt.id(), TechItems.CRUDE_BOW.get(),
                AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("shot", FaunaTriggers.LONG_SHOT.get().criterion()));

        // The holder is not kept here. pitfall names this parent as BR.id("fauna/snared"), which
        // matches only while that string equals the path given here, since save stores each
        // advancement under BR.id(path).
        save(output, "fauna/snared", root.id(), FaunaItems.SNARE_TRAP.get(), AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("snare", FaunaTriggers.SNARED.get().criterion()));

        // Passing true for secret hides this advancement until it is earned; bear_necessities
        // below does the same.
        var howls = save(output, "fauna/howls", root.id(), Items.BONE, AdvancementType.TASK, true,
                Advancement.Builder.advancement()
                        .addCriterion("howl", FaunaTriggers.HOWLS.get().criterion()));

        save(output, "fauna/pack_survivor", howls.id(), FaunaItems.WILD_WOLF_SPAWN_EGG.get(),
                AdvancementType.CHALLENGE, false,
                Advancement.Builder.advancement()
                        .addCriterion("survived", FaunaTriggers.PACK_SURVIVOR.get().criterion()));

        // It hangs from downwind rather than first_hunt, so this CHALLENGE ends the tracking line.
        save(output, "fauna/master_tracker", downwind.id(), FaunaItems.ANTLER.get(),
                AdvancementType.CHALLENGE, false,
                Advancement.Builder.advancement()
                        .addCriterion("hunter_8", FaunaTriggers.MASTER_TRACKER.get().criterion()));

        // Child of the snare advancement.
        save(output, "fauna/pitfall", BR.id("fauna/snared"), FaunaItems.PIT_TRAP.get(),
                AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("pit", FaunaTriggers.PITFALL.get().criterion()));

        save(output, "fauna/bear_necessities", root.id(), FaunaItems.BEAR_SPAWN_EGG.get(),
                AdvancementType.TASK, true,
                Advancement.Builder.advancement()
                        .addCriterion("woken", FaunaTriggers.BEAR_WOKEN.get().criterion()));
        save(output, "fauna/crow_talk", root.id(), Items.FEATHER, AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("crows", FaunaTriggers.CROW_TALK.get().criterion()));

        // Livestock: the pastoral branch next to the hunting tree.
        save(output, "fauna/shepherd", root.id(), Items.WHEAT, AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("herd", FaunaTriggers.SHEPHERD.get().criterion()));

        // herdsman is kept so that breeder can attach to it, while shepherd beside it has no
        // children.
        var herdsman = save(output, "fauna/herdsman", root.id(), Items.HAY_BLOCK, AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("tamed", FaunaTriggers.HERDSMAN.get().criterion()));

        save(output, "fauna/breeder", herdsman.id(), FaunaItems.FEEDING_TROUGH.get(),
                AdvancementType.GOAL, false,
                Advancement.Builder.advancement()
                        .addCriterion("born", FaunaTriggers.BREEDER.get().criterion()));
    }

    /**
     * Applies the shared display settings. Every advancement shows a toast, only GOAL and
     * CHALLENGE frames announce in chat, and secret maps to the hidden flag. The builder is saved
     * under BR.id(path) as a string, and that identifier is the id callers get back on the holder.
     */
    private static AdvancementHolder save(final Consumer<AdvancementHolder> output, final String path,
                                          @Nullable final Identifier parent, final ItemLike icon,
                                          final AdvancementType frame, final boolean secret,
                                          final Advancement.Builder builder) {
        // Slashes become dots for the language keys, so "fauna/first_hunt" yields
        // advancement.brutally_realistic.fauna.first_hunt.title and .description.
        var text = path.replace('/', '.');
        // A null parent marks the root, and only the root gets a background texture, the podzol
        // top; every child passes null as its background.
        if (parent != null) {
            builder.parent(parent);
        }
        return builder.display(icon,
                Component.translatable("advancement.brutally_realistic." + text + ".title"),
                Component.translatable("advancement.brutally_realistic." + text + ".description"),
                parent == null ? Identifier.withDefaultNamespace("block/podzol_top") : null,
                frame, true, frame != AdvancementType.TASK, secret)
                .save(output, BR.id(path).toString());
    }
}
