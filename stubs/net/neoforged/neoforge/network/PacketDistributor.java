// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor, written from the mod's callers.
package net.neoforged.neoforge.network;

import java.util.function.Consumer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Server-to-client sends. The stand-in has no wire: the payload is handed straight to the handler registered
 * with playToClient, in this process, with the target player as context player. Trackers are not modelled, so
 * "tracking" sends reach the entity itself when it is a player.
 */
public final class PacketDistributor {
    /** Optional host hook: sees every payload sent to a player (e.g. to record or print them). */
    public static volatile Consumer<Sent> listener;

    public record Sent(ServerPlayer player, CustomPacketPayload payload) {}

    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        deliver(player, payload);
        for (CustomPacketPayload p : more) deliver(player, p);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... more) {
        var server = net.neoforged.neoforge.server.ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (ServerPlayer p : server.getPlayerList().getPlayers()) sendToPlayer(p, payload, more);
    }

    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... more) {
        for (ServerPlayer p : level.players()) sendToPlayer(p, payload, more);
    }

    /**
     * Sends nothing in this stub; NeoForge sends to every player tracking the entity.
     */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... more) {
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... more) {
        if (entity instanceof ServerPlayer player) sendToPlayer(player, payload, more);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void deliver(ServerPlayer player, CustomPacketPayload payload) {
        Consumer<Sent> l = listener;
        if (l != null) l.accept(new Sent(player, payload));
        PayloadRegistrar.Registration reg = PayloadRegistrar.TO_CLIENT.get(payload.type());
        if (reg == null) return;
        // The codec never runs; the handler gets this object, where NeoForge would encode and
        // decode it.
        reg.handler().handle(payload, context(player, reply -> deliverToServer(player, reply)));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deliverToServer(ServerPlayer sender, CustomPacketPayload payload) {
        PayloadRegistrar.Registration reg = PayloadRegistrar.TO_SERVER.get(payload.type());
        if (reg == null) throw new IllegalStateException("No server handler for payload " + payload.type());
        reg.handler().handle(payload, context(sender, reply -> deliver(sender, reply)));
    }

    static IPayloadContext context(Player player, Consumer<CustomPacketPayload> replies) {
        return new IPayloadContext() {
            @Override
            public Player player() { return player; }

            @Override
            public void reply(CustomPacketPayload payload) { replies.accept(payload); }
        };
    }
}
