// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType, written from the mod's callers.
package net.minecraft.core.component;

public class DataComponentType<T0> {
}
