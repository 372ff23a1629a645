/*
 * Every food block field is created by block(), which passes a name, a constructor and a property
 * set to PlatformServices.REGISTRY.registerBlock and appends the returned supplier to ALL. Static
 * initialisers run in source order, so ALL fills in field order and must be initialised before the
 * first block field. The helpers plant() and carcass() build a new property set on each call, so
 * chained calls such as randomTicks() or mapColor() change only that one entry. Several entries
 * share a block class: two cooking pots, three wild plants and three carcass sizes.
 */
package com.garterix.food;

import com.garterix.core.compat.McCompat;
import com.garterix.food.brew.CopperStillBlock;
import com.garterix.food.butcher.CarcassBlock;
import com.garterix.food.butcher.CarcassSize;
import com.garterix.food.cooking.CookingPotBlock;
import com.garterix.food.cooking.MortarBlock;
import com.garterix.food.cooking.SpitRoastBlock;
import com.garterix.food.fishing.FishTrapBlock;
import com.garterix.food.forage.WildBerryBushBlock;
import com.garterix.food.forage.WildPlantBlock;
import com.garterix.food.preserve.DryingRackBlock;
import com.garterix.food.preserve.FermentationCrockBlock;
import com.garterix.food.preserve.IceBoxBlock;
import com.garterix.food.preserve.LarderBlock;
import com.garterix.food.preserve.SaltingBarrelBlock;
import com.garterix.food.preserve.SmokingRackBlock;
import com.garterix.food.water.SaltPanBlock;
import com.garterix.food.water.WaterFilterBlock;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/** Blocs du module nourriture : postes de cuisine, conserves, eau, pêche, cueillette et carcasses. */
public final class FoodBlocks {

    /**
     * Every block registered through block() is appended here in declaration order. It must be
     * declared above the first registration, or block() would add to a null list.
     */
    public static final List<Supplier<? extends Block>> ALL = new ArrayList<>();

    /**
     * No instances; the class only holds static registrations and the init hook.
     */
    private FoodBlocks() {
    }

    // ---- Cooking ----

    public static final Supplier<SpitRoastBlock> SPIT_ROAST = block("spit_roast", SpitRoastBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(1.0F)
                    .noOcclusion().ignitedByLava());

