// Stand-in for Fabric's net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents, written from the mod's callers.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class ServerEntityWorldChangeEvents {
    /** Fired once a player has moved from one level to another. */
    public static final Event<AfterPlayerChange> AFTER_PLAYER_CHANGE_WORLD = EventFactory.createArrayBacked(AfterPlayerChange.class,
            ls -> (p, o, d) -> { for (AfterPlayerChange l : ls) l.afterChangeWorld(p, o, d); });

    private ServerEntityWorldChangeEvents() {}

    @FunctionalInterface public interface AfterPlayerChange { void afterChangeWorld(ServerPlayer player, ServerLevel origin, ServerLevel destination); }
}
