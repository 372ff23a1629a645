// Stand-in for Minecraft's net.minecraft.commands.arguments.blocks.BlockStateParser, written from the mod's callers.
package net.minecraft.commands.arguments.blocks;

public class BlockStateParser {
}
