// Stand-in for Minecraft's net.minecraft.world.entity.InsideBlockEffectApplier, written from the mod's callers.
package net.minecraft.world.entity;

import java.util.function.Consumer;

public interface InsideBlockEffectApplier {
    InsideBlockEffectApplier NOOP = new InsideBlockEffectApplier() {
        @Override public void apply(Object type) { }
        @Override public void runBefore(Object type, Consumer<Entity> effect) { }
        @Override public void runAfter(Object type, Consumer<Entity> effect) { }
    };
    void apply(Object type);
    void runBefore(Object type, Consumer<Entity> effect);
    void runAfter(Object type, Consumer<Entity> effect);
}
