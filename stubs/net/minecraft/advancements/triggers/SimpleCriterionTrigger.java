// Stand-in for Minecraft's net.minecraft.advancements.triggers.SimpleCriterionTrigger, written from the mod's callers.
package net.minecraft.advancements.triggers;

import java.util.function.Predicate;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

/** A trigger whose instances are tested against what just happened; matching criteria are awarded. */
public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {

    protected void trigger(ServerPlayer player, Predicate<T> test) {
        PlayerAdvancements advancements = player.getAdvancements();
        if (advancements != null) advancements.trigger(this, test);
    }

    public interface SimpleInstance {
    }
}
