package com.garterix.tech.ore;

import com.garterix.tech.quality.Quality;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/** The purity of a piece of ore, from lean to pure, with its yield and slag
 *  factors, a quality score and a tint colour.
 */
public enum OrePurity implements StringRepresentable {
    LEAN("lean", 0.55f, -1f, 1.5f, 0xA08C78),
    ORDINARY("ordinary", 1f, 0f, 1f, 0xDDDDDD),
    RICH("rich", 1.4f, 0.6f, 0.75f, 0x7FBFFF),
    PURE("pure", 1.8f, 1f, 0.5f, 0xF2C94C);

    public static final Codec<OrePurity> CODEC = StringRepresentable.fromEnum(OrePurity::values);

    /**
     * This is encoded by ordinal, so reordering or inserting constants changes the network
     * mapping.
     */
    public static final StreamCodec<ByteBuf, OrePurity> STREAM_CODEC =
            ByteBufCodecs.idMapper(i -> OrePurity.values()[i], OrePurity::ordinal);

    /**
     * Scores at or below this lower the quality; only LEAN's score of -1 reaches it.
     */
    public static final float DIRTY_BELOW = -0.5f;

    /**
     * Scores at or above this raise the quality one step; only PURE's score of 1 reaches it, and
     * RICH's 0.6 falls short.
     */
    public static final float CLEAN_ABOVE = 0.75f;

    private final String name;
    private final float yield;
    private final float score;
    private final float slag;
    private final int color;

    OrePurity(String name, float yield, float score, float slag, int color) {
        this.name = name;
        this.yield = yield;
        this.score = score;
        this.slag = slag;
        this.color = color;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /** The yield factor: below one for lean ore, above one for rich and pure. */
    public float yield() {
        return yield;
    }

    /** The quality score, as taken by {@link #adjust}. */
    public float score() {
        return score;
    }

    /** The slag factor: lean ore leaves more slag, a pure one half as much. */
    public float slag() {
        return slag;
    }

    /** The tint colour for this grade. */
    public int color() {
        return color;
    }

    public String translationKey() {
        // For example, RICH gives "ore_purity.brutally_realistic.rich".
        return "ore_purity.brutally_realistic." + name;
    }

    /** Lowers the quality for a score at or below {@link #DIRTY_BELOW}; raises it one step, up to FINE, for a score at or above {@link #CLEAN_ABOVE}. */
    public static Quality adjust(Quality quality, float score) {
        if (score <= DIRTY_BELOW) {
            return quality.lower();
        }
        if (score >= CLEAN_ABOVE && quality.ordinal() < Quality.FINE.ordinal()) {
            // Quality steps up by one ordinal, so this relies on Quality being declared in
            // ascending order.
            return Quality.values()[quality.ordinal() + 1];
        }
        return quality;
    }
}
