/*
 * A translucent, gravity-free and windless BRParticle that lies flat and points along the
 * horizontal velocity it was spawned with. The x and z velocity set both its motion and a fixed
 * heading. Its facing mode lays the quad flat and turns it to that heading instead of turning it
 * toward the camera.
 */
package com.garterix.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/** A streak drawn flat on the water, pointing where the current runs. */
public class CurrentStreakParticle extends BRParticle {
    /**
     * Friction 1.0 leaves the spawn velocity undamped, so the streak keeps drifting at the speed
     * it was given.
     */
    public static final Kind KIND = new Kind(
            35, 70,                       // lifetime (~1.75-3.5 s)
            0.5F, 0.85F,                  // size
            0.0F, 1.0F,                   // gravity, friction
            false, true, false,           // physics, translucent, lookAtY
            0.8F, 0.2F, 0.4F,             // alpha, fadeIn, fadeOut
            0.15F,                        // growth
            0.0F, 0.0F,                   // wind, jitter
            false, 0.05F);                // emissive, shade

    private final float heading;

    protected CurrentStreakParticle(ClientLevel level, double x, double y, double z, double xa, double za, SpriteSet sprites, RandomSource random) {
        super(level, x, y, z, xa, 0.0, za, sprites, KIND, random);
        // Heading about the vertical axis measured from +Z: velocity (0, 1) gives 0, and (1, 0)
        // gives π/2. A zero velocity also yields 0.
        this.heading = (float) Mth.atan2(xa, za);
    }

    /** Lie flat and turn to face the flow. */
    @Override
    public FacingCameraMode getFacingCameraMode() {
        // The camera is ignored. rotationY sets the heading, and the quarter turn about X then
        // lays the quad flat on the horizontal plane.
        return (target, camera, partialTick) -> target.rotationY(heading).rotateX(-(float) Math.PI / 2F);
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public @Nullable Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xa, double ya, double za, RandomSource random) {
            // The vertical speed ya is dropped, so the streak never rises or sinks on its own.
            return new CurrentStreakParticle(level, x, y, z, xa, za, sprites, random);
        }
    }
}
