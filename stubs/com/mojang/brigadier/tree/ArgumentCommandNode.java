// Stand-in for Brigadier's com.mojang.brigadier.tree.ArgumentCommandNode, written from the mod's callers.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

/** A named value of the command, read by its argument type. */
public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;
    private final SuggestionProvider<S> customSuggestions;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement,
            SuggestionProvider<S> customSuggestions) {
        super(command, requirement);
        this.name = name; this.type = type; this.customSuggestions = customSuggestions;
    }

    public ArgumentType<T> getType() { return type; }
    public SuggestionProvider<S> getCustomSuggestions() { return customSuggestions; }
    public String getName() { return name; }
    public String getUsageText() { return "<" + name + ">"; }

    public void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        T result = type.parse(reader, context.getSource());
        ParsedArgument<S, T> parsed = new ParsedArgument<>(start, reader.getCursor(), result);
        context.withArgument(name, parsed);
        context.withNode(this, parsed.getRange());
    }

    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException {
        return customSuggestions == null ? type.listSuggestions(context, builder)
                : customSuggestions.getSuggestions(context, builder);
    }
}
