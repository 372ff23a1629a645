// Stand-in for Minecraft's net.minecraft.world.item.crafting.ShapedRecipePattern, written from the mod's callers.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/** A grid of optional ingredients that a crafting input must match, as is or mirrored. */
public final class ShapedRecipePattern {
    /** The data form: "key" maps one-character strings to ingredients, "pattern" lists the rows. */
    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = RecordCodecBuilder.<Data>mapCodec(i -> i.group(
            Codec.unboundedMap(Codec.STRING, Ingredient.CODEC).fieldOf("key").forGetter(Data::key),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(Data::pattern)
    ).apply(i, Data::new)).flatXmap(ShapedRecipePattern::unpack, pattern -> pattern.data
            .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Pattern has no data form")));

    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipePattern> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ShapedRecipePattern::width,
            ByteBufCodecs.VAR_INT, ShapedRecipePattern::height,
            Ingredient.OPTIONAL_CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.list()), ShapedRecipePattern::ingredients,
            ShapedRecipePattern::new);

    private record Data(Map<String, Ingredient> key, List<String> pattern) {
    }

    private static DataResult<ShapedRecipePattern> unpack(Data data) {
        Map<Character, Ingredient> key = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, Ingredient> e : data.key().entrySet()) {
            if (e.getKey().length() != 1) return DataResult.error(() -> "Invalid key entry: '" + e.getKey() + "'");
            key.put(e.getKey().charAt(0), e.getValue());
        }
        try {
            return DataResult.success(of(key, data.pattern()));
        } catch (IllegalArgumentException ex) {
            return DataResult.error(ex::getMessage);
        }
    }

    private Optional<Data> data = Optional.empty();

    private final int width;
    private final int height;
    private final List<Optional<Ingredient>> ingredients;

    public ShapedRecipePattern(int width, int height, List<Optional<Ingredient>> ingredients) {
        this.width = width;
        this.height = height;
        this.ingredients = List.copyOf(ingredients);
    }

    /** Rows of symbols, space for an empty cell, each other symbol looked up in the key. */
    public static ShapedRecipePattern of(Map<Character, Ingredient> key, String... rows) {
        return of(key, List.of(rows));
    }

    /**
     * Pads short rows with empty cells and keeps empty outer rows and columns; Minecraft's pattern
     * parsing trims empty edges and refuses rows of unequal width, more than three rows or
     * columns, an empty pattern, a space in the key, and key symbols the pattern never uses.
     */
    public static ShapedRecipePattern of(Map<Character, Ingredient> key, List<String> rows) {
        int height = rows.size();
        int width = rows.stream().mapToInt(String::length).max().orElse(0);
        List<Optional<Ingredient>> cells = new ArrayList<>(width * height);
        for (String row : rows) {
            for (int x = 0; x < width; x++) {
                char c = x < row.length() ? row.charAt(x) : ' ';
                if (c == ' ') {
                    cells.add(Optional.empty());
                } else {
                    Ingredient ingredient = key.get(c);
                    if (ingredient == null) throw new IllegalArgumentException("Pattern references symbol '" + c + "' but it's not defined in the key");
                    cells.add(Optional.of(ingredient));
                }
            }
        }
        ShapedRecipePattern pattern = new ShapedRecipePattern(width, height, cells);
        Map<String, Ingredient> byString = new java.util.LinkedHashMap<>();
        key.forEach((c, ingredient) -> byString.put(String.valueOf(c), ingredient));
        pattern.data = Optional.of(new Data(byString, List.copyOf(rows)));
        return pattern;
    }

    public boolean matches(CraftingInput input) {
        if (input.ingredientCount() != (int) ingredients.stream().filter(Optional::isPresent).count()) return false;
        if (input.width() != width || input.height() != height) return false;
        return matches(input, false) || matches(input, true);
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Optional<Ingredient> cell = ingredients.get((mirrored ? width - 1 - x : x) + y * width);
                ItemStack stack = input.getItem(x, y);
                if (cell.isPresent() ? !cell.get().test(stack) : !stack.isEmpty()) return false;
            }
        }
        return true;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public List<Optional<Ingredient>> ingredients() {
        return ingredients;
    }
}
