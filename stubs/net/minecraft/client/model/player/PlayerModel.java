// Stand-in for Minecraft's net.minecraft.client.model.player.PlayerModel, written from the mod's callers.
package net.minecraft.client.model.player;

public class PlayerModel {
}
