// Stand-in for Minecraft's net.minecraft.resources.FileToIdConverter, written from the mod's callers.
package net.minecraft.resources;

public class FileToIdConverter {
}
