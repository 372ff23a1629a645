/*
 * Defines the casting recipe type, which ties a mold ingredient and a metal identifier to a
 * required amount in mB and a result template. MAP_CODEC reads recipes from data and STREAM_CODEC
 * syncs them to clients, and both build instances through the four-argument constructor. Recipe
 * matching looks only at the mold item. Callers that also need a metal go through the static find,
 * which scans the server's recipe manager and filters on metal before testing the mold.
 */
package com.garterix.tech.casting;

import com.garterix.tech.TechRecipes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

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

import org.jetbrains.annotations.Nullable;

/**
 * A casting recipe: a mold matching {@link #mold()} filled with {@link #mb()} mB of
 * {@link #metal()} produces {@link #result()}. Only the mold is checked by {@link #matches};
 * the metal is checked by {@link #find}.
 *
 * <p>{@link #placementInfo()} is computed lazily on first use.
 */
public final class CastingRecipe implements Recipe<SingleRecipeInput> {
    /**
     * Data codec for recipe files. An mb outside 1 to 1000 fails decoding, so a loaded recipe
     * never asks for zero or a negative amount of metal.
     */
    public static final MapCodec<CastingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC.fieldOf("mold").forGetter(CastingRecipe::mold),
            Identifier.CODEC.fieldOf("metal").forGetter(CastingRecipe::metal),
            Codec.intRange(1, 1000).fieldOf("mb").forGetter(CastingRecipe::mb),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(CastingRecipe::result)
    ).apply(i, CastingRecipe::new));

    /**
     * Writes the four fields in this order and reads them back in the same order into the
     * constructor, so both sides must stay aligned. VAR_INT does no range check, so the 1 to 1000
     * rule applies only to what the data codec accepted.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CastingRecipe> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, CastingRecipe::mold,
            Identifier.STREAM_CODEC, CastingRecipe::metal,
            ByteBufCodecs.VAR_INT, CastingRecipe::mb,
            ItemStackTemplate.STREAM_CODEC, CastingRecipe::result,
            CastingRecipe::new
    );

    private final Ingredient mold;
    private final Identifier metal;
    private final int mb;
    private final ItemStackTemplate result;
    /**
     * Cache for placementInfo(), which stays null until it is first requested.
     */
    @Nullable
    private PlacementInfo placementInfo;

    public CastingRecipe(Ingredient mold, Identifier metal, int mb, ItemStackTemplate result) {
        this.mold = mold;
        this.metal = metal;
        this.mb = mb;
        this.result = result;
    }

    public Ingredient mold() {
        return mold;
    }

    public Identifier metal() {
        return metal;
    }

    public int mb() {
        return mb;
    }

    public ItemStackTemplate result() {
        return result;
    }

    /**
     * Only the mold is tested, so a mold that fits several recipes for different metals matches
     * all of them. This is why find filters on metal.
     */
    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        return mold.test(input.item());
    }

    /**
     * The input is ignored, so the result depends only on the stored template.
     */
    @Override
    public ItemStack assemble(SingleRecipeInput input) {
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
    public RecipeSerializer<CastingRecipe> getSerializer() {
        return TechRecipes.CASTING_SERIALIZER.get();
    }

    @Override
    public RecipeType<CastingRecipe> getType() {
        return TechRecipes.CASTING_TYPE.get();
    }

    @Override
    public PlacementInfo placementInfo() {
        // Built from the mold ingredient on the first call and reused afterwards. Because mold is
        // final, the cached value stays valid.
        if (placementInfo == null) {
            placementInfo = PlacementInfo.create(mold);
        }

        return placementInfo;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return TechRecipes.CASTING_CATEGORY.get();
    }

    /**
     * Linear search over all recipes for the first casting recipe of the given metal whose mold
     * matches the given stack. Returns {@code null} for an empty stack or when nothing matches.
     */
    @Nullable
    public static CastingRecipe find(ServerLevel level, ItemStack mold, Identifier metal) {
        // An empty stack can't match a mold, so the scan is skipped entirely.
        if (mold.isEmpty()) {
            return null;
        }

        SingleRecipeInput input = new SingleRecipeInput(mold);

        // When two recipes share a metal and accept the same mold, the recipe manager's iteration
        // order decides which one wins. Every holder of every recipe type is visited, so the cost
        // grows with the total number of recipes.
        for (RecipeHolder<?> holder : level.getServer().getRecipeManager().getRecipes()) {
            // The type check and metal comparison run before the ingredient test, so ingredient
            // matching happens only for casting recipes of the requested metal.
            if (holder.value() instanceof CastingRecipe recipe
                    && recipe.metal().equals(metal)
                    && recipe.matches(input, level)) {
                return recipe;
            }
        }

        return null;
    }
}
