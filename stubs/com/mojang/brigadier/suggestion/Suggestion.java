// Stand-in for Brigadier's com.mojang.brigadier.suggestion.Suggestion, written from the mod's callers.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;

/** One completion: replace the range with the text. */
public class Suggestion implements Comparable<Suggestion> {
    private final StringRange range;
    private final String text;
    private final Message tooltip;

    public Suggestion(StringRange range, String text) { this(range, text, null); }

    public Suggestion(StringRange range, String text, Message tooltip) { this.range = range; this.text = text; this.tooltip = tooltip; }

    public StringRange getRange() { return range; }
    public String getText() { return text; }
    public Message getTooltip() { return tooltip; }

    public String apply(String input) {
        return input.substring(0, range.getStart()) + text + input.substring(Math.min(range.getEnd(), input.length()));
    }

    /**
     * Brigadier's Suggestion defines equals and hashCode over range, text and tooltip. This stub
     * keeps identity equality, so equal suggestions are not merged as duplicates.
     */
    @Override public int compareTo(Suggestion o) { return text.compareTo(o.text); }
    @Override public String toString() { return text; }
}
