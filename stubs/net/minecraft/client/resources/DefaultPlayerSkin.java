// Stand-in for Minecraft's net.minecraft.client.resources.DefaultPlayerSkin, written from the mod's callers.
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.world.entity.player.PlayerSkin;

public class DefaultPlayerSkin {
    private static PlayerSkin defaultSkin;

    /** The skin used when none is known; the host may set it. */
    public static PlayerSkin getDefaultSkin() { return defaultSkin; }
    /**
     * Ignores the id, unlike the game.
     */
    public static PlayerSkin get(UUID id) { return defaultSkin; }
    public static void setDefaultSkin(PlayerSkin skin) { defaultSkin = skin; }
}
