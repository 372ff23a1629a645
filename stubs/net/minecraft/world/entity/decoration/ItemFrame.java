// Stand-in for Minecraft's net.minecraft.world.entity.decoration.ItemFrame, written from the mod's callers.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends HangingEntity {
    private ItemStack item = ItemStack.EMPTY;
    private int rotation;
    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) { super(type, level); }
    public ItemStack getItem() { return item; }
    /**
     * The stack is kept as given. The game's frame stores a one-item copy.
     */
    public void setItem(ItemStack stack) { item = stack; }
    public int getRotation() { return rotation; }
    public void setRotation(int r) { rotation = r % 8; }
}
