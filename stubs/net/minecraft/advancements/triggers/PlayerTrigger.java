// Stand-in for Minecraft's net.minecraft.advancements.triggers.PlayerTrigger, written from the mod's callers.
package net.minecraft.advancements.triggers;

import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** A trigger with no condition beyond the player (tick, sleeping, ...). */
public class PlayerTrigger extends SimpleCriterionTrigger<PlayerTrigger.TriggerInstance> {
    /**
     * Ignores any player condition, unlike the game's codec.
     */
    private final Codec<TriggerInstance> codec = Codec.unit(() -> new TriggerInstance(Optional.empty()));

    @Override
    public Codec<TriggerInstance> codec() { return codec; }

    public void trigger(ServerPlayer player) { trigger(player, instance -> true); }

    public record TriggerInstance(Optional<Holder<LootItemCondition>> player) implements SimpleCriterionTrigger.SimpleInstance {
    }
}
