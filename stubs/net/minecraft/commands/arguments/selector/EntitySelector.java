// Stand-in for Minecraft's net.minecraft.commands.arguments.selector.EntitySelector, written from the mod's callers.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** A parsed player target: a name, @s (the source), @p (nearest), @a (all) or @r (any one). */
public class EntitySelector {
    public static final SimpleCommandExceptionType ERROR_EMPTY = new SimpleCommandExceptionType(Component.literal("Expected a player name or selector"));
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE = new SimpleCommandExceptionType(Component.literal("Only one player is allowed, but the provided selector allows more than one"));
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(Component.literal("No player was found"));
    public static final DynamicCommandExceptionType UNKNOWN_PLAYER = new DynamicCommandExceptionType(name -> Component.literal("Unknown player: " + name));

    private final String text;
    private final boolean single;

    public EntitySelector(String text, boolean single) {
        this.text = text;
        this.single = single;
    }

    public String text() { return text; }

    public boolean isSingle() { return single; }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> all = new ArrayList<>(source.getServer().getPlayerList().getPlayers());
        List<ServerPlayer> out = new ArrayList<>();
        switch (text) {
            case "@s" -> {
                if (source.getEntity() instanceof ServerPlayer p) out.add(p);
            }
            case "@p" -> {
                Vec3 at = source.getPosition();
                ServerPlayer best = null;
                double bestD = Double.MAX_VALUE;
                for (ServerPlayer p : all) {
                    Vec3 q = p.position();
                    double d = (q.x - at.x) * (q.x - at.x) + (q.y - at.y) * (q.y - at.y) + (q.z - at.z) * (q.z - at.z);
                    if (d < bestD) { bestD = d; best = p; }
                }
                if (best != null) out.add(best);
            }
            // @e is handled like @a here and so gives only the online players, while Minecraft's
            // @e selects entities of every type, players or not.
            case "@a", "@e" -> out.addAll(all);
            case "@r" -> {
                if (!all.isEmpty()) out.add(all.get(source.getLevel() == null ? 0 : (int) (Math.random() * all.size())));
            }
            default -> {
                for (ServerPlayer p : all) {
                    if (p.getScoreboardName().equalsIgnoreCase(text) || p.getUUID().toString().equalsIgnoreCase(text)) {
                        out.add(p);
                        break;
                    }
                }
                if (out.isEmpty()) throw UNKNOWN_PLAYER.create(text);
            }
        }
        if (out.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return out;
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> found = findPlayers(source);
        if (found.size() != 1) throw ERROR_NOT_SINGLE.create();
        return found.get(0);
    }
}
