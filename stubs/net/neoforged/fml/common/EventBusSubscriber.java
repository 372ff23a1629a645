// Stand-in for NeoForge FML's net.neoforged.fml.common.EventBusSubscriber, written from the mod's callers.
package net.neoforged.fml.common;

public @interface EventBusSubscriber {
}
