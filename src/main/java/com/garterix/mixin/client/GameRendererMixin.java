/*
 * Passes the night-vision scale that vanilla computes through TrueDarkness.filterNightVision, and
 * the renderer uses the filtered value.
 */
package com.garterix.mixin.client;

import com.garterix.sleep.night.TrueDarkness;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Night vision brightens the view only as true darkness lets it.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {

    @ModifyReturnValue(method = "getNightVisionScale", at = @At("RETURN"))
    private static float br$trueDarkness(float scale) {
        // The filter sees only the computed scale; the entity and partial tick are not passed to
        // it.
        return TrueDarkness.filterNightVision(scale);
    }
}
