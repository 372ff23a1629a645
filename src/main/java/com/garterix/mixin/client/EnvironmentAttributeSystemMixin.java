/*
 * Appends DarkNights' layers to the attribute builder once vanilla's addDefaultLayers has added
 * its own layers for the level.
 */
package com.garterix.mixin.client;

import com.garterix.sleep.night.DarkNights;

import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the dark-night layers after the level's default ones.
 */
@Mixin(EnvironmentAttributeSystem.class)
public abstract class EnvironmentAttributeSystemMixin {

    @Inject(method = "addDefaultLayers", at = @At("TAIL"))
    private static void br$darkNights(EnvironmentAttributeSystem.Builder builder, Level level, CallbackInfo ci) {
        // TAIL puts this call just before the method's final return, so these layers come after
        // the default ones in the builder.
        DarkNights.addLayers(builder, level);
    }
}
