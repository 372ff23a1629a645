// Stand-in for Brigadier's com.mojang.brigadier.suggestion.Suggestions, written from the mod's callers.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** The completions offered for one spot of the line. */
public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(StringRange.at(0), List.of());

    private final StringRange range;
    private final List<Suggestion> suggestions;

    public Suggestions(StringRange range, List<Suggestion> suggestions) { this.range = range; this.suggestions = suggestions; }

    public StringRange getRange() { return range; }
    public List<Suggestion> getList() { return suggestions; }
    public boolean isEmpty() { return suggestions.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(EMPTY); }

    public static Suggestions merge(String command, Collection<Suggestions> input) {
        List<Suggestion> all = new ArrayList<>();
        for (Suggestions s : input) all.addAll(s.getList());
        return create(command, all);
    }

    public static Suggestions create(String command, Collection<Suggestion> suggestions) {
        if (suggestions.isEmpty()) return EMPTY;
        int start = Integer.MAX_VALUE, end = Integer.MIN_VALUE;
        for (Suggestion s : suggestions) { start = Math.min(start, s.getRange().getStart()); end = Math.max(end, s.getRange().getEnd()); }
        List<Suggestion> sorted = new ArrayList<>(new java.util.LinkedHashSet<>(suggestions));
        // Brigadier widens every suggestion to the combined range and sorts case-insensitively.
        // This stub keeps each suggestion's own range and sorts by case-sensitive text, so "B"
        // comes before "a".
        sorted.sort(null);
        return new Suggestions(StringRange.between(start, end), sorted);
    }

    @Override public String toString() { return "Suggestions" + suggestions; }
}
