// Stand-in for Fabric's net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents, written from the mod's callers.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;

/**
 * Has only the client-wide tick events; Fabric's class also has START_WORLD_TICK and
 * END_WORLD_TICK.
 */
public final class ClientTickEvents {
    public static final Event<StartTick> START_CLIENT_TICK = EventFactory.createArrayBacked(StartTick.class,
            ls -> mc -> { for (StartTick l : ls) l.onStartTick(mc); });
    public static final Event<EndTick> END_CLIENT_TICK = EventFactory.createArrayBacked(EndTick.class,
            ls -> mc -> { for (EndTick l : ls) l.onEndTick(mc); });

    private ClientTickEvents() {}

    @FunctionalInterface public interface StartTick { void onStartTick(Minecraft client); }

    @FunctionalInterface public interface EndTick { void onEndTick(Minecraft client); }
}
