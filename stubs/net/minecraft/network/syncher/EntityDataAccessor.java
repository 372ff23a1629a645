// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor, written from the mod's callers.
package net.minecraft.network.syncher;

/** Names one synced value of an entity class: its id and serializer. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
