// Stand-in for Minecraft's net.minecraft.advancements.predicates.ItemPredicate, written from the mod's callers.
package net.minecraft.advancements.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Matches a stack by item id list and/or item tag, with a minimum count. */
public record ItemPredicate(List<String> items, Optional<String> tag, int minCount, Optional<String> enchantment) {
    /**
     * A plain count is a minimum here, so "count": 3 matches stacks of 3 or more; in Minecraft,
     * count is a range, and a plain number means exactly that count.
     */
    public static final Codec<ItemPredicate> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.listOf().optionalFieldOf("items", List.of()).forGetter(ItemPredicate::items),
            Codec.STRING.optionalFieldOf("tag").forGetter(ItemPredicate::tag),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemPredicate::minCount),
            Codec.STRING.optionalFieldOf("enchantment").forGetter(ItemPredicate::enchantment)
    ).apply(i, ItemPredicate::new));

    public boolean test(ItemStack stack) {
        if (stack == null || stack.isEmpty() || stack.getCount() < minCount) return false;
        // A required enchantment must sit on the stack at level 1 or more (looked up in the level's enchantments).
        if (enchantment.isPresent() && net.minecraft.core.RegistryAccess.EMPTY.lookupOrThrow(Registries.ENCHANTMENT)
                .get(net.minecraft.resources.ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(enchantment.get())))
                .map(h -> stack.getEnchantmentLevel(h) <= 0).orElse(true)) return false;
        if (!items.isEmpty() && !items.contains(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())) return false;
        if (tag.isPresent() && !stack.is(TagKey.create(Registries.ITEM, Identifier.parse(tag.get())))) return false;
        return true;
    }

    public static class Builder {
        private final List<String> items = new ArrayList<>();
        private Optional<String> tag = Optional.empty();
        private int minCount = 1;
        private Optional<String> enchantment = Optional.empty();

        public static Builder item() { return new Builder(); }

        /**
         * Items from repeated of calls add up here, whereas Minecraft's builder replaces its item
         * set on each call.
         */
        public Builder of(ItemLike... items) {
            for (ItemLike i : items) this.items.add(BuiltInRegistries.ITEM.getKey(i.asItem()).toString());
            return this;
        }

        public Builder of(HolderGetter<Item> lookup, ItemLike... items) { return of(items); }

        public Builder of(HolderGetter<Item> lookup, TagKey<Item> tag) {
            this.tag = Optional.of(tag.location().toString());
            return this;
        }

        public Builder withCount(int min) {
            this.minCount = min;
            return this;
        }

        public Builder withEnchantment(String enchantmentId) {
            this.enchantment = Optional.of(enchantmentId);
            return this;
        }

        public ItemPredicate build() { return new ItemPredicate(List.copyOf(items), tag, minCount, enchantment); }
    }
}
