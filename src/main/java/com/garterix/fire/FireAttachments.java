package com.garterix.fire;

import com.garterix.core.BR;
import com.garterix.core.attachment.AttachmentDefinition;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;

/** Données persistantes du module feu attachées aux joueurs. */
public final class FireAttachments {
    private FireAttachments() {
    }

    /**
     * Stored as a list of longs under the key "positions"; duplicates in saved data collapse when
     * read back into the set.
     */
    private static final MapCodec<LongSet> LONG_SET_CODEC = Codec.LONG.listOf()
            .<LongSet>xmap(list -> new LongOpenHashSet(list), set -> new ArrayList<>(set))
            .fieldOf("positions");

    /** Positions des torches posées par ce joueur. */
    public static final AttachmentDefinition<LongSet> PLAYER_TORCHES = AttachmentDefinition
            .builder(BR.id("player_torches"), LongOpenHashSet::new)
            .persistent(LONG_SET_CODEC)
            .register();

    /**
     * Calling this only forces class loading, which registers PLAYER_TORCHES before it is needed.
     */
    public static void init() {
        // La classe suffit : l'initialisation statique enregistre la donnée.
    }
}
