/*
 * Registers the English and French text for the rubble: one name per rubble block, the two general
 * tooltips and one tooltip line per ore. Each call passes the key, then the English text, then the
 * French text. The keys must match those built elsewhere: block names follow the block's registry
 * name, and the tooltip keys are the exact strings used by the collapse tooltip.
 */
package com.garterix.physics.gravity;

import com.garterix.core.data.LangKeys;

/** Names of the rubble and their tooltips, bilingual. */
public final class CollapseLang {

    private CollapseLang() {}

    public static void init() {
        // One name per rubble material; the key's last part is the block's registry name.
        LangKeys.add("block.brutally_realistic.rubble", "Stone Rubble", "Éboulis de roche");
        LangKeys.add("block.brutally_realistic.deepslate_rubble", "Deepslate Rubble", "Éboulis d'ardoise des abîmes");
        LangKeys.add("block.brutally_realistic.tuff_rubble", "Tuff Rubble", "Éboulis de tuf");
        LangKeys.add("block.brutally_realistic.granite_rubble", "Granite Rubble", "Éboulis de granite");
        LangKeys.add("block.brutally_realistic.diorite_rubble", "Diorite Rubble", "Éboulis de diorite");
        LangKeys.add("block.brutally_realistic.andesite_rubble", "Andesite Rubble", "Éboulis d'andésite");
        LangKeys.add("block.brutally_realistic.calcite_rubble", "Calcite Rubble", "Éboulis de calcite");
        LangKeys.add("block.brutally_realistic.dripstone_rubble", "Dripstone Rubble", "Éboulis de spéléothème");
        LangKeys.add("block.brutally_realistic.sandstone_rubble", "Sandstone Rubble", "Éboulis de grès");
        LangKeys.add("block.brutally_realistic.red_sandstone_rubble", "Red Sandstone Rubble", "Éboulis de grès rouge");
        LangKeys.add("block.brutally_realistic.earth_rubble", "Earth Rubble", "Éboulis de terre");
        // Ore rubble comes in a stone and a deepslate variant, each with its own name.
        LangKeys.add("block.brutally_realistic.ore_rubble", "Ore-Bearing Rubble", "Éboulis minéralisé");
        LangKeys.add("block.brutally_realistic.deepslate_ore_rubble", "Ore-Bearing Deepslate Rubble",
                "Éboulis minéralisé d'ardoise des abîmes");

        // Chosen when the rubble material counts as rock.
        LangKeys.add("tooltip.brutally_realistic.rubble",
                "Loose rock left by a collapse; layers stack when placed",
                "Roche meuble laissée par un éboulement ; les couches se cumulent à la pose");
        // Chosen for every other material.
        LangKeys.add("tooltip.brutally_realistic.earth_rubble",
                "Loose earth left by a collapse; layers stack when placed",
                "Terre meuble laissée par un éboulement ; les couches se cumulent à la pose");

        // The suffix after ore_rubble is the ore's serialized name. An ore with no key here shows
        // the raw key in its tooltip instead of text.
        LangKeys.add("tooltip.brutally_realistic.ore_rubble.coal", "Flecks of coal", "Grains de charbon");
        LangKeys.add("tooltip.brutally_realistic.ore_rubble.iron", "Flecks of iron ore", "Grains de minerai de fer");
        LangKeys.add("tooltip.brutally_realistic.ore_rubble.copper", "Flecks of copper ore", "Grains de minerai de cuivre");
        LangKeys.add("tooltip.brutally_realistic.ore_rubble.gold", "Flecks of gold ore", "Grains de minerai d'or");
        LangKeys.add("tooltip.brutally_realistic.ore_rubble.redstone", "Flecks of redstone", "Grains de redstone");
        LangKeys.add("tooltip.brutally_realistic.ore_rubble.lapis", "Flecks of lapis lazuli", "Grains de lapis-lazuli");
        LangKeys.add("tooltip.brutally_realistic.ore_rubble.diamond", "Flecks of diamond", "Grains de diamant");
        LangKeys.add("tooltip.brutally_realistic.ore_rubble.emerald", "Flecks of emerald", "Grains d'émeraude");
        LangKeys.add("tooltip.brutally_realistic.ore_rubble.tin", "Flecks of tin ore", "Grains de minerai d'étain");
    }
}
