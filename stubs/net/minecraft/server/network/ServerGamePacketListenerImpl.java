// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl, written from the mod's callers.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A player's link to its client. Packets sent are kept (the last 256) rather than written anywhere. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final MinecraftServer server;
    private final Connection connection;
    private final CommonListenerCookie cookie;
    private final List<Object> sent = new ArrayList<>();
    private boolean loaded;
    private boolean disconnected;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        this.server = server;
        this.connection = connection;
        this.player = player;
        this.cookie = cookie;
    }

    public void send(Object packet) {
        if (sent.size() >= 256) sent.remove(0);
        sent.add(packet);
    }

    public List<Object> sentPackets() { return sent; }

    /** Every payload channel is open on the stand-in's connections. */
    public boolean hasChannel(Object payloadOrType) { return !disconnected; }

    /** The listener's tick, run by the server for the connections its network accepted: the player's own tick runs. */
    public void tick() { player.doTick(); }

    public void handleAcceptPlayerLoad(Object packet) { loaded = true; }

    public boolean isPlayerLoaded() { return loaded; }

    public Connection getConnection() { return connection; }

    public MinecraftServer getServer() { return server; }

    public CommonListenerCookie cookie() { return cookie; }

    public void disconnect(Component reason) {
        disconnected = true;
        // The player is removed at once, unlike Minecraft, which removes it once the connection
        // has closed.
        server.getPlayerList().remove(player);
    }
}
