// Stand-in for Minecraft's net.minecraft.world.entity.animal.polarbear.PolarBear, written from the mod's callers.
package net.minecraft.world.entity.animal.polarbear;

public class PolarBear {
}
