// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.EnumProperty, written from the mod's callers.
package net.minecraft.world.level.block.state.properties;

public class EnumProperty<T0> {
}
