// Stand-in for Minecraft's net.minecraft.advancements.triggers.InventoryChangeTrigger, written from the mod's callers.
package net.minecraft.advancements.triggers;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.advancements.predicates.ItemPredicate;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Fires when an item enters a player's inventory; matches when every listed predicate is met by some stack. */
public class InventoryChangeTrigger extends SimpleCriterionTrigger<InventoryChangeTrigger.TriggerInstance> {
    @Override
    public Codec<TriggerInstance> codec() { return TriggerInstance.CODEC; }

    /** Called with the player's current stacks when their inventory changed. */
    public void trigger(ServerPlayer player, List<ItemStack> stacks) {
        trigger(player, instance -> instance.matches(stacks));
    }

    public void trigger(ServerPlayer player, ItemStack stack) { trigger(player, List.of(stack)); }

    /**
     * Only item predicates are kept in this stub; Minecraft's instance also carries a player
     * condition and slot-count bounds (full, empty, occupied), and those must hold as well.
     */
    public record TriggerInstance(List<ItemPredicate> items) implements SimpleCriterionTrigger.SimpleInstance {
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
                ItemPredicate.CODEC.listOf().fieldOf("items").forGetter(TriggerInstance::items)
        ).apply(i, TriggerInstance::new));

        public static Criterion<TriggerInstance> hasItems(ItemPredicate.Builder... items) {
            List<ItemPredicate> list = new ArrayList<>();
            for (ItemPredicate.Builder b : items) list.add(b.build());
            return CriteriaTriggers.INVENTORY_CHANGED.createCriterion(new TriggerInstance(list));
        }

        public static Criterion<TriggerInstance> hasItems(ItemPredicate... items) {
            return CriteriaTriggers.INVENTORY_CHANGED.createCriterion(new TriggerInstance(List.of(items)));
        }

        public static Criterion<TriggerInstance> hasItems(ItemLike... items) {
            List<ItemPredicate> list = new ArrayList<>();
            for (ItemLike item : items) list.add(ItemPredicate.Builder.item().of(item).build());
            return CriteriaTriggers.INVENTORY_CHANGED.createCriterion(new TriggerInstance(list));
        }

        public boolean matches(List<ItemStack> stacks) {
            for (ItemPredicate p : items) {
                boolean found = false;
                for (ItemStack s : stacks) if (p.test(s)) { found = true; break; }
                if (!found) return false;
            }
            return true;
        }
    }
}
