// Stand-in for Minecraft's net.minecraft.world.item.ItemStackTemplate, written from the mod's callers.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.ItemLike;

/** An immutable item, count and component patch that stacks are made from. */
public record ItemStackTemplate(Holder<Item> item, int count, DataComponentPatch components) {
    public static final Codec<ItemStackTemplate> CODEC = RecordCodecBuilder.create(i -> i.group(
            ItemStack.ITEM_CODEC.fieldOf("id").forGetter(t -> t.item().value()),
            Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStackTemplate::count),
            ItemStack.PATCH_CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStackTemplate::components)
    ).apply(i, (item, count, components) -> new ItemStackTemplate(item, count, components)));

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC = StreamCodec.composite(
            ItemStack.ITEM_STREAM_CODEC, t -> t.item().value(),
            ByteBufCodecs.VAR_INT, ItemStackTemplate::count,
            ItemStack.PATCH_STREAM_CODEC, ItemStackTemplate::components,
            (item, count, components) -> new ItemStackTemplate(item, count, components));

    public ItemStackTemplate(Item item) {
        this(item, 1);
    }

    public ItemStackTemplate(Item item, int count) {
        this(BuiltInRegistries.ITEM.wrapAsHolder(item), count, DataComponentPatch.EMPTY);
    }

    public ItemStackTemplate(Item item, DataComponentPatch components) {
        this(BuiltInRegistries.ITEM.wrapAsHolder(item), 1, components);
    }

    public ItemStackTemplate(Item item, int count, DataComponentPatch components) {
        this(BuiltInRegistries.ITEM.wrapAsHolder(item), count, components);
    }

    public ItemStack create() {
        return new ItemStack(item, count, components);
    }

    /**
     * This stub keeps only the stack's item and count and drops its component patch, whereas
     * Minecraft's version carries the stack's components into the template.
     */
    public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
        return new ItemStackTemplate(stack.getItem(), stack.getCount());
    }

    public static ItemStackTemplate of(ItemLike item) {
        return new ItemStackTemplate(item.asItem());
    }
}
