// Stand-in for Brigadier's com.mojang.brigadier.tree.RootCommandNode, written from the mod's callers.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

/**
 * Brigadier's RootCommandNode prints as <root>. This stub inherits toString, which gives
 * RootCommandNode<>.
 */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super(null, s -> true); }

    public String getName() { return ""; }
    public String getUsageText() { return ""; }
    public void parse(StringReader reader, CommandContextBuilder<S> context) { }
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return Suggestions.empty();
    }
}
