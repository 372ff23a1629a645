// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredRegister, written from the mod's callers.
package net.neoforged.neoforge.registries;

public class DeferredRegister<T0> {
}
