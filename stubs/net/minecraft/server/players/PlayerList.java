// Stand-in for Minecraft's net.minecraft.server.players.PlayerList, written from the mod's callers.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import org.jetbrains.annotations.Nullable;

/** The players on the server; join/leave hooks let the host post the loader's login/logout events. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<Consumer<ServerPlayer>> joinHooks = new ArrayList<>();
    private final List<Consumer<ServerPlayer>> leaveHooks = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    /**
     * Fixed at 20 in this stub; the game takes the limit from the server's settings.
     */
    private int maxPlayers = 20;

    public PlayerList(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }

    public void addJoinHook(Consumer<ServerPlayer> hook) { joinHooks.add(hook); }

    public void addLeaveHook(Consumer<ServerPlayer> hook) { leaveHooks.add(hook); }

    /** Connects a player: gives it a packet listener, adds it to its level and to the list, then runs the join hooks. */
    public void placeNewPlayer(Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        player.connection = new ServerGamePacketListenerImpl(server, connection, player, cookie);
        if (!players.contains(player)) players.add(player);
        if (player.level() instanceof ServerLevel level) level.addFreshEntity(player);
        for (Consumer<ServerPlayer> hook : List.copyOf(joinHooks)) hook.accept(player);
    }

    /** Disconnects a player: runs the leave hooks, then takes it out of the list and its level. */
    public void remove(ServerPlayer player) {
        if (!players.contains(player)) return;
        for (Consumer<ServerPlayer> hook : List.copyOf(leaveHooks)) hook.accept(player);
        players.remove(player);
        player.discard();
    }

    /**
     * Brings a player back (after a death, or alive from the End): a new player of the same profile takes over
     * from the old one, which leaves its level, and is placed at its respawn point (its bed, else the level's
     * spawn) in the list; the loader hears the clone (in restoreFrom), then the respawn. Returns the new player.
     */
    public ServerPlayer respawn(ServerPlayer player, boolean keepAllPlayerData, net.minecraft.world.entity.Entity.RemovalReason reason) {
        players.remove(player);
        player.level().removeEntity(player);
        player.setRemoved(reason);
        ServerPlayer.RespawnConfig config = player.getRespawnConfig();
        ServerLevel level = config != null && server.getLevel(config.dimension()) != null ? server.getLevel(config.dimension()) : server.overworld();
        ServerPlayer created = new ServerPlayer(server, level, player.getGameProfile(), player.clientInformation());
        if (player.connection != null) created.connection = new ServerGamePacketListenerImpl(server,
                player.connection.getConnection(), created, player.connection.cookie());
        created.restoreFrom(player, keepAllPlayerData);
        // The stored point is used as is, unlike the game, which first checks that the bed or
        // anchor still stands.
        net.minecraft.core.BlockPos at = config != null ? config.pos() : level.getSharedSpawnPos();
        created.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, config != null ? config.angle() : 0.0F, 0.0F);
        players.add(created);
        level.addNewPlayer(created);
        for (net.minecraft.world.entity.EntityHooks h : net.minecraft.world.entity.EntityHooks.LISTENERS) h.respawned(player, created, keepAllPlayerData);
        return created;
    }

    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }

    @Nullable
    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getScoreboardName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** Each player's advancement progress, kept by UUID for the server's life. */
    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return advancements.computeIfAbsent(player.getUUID(), id -> new PlayerAdvancements(server, player));
    }

    public int getPlayerCount() { return players.size(); }

    public int getMaxPlayers() { return maxPlayers; }

    public String[] getPlayerNamesArray() {
        String[] out = new String[players.size()];
        for (int i = 0; i < out.length; i++) out[i] = players.get(i).getScoreboardName();
        return out;
    }

    /**
     * The overlay flag is ignored here, while the game shows an overlay message above the hotbar
     * instead of in chat.
     */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.sendSystemMessage(message);
        for (ServerPlayer p : List.copyOf(players)) p.sendSystemMessage(message);
    }
}
