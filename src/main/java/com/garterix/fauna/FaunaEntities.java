/*
 * Declares the module's twelve animal entity types and records, for each, how its attributes are
 * built and which rule decides where it may naturally spawn. Each type is registered through the
 * platform registry, with the builder's build call deferred inside a lambda. The static block then
 * fills the public ATTRIBUTES and PLACEMENTS lists with one entry per species. Helpers return the
 * species in a fixed display order, set the sex of species that have one, and decide mountain
 * spawns.
 */
package com.garterix.fauna;

import com.garterix.core.BR;
import com.garterix.fauna.entity.BearEntity;
import com.garterix.fauna.entity.BisonEntity;
import com.garterix.fauna.entity.BoarEntity;
import com.garterix.fauna.entity.CrowEntity;
import com.garterix.fauna.entity.DeerEntity;
import com.garterix.fauna.entity.GrouseEntity;
import com.garterix.fauna.entity.HareEntity;
import com.garterix.fauna.entity.IbexEntity;
import com.garterix.fauna.entity.LynxEntity;
import com.garterix.fauna.entity.MallardEntity;
import com.garterix.fauna.entity.MooseEntity;
import com.garterix.fauna.entity.WildWolfEntity;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class FaunaEntities {
    private FaunaEntities() {}

    /**
     * Pairs a type supplier with the method that builds its attribute set. Both are suppliers, so
     * neither the type nor the attributes are resolved when the entry is created.
     */
    public record AttributeRegistration(Supplier<? extends EntityType<? extends LivingEntity>> type,
                                        Supplier<AttributeSupplier.Builder> attributes) {}

    /**
     * Holds the placement kind, the heightmap used to locate the surface, and the rule that
     * accepts or rejects a spawn position.
     */
    @SuppressWarnings("rawtypes") // raw, so each species' own rule (typed on its own class) fits
    public record PlacementRegistration(Supplier<? extends EntityType<?>> type, SpawnPlacementType placement,
                                        Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate predicate) {}

    /**
     * Mutable lists that only the static block below fills. Reading either field initializes the
     * class first, so any reader outside this class's own initialization sees twelve entries in
     * each.
     */
    public static final List<AttributeRegistration> ATTRIBUTES = new ArrayList<>();
    public static final List<PlacementRegistration> PLACEMENTS = new ArrayList<>();

    /**
     * The builder becomes a type only when the factory lambda runs. The lambda keys the type with
     * BR.key, built from the entity-type registry and the given name.
     */
    private static <T extends Entity> Supplier<EntityType<T>> register(String name,
                                                                       EntityType.Builder<T> builder) {
        return PlatformServices.REGISTRY.register(Registries.ENTITY_TYPE, name,
                () -> builder.build(BR.key(Registries.ENTITY_TYPE, name)));
    }

    /**
     * Sizes are width then height in blocks, with eye height set separately. For example, the deer
     * is 1.3 wide and 1.8 tall, with its eyes at 1.6.
     */
    public static final Supplier<EntityType<DeerEntity>> DEER = register("deer",
            EntityType.Builder.of(DeerEntity::new, MobCategory.CREATURE)
                    .sized(1.3f, 1.8f).eyeHeight(1.6f).clientTrackingRange(10));

    public static final Supplier<EntityType<HareEntity>> HARE = register("hare",
            EntityType.Builder.of(HareEntity::new, MobCategory.CREATURE)
                    .sized(0.5f, 0.55f).eyeHeight(0.4f).clientTrackingRange(8));

    /**
     * Only the wild wolf is in the MONSTER category; every other species here is CREATURE.
     */
    public static final Supplier<EntityType<WildWolfEntity>> WILD_WOLF = register("wild_wolf",
            EntityType.Builder.of(WildWolfEntity::new, MobCategory.MONSTER)
                    .sized(0.7f, 0.95f).eyeHeight(0.75f).clientTrackingRange(10));

    public static final Supplier<EntityType<BoarEntity>> BOAR = register("boar",
            EntityType.Builder.of(BoarEntity::new, MobCategory.CREATURE)
                    .sized(1.1f, 1.0f).eyeHeight(0.8f).clientTrackingRange(10));

    public static final Supplier<EntityType<BearEntity>> BEAR = register("bear",
            EntityType.Builder.of(BearEntity::new, MobCategory.CREATURE)
                    .sized(1.4f, 1.4f).eyeHeight(1.1f).clientTrackingRange(10));

    public static final Supplier<EntityType<GrouseEntity>> GROUSE = register("grouse",
            EntityType.Builder.of(GrouseEntity::new, MobCategory.CREATURE)
                    .sized(0.45f, 0.6f).eyeHeight(0.5f).clientTrackingRange(8));

    public static final Supplier<EntityType<CrowEntity>> CROW = register("crow",
            EntityType.Builder.of(CrowEntity::new, MobCategory.CREATURE)
                    .sized(0.45f, 0.45f).eyeHeight(0.35f).clientTrackingRange(8));

    public static final Supplier<EntityType<MooseEntity>> MOOSE = register("moose",
            EntityType.Builder.of(MooseEntity::new, MobCategory.CREATURE)
                    .sized(1.4f, 2.2f).eyeHeight(1.95f).clientTrackingRange(10));

    public static final Supplier<EntityType<BisonEntity>> BISON = register("bison",
            EntityType.Builder.of(BisonEntity::new, MobCategory.CREATURE)
                    .sized(1.5f, 1.8f).eyeHeight(1.2f).clientTrackingRange(10));

    public static final Supplier<EntityType<LynxEntity>> LYNX = register("lynx",
            EntityType.Builder.of(LynxEntity::new, MobCategory.CREATURE)
                    .sized(0.7f, 0.8f).eyeHeight(0.65f).clientTrackingRange(10));

    public static final Supplier<EntityType<IbexEntity>> IBEX = register("ibex",
            EntityType.Builder.of(IbexEntity::new, MobCategory.CREATURE)
                    .sized(0.9f, 1.2f).eyeHeight(1.05f).clientTrackingRange(10));

    public static final Supplier<EntityType<MallardEntity>> MALLARD = register("mallard",
            EntityType.Builder.of(MallardEntity::new, MobCategory.CREATURE)
                    .sized(0.5f, 0.6f).eyeHeight(0.5f).clientTrackingRange(8));

    static {
        // This block must follow the type fields in source order. Placed earlier, it would add
        // suppliers that are still null.
        ATTRIBUTES.add(new AttributeRegistration(MOOSE, MooseEntity::createAttributes));
        ATTRIBUTES.add(new AttributeRegistration(BISON, BisonEntity::createAttributes));
        ATTRIBUTES.add(new AttributeRegistration(LYNX, LynxEntity::createAttributes));
        ATTRIBUTES.add(new AttributeRegistration(IBEX, IbexEntity::createAttributes));
        ATTRIBUTES.add(new AttributeRegistration(MALLARD, MallardEntity::createAttributes));

        // Moose, bison and lynx reuse the boar's spawn rule. The raw predicate type on
        // PlacementRegistration is what lets a rule typed on BoarEntity be attached to other
        // species.
        PLACEMENTS.add(new PlacementRegistration(MOOSE, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BoarEntity::checkSpawnRules));
        PLACEMENTS.add(new PlacementRegistration(BISON, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BoarEntity::checkSpawnRules));
        PLACEMENTS.add(new PlacementRegistration(LYNX, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BoarEntity::checkSpawnRules));
        // The ibex is the only species using checkMountainSpawn.
        PLACEMENTS.add(new PlacementRegistration(IBEX, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, FaunaEntities::checkMountainSpawn));
        PLACEMENTS.add(new PlacementRegistration(MALLARD, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, MallardEntity::checkSpawnRules));

        // These are the remaining seven species. Together with the five above, each of the twelve
        // types gets exactly one attribute entry and one placement entry, and list order follows
        // these add calls.
        ATTRIBUTES.add(new AttributeRegistration(DEER, DeerEntity::createAttributes));
        ATTRIBUTES.add(new AttributeRegistration(HARE, HareEntity::createAttributes));
        ATTRIBUTES.add(new AttributeRegistration(WILD_WOLF, WildWolfEntity::createAttributes));
        ATTRIBUTES.add(new AttributeRegistration(BOAR, BoarEntity::createAttributes));
        ATTRIBUTES.add(new AttributeRegistration(BEAR, BearEntity::createAttributes));
        ATTRIBUTES.add(new AttributeRegistration(GROUSE, GrouseEntity::createAttributes));
        ATTRIBUTES.add(new AttributeRegistration(CROW, CrowEntity::createAttributes));

        PLACEMENTS.add(new PlacementRegistration(DEER, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, DeerEntity::checkSpawnRules));
        PLACEMENTS.add(new PlacementRegistration(HARE, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, HareEntity::checkSpawnRules));
        PLACEMENTS.add(new PlacementRegistration(WILD_WOLF, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, WildWolfEntity::checkSpawnRules));
        PLACEMENTS.add(new PlacementRegistration(BOAR, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BoarEntity::checkSpawnRules));
        PLACEMENTS.add(new PlacementRegistration(BEAR, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BearEntity::checkSpawnRules));
        PLACEMENTS.add(new PlacementRegistration(GROUSE, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, GrouseEntity::checkSpawnRules));
        PLACEMENTS.add(new PlacementRegistration(CROW, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, CrowEntity::checkSpawnRules));
    }

    /** Liste ordonnée de toutes les espèces du module. */
    public static List<EntityType<?>> showcase() {
        // Builds a new immutable list of all twelve types in display order, which differs from
        // registration order; for example, moose and ibex come right after deer. Each get() is
        // evaluated at call time rather than cached.
        return List.of(DEER.get(), MOOSE.get(), IBEX.get(), BISON.get(),
                BOAR.get(), BEAR.get(), WILD_WOLF.get(), LYNX.get(), HARE.get(), GROUSE.get(),
                MALLARD.get(), CROW.get());
    }

    /** Fixe le sexe des espèces qui en ont un ; sans effet sur les autres. */
    public static void setMale(Entity entity, boolean male) {
        // Only deer, boar and grouse have a sex. Any other entity, or null, fails every
        // instanceof, so the call does nothing.
        if (entity instanceof DeerEntity deer) {
            deer.setMale(male);
        } else if (entity instanceof BoarEntity boar) {
            boar.setMale(male);
        } else if (entity instanceof GrouseEntity grouse) {
            grouse.setMale(male);
        }
    }

    /** Apparition en montagne : au-dessus de Y=80 sur pierre, herbe, gravier ou neige, selon le poids d'apparition. */
    public static boolean checkMountainSpawn(EntityType<? extends Animal> type, LevelAccessor level,
                                              EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Short-circuit evaluation means no random number is drawn when new species are disabled.
        // Otherwise a draw in [0, 1) passes when it is below the weight capped at 1.0. For
        // example, a weight of 0.4 passes about 40% of draws, 0.0 never passes, and any weight of
        // 1.0 or more always passes.
        if (!FaunaConfig.NEW_SPECIES.isTrue() || random.nextDouble() >= Math.min(1.0, FaunaConfig.SPAWN_WEIGHT.getDouble())) {
            return false;
        }
        // The random draw happens before this position test, so a roll is consumed even when the
        // position is then rejected.
        BlockState below = level.getBlockState(pos.below());
        // Y must be strictly above 80, so a position at Y=80 fails. The block under the position
        // must be base overworld stone, a grass block, gravel or a snow block.
        return pos.getY() > 80 && (below.is(BlockTags.BASE_STONE_OVERWORLD)
                || below.is(Blocks.GRASS_BLOCK) || below.is(Blocks.GRAVEL) || below.is(Blocks.SNOW_BLOCK));
    }

    /**
     * Calling this forces class initialization, which registers all twelve types and fills both
     * lists.
     */
    public static void init() {}
}
