// Stand-in for Fabric's net.fabricmc.fabric.api.recipe.v1.sync.RecipeSynchronization, written from the mod's callers.
package net.fabricmc.fabric.api.recipe.v1.sync;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.world.item.crafting.RecipeSerializer;

/** Recipe serializers whose recipes the server sends to clients. */
public final class RecipeSynchronization {
    private static final Set<RecipeSerializer<?>> SERIALIZERS = new LinkedHashSet<>();

    private RecipeSynchronization() {}

    public static <T extends RecipeSerializer<?>> void synchronizeRecipeSerializer(T serializer) { SERIALIZERS.add(serializer); }

    public static Set<RecipeSerializer<?>> synchronizedSerializers() { return SERIALIZERS; }
}
