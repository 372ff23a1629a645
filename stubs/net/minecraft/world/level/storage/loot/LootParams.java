// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootParams, written from the mod's callers.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextKeySet;

import org.jspecify.annotations.Nullable;

/** The level and the named values (origin, block state, tool, ...) a loot roll reads. */
public class LootParams {
    private final ServerLevel level;
    private final Map<ContextKey<?>, Object> params;
    private final float luck;

    public LootParams(ServerLevel level, Map<ContextKey<?>, Object> params, float luck) {
        this.level = level;
        this.params = Map.copyOf(params);
        this.luck = luck;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public float getLuck() {
        return luck;
    }

    public boolean hasParameter(ContextKey<?> key) {
        return params.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParameter(ContextKey<T> key) {
        Object value = params.get(key);
        if (value == null) throw new NoSuchElementException(key.toString());
        return (T) value;
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T getOptionalParameter(ContextKey<T> key) {
        return (T) params.get(key);
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public ServerLevel getLevel() {
            return level;
        }

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            params.put(key, value);
            return this;
        }

        public <T> Builder withOptionalParameter(ContextKey<T> key, @Nullable T value) {
            if (value == null) params.remove(key);
            else params.put(key, value);
            return this;
        }

        public Builder withLuck(float luck) {
            this.luck = luck;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T getParameter(ContextKey<T> key) {
            Object value = params.get(key);
            if (value == null) throw new NoSuchElementException(key.toString());
            return (T) value;
        }

        @SuppressWarnings("unchecked")
        public <T> @Nullable T getOptionalParameter(ContextKey<T> key) {
            return (T) params.get(key);
        }

        /**
         * Only missing required keys are checked here; Minecraft's builder also throws when a key
         * has been given that the parameter set does not allow, and this stub lets such a key
         * through.
         */
        public LootParams create(ContextKeySet paramSet) {
            for (ContextKey<?> key : paramSet.required()) {
                if (!params.containsKey(key)) throw new IllegalArgumentException("Missing required loot parameter " + key);
            }
            return new LootParams(level, params, luck);
        }
    }
}
