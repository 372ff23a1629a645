/*
 * Registers the tech blocks when the class loads. Each public field calls block() with an id, a
 * constructor reference or lambda, and a Properties chain. block() passes these to the platform
 * registry, appends the returned supplier to ALL, and gives it back to the field. Shared settings
 * come from wood(), stone(), clay() and metal(), and each entry adds its own calls, such as
 * noOcclusion() or a light function. Static initializers run in declaration order, so nothing
 * registers until the class is first loaded, which init() triggers.
 */
package com.garterix.tech;

import com.garterix.core.compat.McCompat;
import com.garterix.platform.PlatformServices;
import com.garterix.tech.anvil.AnvilBlock;
import com.garterix.tech.bloomery.BloomeryBlock;
import com.garterix.tech.bloomery.BloomeryChimneyBlock;
import com.garterix.tech.casting.CastingTableBlock;
import com.garterix.tech.charcoal.CharcoalPileBlock;
import com.garterix.tech.kiln.PitKilnBlock;
import com.garterix.tech.knapping.KnappingStoneBlock;
import com.garterix.tech.mill.AxleBlock;
import com.garterix.tech.mill.GearboxBlock;
import com.garterix.tech.mill.MillMachines;
import com.garterix.tech.mill.MillPartBlock;
import com.garterix.tech.mill.WaterWheelBlock;
import com.garterix.tech.mill.WaterWheelPartBlock;
import com.garterix.tech.mill.WindmillBlock;
import com.garterix.tech.mill.WindmillSailBlock;
import com.garterix.tech.quench.QuenchingTroughBlock;
import com.garterix.tech.smelting.BellowsBlock;
import com.garterix.tech.smelting.CrucibleBlock;
import com.garterix.tech.smelting.ForgeHearthBlock;
import com.garterix.tech.tanning.TanningRackBlock;
import com.garterix.tech.workshop.PotterWheelBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

/**
 * Block registry of the tech pillar: stone-age work spots, smelting and smithing, ores and
 * metal blocks, and the mill with its machines. The items placing them are in {@link TechItems}.
 */
public final class TechBlocks {

    /** Every block registered by this class. */
    public static final List<Supplier<? extends Block>> ALL = new ArrayList<>();

    /**
     * Private so the class is never instantiated; all of its state is static and set while the
     * class loads.
     */
    private TechBlocks() {
    }

    // --- Stone age ---------------------------------------------------------

