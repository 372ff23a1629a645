/*
 * Builds the downed advancement tree. Each advancement is earned by a single criterion taken from
 * a DownedTriggers entry. save links each one to a parent, either the mod root BR.id("root") (not
 * created here) or the id of a holder returned earlier. It also derives the translation keys from
 * the path and saves the advancement under the mod namespace. Because child parents come from
 * those returned holders, a parent's save call must run before its children's.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.downed.DownedItems;
import com.garterix.downed.DownedTriggers;
import com.garterix.injury.InjuryItems;
import com.garterix.tech.TechItems;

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
 * Generated Brutally Realistic advancements: a downed-path tree hanging off the mod root.
 */
public final class DownedAdvancements implements AdvancementSubProvider {

    @Override
    public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
        // first_down, bled_out and grave_robber are hidden; the rest are visible before they are
        // earned.
        AdvancementHolder firstDown = save(output, "downed/first_down", BR.id("root"),
                InjuryItems.DIRTY_BANDAGE.get(), AdvancementType.TASK, true, Advancement.Builder.advancement()
                        .addCriterion("down", DownedTriggers.FIRST_DOWN.get().criterion()));

        // revived hangs under first_down and is in turn the parent of close_call.
        AdvancementHolder revived = save(output, "downed/revived", firstDown.id(),
                InjuryItems.BANDAGE.get(), AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("revived", DownedTriggers.REVIVED.get().criterion()));

        // rescuer is a GOAL under the root, so it announces in chat. dragged_to_safety and
        // on_my_shoulders branch from it.
        AdvancementHolder rescuer = save(output, "downed/rescuer", BR.id("root"),
                InjuryItems.HERBAL_POULTICE.get(), AdvancementType.GOAL, false, Advancement.Builder.advancement()
                        .addCriterion("rescue", DownedTriggers.RESCUER.get().criterion()));

        save(output, "downed/dragged_to_safety", rescuer.id(),
                TechItems.LEATHER_STRAP.get(), AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("dragged", DownedTriggers.DRAGGED_TO_SAFETY.get().criterion()));

        save(output, "downed/on_my_shoulders", rescuer.id(),
                Items.SADDLE, AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("carried", DownedTriggers.ON_MY_SHOULDERS.get().criterion()));

        // As a CHALLENGE, close_call is the only advancement in this tree with that frame, and it
        // announces like a goal.
        save(output, "downed/close_call", revived.id(),
                Items.CLOCK, AdvancementType.CHALLENGE, false, Advancement.Builder.advancement()
                        .addCriterion("close_call", DownedTriggers.CLOSE_CALL.get().criterion()));

        save(output, "downed/bled_out", firstDown.id(),
                DownedItems.BONE_PILE.get(), AdvancementType.TASK, true, Advancement.Builder.advancement()
                        .addCriterion("bled_out", DownedTriggers.BLED_OUT.get().criterion()));

        save(output, "downed/grave_robber", BR.id("root"),
                Items.CHEST, AdvancementType.TASK, true, Advancement.Builder.advancement()
                        .addCriterion("robbed", DownedTriggers.GRAVE_ROBBER.get().criterion()));
    }

    private static AdvancementHolder save(Consumer<AdvancementHolder> output, String path, Identifier parent,
                                          ItemLike icon, AdvancementType type, boolean hidden,
                                          Advancement.Builder builder) {
        // The slash becomes a dot for the key. For example, "downed/first_down" gives
        // "advancement.brutally_realistic.downed.first_down.title" and ".description".
        String key = path.replace('/', '.');
        // Display settings: no background, toast always shown, and chat announcement only for GOAL
        // and CHALLENGE. The id is the mod-namespaced path.
        return builder
                .parent(parent)
                .display(icon,
                        Component.translatable("advancement.brutally_realistic." + key + ".title"),
                        Component.translatable("advancement.brutally_realistic." + key + ".description"),
                        null, type, true, type != AdvancementType.TASK, hidden)
                .save(output, BR.id(path).toString());
    }
}
