// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData, written from the mod's callers.
package net.minecraft.network.syncher;

public class SynchedEntityData {
}
