/*
 * Holds one immutable snapshot of body state, with a map codec for saving and a stream codec for
 * the network. To change it, code calls mutable(), edits the public fields and collections of the
 * copy, then calls build(), which returns a new record with thirst, fatigue and hygiene clamped to
 * 0 to 100, core temperature to 30 to 42 and wetness to 0 to 1. The record's constructor copies
 * both collections, so each record holds unmodifiable ones.
 */
package com.garterix.body;

import com.garterix.body.ailment.AilmentInstance;
import com.garterix.body.ailment.AilmentType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * État corporel du joueur.
 */
public record BodyData(
        float thirst,
        float coreTemperature,
        float fatigue,
        float hygiene,
        float wetness,
        List<AilmentInstance> ailments,
        Map<AilmentType, Integer> immunities,
        float ambient,
        float felt,
        float insulationCold,
        float insulationHeat,
        long healthyTicks,
        int coldExposureTicks,
        int collapseTicks) {

    /**
     * List.copyOf and Map.copyOf detach the record from later edits to a Mutable's collections and
     * throw NullPointerException on a null list or map, or a null element, key or value.
     */
    public BodyData {
        ailments = List.copyOf(ailments);
        immunities = Map.copyOf(immunities);
    }

    /**
     * Initial value of the attachment: full thirst and hygiene, 37 °C core, no fatigue or wetness,
     * 15 °C ambient and felt. These match the codec's fallbacks field by field, so a saved entry
     * with no keys decodes to this same state.
     */
    public static final BodyData FRESH = new BodyData(
            100.0F, 37.0F, 0.0F, 100.0F, 0.0F,
            List.of(), Map.of(), 15.0F, 15.0F, 0.0F, 0.0F,
            0, 0, 0);

    /**
     * Keys go through AilmentType.CODEC, so saved keys take whatever form that codec writes.
     */
    private static final Codec<Map<AilmentType, Integer>> IMMUNITY_CODEC =
            Codec.unboundedMap(AilmentType.CODEC, Codec.INT);

    /**
     * Every field is optional with a default, so data missing a key still loads. The group order
     * must follow the record component order, because apply hands the values to the canonical
     * constructor by position.
     */
    public static final MapCodec<BodyData> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.optionalFieldOf("thirst", 100.0F).forGetter(BodyData::thirst),
            Codec.FLOAT.optionalFieldOf("core_temperature", 37.0F).forGetter(BodyData::coreTemperature),
            Codec.FLOAT.optionalFieldOf("fatigue", 0.0F).forGetter(BodyData::fatigue),
            Codec.FLOAT.optionalFieldOf("hygiene", 100.0F).forGetter(BodyData::hygiene),
            Codec.FLOAT.optionalFieldOf("wetness", 0.0F).forGetter(BodyData::wetness),
            AilmentInstance.CODEC.listOf().optionalFieldOf("ailments", List.of()).forGetter(BodyData::ailments),
            IMMUNITY_CODEC.optionalFieldOf("immunities", Map.of()).forGetter(BodyData::immunities),
            Codec.FLOAT.optionalFieldOf("ambient", 15.0F).forGetter(BodyData::ambient),
            Codec.FLOAT.optionalFieldOf("felt", 15.0F).forGetter(BodyData::felt),
            Codec.FLOAT.optionalFieldOf("insulation_cold", 0.0F).forGetter(BodyData::insulationCold),
            Codec.FLOAT.optionalFieldOf("insulation_heat", 0.0F).forGetter(BodyData::insulationHeat),
            Codec.LONG.optionalFieldOf("healthy_ticks", 0L).forGetter(BodyData::healthyTicks),
            Codec.INT.optionalFieldOf("cold_exposure_ticks", 0).forGetter(BodyData::coldExposureTicks),
            Codec.INT.optionalFieldOf("collapse_ticks", 0).forGetter(BodyData::collapseTicks)
    ).apply(instance, BodyData::new));

    /**
     * Fields are written in a fixed order that the decoder reads back identically. Immunities go
     * as a count followed by ordinal and tick pairs, so reordering the AilmentType constants
     * changes which type an encoded ordinal names.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BodyData> STREAM_CODEC = StreamCodec.of(
            (buf, data) -> {
                buf.writeFloat(data.thirst);
                buf.writeFloat(data.coreTemperature);
                buf.writeFloat(data.fatigue);
                buf.writeFloat(data.hygiene);
                buf.writeFloat(data.wetness);
                AilmentInstance.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(buf, data.ailments);
                buf.writeVarInt(data.immunities.size());
                data.immunities.forEach((type, ticks) -> {
                    buf.writeVarInt(type.ordinal());
                    buf.writeVarInt(ticks);
                });
                buf.writeFloat(data.ambient);
                buf.writeFloat(data.felt);
                buf.writeFloat(data.insulationCold);
                buf.writeFloat(data.insulationHeat);
                buf.writeVarLong(data.healthyTicks);
                buf.writeVarInt(data.coldExposureTicks);
                buf.writeVarInt(data.collapseTicks);
            },
            buf -> {
                float thirst = buf.readFloat();
                float core = buf.readFloat();
                float fatigue = buf.readFloat();
                float hygiene = buf.readFloat();
                float wetness = buf.readFloat();
                List<AilmentInstance> ailments = AilmentInstance.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(buf);
                // Reads the count the encoder wrote; an ordinal outside AilmentType.values()
                // throws ArrayIndexOutOfBoundsException.
                int count = buf.readVarInt();
                Map<AilmentType, Integer> immunities = new HashMap<>();
                for (int i = 0; i < count; i++) {
                    immunities.put(AilmentType.values()[buf.readVarInt()], buf.readVarInt());
                }
                // The remaining reads sit in the argument list, which Java evaluates left to
                // right, so they consume ambient, felt, both insulations, healthyTicks,
                // coldExposureTicks and collapseTicks in write order.
                return new BodyData(thirst, core, fatigue, hygiene, wetness,
                        ailments, Map.copyOf(immunities),
                        buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                        buf.readVarLong(), buf.readVarInt(), buf.readVarInt());
            });

    /**
     * Linear scan over the ailments that returns true at the first match; an empty list gives
     * false.
     */
    public boolean hasAilment(AilmentType type) {
        for (AilmentInstance ailment : ailments) {
            if (ailment.type() == type) return true;
        }
        return false;
    }

    /**
     * Only a positive stored count gives immunity; a missing type reads as 0, so 0 or a negative
     * entry means not immune.
     */
    public boolean immune(AilmentType type) {
        return immunities.getOrDefault(type, 0) > 0;
    }

    /**
     * Each call returns a fresh Mutable with its own collection copies and leaves this record
     * unchanged.
     */
    public Mutable mutable() {
        return new Mutable(this);
    }

    /**
     * Copie mutable de l'état corporel ; build() borne les valeurs.
     */
    public static final class Mutable {
        /**
         * Public fields take any value; nothing checks them until build() clamps the first five.
         */
        public float thirst;
        public float coreTemperature;
        public float fatigue;
        public float hygiene;
        public float wetness;
        /**
         * Final references to an ArrayList and a HashMap copied in the constructor, so adding or
         * removing entries never touches the source record.
         */
        public final List<AilmentInstance> ailments;
        public final Map<AilmentType, Integer> immunities;
        public float ambient;
        public float felt;
        public float insulationCold;
        public float insulationHeat;
        public long healthyTicks;
        public int coldExposureTicks;
        public int collapseTicks;

        Mutable(BodyData data) {
            thirst = data.thirst;
            coreTemperature = data.coreTemperature;
            fatigue = data.fatigue;
            hygiene = data.hygiene;
            wetness = data.wetness;
            ailments = new ArrayList<>(data.ailments);
            immunities = new HashMap<>(data.immunities);
            ambient = data.ambient;
            felt = data.felt;
            insulationCold = data.insulationCold;
            insulationHeat = data.insulationHeat;
            healthyTicks = data.healthyTicks;
            coldExposureTicks = data.coldExposureTicks;
            collapseTicks = data.collapseTicks;
        }

        public boolean hasAilment(AilmentType type) {
            for (AilmentInstance ailment : ailments) {
                if (ailment.type() == type) return true;
            }
            return false;
        }

        public boolean immune(AilmentType type) {
            return immunities.getOrDefault(type, 0) > 0;
        }

        /**
         * Clamps only thirst, core temperature, fatigue, hygiene and wetness, e.g. coreTemperature
         * 44 becomes 42 and thirst −3 becomes 0. The other values pass through as they are, and
         * the record's constructor copies the collections again.
         */
        public BodyData build() {
            return new BodyData(
                    BodyMath.clamp(thirst, 0.0F, 100.0F),
                    BodyMath.clamp(coreTemperature, 30.0F, 42.0F),
                    BodyMath.clamp(fatigue, 0.0F, 100.0F),
                    BodyMath.clamp(hygiene, 0.0F, 100.0F),
                    BodyMath.clamp(wetness, 0.0F, 1.0F),
                    ailments, immunities, ambient, felt, insulationCold, insulationHeat,
                    healthyTicks, coldExposureTicks, collapseTicks);
        }
    }
}
