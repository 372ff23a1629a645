// Stand-in for Brigadier's com.mojang.brigadier.context.ParsedCommandNode, written from the mod's callers.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

/** A node of the tree matched by part of the line. */
public class ParsedCommandNode<S> {
    private final CommandNode<S> node;
    private final StringRange range;

    public ParsedCommandNode(CommandNode<S> node, StringRange range) { this.node = node; this.range = range; }

    public CommandNode<S> getNode() { return node; }
    public StringRange getRange() { return range; }
    @Override public String toString() { return node + "@" + range; }
}
