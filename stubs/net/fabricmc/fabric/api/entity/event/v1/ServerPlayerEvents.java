// Stand-in for Fabric's net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents, written from the mod's callers.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayerEvents {
    public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class,
            ls -> p -> { for (Join l : ls) l.onJoin(p); });
    public static final Event<Leave> LEAVE = EventFactory.createArrayBacked(Leave.class,
            ls -> p -> { for (Leave l : ls) l.onLeave(p); });
    public static final Event<CopyFrom> COPY_FROM = EventFactory.createArrayBacked(CopyFrom.class,
            ls -> (o, n, a) -> { for (CopyFrom l : ls) l.copyFromPlayer(o, n, a); });
    public static final Event<AfterRespawn> AFTER_RESPAWN = EventFactory.createArrayBacked(AfterRespawn.class,
            ls -> (o, n, a) -> { for (AfterRespawn l : ls) l.afterRespawn(o, n, a); });

    private ServerPlayerEvents() {}

    @FunctionalInterface public interface Join { void onJoin(ServerPlayer player); }

    @FunctionalInterface public interface Leave { void onLeave(ServerPlayer player); }

    @FunctionalInterface public interface CopyFrom { void copyFromPlayer(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive); }

    @FunctionalInterface public interface AfterRespawn { void afterRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive); }
}
