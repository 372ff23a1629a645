/*
 * Declares every item of the food module as a static supplier field, each built by a helper that
 * fills in Item.Properties and then hands off to item(). That means plain items, foods with
 * nutrition and saturation, stews that leave a bowl and stack to one, and block items named after
 * their block. item() passes the id, factory and properties to
 * PlatformServices.REGISTRY.registerItem, then records the returned supplier in ALL and in
 * CreativeItems. All of this runs during static initialization in field declaration order, so ALL
 * and the creative list follow the order of the fields below.
 */
package com.garterix.food;

import com.garterix.core.data.CreativeItems;
import com.garterix.food.brew.BrewItem;
import com.garterix.food.fishing.CrudeFishingRodItem;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

/**
 * Registrations for every item of the food module: foods, block items and
 * material items.
 */
public final class FoodItems {

    /**
     * Must stay above every registration field: static initializers run top to bottom, and item()
     * adds to this list, so declaring it lower would leave it null at the first blockItem call and
     * throw a NullPointerException.
     */
    public static final List<Supplier<? extends Item>> ALL = new ArrayList<>();

    /**
     * Never instantiated; the class only holds static registrations.
     */
    private FoodItems() {}

    /**
     * Each block item takes the matching FoodBlocks supplier, which blockItem() resolves only
     * inside the item factory.
     */
    public static final Supplier<BlockItem> SPIT_ROAST = blockItem("spit_roast", FoodBlocks.SPIT_ROAST);

    public static final Supplier<BlockItem> COOKING_POT = blockItem("cooking_pot", FoodBlocks.COOKING_POT);

    public static final Supplier<BlockItem> MORTAR = blockItem("mortar", FoodBlocks.MORTAR);

    public static final Supplier<BlockItem> DRYING_RACK = blockItem("drying_rack", FoodBlocks.DRYING_RACK);

    public static final Supplier<BlockItem> SMOKING_RACK = blockItem("smoking_rack", FoodBlocks.SMOKING_RACK);

    public static final Supplier<BlockItem> SALTING_BARREL = blockItem("salting_barrel", FoodBlocks.SALTING_BARREL);

    public static final Supplier<BlockItem> FERMENTATION_CROCK =
            blockItem("fermentation_crock", FoodBlocks.FERMENTATION_CROCK);

    public static final Supplier<BlockItem> LARDER = blockItem("larder", FoodBlocks.LARDER);

    public static final Supplier<BlockItem> ICE_BOX = blockItem("ice_box", FoodBlocks.ICE_BOX);

    public static final Supplier<BlockItem> WATER_FILTER = blockItem("water_filter", FoodBlocks.WATER_FILTER);

    public static final Supplier<BlockItem> SALT_PAN = blockItem("salt_pan", FoodBlocks.SALT_PAN);

    public static final Supplier<BlockItem> SALT_CRYSTAL_BLOCK =
            blockItem("salt_crystal_block", FoodBlocks.SALT_CRYSTAL_BLOCK);

    public static final Supplier<BlockItem> FISH_TRAP = blockItem("fish_trap", FoodBlocks.FISH_TRAP);

    // ---- Wild mushrooms & onion: edible block items ----

    public static final Supplier<BlockItem> EDIBLE_MUSHROOM = item("edible_mushroom",
            p -> new BlockItem(FoodBlocks.EDIBLE_MUSHROOM.get(), p),
            new Item.Properties().useBlockDescriptionPrefix()
                    .food(new FoodProperties(2, 0.3f, false)));

    /**
     * Built inline like the edible mushroom because blockItem() has no way to attach
     * FoodProperties; its food values, 2 nutrition and 0.3 saturation, are identical to the edible
     * one.
     */
    public static final Supplier<BlockItem> TOXIC_MUSHROOM = item("toxic_mushroom",
            p -> new BlockItem(FoodBlocks.TOXIC_MUSHROOM.get(), p),
            new Item.Properties().useBlockDescriptionPrefix()
                    .food(new FoodProperties(2, 0.3f, false)));

    /**
     * Same inline block-item pattern as the mushrooms, with lower food values of 1 nutrition and
     * 0.2 saturation.
     */
    public static final Supplier<BlockItem> WILD_ONION = item("wild_onion",
            p -> new BlockItem(FoodBlocks.WILD_ONION.get(), p),
            new Item.Properties().useBlockDescriptionPrefix()
                    .food(new FoodProperties(1, 0.2f, false)));

