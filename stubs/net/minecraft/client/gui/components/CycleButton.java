// Stand-in for Minecraft's net.minecraft.client.gui.components.CycleButton, written from the mod's callers.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** A button that steps through a list of values on each click. */
public class CycleButton<T> extends AbstractWidget {
    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    private final List<T> values;
    private final Function<T, Component> toString;
    private final OnValueChange<T> onChange;
    private T value;

    CycleButton(int x, int y, int width, int height, Component message, List<T> values, T initial,
                Function<T, Component> toString, OnValueChange<T> onChange) {
        super(x, y, width, height, message);
        this.values = values;
        this.value = initial;
        this.toString = toString;
        this.onChange = onChange;
    }

    public static <T> Builder<T> builder(Function<T, Component> toString, T initial) { return new Builder<>(toString, initial); }
    public static <T> Builder<T> builder(Function<T, Component> toString) { return new Builder<>(toString, null); }
    public static Builder<Boolean> onOffBuilder(boolean initial) {
        // Labels are literal text here; Minecraft's on/off builder uses its translated ON and OFF
        // components.
        return new Builder<Boolean>(b -> Component.literal(b ? "ON" : "OFF"), initial).withValues(List.of(Boolean.TRUE, Boolean.FALSE));
    }

    public T getValue() { return value; }
    public void setValue(T value) { this.value = value; }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        if (values.isEmpty()) return;
        int i = values.indexOf(value);
        // Always steps forward here; Minecraft's CycleButton steps back when shift is held.
        value = values.get((i + 1) % values.size());
        onChange.onValueChange(this, value);
    }

    public static class Builder<T> {
        private final Function<T, Component> toString;
        private T initial;
        private final List<T> values = new ArrayList<>();

        Builder(Function<T, Component> toString, T initial) { this.toString = toString; this.initial = initial; }

        public Builder<T> withValues(Collection<T> values) { this.values.clear(); this.values.addAll(values); return this; }
        @SafeVarargs public final Builder<T> withValues(T... values) { return withValues(List.of(values)); }
        public Builder<T> withInitialValue(T initial) { this.initial = initial; return this; }
        /**
         * A no-op here; in Minecraft it makes the label show the value without the caption.
         */
        public Builder<T> displayOnlyValue() { return this; }

        public CycleButton<T> create(int x, int y, int width, int height, Component message) {
            return create(x, y, width, height, message, (b, v) -> {});
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component message, OnValueChange<T> onChange) {
            T start = initial != null ? initial : (values.isEmpty() ? null : values.get(0));
            return new CycleButton<>(x, y, width, height, message, List.copyOf(values), start, toString, onChange);
        }
    }
}
