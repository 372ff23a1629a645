// Stand-in for Minecraft's net.minecraft.network.chat.Component, written from the mod's callers.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.List;
import net.minecraft.util.FormattedCharSequence;

/** Chat text: contents (literal or translatable), a style, and appended siblings. */
public interface Component extends Message, FormattedText {
    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    /** The whole text, translations resolved through the current Language. */
    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(getContents().resolve());
        for (Component sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }

    default MutableComponent plainCopy() { return new MutableComponent(getContents()); }

    default MutableComponent copy() {
        MutableComponent copy = new MutableComponent(getContents());
        copy.setStyle(getStyle());
        // Each sibling is deep-copied here, whereas Minecraft's copy puts the same sibling objects
        // into a new list.
        for (Component sibling : getSiblings()) copy.append(sibling.copy());
        return copy;
    }

    /**
     * The whole string gets the root style here, while Minecraft orders the text through Language
     * and keeps each sibling's own style.
     */
    default FormattedCharSequence getVisualOrderText() { return FormattedCharSequence.forward(getString(), getStyle()); }

    static MutableComponent literal(String text) { return new MutableComponent(new ComponentContents.Literal(text)); }

    static MutableComponent translatable(String key) { return new MutableComponent(new ComponentContents.Translatable(key, null, new Object[0])); }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new ComponentContents.Translatable(key, null, args.clone()));
    }

    static MutableComponent translatableWithFallback(String key, String fallback) {
        return new MutableComponent(new ComponentContents.Translatable(key, fallback, new Object[0]));
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(new ComponentContents.Translatable(key, fallback, args.clone()));
    }

    static MutableComponent empty() { return new MutableComponent(ComponentContents.EMPTY); }

    static Component nullToEmpty(String text) { return text != null ? literal(text) : empty(); }
}
