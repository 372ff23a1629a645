package com.garterix.client.downed;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;

/**
 * Render state for corpse entities; both flags are copied from the entity on every extract, so the
 * defaults only matter before the first one.
 */
public class CorpseRenderState extends AvatarRenderState {
    /** Skeletal corpse: rendered with the skeleton corpse texture instead of a player skin. */
    public boolean skeletal;
    /** Whether the corpse lies on its back (face-up) or on its front. */
    public boolean onBack = true;
}
