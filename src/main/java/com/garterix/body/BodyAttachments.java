/*
 * Registers two persistent, client-synced attachments: body state starting from BodyData.FRESH and
 * clothes starting from ClothesData.EMPTY, each pairing a saving codec with a network stream
 * codec.
 */
package com.garterix.body;

import com.garterix.body.clothes.ClothesData;
import com.garterix.core.BR;
import com.garterix.core.attachment.AttachmentDefinition;

/**
 * Attachments persistants des données corporelles.
 */
public final class BodyAttachments {
    public static final AttachmentDefinition<BodyData> BODY = AttachmentDefinition
            .builder(BR.id("body"), () -> BodyData.FRESH)
            .persistent(BodyData.CODEC)
            .synced(BodyData.STREAM_CODEC)
            .register();

    public static final AttachmentDefinition<ClothesData> CLOTHES = AttachmentDefinition
            .builder(BR.id("clothes"), () -> ClothesData.EMPTY)
            .persistent(ClothesData.CODEC)
            .synced(ClothesData.STREAM_CODEC)
            .register();

    private BodyAttachments() {}

    /**
     * Empty body; calling it initializes the class so both register() calls run.
     */
    public static void init() {}
}
