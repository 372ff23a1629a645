// Stand-in for Minecraft's net.minecraft.client.resources.SkinManager, written from the mod's callers.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import java.util.function.Supplier;
import net.minecraft.world.entity.player.PlayerSkin;

/** Looks up skins; with no skin server every lookup gives the default skin. */
public class SkinManager {
    public Supplier<PlayerSkin> createLookup(GameProfile profile, boolean requireSecure) {
        return () -> DefaultPlayerSkin.get(profile.id());
    }
}
