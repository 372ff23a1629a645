/*
 * Holds two static tables: metals by id and metal content per item, each seeded from hard-coded
 * defaults. load replaces both tables at once with fresh defaults plus the loaded entries, so data
 * entries add to or override the defaults. Every method that reads or swaps the tables
 * synchronizes on the class, and require goes through get.
 */
package com.garterix.tech.metal;

import com.garterix.core.BR;
import com.garterix.core.data.BRTags;
import com.garterix.food.FoodDataMaps;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Registre des métaux et du contenu en métal des items : des défauts en dur, complétés par les data maps.
 */
public final class MetalRegistry {

    /**
     * LinkedHashMap keeps the defaults first in their listed order; a loaded id that already
     * exists keeps its position, and new ids are appended after the defaults.
     */
    private static Map<Identifier, Metal> metals = defaults();
    /**
     * Keyed by item id strings such as "minecraft:copper_ingot" and queried with an ItemStack.
     */
    private static FoodDataMaps.TaggedMap<MetalContent> contents = defaultContents();

    private MetalRegistry() {
    }

    private static Map<Identifier, Metal> defaults() {
        Map<Identifier, Metal> map = new LinkedHashMap<>();
        for (Metal metal : new Metal[]{Metal.COPPER, Metal.TIN, Metal.BRONZE, Metal.WROUGHT_IRON, Metal.IRON, Metal.STEEL}) {
            map.put(metal.id(), metal);
        }
        return map;
    }

    private static FoodDataMaps.TaggedMap<MetalContent> defaultContents() {
        // Défauts en dur ; les data maps s'y ajoutent ou les remplacent.
        FoodDataMaps.TaggedMap<MetalContent> map = new FoodDataMaps.TaggedMap<>();
        // Ingots and raw pieces count 100 mb, nuggets 11 mb, and blocks 900 mb, which is nine
        // ingots.
        map.put("minecraft:raw_copper", new MetalContent(Metal.COPPER.id(), 100));
        map.put("minecraft:copper_ingot", new MetalContent(Metal.COPPER.id(), 100));
        map.put("minecraft:copper_nugget", new MetalContent(Metal.COPPER.id(), 11));
        map.put("minecraft:raw_copper_block", new MetalContent(Metal.COPPER.id(), 900));
        map.put("minecraft:copper_block", new MetalContent(Metal.COPPER.id(), 900));
        map.put("brutally_realistic:raw_tin", new MetalContent(Metal.TIN.id(), 100));
        map.put("brutally_realistic:tin_ingot", new MetalContent(Metal.TIN.id(), 100));
        map.put("brutally_realistic:tin_nugget", new MetalContent(Metal.TIN.id(), 11));
        map.put("brutally_realistic:raw_tin_block", new MetalContent(Metal.TIN.id(), 900));
        map.put("brutally_realistic:tin_block", new MetalContent(Metal.TIN.id(), 900));
        map.put("brutally_realistic:bronze_ingot", new MetalContent(Metal.BRONZE.id(), 100));
        map.put("brutally_realistic:bronze_nugget", new MetalContent(Metal.BRONZE.id(), 11));
        map.put("brutally_realistic:bronze_block", new MetalContent(Metal.BRONZE.id(), 900));
        return map;
    }

    /**
     * Starting again from defaults() means an entry dropped from the data falls back to its
     * default instead of keeping the previous load's value.
     */
    public static synchronized void load(Map<Identifier, Metal> loadedMetals, Map<String, MetalContent> loadedContents) {
        Map<Identifier, Metal> merged = defaults();
        merged.putAll(loadedMetals);
        // The maps are replaced, not mutated, so a view obtained earlier from all() keeps showing
        // the previous metals.
        metals = merged;
        FoodDataMaps.TaggedMap<MetalContent> map = defaultContents();
        loadedContents.forEach(map::put);
        contents = map;
    }

    public static synchronized Map<Identifier, Metal> all() {
        // Read-only view of the current map rather than a copy.
        return Collections.unmodifiableMap(metals);
    }

    public static synchronized @Nullable Metal get(@Nullable Identifier id) {
        return id == null ? null : metals.get(id);
    }

    /**
     * Un nom nu désigne un métal BR, un id complet un métal d'un autre espace de noms.
     */
    public static Metal require(String key) {
        // "copper" becomes BR.id("copper"), while "othermod:zinc" is parsed as a full identifier.
        Identifier id = key.contains(":") ? Identifier.parse(key) : BR.id(key);
        Metal metal = get(id);
        // An unknown key throws instead of returning null, unlike get.
        if (metal == null) throw new IllegalArgumentException("Métal inconnu : " + id);
        return metal;
    }

    /** Le contenu en métal de l'item, lu dans les défauts et les data maps ; null si aucun. */
    public static synchronized @Nullable MetalContent contentOf(ItemStack stack) {
        // An empty stack has no content, so no table lookup happens.
        if (stack.isEmpty()) return null;
        MetalContent byItem = contents.get(stack);
        if (byItem == null && !stack.is(BRTags.Items.METAL_CASTABLE)) return null;
        return byItem;
    }

    /**
     * The count includes the hard-coded default entries.
     */
    public static synchronized int contentCount() {
        return contents.size();
    }
}
