package com.garterix.client.tech;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;

/** A thrown spear: its rotation and the item drawn for it. */
public class ThrownSpearRenderState extends EntityRenderState {

    /**
     * Rotations are in degrees and are taken at extraction for the render pass.
     */
    public float xRot;
    public float yRot;
    public final ItemStackRenderState item = new ItemStackRenderState();

}
