// Stand-in for Minecraft's net.minecraft.client.renderer.feature.ModelFeatureRenderer, written from the mod's callers.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;

public class ModelFeatureRenderer {
    /** The cracks of a block being broken: the break stage and the pose to draw them with. */
    public record CrumblingOverlay(int progress, PoseStack.Pose cameraPose) {}
}
