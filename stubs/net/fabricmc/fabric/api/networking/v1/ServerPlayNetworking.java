// Stand-in for Fabric's net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking, written from the mod's callers.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server side of play networking. No wire in the stand-in: send() hands the payload in-process to the receiver
 * registered with ClientPlayNetworking, and ClientPlayNetworking.send() reaches the receivers registered here.
 */
public final class ServerPlayNetworking {
    public static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();
    /** Optional host hook: sees every payload sent to a player. */
    public static volatile Consumer<Object[]> listener;

    private ServerPlayNetworking() {}

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        ServerPlayer player();

        /**
         * Sends at once here; Fabric's responseSender() returns a PacketSender instead.
         */
        default void responseSender(CustomPacketPayload payload) { send(player(), payload); }
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static PlayPayloadHandler<?> unregisterGlobalReceiver(CustomPacketPayload.Type<?> type) { return RECEIVERS.remove(type); }

    /** True when the client side accepts this payload type (a receiver is registered for it). */
    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        // Ignores the player, unlike Fabric, which checks the channels that player's client
        // declared.
        return ClientPlayNetworking.RECEIVERS.containsKey(type);
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        Consumer<Object[]> l = listener;
        if (l != null) l.accept(new Object[] {player, payload});
        ClientPlayNetworking.deliver(player, payload);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deliver(ServerPlayer sender, CustomPacketPayload payload) {
        PlayPayloadHandler handler = RECEIVERS.get(payload.type());
        if (handler == null) throw new IllegalStateException("No server receiver for payload " + payload.type());
        MinecraftServer server = sender.level().getServer();
        handler.receive(payload, new Context() {
            @Override
            public MinecraftServer server() { return server; }

            @Override
            public ServerPlayer player() { return sender; }
        });
    }
}
