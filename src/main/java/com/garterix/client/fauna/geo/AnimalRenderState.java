/*
 * Per-frame snapshot that the renderer fills from a mob and AnimalModel reads to pose it; the
 * floats scale pose offsets, and a non-null texture overrides the renderer's default.
 */
package com.garterix.client.fauna.geo;

import com.garterix.fauna.ai.FearState;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class AnimalRenderState extends LivingEntityRenderState {

    public boolean male;
    public FearState fear = FearState.CALM;
    public float graze;
    public float alert;
    public float attack;
    public float stand;
    public boolean resting;
    public boolean flying;
    public float flap;
    public float hop;
    public boolean angry;
    public Identifier texture;
}
