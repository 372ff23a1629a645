// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar, written from the mod's callers.
package net.neoforged.neoforge.network.registration;

public class PayloadRegistrar {
}
