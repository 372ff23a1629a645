// Stand-in for Minecraft's net.minecraft.commands.SharedSuggestionProvider, written from the mod's callers.
package net.minecraft.commands;

public class SharedSuggestionProvider {
}
