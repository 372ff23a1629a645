// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence, written from the mod's callers.
package net.minecraft.util;

import java.util.List;
import net.minecraft.network.chat.Style;

/** Text laid out for drawing; here just its plain characters. */
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = () -> "";

    String plainText();

    /**
     * The style is dropped here; Minecraft's version keeps it on each character.
     */
    static FormattedCharSequence forward(String text, Style style) { return () -> text; }

    static FormattedCharSequence composite(FormattedCharSequence... parts) { return composite(List.of(parts)); }

    static FormattedCharSequence composite(List<FormattedCharSequence> parts) {
        return () -> {
            StringBuilder sb = new StringBuilder();
            for (FormattedCharSequence p : parts) sb.append(p.plainText());
            return sb.toString();
        };
    }
}
