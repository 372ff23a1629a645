// Stand-in for Minecraft's net.minecraft.core.MappedRegistry, written from the mod's callers.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Registry kept in insertion order; values by id, ids by value, numeric ids, and tags bound from data. */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byNumber = new ArrayList<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private boolean frozen;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        if (frozen) throw new IllegalStateException("Registry is already frozen (trying to add key " + entryKey + ")");
        if (byId.containsKey(entryKey.identifier())) throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry");
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        Holder.Reference<T> ref = new Holder.Reference<>(entryKey, value);
        byId.put(entryKey.identifier(), ref);
        byValue.put(value, ref);
        byNumber.add(ref);
        return ref;
    }

    public void freeze() { frozen = true; }
    public boolean isFrozen() { return frozen; }

    @Override public Identifier getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().identifier();
    }

    @Override public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override public int getId(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? -1 : byNumber.indexOf(ref);
    }

    @Override public T byId(int id) { return id >= 0 && id < byNumber.size() ? byNumber.get(id).value() : null; }

    @Override public T getValue(Identifier id) {
        Holder.Reference<T> ref = id == null ? null : byId.get(id);
        return ref == null ? null : ref.value();
    }

    @Override public T getValue(ResourceKey<T> entryKey) { return entryKey == null ? null : getValue(entryKey.identifier()); }

    @Override public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)); }

    @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) { return get(entryKey.identifier()); }

    @Override public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }

    @Override public HolderSet.Named<T> getOrThrow(TagKey<T> tag) {
        // An unknown tag is created and stored as an empty set in this stub, while Minecraft's
        // getOrThrow throws IllegalStateException for a missing tag.
        return tags.computeIfAbsent(tag, HolderSet.Named::new);
    }

    @Override public boolean containsKey(Identifier id) { return byId.containsKey(id); }
    @Override public boolean containsKey(ResourceKey<T> entryKey) { return byId.containsKey(entryKey.identifier()); }
    @Override public Set<Identifier> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override public Set<ResourceKey<T>> registryKeySet() {
        Set<ResourceKey<T>> keys = new LinkedHashSet<>();
        for (Holder.Reference<T> ref : byId.values()) keys.add(ref.key());
        return keys;
    }

    @Override public int size() { return byId.size(); }

    @Override public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    @Override public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        HolderSet.Named<T> set = tags.get(tag);
        return set == null ? List.of() : set;
    }

    /** Sets the members of a tag (the data loader calls this); unknown ids are skipped. */
    @Override public synchronized void bindTag(TagKey<T> tag, Collection<Identifier> ids) {
        HolderSet.Named<T> set = tags.computeIfAbsent(tag, HolderSet.Named::new);
        for (Holder<T> old : set.contents()) if (old instanceof Holder.Reference<T> r) r.removeTag(tag);
        List<Holder<T>> members = new ArrayList<>();
        for (Identifier id : ids) {
            Holder.Reference<T> ref = byId.get(id);
            if (ref != null && !members.contains(ref)) {
                members.add(ref);
                ref.addTag(tag);
            }
        }
        set.bind(members);
    }

    /** Drops every tag binding (before a data reload). */
    public synchronized void resetTags() {
        for (Holder.Reference<T> ref : byId.values()) ref.bindTags(List.of());
        tags.values().forEach(s -> s.bind(List.of()));
    }

    @Override public Stream<Holder.Reference<T>> listElements() { return new ArrayList<>(byId.values()).stream(); }

    @Override public Stream<HolderSet.Named<T>> listTags() { return new ArrayList<>(tags.values()).stream(); }

    @Override public Iterator<T> iterator() { return stream().iterator(); }

    @Override public String toString() { return "Registry[" + key.identifier() + "]"; }
}
