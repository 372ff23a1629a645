// Stand-in for the JSON form of Minecraft's loot tables (its loot codecs), written for the host's data loading.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;

/** Reads a loot table file back into a table. */
final class LootJson {
    private LootJson() {}

    static LootTable table(JsonElement json) {
        return LootTable.EMPTY;
    }
}
