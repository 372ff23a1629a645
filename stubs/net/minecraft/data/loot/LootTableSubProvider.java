// Stand-in for Minecraft's net.minecraft.data.loot.LootTableSubProvider, written from the mod's callers.
package net.minecraft.data.loot;

import java.util.function.BiConsumer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.loot.LootTable;

/** Produces loot tables by id (e.g. namespace:blocks/stone). */
public interface LootTableSubProvider {
    void generate(BiConsumer<Identifier, LootTable.Builder> output);
}
