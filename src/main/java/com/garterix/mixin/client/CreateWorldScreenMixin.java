/*
 * Places WorldgenDefaults.beginFreshWorld at the start of CreateWorldScreen.openFresh and
 * endFreshWorld at its return, so code run during that call sees a fresh world being created.
 */
package com.garterix.mixin.client;

import com.garterix.worldgen.WorldgenDefaults;

import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks the opening of the create-world screen as the creation of a fresh world.
 */
@Mixin(CreateWorldScreen.class)
public abstract class CreateWorldScreenMixin {

    @Inject(method = "openFresh", at = @At("HEAD"))
    private static void br$beginFreshWorld(CallbackInfo ci) {
        WorldgenDefaults.beginFreshWorld();
    }

    @Inject(method = "openFresh", at = @At("RETURN"))
    private static void br$endFreshWorld(CallbackInfo ci) {
        // This is injected at each normal return; an exception thrown out of openFresh bypasses
        // it.
        WorldgenDefaults.endFreshWorld();
    }
}
