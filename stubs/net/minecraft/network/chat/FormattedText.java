// Stand-in for Minecraft's net.minecraft.network.chat.FormattedText, written from the mod's callers.
package net.minecraft.network.chat;

import java.util.List;

/** Text that can be read as a plain string. */
public interface FormattedText {
    FormattedText EMPTY = () -> "";

    String getString();

    static FormattedText of(String text) { return () -> text; }

    /**
     * Drops the style; Minecraft's version keeps it.
     */
    static FormattedText of(String text, Style style) { return () -> text; }

    static FormattedText composite(FormattedText... parts) { return composite(List.of(parts)); }

    static FormattedText composite(List<? extends FormattedText> parts) {
        return () -> {
            StringBuilder sb = new StringBuilder();
            for (FormattedText p : parts) sb.append(p.getString());
            return sb.toString();
        };
    }
}
