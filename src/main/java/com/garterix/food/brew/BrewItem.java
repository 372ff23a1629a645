package com.garterix.food.brew;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Consumables;

/**
 * A bottled brew. Drinking it quenches like clean water, warms the body and
 * brings on nausea; the warmth and nausea live in {@link BrewHandler}.
 */
public class BrewItem extends Item {

    /** Scales the warmth and the nausea time (5s per point) of one drink. */
    private final int strength;

    /**
     * Strength is stored as given; zero makes a drink that quenches but gives no warmth or nausea.
     */
    public BrewItem(Properties properties, int strength) {
        // Drunk like a potion, leaving the glass bottle behind.
        super(properties
                .food(new FoodProperties(1, 0.2F, true), Consumables.DEFAULT_DRINK)
                .usingConvertsTo(Items.GLASS_BOTTLE)
                .stacksTo(16));
        this.strength = strength;
    }

    public int strength() {
        return strength;
    }
}
