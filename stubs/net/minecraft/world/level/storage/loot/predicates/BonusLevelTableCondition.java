// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.BonusLevelTableCondition, written from the mod's callers.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** Passes with a chance picked by the tool's level of the enchantment. */
public record BonusLevelTableCondition(Holder<Enchantment> enchantment, List<Float> values) implements LootItemCondition {
    public static LootItemCondition.Builder bonusLevelFlatChance(Holder<Enchantment> enchantment, float... chances) {
        List<Float> values = new java.util.ArrayList<>();
        for (float chance : chances) values.add(chance);
        return () -> new BonusLevelTableCondition(enchantment, List.copyOf(values));
    }

    @Override
    public boolean test(LootContext context) {
        ItemStack tool = context.getOptionalParameter(LootContextParams.TOOL);
        int level = tool == null ? 0 : tool.getEnchantmentLevel(enchantment);
        return context.getRandom().nextFloat() < values.get(Math.min(level, values.size() - 1));
    }
}
