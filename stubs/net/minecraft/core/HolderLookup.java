// Stand-in for Minecraft's net.minecraft.core.HolderLookup, written from the mod's callers.
package net.minecraft.core;

public class HolderLookup {
    public static interface Provider {
    }
}
