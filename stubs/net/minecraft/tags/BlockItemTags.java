// Stand-in for Minecraft's net.minecraft.tags.BlockItemTags, written from the mod's callers.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** A block tag paired with the item tag of the same name. */
public record BlockItemTags(TagKey<Block> block, TagKey<Item> item) {
    public static final BlockItemTags STAIRS = create("stairs");
    public static final BlockItemTags TRAPDOORS = create("trapdoors");
    public static final BlockItemTags DOORS = create("doors");

    private static BlockItemTags create(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return new BlockItemTags(TagKey.create(Registries.BLOCK, id), TagKey.create(Registries.ITEM, id));
    }
}
