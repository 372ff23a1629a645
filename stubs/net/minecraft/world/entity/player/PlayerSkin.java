// Stand-in for Minecraft's net.minecraft.world.entity.player.PlayerSkin, written from the mod's callers.
package net.minecraft.world.entity.player;

public class PlayerSkin {
}
