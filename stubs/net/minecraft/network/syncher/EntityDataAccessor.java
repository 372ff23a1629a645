// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor, written from the mod's callers.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T0> {
}
