// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityArgument, written from the mod's callers.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

/** Parses a player name or @s / @p / @a / @r into an EntitySelector, resolved against the server's players when read. */
public class EntityArgument implements ArgumentType<EntitySelector> {
    private final boolean single;

    private EntityArgument(boolean single) { this.single = single; }

    public static EntityArgument player() { return new EntityArgument(true); }

    public static EntityArgument players() { return new EntityArgument(false); }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        // Takes everything up to the next space as the selector text and parses no bracketed
        // arguments, unlike Minecraft's selector parser.
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String text = reader.getString().substring(start, reader.getCursor());
        if (text.isEmpty()) {
            reader.setCursor(start);
            throw EntitySelector.ERROR_EMPTY.createWithContext(reader);
        }
        // Only the exact text "@a" is refused for a single player here; Minecraft refuses any
        // selector that may match more than one entity.
        if (single && text.equals("@a")) {
            reader.setCursor(start);
            throw EntitySelector.ERROR_NOT_SINGLE.createWithContext(reader);
        }
        return new EntitySelector(text, single);
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
    }
}
