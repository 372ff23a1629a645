package com.garterix.farming;

import com.garterix.core.BR;
import com.garterix.core.attachment.AttachmentDefinition;
import com.mojang.serialization.Codec;

import net.minecraft.network.codec.ByteBufCodecs;

/**
 * Holds the per-player attachments of the farming module; fields register when the class loads,
 * which init() triggers.
 */
public final class FarmingAttachments {

    /** Masque des saisons déjà vues, conservé à la mort. */
    public static final AttachmentDefinition<Integer> SEASONS_SEEN = AttachmentDefinition
            .builder(BR.id("seasons_seen"), () -> 0)
            .persistent(Codec.INT.fieldOf("mask"))
            .synced(ByteBufCodecs.VAR_INT)
            .copyOnDeath()
            .register();

    private FarmingAttachments() {
    }

    /** Force le chargement de la classe (enregistrements statiques). */
    public static void init() {
    }
}
