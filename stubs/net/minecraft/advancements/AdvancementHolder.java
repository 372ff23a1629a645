// Stand-in for Minecraft's net.minecraft.advancements.AdvancementHolder, written from the mod's callers.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

/**
 * Equality uses both fields here; Minecraft's compares ids only.
 */
public record AdvancementHolder(Identifier id, Advancement value) {
    @Override
    public String toString() { return id.toString(); }
}
