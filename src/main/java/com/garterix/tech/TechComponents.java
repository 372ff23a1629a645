/*
 * Registers the data component types the tech systems attach to items through
 * PlatformServices.REGISTRY. Each type gets a persistent codec for saved data and a stream codec
 * for syncing to clients. Heat, Quality, OrePurity, Forging, CrucibleContents and MoldContent
 * supply their own CODEC and STREAM_CODEC, while the plain float, boolean, integer and Identifier
 * values use library codecs. SHARPNESS saves through Codec.floatRange(0, 1), so a stored value
 * outside that range fails to decode, but its FLOAT stream codec enforces no range. CEMENTATION
 * travels over the network as VAR_INT.
 */
package com.garterix.tech;

import com.garterix.platform.PlatformServices;
import com.garterix.tech.anvil.Forging;
import com.garterix.tech.casting.MoldContent;
import com.garterix.tech.heat.Heat;
import com.garterix.tech.ore.OrePurity;
import com.garterix.tech.quality.Quality;
import com.garterix.tech.smelting.CrucibleContents;
import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;

/** Data components used by the tech systems. */
public final class TechComponents {
    /**
     * The class holds only static registrations, and the private constructor blocks instances. Its
     * fields initialize in the order written, on the first access that loads the class.
     */
    private TechComponents() {
    }

    /** Sharpness in 0..1. */
    public static final Supplier<DataComponentType<Float>> SHARPNESS =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "sharpness",
                    () -> DataComponentType.<Float>builder()
                            .persistent(Codec.floatRange(0.0f, 1.0f))
                            .networkSynchronized(ByteBufCodecs.FLOAT)
                            .build());

    /** Metal heat. */
    public static final Supplier<DataComponentType<Heat>> HEAT =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "heat",
                    () -> DataComponentType.<Heat>builder()
                            .persistent(Heat.CODEC)
                            .networkSynchronized(Heat.STREAM_CODEC)
                            .build());

    /** Workmanship quality. */
    public static final Supplier<DataComponentType<Quality>> QUALITY =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "quality",
                    () -> DataComponentType.<Quality>builder()
                            .persistent(Quality.CODEC)
                            .networkSynchronized(Quality.STREAM_CODEC)
                            .build());

    /** Ore purity. */
    public static final Supplier<DataComponentType<OrePurity>> ORE_PURITY =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "ore_purity",
                    () -> DataComponentType.<OrePurity>builder()
                            .persistent(OrePurity.CODEC)
                            .networkSynchronized(OrePurity.STREAM_CODEC)
                            .build());

    /** Forging state. */
    public static final Supplier<DataComponentType<Forging>> FORGING =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "forging",
                    () -> DataComponentType.<Forging>builder()
                            .persistent(Forging.CODEC)
                            .networkSynchronized(Forging.STREAM_CODEC)
                            .build());

    /** What a crucible holds. */
    public static final Supplier<DataComponentType<CrucibleContents>> CRUCIBLE_CONTENTS =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "crucible_contents",
                    () -> DataComponentType.<CrucibleContents>builder()
                            .persistent(CrucibleContents.CODEC)
                            .networkSynchronized(CrucibleContents.STREAM_CODEC)
                            .build());

    /** What a mold holds. */
    public static final Supplier<DataComponentType<MoldContent>> MOLD_CONTENT =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "mold_content",
                    () -> DataComponentType.<MoldContent>builder()
                            .persistent(MoldContent.CODEC)
                            .networkSynchronized(MoldContent.STREAM_CODEC)
                            .build());

    /** Marks an item as thrown. */
    public static final Supplier<DataComponentType<Boolean>> THROWN =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "thrown",
                    () -> DataComponentType.<Boolean>builder()
                            .persistent(Codec.BOOL)
                            .networkSynchronized(ByteBufCodecs.BOOL)
                            .build());

    /** Cementation progress. */
    public static final Supplier<DataComponentType<Integer>> CEMENTATION =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "cementation",
                    () -> DataComponentType.<Integer>builder()
                            .persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT)
                            .build());

    /** Marks an item as quenched. */
    public static final Supplier<DataComponentType<Boolean>> QUENCHED =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "quenched",
                    () -> DataComponentType.<Boolean>builder()
                            .persistent(Codec.BOOL)
                            .networkSynchronized(ByteBufCodecs.BOOL)
                            .build());

    /** The chosen carving recipe id. */
    public static final Supplier<DataComponentType<Identifier>> CARVING_CHOICE =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "carving_choice",
                    () -> DataComponentType.<Identifier>builder()
                            .persistent(Identifier.CODEC)
                            .networkSynchronized(Identifier.STREAM_CODEC)
                            .build());

    /**
     * The method has no body. Calling it forces class initialization, which performs each register
     * call above once. Until this or another static access happens, none of these component types
     * is registered, so it belongs in setup code that runs before anything reads or writes these
     * components on an item.
     */
    public static void init() {}
}