    public static final Supplier<KnappingStoneBlock> KNAPPING_STONE = block("knapping_stone", KnappingStoneBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).sound(SoundType.STONE).strength(1.5F, 6.0F)
                    .instrument(NoteBlockInstrument.BASEDRUM));
    /**
     * noOcclusion() keeps the rack from culling the faces of neighbouring blocks; wood() alone
     * would leave it occluding like a full wooden block.
     */
    public static final Supplier<TanningRackBlock> TANNING_RACK = block("tanning_rack", TanningRackBlock::new,
            wood().noOcclusion());
    /**
     * strength(0.6F) with one argument sets hardness and blast resistance both to 0.6, unlike the
     * two-argument calls elsewhere in this class.
     */
    public static final Supplier<PitKilnBlock> PIT_KILN = block("pit_kiln", PitKilnBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.DIRT).sound(SoundType.GRAVEL).strength(0.6F)
                    .noOcclusion().pushReaction(McCompat.PUSH_BLOCK));

    // --- Smelting and casting ---------------------------------------------

    public static final Supplier<CharcoalPileBlock> CHARCOAL_PILE = block("charcoal_pile", CharcoalPileBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.DIRT).sound(SoundType.ROOTED_DIRT).strength(0.8F)
                    .pushReaction(McCompat.PUSH_BLOCK));
    /**
     * The light function reads LIT from the state, so ForgeHearthBlock must declare that property
     * or getValue throws; a lit hearth gives light 13, an unlit one 0.
     */
    public static final Supplier<ForgeHearthBlock> FORGE_HEARTH = block("forge_hearth", ForgeHearthBlock::new,
            stone().lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? 13 : 0)
                    .pushReaction(McCompat.PUSH_BLOCK));
    /**
     * Takes wood() unchanged: a full occluding block with hardness 2.0 and resistance 3.0 that
     * drops without needing the correct tool.
     */
    public static final Supplier<BellowsBlock> BELLOWS = block("bellows", BellowsBlock::new, wood());
    /**
     * stone() requires the correct tool for drops, so a table mined without one yields no drop.
     */
    public static final Supplier<CastingTableBlock> CASTING_TABLE = block("casting_table", CastingTableBlock::new,
            stone().noOcclusion());
    public static final Supplier<QuenchingTroughBlock> QUENCHING_TROUGH = block("quenching_trough",
            QuenchingTroughBlock::new, wood().noOcclusion());
    /**
     * The only entry here using McCompat.PUSH_DESTROY; every other entry that sets a push reaction
     * uses PUSH_BLOCK.
     */
    public static final Supplier<CrucibleBlock> CLAY_CRUCIBLE = block("clay_crucible", CrucibleBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_ORANGE).sound(SoundType.DECORATED_POT)
                    .strength(0.6F).noOcclusion().pushReaction(McCompat.PUSH_DESTROY));

    // --- Anvils --------------------------------------------------------------

    public static final Supplier<AnvilBlock> STONE_ANVIL = block("stone_anvil", p -> new AnvilBlock(p, 0),
            stone().noOcclusion().pushReaction(McCompat.PUSH_BLOCK));
    /**
     * The second constructor argument is the tier (stone 0, bronze 1, iron 2) that AnvilBlock
     * passes to its menu; the three anvils differ only in that number and their Properties chain.
     */
    public static final Supplier<AnvilBlock> BRONZE_ANVIL = block("bronze_anvil", p -> new AnvilBlock(p, 1),
            metal(MapColor.COLOR_ORANGE).noOcclusion().pushReaction(McCompat.PUSH_BLOCK));
    /**
     * Same metal() settings as the bronze anvil, but with the plain metal map colour and tier 2.
     */
    public static final Supplier<AnvilBlock> IRON_ANVIL = block("iron_anvil", p -> new AnvilBlock(p, 2),
            metal(MapColor.METAL).noOcclusion().pushReaction(McCompat.PUSH_BLOCK));

    // --- Ores and metal blocks -----------------------------------------------

    public static final Supplier<Block> TIN_ORE = block("tin_ore", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).sound(SoundType.STONE).strength(3.0F, 3.0F)
                    .requiresCorrectToolForDrops().instrument(NoteBlockInstrument.BASEDRUM));
    /**
     * Harder to mine than the stone variant (4.5 against 3.0) but with the same blast resistance
     * of 3.0.
     */
    public static final Supplier<Block> DEEPSLATE_TIN_ORE = block("deepslate_tin_ore", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.DEEPSLATE).sound(SoundType.DEEPSLATE).strength(4.5F, 3.0F)
                    .requiresCorrectToolForDrops().instrument(NoteBlockInstrument.BASEDRUM));
    /**
     * Sets no sound type, so it keeps the default from Properties.of(); metal() is not used here,
     * although hardness and resistance match it.
     */
    public static final Supplier<Block> RAW_TIN_BLOCK = block("raw_tin_block", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_GRAY).strength(5.0F, 6.0F)
                    .requiresCorrectToolForDrops().instrument(NoteBlockInstrument.BASEDRUM));
    /**
     * metal() gives hardness 5.0, resistance 6.0, the metal sound and a required tool; the tin and
     * bronze blocks differ only in map colour.
     */
    public static final Supplier<Block> TIN_BLOCK = block("tin_block", Block::new, metal(MapColor.METAL));
    public static final Supplier<Block> BRONZE_BLOCK = block("bronze_block", Block::new, metal(MapColor.COLOR_ORANGE));

    // --- Iron ----------------------------------------------------------------

    public static final Supplier<BloomeryBlock> BLOOMERY = block("bloomery", BloomeryBlock::new,
            clay().lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? 13 : 0)
                    .pushReaction(McCompat.PUSH_BLOCK));
    /**
     * Clay settings without the light function, so the chimney never reads LIT and gives no light.
     */
    public static final Supplier<BloomeryChimneyBlock> BLOOMERY_CHIMNEY = block("bloomery_chimney",
            BloomeryChimneyBlock::new, clay().noOcclusion());

    // --- Mill ----------------------------------------------------------------

    public static final Supplier<WaterWheelBlock> WATER_WHEEL = block("water_wheel", WaterWheelBlock::new,
            wood().noOcclusion().pushReaction(McCompat.PUSH_BLOCK));
    /** The ring around the wheel's hub; placed and removed by the hub only. */
    public static final Supplier<WaterWheelPartBlock> WATER_WHEEL_PART = block("water_wheel_part",
            WaterWheelPartBlock::new, wood().noOcclusion().noLootTable().pushReaction(McCompat.PUSH_BLOCK));
    public static final Supplier<WindmillBlock> WINDMILL = block("windmill", WindmillBlock::new,
            wood().noOcclusion().pushReaction(McCompat.PUSH_BLOCK));
    /**
     * Built from scratch rather than from wood(): wool sound and colour, 0.8 for both hardness and
     * resistance, no required tool, and it can be set alight by lava.
     */
    public static final Supplier<WindmillSailBlock> WINDMILL_SAIL = block("windmill_sail", WindmillSailBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOL).sound(SoundType.WOOL).strength(0.8F)
                    .noOcclusion().ignitedByLava());
    /**
     * The only mill block without noOcclusion(), so the gearbox occludes like a full wooden block.
     */
    public static final Supplier<GearboxBlock> GEARBOX = block("gearbox", GearboxBlock::new, wood());
    public static final Supplier<AxleBlock> AXLE = block("axle", AxleBlock::new, wood().noOcclusion());
    /**
     * The block classes are nested in MillMachines, so the constructor reference names the inner
     * class.
     */
    public static final Supplier<MillMachines.MillstoneBlock> MILLSTONE = block("millstone",
            MillMachines.MillstoneBlock::new, stone().noOcclusion());
    public static final Supplier<MillMachines.SawmillBlock> SAWMILL = block("sawmill",
            MillMachines.SawmillBlock::new, wood().noOcclusion());
    /** Models of the turning parts for the mill renderers; never placed. */
    public static final Supplier<MillPartBlock> MILL_PART = block("mill_part", MillPartBlock::new,
            wood().noOcclusion().noLootTable());

    // --- Workshop ------------------------------------------------------------

    public static final Supplier<PotterWheelBlock> POTTER_WHEEL = block("potter_wheel", PotterWheelBlock::new,
            wood().noOcclusion());

    /** Fresh settings each call, so entries can chain their own on top. */
    private static BlockBehaviour.Properties wood() {
        // No requiresCorrectToolForDrops here, so wooden blocks drop with any tool; ignitedByLava
        // lets nearby lava set them burning.
        return BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(2.0F, 3.0F)
                .ignitedByLava().instrument(NoteBlockInstrument.BASS);
    }

    /**
     * Hardness 2.0 and resistance 6.0; requiresCorrectToolForDrops means a block built on this
     * drops nothing when mined without the proper tool.
     */
    private static BlockBehaviour.Properties stone() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.STONE).sound(SoundType.STONE).strength(2.0F, 6.0F)
                .requiresCorrectToolForDrops().instrument(NoteBlockInstrument.BASEDRUM);
    }

    /**
     * Same hardness, resistance and tool rule as stone(), but with the terracotta colour and the
     * mud-brick sound.
     */
    private static BlockBehaviour.Properties clay() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_ORANGE).sound(SoundType.MUD_BRICKS)
                .strength(2.0F, 6.0F).requiresCorrectToolForDrops().instrument(NoteBlockInstrument.BASEDRUM);
    }

    /**
     * The map colour is the only parameter, so anvils and metal blocks share one set of metal
     * settings and differ only in colour.
     */
    private static BlockBehaviour.Properties metal(MapColor color) {
        return BlockBehaviour.Properties.of().mapColor(color).sound(SoundType.METAL).strength(5.0F, 6.0F)
                .requiresCorrectToolForDrops().instrument(NoteBlockInstrument.IRON_XYLOPHONE);
    }

    /**
     * Every registration goes through here, so ALL must be declared above the first field that
     * calls this method.
     */
    private static <B extends Block> Supplier<B> block(String path, Function<BlockBehaviour.Properties, B> factory,
                                                       BlockBehaviour.Properties properties) {
        // The factory and properties go to the platform registry as given; the field keeps the
        // returned supplier, and the block is reached through get().
        Supplier<B> registered = PlatformServices.REGISTRY.registerBlock(path, factory, properties);
        // Because static fields initialise top to bottom, ALL ends up in declaration order, from
        // the knapping stone first to the potter wheel last.
        ALL.add(registered);
        return registered;
    }

    /** Loads this class, and so runs its registrations. */
    public static void init() {
    }
}
