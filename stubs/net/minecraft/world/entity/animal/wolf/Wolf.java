// Stand-in for Minecraft's net.minecraft.world.entity.animal.wolf.Wolf, written from the mod's callers.
package net.minecraft.world.entity.animal.wolf;

public class Wolf {
}
