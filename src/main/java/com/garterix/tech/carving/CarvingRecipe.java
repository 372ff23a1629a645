/*
 * Describes a carving recipe that turns one accepted item into a result, carrying a chance in the
 * range 0 to 1 and a tool damage amount; it is read from data through MAP_CODEC and sent over the
 * network through STREAM_CODEC. findAll collects every carving recipe that matches a stack, sorted
 * by result item id. choose then picks from that list by a selected result id and falls back to
 * the first entry. find instead asks the recipe manager for a single match of the carving type.
 */
package com.garterix.tech.carving;

import com.garterix.tech.TechRecipes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Carving turns one item into a result, with chance and tool damage kept on the recipe. */
public final class CarvingRecipe implements Recipe<SingleRecipeInput> {
    /**
     * The data key is "ingredient" while the getter is input. An omitted chance defaults to 1.0
     * and an omitted tool_damage to 1, and a chance above 1.0 or a damage above 64 fails to
     * decode.
     */
    public static final MapCodec<CarvingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                            Ingredient.CODEC.fieldOf("ingredient").forGetter(CarvingRecipe::input),
                            ItemStackTemplate.CODEC.fieldOf("result").forGetter(CarvingRecipe::result),
                            Codec.floatRange(0.0f, 1.0f).optionalFieldOf("chance", 1.0f)
                                    .forGetter(CarvingRecipe::chance),
                            Codec.intRange(0, 64).optionalFieldOf("tool_damage", 1)
                                    .forGetter(CarvingRecipe::toolDamage))
                    .apply(instance, CarvingRecipe::new));
    /**
     * The decoded values go to CarvingRecipe::new in this order, so the sequence must follow the
     * constructor's parameters.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CarvingRecipe> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, CarvingRecipe::input,
            ItemStackTemplate.STREAM_CODEC, CarvingRecipe::result,
            ByteBufCodecs.FLOAT, CarvingRecipe::chance,
            ByteBufCodecs.VAR_INT, CarvingRecipe::toolDamage,
            CarvingRecipe::new);

    private final Ingredient input;
    private final ItemStackTemplate result;
    private final float chance;
    private final int toolDamage;
    private @Nullable PlacementInfo placement;

    public CarvingRecipe(Ingredient input, ItemStackTemplate result, float chance, int toolDamage) {
        this.input = input;
        this.result = result;
        this.chance = chance;
        this.toolDamage = toolDamage;
    }

    public Ingredient input() { return input; }
    public ItemStackTemplate result() { return result; }
    public float chance() { return chance; }
    public int toolDamage() { return toolDamage; }

    @Override
    public boolean matches(SingleRecipeInput container, Level level) {
        // Only the item is tested against the ingredient; stack size plays no part.
        return input.test(container.item());
    }

    @Override
    public net.minecraft.world.item.ItemStack assemble(SingleRecipeInput container) {
        return result.create();
    }

    @Override
    public boolean showNotification() {
        return false;
    }

    @Override
    public String group() {
        return "";
    }

    @Override
    public RecipeSerializer<CarvingRecipe> getSerializer() {
        return TechRecipes.CARVING_SERIALIZER.get();
    }

    @Override
    public RecipeType<CarvingRecipe> getType() {
        return TechRecipes.CARVING_TYPE.get();
    }

    @Override
    public PlacementInfo placementInfo() {
        if (placement == null) {
            // Computed on the first request and reused afterwards; input is final, so the cached
            // value never goes stale.
            placement = PlacementInfo.create(input);
        }
        return placement;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return TechRecipes.CARVING_CATEGORY.get();
    }

    public static List<RecipeHolder<CarvingRecipe>> findAll(ServerLevel level, ItemStack stack) {
        // An empty stack yields an empty list without touching the recipe manager.
        if (stack.isEmpty()) return List.of();
        var input = new SingleRecipeInput(stack);
        return level.getServer().getRecipeManager().getRecipes().stream()
                .filter(h -> h.value() instanceof CarvingRecipe r && r.matches(input, level))
                .map(h -> new RecipeHolder<>(h.id(), (CarvingRecipe) h.value()))
                .sorted(Comparator.comparing(h -> BuiltInRegistries.ITEM
                        .getKey(h.value().result().item().value()).toString()))
                .toList();
    }

    public static Identifier resultId(CarvingRecipe recipe) {
        return BuiltInRegistries.ITEM.getKey(recipe.result().item().value());
    }

    public static Optional<RecipeHolder<CarvingRecipe>> choose(List<RecipeHolder<CarvingRecipe>> options,
            @Nullable Identifier selected) {
        if (options.isEmpty()) return Optional.empty();
        for (RecipeHolder<CarvingRecipe> o : options) {
            // A null selected never equals an id, so it falls through to the first option. If
            // several options share the selected id, the earliest one in the list wins.
            if (resultId(o.value()).equals(selected)) return Optional.of(o);
        }
        // This is the fallback when nothing matches the selection. With a list from findAll, it is
        // the recipe whose result id sorts lowest.
        return Optional.of(options.get(0));
    }

    public static Optional<RecipeHolder<CarvingRecipe>> find(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return Optional.empty();
        // Uses the recipe manager's own lookup for the carving type and returns at most one match,
        // whereas findAll returns them all.
        return level.getServer().getRecipeManager().getRecipeFor(
                TechRecipes.CARVING_TYPE.get(), new SingleRecipeInput(stack), level);
    }
}
