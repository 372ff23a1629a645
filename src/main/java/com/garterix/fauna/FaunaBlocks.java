package com.garterix.fauna;

import com.garterix.core.compat.McCompat;
import com.garterix.fauna.husbandry.FeedingTroughBlock;
import com.garterix.fauna.tracks.AnimalTrackBlock;
import com.garterix.fauna.traps.HuntingBlindBlock;
import com.garterix.fauna.traps.PitTrapBlock;
import com.garterix.fauna.traps.SharpenedStakeBlock;
import com.garterix.fauna.traps.SnareTrapBlock;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/** Blocs du module faune : traces, pièges, affût et mangeoire. */
public final class FaunaBlocks {
    /**
     * Filled in field-declaration order as each static initializer calls block(); FaunaModule
     * reads its size for the startup log line.
     */
    public static final List<Supplier<? extends Block>> ALL = new ArrayList<>();

    /**
     * Legacy track block, carrying its prints in a block entity. No collision and replaceable, so
     * it never gets in the way; it ages on its own and vanishes past its last age.
     */
    public static final Supplier<AnimalTrackBlock> ANIMAL_TRACK = block("animal_track", AnimalTrackBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.NONE).noCollision().instabreak().replaceable()
                    .noOcclusion().pushReaction(McCompat.PUSH_DESTROY));

    /** Snare: caught mobs walk into it, so it has no collision. */
    public static final Supplier<SnareTrapBlock> SNARE_TRAP = block("snare_trap", SnareTrapBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(0.5F)
                    .noCollision().noOcclusion().ignitedByLava().pushReaction(McCompat.PUSH_DESTROY));

    /** Two blocks high; the player walks into it and crouches inside. */
    public static final Supplier<HuntingBlindBlock> HUNTING_BLIND = block("hunting_blind", HuntingBlindBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).sound(SoundType.GRASS).strength(0.6F)
                    .noCollision().noOcclusion().ignitedByLava().pushReaction(McCompat.PUSH_DESTROY));

    /** The cover must hold up a walker until it is sprung, so it keeps its collision. */
    public static final Supplier<PitTrapBlock> PIT_TRAP = block("pit_trap", PitTrapBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.GRASS).sound(SoundType.GRASS).strength(0.4F)
                    .noOcclusion().ignitedByLava().pushReaction(McCompat.PUSH_DESTROY));

    /**
     * Like the snare, it has no collision and uses the McCompat.PUSH_DESTROY push reaction.
     */
    public static final Supplier<SharpenedStakeBlock> SHARPENED_STAKE = block("sharpened_stake",
            SharpenedStakeBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(0.8F)
                    .noCollision().noOcclusion().ignitedByLava().pushReaction(McCompat.PUSH_DESTROY));

    /**
     * The only block here without McCompat.PUSH_DESTROY, so it keeps the default push reaction. It
     * also keeps its collision.
     */
    public static final Supplier<FeedingTroughBlock> FEEDING_TROUGH = block("feeding_trough",
            FeedingTroughBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(2.0F)
                    .noOcclusion().ignitedByLava());

    /**
     * A holder of static fields only; it is never instantiated.
     */
    private FaunaBlocks() {
    }

    /**
     * Every block field goes through here, so ALL follows the declaration order of the fields.
     */
    private static <B extends Block> Supplier<B> block(String name, Function<BlockBehaviour.Properties, B> factory,
                                                       BlockBehaviour.Properties properties) {
        // This runs during class initialization, so each name is registered once, however often
        // init() is called.
        Supplier<B> supplier = PlatformServices.REGISTRY.registerBlock(name, factory, properties);
        // The same supplier goes into ALL and back to the field.
        ALL.add(supplier);
        return supplier;
    }

    /** Force class-load so the block Suppliers are registered. */
    public static void init() {
    }
}
