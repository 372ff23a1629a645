// Stand-in for Minecraft's net.minecraft.server.packs.VanillaPackResources (the game's own data pack), written from the mod's callers.
package net.minecraft.server.packs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;

/**
 * The tag files the game's own data pack gives for the vanilla tags the mod reads (its code's BlockTags/ItemTags
 * and the #minecraft: tags its data names), filled with the stand-in's own vanilla blocks and items that belong
 * in them: families by their names (logs, leaves, planks, slabs, doors …), the rest listed. The server loads
 * these first; other packs' tag files add to them (replace=false) as they add to any pack's. A value "#name"
 * nests another of these tags, as a tag file's "#minecraft:name" does.
 */
public final class VanillaPackResources {
    private VanillaPackResources() {}

    /** Trunks: logs, woods, stems and hyphae, stripped or not (a melon or pumpkin stem is a plant, not a trunk). */
    private static final Predicate<String> TRUNK = p -> p.endsWith("_log") || p.endsWith("_wood") || p.endsWith("_hyphae")
            || p.matches("(stripped_)?(crimson|warped)_stem");

    /** The woods whose planks, slabs, stairs, doors, fences and trapdoors are wooden ones. */
    private static final List<String> WOODS = List.of("oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove",
            "cherry", "pale_oak", "bamboo", "crimson", "warped");

    /** A wooden piece of the given kind ("_slab", "_door" …): a wood's name and the kind's ending. */
    private static Predicate<String> wooden(String ending) {
        return p -> p.endsWith(ending) && WOODS.contains(p.substring(0, p.length() - ending.length()));
    }

    private static final Predicate<String> TERRACOTTA = p -> p.equals("terracotta")
            || p.endsWith("_terracotta") && !p.endsWith("glazed_terracotta");

    /** Soils: the dirts, grass and the other earths plants root in. */
    private static final String[] DIRT = {"dirt", "grass_block", "podzol", "coarse_dirt", "mycelium", "rooted_dirt",
            "moss_block", "mud", "muddy_mangrove_roots"};

