// Stand-in for Fabric's net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry, written from the mod's callers.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;

/** HUD elements in drawing order (one ordered list of ids). */
public final class HudElementRegistry {
    public record Element(Identifier id, HudElement element) {}

    /**
     * Starts empty, without Fabric's vanilla elements, so attaching beside a vanilla id lands at
     * the list's end or start.
     */
    private static final List<Element> ELEMENTS = new ArrayList<>();

    private HudElementRegistry() {}

    public static void addFirst(Identifier id, HudElement element) { ELEMENTS.add(0, new Element(id, element)); }

    public static void addLast(Identifier id, HudElement element) { ELEMENTS.add(new Element(id, element)); }

    public static void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        int i = indexOf(after);
        ELEMENTS.add(i < 0 ? ELEMENTS.size() : i + 1, new Element(id, element));
    }

    public static void attachElementBefore(Identifier before, Identifier id, HudElement element) {
        int i = indexOf(before);
        ELEMENTS.add(i < 0 ? 0 : i, new Element(id, element));
    }

    private static int indexOf(Identifier id) {
        for (int i = 0; i < ELEMENTS.size(); i++) if (ELEMENTS.get(i).id().equals(id)) return i;
        return -1;
    }

    public static List<Element> elements() { return ELEMENTS; }
}
