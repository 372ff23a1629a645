// Stand-in for Minecraft's net.minecraft.client.StringSplitter, written from the mod's callers.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/** Splits text into lines of at most a width, on spaces, at a fixed width per character. */
public class StringSplitter {
    private final int charWidth;
    public StringSplitter(int charWidth) { this.charWidth = charWidth; }

    public float stringWidth(String text) { return text == null ? 0 : text.length() * charWidth; }

    /**
     * The style is ignored, unlike the game's splitter.
     */
    public List<FormattedText> splitLines(FormattedText text, int maxWidth, Style style) {
        List<FormattedText> out = new ArrayList<>();
        int perLine = Math.max(1, maxWidth / charWidth);
        for (String para : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                    out.add(FormattedText.of(line.toString()));
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            out.add(FormattedText.of(line.toString()));
        }
        return out;
    }
}
