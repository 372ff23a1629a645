// Stand-in for Minecraft's net.minecraft.world.attribute.EnvironmentAttributeSystem, written from the mod's callers.
package net.minecraft.world.attribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** Resolves environment attributes: the default value passed through the layers added for it, in order. */
public class EnvironmentAttributeSystem {
    /** A layer that depends on position. */
    @FunctionalInterface
    public interface PositionalLayer<T> { T applyPositional(T baseValue, Vec3 pos, @Nullable Object interpolator); }

    /** A layer that depends on time only. */
    @FunctionalInterface
    public interface TimeBasedLayer<T> { T applyTimeBased(T baseValue, int cacheTickId); }

    private final Map<EnvironmentAttribute<?>, List<PositionalLayer<?>>> layers = new HashMap<>();
    private int tick;

    public EnvironmentAttributeSystem() {}

    public static Builder builder() { return new Builder(); }

    /** The layers every level's system gets; the stand-in adds none of its own. */
    public static void addDefaultLayers(Builder builder, net.minecraft.world.level.Level level) {}

    public void setTick(int tick) { this.tick = tick; }

    @SuppressWarnings("unchecked")
    public <T> T getValue(EnvironmentAttribute<T> attribute, Vec3 pos) {
        T value = attribute.defaultValue();
        for (PositionalLayer<?> layer : layers.getOrDefault(attribute, List.of())) {
            value = ((PositionalLayer<T>) layer).applyPositional(value, pos, null);
        }
        return value;
    }

    public <T> T getValue(EnvironmentAttribute<T> attribute, BlockPos pos) { return getValue(attribute, Vec3.atCenterOf(pos)); }

    public <T> T getDimensionValue(EnvironmentAttribute<T> attribute) { return getValue(attribute, Vec3.ZERO); }

    public static class Builder {
        private final EnvironmentAttributeSystem system = new EnvironmentAttributeSystem();

        public <T> Builder addPositionalLayer(EnvironmentAttribute<T> attribute, PositionalLayer<T> layer) {
            system.layers.computeIfAbsent(attribute, a -> new ArrayList<>()).add(layer);
            return this;
        }

        public <T> Builder addTimeBasedLayer(EnvironmentAttribute<T> attribute, TimeBasedLayer<T> layer) {
            return addPositionalLayer(attribute, (base, pos, interpolator) -> layer.applyTimeBased(base, system.tick));
        }

        public EnvironmentAttributeSystem build() { return system; }
    }
}
