// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor, written from the mod's callers.
package net.neoforged.neoforge.network;

public class PacketDistributor {
}
