// Stand-in for Minecraft's net.minecraft.server.packs.resources.PreparableReloadListener, written from the mod's callers.
package net.minecraft.server.packs.resources;

public class PreparableReloadListener {
}
