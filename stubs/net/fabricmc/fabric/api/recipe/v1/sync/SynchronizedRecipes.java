// Stand-in for Fabric's net.fabricmc.fabric.api.recipe.v1.sync.SynchronizedRecipes, written from the mod's callers.
package net.fabricmc.fabric.api.recipe.v1.sync;

import java.util.Collection;
import net.minecraft.world.item.crafting.RecipeHolder;

/** The recipes a client received from the server. */
@FunctionalInterface
public interface SynchronizedRecipes {
    Collection<RecipeHolder<?>> recipes();
}
