/*
 * Defines an immutable record of per-player weather counters and flags, and registers it as an
 * attachment whose default is the shared EMPTY value. The attachment uses two encodings of the
 * same eight fields: a keyed map codec passed to persistent() and a positional byte-stream codec
 * passed to synced(). Callers read the current value, derive a changed copy with one of the
 * with-methods, and store that copy back. Calling the empty init() loads the class, which runs the
 * static initializer that registers PROGRESS.
 */
package com.garterix.weather;

import com.garterix.core.BR;
import com.garterix.core.attachment.AttachmentDefinition;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Per-player weather progress — persisted, synced and kept on death. */
public final class WeatherAttachments {
    private WeatherAttachments() {}

    /**
     * Component order is load-bearing: both CODEC (through Progress::new) and the stream reader
     * pass values positionally to this constructor.
     */
    public record Progress(
            int muddyBlocks,
            int snowshoeBlocks,
            int gravelPaths,
            int stormId,
            int stormTypeOrdinal,
            int outsideTicks,
            int shelteredTicks,
            boolean evaluated
    ) {
        /**
         * Matches every codec default below, so a saved entry with no keys at all decodes to a
         * value equal to EMPTY.
         */
        public static final Progress EMPTY = new Progress(0, 0, 0, 0, 0, 0, 0, false);

        /**
         * Each field is optional with a default, so data lacking a key such as "storm_type" still
         * decodes, with 0 for that field; note that the key "storm_type" feeds stormTypeOrdinal.
         * The group order must follow the constructor order.
         */
        public static final MapCodec<Progress> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.INT.optionalFieldOf("muddy_blocks", 0).forGetter(Progress::muddyBlocks),
                Codec.INT.optionalFieldOf("snowshoe_blocks", 0).forGetter(Progress::snowshoeBlocks),
                Codec.INT.optionalFieldOf("gravel_paths", 0).forGetter(Progress::gravelPaths),
                Codec.INT.optionalFieldOf("storm_id", 0).forGetter(Progress::stormId),
                Codec.INT.optionalFieldOf("storm_type", 0).forGetter(Progress::stormTypeOrdinal),
                Codec.INT.optionalFieldOf("outside_ticks", 0).forGetter(Progress::outsideTicks),
                Codec.INT.optionalFieldOf("sheltered_ticks", 0).forGetter(Progress::shelteredTicks),
                Codec.BOOL.optionalFieldOf("evaluated", false).forGetter(Progress::evaluated)
        ).apply(instance, Progress::new));

        public static final StreamCodec<RegistryFriendlyByteBuf, Progress> STREAM_CODEC = StreamCodec.of(
                (buf, progress) -> {
                    // Writer and reader must keep the same order. VarInts stay short for small
                    // non-negative counts, but any negative value costs five bytes.
                    buf.writeVarInt(progress.muddyBlocks);
                    buf.writeVarInt(progress.snowshoeBlocks);
                    buf.writeVarInt(progress.gravelPaths);
                    buf.writeVarInt(progress.stormId);
                    buf.writeVarInt(progress.stormTypeOrdinal);
                    buf.writeVarInt(progress.outsideTicks);
                    buf.writeVarInt(progress.shelteredTicks);
                    buf.writeBoolean(progress.evaluated);
                },
                buf -> new Progress(
                        buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                        buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readBoolean()));

        /**
         * Returns a new record with only muddyBlocks replaced; the receiver is unchanged, so the
         * result must be written back to the attachment to take effect.
         */
        public Progress withMuddyBlocks(int value) {
            return new Progress(value, snowshoeBlocks, gravelPaths, stormId, stormTypeOrdinal,
                    outsideTicks, shelteredTicks, evaluated);
        }

        public Progress withSnowshoeBlocks(int value) {
            return new Progress(muddyBlocks, value, gravelPaths, stormId, stormTypeOrdinal,
                    outsideTicks, shelteredTicks, evaluated);
        }

        public Progress withGravelPaths(int value) {
            return new Progress(muddyBlocks, snowshoeBlocks, value, stormId, stormTypeOrdinal,
                    outsideTicks, shelteredTicks, evaluated);
        }

        public Progress withOutsideTicks(int value) {
            return new Progress(muddyBlocks, snowshoeBlocks, gravelPaths, stormId, stormTypeOrdinal,
                    value, shelteredTicks, evaluated);
        }

        public Progress withShelteredTicks(int value) {
            return new Progress(muddyBlocks, snowshoeBlocks, gravelPaths, stormId, stormTypeOrdinal,
                    outsideTicks, value, evaluated);
        }

        public Progress withEvaluated(boolean value) {
            return new Progress(muddyBlocks, snowshoeBlocks, gravelPaths, stormId, stormTypeOrdinal,
                    outsideTicks, shelteredTicks, value);
        }
    }

    /**
     * The default supplier hands out the single shared EMPTY instance, which is harmless because
     * Progress cannot be mutated.
     */
    public static final AttachmentDefinition<Progress> PROGRESS = AttachmentDefinition
            .builder(BR.id("weather_progress"), () -> Progress.EMPTY)
            .persistent(Progress.CODEC)
            .synced(Progress.STREAM_CODEC)
            .copyOnDeath()
            .register();

    /**
     * Empty on purpose: the call exists only to force class loading, and with it the registration
     * of PROGRESS.
     */
    public static void init() {
    }
}
