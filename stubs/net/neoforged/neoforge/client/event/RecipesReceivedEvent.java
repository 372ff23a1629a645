// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RecipesReceivedEvent, written from the mod's callers.
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.Set;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.Event;

/** Fired on the client when the server has sent the recipes of the synced types; keyed by recipe id. */
public class RecipesReceivedEvent extends Event {
    private final Set<RecipeType<?>> recipeTypes;
    private final Map<Object, RecipeHolder<?>> recipeMap;

    public RecipesReceivedEvent(Set<RecipeType<?>> recipeTypes, Map<Object, RecipeHolder<?>> recipeMap) {
        this.recipeTypes = recipeTypes;
        this.recipeMap = recipeMap;
    }

    public Set<RecipeType<?>> getRecipeTypes() { return recipeTypes; }

    public Map<Object, RecipeHolder<?>> getRecipeMap() { return recipeMap; }
}