    /**
     * The clay pot breaks at strength 1.0 with no tool requirement, unlike the bronze pot below
     * with its 6.0 blast resistance.
     */
    public static final Supplier<CookingPotBlock> COOKING_POT = block("cooking_pot", CookingPotBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_ORANGE).sound(SoundType.DECORATED_POT)
                    .strength(1.0F).noOcclusion());

    /** Same block class as the clay pot; the block entity reads which one it sits in for speed. */
    public static final Supplier<CookingPotBlock> BRONZE_COOKING_POT = block("bronze_cooking_pot",
            CookingPotBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_ORANGE).sound(SoundType.METAL)
                    .strength(2.0F, 6.0F).requiresCorrectToolForDrops().noOcclusion());

    /**
     * Stone sound, but no requiresCorrectToolForDrops, unlike the rock salt block.
     */
    public static final Supplier<MortarBlock> MORTAR = block("mortar", MortarBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).sound(SoundType.STONE).strength(1.5F)
                    .noOcclusion());

    // ---- Preserving ----

    public static final Supplier<DryingRackBlock> DRYING_RACK = block("drying_rack", DryingRackBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(1.0F)
                    .noOcclusion().ignitedByLava());

    /**
     * Same property set as the drying rack, lava ignition included.
     */
    public static final Supplier<SmokingRackBlock> SMOKING_RACK = block("smoking_rack", SmokingRackBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(1.0F)
                    .noOcclusion().ignitedByLava());

    /**
     * Harder than the racks at 2.0 and still lava-ignitable.
     */
    public static final Supplier<SaltingBarrelBlock> SALTING_BARREL = block("salting_barrel",
            SaltingBarrelBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(2.0F)
                    .noOcclusion().ignitedByLava());

    /**
     * Shares the clay pot's colour, sound and strength.
     */
    public static final Supplier<FermentationCrockBlock> FERMENTATION_CROCK = block("fermentation_crock",
            FermentationCrockBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_ORANGE).sound(SoundType.DECORATED_POT)
                    .strength(1.0F).noOcclusion());

    /**
     * Unlike the other cooking, preserving, water and brewing blocks here, it has no noOcclusion,
     * so it can occlude neighbouring faces.
     */
    public static final Supplier<LarderBlock> LARDER = block("larder", LarderBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(2.0F)
                    .ignitedByLava());

    /**
     * Wooden like the larder, but without ignitedByLava.
     */
    public static final Supplier<IceBoxBlock> ICE_BOX = block("ice_box", IceBoxBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(2.0F)
                    .noOcclusion());

    // ---- Water and salt ----

    public static final Supplier<WaterFilterBlock> WATER_FILTER = block("water_filter", WaterFilterBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_ORANGE).sound(SoundType.DECORATED_POT)
                    .strength(1.0F).noOcclusion());

    /**
     * Mud-brick sound over a clay map colour, with no tool requirement.
     */
    public static final Supplier<SaltPanBlock> SALT_PAN = block("salt_pan", SaltPanBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.CLAY).sound(SoundType.MUD_BRICKS).strength(1.0F)
                    .noOcclusion());

    /** Rock salt: mined like stone, 3-5 salt without silk touch (see the loot table). */
    public static final Supplier<Block> SALT_CRYSTAL_BLOCK = block("salt_crystal_block", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.QUARTZ).sound(SoundType.CALCITE).strength(1.5F)
                    .requiresCorrectToolForDrops());

    // ---- Fishing ----

    public static final Supplier<FishTrapBlock> FISH_TRAP = block("fish_trap", FishTrapBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(0.8F)
                    .noOcclusion().ignitedByLava());

    // ---- Wild food ----

    public static final Supplier<WildBerryBushBlock> WILD_BERRY_BUSH = block("wild_berry_bush",
            WildBerryBushBlock::new, plant().randomTicks().sound(SoundType.SWEET_BERRY_BUSH));

    /** The two mushrooms look alike; only the eaten one tells them apart. */
    public static final Supplier<WildPlantBlock> EDIBLE_MUSHROOM = block("edible_mushroom", WildPlantBlock::new,
            plant().mapColor(MapColor.COLOR_BROWN));

    /**
     * Its properties match the edible mushroom field for field.
     */
    public static final Supplier<WildPlantBlock> TOXIC_MUSHROOM = block("toxic_mushroom", WildPlantBlock::new,
            plant().mapColor(MapColor.COLOR_BROWN));

    /**
     * The bare plant() set: plant map colour and no random ticks, unlike the berry bush.
     */
    public static final Supplier<WildPlantBlock> WILD_ONION = block("wild_onion", WildPlantBlock::new, plant());

    // ---- Carcasses ----

    /** The three sizes share one block class and one block entity type; the size sits on the block. */
    public static final Supplier<CarcassBlock> CARCASS_SMALL = block("carcass_small",
            p -> new CarcassBlock(CarcassSize.SMALL, p), carcass());
    /**
     * Each size calls carcass() anew, and the lambda hands its size to the constructor together
     * with the properties.
     */
    public static final Supplier<CarcassBlock> CARCASS_MEDIUM = block("carcass_medium",
            p -> new CarcassBlock(CarcassSize.MEDIUM, p), carcass());
    /**
     * Differs from the two sizes above only in the size passed.
     */
    public static final Supplier<CarcassBlock> CARCASS_LARGE = block("carcass_large",
            p -> new CarcassBlock(CarcassSize.LARGE, p), carcass());

    /** What is left once a carcass is butchered or eaten: a bone when broken. */
    public static final Supplier<Block> CARCASS_REMAINS = block("carcass_remains", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_WHITE).sound(SoundType.BONE_BLOCK)
                    .strength(0.3F).noOcclusion().noCollision().pushReaction(McCompat.PUSH_DESTROY));

    // ---- Brewing ----

    public static final Supplier<CopperStillBlock> COPPER_STILL = block("copper_still", CopperStillBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_ORANGE).sound(SoundType.COPPER)
                    .strength(2.0F, 6.0F).requiresCorrectToolForDrops().noOcclusion()
                    .pushReaction(McCompat.PUSH_BLOCK));

    // ================= helpers =================

    /** Small wild plants: walked through, broken at once, popped by pistons. */
    private static BlockBehaviour.Properties plant() {
        // noCollision lets entities walk through, instabreak gives a zero break time, and
        // McCompat.PUSH_DESTROY is the same push reaction the carcass remains use.
        return BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).sound(SoundType.GRASS).noCollision()
                .instabreak().pushReaction(McCompat.PUSH_DESTROY);
    }

    /**
     * Shared by all three carcass sizes, each with its own new instance.
     */
    private static BlockBehaviour.Properties carcass() {
        // Red map colour, mud sound, strength 1.0 and the McCompat.PUSH_BLOCK push reaction also
        // set on the copper still.
        return BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_RED).sound(SoundType.MUD).strength(1.0F)
                .noOcclusion().pushReaction(McCompat.PUSH_BLOCK);
    }

    /**
     * Single funnel for every registration: register through the platform, then record the holder
     * in ALL.
     */
    private static <B extends Block> Supplier<B> block(String name, Function<BlockBehaviour.Properties, B> factory,
            BlockBehaviour.Properties properties) {
        // Generic in B, so each field keeps its concrete type, such as Supplier<CarcassBlock>; the
        // platform registry builds the block from the factory and properties.
        Supplier<B> supplier = PlatformServices.REGISTRY.registerBlock(name, factory, properties);
        // Appended after registration, so ALL lists the holders in the same order as the fields
        // above.
        ALL.add(supplier);
        return supplier;
    }

    /** Force le chargement de la classe (enregistrements statiques). */
    public static void init() {
    }
}
