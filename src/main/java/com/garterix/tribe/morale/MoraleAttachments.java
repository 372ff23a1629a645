/*
 * Registers the per-player morale attachment, which is saved to disk, synced to the client and
 * kept through death.
 */
package com.garterix.tribe.morale;

import com.garterix.core.BR;
import com.garterix.core.attachment.AttachmentDefinition;

/** Player attachment registration for morale. */
public final class MoraleAttachments {

    /**
     * A player with no stored morale gets MoraleData.EMPTY.
     */
    public static final AttachmentDefinition<MoraleData> MORALE =
            AttachmentDefinition.builder(BR.id("morale"), () -> MoraleData.EMPTY)
                    .persistent(MoraleData.CODEC)
                    .synced(MoraleData.STREAM_CODEC)
                    .copyOnDeath()
                    .register();

    private MoraleAttachments() {
    }

    /** Forces class load so the attachment registers. */
    public static void init() {
    }
}
