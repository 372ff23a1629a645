// Stand-in for Brigadier's com.mojang.brigadier.context.ParsedArgument, written from the mod's callers.
package com.mojang.brigadier.context;

/** The value an argument parsed to, with where it was in the line. */
public class ParsedArgument<S, T> {
    private final StringRange range;
    private final T result;

    public ParsedArgument(int start, int end, T result) { this.range = StringRange.between(start, end); this.result = result; }

    public StringRange getRange() { return range; }
    public T getResult() { return result; }
}
