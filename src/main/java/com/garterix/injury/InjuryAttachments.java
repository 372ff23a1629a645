package com.garterix.injury;

import com.garterix.core.BR;
import com.garterix.core.attachment.AttachmentDefinition;

/** Attachment definitions for the injury module. */
public final class InjuryAttachments {

    /** The injury state. Persistent and synced to clients. */
    public static final AttachmentDefinition<InjuryData> INJURIES = AttachmentDefinition
            .builder(BR.id("injuries"), () -> InjuryData.HEALTHY)
            .persistent(InjuryData.CODEC)
            .synced(InjuryData.STREAM_CODEC)
            .register();

    /**
     * Holds only static definitions, so it is never instantiated.
     */
    private InjuryAttachments() {
    }

    /**
     * This call only forces class loading, so the static attachment registration runs at the time
     * of the call.
     */
    public static void init() {
    }
}
