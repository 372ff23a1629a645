package com.garterix.fire.ignite;

import com.garterix.client.fire.ClientIgniteProgress;
import com.garterix.core.BR;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/// Server → client sync of the drilling player's own progress + drilling state, so the hold bar
/// animates. Event-driven, throttled to integer-percent changes.
///
/// `active` is true while the player holds use; false while the session decays back to zero.
public record IgniteProgressPayload(int progress, boolean active) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<IgniteProgressPayload> TYPE =
            new CustomPacketPayload.Type<>(BR.id("fire/ignite_progress"));

    /**
     * Wire order is progress then active; both ends depend on this order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, IgniteProgressPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, IgniteProgressPayload::progress,
                    ByteBufCodecs.BOOL, IgniteProgressPayload::active,
                    IgniteProgressPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /// Hands the received progress to the client hold bar.
    public static void handle(IgniteProgressPayload payload, Player player) {
        // Runs client-side; the player argument is not used.
        ClientIgniteProgress.update(payload.progress(), payload.active());
    }
}
