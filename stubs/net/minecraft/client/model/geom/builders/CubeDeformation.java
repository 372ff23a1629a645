// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeDeformation, written from the mod's callers.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
}
