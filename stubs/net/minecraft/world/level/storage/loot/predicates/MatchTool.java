// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.MatchTool, written from the mod's callers.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.Optional;

import net.minecraft.advancements.predicates.ItemPredicate;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** Passes when the tool used matches the predicate. */
public record MatchTool(Optional<ItemPredicate> predicate) implements LootItemCondition {
    public static LootItemCondition.Builder toolMatches(ItemPredicate.Builder predicate) {
        ItemPredicate built = predicate.build();
        return () -> new MatchTool(Optional.of(built));
    }

    @Override
    public boolean test(LootContext context) {
        ItemStack tool = context.getOptionalParameter(LootContextParams.TOOL);
        return tool != null && predicate.map(p -> p.test(tool)).orElse(true);
    }
}
