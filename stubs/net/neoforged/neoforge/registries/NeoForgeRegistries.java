// Stand-in for NeoForge's net.neoforged.neoforge.registries.NeoForgeRegistries, written from the mod's callers.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.attachment.AttachmentType;

/** NeoForge's own registries (those Minecraft does not have). */
public final class NeoForgeRegistries {
    /**
     * Only the attachment type registry exists in this stub, and it is a plain NeoRegistry rather
     * than a Minecraft Registry as in NeoForge, which also has further registries such as fluid
     * types.
     */
    public static final NeoRegistry<AttachmentType<?>> ATTACHMENT_TYPES = new NeoRegistry<>("neoforge:attachment_types");

    private NeoForgeRegistries() {}

    public static List<NeoRegistry<?>> all() { return List.of(ATTACHMENT_TYPES); }

    /** A plain id-to-value registry for NeoForge-only objects. */
    public static final class NeoRegistry<T> {
        private final String name;
        private final Map<Identifier, T> byId = new LinkedHashMap<>();
        private final Map<T, Identifier> ids = new java.util.IdentityHashMap<>();

        NeoRegistry(String name) { this.name = name; }

        public String name() { return name; }

        public synchronized <V extends T> V register(Identifier id, V value) {
            if (byId.containsKey(id)) throw new IllegalStateException("Duplicate " + name + " entry " + id);
            byId.put(id, value);
            ids.put(value, id);
            return value;
        }

        public T getValue(Identifier id) { return byId.get(id); }

        public Identifier getKey(T value) { return ids.get(value); }

        public boolean containsKey(Identifier id) { return byId.containsKey(id); }

        public List<T> values() { return Collections.unmodifiableList(new ArrayList<>(byId.values())); }

        public java.util.Set<Identifier> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

        @Override
        public String toString() { return name; }
    }
}
