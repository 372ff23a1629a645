// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer, written from the mod's callers.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

/** The player at this client's keyboard. */
public class LocalPlayer extends AbstractClientPlayer {
    public float xBob, yBob, xBobO, yBobO;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** The vehicle this player steers: the one it rides. */
    public @Nullable Entity getControlledVehicle() { return getVehicle(); }
}
