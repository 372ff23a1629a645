// Stand-in for Minecraft's net.minecraft.commands.CommandSource, written from the mod's callers.
package net.minecraft.commands;

public class CommandSource {
}
