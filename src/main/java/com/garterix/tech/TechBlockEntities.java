/*
 * Registers the block entity types of the tech systems through PlatformServices.REGISTRY, pairing
 * each registry name with a factory and the set of blocks that type may attach to. Each field
 * holds the Supplier returned by register. Each type-building lambda calls get() on one or more
 * TechBlocks suppliers, so those blocks must be obtainable by the time the lambda runs. Calling
 * init() loads the class, which runs the field initializers in the order they are written.
 */
package com.garterix.tech;

import com.garterix.platform.PlatformServices;
import com.garterix.tech.anvil.AnvilBlockEntity;
import com.garterix.tech.bloomery.BloomeryBlockEntity;
import com.garterix.tech.casting.CastingTableBlockEntity;
import com.garterix.tech.charcoal.CharcoalPileBlockEntity;
import com.garterix.tech.kiln.PitKilnBlockEntity;
import com.garterix.tech.mill.KineticBlockEntity;
import com.garterix.tech.mill.MillMachines;
import com.garterix.tech.mill.RotorBlockEntity;
import com.garterix.tech.mill.WindmillBlockEntity;
import com.garterix.tech.smelting.CrucibleBlockEntity;
import com.garterix.tech.smelting.ForgeHearthBlockEntity;
import com.garterix.tech.tanning.TanningRackBlockEntity;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class TechBlockEntities {
    /**
     * Only static registrations live here, and the private constructor keeps the class from being
     * instantiated.
     */
    private TechBlockEntities() {
    }

    /**
     * The two-argument factory (position, state) is what the game calls to create a block entity
     * for a placed tanning rack block.
     */
    public static final Supplier<BlockEntityType<TanningRackBlockEntity>> TANNING_RACK =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "tanning_rack",
                    () -> new BlockEntityType<>(TanningRackBlockEntity::new, Set.of(TechBlocks.TANNING_RACK.get())));

    public static final Supplier<BlockEntityType<PitKilnBlockEntity>> PIT_KILN =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "pit_kiln",
                    () -> new BlockEntityType<>(PitKilnBlockEntity::new, Set.of(TechBlocks.PIT_KILN.get())));

    public static final Supplier<BlockEntityType<CharcoalPileBlockEntity>> CHARCOAL_PILE =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "charcoal_pile",
                    () -> new BlockEntityType<>(CharcoalPileBlockEntity::new, Set.of(TechBlocks.CHARCOAL_PILE.get())));

    public static final Supplier<BlockEntityType<ForgeHearthBlockEntity>> FORGE_HEARTH =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "forge_hearth",
                    () -> new BlockEntityType<>(ForgeHearthBlockEntity::new, Set.of(TechBlocks.FORGE_HEARTH.get())));

    /**
     * The factory reads WATER_WHEEL back through its own supplier, because RotorBlockEntity takes
     * its type as a constructor argument. That get() runs only when a wheel entity is created,
     * after registration has finished, so the self-reference is resolved by then. The constant
     * 3.6f is passed straight into the rotor constructor, and its meaning is set inside
     * RotorBlockEntity.
     */
    public static final Supplier<BlockEntityType<RotorBlockEntity>> WATER_WHEEL =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "water_wheel",
                    () -> new BlockEntityType<>((pos, state) ->
                            new RotorBlockEntity(TechBlockEntities.WATER_WHEEL.get(), pos, state, 3.6f),
                            Set.of(TechBlocks.WATER_WHEEL.get())));

    public static final Supplier<BlockEntityType<WindmillBlockEntity>> WINDMILL =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "windmill",
                    () -> new BlockEntityType<>(WindmillBlockEntity::new, Set.of(TechBlocks.WINDMILL.get())));

    /**
     * Like the water wheel, the axle factory reads its own type through AXLE.get() when an entity
     * is built, because KineticBlockEntity is given its type explicitly.
     */
    public static final Supplier<BlockEntityType<KineticBlockEntity>> AXLE =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "axle",
                    () -> new BlockEntityType<>((pos, state) ->
                            new KineticBlockEntity(TechBlockEntities.AXLE.get(), pos, state),
                            Set.of(TechBlocks.AXLE.get())));

    /**
     * The (Block) cast fixes the element type of Set.of to Block, which is the set type the
     * BlockEntityType constructor takes. The sawmill below uses the same cast.
     */
    public static final Supplier<BlockEntityType<MillMachines.MillstoneBlockEntity>> MILLSTONE =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "millstone",
                    () -> new BlockEntityType<>(MillMachines.MillstoneBlockEntity::new,
                            Set.of((Block) TechBlocks.MILLSTONE.get())));

    public static final Supplier<BlockEntityType<MillMachines.SawmillBlockEntity>> SAWMILL =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "sawmill",
                    () -> new BlockEntityType<>(MillMachines.SawmillBlockEntity::new,
                            Set.of((Block) TechBlocks.SAWMILL.get())));

    /**
     * The crucible type attaches only to the CLAY_CRUCIBLE block, so no other crucible block gets
     * this entity.
     */
    public static final Supplier<BlockEntityType<CrucibleBlockEntity>> CRUCIBLE =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "crucible",
                    () -> new BlockEntityType<>(CrucibleBlockEntity::new,
                            Set.of(TechBlocks.CLAY_CRUCIBLE.get())));

    public static final Supplier<BlockEntityType<CastingTableBlockEntity>> CASTING_TABLE =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "casting_table",
                    () -> new BlockEntityType<>(CastingTableBlockEntity::new, Set.of(TechBlocks.CASTING_TABLE.get())));

    /**
     * One entity type serves all three anvil blocks (stone, bronze and iron). Any behavior that
     * differs between them has to come from the block or state, not from the type.
     */
    public static final Supplier<BlockEntityType<AnvilBlockEntity>> ANVIL =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "anvil",
                    () -> new BlockEntityType<>(AnvilBlockEntity::new,
                            Set.of(TechBlocks.STONE_ANVIL.get(), TechBlocks.BRONZE_ANVIL.get(),
                                    TechBlocks.IRON_ANVIL.get())));

    public static final Supplier<BlockEntityType<BloomeryBlockEntity>> BLOOMERY =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "bloomery",
                    () -> new BlockEntityType<>(BloomeryBlockEntity::new, Set.of(TechBlocks.BLOOMERY.get())));

    /**
     * The method has no body. Calling it forces this class to initialize, which runs every
     * register call above once.
     */
    public static void init() {}
}
