/*
 * Holds tag keys for four registries, each group in its own nested holder class. Each holder has a
 * private tag helper that adds a registry-specific path prefix before calling BR.id. The keys only
 * name tags: what each tag contains comes from tag data loaded at runtime, and other code tests
 * membership against these constants. The JVM initializes each nested class separately, the first
 * time one of its fields is used.
 */
package com.garterix.core.data;

import com.garterix.core.BR;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * The mod's tag keys, grouped by registry.
 */
public final class BRTags {
    /**
     * Never instantiated; the outer class only groups the nested holders.
     */
    private BRTags() {}

    /**
     * When Blocks is first touched, all its keys are created together in declaration order. Each
     * key is static and final, so every use shares the same instance.
     */
    public static final class Blocks {
        public static final TagKey<Block> GRAVITY_AFFECTED = tag("gravity_affected");
        public static final TagKey<Block> COLLAPSIBLE_ROCK = tag("collapsible_rock");
        public static final TagKey<Block> ANCHOR = tag("anchor");
        public static final TagKey<Block> GRAVITY_IMMUNE = tag("gravity_immune");
        public static final TagKey<Block> FLOATS = tag("floats");
        public static final TagKey<Block> ERODIBLE = tag("erodible");
        public static final TagKey<Block> TWO_HANDED = tag("two_handed");
        public static final TagKey<Block> CROPS_HARDY = tag("crops_hardy");
        public static final TagKey<Block> GREENHOUSE_GLASS = tag("greenhouse_glass");
        public static final TagKey<Block> FARMLAND_LIKE = tag("farmland_like");
        public static final TagKey<Block> FRAGILE = tag("fragile");
        public static final TagKey<Block> NO_SNOW = tag("no_snow");
        public static final TagKey<Block> MUD_CONVERTIBLE = tag("mud_convertible");
        public static final TagKey<Block> COVER = tag("cover");
        /**
         * Each span key is a separate tag and is matched on its own; nothing in this class ranks
         * or combines them.
         */
        public static final TagKey<Block> SPAN_1 = tag("span_1");
        public static final TagKey<Block> SPAN_2 = tag("span_2");
        public static final TagKey<Block> SPAN_3 = tag("span_3");
        public static final TagKey<Block> SPAN_4 = tag("span_4");
        public static final TagKey<Block> SPAN_5 = tag("span_5");
        public static final TagKey<Block> SPAN_8 = tag("span_8");
        public static final TagKey<Block> BEAMS = tag("beams");
        public static final TagKey<Block> PILLARS = tag("pillars");
        public static final TagKey<Block> HEAT_SOURCES = tag("heat_sources");
        /**
         * A slash in a name is kept, so "insulation/excellent" becomes
         * "blocks/insulation/excellent", and its tag file sits one folder deeper than the others.
         */
        public static final TagKey<Block> INSULATION_EXCELLENT = tag("insulation/excellent");
        public static final TagKey<Block> INSULATION_GOOD = tag("insulation/good");
        public static final TagKey<Block> INSULATION_DRAFTY = tag("insulation/drafty");
        public static final TagKey<Block> IGNITABLE = tag("ignitable");
        public static final TagKey<Block> FLAMMABLE_DRY = tag("flammable_dry");
        public static final TagKey<Block> SMOKE_PASSABLE = tag("smoke_passable");
        public static final TagKey<Block> TRACK_SURFACE = tag("track_surface");
        public static final TagKey<Block> SLEEPABLE = tag("sleepable");
        public static final TagKey<Block> NOISY_STATIONS = tag("noisy_stations");
        public static final TagKey<Block> CAMP_STATIONS = tag("camp_stations");
        public static final TagKey<Block> CAMP_PUBLIC = tag("camp_public");
        public static final TagKey<Block> KNIFE_EFFICIENT = tag("knife_efficient");
        public static final TagKey<Block> ANVILS = tag("anvils");

        private Blocks() {}

        private static TagKey<Block> tag(String name) {
            // Example: tag("anchor") creates a key in the block registry whose id BR.id builds
            // from "blocks/anchor". The registry argument is part of the key, so this never
            // matches an item tag with a similar path.
            return TagKey.create(Registries.BLOCK, BR.id("blocks/" + name));
        }
    }

