package com.garterix.fabric.mixin.client;

import com.garterix.client.weather.StormFog;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Brume des orages : la couleur et les réglages du brouillard calculés par le
 * jeu sont ajustés par {@link StormFog}.
 */
@Mixin(FogRenderer.class)
public abstract class FogRendererMixin {

    /**
     * Runs on every return of setupFog, after the game has filled in the FogData.
     */
    @ModifyReturnValue(method = "setupFog", at = @At("RETURN"))
    private FogData br$stormFog(FogData fog) {
        // A null result means no storm tint applies and the game's colour is kept.
        float[] color = StormFog.fogColor(fog.color.x, fog.color.y, fog.color.z);
        if (color != null) {
            // Only RGB is replaced, and alpha is carried over from the game's value.
            fog.color.set(color[0], color[1], color[2], fog.color.w);
        }
        // Runs whether or not the colour changed.
        StormFog.applyFog(fog);
        return fog;
    }
}
