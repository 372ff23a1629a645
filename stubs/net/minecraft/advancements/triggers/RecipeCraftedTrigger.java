// Stand-in for Minecraft's net.minecraft.advancements.triggers.RecipeCraftedTrigger, written from the mod's callers.
package net.minecraft.advancements.triggers;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;

/** Fires when a player crafts a recipe; matches the recipe id. */
public class RecipeCraftedTrigger extends SimpleCriterionTrigger<RecipeCraftedTrigger.TriggerInstance> {
    @Override
    public Codec<TriggerInstance> codec() { return TriggerInstance.CODEC; }

    /**
     * The ingredients list is ignored and only the recipe id is compared, whereas Minecraft also
     * tests the instance's ingredient predicates against it.
     */
    public void trigger(ServerPlayer player, ResourceKey<Recipe<?>> recipe, List<ItemStack> ingredients) {
        String id = recipe.identifier().toString();
        trigger(player, instance -> instance.recipeId().equals(id));
    }

    public record TriggerInstance(String recipeId) implements SimpleCriterionTrigger.SimpleInstance {
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("recipe_id").forGetter(TriggerInstance::recipeId)
        ).apply(i, TriggerInstance::new));

        public static Criterion<TriggerInstance> craftedItem(ResourceKey<Recipe<?>> recipe) {
            return CriteriaTriggers.RECIPE_CRAFTED.createCriterion(new TriggerInstance(recipe.identifier().toString()));
        }
    }
}
