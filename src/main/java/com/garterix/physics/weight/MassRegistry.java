/*
 * Static mass lookup built from MassLoader's string-keyed tables, split into exact item ids, item
 * tags, exact block ids and block tags. For a stack, massOf tries a per-stack MASS_OVERRIDE
 * component first, then adds backpack contents to the base mass. Base mass checks the exact item,
 * then the first matching item tag, then for block items the block lookup, then the configured
 * item default. The block lookup checks the exact block, then the first matching block tag, then
 * the configured block default. load builds new maps and swaps all four references together.
 */
package com.garterix.physics.weight;

import com.garterix.physics.PhysicsComponents;
import com.garterix.physics.PhysicsConfig;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Résolution des poids : override de composant par instance, puis item exact, tag d'item,
 * item-bloc -> bloc (bloc exact, tag de bloc, défaut bloc), défaut item configurable.
 * Les tables sont remplacées en bloc au (re)chargement.
 */
public final class MassRegistry {
    private static Map<Identifier, Float> items = new HashMap<>();
    /**
     * Insertion-ordered, because baseMass returns the first tag that matches.
     */
    private static Map<TagKey<Item>, Float> itemTags = new LinkedHashMap<>();
    private static Map<Identifier, Float> blocks = new HashMap<>();
    private static Map<TagKey<Block>, Float> blockTags = new LinkedHashMap<>();

    private MassRegistry() {
    }

    /** Appelé par MassLoader : clés "ns:path" (id) ou "#ns:path" (tag) -> kg. */
    public static synchronized void load(Map<String, Float> itemMap, Map<String, Float> blockMap) {
        Map<Identifier, Float> newItems = new HashMap<>();
        Map<TagKey<Item>, Float> newItemTags = new LinkedHashMap<>();
        for (Map.Entry<String, Float> e : itemMap.entrySet()) {
            if (e.getKey().startsWith("#")) {
                // e.g. "#minecraft:logs" becomes the item tag minecraft:logs.
                newItemTags.put(TagKey.create(Registries.ITEM, Identifier.parse(e.getKey().substring(1))), e.getValue());
            }
            else {
                newItems.put(Identifier.parse(e.getKey()), e.getValue());
            }
        }
        Map<Identifier, Float> newBlocks = new HashMap<>();
        Map<TagKey<Block>, Float> newBlockTags = new LinkedHashMap<>();
        for (Map.Entry<String, Float> e : blockMap.entrySet()) {
            if (e.getKey().startsWith("#")) {
                newBlockTags.put(TagKey.create(Registries.BLOCK, Identifier.parse(e.getKey().substring(1))), e.getValue());
            }
            else {
                newBlocks.put(Identifier.parse(e.getKey()), e.getValue());
            }
        }
        items = newItems;
        itemTags = newItemTags;
        blocks = newBlocks;
        blockTags = newBlockTags;
    }

    /** Table brute des items (avec les "#tags"). */
    public static synchronized Map<String, Float> rawItems() {
        // Reverse of load: exact ids first, then tags with "#" put back in front.
        Map<String, Float> raw = new LinkedHashMap<>();
        items.forEach((id, kg) -> raw.put(id.toString(), kg));
        itemTags.forEach((tag, kg) -> raw.put("#" + tag.location(), kg));
        return raw;
    }

    public static synchronized Map<String, Float> rawBlocks() {
        Map<String, Float> raw = new LinkedHashMap<>();
        blocks.forEach((id, kg) -> raw.put(id.toString(), kg));
        blockTags.forEach((tag, kg) -> raw.put("#" + tag.location(), kg));
        return raw;
    }

    /**
     * Empty stacks always weigh 0, whatever their item.
     */
    public static float massOf(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0.0F;
        }
        // An override replaces everything, including a backpack's contents.
        Float override = stack.get(PhysicsComponents.MASS_OVERRIDE.get());
        if (override != null) {
            return override;
        }
        // Sac à dos : masse propre plus le contenu du composant CONTAINER (lu sans ouvrir le sac).
        if (stack.getItem() instanceof BackpackItem) {
            // e.g. a 2 kg backpack holding ten 0.5 kg items gives 2 + 5 = 7 kg.
            return baseMass(stack) + BackpackItem.contentsMass(stack);
        }
        return baseMass(stack);
    }

    /** Masse intrinsèque d'un objet, overrides et contenus ignorés. */
    private static float baseMass(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        Float exact = items.get(id);
        if (exact != null) {
            return exact;
        }
        // The first tag in itemTags order wins; that order follows the iteration of the map passed
        // to load.
        for (Map.Entry<TagKey<Item>, Float> e : itemTags.entrySet()) {
            if (stack.is(e.getKey())) {
                return e.getValue();
            }
        }
        if (stack.getItem() instanceof BlockItem blockItem) {
            // Block items with no item entry take their block's default-state mass, and that
            // lookup ends at DEFAULT_BLOCK_KG, so DEFAULT_ITEM_KG never applies to them.
            return massOf(blockItem.getBlock().defaultBlockState());
        }
        return (float) PhysicsConfig.DEFAULT_ITEM_KG.getDouble();
    }

    public static float massOf(BlockState state) {
        // Exact lookup uses only the block, so state properties never change its mass.
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        Float exact = blocks.get(id);
        if (exact != null) {
            return exact;
        }
        for (Map.Entry<TagKey<Block>, Float> e : blockTags.entrySet()) {
            if (state.is(e.getKey())) {
                return e.getValue();
            }
        }
        return (float) PhysicsConfig.DEFAULT_BLOCK_KG.getDouble();
    }

    /** Poids total d'un stack (unité x quantité), overrides et backpacks compris. */
    public static float massOfStack(ItemStack stack) {
        // Unit mass times count, e.g. 16 items at 0.25 kg give 4 kg.
        return massOf(stack) * stack.getCount();
    }
}
