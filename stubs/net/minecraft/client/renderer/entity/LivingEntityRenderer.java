// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer, written from the mod's callers.
package net.minecraft.client.renderer.entity;

public class LivingEntityRenderer<T0, T1, T2> {
}
