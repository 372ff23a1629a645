// Stand-in for Fabric's net.fabricmc.fabric.api.client.rendering.v1.ClientTooltipComponentCallback, written from the mod's callers.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

/** Turns tooltip data into a drawable component; the first non-null answer wins. */
@FunctionalInterface
public interface ClientTooltipComponentCallback {
    Event<ClientTooltipComponentCallback> EVENT = EventFactory.createArrayBacked(ClientTooltipComponentCallback.class, ls -> data -> {
        for (ClientTooltipComponentCallback l : ls) {
            ClientTooltipComponent c = l.getComponent(data);
            if (c != null) return c;
        }
        return null;
    });

    ClientTooltipComponent getComponent(TooltipComponent data);
}
