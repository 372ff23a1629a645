// Stand-in for Minecraft's net.minecraft.client.particle.SpriteSet, written from the mod's callers.
package net.minecraft.client.particle;

public class SpriteSet {
}
