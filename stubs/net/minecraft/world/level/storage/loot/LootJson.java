// Stand-in for the JSON form of Minecraft's loot tables (its loot codecs), written for the data run and the server's data loading.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.advancements.predicates.BlockPredicate;
import net.minecraft.advancements.predicates.ItemPredicate;
import net.minecraft.advancements.predicates.LocationPredicate;
import net.minecraft.advancements.predicates.StatePropertiesPredicate;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.entries.AlternativesEntry;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.ApplyExplosionDecay;
import net.minecraft.world.level.storage.loot.functions.CopyBlockState;
import net.minecraft.world.level.storage.loot.functions.CopyComponentsFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.AllOfCondition;
import net.minecraft.world.level.storage.loot.predicates.AnyOfCondition;
import net.minecraft.world.level.storage.loot.predicates.BonusLevelTableCondition;
import net.minecraft.world.level.storage.loot.predicates.ExplosionCondition;
import net.minecraft.world.level.storage.loot.predicates.InvertedLootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LocationCheck;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.predicates.MatchTool;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/** A loot table as the game's JSON ("pools", "entries", "conditions", "functions" with "type"), and back. */
public final class LootJson {
    private LootJson() {}

    // ---- to JSON

    public static JsonObject encode(LootTable table) {
        // The table's "type" field, naming its context parameter set, is neither written here nor
        // read back by table, while the game's table codec writes and reads it.
        JsonObject json = new JsonObject();
        JsonArray pools = new JsonArray();
        for (LootPool pool : table.pools()) pools.add(pool(pool));
        json.add("pools", pools);
        if (!table.functions().isEmpty()) json.add("functions", functions(table.functions()));
        table.randomSequence().ifPresent(id -> json.addProperty("random_sequence", id.toString()));
        return json;
    }

    private static JsonObject pool(LootPool pool) {
        JsonObject json = new JsonObject();
        json.add("rolls", number(pool.rolls()));
        json.add("bonus_rolls", number(pool.bonusRolls()));
        JsonArray entries = new JsonArray();
        for (LootPoolEntryContainer entry : pool.entries()) entries.add(entry(entry));
        json.add("entries", entries);
        if (!pool.conditions().isEmpty()) json.add("conditions", conditions(pool.conditions()));
        if (!pool.functions().isEmpty()) json.add("functions", functions(pool.functions()));
        return json;
    }

    private static JsonElement number(NumberProvider number) {
        if (number instanceof ConstantValue c) return new JsonPrimitive(c.value());
        if (number instanceof UniformGenerator u) {
            JsonObject json = typed("uniform");
            json.add("min", number(u.min()));
            json.add("max", number(u.max()));
            return json;
        }
        // Only constant and uniform providers have a form here, as bare numbers and "uniform"
        // objects; any other provider the game has, such as binomial, throws instead.
        throw new IllegalArgumentException("No JSON form for number provider " + number);
    }

    private static JsonObject entry(LootPoolEntryContainer entry) {
        JsonObject json;
        if (entry instanceof LootItem item) {
            json = typed("item");
            Identifier id = BuiltInRegistries.ITEM.getKey(item.item());
            if (id == null) throw new IllegalArgumentException("Loot entry of an unregistered item " + item.item());
            json.addProperty("name", id.toString());
        } else if (entry instanceof EmptyLootItem) {
            json = typed("empty");
        } else if (entry instanceof AlternativesEntry alternatives) {
            json = typed("alternatives");
            JsonArray children = new JsonArray();
            for (LootPoolEntryContainer child : alternatives.children()) children.add(entry(child));
            json.add("children", children);
        } else {
            // Item, empty and alternatives are the only entry kinds handled; the game's tag,
            // group, sequence and loot table entries throw here.
            throw new IllegalArgumentException("No JSON form for loot entry " + entry.getClass().getName());
        }
        if (entry instanceof LootPoolSingletonContainer single) {
            if (single.weight() != LootPoolSingletonContainer.DEFAULT_WEIGHT) json.addProperty("weight", single.weight());
            if (single.quality() != 0) json.addProperty("quality", single.quality());
            if (!single.functions().isEmpty()) json.add("functions", functions(single.functions()));
        }
        if (!entry.conditions().isEmpty()) json.add("conditions", conditions(entry.conditions()));
        return json;
    }

