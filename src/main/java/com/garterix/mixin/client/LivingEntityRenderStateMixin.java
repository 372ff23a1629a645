/*
 * Adds harness data to every living-entity render state through the HarnessRenderState interface:
 * two flags that garterix$setHarness always writes as a pair, and a fixed array of four floats for
 * the fittings.
 */
package com.garterix.mixin.client;

import com.garterix.client.physics.HarnessRenderState;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Porte le harnachement et les raccords dans l'état de rendu des entités vivantes.
 */
@Mixin(LivingEntityRenderState.class)
public abstract class LivingEntityRenderStateMixin implements HarnessRenderState {

    @Unique private boolean garterix$harnessed;
    @Unique private boolean garterix$hitched;
    /**
     * The array is allocated once with each render state, and the getter returns that same array,
     * so callers fill it in place instead of swapping it. Its length stays 4.
     */
    @Unique private final float[] garterix$fittings = new float[4];

    @Override
    public boolean garterix$harnessed() {
        return garterix$harnessed;
    }

    @Override
    public boolean garterix$hitched() {
        return garterix$hitched;
    }

    @Override
    public float[] garterix$fittings() {
        return garterix$fittings;
    }

    @Override
    public void garterix$setHarness(final boolean harnessed, final boolean hitched) {
        this.garterix$harnessed = harnessed;
        this.garterix$hitched = hitched;
    }
}
