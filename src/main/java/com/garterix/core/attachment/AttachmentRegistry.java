package com.garterix.core.attachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every {@link AttachmentDefinition} of the mod, in registration order. Each loader reads the list
 * to create its attachment types; {@link #freeze()} closes it once every module has initialised.
 */
public final class AttachmentRegistry {
    private static final List<AttachmentDefinition<?>> DEFINITIONS = new ArrayList<>();
    private static boolean frozen;

    private AttachmentRegistry() {
    }

    /**
     * Registration fails in two ways: after freeze() it throws IllegalStateException, and an id
     * already present throws IllegalArgumentException. The id check scans the whole list.
     */
    static synchronized <T> AttachmentDefinition<T> register(AttachmentDefinition<T> definition) {
        if (frozen) {
            throw new IllegalStateException("Registre des attachments figé : " + definition.id());
        }
        for (AttachmentDefinition<?> existing : DEFINITIONS) {
            if (existing.id().equals(definition.id())) {
                throw new IllegalArgumentException("Attachment dupliqué : " + definition.id());
            }
        }
        DEFINITIONS.add(definition);
        return definition;
    }

    public static synchronized List<AttachmentDefinition<?>> definitions() {
        // Returns a read-only copy, so definitions registered later never show up in a list
        // already handed out.
        return Collections.unmodifiableList(new ArrayList<>(DEFINITIONS));
    }

    public static synchronized void freeze() {
        frozen = true;
    }
}
