// Stand-in for Minecraft's net.minecraft.world.entity.animal.equine.Llama, written from the mod's callers.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Five columns with a chest here; Minecraft's llama uses its strength.
 */
public class Llama extends AbstractChestedHorse {
    public Llama(EntityType<? extends Llama> type, Level level) { super(type, level); }
}
