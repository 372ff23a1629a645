// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlasSprite, written from the mod's callers.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
