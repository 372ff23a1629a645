// Stand-in for Minecraft's net.minecraft.client.particle.Particle, written from the mod's callers.
package net.minecraft.client.particle;

public class Particle {
}