    private static JsonArray conditions(List<LootItemCondition> conditions) {
        JsonArray array = new JsonArray();
        for (LootItemCondition condition : conditions) array.add(condition(condition));
        return array;
    }

    private static JsonObject condition(LootItemCondition condition) {
        JsonObject json;
        switch (condition) {
            case AllOfCondition all -> {
                json = typed("all_of");
                json.add("terms", conditions(all.terms()));
            }
            case AnyOfCondition any -> {
                json = typed("any_of");
                json.add("terms", conditions(any.terms()));
            }
            case InvertedLootItemCondition inverted -> {
                json = typed("inverted");
                json.add("term", condition(inverted.term()));
            }
            case ExplosionCondition e -> json = typed("survives_explosion");
            case LootItemRandomChanceCondition chance -> {
                json = typed("random_chance");
                json.addProperty("chance", chance.probability());
            }
            case BonusLevelTableCondition bonus -> {
                json = typed("table_bonus");
                json.addProperty("enchantment", bonus.enchantment().unwrapKey().orElseThrow().identifier().toString());
                JsonArray chances = new JsonArray();
                bonus.values().forEach(chances::add);
                json.add("chances", chances);
            }
            case LootItemBlockStatePropertyCondition state -> {
                json = typed("block_state_property");
                json.addProperty("block", BuiltInRegistries.BLOCK.getKey(state.block()).toString());
                // Each property is written as an exact string value; the game's predicate may also
                // hold a min and max range for a property, which has no form here.
                state.properties().ifPresent(p -> {
                    JsonObject properties = new JsonObject();
                    p.byName().forEach(properties::addProperty);
                    json.add("properties", properties);
                });
            }
            case MatchTool tool -> {
                json = typed("match_tool");
                tool.predicate().ifPresent(p -> json.add("predicate", ItemPredicate.CODEC.encodeStart(
                        com.mojang.serialization.JsonOps.INSTANCE, p).getOrThrow()));
            }
            // Only the predicate's block list is written; the game's location check also has an
            // offset, and its predicate has further parts such as biomes, dimension and light,
            // none of which have a form here.
            case LocationCheck location -> {
                json = typed("location_check");
                location.predicate().ifPresent(p -> {
                    JsonObject predicate = new JsonObject();
                    p.block().ifPresent(b -> {
                        JsonObject block = new JsonObject();
                        JsonArray blocks = new JsonArray();
                        b.blocks().forEach(blocks::add);
                        block.add("blocks", blocks);
                        predicate.add("block", block);
                    });
                    json.add("predicate", predicate);
                });
            }
            default -> throw new IllegalArgumentException("No JSON form for loot condition " + condition.getClass().getName());
        }
        return json;
    }

    private static JsonArray functions(List<LootItemFunction> functions) {
        JsonArray array = new JsonArray();
        for (LootItemFunction function : functions) array.add(function(function));
        return array;
    }

    private static JsonObject function(LootItemFunction function) {
        JsonObject json;
        switch (function) {
            case SetItemCountFunction count -> {
                json = typed("set_count");
                json.add("count", number(count.value()));
                if (count.add()) json.addProperty("add", true);
            }
            case ApplyExplosionDecay decay -> json = typed("explosion_decay");
            case CopyBlockState copy -> {
                json = typed("copy_state");
                json.addProperty("block", BuiltInRegistries.BLOCK.getKey(copy.block()).toString());
                JsonArray properties = new JsonArray();
                for (Property<?> p : copy.properties()) properties.add(p.getName());
                json.add("properties", properties);
            }
            case CopyComponentsFunction components -> {
                json = typed("copy_components");
                // Only the source is written; the game's function may also carry include and
                // exclude lists of component types.
                json.addProperty("source", "block_entity");
            }
            default -> throw new IllegalArgumentException("No JSON form for loot function " + function.getClass().getName());
        }
        if (function instanceof LootItemConditionalFunction conditional && !conditional.conditions().isEmpty()) {
            json.add("conditions", conditions(conditional.conditions()));
        }
        return json;
    }

