// Stand-in for Minecraft's net.minecraft.world.level.saveddata.maps.MapId, written from the mod's callers.
package net.minecraft.world.level.saveddata.maps;

import com.mojang.serialization.Codec;

/** The number of a drawn map, carried by the filled map item. */
public record MapId(int id) {
    public static final Codec<MapId> CODEC = Codec.INT.xmap(MapId::new, MapId::id);

    public String key() { return "map_" + id; }
}
