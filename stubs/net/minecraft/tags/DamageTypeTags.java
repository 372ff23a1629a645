// Stand-in for Minecraft's net.minecraft.tags.DamageTypeTags, written from the mod's callers.
package net.minecraft.tags;

public class DamageTypeTags {
}
