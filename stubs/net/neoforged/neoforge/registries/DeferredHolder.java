// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredHolder, written from the mod's callers.
package net.neoforged.neoforge.registries;

public class DeferredHolder<T0, T1> {
}
