package com.garterix.physics.stamina;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Persistent stamina state: the current value, the current ceiling ({@code max}, lowered by body
 * conditions) and the ticks left before regeneration resumes.
 */
public record StaminaData(float stamina, float max, int regenDelay) {
    public static final StaminaData FULL = new StaminaData(100f, 100f, 0);

    /**
     * Missing fields decode to full stamina, a ceiling of 100 and no delay. Decoded values are not
     * clamped.
     */
    public static final MapCodec<StaminaData> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.optionalFieldOf("stamina", 100f).forGetter(StaminaData::stamina),
            Codec.FLOAT.optionalFieldOf("max", 100f).forGetter(StaminaData::max),
            Codec.INT.optionalFieldOf("regen_delay", 0).forGetter(StaminaData::regenDelay)
    ).apply(instance, StaminaData::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, StaminaData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, StaminaData::stamina,
            ByteBufCodecs.FLOAT, StaminaData::max,
            ByteBufCodecs.VAR_INT, StaminaData::regenDelay,
            StaminaData::new
    );

    /** Clamps the stamina to the new ceiling and the delay to zero or more. */
    public StaminaData with(float newStamina, float newMax, int delay) {
        // Only stamina and delay are clamped; newMax is stored as given. Example: with(120, 80,
        // -3) gives stamina 80, max 80, delay 0.
        return new StaminaData(StaminaModel.clamp(newStamina, newMax), newMax, Math.max(0, delay));
    }

    public float fraction() {
        // A ceiling of zero or below reads as empty instead of being divided by.
        return max <= 0 ? 0 : stamina / max;
    }
}
