// Stand-in for Minecraft's net.minecraft.world.item.Items, written from the mod's callers.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The vanilla items the mod names, registered into the item registry when this class loads. */
public final class Items {
    public static final Item STICK = register("stick", new Item.Properties());
    public static final Item COBBLESTONE = registerBlock("cobblestone", Blocks.COBBLESTONE);
    public static final Item CLAY_BALL = register("clay_ball", new Item.Properties());
    public static final Item WHEAT = register("wheat", new Item.Properties());
    public static final Item FLINT = register("flint", new Item.Properties());
    public static final Item OAK_LOG = registerBlock("oak_log", Blocks.OAK_LOG);
    public static final Item BONE = register("bone", new Item.Properties());
    public static final Item CHARCOAL = register("charcoal", new Item.Properties());
    /**
     * Saturation comes from food(), e.g. carrot 3 nutrition × 0.6 × 2 = 3.6, as in Minecraft's
     * food builder; the false flag also means no food here is edible on a full hunger bar.
     */
    public static final Item CARROT = register("carrot", new Item.Properties().food(food(3, 0.6F)));
    public static final Item LEATHER = register("leather", new Item.Properties());
    public static final Item DIRT = registerBlock("dirt", Blocks.DIRT);
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item.Properties());
    public static final Item RAW_IRON = register("raw_iron", new Item.Properties());
    public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));
    /**
     * A plain BlockItem for the standing torch only, so it cannot be put on a wall, unlike
     * Minecraft's torch item, which also places the wall torch; SOUL_TORCH below is the same.
     */
    public static final Item TORCH = registerBlock("torch", Blocks.TORCH);
    public static final Item APPLE = register("apple", new Item.Properties().food(food(4, 0.3F)));
    /**
     * A plain Item in this stub, whereas Minecraft registers air with its own AirItem tied to the
     * air block.
     */
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item SAND = registerBlock("sand", Blocks.SAND);
    public static final Item COPPER_INGOT = register("copper_ingot", new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
    public static final Item POTATO = register("potato", new Item.Properties().food(food(1, 0.3F)));
    public static final Item BRICKS = registerBlock("bricks", Blocks.BRICKS);
    public static final Item OAK_PLANKS = registerBlock("oak_planks", Blocks.OAK_PLANKS);
    public static final Item SPRUCE_PLANKS = registerBlock("spruce_planks", Blocks.SPRUCE_PLANKS);
    public static final Item DARK_OAK_PLANKS = registerBlock("dark_oak_planks", Blocks.DARK_OAK_PLANKS);
    public static final Item SMOOTH_SANDSTONE = registerBlock("smooth_sandstone", Blocks.SMOOTH_SANDSTONE);
    public static final Item IRON_ORE = registerBlock("iron_ore", Blocks.IRON_ORE);
    public static final Item DEEPSLATE_IRON_ORE = registerBlock("deepslate_iron_ore", Blocks.DEEPSLATE_IRON_ORE);
    public static final Item COAL_ORE = registerBlock("coal_ore", Blocks.COAL_ORE);
    public static final Item DEEPSLATE_COAL_ORE = registerBlock("deepslate_coal_ore", Blocks.DEEPSLATE_COAL_ORE);
    /**
     * A plain Item here, so it cannot pour water, unlike Minecraft's bucket item; LAVA_BUCKET
     * below is the same, and MILK_BUCKET cannot be drunk.
     */
    public static final Item WATER_BUCKET = register("water_bucket", new Item.Properties().stacksTo(1).craftRemainder(BUCKET));
    public static final Item COAL = register("coal", new Item.Properties());
    public static final Item DIAMOND = register("diamond", new Item.Properties());
    public static final Item SPRUCE_LOG = registerBlock("spruce_log", Blocks.SPRUCE_LOG);
    public static final Item CAMPFIRE = registerBlock("campfire", Blocks.CAMPFIRE);
    public static final Item WHEAT_SEEDS = registerPlanter("wheat_seeds", Blocks.WHEAT, new Item.Properties());
    public static final Item RAW_COPPER = register("raw_copper", new Item.Properties());
    public static final Item BEEF = register("beef", new Item.Properties().food(food(3, 0.3F)));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item.Properties().food(food(8, 0.8F)));
    public static final Item GLASS_PANE = registerBlock("glass_pane", Blocks.GLASS_PANE);
    public static final Item COD = register("cod", new Item.Properties().food(food(2, 0.1F)));
    public static final Item BEETROOT = register("beetroot", new Item.Properties().food(food(1, 0.6F)));
    public static final Item CALCITE = registerBlock("calcite", Blocks.CALCITE);
    public static final Item DRIPSTONE_BLOCK = registerBlock("dripstone_block", Blocks.DRIPSTONE_BLOCK);
    public static final Item BOWL = register("bowl", new Item.Properties());
    public static final Item STRING = register("string", new Item.Properties());
    public static final Item COBBLED_DEEPSLATE = registerBlock("cobbled_deepslate", Blocks.COBBLED_DEEPSLATE);
    /**
     * A plain Item with tool properties, so it does not make paths, unlike Minecraft's shovel
     * class; the axes here do not strip logs and the hoes do not till soil either.
     */
    public static final Item IRON_SHOVEL = register("iron_shovel", new Item.Properties().shovel(ToolMaterial.IRON, 1.5F, -3.0F));
    public static final Item RAW_GOLD = register("raw_gold", new Item.Properties());
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item.Properties().pickaxe(ToolMaterial.IRON, 1.0F, -2.8F));
    public static final Item STONE = registerBlock("stone", Blocks.STONE);
    public static final Item SALMON = register("salmon", new Item.Properties().food(food(2, 0.1F)));
    public static final Item RED_SAND = registerBlock("red_sand", Blocks.RED_SAND);
    public static final Item COMPASS = register("compass", new Item.Properties());
    public static final Item SNOWBALL = register("snowball", new Item.Properties().stacksTo(16));
    public static final Item BREAD = register("bread", new Item.Properties().food(food(5, 0.6F)));
    public static final Item CLOCK = register("clock", new Item.Properties());
    public static final Item CHEST = registerBlock("chest", Blocks.CHEST);
    public static final Item BONE_MEAL = register("bone_meal", new Item.Properties());
    public static final Item BRICK = register("brick", new Item.Properties());
    public static final Item FEATHER = register("feather", new Item.Properties());
    public static final Item SOUL_TORCH = registerBlock("soul_torch", Blocks.SOUL_TORCH);
    public static final Item REDSTONE = register("redstone", new Item.Properties());
    public static final Item IRON_NUGGET = register("iron_nugget", new Item.Properties());
    public static final Item IRON_AXE = register("iron_axe", new Item.Properties().axe(ToolMaterial.IRON, 6.0F, -3.1F));
    public static final Item MILK_BUCKET = register("milk_bucket", new Item.Properties().stacksTo(1).craftRemainder(BUCKET));
    public static final Item GLASS = registerBlock("glass", Blocks.GLASS);
    public static final Item GOLD_INGOT = register("gold_ingot", new Item.Properties());
    public static final Item DRIED_KELP = register("dried_kelp", new Item.Properties().food(food(1, 0.3F)));
    public static final Item ARROW = register("arrow", new Item.Properties());
    public static final Item GOLD_NUGGET = register("gold_nugget", new Item.Properties());
    /**
     * Only durability is set, so this and every other armor piece here cannot be worn and give no
     * armor, whereas Minecraft's armor properties make them equippable with armor values.
     */
    public static final Item IRON_HELMET = register("iron_helmet", new Item.Properties().durability(165));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item.Properties().durability(240));
    public static final Item IRON_LEGGINGS = register("iron_leggings", new Item.Properties().durability(225));
    public static final Item IRON_BOOTS = register("iron_boots", new Item.Properties().durability(195));
    public static final Item HONEY_BOTTLE = register("honey_bottle", new Item.Properties().food(food(6, 0.1F)).stacksTo(16));
    public static final Item GRAVEL = registerBlock("gravel", Blocks.GRAVEL);
    public static final Item MUD = registerBlock("mud", Blocks.MUD);
    public static final Item HAY_BLOCK = registerBlock("hay_block", Blocks.HAY_BLOCK);
    /**
     * A plain Item in this stub, so it cannot be placed, unlike Minecraft's block item; the same
     * holds for pumpkin seeds, dandelion, flowers, grass plants such as seagrass and kelp, wood
     * blocks, candle, cake, raw gold block, player head, sapling and mushrooms here.
     */
    public static final Item CARVED_PUMPKIN = register("carved_pumpkin", new Item.Properties());
    public static final Item PAPER = register("paper", new Item.Properties());
    public static final Item PORKCHOP = register("porkchop", new Item.Properties().food(food(3, 0.3F)));
    public static final Item MUTTON = register("mutton", new Item.Properties().food(food(2, 0.3F)));
    public static final Item CHICKEN = register("chicken", new Item.Properties().food(food(2, 0.3F)));
    public static final Item RABBIT = register("rabbit", new Item.Properties().food(food(3, 0.3F)));
    public static final Item COOKED_PORKCHOP = register("cooked_porkchop", new Item.Properties().food(food(8, 0.8F)));
    public static final Item COOKED_MUTTON = register("cooked_mutton", new Item.Properties().food(food(6, 0.8F)));
    public static final Item COOKED_CHICKEN = register("cooked_chicken", new Item.Properties().food(food(6, 0.6F)));
    public static final Item COOKED_RABBIT = register("cooked_rabbit", new Item.Properties().food(food(5, 0.6F)));
    public static final Item COOKED_COD = register("cooked_cod", new Item.Properties().food(food(5, 0.6F)));
    public static final Item COOKED_SALMON = register("cooked_salmon", new Item.Properties().food(food(6, 0.8F)));
    public static final Item BROWN_MUSHROOM = register("brown_mushroom", new Item.Properties());
    public static final Item LOOM = registerBlock("loom", Blocks.LOOM);
    public static final Item SHEARS = register("shears", new Item.Properties().durability(238));
    public static final Item SADDLE = register("saddle", new Item.Properties().stacksTo(1));
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item.Properties());
    public static final Item EMERALD = register("emerald", new Item.Properties());
    public static final Item CRAFTING_TABLE = registerBlock("crafting_table", Blocks.CRAFTING_TABLE);
    /**
     * A plain Item, so it places no stairs, whereas Minecraft's oak stairs item is a block item.
     */
    public static final Item OAK_STAIRS = register("oak_stairs", new Item.Properties());
    public static final Item LEATHER_BOOTS = register("leather_boots", new Item.Properties().durability(65));
    public static final Item ICE = registerBlock("ice", Blocks.ICE);
    public static final Item FIRE_CHARGE = register("fire_charge", new Item.Properties());
    public static final Item FERN = registerBlock("fern", Blocks.FERN);
    public static final Item TROPICAL_FISH = register("tropical_fish", new Item.Properties().food(food(1, 0.1F)));
    public static final Item BAKED_POTATO = register("baked_potato", new Item.Properties().food(food(5, 0.6F)));
    public static final Item MELON_SLICE = register("melon_slice", new Item.Properties().food(food(2, 0.3F)));
    public static final Item SWEET_BERRIES = registerPlanter("sweet_berries", Blocks.SWEET_BERRY_BUSH, new Item.Properties().food(food(2, 0.1F)));
    /**
     * Eating leaves no bowl behind, unlike Minecraft, where stews turn back into a bowl;
     * BEETROOT_SOUP and RABBIT_STEW below are the same.
     */
    public static final Item MUSHROOM_STEW = register("mushroom_stew", new Item.Properties().food(food(6, 0.6F)).stacksTo(1));
    public static final Item BEETROOT_SOUP = register("beetroot_soup", new Item.Properties().food(food(6, 0.6F)).stacksTo(1));
    public static final Item RABBIT_STEW = register("rabbit_stew", new Item.Properties().food(food(10, 0.6F)).stacksTo(1));
    public static final Item SUGAR = register("sugar", new Item.Properties());
    public static final Item IRON_HOE = register("iron_hoe", new Item.Properties().hoe(ToolMaterial.IRON, 0.0F, -3.0F));
    public static final Item IRON_SWORD = register("iron_sword", new Item.Properties().sword(ToolMaterial.IRON, 3.0F, -2.4F));
    public static final Item IRON_SPEAR = register("iron_spear", new Item.Properties().durability(250));
    public static final Item BEETROOT_SEEDS = registerPlanter("beetroot_seeds", Blocks.BEETROOTS, new Item.Properties());
    public static final Item MELON_SEEDS = registerPlanter("melon_seeds", Blocks.MELON_STEM, new Item.Properties());
    public static final Item PUMPKIN_SEEDS = register("pumpkin_seeds", new Item.Properties());
    public static final Item DANDELION = register("dandelion", new Item.Properties());
    public static final Item SUGAR_CANE = registerBlock("sugar_cane", Blocks.SUGAR_CANE);
    public static final Item IRON_BLOCK = registerBlock("iron_block", Blocks.IRON_BLOCK);
    public static final Item SMOOTH_STONE = registerBlock("smooth_stone", Blocks.SMOOTH_STONE);
    public static final Item STONE_BRICKS = registerBlock("stone_bricks", Blocks.STONE_BRICKS);
    public static final Item BOOK = register("book", new Item.Properties());
    /**
     * A plain Item with durability, so it cannot be drawn or shoot, unlike Minecraft's bow.
     */
    public static final Item BOW = register("bow", new Item.Properties().durability(384));
    public static final Item CLAY = registerBlock("clay", Blocks.CLAY);
    public static final Item DIAMOND_AXE = register("diamond_axe", new Item.Properties().axe(ToolMaterial.DIAMOND, 6.0F, -3.1F));
    /**
     * Stacks to 1 here, while Minecraft's filled maps stack to 64.
     */
    public static final Item FILLED_MAP = register("filled_map", new Item.Properties().stacksTo(1));
    public static final Item POTION = register("potion", new Item.Properties().stacksTo(1));
    public static final Item LEATHER_HELMET = register("leather_helmet", new Item.Properties().durability(55));
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", new Item.Properties().durability(80));
    public static final Item LEATHER_LEGGINGS = register("leather_leggings", new Item.Properties().durability(75));
    public static final Item TURTLE_HELMET = register("turtle_helmet", new Item.Properties().durability(275));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", new Item.Properties().durability(363));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item.Properties().durability(528));
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", new Item.Properties().durability(495));
    public static final Item DIAMOND_BOOTS = register("diamond_boots", new Item.Properties().durability(429));
    public static final Item NETHERITE_HELMET = register("netherite_helmet", new Item.Properties().durability(407));
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", new Item.Properties().durability(592));
    public static final Item NETHERITE_LEGGINGS = register("netherite_leggings", new Item.Properties().durability(555));
    public static final Item NETHERITE_BOOTS = register("netherite_boots", new Item.Properties().durability(481));
    public static final Item CHAINMAIL_HELMET = register("chainmail_helmet", new Item.Properties().durability(165));
    public static final Item CHAINMAIL_CHESTPLATE = register("chainmail_chestplate", new Item.Properties().durability(240));
    public static final Item CHAINMAIL_LEGGINGS = register("chainmail_leggings", new Item.Properties().durability(225));
    public static final Item CHAINMAIL_BOOTS = register("chainmail_boots", new Item.Properties().durability(195));
    public static final Item GOLDEN_HELMET = register("golden_helmet", new Item.Properties().durability(77));
    public static final Item GOLDEN_CHESTPLATE = register("golden_chestplate", new Item.Properties().durability(112));
    public static final Item GOLDEN_LEGGINGS = register("golden_leggings", new Item.Properties().durability(105));
    public static final Item GOLDEN_BOOTS = register("golden_boots", new Item.Properties().durability(91));
    public static final Item COPPER_HELMET = register("copper_helmet", new Item.Properties().durability(121));
    public static final Item COPPER_CHESTPLATE = register("copper_chestplate", new Item.Properties().durability(176));
    public static final Item COPPER_LEGGINGS = register("copper_leggings", new Item.Properties().durability(165));
    public static final Item COPPER_BOOTS = register("copper_boots", new Item.Properties().durability(143));
    public static final Item PACKED_ICE = registerBlock("packed_ice", Blocks.PACKED_ICE);
    public static final Item BLUE_ICE = registerBlock("blue_ice", Blocks.BLUE_ICE);
    public static final Item HANGING_ROOTS = register("hanging_roots", new Item.Properties());
    public static final Item RABBIT_HIDE = register("rabbit_hide", new Item.Properties());
    public static final Item SNOW = registerBlock("snow", Blocks.SNOW);
    public static final Item WITHER_ROSE = register("wither_rose", new Item.Properties());
    /** The sixteen wool colours. */
    public static final ColoredItems WOOL = new ColoredItems("wool");
    public static final Item NETHER_STAR = register("nether_star", new Item.Properties());
    /**
     * Eats like plain food here, without the effects and the always-edible flag Minecraft gives
     * golden apples.
     */
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item.Properties().food(food(4, 1.2F)));
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item.Properties().durability(64));
    public static final Item DRIED_KELP_BLOCK = registerBlock("dried_kelp_block", Blocks.DRIED_KELP_BLOCK);
    public static final Item BAMBOO_BLOCK = registerBlock("bamboo_block", Blocks.BAMBOO_BLOCK);
    public static final Item GLOW_BERRIES = register("glow_berries", new Item.Properties().food(food(2, 0.1F)));
    public static final Item EGG = register("egg", new Item.Properties().stacksTo(16));
    public static final Item RED_MUSHROOM = register("red_mushroom", new Item.Properties());
    public static final Item PUMPKIN_PIE = register("pumpkin_pie", new Item.Properties().food(food(8, 0.3F)));
    public static final Item COOKIE = register("cookie", new Item.Properties().food(food(2, 0.1F)));
    public static final Item CAKE = register("cake", new Item.Properties().stacksTo(1));
    public static final Item COPPER_NUGGET = register("copper_nugget", new Item.Properties());
    public static final Item RAW_COPPER_BLOCK = registerBlock("raw_copper_block", Blocks.RAW_COPPER_BLOCK);
    public static final Item RAW_GOLD_BLOCK = register("raw_gold_block", new Item.Properties());
    public static final Item GOLD_BLOCK = registerBlock("gold_block", Blocks.GOLD_BLOCK);
    public static final Item POPPY = registerBlock("poppy", Blocks.POPPY);
    public static final Item SUNFLOWER = register("sunflower", new Item.Properties());
    public static final Item LILAC = register("lilac", new Item.Properties());
    public static final Item ROSE_BUSH = register("rose_bush", new Item.Properties());
    public static final Item PEONY = register("peony", new Item.Properties());
    public static final Item SHORT_GRASS = registerBlock("short_grass", Blocks.SHORT_GRASS);
    public static final Item TALL_GRASS = registerBlock("tall_grass", Blocks.TALL_GRASS);
    public static final Item LARGE_FERN = registerBlock("large_fern", Blocks.LARGE_FERN);
    public static final Item SEAGRASS = register("seagrass", new Item.Properties());
    public static final Item KELP = register("kelp", new Item.Properties());
    public static final Item PUMPKIN = registerBlock("pumpkin", Blocks.PUMPKIN);
    public static final Item MELON = registerBlock("melon", Blocks.MELON);
    public static final Item DEAD_BUSH = registerBlock("dead_bush", Blocks.DEAD_BUSH);
    public static final Item BAMBOO = registerBlock("bamboo", Blocks.BAMBOO);
    public static final Item SPRUCE_WOOD = register("spruce_wood", new Item.Properties());
    public static final Item CANDLE = register("candle", new Item.Properties());
    public static final Item BIRCH_LOG = registerBlock("birch_log", Blocks.BIRCH_LOG);
    public static final Item DARK_OAK_LOG = registerBlock("dark_oak_log", Blocks.DARK_OAK_LOG);
    public static final Item OAK_WOOD = register("oak_wood", new Item.Properties());
    public static final Item BIRCH_WOOD = register("birch_wood", new Item.Properties());
    public static final Item TUFF = registerBlock("tuff", Blocks.TUFF);
    public static final Item GRANITE = registerBlock("granite", Blocks.GRANITE);
    public static final Item DIORITE = registerBlock("diorite", Blocks.DIORITE);
    public static final Item ANDESITE = registerBlock("andesite", Blocks.ANDESITE);
    public static final Item DEEPSLATE_TILES = registerBlock("deepslate_tiles", Blocks.DEEPSLATE_TILES);
    public static final Item POLISHED_DEEPSLATE = registerBlock("polished_deepslate", Blocks.POLISHED_DEEPSLATE);
    public static final Item DEEPSLATE = registerBlock("deepslate", Blocks.DEEPSLATE);
    /**
     * Stacks to 64 here, while Minecraft's spyglass stacks to 1 and can be used to zoom.
     */
    public static final Item SPYGLASS = register("spyglass", new Item.Properties());
    public static final Item MAGMA_BLOCK = registerBlock("magma_block", Blocks.MAGMA_BLOCK);
    public static final Item COPPER_AXE = register("copper_axe", new Item.Properties().axe(ToolMaterial.COPPER, 6.0F, -3.1F));
    public static final Item COPPER_PICKAXE = register("copper_pickaxe", new Item.Properties().pickaxe(ToolMaterial.COPPER, 1.0F, -2.8F));
    public static final Item COPPER_SWORD = register("copper_sword", new Item.Properties().sword(ToolMaterial.COPPER, 3.0F, -2.4F));
    public static final Item COPPER_HOE = register("copper_hoe", new Item.Properties().hoe(ToolMaterial.COPPER, 0.0F, -3.0F));
    public static final Item COPPER_SHOVEL = register("copper_shovel", new Item.Properties().shovel(ToolMaterial.COPPER, 1.5F, -3.0F));
    public static final Item ANVIL = registerBlock("anvil", Blocks.ANVIL);
    public static final Item ARMOR_STAND = register("armor_stand", new Item.Properties().stacksTo(16));
    public static final Item PLAYER_HEAD = register("player_head", new Item.Properties());
    public static final Item NAME_TAG = register("name_tag", new Item.Properties());
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", new Item.Properties());
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item.Properties().food(food(4, 0.1F)));
    public static final Item WOODEN_PICKAXE = register("wooden_pickaxe", new Item.Properties().pickaxe(ToolMaterial.WOOD, 1.0F, -2.8F));
    public static final Item STONE_PICKAXE = register("stone_pickaxe", new Item.Properties().pickaxe(ToolMaterial.STONE, 1.0F, -2.8F));
    public static final Item WOODEN_AXE = register("wooden_axe", new Item.Properties().axe(ToolMaterial.WOOD, 6.0F, -3.1F));
    public static final Item STONE_AXE = register("stone_axe", new Item.Properties().axe(ToolMaterial.STONE, 6.0F, -3.1F));
    public static final Item WOODEN_SWORD = register("wooden_sword", new Item.Properties().sword(ToolMaterial.WOOD, 3.0F, -2.4F));
    public static final Item STONE_SWORD = register("stone_sword", new Item.Properties().sword(ToolMaterial.STONE, 3.0F, -2.4F));
    public static final Item WOODEN_SHOVEL = register("wooden_shovel", new Item.Properties().shovel(ToolMaterial.WOOD, 1.5F, -3.0F));
    public static final Item STONE_SHOVEL = register("stone_shovel", new Item.Properties().shovel(ToolMaterial.STONE, 1.5F, -3.0F));
    public static final Item GOLDEN_PICKAXE = register("golden_pickaxe", new Item.Properties().pickaxe(ToolMaterial.GOLD, 1.0F, -2.8F));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item.Properties().pickaxe(ToolMaterial.DIAMOND, 1.0F, -2.8F));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item.Properties().sword(ToolMaterial.DIAMOND, 3.0F, -2.4F));
    public static final Item DIAMOND_SHOVEL = register("diamond_shovel", new Item.Properties().shovel(ToolMaterial.DIAMOND, 1.5F, -3.0F));
    public static final Item LAVA_BUCKET = register("lava_bucket", new Item.Properties().stacksTo(1).craftRemainder(BUCKET));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item.Properties().stacksTo(1));
    /**
     * Stacks to 1 here, while Minecraft's written books stack to 16.
     */
    public static final Item WRITTEN_BOOK = register("written_book", new Item.Properties().stacksTo(1));
    public static final Item WRITABLE_BOOK = register("writable_book", new Item.Properties().stacksTo(1));
    public static final Item MAP = register("map", new Item.Properties());
    public static final Item GUNPOWDER = register("gunpowder", new Item.Properties());
    public static final Item SLIME_BALL = register("slime_ball", new Item.Properties());
    public static final Item OAK_SAPLING = register("oak_sapling", new Item.Properties());

    /** One item per dye colour, named colour_base. */
    public static final class ColoredItems {
        private final java.util.Map<DyeColor, Item> byColor = new java.util.EnumMap<>(DyeColor.class);

        ColoredItems(String base) {
            for (DyeColor color : DyeColor.values()) {
                String name = color.getName() + "_" + base;
                byColor.put(color, register(name, new Item.Properties()));
            }
        }

        public Item pick(DyeColor color) {
            return byColor.get(color);
        }
    }

    private Items() {
    }

    private static FoodProperties food(int nutrition, float saturationModifier) {
        return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, false);
    }

    private static ResourceKey<Item> key(String name) {
        return ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
    }

    private static Item register(String name, Item.Properties properties) {
        return register(name, new Item(properties.setId(key(name))));
    }

    private static Item registerBlock(String name, Block block) {
        return register(name, new BlockItem(block, new Item.Properties().useBlockDescriptionPrefix().setId(key(name))));
    }

    /** An item named for itself that plants a block (seeds, berries). */
    private static Item registerPlanter(String name, Block block, Item.Properties properties) {
        return register(name, new BlockItem(block, properties.setId(key(name))));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), item);
    }
}