    /** The tag files of the given registry folder (tags/block, tags/item …), by tag id. */
    public static Map<Identifier, JsonElement> tags(String folder) {
        // The real class reads the game's tag files from its jar. Here each tag is built from the
        // names the stub's own registries hold, so a block or item the registry lacks is left out
        // of every tag, even one that lists it by name.
        Map<Identifier, JsonElement> out = new LinkedHashMap<>();
        if (folder.equals("tags/" + Registries.BIOME.identifier().getPath())) {
            JsonArray overworld = new JsonArray();
            net.minecraft.world.level.biome.Biomes.OVERWORLD.forEach(k -> overworld.add(k.identifier().toString()));
            JsonObject tag = new JsonObject();
            tag.add("values", overworld);
            out.put(id("is_overworld"), tag);
        }
        if (folder.equals("tags/" + Registries.BLOCK.identifier().getPath())) {
            Registry<?> blocks = BuiltInRegistries.BLOCK;
            // Wood.
            out.put(id("logs"), named(blocks, TRUNK));
            out.put(id("logs_that_burn"), named(blocks, TRUNK.and(p -> !p.contains("crimson") && !p.contains("warped"))));
            out.putAll(woodLogs(blocks));
            out.put(id("leaves"), named(blocks, p -> p.endsWith("_leaves")));
            out.put(id("planks"), named(blocks, p -> p.endsWith("_planks")));
            out.put(id("wooden_slabs"), named(blocks, wooden("_slab")));
            out.put(id("wooden_stairs"), named(blocks, wooden("_stairs")));
            out.put(id("wooden_doors"), named(blocks, wooden("_door")));
            out.put(id("wooden_fences"), named(blocks, wooden("_fence")));
            out.put(id("wooden_trapdoors"), named(blocks, wooden("_trapdoor")));
            // Shapes of any material.
            out.put(id("slabs"), named(blocks, p -> p.endsWith("_slab")));
            out.put(id("stairs"), named(blocks, p -> p.endsWith("_stairs")));
            out.put(id("walls"), named(blocks, p -> p.endsWith("_wall")));
            out.put(id("doors"), named(blocks, p -> p.endsWith("_door")));
            out.put(id("fences"), named(blocks, p -> p.endsWith("_fence")));
            out.put(id("trapdoors"), named(blocks, p -> p.endsWith("_trapdoor")));
            // Dyed and furnishing families.
            out.put(id("wool"), named(blocks, p -> p.endsWith("_wool")));
            out.put(id("wool_carpets"), named(blocks, p -> p.endsWith("_carpet") && !p.contains("moss")));
            out.put(id("beds"), named(blocks, p -> p.endsWith("_bed")));
            out.put(id("banners"), named(blocks, p -> p.endsWith("_banner")));
            out.put(id("candles"), named(blocks, p -> p.equals("candle") || p.endsWith("_candle")));
            out.put(id("candle_cakes"), named(blocks, p -> p.endsWith("candle_cake")));
            out.put(id("flower_pots"), named(blocks, p -> p.equals("flower_pot") || p.startsWith("potted_")));
            out.put(id("terracotta"), named(blocks, TERRACOTTA));
            out.put(id("impermeable"), named(blocks, p -> p.equals("glass") || p.equals("tinted_glass") || p.endsWith("_stained_glass")));
            // Ground.
            out.put(id("dirt"), listed(blocks, DIRT));
            out.put(id("grass_blocks"), listed(blocks, "grass_block"));
            out.put(id("substrate_overworld"), listed(blocks, "#dirt"));
            out.put(id("sand"), listed(blocks, "sand", "red_sand"));
            out.put(id("snow"), listed(blocks, "snow", "snow_block", "powder_snow"));
            out.put(id("ice"), listed(blocks, "ice", "packed_ice", "blue_ice"));
            out.put(id("nylium"), named(blocks, p -> p.endsWith("_nylium")));
            out.put(id("base_stone_overworld"), listed(blocks, "stone", "granite", "diorite", "andesite", "tuff", "deepslate"));
            out.put(id("base_stone_nether"), listed(blocks, "netherrack", "blackstone"));
            out.put(id("stone_ore_replaceables"), listed(blocks, "stone", "granite", "diorite", "andesite"));
            out.put(id("deepslate_ore_replaceables"), listed(blocks, "deepslate", "tuff"));
            out.put(id("stone_bricks"), listed(blocks, "stone_bricks", "chiseled_stone_bricks"));
            out.put(id("sculk_replaceable"), listed(blocks, "#base_stone_overworld", "#dirt", "#terracotta", "#nylium",
                    "#base_stone_nether", "#sand", "calcite", "gravel", "soul_sand", "soul_soil", "clay", "dripstone_block",
                    "end_stone", "sandstone", "red_sandstone"));
            out.put(id("wolves_spawnable_on"), listed(blocks, "grass_block", "snow", "snow_block", "coarse_dirt", "podzol"));
            // Ores.
            out.put(id("iron_ores"), listed(blocks, "iron_ore", "deepslate_iron_ore"));
            out.put(id("copper_ores"), listed(blocks, "copper_ore", "deepslate_copper_ore"));
            out.put(id("gold_ores"), listed(blocks, "gold_ore", "deepslate_gold_ore", "nether_gold_ore"));
            // Plants, fire, what a placed block takes the place of.
            out.put(id("crops"), listed(blocks, "wheat", "beetroots", "melon_stem"));
            // Vanilla's maintains_farmland names more plants too, such as carrots, potatoes and
            // both stems, attached or not; this one has only these three.
            out.put(id("maintains_farmland"), listed(blocks, "wheat", "beetroots", "melon_stem"));
            out.put(id("grows_crops"), listed(blocks, "farmland"));
            // Vanilla's flowers tag covers the small and tall flowers; this stub's holds poppy
            // alone.
            out.put(id("flowers"), listed(blocks, "poppy"));
            out.put(id("fire"), listed(blocks, "fire", "soul_fire"));
            // Vanilla's replaceable tag also holds cave and void air, seagrass, glow lichen,
            // hanging roots, the nether roots and sprouts and more; those are not replaceable
            // here.
            out.put(id("replaceable"), listed(blocks, "air", "water", "lava", "short_grass", "fern", "dead_bush", "bush",
                    "short_dry_grass", "tall_dry_grass", "fire", "soul_fire", "snow", "vine", "light", "tall_grass",
                    "large_fern", "structure_void"));
            // Tools: which tool mines a block, and which tiers cannot get its drops.
            out.put(id("mineable/axe"), listed(blocks, "#logs", "#planks", "#wooden_slabs", "#wooden_stairs", "#wooden_doors",
                    "#wooden_fences", "#wooden_trapdoors", "bamboo", "bamboo_block", "barrel", "bookshelf", "campfire",
                    "soul_campfire", "chest", "trapped_chest", "crafting_table", "loom", "melon", "pumpkin", "vine"));
            out.put(id("mineable/hoe"), listed(blocks, "#leaves", "hay_block", "dried_kelp_block", "sponge", "wet_sponge",
                    "moss_block"));
            out.put(id("mineable/shovel"), listed(blocks, "clay", "dirt", "coarse_dirt", "podzol", "farmland", "grass_block",
                    "gravel", "mycelium", "sand", "red_sand", "snow_block", "snow", "soul_sand", "dirt_path", "soul_soil",
                    "rooted_dirt", "muddy_mangrove_roots", "mud", "powder_snow", "suspicious_gravel"));
            // Vanilla's pickaxe list is far longer and names nearly every stone, brick and metal
            // block with its slabs, stairs and walls; cobblestone_slab, for one, is not
            // pickaxe-mineable in this stub.
            out.put(id("mineable/pickaxe"), listed(blocks, "#base_stone_overworld", "#terracotta", "stone", "cobblestone",
                    "mossy_cobblestone", "smooth_stone", "stone_bricks", "chiseled_stone_bricks", "stone_slab", "bricks",
                    "brick_slab", "brick_stairs", "brick_wall", "mud_bricks", "mud_brick_slab", "mud_brick_stairs",
                    "mud_brick_wall", "packed_mud", "polished_andesite", "polished_diorite", "polished_granite",
                    "polished_tuff", "cobbled_deepslate", "polished_deepslate", "deepslate_bricks", "deepslate_tiles",
                    "calcite", "dripstone_block", "sandstone", "cut_sandstone", "smooth_sandstone", "red_sandstone",
                    "cut_red_sandstone", "smooth_red_sandstone", "blackstone", "smooth_basalt", "nether_bricks", "end_stone",
                    "end_stone_bricks", "prismarine", "purpur_block", "quartz_block", "obsidian", "crying_obsidian",
                    "ancient_debris", "magma_block", "bone_block", "ice", "packed_ice", "blue_ice", "coal_ore",
                    "deepslate_coal_ore", "iron_ore", "deepslate_iron_ore", "copper_ore", "deepslate_copper_ore", "gold_ore",
                    "deepslate_gold_ore", "nether_gold_ore", "lapis_ore", "deepslate_lapis_ore", "redstone_ore",
                    "deepslate_redstone_ore", "diamond_ore", "deepslate_diamond_ore", "emerald_ore", "deepslate_emerald_ore",
                    "nether_quartz_ore", "iron_block", "gold_block", "raw_iron_block", "raw_copper_block", "iron_bars",
                    "iron_chain", "anvil", "chipped_anvil", "damaged_anvil", "cauldron", "water_cauldron", "lava_cauldron",
                    "furnace", "blast_furnace", "smoker", "grindstone"));
            // Vanilla's needs_stone_tool also holds the lapis and copper blocks and the other
            // copper pieces; only these are here.
            out.put(id("needs_stone_tool"), listed(blocks, "iron_block", "raw_iron_block", "iron_ore", "deepslate_iron_ore",
                    "copper_ore", "deepslate_copper_ore", "raw_copper_block", "lapis_ore", "deepslate_lapis_ore"));
            out.put(id("needs_iron_tool"), listed(blocks, "gold_block", "gold_ore", "deepslate_gold_ore", "diamond_ore",
                    "deepslate_diamond_ore", "emerald_ore", "deepslate_emerald_ore", "redstone_ore", "deepslate_redstone_ore"));
            out.put(id("needs_diamond_tool"), listed(blocks, "obsidian", "crying_obsidian", "ancient_debris"));
            out.put(id("incorrect_for_wooden_tool"), listed(blocks, "#needs_stone_tool", "#needs_iron_tool", "#needs_diamond_tool"));
            out.put(id("incorrect_for_gold_tool"), listed(blocks, "#needs_stone_tool", "#needs_iron_tool", "#needs_diamond_tool"));
            out.put(id("incorrect_for_stone_tool"), listed(blocks, "#needs_iron_tool", "#needs_diamond_tool"));
            out.put(id("incorrect_for_copper_tool"), listed(blocks, "#needs_iron_tool", "#needs_diamond_tool"));
            out.put(id("incorrect_for_iron_tool"), listed(blocks, "#needs_diamond_tool"));
            out.put(id("incorrect_for_diamond_tool"), listed(blocks));
            out.put(id("incorrect_for_netherite_tool"), listed(blocks));
        } else if (folder.equals("tags/" + Registries.ITEM.identifier().getPath())) {
            Registry<?> items = BuiltInRegistries.ITEM;
            // Wood.
            out.put(id("logs"), named(items, TRUNK));
            out.put(id("logs_that_burn"), named(items, TRUNK.and(p -> !p.contains("crimson") && !p.contains("warped"))));
            out.putAll(woodLogs(items));
            out.put(id("leaves"), named(items, p -> p.endsWith("_leaves")));
            out.put(id("planks"), named(items, p -> p.endsWith("_planks")));
            out.put(id("saplings"), named(items, p -> p.endsWith("_sapling") && !p.equals("bamboo_sapling")));
            out.put(id("wooden_slabs"), named(items, wooden("_slab")));
            out.put(id("wooden_stairs"), named(items, wooden("_stairs")));
            out.put(id("wooden_doors"), named(items, wooden("_door")));
            out.put(id("wooden_trapdoors"), named(items, wooden("_trapdoor")));
            out.put(id("wooden_tool_materials"), listed(items, "#planks"));
            out.put(id("slabs"), named(items, p -> p.endsWith("_slab")));
            out.put(id("stairs"), named(items, p -> p.endsWith("_stairs")));
            out.put(id("doors"), named(items, p -> p.endsWith("_door")));
            out.put(id("trapdoors"), named(items, p -> p.endsWith("_trapdoor")));
            // Materials.
            out.put(id("wool"), named(items, p -> p.endsWith("_wool")));
            out.put(id("banners"), named(items, p -> p.endsWith("_banner")));
            out.put(id("coals"), listed(items, "coal", "charcoal"));
            out.put(id("dirt"), listed(items, DIRT));
            out.put(id("stone_crafting_materials"), listed(items, "cobblestone", "cobbled_deepslate"));
            out.put(id("fishes"), listed(items, "cod", "salmon", "tropical_fish", "cooked_cod", "cooked_salmon"));
            // Tools and armour by their names (an "_axe" is not a "_pickaxe").
            out.put(id("axes"), named(items, p -> p.endsWith("_axe")));
            out.put(id("pickaxes"), named(items, p -> p.endsWith("_pickaxe")));
            out.put(id("shovels"), named(items, p -> p.endsWith("_shovel")));
            out.put(id("hoes"), named(items, p -> p.endsWith("_hoe")));
            out.put(id("swords"), named(items, p -> p.endsWith("_sword")));
            out.put(id("head_armor"), named(items, p -> p.endsWith("_helmet")));
        }
        return out;
    }

