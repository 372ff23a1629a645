package com.garterix.fabric.mixin.client;

import com.garterix.client.sleep.Hallucinations;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/**
 * Tremblement de caméra des hallucinations. Le décalage est appliqué aux
 * angles eux-mêmes, au moment où la caméra reçoit sa rotation.
 */
@Mixin(Camera.class)
public abstract class CameraMixin {

    /**
     * Only the arguments of the setRotation call inside alignWithEntity are changed, so the game's
     * own yaw and pitch are computed first and the shake is added on top.
     */
    @ModifyArgs(
        method = "alignWithEntity",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Camera;setRotation(FF)V")
    )
    private void br$shake(Args args) {
        float amount = Hallucinations.shakeAmplitude();
        if (amount > 0.0F) {
            // Nanoseconds divided by 50,000,000 give time in 50 ms steps, so one second advances
            // it by 20.
            double time = System.nanoTime() / 50_000_000.0;
            args.set(0, (Float) args.get(0) + (float) Math.sin(time * 0.9) * amount);
            // Pitch uses a different frequency and 60% of the amplitude, so the motion does not
            // trace a simple repeating diagonal.
            args.set(1, (Float) args.get(1) + (float) Math.cos(time * 1.3) * amount * 0.6F);
        }
    }
}
