package com.garterix.core.attachment;

import com.garterix.core.BR;
import com.garterix.core.tier.TierStateData;

/**
 * The core's own attachments.
 */
public final class CoreAttachments {
    /** The tier of each player statistic; the client learns of changes through tier payloads. */
    public static final AttachmentDefinition<TierStateData> TIERS =
            AttachmentDefinition.builder(BR.id("tiers"), () -> TierStateData.EMPTY)
                    .persistent(TierStateData.CODEC)
                    .register();

    /**
     * Never instantiated; the static TIERS field registers its definition when the class loads.
     */
    private CoreAttachments() {
    }

    /** Loads the class, registering its attachments. */
    public static void init() {
    }
}
