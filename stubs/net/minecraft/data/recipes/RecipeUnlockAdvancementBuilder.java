// Stand-in for Minecraft's net.minecraft.data.recipes.RecipeUnlockAdvancementBuilder, written from the mod's callers.
package net.minecraft.data.recipes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import org.jetbrains.annotations.Nullable;

/** The "unlocked by" criteria of a recipe, built into its recipes/<category>/<path> advancement (any one criterion unlocks). */
public class RecipeUnlockAdvancementBuilder {
    private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

    public RecipeUnlockAdvancementBuilder unlockedBy(String name, Criterion<?> criterion) {
        criteria.put(name, criterion);
        return this;
    }

    public boolean isEmpty() { return criteria.isEmpty(); }

    @Nullable
    public AdvancementHolder build(RecipeOutput output, ResourceKey<Recipe<?>> recipe, RecipeCategory category) {
        if (criteria.isEmpty()) return null;
        Advancement.Builder builder = output.advancement();
        // Only the criteria given through unlockedBy go in. Vanilla recipe advancements also add a
        // has_the_recipe criterion and a reward that grants the recipe.
        criteria.forEach(builder::addCriterion);
        builder.requirements(AdvancementRequirements.Strategy.OR);
        Identifier id = recipe.identifier();
        return builder.build(Identifier.fromNamespaceAndPath(id.getNamespace(), "recipes/" + category.getFolderName() + "/" + id.getPath()));
    }
}