    // ---- Raw and cooked meats ----

    public static final Supplier<Item> RAW_VENISON = food("raw_venison", 3, 0.3f);
    /**
     * Food values go straight into FoodProperties, for example cooked venison is 8 nutrition and
     * 0.8 saturation against 3 and 0.3 raw.
     */
    public static final Supplier<Item> COOKED_VENISON = food("cooked_venison", 8, 0.8f);
    public static final Supplier<Item> RAW_BOAR_MEAT = food("raw_boar_meat", 3, 0.3f);
    public static final Supplier<Item> COOKED_BOAR_MEAT = food("cooked_boar_meat", 8, 0.8f);
    public static final Supplier<Item> RAW_HARE = food("raw_hare", 2, 0.3f);
    public static final Supplier<Item> COOKED_HARE = food("cooked_hare", 5, 0.6f);
    public static final Supplier<Item> RAW_GROUSE = food("raw_grouse", 2, 0.3f);
    public static final Supplier<Item> COOKED_GROUSE = food("cooked_grouse", 5, 0.6f);
    public static final Supplier<Item> RAW_BEAR_MEAT = food("raw_bear_meat", 3, 0.3f);
    public static final Supplier<Item> COOKED_BEAR_MEAT = food("cooked_bear_meat", 8, 0.8f);
    public static final Supplier<Item> RAW_HORSE_MEAT = food("raw_horse_meat", 3, 0.3f);
    public static final Supplier<Item> COOKED_HORSE_MEAT = food("cooked_horse_meat", 7, 0.7f);
    public static final Supplier<Item> RAW_WOLF_MEAT = food("raw_wolf_meat", 2, 0.2f);
    public static final Supplier<Item> COOKED_WOLF_MEAT = food("cooked_wolf_meat", 5, 0.5f);
    public static final Supplier<Item> RAW_OFFAL = food("raw_offal", 2, 0.2f);
    public static final Supplier<Item> COOKED_OFFAL = food("cooked_offal", 6, 0.7f);
    /**
     * Uses plain properties with no food component, so unlike its neighbours it cannot be eaten;
     * it is equivalent to simple("brain").
     */
    public static final Supplier<Item> BRAIN = item("brain", Item::new, new Item.Properties());

    // ---- Meat preserves ----

    public static final Supplier<Item> DRIED_MEAT = food("dried_meat", 6, 0.6f);
    public static final Supplier<Item> DRIED_FISH = food("dried_fish", 5, 0.5f);
    public static final Supplier<Item> JERKY = food("jerky", 7, 0.8f);
    /**
     * Registered through food(), so animal fat is edible at 2 nutrition and 0.6 saturation.
     */
    public static final Supplier<Item> ANIMAL_FAT = food("animal_fat", 2, 0.6f);

    // ---- Dishes ----

    public static final Supplier<Item> GAME_STEW = stew("game_stew", 10, 0.9f);
    public static final Supplier<Item> VEGETABLE_SOUP = stew("vegetable_soup", 7, 0.7f);
    public static final Supplier<Item> BONE_BROTH = stew("bone_broth", 5, 0.6f);
    public static final Supplier<Item> PORRIDGE = stew("porridge", 7, 0.6f);
    public static final Supplier<Item> FISH_STEW = stew("fish_stew", 9, 0.8f);
    public static final Supplier<Item> MUSHROOM_SOUP = stew("mushroom_soup", 6, 0.6f);
    public static final Supplier<Item> IMPROVISED_STEW = stew("improvised_stew", 6, 0.5f);

    // ---- Staples & snacks ----

    public static final Supplier<Item> FLOUR = simple("flour");
    public static final Supplier<Item> FLATBREAD = food("flatbread", 5, 0.6f);
    public static final Supplier<Item> HARDTACK = food("hardtack", 4, 0.4f);

    /** Wild food. */
    public static final Supplier<Item> BLUEBERRIES = food("blueberries", 2, 0.1f);
    public static final Supplier<Item> EDIBLE_ROOTS = food("edible_roots", 2, 0.3f);
    /**
     * Fish fillet is registered with the lowest values in this group, 2 nutrition and 0.1
     * saturation, matching blueberries.
     */
    public static final Supplier<Item> FISH_FILLET = food("fish_fillet", 2, 0.1f);

    // ---- Fishing ----

