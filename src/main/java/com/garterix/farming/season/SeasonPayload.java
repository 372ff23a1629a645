/*
 * Carries the season clock settings (day offset, days per season, starting season and enabled
 * flag) from server to client as a custom network payload. STREAM_CODEC writes the four fields in
 * a fixed order, and handle passes them unchanged to SeasonClock.applySync.
 */
package com.garterix.farming.season;

import com.garterix.core.BR;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/** État de saison poussé au client. */
public record SeasonPayload(
        long dayOffset,
        int daysPerSeason,
        Season start,
        boolean enabled
) implements CustomPacketPayload {

    public static final Type<SeasonPayload> TYPE =
            new Type<>(BR.id("farming/season"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SeasonPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_LONG, SeasonPayload::dayOffset,
                    ByteBufCodecs.VAR_INT, SeasonPayload::daysPerSeason,
                    ByteBufCodecs.VAR_INT.map(Season::byOrdinal, Enum::ordinal), SeasonPayload::start,
                    ByteBufCodecs.BOOL, SeasonPayload::enabled,
                    SeasonPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SeasonPayload payload, Player player) {
        // The player argument is not used; the values go to static SeasonClock state rather than
        // to anything on the player.
        SeasonClock.applySync(
                payload.dayOffset,
                payload.daysPerSeason,
                payload.start,
                payload.enabled);
    }
}
