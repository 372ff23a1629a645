// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack, written from the mod's callers.
package net.minecraft.commands;

public class CommandSourceStack {
}
