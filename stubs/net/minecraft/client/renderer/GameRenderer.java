// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer, written from the mod's callers.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import net.minecraft.client.Camera;

public class GameRenderer {
    private final RenderTarget mainRenderTarget = new RenderTarget();
    private final Camera camera = new Camera();

    public RenderTarget mainRenderTarget() { return mainRenderTarget; }
    public Camera getMainCamera() { return camera; }

    /** How strongly night vision brightens the view: full while the effect lasts. */
    public static float getNightVisionScale(net.minecraft.world.entity.LivingEntity entity, float partialTick) {
        // No flicker near the end; Minecraft pulses the scale in the effect's last 200 ticks.
        return entity.hasEffect(net.minecraft.world.effect.MobEffects.NIGHT_VISION) ? 1.0F : 0.0F;
    }
}
