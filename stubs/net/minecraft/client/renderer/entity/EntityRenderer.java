// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer, written from the mod's callers.
package net.minecraft.client.renderer.entity;

public class EntityRenderer<T0, T1> {
}
