// Stand-in for Fabric's net.fabricmc.fabric.api.networking.v1.PlayerLookup, written from the mod's callers.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Finds the players to send to. Entity tracking is not modelled: tracking(entity) is empty. */
public final class PlayerLookup {
    private PlayerLookup() {}

    public static Collection<ServerPlayer> all(MinecraftServer server) {
        return new ArrayList<>(server.getPlayerList().getPlayers());
    }

    /**
     * Always empty; Fabric returns the entity's trackers.
     */
    public static Collection<ServerPlayer> tracking(Entity entity) { return List.of(); }
}
