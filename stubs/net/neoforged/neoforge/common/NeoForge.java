// Stand-in for NeoForge's net.neoforged.neoforge.common.NeoForge, written from the mod's callers.
package net.neoforged.neoforge.common;

public class NeoForge {
}
