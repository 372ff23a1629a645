package com.garterix.journal;

import com.garterix.core.BR;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/**
 * L'état du carnet envoyé au client.
 *
 * <p> Un octet par étape, dans l'ordre de {@link JournalSteps} : les
 * identifiants ne font jamais le voyage.
 */
public record OpenJournalPayload(byte[] states) implements CustomPacketPayload {

    /**
     * Identifier for the journal/open channel, shared by both sides.
     */
    public static final Type<OpenJournalPayload> TYPE = new Type<>(BR.id("journal/open"));

    /**
     * The payload is sent as a plain byte array. Server and client must share the same step table,
     * because steps are identified only by their position.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenJournalPayload> STREAM_CODEC =
            ByteBufCodecs.BYTE_ARRAY.map(OpenJournalPayload::new, OpenJournalPayload::states).cast();

    /** Point d'entrée client ; ne fait rien tant qu'il n'est pas remplacé. */
    public static volatile Consumer<OpenJournalPayload> CLIENT_HANDLER = payload -> {};

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenJournalPayload payload, Player player) {
        // The player argument is not used. Everything needed travels in the array.
        CLIENT_HANDLER.accept(payload);
    }
}
