// Stand-in for NeoForge's net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent, written from the mod's callers.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    protected ClientPlayerNetworkEvent() {}

    /**
     * Carries no player or connection, unlike NeoForge's.
     */
    public static class LoggingIn extends ClientPlayerNetworkEvent {
        public LoggingIn() {}
    }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut() {}
    }
}
