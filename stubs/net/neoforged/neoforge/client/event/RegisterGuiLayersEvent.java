// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterGuiLayersEvent, written from the mod's callers.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;

/** Collects HUD layers in drawing order (the stand-in keeps one ordered list of ids). */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    public record Layer(Identifier id, GuiLayer layer) {}

    private final List<Layer> layers = new ArrayList<>();

    public RegisterGuiLayersEvent() {}

    public RegisterGuiLayersEvent(List<Layer> vanilla) { layers.addAll(vanilla); }

    public void registerBelowAll(Identifier id, GuiLayer layer) { layers.add(0, new Layer(id, layer)); }

    public void registerAboveAll(Identifier id, GuiLayer layer) { layers.add(new Layer(id, layer)); }

    /**
     * An unknown other id puts the layer on top here, where NeoForge throws; ids registered twice
     * are kept too.
     */
    public void registerAbove(Identifier other, Identifier id, GuiLayer layer) {
        int i = indexOf(other);
        layers.add(i < 0 ? layers.size() : i + 1, new Layer(id, layer));
    }

    public void registerBelow(Identifier other, Identifier id, GuiLayer layer) {
        int i = indexOf(other);
        layers.add(i < 0 ? 0 : i, new Layer(id, layer));
    }

    private int indexOf(Identifier id) {
        for (int i = 0; i < layers.size(); i++) if (layers.get(i).id().equals(id)) return i;
        return -1;
    }

    public List<Layer> getLayers() { return layers; }
}
