// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory, written from the mod's callers.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Prediction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;
    private static final EquipmentSlot[] EQUIPMENT = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};
    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private int selected;
    private int timesChanged;

    public Inventory(Player player) { this.player = player; }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }
    public static int getSelectionSize() { return SELECTION_SIZE; }
    public NonNullList<ItemStack> getNonEquipmentItems() { return items; }
    public int getSelectedSlot() { return selected; }
    /**
     * An out-of-range slot is silently ignored here. The game throws an IllegalArgumentException.
     */
    public void setSelectedSlot(int slot) { if (isHotbarSlot(slot)) selected = slot; }
    public ItemStack getSelectedItem() { return items.get(selected); }
    public ItemStack getSelected() { return getSelectedItem(); }
    public void setSelectedItem(ItemStack stack) { items.set(selected, stack); }
    ItemStack getEquipment(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    void setEquipment(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    @Override
    public int getContainerSize() { return INVENTORY_SIZE + EQUIPMENT.length; }
    @Override
    public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        for (ItemStack s : equipment.values()) if (!s.isEmpty()) return false;
        return true;
    }
    @Override
    public ItemStack getItem(int slot) {
        if (slot >= 0 && slot < INVENTORY_SIZE) return items.get(slot);
        int e = slot - INVENTORY_SIZE;
        return e >= 0 && e < EQUIPMENT.length ? getEquipment(EQUIPMENT[e]) : ItemStack.EMPTY;
    }
    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < INVENTORY_SIZE) items.set(slot, stack);
        else { int e = slot - INVENTORY_SIZE; if (e >= 0 && e < EQUIPMENT.length) setEquipment(EQUIPMENT[e], stack); }
        setChanged();
    }
    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack s = getItem(slot);
        if (s.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack out = s.split(amount);
        if (s.isEmpty()) setItem(slot, ItemStack.EMPTY);
        setChanged();
        return out;
    }
    public void removeItem(ItemStack stack) {
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i) == stack) { setItem(i, ItemStack.EMPTY); return; }
    }
    @Override
    public ItemStack removeItemNoUpdate(int slot) { ItemStack s = getItem(slot); setItem(slot, ItemStack.EMPTY); return s; }
    @Override
    public void setChanged() { timesChanged++; }
    public int getTimesChanged() { return timesChanged; }
    /**
     * This always returns true. The game's inventory checks that the player is still within reach.
     */
    @Override
    public boolean stillValid(Player player) { return true; }
    @Override
    public void clearContent() { for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY); equipment.clear(); }

    public int getFreeSlot() { for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i; return -1; }
    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty() && ItemStack.isSameItemSameComponents(stack, items.get(i))) return i;
        return -1;
    }
    /** Adds the whole stack or as much as fits; the stack passed in shrinks by what was taken. */
    public boolean add(ItemStack stack) { return add(-1, stack); }
    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (slot >= 0) {
            if (!getItem(slot).isEmpty()) return false;
            setItem(slot, stack.copyAndClear()); return true;
        }
        // Merging starts at slot 0 and never uses the offhand. The game tries the selected slot
        // and then the offhand before the other slots.
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack s = items.get(i);
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < s.getMaxStackSize()) {
                int move = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(move); stack.shrink(move);
            }
        }
        while (!stack.isEmpty()) {
            int free = getFreeSlot();
            if (free < 0) break;
            int move = Math.min(stack.getCount(), stack.getMaxStackSize());
            items.set(free, stack.split(move));
        }
        setChanged();
        // This is true only if the whole stack fit. The game's add also returns true when just
        // part of the stack was taken.
        return stack.isEmpty();
    }
    public void placeItemBackInInventory(ItemStack stack) { placeItemBackInInventory(stack, true); }
    public void placeItemBackInInventory(ItemStack stack, boolean sendPacket) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }
    public void placeItemBackInInventory(ItemStack stack, Prediction prediction) { placeItemBackInInventory(stack, true); }
    public boolean contains(ItemStack stack) {
        for (int i = 0; i < getContainerSize(); i++) { ItemStack s = getItem(i); if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true; }
        return false;
    }
    public boolean contains(TagKey<Item> tag) {
        for (int i = 0; i < getContainerSize(); i++) { ItemStack s = getItem(i); if (!s.isEmpty() && s.is(tag)) return true; }
        return false;
    }
    public boolean contains(Predicate<ItemStack> p) {
        for (int i = 0; i < getContainerSize(); i++) if (p.test(getItem(i))) return true;
        return false;
    }
    @Override
    public int countItem(Item item) {
        int n = 0;
        for (int i = 0; i < getContainerSize(); i++) { ItemStack s = getItem(i); if (s.is(item)) n += s.getCount(); }
        return n;
    }
    /** Drops everything held around the player (a death without keepInventory). */
    public void dropAll() {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack s = getItem(i);
            if (!s.isEmpty()) { player.drop(s, true, false); setItem(i, ItemStack.EMPTY); }
        }
    }
}
