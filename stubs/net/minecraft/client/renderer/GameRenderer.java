// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer, written from the mod's callers.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import net.minecraft.client.Camera;

public class GameRenderer {
    private final RenderTarget mainRenderTarget = new RenderTarget();
    private final Camera camera = new Camera();

    public RenderTarget mainRenderTarget() { return mainRenderTarget; }
    public Camera getMainCamera() { return camera; }
}
