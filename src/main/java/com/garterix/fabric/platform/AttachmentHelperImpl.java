/*
 * Maps each attachment definition from the shared registry to a Fabric attachment type, and serves
 * reads and writes on any holder that is a Fabric AttachmentTarget. registerAll must run first
 * because it fills TYPES, and every get, set, has or sync call looks its type up there and throws
 * for a definition it never saw. Holders come in as plain objects and are checked on each call.
 */
package com.garterix.fabric.platform;

import com.garterix.core.attachment.AttachmentDefinition;
import com.garterix.core.attachment.AttachmentRegistry;
import com.garterix.platform.IAttachmentHelper;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;

/**
 * Data Attachments de Fabric. La carte définition → type d'attachment est
 * construite depuis le registre agnostique des définitions.
 */
public final class AttachmentHelperImpl implements IAttachmentHelper {

    /**
     * Filled only by registerAll and keyed by the definition object as it was registered.
     */
    private static final Map<AttachmentDefinition<?>, AttachmentType<?>> TYPES = new HashMap<>();

    /** Enregistre tous les attachments. */
    public static void registerAll() {
        for (AttachmentDefinition<?> definition : AttachmentRegistry.definitions()) {
            // A definition outside the brutally_realistic namespace stops the whole loop with an
            // exception, and definitions met before it stay registered.
            if (!definition.id().getNamespace().equals("brutally_realistic")) {
                throw new IllegalArgumentException("Attachment hors namespace du mod : " + definition.id());
            }
            TYPES.put(definition, build(definition));
        }
    }

    private static <T> AttachmentType<T> build(AttachmentDefinition<T> definition) {
        return net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry.create(definition.id(), builder -> {
            // This initializer is what get falls back to, through getAttachedOrCreate, when a
            // holder has no value yet.
            builder.initializer(definition.defaultValue());
            // Without a codec the value is not saved with the holder, without a sync codec it is
            // not sent to clients, and copyOnDeath keeps it across a player's respawn.
            if (definition.codec() != null) {
                builder.persistent(definition.codec().codec());
            }
            if (definition.syncCodec() != null) {
                builder.syncWith(definition.syncCodec(), AttachmentSyncPredicate.all());
            }
            if (definition.copyOnDeath()) {
                builder.copyOnDeath();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> AttachmentType<T> type(AttachmentDefinition<T> definition) {
        AttachmentType<?> type = TYPES.get(definition);
        if (type == null) {
            throw new IllegalStateException("Attachment non enregistré : " + definition.id());
        }
        return (AttachmentType<T>) type;
    }

    private static AttachmentTarget target(Object holder) {
        if (holder instanceof AttachmentTarget target) {
            return target;
        }
        throw new IllegalArgumentException("Objet sans support d'attachments : " + holder);
    }

    @Override
    public <T> T get(Object holder, AttachmentDefinition<T> definition) {
        return target(holder).getAttachedOrCreate(type(definition));
    }

    @Override
    public <T> void set(Object holder, AttachmentDefinition<T> definition, T value) {
        target(holder).setAttached(type(definition), value);
    }

    @Override
    public <T> boolean has(Object holder, AttachmentDefinition<T> definition) {
        return target(holder).hasAttached(type(definition));
    }

    @Override
    public <T> void sync(Object holder, AttachmentDefinition<T> definition) {
        AttachmentTarget target = target(holder);
        AttachmentType<T> type = type(definition);
        // Writing the current value back through setAttached lets the sync settings from build act
        // on it again, while a holder with no value is left as it is rather than given one.
        T current = target.getAttached(type);
        if (current != null) {
            target.setAttached(type, current);
        }
    }
}
