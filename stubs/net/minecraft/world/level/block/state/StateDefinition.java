// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition, written from the mod's callers.
package net.minecraft.world.level.block.state;

public class StateDefinition {
}
