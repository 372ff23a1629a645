/*
 * Registers three item data component types, for spoilage, preservation and cooking stage, by
 * handing the platform registry a factory that builds each one. Every builder attaches the value
 * class's CODEC for saving with the item stack and its STREAM_CODEC for sending to clients.
 * Callers hold the returned Suppliers, and init only forces the class to load.
 */
package com.garterix.food;

import com.garterix.food.cooking.CookingStage;
import com.garterix.food.preserve.Preservation;
import com.garterix.food.spoilage.Spoilage;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;

/**
 * Composants de données des items de nourriture : dépérissement,
 * conservation et stade de cuisson (persistés et synchronisés).
 */
public final class FoodComponents {

    /**
     * Without networkSynchronized the value would still save with the stack, but clients would not
     * receive it.
     */
    public static final Supplier<DataComponentType<Spoilage>> SPOILAGE =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "spoilage",
                    () -> DataComponentType.<Spoilage>builder()
                            .persistent(Spoilage.CODEC)
                            .networkSynchronized(Spoilage.STREAM_CODEC)
                            .build());

    public static final Supplier<DataComponentType<Preservation>> PRESERVATION =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "preservation",
                    () -> DataComponentType.<Preservation>builder()
                            .persistent(Preservation.CODEC)
                            .networkSynchronized(Preservation.STREAM_CODEC)
                            .build());

    /**
     * Same builder pattern as the two types above; only the id string and the codecs differ, and
     * the id is what saved stacks refer to.
     */
    public static final Supplier<DataComponentType<CookingStage>> COOKING_STAGE =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "cooking_stage",
                    () -> DataComponentType.<CookingStage>builder()
                            .persistent(CookingStage.CODEC)
                            .networkSynchronized(CookingStage.STREAM_CODEC)
                            .build());

    private FoodComponents() {
    }

    /** Force le chargement de la classe (enregistrement des supplieurs). */
    public static void init() {
    }
}
