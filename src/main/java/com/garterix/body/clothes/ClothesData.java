/*
 * Holds worn clothing as an immutable list with one stack per ClothesSlot ordinal, sized to
 * ClothesSlot.COUNT by the compact constructor. get reads a slot by ordinal, and with returns a
 * new record with one slot replaced. Both codecs rebuild through that constructor, so decoded
 * lists are padded or trimmed as well.
 */
package com.garterix.body.clothes;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * The on-body clothing loadout — the data behind the player's paperdoll
 * slots.
 */
public record ClothesData(List<ItemStack> items) {

    public static final ClothesData EMPTY = new ClothesData(List.of(
            ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY));

    /**
     * OPTIONAL_CODEC accepts empty stacks, so unused slots are stored as entries under the "items"
     * key.
     */
    public static final MapCodec<ClothesData> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ItemStack.OPTIONAL_CODEC.listOf().fieldOf("items").forGetter(ClothesData::items)
    ).apply(instance, ClothesData::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, ClothesData> STREAM_CODEC = StreamCodec.composite(
            ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list()), ClothesData::items,
            ClothesData::new
    );

    /** Pads or trims to exactly {@link ClothesSlot#COUNT} entries over a copied list. */
    public ClothesData {
        List<ItemStack> padded = new ArrayList<>(ClothesSlot.COUNT);
        for (int i = 0; i < ClothesSlot.COUNT; i++) {
            // Each kept stack is copied, so later edits to the caller's stacks do not reach this
            // record. Indices past the input's size get ItemStack.EMPTY, and entries beyond COUNT
            // are dropped.
            padded.add(i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
        }
        items = List.copyOf(padded);
    }

    public ItemStack get(ClothesSlot slot) {
        return items.get(slot.ordinal());
    }

    public ClothesData with(ClothesSlot slot, ItemStack stack) {
        // Copies into a mutable list because items is immutable after construction.
        List<ItemStack> updated = new ArrayList<>(items);
        updated.set(slot.ordinal(), stack.copy());
        return new ClothesData(updated);
    }

    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
