// Stand-in for Minecraft's net.minecraft.world.entity.player.PlayerSkin, written from the mod's callers.
package net.minecraft.world.entity.player;

import net.minecraft.resources.Identifier;

public record PlayerSkin(Texture body, Texture cape, Texture elytra, PlayerModelType model, boolean secure) {
    public record Texture(Identifier texturePath) { }
}
