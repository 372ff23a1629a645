/*
 * Declares the farming module's blocks as static fields: crops, wild plants, weeds, dead crops,
 * retting flax and garden structures. Each field registers its block through the platform registry
 * while the class initializes, and collects its supplier in ALL in declaration order. Calling
 * init() is what loads the class and runs those registrations. ALL is declared above the block
 * fields because static fields initialize top to bottom and block() appends to it; moved lower, it
 * would still be null when the first block registers. Crops and wild plants share the property set
 * from crop(), while the other blocks spell out their own.
 */
package com.garterix.farming;

import com.garterix.core.compat.McCompat;
import com.garterix.farming.crops.BRCropBlock;
import com.garterix.farming.crops.RettingFlaxBlock;
import com.garterix.farming.crops.WeedsBlock;
import com.garterix.farming.crops.WildCropBlock;
import com.garterix.farming.structures.ColdFrameBlock;
import com.garterix.farming.structures.CompostBinBlock;
import com.garterix.farming.structures.ScarecrowBlock;
import com.garterix.farming.structures.SeasonCalendarBlock;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/** Blocs de {@code brutally_realistic:farming} : cultures, plantes sauvages et installations du potager. */
public final class FarmingBlocks
{
    /** Tous les blocs enregistrés par le module. */
    public static final List<Supplier<? extends Block>> ALL = new ArrayList<>();

    // ── cultures ──
    public static final Supplier<BRCropBlock> FLAX = block("flax", BRCropBlock::new, crop());
    /**
     * Each call to crop() builds a fresh Properties, so the crops share settings without sharing
     * one mutable builder.
     */
    public static final Supplier<BRCropBlock> WINTER_WHEAT = block("winter_wheat", BRCropBlock::new, crop());
    public static final Supplier<BRCropBlock> TURNIP = block("turnip", BRCropBlock::new, crop());
    public static final Supplier<BRCropBlock> ONION = block("onion", BRCropBlock::new, crop());
    public static final Supplier<BRCropBlock> CABBAGE = block("cabbage", BRCropBlock::new, crop());
    public static final Supplier<BRCropBlock> LENTILS = block("lentils", BRCropBlock::new, crop());

    // ── plantes sauvages ──
    public static final Supplier<WildCropBlock> WILD_WHEAT = block("wild_wheat", WildCropBlock::new, crop());
    /**
     * Wild plants reuse the crop properties, so they also tick randomly, break instantly and take
     * the same push reaction as the sown crops.
     */
    public static final Supplier<WildCropBlock> WILD_FLAX = block("wild_flax", WildCropBlock::new, crop());
    public static final Supplier<WildCropBlock> WILD_CARROT = block("wild_carrot", WildCropBlock::new, crop());

    /** Weeds grow on bare farmland and slow the crops beside them. */
    public static final Supplier<WeedsBlock> WEEDS = block("weeds", WeedsBlock::new,
        BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak().sound(SoundType.GRASS)
            .replaceable().pushReaction(McCompat.PUSH_DESTROY));

    /** What frost or neglect leaves of a crop: nothing to harvest. */
    public static final Supplier<Block> DEAD_CROP = block("dead_crop", Block::new,
        BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN).noCollision().instabreak().noOcclusion()
            .sound(SoundType.CROP).pushReaction(McCompat.PUSH_DESTROY));

    /** Flax straw laid on the ground to ret. */
    public static final Supplier<RettingFlaxBlock> RETTING_FLAX = block("retting_flax", RettingFlaxBlock::new,
        BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_YELLOW).noCollision().instabreak().noOcclusion()
            .randomTicks().sound(SoundType.GRASS).pushReaction(McCompat.PUSH_DESTROY));

    // ── potager ──
    public static final Supplier<CompostBinBlock> COMPOST_BIN = block("compost_bin", CompostBinBlock::new,
        BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD).noOcclusion()
            .ignitedByLava());

    /**
     * Unlike the wooden blocks around it, the cold frame has no ignitedByLava and no random ticks;
     * it changes state only when used.
     */
    public static final Supplier<ColdFrameBlock> COLD_FRAME = block("cold_frame", ColdFrameBlock::new,
        BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(1.0F).sound(SoundType.GLASS).noOcclusion());

    /**
     * The scarecrow takes the same push reaction as the crops, on top of the wooden settings.
     */
    public static final Supplier<ScarecrowBlock> SCARECROW = block("scarecrow", ScarecrowBlock::new,
        BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(1.0F).sound(SoundType.WOOD).noOcclusion()
            .ignitedByLava().pushReaction(McCompat.PUSH_DESTROY));

    /**
     * Manure is a plain Block without noOcclusion, so it keeps the full-cube rendering and
     * occlusion of an ordinary block.
     */
    public static final Supplier<Block> MANURE = block("manure", Block::new,
        BlockBehaviour.Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.MUD));

    /**
     * The calendar uses the same wooden settings as the compost bin, apart from strength.
     */
    public static final Supplier<SeasonCalendarBlock> SEASON_CALENDAR = block("season_calendar", SeasonCalendarBlock::new,
        BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(1.0F).sound(SoundType.WOOD).noOcclusion()
            .ignitedByLava());

    /**
     * Never instantiated; the class only holds static registrations.
     */
    private FarmingBlocks() {}

    /** Cultures : traversables, cassées d'un coup, poussent au tick aléatoire. */
    private static BlockBehaviour.Properties crop()
    {
        // of() starts a new builder and the setters change that builder in place, so this must run
        // once per block rather than being cached in a shared field.
        return BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak()
            .sound(SoundType.CROP).pushReaction(McCompat.PUSH_DESTROY);
    }

    /**
     * Single registration path for the module: every block is registered, then added to ALL.
     */
    private static <B extends Block> Supplier<B> block(String name, Function<BlockBehaviour.Properties, B> factory,
        BlockBehaviour.Properties properties)
    {
        // Only a supplier comes back; the block itself is reached through get().
        Supplier<B> supplier = PlatformServices.REGISTRY.registerBlock(name, factory, properties);
        // The supplier is added only once registerBlock returns, so a failing registration leaves
        // ALL untouched. ALL keeps declaration order and does not check for duplicate names.
        ALL.add(supplier);
        return supplier;
    }

    /** Force le chargement de la classe (enregistrements statiques). */
    public static void init()
    {
    }
}
