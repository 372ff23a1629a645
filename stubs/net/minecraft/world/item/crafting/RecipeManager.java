// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeManager, written from the mod's callers.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * The loaded recipes, by id. Whoever loads data files fills it with {@link #replaceRecipes} or {@link #add}.
 */
public class RecipeManager {
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey = new LinkedHashMap<>();

    public RecipeManager() {
    }

    public void replaceRecipes(Collection<RecipeHolder<?>> recipes) {
        byKey.clear();
        for (RecipeHolder<?> holder : recipes) add(holder);
    }

    /** Reads recipe files (data/<ns>/recipe/*.json by id): "type" names the serializer, whose codec reads the rest. */
    public static java.util.List<RecipeHolder<?>> fromJson(Map<net.minecraft.resources.Identifier, com.google.gson.JsonElement> files) {
        java.util.List<RecipeHolder<?>> out = new ArrayList<>();
        for (Map.Entry<net.minecraft.resources.Identifier, com.google.gson.JsonElement> e : files.entrySet()) {
            try {
                com.google.gson.JsonObject json = e.getValue().getAsJsonObject();
                net.minecraft.resources.Identifier type = net.minecraft.resources.Identifier.parse(json.get("type").getAsString());
                RecipeSerializer<?> serializer = net.minecraft.core.registries.BuiltInRegistries.RECIPE_SERIALIZER.getValue(type);
                if (serializer == null) throw new IllegalArgumentException("unknown recipe serializer " + type);
                Recipe<?> recipe = serializer.codec().codec().parse(com.mojang.serialization.JsonOps.INSTANCE, json).getOrThrow();
                out.add(new RecipeHolder<>(ResourceKey.create(net.minecraft.core.registries.Registries.RECIPE, e.getKey()), recipe));
            } catch (RuntimeException ex) {
                System.err.println("Couldn't load recipe " + e.getKey() + ": " + ex.getMessage());
            }
        }
        return out;
    }

    public void add(RecipeHolder<?> holder) {
        byKey.put(holder.id(), holder);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return Collections.unmodifiableCollection(byKey.values());
    }

    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) {
        return Optional.ofNullable(byKey.get(key));
    }

    /** Every recipe of the type, in load order. */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Collection<RecipeHolder<T>> byType(RecipeType<T> type) {
        Collection<RecipeHolder<T>> out = new ArrayList<>();
        for (RecipeHolder<?> holder : byKey.values()) {
            if (holder.value().getType() == type) out.add((RecipeHolder<T>) holder);
        }
        return out;
    }

    /** The first recipe of the type that matches the input. */
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input,
            Level level) {
        if (input.isEmpty()) return Optional.empty();
        for (RecipeHolder<T> holder : this.<I, T>byType(type)) {
            if (holder.value().matches(input, level)) return Optional.of(holder);
        }
        return Optional.empty();
    }

    public static <I extends RecipeInput, T extends Recipe<I>> CachedCheck<I, T> createCheck(RecipeType<T> type) {
        // Looks the recipe up afresh on every call, unlike Minecraft's check, which remembers the
        // last matching recipe and tries it first.
        return (input, level) -> level.getServer().getRecipeManager().getRecipeFor(type, input, level);
    }

    @FunctionalInterface
    public interface CachedCheck<I extends RecipeInput, T extends Recipe<I>> {
        Optional<RecipeHolder<T>> getRecipeFor(I input, ServerLevel level);
    }
}
