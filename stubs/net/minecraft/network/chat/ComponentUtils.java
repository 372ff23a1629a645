// Stand-in for Minecraft's net.minecraft.network.chat.ComponentUtils, written from the mod's callers.
package net.minecraft.network.chat;

import java.util.Collection;
import java.util.function.Function;

public final class ComponentUtils {
    private ComponentUtils() {}

    public static MutableComponent formatList(Collection<? extends Component> parts, Component separator) {
        return formatList(parts, separator, Function.identity());
    }

    public static <T> MutableComponent formatList(Collection<? extends T> items, Component separator, Function<T, Component> toComponent) {
        MutableComponent out = Component.empty();
        boolean first = true;
        // One item ends up as the lone sibling of an empty component, while Minecraft returns a
        // copy of the item itself.
        for (T item : items) {
            if (!first) out.append(separator);
            out.append(toComponent.apply(item));
            first = false;
        }
        return out;
    }

    public static MutableComponent wrapInSquareBrackets(Component c) {
        return Component.translatable("chat.square_brackets", c);
    }
}
