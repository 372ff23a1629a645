// Stand-in for Fabric's net.fabricmc.fabric.api.attachment.v1.AttachmentTarget, written from the mod's callers.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

/**
 * Something data can be attached to. All methods have defaults backed by a per-object map, so a class
 * (Entity, Level, LevelChunk, BlockEntity) only has to declare "implements AttachmentTarget".
 */
public interface AttachmentTarget {
    Map<Object, Map<AttachmentType<?>, Object>> STORE = Collections.synchronizedMap(new WeakHashMap<>());

    private Map<AttachmentType<?>, Object> attachments(boolean create) {
        synchronized (STORE) {
            Map<AttachmentType<?>, Object> map = STORE.get(this);
            if (map == null && create) {
                map = new IdentityHashMap<>();
                STORE.put(this, map);
            }
            return map;
        }
    }

    /**
     * Unlike Fabric, whose getAttached gives null when nothing is attached, this stub runs the
     * type's initializer (if it has one), stores the result and returns it.
     */
    @SuppressWarnings("unchecked")
    default <A> A getAttached(AttachmentType<A> type) {
        Map<AttachmentType<?>, Object> map = attachments(false);
        if (map != null && map.containsKey(type)) return (A) map.get(type);
        Supplier<A> init = type.initializer();
        if (init == null) return null;
        A value = init.get();
        attachments(true).put(type, value);
        return value;
    }

    default <A> A getAttachedOrThrow(AttachmentType<A> type) {
        A value = getAttached(type);
        if (value == null) throw new NullPointerException("No value attached for " + type.identifier());
        return value;
    }

    @SuppressWarnings("unchecked")
    default <A> A getAttachedOrCreate(AttachmentType<A> type, Supplier<A> initializer) {
        Map<AttachmentType<?>, Object> map = attachments(true);
        Object value = map.get(type);
        if (value == null) {
            value = initializer.get();
            map.put(type, value);
        }
        return (A) value;
    }

    default <A> A getAttachedOrCreate(AttachmentType<A> type) {
        Supplier<A> init = type.initializer();
        if (init == null) throw new IllegalArgumentException("Attachment type without initializer: " + type.identifier());
        return getAttachedOrCreate(type, init);
    }

    default <A> A getAttachedOrElse(AttachmentType<A> type, A defaultValue) {
        A value = hasAttached(type) ? getAttached(type) : null;
        return value == null ? defaultValue : value;
    }

    @SuppressWarnings("unchecked")
    default <A> A setAttached(AttachmentType<A> type, A value) {
        if (value == null) return removeAttached(type);
        return (A) attachments(true).put(type, value);
    }

    default boolean hasAttached(AttachmentType<?> type) {
        Map<AttachmentType<?>, Object> map = attachments(false);
        return map != null && map.get(type) != null;
    }

    @SuppressWarnings("unchecked")
    default <A> A removeAttached(AttachmentType<A> type) {
        Map<AttachmentType<?>, Object> map = attachments(false);
        return map == null ? null : (A) map.remove(type);
    }

    /** Key under which a target's persistent attachments are written, one entry per attachment type id. */
    String SAVE_KEY = "fabric:attachments";

    /** Writes the target's persistent attachments (those with a codec) under {@link #SAVE_KEY}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void saveAttachments(AttachmentTarget target, net.minecraft.world.level.storage.ValueOutput output) {
        Map<AttachmentType<?>, Object> map = target.attachments(false);
        if (map == null || map.isEmpty()) return;
        net.minecraft.world.level.storage.ValueOutput out = null;
        for (Map.Entry<AttachmentType<?>, Object> entry : map.entrySet()) {
            if (!entry.getKey().isPersistent() || entry.getValue() == null) continue;
            if (out == null) out = output.child(SAVE_KEY);
            out.store(entry.getKey().identifier().toString(), (com.mojang.serialization.Codec) entry.getKey().persistenceCodec(), entry.getValue());
        }
    }

    /** Reads back the attachments {@link #saveAttachments} wrote, replacing the target's values of those types. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void loadAttachments(AttachmentTarget target, net.minecraft.world.level.storage.ValueInput input) {
        java.util.Optional<net.minecraft.world.level.storage.ValueInput> saved = input.child(SAVE_KEY);
        if (saved.isEmpty()) return;
        for (AttachmentType type : AttachmentRegistry.types()) {
            if (type.isPersistent()) saved.get().read(type.identifier().toString(), type.persistenceCodec()).ifPresent(v -> target.setAttached(type, v));
        }
    }

    /** Copies the attachments marked copyOnDeath (or all, when not a death) from one target to another (player respawn). */
    static void copyAttachments(AttachmentTarget from, AttachmentTarget to, boolean wasDeath) {
        Map<AttachmentType<?>, Object> src = from.attachments(false);
        if (src == null) return;
        Map<AttachmentType<?>, Object> dst = to.attachments(true);
        src.forEach((type, value) -> {
            if (!wasDeath || type.copyOnDeath()) dst.put(type, value);
        });
    }
}
