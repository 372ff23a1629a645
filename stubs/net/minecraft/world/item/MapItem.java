// Stand-in for Minecraft's net.minecraft.world.item.MapItem, written from the mod's callers.
package net.minecraft.world.item;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.jspecify.annotations.Nullable;

public class MapItem extends Item {
    public MapItem(Item.Properties properties) {
        super(properties);
    }

    /** A filled map centred on (x, z); the stand-in draws no map data. */
    public static ItemStack create(net.minecraft.server.level.ServerLevel level, int x, int z, byte scale,
            boolean trackingPosition, boolean unlimitedTracking) {
        return new ItemStack(Items.FILLED_MAP);
    }

    public static @Nullable MapItemSavedData getSavedData(ItemStack stack, Level level) {
        return null;
    }
}
