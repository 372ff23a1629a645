/*
 * Collects payload types, with their codecs and handlers, into two static lists, one for each
 * direction. The register methods fill the lists, and the accessor methods read them back. Entries
 * keep insertion order and duplicates are not checked, so registering one type twice adds two
 * entries. The lists are plain shared ArrayLists, so readers should run only after all
 * registration is done.
 */
package com.garterix.core.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Holds every BR network payload with its codec and handler, split by
 * direction, for the loader-specific network code to register.
 */
public final class PayloadRegistry {

    /** Version of the BR payload set. */
    public static final String PROTOCOL_VERSION = "1";

    /**
     * Used for payloads headed to the client; the handler gets the decoded payload and a Player.
     */
    public record Clientbound<P extends CustomPacketPayload>(CustomPacketPayload.Type<P> type,
            StreamCodec<? super RegistryFriendlyByteBuf, P> codec, BiConsumer<P, Player> handler) {}

    /**
     * Same shape as Clientbound, but the handler gets a ServerPlayer, for payloads headed to the
     * server.
     */
    public record Serverbound<P extends CustomPacketPayload>(CustomPacketPayload.Type<P> type,
            StreamCodec<? super RegistryFriendlyByteBuf, P> codec, BiConsumer<P, ServerPlayer> handler) {}

    private static final List<Clientbound<?>> CLIENTBOUND = new ArrayList<>();
    private static final List<Serverbound<?>> SERVERBOUND = new ArrayList<>();

    private PayloadRegistry() {}

    public static <P extends CustomPacketPayload> void registerClientbound(CustomPacketPayload.Type<P> type,
            StreamCodec<? super RegistryFriendlyByteBuf, P> codec, BiConsumer<P, Player> handler) {
        CLIENTBOUND.add(new Clientbound<>(type, codec, handler));
    }

    public static <P extends CustomPacketPayload> void registerServerbound(CustomPacketPayload.Type<P> type,
            StreamCodec<? super RegistryFriendlyByteBuf, P> codec, BiConsumer<P, ServerPlayer> handler) {
        SERVERBOUND.add(new Serverbound<>(type, codec, handler));
    }

    public static List<Clientbound<?>> clientbound() {
        // Returns a read-only view rather than a copy, so registrations made later still show up
        // through it.
        return Collections.unmodifiableList(CLIENTBOUND);
    }

    public static List<Serverbound<?>> serverbound() {
        return Collections.unmodifiableList(SERVERBOUND);
    }
}
