// Stand-in for Minecraft's net.minecraft.stats.Stats, written from the mod's callers.
package net.minecraft.stats;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/** The statistic types and custom statistics the mod reads or awards. */
public final class Stats {
    private Stats() {}

    public static final StatType<Item> ITEM_USED = new StatType<>("used");
    public static final StatType<Identifier> CUSTOM = new StatType<>("custom");
    public static final Identifier JUMP = Identifier.withDefaultNamespace("jump");
}
