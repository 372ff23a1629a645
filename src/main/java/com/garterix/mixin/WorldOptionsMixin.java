/*
 * Makes WorldOptions report that structures are not generated whenever the WorldgenConfig
 * STRUCTURES option is not true. Otherwise the vanilla method runs and returns its own value.
 */
package com.garterix.mixin;

import com.garterix.worldgen.WorldgenConfig;

import net.minecraft.world.level.levelgen.WorldOptions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Turns off structure generation whenever the structures config option is not enabled.
 */
@Mixin(WorldOptions.class)
public abstract class WorldOptionsMixin {

    @Inject(method = "generateStructures", at = @At("HEAD"), cancellable = true)
    private void br$noStructures(CallbackInfoReturnable<Boolean> cir) {
        if (!WorldgenConfig.STRUCTURES.isTrue()) {
            // Setting a return value in this cancellable HEAD injection skips vanilla's method
            // body entirely.
            cir.setReturnValue(false);
        }
    }
}
