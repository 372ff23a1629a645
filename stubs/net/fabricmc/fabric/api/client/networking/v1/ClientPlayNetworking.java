// Stand-in for Fabric's net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking, written from the mod's callers.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Client side of play networking, in-process (see ServerPlayNetworking). */
public final class ClientPlayNetworking {
    public static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();
    /** The server-side player that stands for the local client; set by the host. */
    public static volatile ServerPlayer localPlayer;

    private ClientPlayNetworking() {}

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        /** The client's view of its player (in-process: the server player it stands for). */
        Player player();

        default net.minecraft.client.Minecraft client() { return net.minecraft.client.Minecraft.getInstance(); }

        default void responseSender(CustomPacketPayload payload) { send(payload); }
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.RECEIVERS.containsKey(type);
    }

    /**
     * A missing local player drops the payload silently; Fabric throws when not in a game.
     */
    public static void send(CustomPacketPayload payload) {
        ServerPlayer p = localPlayer;
        if (p != null) net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.deliver(p, payload);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deliver(ServerPlayer target, CustomPacketPayload payload) {
        PlayPayloadHandler handler = RECEIVERS.get(payload.type());
        if (handler == null) return;
        handler.receive(payload, () -> target);
    }
}
