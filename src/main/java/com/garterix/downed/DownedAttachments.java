package com.garterix.downed;

import com.garterix.core.BR;
import com.garterix.core.attachment.AttachmentDefinition;

/** Attachment de l'état "à terre" (avec codec persistant et sync serveur/client). */
public final class DownedAttachments {
    /**
     * copyOnDeath keeps the downed state across respawn, so timers such as the repeat window
     * survive death.
     */
    public static final AttachmentDefinition<DownedData> DOWNED = AttachmentDefinition.builder(BR.id("downed"), () -> DownedData.FRESH)
            .persistent(DownedData.CODEC)
            .synced(DownedData.STREAM_CODEC)
            .copyOnDeath()
            .register();

    private DownedAttachments() {
    }

    /** Force le chargement de la classe. */
    public static void init() {
    }
}
