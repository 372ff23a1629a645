package com.garterix.sleep;

import com.garterix.core.BR;
import com.garterix.core.attachment.AttachmentDefinition;

/**
 * Attachment type of the sleep module.
 */
public final class SleepAttachments {

    private SleepAttachments() {
    }

    /**
     * Players without stored data get EMPTY. copyOnDeath carries the sleep history over to the
     * respawned player.
     */
    public static final AttachmentDefinition<SleepData> SLEEP = AttachmentDefinition
            .builder(BR.id("sleep"), () -> SleepData.EMPTY)
            .persistent(SleepData.CODEC)
            .copyOnDeath()
            .register();

    /** Touches the class so the attachment is registered. */
    public static void init() {
        // Registration happens in the class initializer.
    }
}
