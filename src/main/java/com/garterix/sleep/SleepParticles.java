/*
 * Registers one particle type, silhouette, through the platform registry when the class loads. The
 * empty init only forces that loading.
 */
package com.garterix.sleep;

import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;

public final class SleepParticles {

    public static final Supplier<SimpleParticleType> SILHOUETTE =
            PlatformServices.REGISTRY.register(Registries.PARTICLE_TYPE, "silhouette",
                    () -> new SimpleParticleType(true) {
                    });

    public static void init() { }

    private SleepParticles() {
    }
}
