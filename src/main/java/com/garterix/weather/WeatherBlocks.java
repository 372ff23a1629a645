/*
 * Registers the weather module's ten blocks through the platform registry, each with its own
 * material properties, and appends every returned supplier to ALL in declaration order. Because
 * static fields initialize top to bottom, ALL fills up as the class loads; the empty init() exists
 * to trigger that. WeatherItems and WeatherBlockEntities refer to these suppliers by field.
 */
package com.garterix.weather;

import com.garterix.core.compat.McCompat;
import com.garterix.platform.PlatformServices;
import com.garterix.weather.collect.RainBarrelBlock;
import com.garterix.weather.collect.StormShutterBlock;
import com.garterix.weather.mud.FrozenMudBlock;
import com.garterix.weather.mud.GravelPathBlock;
import com.garterix.weather.mud.MuddyGrassBlock;
import com.garterix.weather.mud.PuddleBlock;
import com.garterix.weather.snow.SandLayerBlock;
import com.garterix.weather.vane.BarometerBlock;
import com.garterix.weather.vane.WindVaneBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class WeatherBlocks {
    /**
     * Must stay declared above every block field: static initializers run in textual order, so if
     * this line moved below them, the first block() call would find ALL still null and throw a
     * NullPointerException.
     */
    public static final List<Supplier<? extends Block>> ALL = new ArrayList<>();

    /**
     * Replaceable, so placing another block into this space overwrites the layer; forceSolidOn
     * makes it count as solid regardless of shape, and McCompat.PUSH_DESTROY is used as its piston
     * push reaction.
     */
    public static final Supplier<SandLayerBlock> SAND_LAYER = block("sand_layer", SandLayerBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SAND)
                    .replaceable()
                    .forceSolidOn()
                    .strength(0.3F)
                    .sound(SoundType.SAND)
                    .pushReaction(McCompat.PUSH_DESTROY));

    public static final Supplier<MuddyGrassBlock> MUDDY_GRASS_BLOCK = block("muddy_grass_block", MuddyGrassBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.GRASS)
                    .strength(0.6F)
                    .sound(SoundType.MUD));

    /**
     * A friction of 0.8 is above the default 0.6, so entities slide further on frozen mud than on
     * ordinary ground.
     */
    public static final Supplier<FrozenMudBlock> FROZEN_MUD = block("frozen_mud", FrozenMudBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_CYAN)
                    .strength(0.8F)
                    .friction(0.8F)
                    .sound(SoundType.PACKED_MUD));

    /**
     * noOcclusion keeps this block from hiding the faces of its neighbours.
     */
    public static final Supplier<GravelPathBlock> GRAVEL_PATH = block("gravel_path", GravelPathBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.STONE)
                    .strength(0.65F)
                    .sound(SoundType.GRAVEL)
                    .noOcclusion());

    /**
     * Entities pass through it (noCollision), it breaks instantly, it can be overwritten by
     * placement, and randomTicks makes it receive random block ticks.
     */
    public static final Supplier<PuddleBlock> PUDDLE = block("puddle", PuddleBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WATER)
                    .replaceable()
                    .noCollision()
                    .noOcclusion()
                    .instabreak()
                    .randomTicks()
                    .sound(SoundType.WET_GRASS)
                    .pushReaction(McCompat.PUSH_DESTROY));

    /**
     * Both vanes are built by WindVaneBlock and differ only in the boolean their factory lambdas
     * pass: true here, false for the wooden one, along with their own properties.
     */
    public static final Supplier<WindVaneBlock> WIND_VANE = block("wind_vane",
            props -> new WindVaneBlock(props, true),
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(1.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion());

    public static final Supplier<WindVaneBlock> WOODEN_WIND_VANE = block("wooden_wind_vane",
            props -> new WindVaneBlock(props, false),
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(0.6F)
                    .sound(SoundType.WOOD)
                    .noOcclusion());

    public static final Supplier<BarometerBlock> BAROMETER = block("barometer", BarometerBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .strength(0.8F)
                    .sound(SoundType.METAL)
                    .noOcclusion());

    /**
     * WeatherBlockEntities binds its rain barrel block-entity type to this supplier.
     */
    public static final Supplier<RainBarrelBlock> RAIN_BARREL = block("rain_barrel", RainBarrelBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(1.5F)
                    .sound(SoundType.WOOD)
                    .noOcclusion());

    public static final Supplier<StormShutterBlock> STORM_SHUTTER = block("storm_shutter", StormShutterBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(1.0F)
                    .sound(SoundType.WOOD)
                    .noOcclusion());

    private WeatherBlocks() {
    }

    /**
     * Wraps registration so that every block lands in ALL; the same supplier object is returned,
     * so the field and the list entry share one handle.
     */
    private static <B extends Block> Supplier<B> block(String name, Function<BlockBehaviour.Properties, B> factory,
                                                       BlockBehaviour.Properties properties) {
        Supplier<B> supplier = PlatformServices.REGISTRY.registerBlock(name, factory, properties);
        // Runs only after registerBlock returns, so ALL holds exactly the suppliers the registry
        // handed back.
        ALL.add(supplier);
        return supplier;
    }

    /**
     * Empty on purpose: calling it loads the class, so every block field above registers.
     */
    public static void init() {
    }
}
