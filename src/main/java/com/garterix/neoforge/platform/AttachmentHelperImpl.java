/*
 * Backs the platform-neutral attachment API with NeoForge attachment types. attach must run first:
 * it registers one deferred type per definition from AttachmentRegistry and records each holder in
 * HOLDERS. get, set, has and sync later use that map to find the type, then act on the object,
 * which must itself hold attachments.
 */
package com.garterix.neoforge.platform;

import com.garterix.core.attachment.AttachmentDefinition;
import com.garterix.core.attachment.AttachmentRegistry;
import com.garterix.platform.IAttachmentHelper;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class AttachmentHelperImpl implements IAttachmentHelper {

    private static final DeferredRegister<AttachmentType<?>> TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "brutally_realistic");

    /**
     * Lookups only succeed with the same definitions that attach registered.
     */
    private static final Map<AttachmentDefinition<?>, DeferredHolder<AttachmentType<?>, ? extends AttachmentType<?>>> HOLDERS =
            new HashMap<>();

    public static void attach(IEventBus modBus) {
        for (AttachmentDefinition<?> definition : AttachmentRegistry.definitions()) {
            // Only the id's path is registered, and it goes into this register's fixed namespace,
            // so an id from another namespace would silently be renamed; it is rejected instead.
            if (!definition.id().getNamespace().equals("brutally_realistic")) {
                throw new IllegalArgumentException("Attachment hors namespace du mod : " + definition.id());
            }
            // The supplier defers build until the registry is populated, and the holder is stored
            // right away so that type can resolve it later.
            HOLDERS.put(definition, TYPES.register(definition.id().getPath(), () -> build(definition)));
        }
        TYPES.register(modBus);
    }

    private static <T> AttachmentType<T> build(AttachmentDefinition<T> definition) {
        // Serialization, sync and copy-on-death are each enabled only when the definition provides
        // them; without a codec, the value is not serialized.
        AttachmentType.Builder<T> builder = AttachmentType.builder(definition.defaultValue());
        if (definition.codec() != null) {
            builder.serialize(definition.codec());
        }
        if (definition.syncCodec() != null) {
            builder.sync(definition.syncCodec());
        }
        if (definition.copyOnDeath()) {
            builder.copyOnDeath();
        }
        return builder.build();
    }

    @SuppressWarnings("unchecked")
    private static <T> AttachmentType<T> type(AttachmentDefinition<T> definition) {
        // The holder is null if attach has not run yet or if the definition was not among
        // AttachmentRegistry.definitions().
        DeferredHolder<AttachmentType<?>, ? extends AttachmentType<?>> holder = HOLDERS.get(definition);
        if (holder == null) {
            throw new IllegalStateException("Attachment non enregistré : " + definition.id());
        }
        // The cast holds because this holder was built from this same definition, whose type is T.
        return (AttachmentType<T>) holder.get();
    }

    /**
     * The parameter is an Object so the shared interface names no NeoForge type; anything that is
     * not an IAttachmentHolder fails fast.
     */
    private static IAttachmentHolder holder(Object holder) {
        if (holder instanceof IAttachmentHolder attachmentHolder) {
            return attachmentHolder;
        }
        throw new IllegalArgumentException("Objet sans support d'attachments : " + holder);
    }

    @Override
    public <T> T get(Object holder, AttachmentDefinition<T> definition) {
        return holder(holder).getData(type(definition));
    }

    @Override
    public <T> void set(Object holder, AttachmentDefinition<T> definition, T value) {
        holder(holder).setData(type(definition), value);
    }

    @Override
    public <T> boolean has(Object holder, AttachmentDefinition<T> definition) {
        // getExistingData only reads, so, unlike get, a missing attachment is reported as absent
        // instead of being created from the default value.
        return holder(holder).getExistingData(type(definition)).isPresent();
    }

    @Override
    public <T> void sync(Object holder, AttachmentDefinition<T> definition) {
        holder(holder).syncData(type(definition));
    }
}
