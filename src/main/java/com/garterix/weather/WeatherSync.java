/*
 * Carries wind and storm state from the server's saved weather to clients as an immutable
 * Snapshot. On a server level, snapshot builds a fresh Snapshot from WeatherState on every call.
 * On a client it returns the static field that Payload.handle last set, and clearClient resets
 * that field to CALM. The payload's stream codec writes three floats, then storm type ordinal,
 * phase ordinal and tick count as varints, and decode reads them back in the same order.
 */
package com.garterix.weather;

import com.garterix.core.BR;
import com.garterix.weather.storm.StormPhase;
import com.garterix.weather.storm.StormType;
import com.garterix.weather.wind.WindSimulator;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Weather data shared with the client: wind and storm state in one snapshot. Server levels
 * read the local {@link WeatherState}; client levels read the last received snapshot.
 */
public final class WeatherSync {

    public record Snapshot(float direction, float speed, float gust,
                           StormType stormType, StormPhase phase, int stormTicks) {
        /**
         * The value a client level reports before any payload arrives, after clearClient, and in
         * any dimension other than the overworld.
         */
        public static final Snapshot CALM = new Snapshot(0f, 0f, 0f, StormType.NONE, StormPhase.CLEAR, 0);

        /**
         * Creates a new State on every call.
         */
        public WindSimulator.State wind() {
            return new WindSimulator.State(direction, speed, gust);
        }

        public boolean storming() {
            // Same test as WeatherState.storming, so client and server agree on when a storm is
            // active.
            return phase == StormPhase.STORM && stormType != StormType.NONE;
        }
    }

    public record Payload(Snapshot snapshot) implements CustomPacketPayload {
        public static final Type<Payload> TYPE = new Type<>(BR.id("weather/sync"));

        public static final StreamCodec<RegistryFriendlyByteBuf, Payload> STREAM_CODEC = StreamCodec.of(
                (buf, payload) -> encode(buf, payload),
                buf -> decode(buf));

        private static void encode(RegistryFriendlyByteBuf buf, Payload payload) {
            Snapshot s = payload.snapshot;
            buf.writeFloat(s.direction);
            buf.writeFloat(s.speed);
            buf.writeFloat(s.gust);
            // Enums go over the wire by ordinal, so both sides need the same constant order in
            // StormType and StormPhase for byOrdinal to decode them correctly.
            buf.writeVarInt(s.stormType.ordinal());
            buf.writeVarInt(s.phase.ordinal());
            buf.writeVarInt(s.stormTicks);
        }

        private static Payload decode(RegistryFriendlyByteBuf buf) {
            // Java evaluates arguments from left to right, so the reads happen in the order encode
            // writes.
            return new Payload(new Snapshot(
                    buf.readFloat(), buf.readFloat(), buf.readFloat(),
                    StormType.byOrdinal(buf.readVarInt()),
                    StormPhase.byOrdinal(buf.readVarInt()),
                    buf.readVarInt()));
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        public static void handle(Payload payload, Player player) {
            // Replaces the whole client snapshot at once rather than merging fields.
            client = payload.snapshot;
        }
    }

    /**
     * Volatile, so a snapshot written by the packet handler is seen by any thread that calls
     * snapshot afterwards.
     */
    private static volatile Snapshot client = Snapshot.CALM;

    private WeatherSync() {
    }

    public static Snapshot of(WeatherState state) {
        WindSimulator.State wind = state.wind();
        return new Snapshot(wind.direction(), wind.speed(), wind.gust(),
                state.stormType(), state.stormPhase(), state.stormTicks());
    }

    public static Snapshot snapshot(Level level) {
        // The weather model only covers the overworld; other dimensions stay calm.
        if (!level.dimension().equals(Level.OVERWORLD)) return Snapshot.CALM;
        // On a server this may create the saved weather through WeatherState.get if the level has
        // none yet.
        return level instanceof ServerLevel server ? of(WeatherState.get(server)) : client;
    }

    public static WindSimulator.State wind(Level level) {
        return snapshot(level).wind();
    }

    public static void clearClient() {
        client = Snapshot.CALM;
    }
}