    private static JsonObject typed(String type) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:" + type);
        return json;
    }

    // ---- from JSON

    public static LootTable table(JsonElement element) {
        JsonObject json = element.getAsJsonObject();
        LootTable.Builder table = LootTable.lootTable();
        for (JsonElement pool : array(json, "pools")) table.withPool(pool(pool.getAsJsonObject()));
        for (LootItemFunction f : readFunctions(json)) table.apply(() -> f);
        if (json.has("random_sequence")) table.setRandomSequence(Identifier.parse(json.get("random_sequence").getAsString()));
        return table.build();
    }

    private static LootPool.Builder pool(JsonObject json) {
        // A missing "rolls" falls back to one roll here, while the game's pool codec requires that
        // field; a missing "bonus_rolls" gives zero in both.
        LootPool.Builder pool = LootPool.lootPool()
                .setRolls(json.has("rolls") ? readNumber(json.get("rolls")) : ConstantValue.exactly(1.0F))
                .setBonusRolls(json.has("bonus_rolls") ? readNumber(json.get("bonus_rolls")) : ConstantValue.exactly(0.0F));
        // A missing "entries" array yields an empty pool here, since array gives an empty list;
        // the game's pool codec requires the field.
        for (JsonElement entry : array(json, "entries")) pool.add(new Built(readEntry(entry.getAsJsonObject())));
        for (LootItemCondition c : readConditions(json)) pool.when(() -> c);
        for (LootItemFunction f : readFunctions(json)) pool.apply(() -> f);
        return pool;
    }

    private static NumberProvider readNumber(JsonElement json) {
        if (json.isJsonPrimitive()) return ConstantValue.exactly(json.getAsFloat());
        JsonObject o = json.getAsJsonObject();
        String type = type(o);
        return switch (type) {
            case "constant" -> ConstantValue.exactly(o.get("value").getAsFloat());
            case "uniform" -> new UniformGenerator(readNumber(o.get("min")), readNumber(o.get("max")));
            default -> throw new IllegalArgumentException("unknown number provider " + type);
        };
    }

    private static LootPoolEntryContainer readEntry(JsonObject json) {
        String type = type(json);
        LootPoolEntryContainer.Builder<?> builder = switch (type) {
            case "item" -> {
                Identifier id = Identifier.parse(json.get("name").getAsString());
                Item item = BuiltInRegistries.ITEM.getValue(id);
                if (item == null) throw new IllegalArgumentException("unknown item " + id);
                yield single(LootItem.lootTableItem(item), json);
            }
            case "empty" -> single(EmptyLootItem.emptyItem(), json);
            case "alternatives" -> {
                List<LootPoolEntryContainer.Builder<?>> children = new ArrayList<>();
                for (JsonElement child : array(json, "children")) children.add(new Built(readEntry(child.getAsJsonObject())));
                yield AlternativesEntry.alternatives(children.toArray(LootPoolEntryContainer.Builder[]::new));
            }
            default -> throw new IllegalArgumentException("unknown loot entry " + type);
        };
        for (LootItemCondition c : readConditions(json)) builder.when(() -> c);
        return builder.build();
    }

    private static <T extends LootPoolSingletonContainer.Builder<T>> T single(LootPoolSingletonContainer.Builder<T> builder, JsonObject json) {
        if (json.has("weight")) builder.setWeight(json.get("weight").getAsInt());
        if (json.has("quality")) builder.setQuality(json.get("quality").getAsInt());
        for (LootItemFunction f : readFunctions(json)) builder.apply(() -> f);
        return builder.unwrap();
    }

    private static List<LootItemCondition> readConditions(JsonObject json) {
        List<LootItemCondition> out = new ArrayList<>();
        for (JsonElement c : array(json, "conditions")) out.add(readCondition(c.getAsJsonObject()));
        return out;
    }

    private static LootItemCondition readCondition(JsonObject json) {
        String type = type(json);
        return switch (type) {
            case "all_of" -> new AllOfCondition(readTerms(json));
            case "any_of" -> new AnyOfCondition(readTerms(json));
            case "inverted" -> new InvertedLootItemCondition(readCondition(json.getAsJsonObject("term")));
            case "survives_explosion" -> new ExplosionCondition();
            case "random_chance" -> new LootItemRandomChanceCondition(json.get("chance").getAsFloat());
            case "table_bonus" -> {
                List<Float> chances = new ArrayList<>();
                for (JsonElement c : array(json, "chances")) chances.add(c.getAsFloat());
                yield new BonusLevelTableCondition(RegistryAccess.EMPTY.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(
                        ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(json.get("enchantment").getAsString()))),
                        List.copyOf(chances));
            }
            case "block_state_property" -> {
                Block block = block(json.get("block").getAsString());
                Optional<StatePropertiesPredicate> properties = Optional.empty();
                if (json.has("properties")) {
                    Map<Property<?>, String> values = new LinkedHashMap<>();
                    // A property the stand-in's block does not have (it has one state there) matches every state.
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("properties").entrySet()) {
                        Property<?> property = block.getStateDefinition().getProperty(e.getKey());
                        if (property != null) values.put(property, e.getValue().getAsString());
                    }
                    properties = Optional.of(new StatePropertiesPredicate(values));
                }
                yield new LootItemBlockStatePropertyCondition(block, properties);
            }
            case "match_tool" -> new MatchTool(json.has("predicate")
                    ? Optional.of(ItemPredicate.CODEC.parse(com.mojang.serialization.JsonOps.INSTANCE, json.get("predicate")).getOrThrow())
                    : Optional.empty());
            // Only the predicate's block list is read; an offset or other predicate parts in the
            // JSON are ignored instead of being applied as the game's condition would.
            case "location_check" -> {
                Optional<LocationPredicate> predicate = Optional.empty();
                if (json.has("predicate")) {
                    JsonObject p = json.getAsJsonObject("predicate");
                    Optional<BlockPredicate> block = Optional.empty();
                    if (p.has("block")) {
                        List<String> blocks = new ArrayList<>();
                        for (JsonElement b : array(p.getAsJsonObject("block"), "blocks")) blocks.add(b.getAsString());
                        block = Optional.of(new BlockPredicate(List.copyOf(blocks)));
                    }
                    predicate = Optional.of(new LocationPredicate(block));
                }
                yield new LocationCheck(predicate);
            }
            default -> throw new IllegalArgumentException("unknown loot condition " + type);
        };
    }

    private static List<LootItemCondition> readTerms(JsonObject json) {
        List<LootItemCondition> out = new ArrayList<>();
        for (JsonElement c : array(json, "terms")) out.add(readCondition(c.getAsJsonObject()));
        return List.copyOf(out);
    }

    private static List<LootItemFunction> readFunctions(JsonObject json) {
        List<LootItemFunction> out = new ArrayList<>();
        for (JsonElement f : array(json, "functions")) out.add(readFunction(f.getAsJsonObject()));
        return out;
    }

    private static LootItemFunction readFunction(JsonObject json) {
        String type = type(json);
        LootItemConditionalFunction.Builder<?> builder = switch (type) {
            case "set_count" -> SetItemCountFunction.setCount(readNumber(json.get("count")),
                    json.has("add") && json.get("add").getAsBoolean());
            case "explosion_decay" -> ApplyExplosionDecay.explosionDecay();
            case "copy_state" -> {
                Block block = block(json.get("block").getAsString());
                CopyBlockState.Builder copy = CopyBlockState.copyState(block);
                for (JsonElement p : array(json, "properties")) {
                    Property<?> property = block.getStateDefinition().getProperty(p.getAsString());
                    if (property != null) copy.copy(property);
                }
                yield copy;
            }
            // Any include or exclude lists in the JSON are ignored here, while the game's function
            // honours them.
            case "copy_components" -> CopyComponentsFunction.copyComponentsFromBlockEntity(LootContextParams.BLOCK_ENTITY);
            default -> throw new IllegalArgumentException("unknown loot function " + type);
        };
        for (LootItemCondition c : readConditions(json)) builder.when(() -> c);
        return builder.build();
    }

    private static Block block(String id) {
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
        if (block == null) throw new IllegalArgumentException("unknown block " + id);
        return block;
    }

    private static String type(JsonObject json) {
        String type = json.get("type").getAsString();
        // Only the minecraft namespace is stripped, so a type in any other namespace keeps its
        // prefix and reaches the unknown-type branches, which throw.
        return type.startsWith("minecraft:") ? type.substring("minecraft:".length()) : type;
    }

    private static Iterable<JsonElement> array(JsonObject json, String name) {
        return json.has(name) ? json.getAsJsonArray(name) : List.of();
    }

    /** An entry already read, handed to a builder that takes entry builders. */
    private static final class Built extends LootPoolEntryContainer.Builder<Built> {
        private final LootPoolEntryContainer entry;

        Built(LootPoolEntryContainer entry) {
            this.entry = entry;
        }

        @Override
        protected Built getThis() {
            return this;
        }

        @Override
        public LootPoolEntryContainer build() {
            return entry;
        }
    }
}