    public static final Supplier<Item> EARTHWORM = simple("earthworm");
    public static final Supplier<Item> BONE_HOOK = simple("bone_hook");
    /**
     * durability(32) gives the rod 32 points of damage and, in vanilla Item.Properties, also
     * limits it to a stack of one.
     */
    public static final Supplier<CrudeFishingRodItem> CRUDE_FISHING_ROD =
            item("crude_fishing_rod", CrudeFishingRodItem::new, new Item.Properties().durability(32));

    // ---- Material items ----

    public static final Supplier<Item> SALT = simple("salt");

    // ---- Spoilage byproducts (waste, not food) ----

    public static final Supplier<Item> ROTTEN_FOOD = simple("rotten_food");
    /**
     * Both spoilage items go through simple(), so neither carries a food component.
     */
    public static final Supplier<Item> MOLDY_FOOD = simple("moldy_food");

    // ---- Brewing ----

    public static final Supplier<BrewItem> MEAD =
            item("mead", p -> new BrewItem(p, 1), new Item.Properties());
    /**
     * Cider, mead and beer pass 1 as the second BrewItem argument, while spirit passes 2; what
     * that integer controls is defined in BrewItem.
     */
    public static final Supplier<BrewItem> CIDER =
            item("cider", p -> new BrewItem(p, 1), new Item.Properties());
    public static final Supplier<BrewItem> SPIRIT =
            item("spirit", p -> new BrewItem(p, 2), new Item.Properties());
    public static final Supplier<BrewItem> BEER =
            item("beer", p -> new BrewItem(p, 1), new Item.Properties());

    // ---- Preserved foods ----

    public static final Supplier<Item> SAUERKRAUT = food("sauerkraut", 3, 0.4f);
    public static final Supplier<Item> PICKLED_VEGETABLES = food("pickled_vegetables", 3, 0.4f);
    /**
     * Cheese sits well above the other preserved foods at 6 nutrition and 0.8 saturation.
     */
    public static final Supplier<Item> CHEESE = food("cheese", 6, 0.8f);

    // ---- Vessels ----

    public static final Supplier<Item> UNFIRED_CROCK = simple("unfired_crock");
    /**
     * Declared after the brews and preserved foods, so this block item appears later in ALL and
     * the creative list than the other station block items.
     */
    public static final Supplier<BlockItem> BRONZE_COOKING_POT =
            blockItem("bronze_cooking_pot", FoodBlocks.BRONZE_COOKING_POT);
    public static final Supplier<BlockItem> COPPER_STILL =
            blockItem("copper_still", FoodBlocks.COPPER_STILL);

    // ================= helpers =================

    private static Supplier<Item> simple(String id) {
        // Empty properties with no food component, used for materials, bait, waste and flour.
        return item(id, Item::new, new Item.Properties());
    }

    /**
     * The false third FoodProperties argument means the item cannot be eaten when the hunger bar
     * is full.
     */
    private static Supplier<Item> food(String id, int nutrition, float saturation) {
        return item(id, Item::new,
                new Item.Properties().food(new FoodProperties(nutrition, saturation, false)));
    }

    /** Stews: stack to 1 and return a bowl. */
    private static Supplier<Item> stew(String id, int nutrition, float saturation) {
        // usingConvertsTo(Items.BOWL) hands back a bowl once the stew is eaten, and stacksTo(1)
        // keeps stews unstackable; game_stew, for example, ends up at 10 nutrition, 0.9
        // saturation, stack size 1.
        return item(id, Item::new,
                new Item.Properties()
                        .food(new FoodProperties(nutrition, saturation, false))
                        .usingConvertsTo(Items.BOWL)
                        .stacksTo(1));
    }

    /**
     * The block supplier is called inside the lambda, not here, so the block only has to exist
     * when the registry runs the factory; useBlockDescriptionPrefix gives the item the block's
     * translation key.
     */
    private static Supplier<BlockItem> blockItem(String id, Supplier<? extends Block> block) {
        return item(id, p -> new BlockItem(block.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    }

    private static <I extends Item> Supplier<I> item(String id, Function<Item.Properties, I> factory,
            Item.Properties settings) {
        // The platform registry decides when the factory actually runs; callers receive only this
        // supplier, never the Item itself.
        Supplier<I> holder = PlatformServices.REGISTRY.registerItem(id, factory, settings);
        // The same holder is added to both ALL and CreativeItems, once per call, so each
        // registered item appears once in each, in declaration order.
        ALL.add(holder);
        CreativeItems.add(holder);
        return holder;
    }

    /** Forces class init so the static registrations run. */
    public static void init() {}
}
