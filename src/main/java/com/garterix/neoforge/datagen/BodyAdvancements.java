/*
 * Generates the Body module's survival advancements, writing each one to the consumer as soon as
 * it is built. Each entry hangs either off the shared root, referenced only by BR.id("root"), or
 * off a holder kept from an earlier entry. Any entry that parents another must therefore be built
 * before its children. The title and description helpers put the same dotted path into both
 * translation keys, and each criterion comes from a BodyTriggers supplier. Display flags are set
 * per entry: every entry shows a toast, only the challenge announces in chat, and shivering,
 * sunstroke and sick are hidden until earned.
 */
package com.garterix.neoforge.datagen;

import com.garterix.body.BodyItems;
import com.garterix.body.BodyTriggers;
import com.garterix.body.thirst.WaterQuality;
import com.garterix.core.BR;
import com.garterix.core.tier.Tier;

import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;

/** The survival advancement tree added by the Body module. */
public final class BodyAdvancements implements AdvancementSubProvider {
    @Override
    public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
        // Kept as a holder because the boiled-water and waterskin entries below name it as their
        // parent. Its criterion uses the drink trigger's any() rather than a quality-specific
        // criterion.
        AdvancementHolder firstDrink = Advancement.Builder.advancement()
                .parent(BR.id("root"))
                .display(BodyItems.WATERSKIN.get(), title("body.first_drink"), description("body.first_drink"),
                        null, AdvancementType.TASK, true, false, false)
                .addCriterion("drink", BodyTriggers.DRINK.get().any())
                .save(output, BR.id("body/first_drink").toString());

        // Uses the same drink trigger as first_drink, but the criterion is built with
        // WaterQuality.BOILED.
        Advancement.Builder.advancement()
                .parent(firstDrink)
                .display(BodyItems.BOILED_WATER_POT.get(), title("body.boiled_water"),
                        description("body.boiled_water"), null, AdvancementType.TASK,
                        true, false, false)
                .addCriterion("boiled", BodyTriggers.DRINK.get().of(WaterQuality.BOILED))
                .save(output, BR.id("body/boiled_water").toString());

        Advancement.Builder.advancement()
                .parent(firstDrink)
                .display(BodyItems.WATERSKIN.get(), title("body.waterskin"), description("body.waterskin"),
                        null, AdvancementType.TASK, true, false, false)
                .addCriterion("filled", BodyTriggers.WATERSKIN_FILLED.get().criterion())
                .save(output, BR.id("body/waterskin").toString());

        // A separate branch straight off the root, independent of the drinking entries.
        Advancement.Builder.advancement()
                .parent(BR.id("root"))
                .display(BodyItems.FUR_CLOAK.get(), title("body.dressed_warm"),
                        description("body.dressed_warm"), null, AdvancementType.TASK,
                        true, false, false)
                .addCriterion("insulated", BodyTriggers.DRESSED_WARM.get().criterion())
                .save(output, BR.id("body/dressed_warm").toString());

        // Shivering and sunstroke, further on, name the side of the core temperature that reached
        // Tier.DANGER (core_temperature_cold or core_temperature_heat, fired by BodyTicker).
        // The last display flag hides both until earned.
        AdvancementHolder shivering = Advancement.Builder.advancement()
                .parent(BR.id("root"))
                .display(Items.SNOWBALL, title("body.shivering"), description("body.shivering"),
                        null, AdvancementType.TASK, true, false, true)
                .addCriterion("danger_cold", BodyTriggers.TIER_REACHED.get()
                        .criterion("core_temperature_cold", Tier.DANGER))
                .save(output, BR.id("body/shivering").toString());

        // Hangs off shivering rather than the root, so in the tree, warming up follows the
        // cold-danger entry.
        Advancement.Builder.advancement()
                .parent(shivering)
                .display(Items.CAMPFIRE, title("body.warmed_up"), description("body.warmed_up"),
                        null, AdvancementType.TASK, true, false, false)
                .addCriterion("warmed", BodyTriggers.WARMED_UP.get().criterion())
                .save(output, BR.id("body/warmed_up").toString());

        // Hot-side counterpart of shivering, also hidden. No entry is parented to it, so its
        // holder is not kept.
        Advancement.Builder.advancement()
                .parent(BR.id("root"))
                .display(BodyItems.STRAW_HAT.get(), title("body.sunstroke"), description("body.sunstroke"),
                        null, AdvancementType.TASK, true, false, true)
                .addCriterion("danger_heat", BodyTriggers.TIER_REACHED.get()
                        .criterion("core_temperature_heat", Tier.DANGER))
                .save(output, BR.id("body/sunstroke").toString());

        Advancement.Builder.advancement()
                .parent(BR.id("root"))
                .display(BodyItems.SOAP.get(), title("body.clean"), description("body.clean"),
                        null, AdvancementType.TASK, true, false, false)
                .addCriterion("soap", BodyTriggers.SOAP_USED.get().criterion())
                .save(output, BR.id("body/clean").toString());

        // Hidden like the two temperature-danger entries, and kept as a holder to parent
        // recovered.
        AdvancementHolder sick = Advancement.Builder.advancement()
                .parent(BR.id("root"))
                .display(BodyItems.HERBAL_TEA.get(), title("body.sick"), description("body.sick"),
                        null, AdvancementType.TASK, true, false, true)
                .addCriterion("sick", BodyTriggers.AILMENT_STARTED.get().criterion())
                .save(output, BR.id("body/sick").toString());

        // The frame is GOAL, yet the chat flag is false: unlike BoatingDatagen, this file sets
        // announcement explicitly instead of deriving it from the frame.
        AdvancementHolder recovered = Advancement.Builder.advancement()
                .parent(sick)
                .display(BodyItems.MEDICINAL_HERBS.get(), title("body.recovered"),
                        description("body.recovered"), null, AdvancementType.GOAL, true, false, false)
                .addCriterion("recovered", BodyTriggers.AILMENT_RECOVERED.get().criterion())
                .save(output, BR.id("body/recovered").toString());

        // The only CHALLENGE frame and the only entry whose chat flag is true. It closes the sick,
        // recovered, iron_stomach chain.
        Advancement.Builder.advancement()
                .parent(recovered)
                .display(BodyItems.CHARCOAL_POWDER.get(), title("body.iron_stomach"),
                        description("body.iron_stomach"), null, AdvancementType.CHALLENGE,
                        true, true, false)
                .addCriterion("ten_days", BodyTriggers.IRON_STOMACH.get().criterion())
                .save(output, BR.id("body/iron_stomach").toString());
    }

    /**
     * Builds the title key from a dotted path as given, with no slash conversion:
     * "body.first_drink" gives "advancement.brutally_realistic.body.first_drink.title".
     */
    private static Component title(String path) {
        return Component.translatable("advancement.brutally_realistic." + path + ".title");
    }

    /**
     * Same key scheme as title with the ".description" suffix, so both helpers must receive the
     * same path for one entry.
     */
    private static Component description(String path) {
        return Component.translatable("advancement.brutally_realistic." + path + ".description");
    }
}
