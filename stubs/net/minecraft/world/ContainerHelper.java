// Stand-in for Minecraft's net.minecraft.world.ContainerHelper, written from the mod's callers.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
    private ContainerHelper() {
    }

    public static ItemStack removeItem(List<ItemStack> items, int slot, int amount) {
        return slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && amount > 0
                ? items.get(slot).split(amount) : ItemStack.EMPTY;
    }

    public static ItemStack takeItem(List<ItemStack> items, int slot) {
        if (slot < 0 || slot >= items.size()) return ItemStack.EMPTY;
        ItemStack stack = items.get(slot);
        items.set(slot, ItemStack.EMPTY);
        return stack;
    }

    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        saveAllItems(output, items, true);
    }

    /** One non-empty slot as saved: its index and its stack. */
    private record SlotStack(int slot, ItemStack stack) {
        /**
         * Nests the stack under "item" with an int slot; Minecraft stores the stack's fields
         * beside a byte "Slot".
         */
        static final Codec<SlotStack> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("Slot").forGetter(SlotStack::slot),
                ItemStack.CODEC.fieldOf("item").forGetter(SlotStack::stack)
        ).apply(i, SlotStack::new));
    }

    /** Writes the non-empty slots under "Items" (nothing when all are empty and alwaysWrite is false). */
    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items, boolean alwaysWrite) {
        List<SlotStack> slots = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) slots.add(new SlotStack(i, items.get(i)));
        if (!slots.isEmpty() || alwaysWrite) output.store("Items", SlotStack.CODEC.listOf(), slots);
    }

    /** Reads the slots saved under "Items" back into the list (slots outside it are ignored). */
    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        for (SlotStack slot : input.read("Items", SlotStack.CODEC.listOf()).orElse(List.of())) {
            if (slot.slot() >= 0 && slot.slot() < items.size()) items.set(slot.slot(), slot.stack());
        }
    }
}
