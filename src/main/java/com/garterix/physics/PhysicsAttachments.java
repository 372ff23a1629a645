package com.garterix.physics;

import com.garterix.core.BR;
import com.garterix.core.attachment.AttachmentDefinition;
import com.garterix.physics.carry.CarryData;
import com.garterix.physics.stamina.StaminaData;
import com.garterix.physics.weight.WeightData;
import com.mojang.serialization.Codec;

import net.minecraft.network.codec.ByteBufCodecs;

/** Pièces jointes persistées et synchronisées du module physique. */
public final class PhysicsAttachments {

    /** Stamina : persistée et synchronisée. */
    public static final AttachmentDefinition<StaminaData> STAMINA =
            AttachmentDefinition
                    .builder(BR.id("stamina"), () -> StaminaData.FULL)
                    .persistent(StaminaData.CODEC)
                    .synced(StaminaData.STREAM_CODEC)
                    .register();

    /** Poids : la charge suit la mort. */
    public static final AttachmentDefinition<WeightData> WEIGHT =
            AttachmentDefinition
                    .builder(BR.id("weight"), () -> WeightData.EMPTY)
                    .persistent(WeightData.CODEC)
                    .synced(WeightData.STREAM_CODEC)
                    .copyOnDeath()
                    .register();

    /** Portage en cours : un mort ne porte plus. */
    public static final AttachmentDefinition<CarryData> CARRY =
            AttachmentDefinition
                    .builder(BR.id("carry"), () -> CarryData.EMPTY)
                    .persistent(CarryData.CODEC)
                    .synced(CarryData.STREAM_CODEC)
                    .register();

    /** Harnais de charge enfilé : persisté et synchronisé. */
    public static final AttachmentDefinition<Boolean> HARNESS =
            AttachmentDefinition
                    .builder(BR.id("harness"), () -> false)
                    .persistent(Codec.BOOL.fieldOf("on"))
                    .synced(ByteBufCodecs.BOOL)
                    .register();

    /**
     * Static holder for registered definitions. The builder chains run during class
     * initialization, so init() only has to touch the class to register all four attachments.
     */
    private PhysicsAttachments() {
    }

    /** Force le classloading (enregistrement). */
    public static void init() {
    }
}
