/*
 * Records which preservation treatments a food item has had, as three flags that never change
 * after construction. CODEC handles saved data and STREAM_CODEC handles network sync. withSalted,
 * withSmoked and withDried return new records with one flag added. factor hands the three flags to
 * SpoilageMath.
 */
package com.garterix.food.preserve;

import com.garterix.food.spoilage.SpoilageMath;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Baked-in preservation of cured food (salted / smoked / dried). The spoilage
 *  factor is derived from this. */
public record Preservation(boolean salted, boolean smoked, boolean dried) {

    public static final Preservation NONE = new Preservation(false, false, false);

    /**
     * Every field is optional with default false, so absent keys decode as false and an empty
     * object decodes to the same flags as NONE.
     */
    public static final Codec<Preservation> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.optionalFieldOf("salted", false).forGetter(Preservation::salted),
            Codec.BOOL.optionalFieldOf("smoked", false).forGetter(Preservation::smoked),
            Codec.BOOL.optionalFieldOf("dried", false).forGetter(Preservation::dried)
    ).apply(i, Preservation::new));

    /**
     * Writes and reads the flags in the fixed order salted, smoked, dried.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Preservation> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, Preservation::salted,
            ByteBufCodecs.BOOL, Preservation::smoked,
            ByteBufCodecs.BOOL, Preservation::dried,
            Preservation::new);

    public float factor() {
        return SpoilageMath.preservationFactor(salted, smoked, dried);
    }

    public boolean any() {
        return salted || smoked || dried;
    }

    /**
     * The other flags are kept, so NONE.withSalted().withDried() is salted and dried but not
     * smoked.
     */
    public Preservation withSalted() {
        return new Preservation(true, smoked, dried);
    }

    public Preservation withSmoked() {
        return new Preservation(salted, true, dried);
    }

    public Preservation withDried() {
        return new Preservation(salted, smoked, true);
    }
}
