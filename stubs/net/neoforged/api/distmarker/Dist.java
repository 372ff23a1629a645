// Stand-in for NeoForge's net.neoforged.api.distmarker.Dist, written from the mod's callers.
package net.neoforged.api.distmarker;

public class Dist {
}
