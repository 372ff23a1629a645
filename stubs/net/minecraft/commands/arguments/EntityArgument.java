// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityArgument, written from the mod's callers.
package net.minecraft.commands.arguments;

public class EntityArgument {
}
