// Stand-in for Minecraft's net.minecraft.resources.Identifier, written from the mod's callers.
package net.minecraft.resources;

public class Identifier {
}
