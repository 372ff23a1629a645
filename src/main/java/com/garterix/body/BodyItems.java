/*
 * Registers the body module's items through the platform registry as the class initializes. Every
 * registration goes through item(), which also appends the supplier to ALL and passes it to
 * CreativeItems.add; clothing() builds on item() and fixes a stack size of 1 plus a durability.
 * Static fields initialize in textual order, so ALL lists items in the order they are declared
 * here.
 */
package com.garterix.body;

import com.garterix.body.ailment.AilmentType;
import com.garterix.body.ailment.RemedyItem;
import com.garterix.body.clothes.ClothesSlot;
import com.garterix.body.clothes.ClothingItem;
import com.garterix.body.hygiene.SoapItem;
import com.garterix.body.temperature.Insulation;
import com.garterix.body.thirst.WaterPotItem;
import com.garterix.body.thirst.WaterQuality;
import com.garterix.body.thirst.WaterskinItem;
import com.garterix.core.data.CreativeItems;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Objets du module corps : eau, savon, remèdes, vêtements et bassine.
 */
public final class BodyItems {
    /**
     * One entry per registered item, filled by item() in declaration order.
     */
    public static final List<Supplier<? extends Item>> ALL = new ArrayList<>();

    /**
     * Returns the registry's supplier unchanged after adding it to ALL and CreativeItems, so
     * callers and both lists hold the same supplier instance.
     */
    private static <I extends Item> Supplier<I> item(String name, Function<Item.Properties, I> factory, Item.Properties properties) {
        Supplier<I> supplier = PlatformServices.REGISTRY.registerItem(name, factory, properties);
        ALL.add(supplier);
        CreativeItems.add(supplier);
        return supplier;
    }

    public static final Supplier<WaterskinItem> WATERSKIN = item("waterskin", WaterskinItem::new,
            new Item.Properties().stacksTo(1));
    /**
     * The two pots share WaterPotItem and differ only in the WaterQuality passed in: DIRTY for the
     * plain pot, BOILED for the boiled one.
     */
    public static final Supplier<WaterPotItem> WATER_POT = item("water_pot",
            props -> new WaterPotItem(props, WaterQuality.DIRTY), new Item.Properties().stacksTo(1));
    public static final Supplier<WaterPotItem> BOILED_WATER_POT = item("boiled_water_pot",
            props -> new WaterPotItem(props, WaterQuality.BOILED), new Item.Properties().stacksTo(1));

    public static final Supplier<Item> TALLOW = item("tallow", Item::new, new Item.Properties());
    public static final Supplier<Item> LYE_POT = item("lye_pot", Item::new, new Item.Properties().stacksTo(1));
    /**
     * Durability 16 gives the soap a damage bar; setting durability on Item.Properties also limits
     * the stack to 1.
     */
    public static final Supplier<SoapItem> SOAP = item("soap", SoapItem::new,
            new Item.Properties().durability(16));

    public static final Supplier<Item> MEDICINAL_HERBS = item("medicinal_herbs", Item::new, new Item.Properties());
    /**
     * Each remedy lists the AilmentType values it targets; the two teas pass true and Items.BOWL
     * where the powder passes false and null.
     */
    public static final Supplier<RemedyItem> CHARCOAL_POWDER = item("charcoal_powder",
            props -> new RemedyItem(props, List.of(AilmentType.FOOD_POISONING), false, null),
            new Item.Properties().stacksTo(16));
    public static final Supplier<RemedyItem> HERBAL_TEA = item("herbal_tea",
            props -> new RemedyItem(props, List.of(AilmentType.COLD, AilmentType.DYSENTERY), true,
                    Items.BOWL), new Item.Properties().stacksTo(1));
    public static final Supplier<RemedyItem> WORMWOOD_TEA = item("wormwood_tea",
            props -> new RemedyItem(props, List.of(AilmentType.PARASITES), true,
                    Items.BOWL), new Item.Properties().stacksTo(1));

    /**
     * Wool and fur pieces set the first Insulation value and leave the second at 0, while
     * STRAW_HAT does the reverse; durabilities run from 60 to 160.
     */
    public static final Supplier<ClothingItem> WOOL_CLOAK = clothing("wool_cloak", ClothesSlot.CHEST,
            new Insulation(2.0F, 0.0F, 0.5F, 0.3F), 120);
    public static final Supplier<ClothingItem> FUR_CLOAK = clothing("fur_cloak", ClothesSlot.CHEST,
            new Insulation(3.0F, 0.0F, 0.7F, 0.5F), 160);
    public static final Supplier<ClothingItem> FUR_HAT = clothing("fur_hat", ClothesSlot.HEAD,
            new Insulation(1.5F, 0.0F, 0.3F, 0.4F), 100);
    public static final Supplier<ClothingItem> FUR_TROUSERS = clothing("fur_trousers", ClothesSlot.LEGS,
            new Insulation(2.0F, 0.0F, 0.4F, 0.4F), 140);
    public static final Supplier<ClothingItem> FUR_BOOTS = clothing("fur_boots", ClothesSlot.FEET,
            new Insulation(1.5F, 0.0F, 0.3F, 0.4F), 100);
    public static final Supplier<ClothingItem> STRAW_HAT = clothing("straw_hat", ClothesSlot.HEAD,
            new Insulation(0.0F, 2.0F, 0.0F, 0.3F), 60);

    /**
     * BodyBlocks.WASH_BASIN.get() sits inside the factory, so the block supplier is read only when
     * the registry runs the factory, not when this field initializes.
     */
    public static final Supplier<BlockItem> WASH_BASIN = item("wash_basin",
            props -> new BlockItem(BodyBlocks.WASH_BASIN.get(), props),
            new Item.Properties().useBlockDescriptionPrefix());

    /**
     * Each piece gets stack size 1 and its own durability, and the ClothingItem receives the slot
     * and Insulation given here.
     */
    private static Supplier<ClothingItem> clothing(String name, ClothesSlot slot, Insulation insulation, int durability) {
        return item(name, props -> new ClothingItem(props, slot, insulation),
                new Item.Properties().stacksTo(1).durability(durability));
    }

    private BodyItems() {}

    /**
     * Empty body; calling it initializes the class so every item above is registered.
     */
    public static void init() {}
}
