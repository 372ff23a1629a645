// Stand-in for Fabric's net.fabricmc.fabric.api.client.recipe.v1.sync.ClientRecipeSynchronizedEvent, written from the mod's callers.
package net.fabricmc.fabric.api.client.recipe.v1.sync;

public class ClientRecipeSynchronizedEvent {
}
