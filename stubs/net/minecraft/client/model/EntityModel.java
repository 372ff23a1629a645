// Stand-in for Minecraft's net.minecraft.client.model.EntityModel, written from the mod's callers.
package net.minecraft.client.model;

public class EntityModel<T0> {
}
