package com.garterix.client.physics;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

import org.joml.Matrix4f;

/** Extracted wheelbarrow state: the root pose, spun wheel angle, and contents fill. */
public class WheelbarrowRenderState extends EntityRenderState {
    /**
     * Filled at extraction and read by the renderer, so one instance is reused and overwritten
     * each frame.
     */
    public final Matrix4f pose = new Matrix4f();
    public float wheelAngle;
    public float fill;
}
