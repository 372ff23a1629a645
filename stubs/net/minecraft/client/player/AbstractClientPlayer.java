// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer, written from the mod's callers.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerSkin;

/** A player as the client sees it. */
public abstract class AbstractClientPlayer extends Player {
    public final ClientLevel clientLevel;

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.clientLevel = level;
    }

    /**
     * Always the UUID's default skin; Minecraft prefers the skin sent for the player.
     */
    public PlayerSkin getSkin() { return DefaultPlayerSkin.get(getUUID()); }
}
