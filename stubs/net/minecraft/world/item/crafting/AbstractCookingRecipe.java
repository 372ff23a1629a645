// Stand-in for Minecraft's net.minecraft.world.item.crafting.AbstractCookingRecipe, written from the mod's callers.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

/** One ingredient cooked into one result over a number of ticks. */
public abstract class AbstractCookingRecipe implements Recipe<SingleRecipeInput> {
    protected final Ingredient input;
    protected final ItemStackTemplate result;
    private final CookingBookCategory category;
    private final String group;
    private final float experience;
    private final int cookingTime;

    protected AbstractCookingRecipe(String group, CookingBookCategory category, Ingredient input, ItemStackTemplate result,
            float experience, int cookingTime) {
        this.group = group;
        this.category = category;
        this.input = input;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    /** Builds a cooking recipe from its six fields. */
    @FunctionalInterface
    public interface Factory<R extends AbstractCookingRecipe> {
        R create(String group, CookingBookCategory category, Ingredient input, ItemStackTemplate result, float experience,
                int cookingTime);
    }

    public static <R extends AbstractCookingRecipe> MapCodec<R> cookingMapCodec(Factory<R> factory, int defaultTime) {
        // An unknown category name decodes as MISC through bySerializedName, unlike the game's
        // enum codec, which rejects it.
        return RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.optionalFieldOf("group", "").forGetter(AbstractCookingRecipe::group),
                Codec.STRING.xmap(CookingBookCategory::bySerializedName, CookingBookCategory::getSerializedName)
                        .optionalFieldOf("category", CookingBookCategory.MISC).forGetter(AbstractCookingRecipe::category),
                Ingredient.CODEC.fieldOf("ingredient").forGetter(AbstractCookingRecipe::input),
                ItemStackTemplate.CODEC.fieldOf("result").forGetter(AbstractCookingRecipe::result),
                Codec.FLOAT.optionalFieldOf("experience", 0.0F).forGetter(AbstractCookingRecipe::experience),
                Codec.INT.optionalFieldOf("cookingtime", defaultTime).forGetter(AbstractCookingRecipe::cookingTime)
        ).apply(i, factory::create));
    }

    public static <R extends AbstractCookingRecipe> StreamCodec<RegistryFriendlyByteBuf, R> cookingStreamCodec(Factory<R> factory) {
        return StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, AbstractCookingRecipe::group,
                ByteBufCodecs.VAR_INT.map(n -> CookingBookCategory.values()[n], CookingBookCategory::ordinal), AbstractCookingRecipe::category,
                Ingredient.CONTENTS_STREAM_CODEC, AbstractCookingRecipe::input,
                ItemStackTemplate.STREAM_CODEC, AbstractCookingRecipe::result,
                ByteBufCodecs.FLOAT, AbstractCookingRecipe::experience,
                ByteBufCodecs.VAR_INT, AbstractCookingRecipe::cookingTime,
                factory::create);
    }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        return this.input.test(input.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input) {
        return result.create();
    }

    public Ingredient input() {
        return input;
    }

    public ItemStackTemplate result() {
        return result;
    }

    public CookingBookCategory category() {
        return category;
    }

    @Override
    public String group() {
        return group;
    }

    public float experience() {
        return experience;
    }

    public int cookingTime() {
        return cookingTime;
    }

    @Override
    public PlacementInfo placementInfo() {
        return PlacementInfo.create(input);
    }
}
