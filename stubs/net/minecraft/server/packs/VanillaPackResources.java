// Stand-in for Minecraft's net.minecraft.server.packs.VanillaPackResources (the game's own data pack), written from the mod's callers.
package net.minecraft.server.packs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;

/**
 * The tag files the game's own data pack gives for the vanilla tags the mod reads and whose members the
 * stand-in registries hold: the wood tags (logs and each wood's logs, leaves, planks, saplings, wool) by the block and item names,
 * the ore tags, the base stones, the fuels. Other packs' tag files add to these (replace=false) as they add to any pack's.
 */
public final class VanillaPackResources {
    private VanillaPackResources() {}

    /** Trunks: logs, woods, stems and hyphae, stripped or not (a melon or pumpkin stem is a plant, not a trunk). */
    private static final Predicate<String> TRUNK = p -> p.endsWith("_log") || p.endsWith("_wood") || p.endsWith("_hyphae")
            || p.matches("(stripped_)?(crimson|warped)_stem");

    /** The tag files of the given registry folder (tags/block, tags/item …), by tag id. */
    public static Map<Identifier, JsonElement> tags(String folder) {
        Map<Identifier, JsonElement> out = new LinkedHashMap<>();
        if (folder.equals("tags/" + Registries.BLOCK.identifier().getPath())) {
            Registry<?> blocks = BuiltInRegistries.BLOCK;
            out.put(id("logs"), named(blocks, TRUNK));
            out.putAll(woodLogs(blocks));
            out.put(id("leaves"), named(blocks, p -> p.endsWith("_leaves")));
            out.put(id("planks"), named(blocks, p -> p.endsWith("_planks")));
            out.put(id("wool"), named(blocks, p -> p.endsWith("_wool")));
            out.put(id("iron_ores"), listed(blocks, "iron_ore", "deepslate_iron_ore"));
            out.put(id("copper_ores"), listed(blocks, "copper_ore", "deepslate_copper_ore"));
            out.put(id("gold_ores"), listed(blocks, "gold_ore", "deepslate_gold_ore", "nether_gold_ore"));
            out.put(id("base_stone_overworld"), listed(blocks, "stone", "granite", "diorite", "andesite", "tuff", "deepslate"));
            out.put(id("base_stone_nether"), listed(blocks, "netherrack", "basalt", "blackstone"));
            out.put(id("stone_ore_replaceables"), listed(blocks, "stone", "granite", "diorite", "andesite"));
            out.put(id("deepslate_ore_replaceables"), listed(blocks, "deepslate", "tuff"));
        } else if (folder.equals("tags/" + Registries.ITEM.identifier().getPath())) {
            Registry<?> items = BuiltInRegistries.ITEM;
            out.put(id("logs"), named(items, TRUNK));
            out.putAll(woodLogs(items));
            out.put(id("logs_that_burn"), named(items, TRUNK.and(p -> !p.contains("crimson") && !p.contains("warped"))));
            out.put(id("leaves"), named(items, p -> p.endsWith("_leaves")));
            out.put(id("planks"), named(items, p -> p.endsWith("_planks")));
            out.put(id("saplings"), named(items, p -> p.endsWith("_sapling") && !p.equals("bamboo_sapling")));
            out.put(id("wool"), named(items, p -> p.endsWith("_wool")));
            out.put(id("coals"), listed(items, "coal", "charcoal"));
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

    /** A tag file listing the named entries the registry holds. */
    private static JsonElement listed(Registry<?> registry, String... names) {
        return file(java.util.Arrays.stream(names).filter(n -> registry.containsKey(id(n))).toList());
    }

    private static JsonElement file(List<String> names) {
        JsonObject file = new JsonObject();
        file.addProperty("replace", false);
        JsonArray values = new JsonArray();
        names.forEach(n -> values.add("minecraft:" + n));
        file.add("values", values);
        return file;
    }
}
