// Stand-in for Minecraft's net.minecraft.world.entity.EntityReference, written from the mod's callers.
package net.minecraft.world.entity;

import java.util.UUID;

public final class EntityReference<T extends Entity> {
    private final UUID uuid;
    private T entity;
    private EntityReference(UUID uuid, T entity) { this.uuid = uuid; this.entity = entity; }
    public static <T extends Entity> EntityReference<T> of(T entity) { return new EntityReference<>(entity.getUUID(), entity); }
    public static <T extends Entity> EntityReference<T> of(UUID uuid) { return new EntityReference<>(uuid, null); }
    public UUID getUUID() { return uuid; }
    public boolean matches(Entity e) { return uuid.equals(e.getUUID()); }
}
