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

    /**
     * Unlike NeoForge, which keeps the map inside each holder, maps live in a WeakHashMap keyed by
     * equals, so equal holders share one map.
     */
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
            // Here null data removes the entry; NeoForge rejects null data.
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

    /** Key under which a holder's saved attachments are written, one entry per attachment type id. */
    String SAVE_KEY = "neoforge:attachments";

    /** Writes the holder's attachments whose type is saved (has a serializer) and registered, under {@link #SAVE_KEY}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void saveAttachments(IAttachmentHolder holder, net.minecraft.world.level.storage.ValueOutput output) {
        Map<AttachmentType<?>, Object> map = holder.attachments(false);
        if (map == null || map.isEmpty()) return;
        net.minecraft.world.level.storage.ValueOutput out = null;
        synchronized (map) {
            for (Map.Entry<AttachmentType<?>, Object> entry : map.entrySet()) {
                com.mojang.serialization.Codec codec = codecOf(entry.getKey());
                net.minecraft.resources.Identifier id = net.neoforged.neoforge.registries.NeoForgeRegistries.ATTACHMENT_TYPES.getKey(entry.getKey());
                if (codec == null || id == null) continue;
                if (out == null) out = output.child(SAVE_KEY);
                out.store(id.toString(), codec, entry.getValue());
            }
        }
    }

    /** Reads back the attachments {@link #saveAttachments} wrote, replacing the holder's values of those types. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void loadAttachments(IAttachmentHolder holder, net.minecraft.world.level.storage.ValueInput input) {
        Optional<net.minecraft.world.level.storage.ValueInput> saved = input.child(SAVE_KEY);
        if (saved.isEmpty()) return;
        for (net.minecraft.resources.Identifier id : net.neoforged.neoforge.registries.NeoForgeRegistries.ATTACHMENT_TYPES.keySet()) {
            AttachmentType type = net.neoforged.neoforge.registries.NeoForgeRegistries.ATTACHMENT_TYPES.getValue(id);
            com.mojang.serialization.Codec codec = codecOf(type);
            if (codec == null) continue;
            Optional<Object> value = saved.get().read(id.toString(), codec);
            value.ifPresent(v -> holder.setData(type, v));
        }
    }

    /** The codec a type is saved with: its Codec, or its MapCodec as a codec. */
    private static com.mojang.serialization.Codec<?> codecOf(AttachmentType<?> type) {
        Object serializer = type.serializer();
        if (serializer instanceof com.mojang.serialization.MapCodec<?> map) return map.codec();
        return serializer instanceof com.mojang.serialization.Codec<?> codec ? codec : null;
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
