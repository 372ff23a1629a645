// Stand-in for NeoForge's net.neoforged.neoforge.client.network.ClientPacketDistributor, written from the mod's callers.
package net.neoforged.neoforge.client.network;

public class ClientPacketDistributor {
}
