/*
 * Registers the block entity types of the food blocks through the platform registry, each pairing
 * a block entity constructor with the set of blocks that may host it. Every type is created inside
 * a factory lambda, so the FoodBlocks suppliers are read only when the registry runs that factory,
 * not while this class initialises. Other code keeps the returned Suppliers, and calling init
 * loads the class and so runs every registration in field order.
 */
package com.garterix.food;

import com.garterix.food.brew.CopperStillBlockEntity;
import com.garterix.food.butcher.CarcassBlockEntity;
import com.garterix.food.cooking.CookingPotBlockEntity;
import com.garterix.food.cooking.MortarBlockEntity;
import com.garterix.food.cooking.SpitRoastBlockEntity;
import com.garterix.food.fishing.FishTrapBlockEntity;
import com.garterix.food.preserve.DryingRackBlockEntity;
import com.garterix.food.preserve.FermentationCrockBlockEntity;
import com.garterix.food.preserve.SaltingBarrelBlockEntity;
import com.garterix.food.preserve.SmokingRackBlockEntity;
import com.garterix.food.preserve.StorageBlockEntity;
import com.garterix.food.water.WaterFilterBlockEntity;
import com.garterix.platform.PlatformServices;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Entités de bloc des blocs de nourriture. */
public final class FoodBlockEntities {

    /**
     * The name string, not the field name, becomes the registry path of the type.
     */
    public static final Supplier<BlockEntityType<SpitRoastBlockEntity>> SPIT_ROAST =
            register("spit_roast", () -> new BlockEntityType<>(
                    SpitRoastBlockEntity::new, Set.of(FoodBlocks.SPIT_ROAST.get())));
    /**
     * One type serves both pot blocks; Set.of throws IllegalArgumentException on duplicates, so
     * the two suppliers must return different blocks.
     */
    public static final Supplier<BlockEntityType<CookingPotBlockEntity>> COOKING_POT =
            register("cooking_pot", () -> new BlockEntityType<>(
                    CookingPotBlockEntity::new,
                    Set.of(FoodBlocks.COOKING_POT.get(), FoodBlocks.BRONZE_COOKING_POT.get())));
    public static final Supplier<BlockEntityType<CopperStillBlockEntity>> COPPER_STILL =
            register("copper_still", () -> new BlockEntityType<>(
                    CopperStillBlockEntity::new, Set.of(FoodBlocks.COPPER_STILL.get())));
    public static final Supplier<BlockEntityType<MortarBlockEntity>> MORTAR =
            register("mortar", () -> new BlockEntityType<>(
                    MortarBlockEntity::new, Set.of(FoodBlocks.MORTAR.get())));
    public static final Supplier<BlockEntityType<DryingRackBlockEntity>> DRYING_RACK =
            register("drying_rack", () -> new BlockEntityType<>(
                    DryingRackBlockEntity::new, Set.of(FoodBlocks.DRYING_RACK.get())));
    public static final Supplier<BlockEntityType<SmokingRackBlockEntity>> SMOKING_RACK =
            register("smoking_rack", () -> new BlockEntityType<>(
                    SmokingRackBlockEntity::new, Set.of(FoodBlocks.SMOKING_RACK.get())));
    public static final Supplier<BlockEntityType<SaltingBarrelBlockEntity>> SALTING_BARREL =
            register("salting_barrel", () -> new BlockEntityType<>(
                    SaltingBarrelBlockEntity::new, Set.of(FoodBlocks.SALTING_BARREL.get())));
    /**
     * The cast gives the single-element set the element type Block instead of the declared type of
     * the supplied value.
     */
    public static final Supplier<BlockEntityType<FermentationCrockBlockEntity>> FERMENTATION_CROCK =
            register("fermentation_crock", () -> new BlockEntityType<>(
                    FermentationCrockBlockEntity::new, Set.of((Block) FoodBlocks.FERMENTATION_CROCK.get())));
    /**
     * Registered as food_storage, a name unlike the field's, and shared by the larder and the ice
     * box, so both blocks run the same StorageBlockEntity code.
     */
    public static final Supplier<BlockEntityType<StorageBlockEntity>> STORAGE =
            register("food_storage", () -> new BlockEntityType<>(
                    StorageBlockEntity::new,
                    Set.of(FoodBlocks.LARDER.get(), FoodBlocks.ICE_BOX.get())));
    public static final Supplier<BlockEntityType<WaterFilterBlockEntity>> WATER_FILTER =
            register("water_filter", () -> new BlockEntityType<>(
                    WaterFilterBlockEntity::new, Set.of(FoodBlocks.WATER_FILTER.get())));
    public static final Supplier<BlockEntityType<FishTrapBlockEntity>> FISH_TRAP =
            register("fish_trap", () -> new BlockEntityType<>(
                    FishTrapBlockEntity::new, Set.of(FoodBlocks.FISH_TRAP.get())));
    /**
     * All three carcass sizes share this one type, so any difference between sizes has to come
     * from the block or the block entity, not from the type.
     */
    public static final Supplier<BlockEntityType<CarcassBlockEntity>> CARCASS =
            register("carcass", () -> new BlockEntityType<>(
                    CarcassBlockEntity::new,
                    Set.of(
                            FoodBlocks.CARCASS_SMALL.get(),
                            FoodBlocks.CARCASS_MEDIUM.get(),
                            FoodBlocks.CARCASS_LARGE.get()
                    )));

    private FoodBlockEntities() {
    }

    /**
     * Generic so each field keeps the exact block entity class of its factory; it returns the
     * Supplier the platform registry gives back without wrapping it.
     */
    private static <T extends BlockEntity> Supplier<BlockEntityType<T>> register(
            String name, Supplier<BlockEntityType<T>> factory) {
        return PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, name, factory);
    }

    /** Force le chargement de la classe (enregistrement des types). */
    public static void init() {
    }
}
