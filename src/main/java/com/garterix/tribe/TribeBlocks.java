/*
 * Registers the tribe blocks and records each supplier in ALL. The block helper routes every
 * registration through PlatformServices and appends the result, so ALL follows field declaration
 * order. The firepit's light depends on its LIT state, and several blocks break when pushed by a
 * piston.
 */
package com.garterix.tribe;

import com.garterix.core.compat.McCompat;
import com.garterix.platform.PlatformServices;
import com.garterix.tribe.block.CampBannerBlock;
import com.garterix.tribe.block.CentralFirepitBlock;
import com.garterix.tribe.block.LogBenchBlock;
import com.garterix.tribe.block.TribeTotemBlock;
import com.garterix.tribe.trade.TradingPostBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class TribeBlocks {

    /** All tribe blocks, in registration order. */
    public static final List<Supplier<? extends Block>> ALL = new ArrayList<>();

    public static final Supplier<TribeTotemBlock> TRIBE_TOTEM = block("tribe_totem", TribeTotemBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(1.5F)
                    .noOcclusion().ignitedByLava().pushReaction(McCompat.PUSH_DESTROY));

    /**
     * Gives full light level 15 while the LIT property is true and gives none when the fire is
     * out.
     */
    public static final Supplier<CentralFirepitBlock> CENTRAL_FIREPIT = block("central_firepit", CentralFirepitBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).sound(SoundType.STONE).strength(1.5F)
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(CentralFirepitBlock.LIT) ? 15 : 0)
                    .pushReaction(McCompat.PUSH_DESTROY));

    public static final Supplier<CampBannerBlock> CAMP_BANNER = block("camp_banner", CampBannerBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOL).sound(SoundType.WOOD).strength(0.8F)
                    .noOcclusion().ignitedByLava().pushReaction(McCompat.PUSH_DESTROY));

    /**
     * Unlike the totem, firepit and banner, the bench and trading post keep the default push
     * reaction.
     */
    public static final Supplier<LogBenchBlock> LOG_BENCH = block("log_bench", LogBenchBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(1.0F)
                    .noOcclusion().ignitedByLava());

    public static final Supplier<TradingPostBlock> TRADING_POST = block("trading_post",
            TradingPostBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(2.0F)
                    .noOcclusion().ignitedByLava());

    private TribeBlocks() {
    }

    /**
     * Every block field must be created through this helper, or its block will be missing from
     * ALL.
     */
    private static <B extends Block> Supplier<B> block(String id, Function<BlockBehaviour.Properties, B> factory, BlockBehaviour.Properties props) {
        Supplier<B> block = PlatformServices.REGISTRY.registerBlock(id, factory, props);
        ALL.add(block);
        return block;
    }

    /**
     * Left empty on purpose: calling it triggers class loading, and with it the registrations and
     * the filling of ALL.
     */
    public static void init() {
    }
}
