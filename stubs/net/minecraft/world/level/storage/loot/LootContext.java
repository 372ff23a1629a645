// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootContext, written from the mod's callers.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKey;

import org.jspecify.annotations.Nullable;

/** One loot roll: the parameters and the random source. */
public class LootContext {
    private final LootParams params;
    private final RandomSource random;

    /**
     * Built directly here; the game's context comes from its builder and also tracks visited loot
     * elements.
     */
    public LootContext(LootParams params, RandomSource random) {
        this.params = params;
        this.random = random;
    }

    public RandomSource getRandom() {
        return random;
    }

    public ServerLevel getLevel() {
        return params.getLevel();
    }

    public float getLuck() {
        return params.getLuck();
    }

    public LootParams params() {
        return params;
    }

    public boolean hasParameter(ContextKey<?> key) {
        return params.hasParameter(key);
    }

    public <T> T getParameter(ContextKey<T> key) {
        return params.getParameter(key);
    }

    public <T> @Nullable T getOptionalParameter(ContextKey<T> key) {
        return params.getOptionalParameter(key);
    }
}
