package com.garterix.client.physics;

/**
 * Harness state carried on a mount's render state.
 */
public interface HarnessRenderState {
    /**
     * The $-prefixed names keep these accessors from clashing with methods the render state
     * already has.
     */
    boolean garterix$harnessed();
    boolean garterix$hitched();

    float[] garterix$fittings();

    void garterix$setHarness(final boolean harnessed, final boolean hitched);
}
