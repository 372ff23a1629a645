// Stand-in for NeoForge's net.neoforged.neoforge.attachment.IAttachmentHolder, written from the mod's callers.
package net.neoforged.neoforge.attachment;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

/**
 * Something data can be attached to. All methods have defaults backed by a per-object map, so a class
 * (Entity, Level, LevelChunk, BlockEntity) only has to declare "implements IAttachmentHolder".
 */
public interface IAttachmentHolder {
    /** Per-holder attachment maps, keyed weakly by the holder. */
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

    default boolean hasAttachments() {
        Map<AttachmentType<?>, Object> map = attachments(false);
        return map != null && !map.isEmpty();
    }

    default boolean hasData(AttachmentType<?> type) {
        Map<AttachmentType<?>, Object> map = attachments(false);
        return map != null && map.containsKey(type);
    }

    /** The attached value, created from the type's default (and stored) when absent. */
    @SuppressWarnings("unchecked")
    default <T> T getData(AttachmentType<T> type) {
        Map<AttachmentType<?>, Object> map = attachments(true);
        synchronized (map) {
            Object value = map.get(type);
            if (value == null) {
                value = type.createDefault(this);
                map.put(type, value);
            }
            return (T) value;
        }
    }

    @SuppressWarnings("unchecked")
    default <T> Optional<T> getExistingData(AttachmentType<T> type) {
        Map<AttachmentType<?>, Object> map = attachments(false);
        return map == null ? Optional.empty() : Optional.ofNullable((T) map.get(type));
    }

    @SuppressWarnings("unchecked")
    default <T> T setData(AttachmentType<T> type, T data) {
        Map<AttachmentType<?>, Object> map = attachments(true);
        synchronized (map) {
            return (T) (data == null ? map.remove(type) : map.put(type, data));
        }
    }

    @SuppressWarnings("unchecked")
    default <T> T removeData(AttachmentType<T> type) {
        Map<AttachmentType<?>, Object> map = attachments(false);
        return map == null ? null : (T) map.remove(type);
    }

    /** Would send the value to the clients watching this holder; in the stand-in the client shares the server's objects. */
    default void syncData(AttachmentType<?> type) {
    }

    /** Copies every attachment marked copyOnDeath (or all, when not a death) from one holder to another (player clone). */
    static void copyAttachments(IAttachmentHolder from, IAttachmentHolder to, boolean wasDeath) {
        Map<AttachmentType<?>, Object> src = from.attachments(false);
        if (src == null) return;
        Map<AttachmentType<?>, Object> dst = to.attachments(true);
        synchronized (src) {
            src.forEach((type, value) -> {
                if (!wasDeath || type.copyOnDeath()) dst.put(type, value);
            });
        }
    }
}
