package com.garterix.platform;

import com.garterix.core.attachment.AttachmentDefinition;

/**
 * Loader-specific storage of per-object attached values. Every call takes the holder object.
 */
public interface IAttachmentHelper {

    <T> T get(Object entity, AttachmentDefinition<T> attachment);

    <T> void set(Object entity, AttachmentDefinition<T> attachment, T value);

    <T> boolean has(Object entity, AttachmentDefinition<T> attachment);

    /** Synchronises the attached value to the other side. */
    <T> void sync(Object entity, AttachmentDefinition<T> attachment);
}
