package com.garterix.boating;

import com.garterix.core.BR;
import com.garterix.core.attachment.AttachmentDefinition;
import com.mojang.serialization.Codec;

/**
 * L'attache de navigation. Elle tient une seule chose : le chemin PARCOURU SUR L'EAU, en
 * blocs, cumulee sur toutes les sorties et jamais remise a zero. Les jalons la relisent
 * en deux temps : 1, puis 500.
 */
public final class BoatingAttachments {

    /** Le chemin maritime de ce joueur, conserve a la mort. */
    public static final AttachmentDefinition<Integer> VOYAGE =
            AttachmentDefinition.builder(BR.id("voyage"), () -> 0)
                    .persistent(Codec.INT.fieldOf("blocks"))
                    .copyOnDeath()
                    .register();

    /**
     * Holds only constants; never instantiated.
     */
    private BoatingAttachments() {}

    /**
     * Calling this forces the class to load, so VOYAGE is registered during BoatingModule.init.
     */
    public static void init() {
        // Charger la classe suffit : la definition s'enregistre a son initialisation.
    }
}
