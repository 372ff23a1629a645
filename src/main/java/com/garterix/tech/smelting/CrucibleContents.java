/*
 * Immutable description of a crucible's bowl: a map from metal id to millibuckets, a temperature,
 * the tick it was last advanced, and an assay weighted by millibuckets. Every change returns a new
 * instance. add blends the assay, drain removes liquid proportionally, and molten compares the
 * temperature with the highest melting point present. CODEC serves saved data and item components,
 * and STREAM_CODEC carries the same four fields over the network.
 */
package com.garterix.tech.smelting;

import com.garterix.tech.metal.Metal;
import com.garterix.tech.metal.MetalRegistry;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/** The crucible's bowl: metals with millibucket amounts, temperature, the time it was last advanced and the melt's assay. */
public record CrucibleContents(Map<Identifier, Integer> metals, float temperature, long lastTick, float purity) {

    /**
     * 20 °C, tick 0 and assay 0 match the CODEC defaults, so decoding absent data gives an
     * equivalent bowl.
     */
    public static final CrucibleContents EMPTY = new CrucibleContents(Map.of(), 20f, 0L);

    /** Three-argument form with an assay of 0. */
    public CrucibleContents(Map<Identifier, Integer> metals, float temperature, long lastTick) {
        this(metals, temperature, lastTick, 0f);
    }

    /**
     * Each field is optional, so partial or empty data still decodes.
     */
    public static final Codec<CrucibleContents> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.unboundedMap(Identifier.CODEC, Codec.INT).optionalFieldOf("metals", Map.of()).forGetter(CrucibleContents::metals),
            Codec.FLOAT.optionalFieldOf("temperature", 20f).forGetter(CrucibleContents::temperature),
            Codec.LONG.optionalFieldOf("last_tick", 0L).forGetter(CrucibleContents::lastTick),
            Codec.FLOAT.optionalFieldOf("purity", 0f).forGetter(CrucibleContents::purity)
    ).apply(instance, CrucibleContents::new));

    /**
     * Decoded metals land in a HashMap, whose iteration order is unspecified. The status
     * composition order and drain's remainder order may therefore differ from the map built by
     * add.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CrucibleContents> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.map(HashMap::new, Identifier.STREAM_CODEC, ByteBufCodecs.VAR_INT), CrucibleContents::metals,
            ByteBufCodecs.FLOAT, CrucibleContents::temperature,
            ByteBufCodecs.VAR_LONG, CrucibleContents::lastTick,
            ByteBufCodecs.FLOAT, CrucibleContents::purity,
            CrucibleContents::new);

    public int total() {
        return metals.values().stream().mapToInt(Integer::intValue).sum();
    }

    public boolean isEmpty() {
        // Using the sum rather than map size makes a map whose amounts total zero count as empty.
        return total() <= 0;
    }

    public int amount(Identifier metal) {
        return metals.getOrDefault(metal, 0);
    }

    public CrucibleContents add(Identifier metal, int mb) {
        return add(metal, mb, 0f);
    }

    /**
     * The new assay is the mb-weighted mean of old and new. For example, 200 mb at 0.5 plus 100 mb
     * at 0.8 gives (100 + 80) / 300 = 0.6. Temperature and lastTick are kept.
     */
    public CrucibleContents add(Identifier metal, int mb, float score) {
        Map<Identifier, Integer> next = new LinkedHashMap<>(metals);
        next.merge(metal, mb, Integer::sum);
        int oldTotal = total();
        float mixed = oldTotal + mb <= 0 ? 0f : (purity * oldTotal + score * mb) / (oldTotal + mb);
        return new CrucibleContents(next, temperature, lastTick, mixed);
    }

    /**
     * Drains {@code mb} millibuckets proportionally across whatever is in the bowl (so a
     * 50/50 half can still pour a 50/50 mix), with any integer-rounding remainder taken
     * off the dominant metal.
     */
    public CrucibleContents drain(int mb) {
        int total = total();
        if (total <= 0 || mb <= 0) return this;
        // Draining everything goes through the three-argument constructor, so the assay resets to
        // 0.
        if (mb >= total) return new CrucibleContents(Map.of(), temperature, lastTick);

        Map<Identifier, Integer> next = new LinkedHashMap<>();
        int taken = 0;
        Identifier dominant = null;
        for (var entry : metals.entrySet()) {
            // For example, draining 150 from copper 300 and tin 100 takes floor(112.5) = 112
            // copper and floor(37.5) = 37 tin. The missing 1 then comes off copper, leaving 187
            // and 63.
            int take = (int) Math.floor(entry.getValue() * (double) mb / total);
            int remaining = entry.getValue() - take;
            taken += take;
            if (remaining > 0) next.put(entry.getKey(), remaining);
            // The strict comparison keeps the first-seen metal when amounts tie.
            if (dominant == null || entry.getValue() > metals.get(dominant)) dominant = entry.getKey();
        }
        int left = mb - taken;
        if (left > 0 && dominant != null && next.containsKey(dominant)) {
            int off = Math.min(left, next.get(dominant));
            left -= off;
            next.merge(dominant, -off, Integer::sum);
            if (next.get(dominant) <= 0) next.remove(dominant);
        }
        // Whatever the dominant metal cannot cover comes off the other metals in order.
        for (var it = next.entrySet().iterator(); left > 0 && it.hasNext(); ) {
            var entry = it.next();
            int off = Math.min(left, entry.getValue());
            left -= off;
            if (entry.getValue() - off <= 0) it.remove();
            else entry.setValue(entry.getValue() - off);
        }
        // A proportional drain leaves the mix unchanged, so the assay is kept.
        return new CrucibleContents(next, temperature, lastTick, purity);
    }

    public CrucibleContents withTemperature(float newTemperature, long now) {
        return new CrucibleContents(metals, newTemperature, now, purity);
    }

    /** The highest melting point among the contained metals. */
    public float highestMelt() {
        // Unknown ids are skipped, so an empty bowl or one with only unknown metals reports 0.
        float max = 0f;
        for (Identifier id : metals.keySet()) {
            Metal m = MetalRegistry.get(id);
            if (m != null) max = Math.max(max, m.meltC());
        }
        return max;
    }

    /** True once the bowl is hot enough to pour (at or above the alloy's highest melt). */
    public boolean molten() {
        // An empty bowl is never molten, whatever its temperature.
        return !isEmpty() && temperature >= highestMelt();
    }
}
