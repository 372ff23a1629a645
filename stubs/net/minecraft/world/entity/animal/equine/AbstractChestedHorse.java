// Stand-in for Minecraft's net.minecraft.world.entity.animal.equine.AbstractChestedHorse, written from the mod's callers.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractChestedHorse extends AbstractHorse {
    /**
     * Not saved here; Minecraft stores it with the entity.
     */
    private boolean chest;
    protected AbstractChestedHorse(EntityType<? extends AbstractChestedHorse> type, Level level) { super(type, level); }
    public boolean hasChest() { return chest; }
    public void setChest(boolean b) { chest = b; }
    public int getInventoryColumns() { return chest ? 5 : 0; }
}
