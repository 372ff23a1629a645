// Stand-in for Minecraft's net.minecraft.client.model.Model, written from the mod's callers.
package net.minecraft.client.model;

public class Model {
}
