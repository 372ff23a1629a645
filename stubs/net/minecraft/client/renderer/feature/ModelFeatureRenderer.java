// Stand-in for Minecraft's net.minecraft.client.renderer.feature.ModelFeatureRenderer, written from the mod's callers.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
}
