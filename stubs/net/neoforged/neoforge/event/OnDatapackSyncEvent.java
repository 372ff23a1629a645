// Stand-in for NeoForge's net.neoforged.neoforge.event.OnDatapackSyncEvent, written from the mod's callers.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.Event;

/** Fired when datapack contents are sent to one player (on join) or to all (after /reload). */
public class OnDatapackSyncEvent extends Event {
    private final MinecraftServer server;
    private final List<ServerPlayer> players;
    private final ServerPlayer player;
    private final Set<RecipeType<?>> recipeTypes = new LinkedHashSet<>();

    public OnDatapackSyncEvent(MinecraftServer server, List<ServerPlayer> players, ServerPlayer player) {
        this.server = server;
        this.players = players;
        this.player = player;
    }

    public MinecraftServer getServer() { return server; }

    /** The joining player, or null when the sync goes to everyone. */
    public ServerPlayer getPlayer() { return player; }

    public Stream<ServerPlayer> getRelevantPlayers() { return player != null ? Stream.of(player) : players.stream(); }

    public void sendRecipes(RecipeType<?>... types) { recipeTypes.addAll(List.of(types)); }

    public void sendRecipes(Collection<? extends RecipeType<?>> types) { recipeTypes.addAll(types); }

    public List<RecipeType<?>> getRecipeTypesToSync() { return new ArrayList<>(recipeTypes); }
}
