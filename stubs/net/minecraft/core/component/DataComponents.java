// Stand-in for Minecraft's net.minecraft.core.component.DataComponents, written from the mod's callers.
package net.minecraft.core.component;

public class DataComponents {
}
