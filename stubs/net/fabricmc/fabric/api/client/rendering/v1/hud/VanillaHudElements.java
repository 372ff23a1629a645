// Stand-in for Fabric's net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements, written from the mod's callers.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

public class VanillaHudElements {
}
