// Stand-in for Minecraft's net.minecraft.client.gui.components.CycleButton, written from the mod's callers.
package net.minecraft.client.gui.components;

public class CycleButton<T0> {
}
