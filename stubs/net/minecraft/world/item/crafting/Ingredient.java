// Stand-in for Minecraft's net.minecraft.world.item.crafting.Ingredient, written from the mod's callers.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.ItemLike;

import org.jspecify.annotations.Nullable;

/** Which items a recipe slot accepts: a list of items, or the items of a tag (read when tested). */
public final class Ingredient implements Predicate<ItemStack> {
    /** Data form: "namespace:item", "#namespace:tag", or a list of item ids. */
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<String> single = ops.getStringValue(input);
            if (single.isSuccess()) return parseText(single.getOrThrow()).map(i -> Pair.of(i, input));
            DataResult<List<T>> list = ops.getList(input);
            if (list.isError()) return DataResult.error(() -> "Not an ingredient: " + input);
            List<Item> items = new ArrayList<>();
            for (T element : list.getOrThrow()) {
                DataResult<String> id = ops.getStringValue(element);
                if (id.isError()) return DataResult.error(() -> "Not an item id: " + element);
                Identifier key = Identifier.tryParse(id.getOrThrow());
                if (key == null || !BuiltInRegistries.ITEM.containsKey(key)) return DataResult.error(() -> "Unknown item: " + id.getOrThrow());
                items.add(BuiltInRegistries.ITEM.getValue(key));
            }
            if (items.isEmpty()) return DataResult.error(() -> "Empty ingredient list");
            return DataResult.success(Pair.of(new Ingredient(List.copyOf(items), null), input));
        }

        @Override
        public <T> DataResult<T> encode(Ingredient ingredient, DynamicOps<T> ops, T prefix) {
            if (ingredient.tag != null) return ops.mergeToPrimitive(prefix, ops.createString("#" + ingredient.tag.location()));
            if (ingredient.items.size() == 1) {
                return ops.mergeToPrimitive(prefix, ops.createString(BuiltInRegistries.ITEM.getKey(ingredient.items.get(0)).toString()));
            }
            return ops.mergeToPrimitive(prefix, ops.createList(ingredient.items.stream()
                    .map(i -> ops.createString(BuiltInRegistries.ITEM.getKey(i).toString()))));
        }
    };

    /** Network form: the same text as the data form's single string, or ids joined by spaces. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = ByteBufCodecs.STRING_UTF8
            .<Ingredient>map(text -> Ingredient.fromText(text), Ingredient::toText).cast();

    /**
     * Both network codecs here send an ingredient as UTF-8 text, and an empty string for an absent
     * one; Minecraft sends item holder sets by registry id, so these bytes don't match what a real
     * client or server sends.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Optional<Ingredient>> OPTIONAL_CONTENTS_STREAM_CODEC =
            ByteBufCodecs.STRING_UTF8.<Optional<Ingredient>>map(
                    text -> text.isEmpty() ? Optional.empty() : Optional.of(Ingredient.fromText(text)),
                    ingredient -> ingredient.map(Ingredient::toText).orElse("")).cast();

    private final List<Item> items;
    private final @Nullable TagKey<Item> tag;

    private Ingredient(List<Item> items, @Nullable TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    private static DataResult<Ingredient> parseText(String text) {
        if (text.startsWith("#")) {
            Identifier id = Identifier.tryParse(text.substring(1));
            if (id == null) return DataResult.error(() -> "Bad tag id: " + text);
            return DataResult.success(new Ingredient(List.of(), TagKey.create(Registries.ITEM, id)));
        }
        Identifier id = Identifier.tryParse(text);
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) return DataResult.error(() -> "Unknown item: " + text);
        return DataResult.success(new Ingredient(List.of(BuiltInRegistries.ITEM.getValue(id)), null));
    }

    private static Ingredient fromText(String text) {
        if (text.startsWith("#")) return parseText(text).getOrThrow();
        List<Item> items = new ArrayList<>();
        for (String id : text.split(" ")) if (!id.isEmpty()) items.add(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)));
        return new Ingredient(List.copyOf(items), null);
    }

    private String toText() {
        if (tag != null) return "#" + tag.location();
        StringBuilder out = new StringBuilder();
        for (Item item : items) out.append(out.length() == 0 ? "" : " ").append(BuiltInRegistries.ITEM.getKey(item));
        return out.toString();
    }

    /**
     * Gives an ingredient that accepts nothing; Minecraft's Ingredient refuses an empty item list
     * with an exception.
     */
    public static Ingredient of() {
        return new Ingredient(List.of(), null);
    }

    public static Ingredient of(ItemLike item) {
        return new Ingredient(List.of(item.asItem()), null);
    }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items));
    }

    public static Ingredient of(Stream<? extends ItemLike> items) {
        Set<Item> set = new LinkedHashSet<>();
        items.forEach(i -> set.add(i.asItem()));
        return new Ingredient(List.copyOf(set), null);
    }

    /** A tag's set is kept as its tag and read when tested; a plain set is copied. */
    public static Ingredient of(HolderSet<Item> values) {
        Optional<TagKey<Item>> key = values.unwrapKey();
        if (key.isPresent()) return new Ingredient(List.of(), key.get());
        return new Ingredient(values.stream().map(Holder::value).toList(), null);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        return tag != null ? stack.is(tag) : items.contains(stack.getItem());
    }

    public boolean acceptsItem(Holder<Item> item) {
        return test(new ItemStack(item.value()));
    }

    public Stream<Holder<Item>> items() {
        if (tag != null) return StreamSupport.stream(BuiltInRegistries.ITEM.getTagOrEmpty(tag).spliterator(), false);
        return items.stream().map(BuiltInRegistries.ITEM::wrapAsHolder);
    }

    public boolean isEmpty() {
        return tag == null && items.isEmpty();
    }

    public SlotDisplay display() {
        if (tag != null) return new SlotDisplay.TagSlotDisplay(BuiltInRegistries.ITEM.getOrThrow(tag));
        if (items.size() == 1) return new SlotDisplay.ItemSlotDisplay(items.get(0));
        return new SlotDisplay.Composite(items.stream().map(i -> (SlotDisplay) new SlotDisplay.ItemSlotDisplay(i)).toList());
    }

    public static SlotDisplay optionalIngredientToDisplay(Optional<Ingredient> ingredient) {
        return ingredient.map(Ingredient::display).orElse(SlotDisplay.Empty.INSTANCE);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Ingredient other)) return false;
        return java.util.Objects.equals(tag, other.tag) && Set.copyOf(items).equals(Set.copyOf(other.items));
    }

    @Override
    public int hashCode() {
        return tag != null ? tag.hashCode() : Set.copyOf(items).hashCode();
    }

    @Override
    public String toString() {
        return "Ingredient[" + toText() + "]";
    }
}
