// Stand-in for Minecraft's net.minecraft.util.context.ContextKeySet, written from the mod's callers.
package net.minecraft.util.context;

import java.util.LinkedHashSet;
import java.util.Set;

/** The keys a context must and may hold. */
public final class ContextKeySet {
    private final Set<ContextKey<?>> required;
    private final Set<ContextKey<?>> allowed;

    private ContextKeySet(Set<ContextKey<?>> required, Set<ContextKey<?>> allowed) {
        this.required = Set.copyOf(required);
        this.allowed = Set.copyOf(allowed);
    }

    public Set<ContextKey<?>> required() {
        return required;
    }

    public Set<ContextKey<?>> allowed() {
        return allowed;
    }

    public boolean isAllowed(ContextKey<?> key) {
        return allowed.contains(key);
    }

    public static final class Builder {
        private final Set<ContextKey<?>> required = new LinkedHashSet<>();
        private final Set<ContextKey<?>> allowed = new LinkedHashSet<>();

        /**
         * Minecraft throws when a key is marked both required and optional. This builder accepts
         * either order without complaint.
         */
        public Builder required(ContextKey<?> key) {
            required.add(key);
            allowed.add(key);
            return this;
        }

        public Builder optional(ContextKey<?> key) {
            allowed.add(key);
            return this;
        }

        public ContextKeySet build() {
            return new ContextKeySet(required, allowed);
        }
    }
}