    /** One tag per wood (oak_logs, spruce_logs …, crimson_stems): its log or stem, its wood or hyphae, stripped or not. */
    private static Map<Identifier, JsonElement> woodLogs(Registry<?> registry) {
        Map<Identifier, JsonElement> out = new LinkedHashMap<>();
        registry.keySet().stream()
                .filter(k -> k.getNamespace().equals("minecraft") && TRUNK.test(k.getPath()))
                .map(k -> k.getPath().replaceFirst("^stripped_", "").replaceFirst("_(log|wood|stem|hyphae)$", ""))
                .distinct().sorted()
                .forEach(wood -> {
                    boolean fungus = wood.equals("crimson") || wood.equals("warped");
                    out.put(id(wood + (fungus ? "_stems" : "_logs")), named(registry,
                            p -> TRUNK.test(p) && p.replaceFirst("^stripped_", "").replaceFirst("_(log|wood|stem|hyphae)$", "").equals(wood)));
                });
        return out;
    }

    private static Identifier id(String path) { return Identifier.withDefaultNamespace(path); }

    /** A tag file listing the game's own entries whose names pass the test. */
    private static JsonElement named(Registry<?> registry, Predicate<String> test) {
        return file(registry.keySet().stream()
                .filter(k -> k.getNamespace().equals("minecraft") && test.test(k.getPath())).map(Identifier::getPath).sorted().toList());
    }

    /** A tag file listing the named entries the registry holds, and the "#tags" named. */
    private static JsonElement listed(Registry<?> registry, String... names) {
        return file(Stream.of(names).filter(n -> n.startsWith("#") || registry.containsKey(id(n))).toList());
    }

    private static JsonElement file(List<String> names) {
        JsonObject file = new JsonObject();
        file.addProperty("replace", false);
        JsonArray values = new JsonArray();
        for (String n : names) values.add(n.startsWith("#") ? "#minecraft:" + n.substring(1) : "minecraft:" + n);
        file.add("values", values);
        return file;
    }
}
