/*
 * Generates the weather advancement tab during data generation: generate() builds one advancement
 * per weather trigger and passes each through save(), which adds the shared display settings,
 * links the parent and emits the holder to the output consumer. The tree has one root with six
 * branches, and some branches have children of their own. Each child takes its parent's id from
 * the holder that save() returned, so a parent's save call must run before any of its children in
 * generate().
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.weather.WeatherItems;
import com.garterix.weather.WeatherTriggers;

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
 * Weather advancement tab: one advancement per weather mechanic, each unlocked
 * by its own trigger.
 */
public final class WeatherAdvancements implements AdvancementSubProvider {

    /**
     * Builds the tree weather/root → which_way → pressure_drop, storm_survivor → shelter and
     * timber, whiteout → snowed_in and snowshoes, sandblasted, muddy_boots → paved, and
     * rain_catcher.
     */
    @Override
    public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
        // The root's tick criterion has an empty player predicate, so any player matches and the
        // tab unlocks on the first server tick the player is checked. Passing a null parent makes
        // save() give it the tab background.
        AdvancementHolder root = save(output, "weather/root", null, WeatherItems.WIND_VANE.get(), AdvancementType.TASK,
                false, Advancement.Builder.advancement()
                        .addCriterion("tick", CriteriaTriggers.TICK.createCriterion(
                                new PlayerTrigger.TriggerInstance(Optional.empty()))));

        AdvancementHolder whichWay = save(output, "weather/which_way", root.id(),
                WeatherItems.WOODEN_WIND_VANE.get(), AdvancementType.TASK, false, Advancement.Builder.advancement()
                        .addCriterion("vane", WeatherTriggers.WHICH_WAY.get().criterion()));
        save(output, "weather/pressure_drop", whichWay.id(), WeatherItems.BAROMETER.get(), AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("barometer", WeatherTriggers.PRESSURE_DROP.get().criterion()));

        // Hidden until earned; shelter is the only GOAL here, so it is the one advancement that
        // save() sets to announce in chat.
        AdvancementHolder survivor = save(output, "weather/storm_survivor", root.id(),
                WeatherItems.RAIN_CLOAK.get(), AdvancementType.TASK, true, Advancement.Builder.advancement()
                        .addCriterion("storm", WeatherTriggers.STORM_SURVIVOR.get().criterion()));
        save(output, "weather/shelter", survivor.id(), WeatherItems.STORM_SHUTTER.get(), AdvancementType.GOAL, false,
                Advancement.Builder.advancement()
                        .addCriterion("shelter", WeatherTriggers.SHELTER.get().criterion()));
        save(output, "weather/timber", survivor.id(), Items.OAK_LOG, AdvancementType.TASK, true,
                Advancement.Builder.advancement()
                        .addCriterion("timber", WeatherTriggers.TIMBER.get().criterion()));

        AdvancementHolder whiteout = save(output, "weather/whiteout", root.id(), Items.SNOWBALL, AdvancementType.TASK,
                true, Advancement.Builder.advancement()
                        .addCriterion("blizzard", WeatherTriggers.WHITEOUT.get().criterion()));
        save(output, "weather/snowed_in", whiteout.id(), Items.SNOW, AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("roof", WeatherTriggers.SNOWED_IN.get().criterion()));
        save(output, "weather/snowshoes", whiteout.id(), WeatherItems.SNOWSHOES.get(), AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("walk", WeatherTriggers.SNOWSHOES.get().criterion()));

        save(output, "weather/sandblasted", root.id(), WeatherItems.SAND_LAYER.get(), AdvancementType.TASK, true,
                Advancement.Builder.advancement()
                        .addCriterion("sandstorm", WeatherTriggers.SANDBLASTED.get().criterion()));

        AdvancementHolder muddy = save(output, "weather/muddy_boots", root.id(), Items.MUD, AdvancementType.TASK, true,
                Advancement.Builder.advancement()
                        .addCriterion("mud", WeatherTriggers.MUDDY_BOOTS.get().criterion()));
        save(output, "weather/paved", muddy.id(), WeatherItems.GRAVEL_PATH.get(), AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("paths", WeatherTriggers.PAVED.get().criterion()));

        save(output, "weather/rain_catcher", root.id(), WeatherItems.RAIN_BARREL.get(), AdvancementType.TASK, false,
                Advancement.Builder.advancement()
                        .addCriterion("barrel", WeatherTriggers.RAIN_CATCHER.get().criterion()));
    }

    /**
     * Returns the saved holder so callers can use its id() as the parent of later entries. The
     * display gets showToast true for every entry, announceToChat true for any type other than
     * TASK, and a background only when parent is null, because only the tab root draws one.
     */
    private static AdvancementHolder save(Consumer<AdvancementHolder> output, String path,
                                          @Nullable Identifier parent,
                                          ItemLike icon, AdvancementType type,
                                          boolean hidden, Advancement.Builder builder) {
        // Builds the translation key from the path, so "weather/which_way" becomes
        // "weather.which_way" and the title key becomes
        // "advancement.brutally_realistic.weather.which_way.title".
        String key = path.replace('/', '.');
        // Skipped for the root, which makes it a tab root, not a child.
        if (parent != null) builder.parent(parent);
        return builder.display(icon,
                Component.translatable("advancement.brutally_realistic." + key + ".title"),
                Component.translatable("advancement.brutally_realistic." + key + ".description"),
                parent == null ? Identifier.withDefaultNamespace("block/snow") : null,
                type, true, type != AdvancementType.TASK, hidden)
                .save(output, BR.id(path).toString());
    }
}
