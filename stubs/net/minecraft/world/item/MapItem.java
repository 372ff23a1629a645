// Stand-in for Minecraft's net.minecraft.world.item.MapItem, written from the mod's callers.
package net.minecraft.world.item;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.jspecify.annotations.Nullable;

public class MapItem extends Item {
    public MapItem(Item.Properties properties) {
        super(properties);
    }

    /** The maps drawn in this game, by number (the game keeps them with the server's saved data). */
    private static final java.util.Map<Integer, MapItemSavedData> MAPS = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicInteger NEXT_ID = new java.util.concurrent.atomic.AtomicInteger();

    /** A filled map centred on (x, z): a new numbered map whose data the stack refers to. */
    public static ItemStack create(net.minecraft.server.level.ServerLevel level, int x, int z, byte scale,
            boolean trackingPosition, boolean unlimitedTracking) {
        net.minecraft.world.level.saveddata.maps.MapId id =
                new net.minecraft.world.level.saveddata.maps.MapId(NEXT_ID.getAndIncrement());
        MAPS.put(id.id(), new MapItemSavedData(x, z, scale, trackingPosition, false, level.dimension()));
        ItemStack stack = new ItemStack(Items.FILLED_MAP);
        stack.set(net.minecraft.core.component.DataComponents.MAP_ID, id);
        return stack;
    }

    /** The data of the map the stack shows, or null when it carries no map number or the map is unknown. */
    public static @Nullable MapItemSavedData getSavedData(ItemStack stack, Level level) {
        net.minecraft.world.level.saveddata.maps.MapId id = stack.get(net.minecraft.core.component.DataComponents.MAP_ID);
        // Ignores the level: maps sit in one static table, while Minecraft reads them from the
        // level's saved data.
        return id == null ? null : MAPS.get(id.id());
    }
}
