// Stand-in for Minecraft's net.minecraft.world.entity.animal.cow.Cow, written from the mod's callers.
package net.minecraft.world.entity.animal.cow;

public class Cow {
}
