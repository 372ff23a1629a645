// Stand-in for Minecraft's net.minecraft.world.entity.animal.pig.Pig, written from the mod's callers.
package net.minecraft.world.entity.animal.pig;

public class Pig {
}
