/*
 * Builds the sleep advancement tab during data generation. generate saves entries parent-first,
 * keeping the holders returned by save for the entries that become parents. From root, one chain
 * runs through first night and well rested to seven nights, and another through rough night to
 * collapse. Nightmare hangs under first night, while lamplighter, the challenge and watchman sit
 * directly under root. save attaches the parent, translated title and description, frame type and
 * a hidden flag, then hands the finished holder to output.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.sleep.SleepItems;
import com.garterix.sleep.SleepTriggers;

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
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

/**
 * Advancement tree for the sleep features.
 */
public final class SleepAdvancements implements AdvancementSubProvider {

    @Override
    public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
        // The tick criterion has an empty predicate, so it is met on any player's tick and the tab
        // appears as soon as a player joins.
        AdvancementHolder root = save(output, "sleep/root", null,
                SleepItems.BEDROLL.get(), AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("tick", CriteriaTriggers.TICK.createCriterion(
                                new PlayerTrigger.TriggerInstance(Optional.empty()))));

        AdvancementHolder firstNight = save(output, "sleep/first_night", root.id(),
                SleepItems.STRAW_MATTRESS.get(), AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("slept", SleepTriggers.FIRST_NIGHT.get().criterion()));

        AdvancementHolder wellRested = save(output, "sleep/well_rested", firstNight.id(),
                SleepItems.FUR_BLANKET.get(), AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("quality", SleepTriggers.WELL_RESTED.get().criterion()));

        // Hidden entries (this one, collapse and nightmare) stay out of the tab until earned;
        // collapse takes its parent id from this holder.
        AdvancementHolder roughNight = save(output, "sleep/rough_night", root.id(),
                Items.CLOCK, AdvancementType.TASK, true,
                Advancement.Builder.advancement()
                        .addCriterion("fatigue_80", SleepTriggers.ROUGH_NIGHT.get().criterion()));

        save(output, "sleep/collapse", roughNight.id(),
                Items.BONE, AdvancementType.TASK, true,
                Advancement.Builder.advancement()
                        .addCriterion("forced_sleep", SleepTriggers.COLLAPSE.get().criterion()));

        save(output, "sleep/nightmare", firstNight.id(),
                Items.WITHER_ROSE, AdvancementType.TASK, true,
                Advancement.Builder.advancement()
                        .addCriterion("nightmare", SleepTriggers.NIGHTMARE.get().criterion()));

        save(output, "sleep/lamplighter", root.id(),
                SleepItems.OIL_LAMP.get(), AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("lit", SleepTriggers.LAMPLIGHTER.get().criterion()));

        // The CHALLENGE frame makes save announce this one in chat; the icon is black wool picked
        // from the vanilla dyed wool set and cast to ItemLike to match save's parameter.
        save(output, "sleep/dark_and_full_of_terrors", root.id(),
                (ItemLike) Items.WOOL.pick(DyeColor.BLACK),
                AdvancementType.CHALLENGE, false,
                Advancement.Builder.advancement()
                        .addCriterion("night_outside", SleepTriggers.DARK_AND_FULL_OF_TERRORS.get().criterion()));

        // The GOAL frame means it is announced in chat; it ends the root, first night, well rested
        // chain.
        save(output, "sleep/seven_nights", wellRested.id(),
                SleepItems.SLEEP_MASK.get(), AdvancementType.GOAL, false,
                Advancement.Builder.advancement()
                        .addCriterion("seven", SleepTriggers.SEVEN_NIGHTS.get().criterion()));

        save(output, "sleep/watchman", root.id(),
                Items.CAMPFIRE, AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("watch", SleepTriggers.WATCHMAN.get().criterion()));
    }

    // A null parent makes a tab root, which gets a background texture.
    private static AdvancementHolder save(Consumer<AdvancementHolder> output,
                                          String path, @Nullable Identifier parent,
                                          ItemLike icon,
                                          AdvancementType type, boolean hidden,
                                          Advancement.Builder builder) {
        // Same key scheme as the prospecting helper: "sleep/first_night" gives
        // "advancement.brutally_realistic.sleep.first_night.title" and ".description".
        String key = path.replace('/', '.');
        if (parent != null) {
            builder.parent(parent);
        }
        // Only the root gets a background (the vanilla dark oak planks texture); toasts always
        // show, and chat announcements follow the frame, on for GOAL and CHALLENGE, off for TASK.
        return builder
                .display(icon,
                        Component.translatable("advancement.brutally_realistic." + key + ".title"),
                        Component.translatable("advancement.brutally_realistic." + key + ".description"),
                        parent == null ? Identifier.withDefaultNamespace("block/dark_oak_planks") : null,
                        type, true, type != AdvancementType.TASK, hidden)
                .save(output, BR.id(path).toString());
    }
}
