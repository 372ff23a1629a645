// Stand-in for Minecraft's net.minecraft.advancements.triggers.ItemUsedOnLocationTrigger, written from the mod's callers.
package net.minecraft.advancements.triggers;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.predicates.LocationPredicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Fires when a player places a block (or uses an item on one); matches the placed block's id against the listed blocks. */
public class ItemUsedOnLocationTrigger extends SimpleCriterionTrigger<ItemUsedOnLocationTrigger.TriggerInstance> {
    @Override
    public Codec<TriggerInstance> codec() { return TriggerInstance.CODEC; }

    public void trigger(ServerPlayer player, BlockState placed) {
        String id = BuiltInRegistries.BLOCK.getKey(placed.getBlock()).toString();
        trigger(player, instance -> instance.blocks().isEmpty() || instance.blocks().contains(id));
    }

    public record TriggerInstance(List<String> blocks) implements SimpleCriterionTrigger.SimpleInstance {
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.listOf().fieldOf("blocks").forGetter(TriggerInstance::blocks)
        ).apply(i, TriggerInstance::new));

        /** The block ids are read from the LocationPredicate held (at any depth) by the given location conditions. */
        public static Criterion<TriggerInstance> placedBlock(LootItemCondition.Builder... conditions) {
            // Only block ids reached through a LocationPredicate within four levels of nesting are
            // kept, and the ids from all conditions are pooled, so any one of them matches;
            // Minecraft instead requires every condition to hold and also tests state properties
            // and its other checks.
            List<String> blocks = new ArrayList<>();
            for (Object c : conditions) collect(c, blocks, new IdentityHashMap<>(), 0);
            return CriteriaTriggers.PLACED_BLOCK.createCriterion(new TriggerInstance(blocks));
        }

        private static void collect(Object o, List<String> out, Map<Object, Boolean> seen, int depth) {
            if (o == null || depth > 4 || seen.put(o, Boolean.TRUE) != null) return;
            if (o instanceof LocationPredicate p) { out.addAll(p.blockIds()); return; }
            if (o instanceof LocationPredicate.Builder b) { out.addAll(b.build().blockIds()); return; }
            if (o instanceof Iterable<?> it) { for (Object e : it) collect(e, out, seen, depth + 1); return; }
            if (o.getClass().getName().startsWith("java.")) return;
            for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
                    try {
                        f.setAccessible(true);
                        collect(f.get(o), out, seen, depth + 1);
                    } catch (RuntimeException | IllegalAccessException ignored) {
                        // unreadable field: skip
                    }
                }
            }
        }
    }
}
