// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData, written from the mod's callers.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/** An entity's synced values by accessor id; ids are handed out per entity class, following its superclasses. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new ConcurrentHashMap<>();

    private final Object entity;
    private final Object[] values;
    private final boolean[] dirty;

    private SynchedEntityData(Object entity, Object[] values) {
        this.entity = entity;
        this.values = values;
        this.dirty = new boolean[values.length];
    }

    /**
     * No upper bound on ids here, while Minecraft rejects ids above 254.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        synchronized (NEXT_ID) {
            int id = nextId(owner);
            NEXT_ID.put(owner, id + 1);
            return serializer.createAccessor(id);
        }
    }

    private static int nextId(Class<?> owner) {
        Integer own = NEXT_ID.get(owner);
        if (own != null) return own;
        for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
            Integer inherited = NEXT_ID.get(c);
            if (inherited != null) return inherited;
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        int id = accessor.id();
        if (id >= values.length || values[id] == null) throw new IllegalArgumentException("Data value id not defined: " + id + " on " + entity);
        return (T) values[id];
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) { set(accessor, value, false); }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        int id = accessor.id();
        if (id >= values.length || values[id] == null) throw new IllegalArgumentException("Data value id not defined: " + id + " on " + entity);
        // Unlike Minecraft, no onSyncedDataUpdated callback reaches the entity when a value
        // changes.
        if (force || !Objects.equals(values[id], value)) {
            values[id] = value;
            dirty[id] = true;
        }
    }

    public boolean has(EntityDataAccessor<?> accessor) { return accessor.id() < values.length && values[accessor.id()] != null; }

    public boolean isDirty() {
        for (boolean d : dirty) if (d) return true;
        return false;
    }

    public static class Builder {
        private final Object entity;
        private final Map<Integer, Object> defined = new HashMap<>();

        public Builder(Object entity) { this.entity = entity; }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (defined.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            defined.put(accessor.id(), Objects.requireNonNull(value, "synced value"));
            return this;
        }

        public SynchedEntityData build() {
            // Gaps in the ids are left null here, while Minecraft's build throws for any undefined
            // id below the highest.
            int size = defined.keySet().stream().mapToInt(Integer::intValue).max().orElse(-1) + 1;
            Object[] values = new Object[size];
            defined.forEach((id, v) -> values[id] = v);
            return new SynchedEntityData(entity, values);
        }
    }
}