    /**
     * Item tag keys, created the same way as the block keys but with their own prefix and
     * registry.
     */
    public static final class Items {
        public static final TagKey<Item> PURITY_GRADED = tag("purity_graded");
        public static final TagKey<Item> KNIVES = tag("knives");
        public static final TagKey<Item> HAMMERS = tag("hammers");
        public static final TagKey<Item> CRAFTING_AXES = tag("crafting_axes");
        public static final TagKey<Item> CHISELS = tag("chisels");
        public static final TagKey<Item> NEEDLES = tag("needles");
        public static final TagKey<Item> TONGS = tag("tongs");
        public static final TagKey<Item> EDGED = tag("edged");
        public static final TagKey<Item> FIRE_STARTERS = tag("fire_starters");
        public static final TagKey<Item> CAMPFIRE_FUEL = tag("campfire_fuel");
        public static final TagKey<Item> MEATS_RAW = tag("meats_raw");
        public static final TagKey<Item> CLOTHES = tag("clothes");
        public static final TagKey<Item> DRINKABLE = tag("drinkable");
        public static final TagKey<Item> TREATMENTS = tag("treatments");
        public static final TagKey<Item> SPOILABLE = tag("spoilable");
        public static final TagKey<Item> NON_PERISHABLE = tag("non_perishable");
        public static final TagKey<Item> ROASTABLE = tag("roastable");
        public static final TagKey<Item> DRYABLE = tag("dryable");
        public static final TagKey<Item> SMOKABLE = tag("smokable");
        public static final TagKey<Item> SALTABLE = tag("saltable");
        public static final TagKey<Item> MOLDS = tag("molds");
        public static final TagKey<Item> METAL_CASTABLE = tag("metal_castable");
        public static final TagKey<Item> HOT_WORKABLE = tag("hot_workable");
        public static final TagKey<Item> BRONZE_TOOL_MATERIALS = tag("bronze_tool_materials");
        public static final TagKey<Item> STEEL_TOOL_MATERIALS = tag("steel_tool_materials");
        public static final TagKey<Item> STEEL_HEADS = tag("steel_heads");
        public static final TagKey<Item> BRONZE_TOOLS = tag("bronze_tools");
        public static final TagKey<Item> IRON_TOOLS = tag("iron_tools");
        public static final TagKey<Item> IRON_FORGED = tag("iron_forged");
        public static final TagKey<Item> HEAVY = tag("heavy");
        public static final TagKey<Item> COMPOST_GREEN = tag("compost_green");
        public static final TagKey<Item> COMPOST_BROWN = tag("compost_brown");
        public static final TagKey<Item> FERTILIZERS = tag("fertilizers");
        public static final TagKey<Item> SOIL_PROBES = tag("soil_probes");
        public static final TagKey<Item> SEEDS = tag("seeds");
        public static final TagKey<Item> HEAD_COVER = tag("head_cover");
        public static final TagKey<Item> BAIT = tag("bait");
        public static final TagKey<Item> HOT_MEALS = tag("hot_meals");
        public static final TagKey<Item> BINDINGS = tag("bindings");
        public static final TagKey<Item> GLUES = tag("glues");
        public static final TagKey<Item> KNAPPING_PERCUSSORS = tag("knapping_percussors");
        public static final TagKey<Item> KNAPPABLE = tag("knappable");
        public static final TagKey<Item> CARVABLE = tag("carvable");
        public static final TagKey<Item> FLINT_TOOL_MATERIALS = tag("flint_tool_materials");
        public static final TagKey<Item> SLATE_STONE = tag("slate_stone");

        private Items() {}

        private static TagKey<Item> tag(String name) {
            // Example: tag("knives") yields the path "items/knives" in the item registry.
            return TagKey.create(Registries.ITEM, BR.id("items/" + name));
        }
    }

    /**
     * Entity type tag keys. The key type is EntityType<?> because the registry holds entity types
     * for every entity class.
     */
    public static final class EntityTypes {
        public static final TagKey<EntityType<?>> BUTCHERABLE = tag("butcherable");
        public static final TagKey<EntityType<?>> HERD_ANIMALS = tag("herd_animals");
        public static final TagKey<EntityType<?>> PREY = tag("prey");
        public static final TagKey<EntityType<?>> PREDATORS = tag("predators");
        public static final TagKey<EntityType<?>> SCAVENGERS = tag("scavengers");
        public static final TagKey<EntityType<?>> TRACKABLE = tag("trackable");
        public static final TagKey<EntityType<?>> SNAREABLE = tag("snareable");
        public static final TagKey<EntityType<?>> PIT_TRAPPABLE = tag("pit_trappable");
        public static final TagKey<EntityType<?>> CARRIABLE = tag("carriable");

        private EntityTypes() {}

        private static TagKey<EntityType<?>> tag(String name) {
            // Example: tag("prey") yields the path "entity_types/prey" in the entity type
            // registry.
            return TagKey.create(Registries.ENTITY_TYPE, BR.id("entity_types/" + name));
        }
    }

    /**
     * Tags over the damage type registry, each grouping many DamageType entries under one key. The
     * keys in BRDamageTypes, by contrast, each name a single entry.
     */
    public static final class DamageTypes {
        public static final TagKey<DamageType> INSTANT_KILL = tag("instant_kill");
        public static final TagKey<DamageType> CAUSES_BLEEDING = tag("causes_bleeding");
        public static final TagKey<DamageType> BLUNT = tag("blunt");
        public static final TagKey<DamageType> PREDATOR_BITE = tag("predator_bite");
        public static final TagKey<DamageType> BURNING = tag("burning");
        public static final TagKey<DamageType> NO_LOCALIZATION = tag("no_localization");

        private DamageTypes() {}

        private static TagKey<DamageType> tag(String name) {
            // Example: tag("blunt") yields the path "damage_types/blunt" in the damage type
            // registry.
            return TagKey.create(Registries.DAMAGE_TYPE, BR.id("damage_types/" + name));
        }
    }
}
