/*
 * Describes one data-defined anvil forging recipe. It holds an input ingredient and count, a metal
 * id, a minimum anvil tier, forge rules, an optimal strike count, a result, and an optional extra
 * ingredient and poor result, plus repair and yield-scaled flags. MAP_CODEC reads these from data
 * with defaults and ranges, and STREAM_CODEC sends the same fields in a fixed order. matches tests
 * only the ingredient, while findAll scans every server recipe and also filters by tier. assemble
 * yields either a one-item copy of the input or a fresh result.
 */
package com.garterix.tech.anvil;

import com.garterix.tech.TechRecipes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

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

/** A forging recipe worked on an anvil. Authored in data. */
public final class AnvilRecipe implements Recipe<SingleRecipeInput> {
    /**
     * The ranges are count 1–16 (default 1), tier 0–3 (default 0) and optimal_strikes 1–100
     * (default 10). rules defaults to an empty list, and repair and yield_scaled default to false.
     * input, metal and result are required, while extra and poor_result become Optional.empty when
     * absent. A value such as "tier": 4 fails decoding. The group order must match the
     * eleven-argument constructor's parameter order.
     */
    public static final MapCodec<AnvilRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC.fieldOf("input").forGetter(AnvilRecipe::input),
            Codec.intRange(1, 16).optionalFieldOf("count", 1).forGetter(AnvilRecipe::count),
            Identifier.CODEC.fieldOf("metal").forGetter(AnvilRecipe::metal),
            Codec.intRange(0, 3).optionalFieldOf("tier", 0).forGetter(AnvilRecipe::tier),
            ForgeRule.CODEC.listOf().optionalFieldOf("rules", List.of()).forGetter(AnvilRecipe::rules),
            Codec.intRange(1, 100).optionalFieldOf("optimal_strikes", 10)
                    .forGetter(AnvilRecipe::optimalStrikes),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(AnvilRecipe::result),
            Codec.BOOL.optionalFieldOf("repair", false).forGetter(AnvilRecipe::repair),
            Ingredient.CODEC.optionalFieldOf("extra").forGetter(AnvilRecipe::extra),
            ItemStackTemplate.CODEC.optionalFieldOf("poor_result").forGetter(AnvilRecipe::poorResult),
            Codec.BOOL.optionalFieldOf("yield_scaled", false).forGetter(AnvilRecipe::yieldScaled)
    ).apply(i, AnvilRecipe::new));

    /**
     * The writer and reader must handle fields in exactly the same order; adding a field means
     * changing both lambdas and MAP_CODEC. Ints travel as VarInts, and the ranges that MAP_CODEC
     * enforces are not checked on this path.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AnvilRecipe> STREAM_CODEC = StreamCodec.of(
            (buf, r) -> {
                Ingredient.CONTENTS_STREAM_CODEC.encode(buf, r.input);
                buf.writeVarInt(r.count);
                Identifier.STREAM_CODEC.encode(buf, r.metal);
                buf.writeVarInt(r.tier);
                // The list codec writes the element count first, then each ForgeRule in order.
                ForgeRule.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(buf, r.rules);
                buf.writeVarInt(r.optimalStrikes);
                ItemStackTemplate.STREAM_CODEC.encode(buf, r.result);
                buf.writeBoolean(r.repair);
                // The optional codecs encode presence as well as content, so an empty extra or
                // poorResult arrives as Optional.empty.
                Ingredient.OPTIONAL_CONTENTS_STREAM_CODEC.encode(buf, r.extra);
                ByteBufCodecs.optional(ItemStackTemplate.STREAM_CODEC).encode(buf, r.poorResult);
                buf.writeBoolean(r.yieldScaled);
            },
            buf -> new AnvilRecipe(
                    Ingredient.CONTENTS_STREAM_CODEC.decode(buf),
                    buf.readVarInt(),
                    Identifier.STREAM_CODEC.decode(buf),
                    buf.readVarInt(),
                    ForgeRule.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(buf),
                    buf.readVarInt(),
                    ItemStackTemplate.STREAM_CODEC.decode(buf),
                    buf.readBoolean(),
                    Ingredient.OPTIONAL_CONTENTS_STREAM_CODEC.decode(buf),
                    ByteBufCodecs.optional(ItemStackTemplate.STREAM_CODEC).decode(buf),
                    buf.readBoolean()
            ));

    private final Ingredient input;
    private final int count;
    private final Identifier metal;
    private final int tier;
    private final List<ForgeRule> rules;
    private final int optimalStrikes;
    private final ItemStackTemplate result;
    private final boolean repair;
    private final Optional<Ingredient> extra;
    /** Item awarded on a poor forge. Empty means no distinct poor result. */
    private final Optional<ItemStackTemplate> poorResult;
    /** When true, the yielded item count scales with forge quality. */
    private final boolean yieldScaled;
    /**
     * The field is excluded from both codecs and is filled on the first placementInfo() call.
     */
    @Nullable
    private PlacementInfo placementInfo;

    /** Constructor without {@code poorResult} / {@code yieldScaled}. */
    public AnvilRecipe(Ingredient input, int count, Identifier metal, int tier, List<ForgeRule> rules,
                       int optimalStrikes, ItemStackTemplate result, boolean repair, Optional<Ingredient> extra) {
        // The missing fields take the same values that MAP_CODEC defaults to: no poor result and
        // yieldScaled false.
        this(input, count, metal, tier, rules, optimalStrikes, result, repair, extra,
                Optional.empty(), false);
    }

    public AnvilRecipe(Ingredient input, int count, Identifier metal, int tier, List<ForgeRule> rules,
                       int optimalStrikes, ItemStackTemplate result, boolean repair, Optional<Ingredient> extra,
                       Optional<ItemStackTemplate> poorResult, boolean yieldScaled) {
        this.input = input;
        this.count = count;
        this.metal = metal;
        this.tier = tier;
        // List.copyOf stores an unmodifiable copy, so later changes to the caller's list never
        // reach rules(); a null element throws here.
        this.rules = List.copyOf(rules);
        this.optimalStrikes = optimalStrikes;
        this.result = result;
        this.repair = repair;
        this.extra = extra;
        this.poorResult = poorResult;
        this.yieldScaled = yieldScaled;
    }

    /** The input to forge. */
    public Ingredient input() {
        return input;
    }

    /** How many input items the recipe consumes. */
    public int count() {
        return count;
    }

    /** The metal identity. */
    public Identifier metal() {
        return metal;
    }

    /** The lowest anvil tier that can work this recipe. */
    public int tier() {
        return tier;
    }

    /** The forge rules. */
    public List<ForgeRule> rules() {
        return rules;
    }

    /** The optimal number of strikes. */
    public int optimalStrikes() {
        return optimalStrikes;
    }

    /** The forged output. */
    public ItemStackTemplate result() {
        return result;
    }

    /** When true, the output is a single copy of the input (a repair) instead of {@link #result()}. */
    public boolean repair() {
        return repair;
    }

    /** An optional extra ingredient. */
    public Optional<Ingredient> extra() {
        return extra;
    }

    /** Item awarded on a poor forge; empty means no distinct poor result. */
    public Optional<ItemStackTemplate> poorResult() {
        return poorResult;
    }

    /** Whether the yielded item count scales with forge quality. */
    public boolean yieldScaled() {
        return yieldScaled;
    }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        // Only the ingredient is tested. Count and tier are not checked, so a single item matches
        // a recipe with count 3; tier is filtered in findAll.
        return this.input.test(input.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input) {
        // For a repair, the output is a one-item copy of the worked stack, including its data
        // components, and result is ignored. Otherwise a new stack is built from the result
        // template.
        return repair ? input.item().copyWithCount(1) : result.create();
    }

    @Override
    public boolean showNotification() {
        // Returning false means unlocking this recipe shows no toast.
        return false;
    }

    @Override
    public String group() {
        // An empty group leaves the recipe ungrouped in the recipe book.
        return "";
    }

    @Override
    public RecipeSerializer<AnvilRecipe> getSerializer() {
        return TechRecipes.ANVIL_SERIALIZER.get();
    }

    @Override
    public RecipeType<AnvilRecipe> getType() {
        return TechRecipes.ANVIL_TYPE.get();
    }

    @Override
    public PlacementInfo placementInfo() {
        // The value is computed once from the input ingredient and then reused. The check is not
        // synchronized, so concurrent first calls may each build one.
        if (placementInfo == null) {
            placementInfo = PlacementInfo.create(input);
        }
        return placementInfo;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return TechRecipes.ANVIL_CATEGORY.get();
    }

    /** Every anvil recipe that accepts {@code input} at {@code anvilTier}, in a stable id order. */
    public static List<RecipeHolder<AnvilRecipe>> findAll(ServerLevel level, ItemStack input, int anvilTier) {
        // An empty stack returns an empty immutable list without scanning any recipes.
        if (input.isEmpty()) {
            return List.of();
        }
        var singleInput = new SingleRecipeInput(input);
        List<RecipeHolder<AnvilRecipe>> found = new ArrayList<>();
        // This is a linear scan of every loaded recipe on each call; the instanceof test skips
        // recipes of other kinds.
        for (RecipeHolder<?> holder : level.getServer().getRecipeManager().getRecipes()) {
            if (holder.value() instanceof AnvilRecipe recipe
                    && recipe.tier() <= anvilTier
                    && recipe.matches(singleInput, level)) {
                // A new holder with the same id is built so the wildcard holder becomes a typed
                // RecipeHolder<AnvilRecipe>.
                found.add(new RecipeHolder<>(holder.id(), recipe));
            }
        }
        // Sorting by id string keeps the order independent of the recipe manager's iteration
        // order. The comparison is lexicographic, so "x:anvil/10" sorts before "x:anvil/2".
        found.sort(Comparator.comparing(h -> h.id().identifier().toString()));
        return found;
    }

    /** Looks up an anvil recipe by id. */
    @Nullable
    public static RecipeHolder<AnvilRecipe> byId(ServerLevel level, Identifier id) {
        // The scan returns the first holder whose id matches and whose value is an AnvilRecipe. It
        // returns null when nothing matches, including when the id belongs to some other recipe
        // kind.
        for (RecipeHolder<?> holder : level.getServer().getRecipeManager().getRecipes()) {
            if (holder.value() instanceof AnvilRecipe recipe && holder.id().identifier().equals(id)) {
                return new RecipeHolder<>(holder.id(), recipe);
            }
        }
        return null;
    }
}
