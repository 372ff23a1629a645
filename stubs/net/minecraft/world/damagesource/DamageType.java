// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType, written from the mod's callers.
package net.minecraft.world.damagesource;

/**
 * Reads only message_id and exhaustion; Minecraft's codec also requires scaling.
 */
public record DamageType(String msgId, float exhaustion) {
    /** The data pack form: data/<ns>/damage_type/<path>.json. */
    public static final com.mojang.serialization.Codec<DamageType> CODEC =
            com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
                    com.mojang.serialization.Codec.STRING.fieldOf("message_id").forGetter(DamageType::msgId),
                    com.mojang.serialization.Codec.FLOAT.fieldOf("exhaustion").forGetter(DamageType::exhaustion)
            ).apply(i, DamageType::new));
}
