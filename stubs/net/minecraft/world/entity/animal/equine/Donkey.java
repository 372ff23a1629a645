// Stand-in for Minecraft's net.minecraft.world.entity.animal.equine.Donkey, written from the mod's callers.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Donkey extends AbstractChestedHorse {
    public Donkey(EntityType<? extends Donkey> type, Level level) { super(type, level); }
}
