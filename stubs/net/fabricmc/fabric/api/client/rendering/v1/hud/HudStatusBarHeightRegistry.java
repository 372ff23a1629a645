// Stand-in for Fabric's net.fabricmc.fabric.api.client.rendering.v1.hud.HudStatusBarHeightRegistry, written from the mod's callers.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.player.Player;

/** Heights of status bars stacked on the left/right of the hotbar; getHeight(id) is the offset below that bar. */
public final class HudStatusBarHeightRegistry {
    @FunctionalInterface
    public interface StatusBarHeightProvider {
        int getStatusBarHeight(Player player);
    }

    private static final Map<net.minecraft.resources.Identifier, StatusBarHeightProvider> LEFT = new LinkedHashMap<>();
    private static final Map<net.minecraft.resources.Identifier, StatusBarHeightProvider> RIGHT = new LinkedHashMap<>();

    private HudStatusBarHeightRegistry() {}

    public static void addLeft(net.minecraft.resources.Identifier id, StatusBarHeightProvider provider) { LEFT.put(id, provider); }

    public static void addRight(net.minecraft.resources.Identifier id, StatusBarHeightProvider provider) { RIGHT.put(id, provider); }

    /** The height taken by the bars stacked before this one (no player in the stand-in's HUD, so providers are not asked). */
    public static int getHeight(net.minecraft.resources.Identifier id) { return 0; }
}
