package com.garterix.client.physics;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

import org.joml.Matrix4f;

/**
 * Render state of a hauler: the model matrix of the load and the values its parts are posed by.
 */
public class HaulerRenderState extends EntityRenderState {
    /**
     * Filled by LoadPose.matrix, which resets it before composing.
     */
    public final Matrix4f pose = new Matrix4f();
    public float fill;
    public float wheelAngle;
    /**
     * Defaults to true until the renderer sets it.
     */
    public boolean crossed = true;

    /** Whether {@link #leftAim} and {@link #rightAim} hold aims to use. */
    public boolean aimed;

    /** Pitch and yaw (radians) of the left and right parts. */
    public final float[] leftAim = new float[2];
    public final float[] rightAim = new float[2];
}
