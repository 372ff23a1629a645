// Stand-in for Minecraft's net.minecraft.client.gui.Font, written from the mod's callers.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.StringSplitter;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/** A fixed-width font: every character is 6 pixels wide, lines are 9 high. */
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;
    private final StringSplitter splitter = new StringSplitter(CHAR_WIDTH);

    public int width(String text) { return text == null ? 0 : text.length() * CHAR_WIDTH; }
    public int width(FormattedText text) { return text == null ? 0 : width(text.getString()); }
    /**
     * Always 0 here, unlike Minecraft's Font, which measures the sequence.
     */
    public int width(FormattedCharSequence text) { return 0; }
    public int width(Component text) { return text == null ? 0 : width(text.getString()); }

    public StringSplitter getSplitter() { return splitter; }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (FormattedText line : splitter.splitLines(text, maxWidth, null)) out.add(Language.getInstance().getVisualOrder(line));
        return out;
    }

    public FormattedText substrByWidth(FormattedText text, int maxWidth) {
        String s = text.getString();
        int n = Math.max(0, Math.min(s.length(), maxWidth / CHAR_WIDTH));
        return FormattedText.of(s.substring(0, n));
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.max(0, Math.min(text.length(), maxWidth / CHAR_WIDTH)));
    }

    public int wordWrapHeight(FormattedText text, int maxWidth) { return lineHeight * splitter.splitLines(text, maxWidth, null).size(); }
}
