// Stand-in for Minecraft's net.minecraft.client.renderer.entity.UndeadHorseRenderer, written from the mod's callers.
package net.minecraft.client.renderer.entity;

public class UndeadHorseRenderer {
}
