package com.garterix.fire;

import com.garterix.core.compat.McCompat;
import com.garterix.fire.ignite.TinderBundleBlock;
import com.garterix.fire.smoke.BrickChimneyBlock;
import com.garterix.fire.smoke.SmokeBlock;
import com.garterix.fire.spread.AshBlock;
import com.garterix.fire.torch.UnlitTorchBlock;
import com.garterix.fire.torch.UnlitWallTorchBlock;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/** Blocs du module feu. */
public final class FireBlocks {
    /**
     * Holds static registrations only and is never instantiated.
     */
    private FireBlocks() {
    }

    /**
     * Filled as a side effect of each block(...) call, in declaration order.
     */
    public static final List<Supplier<? extends Block>> ALL = new ArrayList<>();

    /**
     * Every block declared through this helper also lands in ALL. A block registered some other
     * way would be missing from that list.
     */
    private static <B extends Block> Supplier<B> block(String name, Function<BlockBehaviour.Properties, B> factory,
                                                       BlockBehaviour.Properties props) {
        Supplier<B> supplier = PlatformServices.REGISTRY.registerBlock(name, factory, props);
        // ALL is declared above the block fields on purpose. Static fields initialise in textual
        // order, so declaring it below them would leave it null here and the first block(...)
        // would throw.
        ALL.add(supplier);
        return supplier;
    }

    /** Torches share these settings, standing or on a wall. */
    private static BlockBehaviour.Properties torch() {
        // Each call builds fresh Properties, so the two torch blocks never share one mutable
        // builder. Pistons destroy a torch rather than push it.
        return BlockBehaviour.Properties.of().noCollision().instabreak().sound(SoundType.WOOD)
                .pushReaction(McCompat.PUSH_DESTROY);
    }

    public static final Supplier<UnlitTorchBlock> UNLIT_TORCH = block("unlit_torch", UnlitTorchBlock::new, torch());

    public static final Supplier<UnlitWallTorchBlock> UNLIT_WALL_TORCH = block("unlit_wall_torch",
            UnlitWallTorchBlock::new, torch());

    /** Dry tinder: lights easily and gives a little light while it burns. */
    public static final Supplier<TinderBundleBlock> TINDER_BUNDLE = block("tinder_bundle", TinderBundleBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_YELLOW).sound(SoundType.GRASS).strength(0.2F)
                    .noOcclusion().ignitedByLava().pushReaction(McCompat.PUSH_DESTROY)
                    .lightLevel(state -> state.getValue(TinderBundleBlock.LIT) ? 10 : 0));

    /** Smoke fills space like air: no collision, replaced by anything, no drops. */
    public static final Supplier<SmokeBlock> SMOKE = block("smoke", SmokeBlock::new,
            BlockBehaviour.Properties.of().noCollision().noOcclusion().replaceable().instabreak().noLootTable()
                    .sound(SoundType.WOOL).pushReaction(McCompat.PUSH_DESTROY));

    public static final Supplier<AshBlock> ASH = block("ash", AshBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_GRAY).sound(SoundType.SAND).strength(0.1F)
                    .pushReaction(McCompat.PUSH_DESTROY));

    /** A hollow brick flue: smoke passes through it. */
    public static final Supplier<BrickChimneyBlock> BRICK_CHIMNEY = block("brick_chimney", BrickChimneyBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_RED).sound(SoundType.STONE).strength(2.0F, 6.0F)
                    .requiresCorrectToolForDrops().noOcclusion());

    /**
     * Calling this only forces class loading, which runs every block(...) registration above.
     */
    public static void init() {
    }
}
