// Stand-in for Minecraft's net.minecraft.data.DataProvider, written from the mod's callers.
package net.minecraft.data;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.RecordComponent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** A data generator: run() writes its files through the cached output. */
public interface DataProvider {
    CompletableFuture<?> run(CachedOutput output);

    String getName();

    /** Writes pretty JSON (keys in insertion order) to the path. */
    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        // The game's saveStable sorts object keys, hashes the output for the cache and writes on a
        // background executor. Here the JSON is written on the calling thread in insertion order,
        // and the returned future is already complete or failed.
        try {
            String text = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(json) + "\n";
            output.writeIfNeeded(path, text.getBytes(StandardCharsets.UTF_8));
            return CompletableFuture.completedFuture(null);
        } catch (IOException e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    /** Encodes with the codec, then writes. */
    static <T> CompletableFuture<?> saveStable(CachedOutput output, Codec<T> codec, T value, Path path) {
        return saveStable(output, codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow(), path);
    }

    /**
     * Best-effort JSON for a game object: through its class's CODEC / MAP_CODEC (or its serializer's codec)
     * when one is set and succeeds, otherwise field by field (records by component), with ids for registry
     * objects, names for enums and strings for keys.
     */
    static JsonElement encode(Object value) { return Json.encode(value, new IdentityHashMap<>(), 0); }

    final class Json {
        private Json() {}

        static JsonElement encode(Object v, Map<Object, Boolean> seen, int depth) {
            if (v == null) return JsonNull.INSTANCE;
            if (v instanceof JsonElement j) return j;
            if (v instanceof Boolean b) return new JsonPrimitive(b);
            if (v instanceof Number n) return new JsonPrimitive(n);
            if (v instanceof CharSequence || v instanceof Character) return new JsonPrimitive(v.toString());
            if (v instanceof Identifier id) return new JsonPrimitive(id.toString());
            if (v instanceof ResourceKey<?> k) return new JsonPrimitive(k.identifier().toString());
            if (v instanceof TagKey<?> t) return new JsonPrimitive("#" + t.location());
            if (v instanceof StringRepresentable s) return new JsonPrimitive(s.getSerializedName());
            if (v instanceof Enum<?> e) return new JsonPrimitive(e.name().toLowerCase(java.util.Locale.ROOT));
            if (v instanceof Optional<?> o) return o.isPresent() ? encode(o.get(), seen, depth) : JsonNull.INSTANCE;
            if (v instanceof Item item) return idOr(BuiltInRegistries.ITEM.getKey(item), item);
            if (v instanceof Block block) return idOr(BuiltInRegistries.BLOCK.getKey(block), block);
            if (v instanceof EntityType<?> type) return idOr(BuiltInRegistries.ENTITY_TYPE.getKey(type), type);
            if (v instanceof Holder<?> h) return encode(h.value(), seen, depth);
            if (v instanceof Component c) return new JsonPrimitive(c.getString());
            if (v instanceof Class<?> c) return new JsonPrimitive(c.getName());
            if (depth > 24 || seen.put(v, Boolean.TRUE) != null) return new JsonPrimitive(String.valueOf(v));
            try {
                JsonElement viaCodec = viaCodec(v);
                if (viaCodec != null) return viaCodec;
                if (v instanceof Map<?, ?> m) {
                    JsonObject o = new JsonObject();
                    for (Map.Entry<?, ?> e : m.entrySet()) {
                        JsonElement key = encode(e.getKey(), seen, depth + 1);
                        o.add(key.isJsonPrimitive() ? key.getAsString() : key.toString(), encode(e.getValue(), seen, depth + 1));
                    }
                    return o;
                }
                if (v instanceof Iterable<?> it) {
                    JsonArray a = new JsonArray();
                    for (Object e : it) a.add(encode(e, seen, depth + 1));
                    return a;
                }
                if (v.getClass().isArray()) {
                    JsonArray a = new JsonArray();
                    int n = java.lang.reflect.Array.getLength(v);
                    for (int i = 0; i < n; i++) a.add(encode(java.lang.reflect.Array.get(v, i), seen, depth + 1));
                    return a;
                }
                if (v.getClass().getName().startsWith("java.")) return new JsonPrimitive(String.valueOf(v));
                JsonObject o = new JsonObject();
                if (v.getClass().isRecord()) {
                    for (RecordComponent rc : v.getClass().getRecordComponents()) {
                        Method m = rc.getAccessor();
                        m.setAccessible(true);
                        addIfPresent(o, rc.getName(), encode(m.invoke(v), seen, depth + 1));
                    }
                } else {
                    o.addProperty("class", v.getClass().getSimpleName());
                    for (Class<?> c = v.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                        for (Field f : c.getDeclaredFields()) {
                            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                            f.setAccessible(true);
                            if (!o.has(f.getName())) addIfPresent(o, f.getName(), encode(f.get(v), seen, depth + 1));
                        }
                    }
                }
                return o;
            } catch (ReflectiveOperationException | RuntimeException e) {
                return new JsonPrimitive(String.valueOf(v));
            } finally {
                seen.remove(v);
            }
        }

        private static JsonElement idOr(Identifier id, Object value) {
            return new JsonPrimitive(id != null ? id.toString() : String.valueOf(value));
        }

        private static void addIfPresent(JsonObject o, String name, JsonElement e) {
            if (!e.isJsonNull()) o.add(name, e);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static JsonElement viaCodec(Object v) {
            Object codec = staticField(v.getClass(), "CODEC");
            if (codec == null) {
                Object map = staticField(v.getClass(), "MAP_CODEC");
                if (map instanceof MapCodec mc) codec = mc.codec();
            }
            if (codec == null) {
                Object serializer = call(v, "getSerializer");
                Object c = serializer == null ? null : call(serializer, "codec");
                if (c instanceof MapCodec mc) codec = mc.codec();
                else if (c instanceof Codec cc) codec = cc;
            }
            if (!(codec instanceof Codec c)) return null;
            try {
                Optional<JsonElement> r = c.encodeStart(JsonOps.INSTANCE, v).result();
                return r.orElse(null);
            } catch (RuntimeException e) {
                return null;
            }
        }

        private static Object staticField(Class<?> c, String name) {
            try {
                Field f = c.getField(name);
                return Modifier.isStatic(f.getModifiers()) ? f.get(null) : null;
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }

        private static Object call(Object target, String name) {
            try {
                Method m = target.getClass().getMethod(name);
                return m.invoke(target);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
    }
}
