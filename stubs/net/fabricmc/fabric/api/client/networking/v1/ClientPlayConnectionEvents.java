// Stand-in for Fabric's net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents, written from the mod's callers.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;

/** Client connection events; handler (the ClientPacketListener) is untyped in the stand-in. */
public final class ClientPlayConnectionEvents {
    public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class,
            ls -> (h, mc) -> { for (Join l : ls) l.onPlayReady(h, mc); });
    public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(Disconnect.class,
            ls -> (h, mc) -> { for (Disconnect l : ls) l.onPlayDisconnect(h, mc); });

    private ClientPlayConnectionEvents() {}

    @FunctionalInterface public interface Join { void onPlayReady(Object handler, Minecraft client); }

    @FunctionalInterface public interface Disconnect { void onPlayDisconnect(Object handler, Minecraft client); }
}
