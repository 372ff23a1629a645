// Stand-in for Minecraft's net.minecraft.world.entity.player.PlayerModelType, written from the mod's callers.
package net.minecraft.world.entity.player;

public class PlayerModelType {
}
