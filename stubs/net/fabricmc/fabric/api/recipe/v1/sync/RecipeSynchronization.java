// Stand-in for Fabric's net.fabricmc.fabric.api.recipe.v1.sync.RecipeSynchronization, written from the mod's callers.
package net.fabricmc.fabric.api.recipe.v1.sync;

public class RecipeSynchronization {
}
