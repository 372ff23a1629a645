/*
 * Resolves what a player wears into one Insulation total: every item in the player's clothes
 * attachment plus the four armour slots. Each piece goes through of, which tries its sources in a
 * fixed order: an insulation data component, then a ClothingItem's own value, then the fixed
 * vanilla table, then the metal-armour rule keyed on the sign of the ambient temperature. Pieces
 * are added with Insulation.plus, which clamps windproof and waterproof to 1 at each step, and
 * capped then limits cold and heat to 8.
 */
package com.garterix.body.temperature;

import com.garterix.body.BodyAttachments;
import com.garterix.body.BodyComponents;
import com.garterix.body.clothes.ClothesData;
import com.garterix.body.clothes.ClothingItem;

import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The insulation resolver: what a player is wearing, as a single {@link Insulation}.
 *
 * <p>Worn clothing and equipped armour are summed into one total, then capped.
 */
public final class BodyInsulation {
    /** Leather armour. */
    private static final Insulation LEATHER = new Insulation(1.0f, 0.5f, 0.5f, 0.6f);

    /** Metal armour; worse against cold when the air is below freezing. */
    private static final Insulation METAL = new Insulation(0.0f, -0.5f, 0.5f, 0.0f);
    /**
     * Chosen only when ambient is below 0; it differs from METAL by -0.5 cold. Four iron pieces at
     * -5°C give cold -2.0 and heat -2.0, while windproof reaches 1 rather than 2 because plus
     * clamps it.
     */
    private static final Insulation METAL_COLD = new Insulation(-0.5f, -0.5f, 0.5f, 0.0f);

    /** Diamond and netherite armour: only windproofing. */
    private static final Insulation GEM = new Insulation(0.0f, 0.0f, 0.5f, 0.0f);

    /** Turtle helmet. */
    private static final Insulation TURTLE = new Insulation(0.5f, 0.5f, 0.0f, 0.5f);

    /**
     * Looked up by Item identity. Chainmail, iron, gold and copper pieces are absent here and fall
     * through to isMetalArmor.
     */
    private static final Map<Item, Insulation> VANILLA = Map.ofEntries(
        Map.entry(Items.LEATHER_HELMET, LEATHER),
        Map.entry(Items.LEATHER_CHESTPLATE, LEATHER),
        Map.entry(Items.LEATHER_LEGGINGS, LEATHER),
        Map.entry(Items.LEATHER_BOOTS, LEATHER),
        Map.entry(Items.TURTLE_HELMET, TURTLE),
        Map.entry(Items.DIAMOND_HELMET, GEM),
        Map.entry(Items.DIAMOND_CHESTPLATE, GEM),
        Map.entry(Items.DIAMOND_LEGGINGS, GEM),
        Map.entry(Items.DIAMOND_BOOTS, GEM),
        Map.entry(Items.NETHERITE_HELMET, GEM),
        Map.entry(Items.NETHERITE_CHESTPLATE, GEM),
        Map.entry(Items.NETHERITE_LEGGINGS, GEM),
        Map.entry(Items.NETHERITE_BOOTS, GEM)
    );

    /**
     * Only these four slots are read, so items held in the hands add nothing.
     */
    private static final EquipmentSlot[] ARMOR = {
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    private BodyInsulation() {}

    /** The combined insulation of everything this player wears. {@code ambient} informs the metal rule.*/
    public static Insulation compute(Player player, float ambient) {
        Insulation total = Insulation.NONE;
        ClothesData clothes = BodyAttachments.CLOTHES.get(player);
        // Clothes and armour use the same ambient, so metal worn as clothing also follows the cold
        // rule.
        for (ItemStack stack : clothes.items()) {
            total = total.plus(of(stack, ambient));
        }
        for (EquipmentSlot slot : ARMOR) {
            total = total.plus(of(player.getItemBySlot(slot), ambient));
        }
        // Only upper bounds apply: cold and heat stop at 8 but a negative total from metal armour
        // passes through unchanged.
        return total.capped();
    }

    /** The insulation of a single piece: component first, then clothing item, then vanilla armour. */
    public static Insulation of(ItemStack stack, float ambient) {
        // An empty slot or clothing entry contributes nothing, before any component lookup.
        if (stack.isEmpty()) return Insulation.NONE;

        // A component wins over every other source, even for a vanilla item listed in VANILLA.
        Insulation component = stack.get(BodyComponents.INSULATION.get());
        if (component != null) return component;

        if (stack.getItem() instanceof ClothingItem clothing) {
            return clothing.insulation(stack);
        }

        Insulation vanilla = VANILLA.get(stack.getItem());
        if (vanilla != null) return vanilla;

        // At exactly 0°C the milder METAL value is used.
        if (isMetalArmor(stack)) {
            return ambient < 0.0f ? METAL_COLD : METAL;
        }

        return Insulation.NONE;
    }

    private static boolean isMetalArmor(ItemStack stack) {
        Item item = stack.getItem();
        return item == Items.CHAINMAIL_HELMET || item == Items.CHAINMAIL_CHESTPLATE
            || item == Items.CHAINMAIL_LEGGINGS || item == Items.CHAINMAIL_BOOTS
            || item == Items.IRON_HELMET || item == Items.IRON_CHESTPLATE
            || item == Items.IRON_LEGGINGS || item == Items.IRON_BOOTS
            || item == Items.GOLDEN_HELMET || item == Items.GOLDEN_CHESTPLATE
            || item == Items.GOLDEN_LEGGINGS || item == Items.GOLDEN_BOOTS
            || item == Items.COPPER_HELMET || item == Items.COPPER_CHESTPLATE
            || item == Items.COPPER_LEGGINGS || item == Items.COPPER_BOOTS;
    }
}
