/*
 * Builds the tribe advancement tree for data generation. generate creates each advancement through
 * save, and the holder that save returns supplies the parent id for later entries, so a parent
 * must be saved before its children. The root uses vanilla's tick trigger. Every other entry has
 * one criterion taken from a TribeTriggers entry. save derives translation keys and the id from
 * the path, and chooses the background, chat announcement and hidden flag from the parent and
 * type.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.tribe.TribeItems;
import com.garterix.tribe.TribeTriggers;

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
 * The tribe advancement tree: a root, the apprentice/journeyman/master ladder, the tribe
 * milestones hanging off the founding, and the hidden hermit challenge.
 */
public final class TribeAdvancements implements AdvancementSubProvider {
    /**
     * Three branches leave the root: the level ladder, the founding branch with its hearth and
     * signal sub-chain, and two standalone entries, trader and hermit.
     */
    @Override
    public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
        // Null parent marks this as the tree's root, so save gives it the spruce log background.
        var root = save(output, "tribe/root", null, TribeItems.TRIBE_TOTEM.get(),
                AdvancementType.TASK, false, Advancement.Builder.advancement()
                        // the root is granted on the first player tick
                        .addCriterion("tick", CriteriaTriggers.TICK.createCriterion(
                                new PlayerTrigger.TriggerInstance(
                                        Optional.empty()))));

        // Each ladder step takes the previous step's id as its parent, so journeyman shows only
        // after apprentice, and master only after journeyman.
        var apprentice = save(output, "tribe/apprentice", root.id(), Items.STICK,
                AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("level_1", TribeTriggers.APPRENTICE.get().criterion()));
        var journeyman = save(output, "tribe/journeyman", apprentice.id(), Items.IRON_INGOT,
                AdvancementType.GOAL, false, Advancement.Builder.advancement()
                        .addCriterion("level_5", TribeTriggers.JOURNEYMAN.get().criterion()));
        save(output, "tribe/master", journeyman.id(), Items.DIAMOND,
                AdvancementType.CHALLENGE, false, Advancement.Builder.advancement()
                        .addCriterion("level_10", TribeTriggers.MASTER.get().criterion()));

        // founded is kept because four_roles, hearth_fire and teacher hang from it.
        var founded = save(output, "tribe/founded", root.id(), TribeItems.CAMP_BANNER.get(),
                AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("founded", TribeTriggers.FOUNDED.get().criterion()));
        // Parented on the root, not on founded, so trading does not appear under the founding
        // branch.
        save(output, "tribe/trader", root.id(), TribeItems.TRADING_POST.get(),
                AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("traded", TribeTriggers.TRADER.get().criterion()));
        save(output, "tribe/four_roles", founded.id(), TribeItems.CARVED_MASK.get(),
                AdvancementType.GOAL, false, Advancement.Builder.advancement()
                        .addCriterion("roles", TribeTriggers.FOUR_ROLES.get().criterion()));
        var hearth = save(output, "tribe/hearth_fire", founded.id(), TribeItems.CENTRAL_FIREPIT.get(),
                AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("lit", TribeTriggers.HEARTH_FIRE.get().criterion()));
        save(output, "tribe/feast", hearth.id(), Items.COOKED_BEEF,
                AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("feast", TribeTriggers.FEAST.get().criterion()));

        // Smoke signal hangs off the hearth fire, and answered hangs off the signal, making a
        // three-step chain below founded.
        var signal = save(output, "tribe/smoke_signal", hearth.id(), TribeItems.SMOKE_SIGNAL_KIT.get(),
                AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("sent", TribeTriggers.SMOKE_SIGNAL.get().criterion()));
        save(output, "tribe/answered", signal.id(), Items.SPYGLASS,
                AdvancementType.GOAL, false, Advancement.Builder.advancement()
                        .addCriterion("received", TribeTriggers.ANSWERED.get().criterion()));

        save(output, "tribe/teacher", founded.id(), Items.BOOK,
                AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("shared", TribeTriggers.TEACHER.get().criterion()));

        // The only entry saved with hidden true; it is also a challenge attached directly to the
        // root.
        save(output, "tribe/hermit", root.id(), TribeItems.LOG_BENCH.get(),
                AdvancementType.CHALLENGE, true, Advancement.Builder.advancement()
                        .addCriterion("alone", TribeTriggers.HERMIT.get().criterion()));
    }

    /**
     * Example: path "tribe/hearth_fire" gives lang "tribe.hearth_fire", the title key
     * "advancement.brutally_realistic.tribe.hearth_fire.title", and the id
     * BR.id("tribe/hearth_fire").
     */
    private static AdvancementHolder save(Consumer<AdvancementHolder> output, String path,
                                          @Nullable Identifier parent, ItemLike icon,
                                          AdvancementType type, boolean hidden,
                                          Advancement.Builder builder) {
        String lang = path.replace('/', '.');
        // The root is the only call without a parent, so builder.parent is skipped for it.
        if (parent != null) builder.parent(parent);
        // Toast is always shown; chat announcement is on only for GOAL and CHALLENGE types, and
        // hidden is passed through as given.
        return builder.display(icon,
                        Component.translatable("advancement.brutally_realistic." + lang + ".title"),
                        Component.translatable("advancement.brutally_realistic." + lang + ".description"),
                        // only the root gets a background texture
                        parent == null ? Identifier.withDefaultNamespace("block/spruce_log") : null,
                        type, true, type != AdvancementType.TASK, hidden)
                .save(output, BR.id(path).toString());
    }
}
