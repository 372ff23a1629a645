// Stand-in for Minecraft's net.minecraft.client.renderer.entity.AgeableMobRenderer, written from the mod's callers.
package net.minecraft.client.renderer.entity;

public class AgeableMobRenderer<T0, T1, T2> {
}
