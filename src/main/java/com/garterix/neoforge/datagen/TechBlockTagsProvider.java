/*
 * Generates the mod's block tag data in one long addTags pass, filing mod and vanilla blocks into
 * tool-mining tags, harvest-tier tags and the mod's own BRTags vocabulary for fire, heat, erosion,
 * farming, weather, fauna, gravity spans, insulation, sleep and camp stations. The same tag key is
 * requested from tag() many times in different sections, and each call returns an appender for the
 * one builder kept for that key, so entries from every section merge into a single tag file. Some
 * tags are built from other tags by reference, such as GRAVITY_AFFECTED from the span tags and
 * NO_SNOW from HEAT_SOURCES, so their members are settled only when the game loads tags. Two
 * helper classes receive the tag method as a callback and add to the same builders, and a final
 * registry sweep sorts the remaining mod blocks into two vanilla motion and fluid tags. Every
 * block reference goes through key(), which stops the run if a block has no registry key.
 */
package com.garterix.neoforge.datagen;

import com.garterix.body.BodyBlocks;
import com.garterix.building.BuildingCatalog;
import com.garterix.core.data.BRTags;
import com.garterix.farming.FarmingBlocks;
import com.garterix.fauna.FaunaBlocks;
import com.garterix.fire.FireBlocks;
import com.garterix.food.FoodBlocks;
import com.garterix.habitat.HabitatBlocks;
import com.garterix.irrigation.IrrigationModule;
import com.garterix.navigation.NavigationBlocks;
import com.garterix.physics.PhysicsBlocks;
import com.garterix.physics.gravity.RubbleBlock;
import com.garterix.prospecting.ProspectingBlocks;
import com.garterix.sleep.SleepBlocks;
import com.garterix.tech.TechBlocks;
import com.garterix.tribe.TribeBlocks;
import com.garterix.weather.WeatherBlocks;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.data.BlockTagsProvider;

/** Block tags for the mod's blocks. */
public final class TechBlockTagsProvider extends BlockTagsProvider {

    /**
     * The lookup future goes straight to the parent provider, which waits for it before calling
     * addTags and passes the resolved registries in as that method's argument.
     */
    public TechBlockTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        // This mod id sets the namespace the tag files are written under. It must match the
        // namespace string compared in motionTags263, or that sweep would match none of the mod's
        // blocks.
        super(output, lookupProvider, "brutally_realistic");
    }

    /**
     * Entries here record only registry keys and tag references. They become real block sets when
     * the game loads tags, which is why a tag that references another tag also picks up members
     * added to that other tag later in this method.
     */
    @Override
    protected void addTags(HolderLookup.Provider registries) {
        // Tool tags are spread through the method by topic. Because tag() hands back the same
        // builder for a key every time, these first pickaxe and axe entries end up in one mineable
        // file with every later MINEABLE_WITH_PICKAXE and MINEABLE_WITH_AXE call, including any
        // made through the two helper callbacks.
        tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(key(TechBlocks.KNAPPING_STONE.get()));
        tag(BlockTags.MINEABLE_WITH_AXE)
                .add(key(TechBlocks.TANNING_RACK.get()));

        // blocks knives cut efficiently
        tag(BRTags.Blocks.KNIFE_EFFICIENT)
                .addTag(BlockTags.WOOL)
                .addTag(BlockTags.WOOL_CARPETS)
                .addTag(BlockTags.LEAVES)
                .add(key(Blocks.COBWEB), key(Blocks.SHORT_GRASS), key(Blocks.TALL_GRASS),
                        key(Blocks.FERN), key(Blocks.LARGE_FERN), key(Blocks.VINE),
                        key(Blocks.HAY_BLOCK), key(Blocks.DEAD_BUSH),
                        key(Blocks.SWEET_BERRY_BUSH), key(Blocks.PUMPKIN), key(Blocks.MELON),
                        key(Blocks.CACTUS), key(Blocks.BAMBOO), key(Blocks.SUGAR_CANE));

        // The brick chimney joins the pickaxe list begun above. Ash and the pit kiln are
        // shovel-mined instead.
        tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(key(FireBlocks.BRICK_CHIMNEY.get()));
        tag(BlockTags.MINEABLE_WITH_SHOVEL)
                .add(key(FireBlocks.ASH.get()), key(TechBlocks.PIT_KILN.get()));

        // fire mechanic vocabulary
        tag(BRTags.Blocks.IGNITABLE)
                .add(key(FireBlocks.UNLIT_TORCH.get()), key(FireBlocks.UNLIT_WALL_TORCH.get()),
                        key(FireBlocks.TINDER_BUNDLE.get()),
                        key(TechBlocks.PIT_KILN.get()),
                        key(Blocks.CAMPFIRE), key(Blocks.SOUL_CAMPFIRE),
                        key(Blocks.HAY_BLOCK), key(Blocks.DEAD_BUSH),
                        key(Blocks.SHORT_DRY_GRASS), key(Blocks.TALL_DRY_GRASS),
                        key(Blocks.LEAF_LITTER))
                .addTag(BlockTags.CANDLES)
                .addTag(BlockTags.CANDLE_CAKES);
        // Overlaps IGNITABLE in the tinder bundle, hay, dead bush, dry grasses and leaf litter,
        // but also takes live grasses, ferns, bushes and dried kelp, none of which this method
        // lists as ignitable. The thatch family, wattle, wattle fence and lattice window are
        // appended in the building section.
        tag(BRTags.Blocks.FLAMMABLE_DRY)
                .add(key(FireBlocks.TINDER_BUNDLE.get()), key(Blocks.HAY_BLOCK),
                        key(Blocks.DEAD_BUSH), key(Blocks.SHORT_DRY_GRASS),
                        key(Blocks.TALL_DRY_GRASS), key(Blocks.LEAF_LITTER),
                        key(Blocks.SHORT_GRASS), key(Blocks.TALL_GRASS),
                        key(Blocks.FERN), key(Blocks.LARGE_FERN),
                        key(Blocks.BUSH), key(Blocks.FIREFLY_BUSH),
                        key(Blocks.DRIED_KELP_BLOCK));
        // Only these four blocks are added to this tag in this method: two mod blocks and two
        // vanilla iron blocks.
        tag(BRTags.Blocks.SMOKE_PASSABLE)
                .add(key(FireBlocks.SMOKE.get()), key(FireBlocks.BRICK_CHIMNEY.get()),
                        key(Blocks.IRON_BARS), key(Blocks.IRON_CHAIN));
        // blocks that give off heat
        tag(BRTags.Blocks.HEAT_SOURCES)
                .add(key(Blocks.CAMPFIRE), key(Blocks.SOUL_CAMPFIRE), key(Blocks.FIRE),
                        key(Blocks.SOUL_FIRE), key(Blocks.LAVA), key(Blocks.MAGMA_BLOCK),
                        key(Blocks.FURNACE), key(Blocks.BLAST_FURNACE), key(Blocks.SMOKER),
                        key(TechBlocks.PIT_KILN.get()), key(FireBlocks.TINDER_BUNDLE.get()),
                        key(Blocks.TORCH), key(Blocks.WALL_TORCH));

        // The wash basin is also added to TWO_HANDED further down, next to the vanilla chests and
        // cauldrons.
        tag(BlockTags.MINEABLE_WITH_AXE).add(key(BodyBlocks.WASH_BASIN.get()));
        // Metalworking
        tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(key(TechBlocks.FORGE_HEARTH.get()), key(TechBlocks.CASTING_TABLE.get()),
                        key(TechBlocks.STONE_ANVIL.get()), key(TechBlocks.CLAY_CRUCIBLE.get()),
                        key(TechBlocks.TIN_ORE.get()), key(TechBlocks.DEEPSLATE_TIN_ORE.get()),
                        key(TechBlocks.RAW_TIN_BLOCK.get()), key(TechBlocks.TIN_BLOCK.get()),
                        key(TechBlocks.BRONZE_BLOCK.get()));
        // Bellows, quenching trough and charcoal pile are wooden stations, so they take the axe
        // while the other metalworking blocks above take the pickaxe.
        tag(BlockTags.MINEABLE_WITH_AXE)
                .add(key(TechBlocks.BELLOWS.get()), key(TechBlocks.QUENCHING_TROUGH.get()),
                        key(TechBlocks.CHARCOAL_PILE.get()));
        // This vanilla harvest-tier tag pairs with the pickaxe entries just above. The tin and
        // bronze blocks and the stone anvil get a stone-tier requirement, while the forge hearth,
        // casting table and crucible get the pickaxe tag with no tier.
        tag(BlockTags.NEEDS_STONE_TOOL)
                .add(key(TechBlocks.TIN_ORE.get()), key(TechBlocks.DEEPSLATE_TIN_ORE.get()),
                        key(TechBlocks.RAW_TIN_BLOCK.get()), key(TechBlocks.TIN_BLOCK.get()),
                        key(TechBlocks.BRONZE_BLOCK.get()), key(TechBlocks.STONE_ANVIL.get()));
        // These are second additions to IGNITABLE and HEAT_SOURCES. They merge into the lists
        // begun in the fire section, and because NO_SNOW references HEAT_SOURCES, the charcoal
        // pile and forge hearth also end up in NO_SNOW.
        tag(BRTags.Blocks.IGNITABLE)
                .add(key(TechBlocks.CHARCOAL_PILE.get()), key(TechBlocks.FORGE_HEARTH.get()));
        tag(BRTags.Blocks.HEAT_SOURCES)
                .add(key(TechBlocks.CHARCOAL_PILE.get()), key(TechBlocks.FORGE_HEARTH.get()));
        // Holds only the three mod anvils. The vanilla anvils appear in TWO_HANDED and
        // NOISY_STATIONS but not here.
        tag(BRTags.Blocks.ANVILS)
                .add(key(TechBlocks.STONE_ANVIL.get()), key(TechBlocks.BRONZE_ANVIL.get()),
                        key(TechBlocks.IRON_ANVIL.get()));
        // The bloomery
        tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(key(TechBlocks.BLOOMERY.get()), key(TechBlocks.BLOOMERY_CHIMNEY.get()),
                        key(TechBlocks.BRONZE_ANVIL.get()), key(TechBlocks.IRON_ANVIL.get()));
        // Gives the two better anvils the same stone-tier requirement as the stone anvil above.
        tag(BlockTags.NEEDS_STONE_TOOL)
                .add(key(TechBlocks.BRONZE_ANVIL.get()), key(TechBlocks.IRON_ANVIL.get()));
        // The bloomery is added to the fire and heat vocabulary one tag at a time, so it also
        // inherits NO_SNOW through HEAT_SOURCES.
        tag(BRTags.Blocks.IGNITABLE).add(key(TechBlocks.BLOOMERY.get()));
        tag(BRTags.Blocks.HEAT_SOURCES).add(key(TechBlocks.BLOOMERY.get()));
        // This is the first of three TWO_HANDED additions in this method, together with the
        // metalworking stations further down and the vanilla containers in the gravity section.
        tag(BRTags.Blocks.TWO_HANDED).add(
                key(TechBlocks.BRONZE_ANVIL.get()), key(TechBlocks.IRON_ANVIL.get()),
                key(TechBlocks.BLOOMERY.get()));
        // GRAVITY_IMMUNE is appended to by many sections of this method, including weather, fauna,
        // garden, tech, carcasses, the vanilla list and the well. All of them land in one builder.
        tag(BRTags.Blocks.GRAVITY_IMMUNE).add(key(TechBlocks.BLOOMERY_CHIMNEY.get()));
        tag(BRTags.Blocks.GRAVITY_IMMUNE).add(key(ProspectingBlocks.LOOSE_STONES.get()));

        // Erosion
        tag(BRTags.Blocks.FLOATS).addTag(BlockTags.ICE);
        // Referencing BlockTags.DIRT means the muddy grass block, which the weather section adds
        // to DIRT, becomes erodible without being named here.
        tag(BRTags.Blocks.ERODIBLE)
                .addTag(BlockTags.DIRT).addTag(BlockTags.GRASS_BLOCKS)
                .addTag(BlockTags.SAND)
                .add(key(Blocks.GRAVEL), key(Blocks.CLAY),
                        key(Blocks.SNOW_BLOCK), key(Blocks.POWDER_SNOW));

        // ---- Crops ----
        tag(BlockTags.CROPS)
                .add(key(FarmingBlocks.FLAX.get()), key(FarmingBlocks.WINTER_WHEAT.get()),
                        key(FarmingBlocks.TURNIP.get()), key(FarmingBlocks.ONION.get()),
                        key(FarmingBlocks.CABBAGE.get()), key(FarmingBlocks.LENTILS.get()));
        // The vanilla maintains_farmland tag takes the six mod crops plus weeds and dead crop.
        // Without it, farmland under them would be treated like farmland with nothing growing on
        // it.
        tag(BlockTags.MAINTAINS_FARMLAND)
                .add(key(FarmingBlocks.FLAX.get()), key(FarmingBlocks.WINTER_WHEAT.get()),
                        key(FarmingBlocks.TURNIP.get()), key(FarmingBlocks.ONION.get()),
                        key(FarmingBlocks.CABBAGE.get()), key(FarmingBlocks.LENTILS.get()),
                        key(FarmingBlocks.WEEDS.get()), key(FarmingBlocks.DEAD_CROP.get()));
        // Mixes three mod crops with vanilla beetroots. Flax, onion and lentils are crops but are
        // left out of this tag.
        tag(BRTags.Blocks.CROPS_HARDY)
                .add(key(FarmingBlocks.WINTER_WHEAT.get()), key(FarmingBlocks.TURNIP.get()),
                        key(FarmingBlocks.CABBAGE.get()), key(Blocks.BEETROOTS));
        // The two common "c" tags are added as optional references, so the pack still loads when
        // no mod defines them; the vanilla impermeable tag and the plain glass pane are required
        // entries.
        tag(BRTags.Blocks.GREENHOUSE_GLASS)
                .addTag(BlockTags.IMPERMEABLE)
                .add(key(Blocks.GLASS_PANE))
                .addOptionalTag(TagKey.create(Registries.BLOCK,
                        Identifier.fromNamespaceAndPath("c", "glass_panes")))
                .addOptionalTag(TagKey.create(Registries.BLOCK,
                        Identifier.fromNamespaceAndPath("c", "glass_blocks")));
        // Holds only vanilla farmland here.
        tag(BRTags.Blocks.FARMLAND_LIKE).add(key(Blocks.FARMLAND));
        // Glass appears both here and in SPAN_2 further down, and the same two optional common
        // glass tags are repeated here so fragility covers glass from other mods too.
        tag(BRTags.Blocks.FRAGILE)
                .add(key(Blocks.GLASS), key(Blocks.GLASS_PANE),
                        key(Blocks.TINTED_GLASS), key(Blocks.SCAFFOLDING),
                        key(Blocks.HAY_BLOCK))
                .addTag(BlockTags.BANNERS)
                .addTag(BlockTags.FLOWER_POTS)
                // optional common glass tags
                .addOptionalTag(TagKey.create(Registries.BLOCK,
                        Identifier.fromNamespaceAndPath("c", "glass_panes")))
                .addOptionalTag(TagKey.create(Registries.BLOCK,
                        Identifier.fromNamespaceAndPath("c", "glass_blocks")));
        // Ends with a reference to HEAT_SOURCES rather than copying its members, so every block
        // later added to HEAT_SOURCES (charcoal pile, forge hearth, bloomery, oil lamp, central
        // firepit) is snow-free without being listed here.
        tag(BRTags.Blocks.NO_SNOW)
                .add(key(Blocks.FIRE), key(Blocks.SOUL_FIRE), key(Blocks.LAVA), key(Blocks.WATER),
                        key(Blocks.MAGMA_BLOCK), key(Blocks.CAMPFIRE),
                        key(Blocks.SOUL_CAMPFIRE), key(TechBlocks.BLOOMERY_CHIMNEY.get()),
                        key(WeatherBlocks.PUDDLE.get()),
                        key(WeatherBlocks.WIND_VANE.get()), key(WeatherBlocks.WOODEN_WIND_VANE.get()),
                        key(WeatherBlocks.BAROMETER.get()),
                        key(WeatherBlocks.RAIN_BARREL.get()))
                .addTag(BRTags.Blocks.HEAT_SOURCES);

        // ---- Weather systems ----
        tag(BRTags.Blocks.MUD_CONVERTIBLE)
                .add(key(Blocks.DIRT), key(Blocks.COARSE_DIRT),
                        key(Blocks.ROOTED_DIRT), key(Blocks.DIRT_PATH));
        // Same tools as the vanilla counterparts.
        tag(BlockTags.MINEABLE_WITH_SHOVEL)
                .add(key(WeatherBlocks.SAND_LAYER.get()),
                        key(WeatherBlocks.MUDDY_GRASS_BLOCK.get()),
                        key(WeatherBlocks.FROZEN_MUD.get()),
                        key(WeatherBlocks.GRAVEL_PATH.get()));
        // The wooden weather blocks take the axe, while the metal wind vane and barometer just
        // below take the pickaxe.
        tag(BlockTags.MINEABLE_WITH_AXE)
                .add(key(WeatherBlocks.WOODEN_WIND_VANE.get()), key(WeatherBlocks.RAIN_BARREL.get()),
                        key(WeatherBlocks.STORM_SHUTTER.get()));
        tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(key(WeatherBlocks.WIND_VANE.get()), key(WeatherBlocks.BAROMETER.get()));
        // Includes the sand layer and puddle, so the weather ground blocks are exempt along with
        // the instruments and shutter.
        tag(BRTags.Blocks.GRAVITY_IMMUNE)
                .add(key(WeatherBlocks.SAND_LAYER.get()), key(WeatherBlocks.PUDDLE.get()),
                        key(WeatherBlocks.WIND_VANE.get()), key(WeatherBlocks.WOODEN_WIND_VANE.get()),
                        key(WeatherBlocks.BAROMETER.get()), key(WeatherBlocks.RAIN_BARREL.get()),
                        key(WeatherBlocks.STORM_SHUTTER.get()));
        // Muddy grass counts as dirt.
        tag(BlockTags.DIRT).add(key(WeatherBlocks.MUDDY_GRASS_BLOCK.get()));
        // Ground that can hold tracks.
        tag(BRTags.Blocks.TRACK_SURFACE)
                .add(key(Blocks.DIRT), key(Blocks.GRASS_BLOCK), key(Blocks.COARSE_DIRT),
                        key(Blocks.PODZOL), key(Blocks.MYCELIUM), key(Blocks.ROOTED_DIRT),
                        key(Blocks.SAND), key(Blocks.RED_SAND), key(Blocks.GRAVEL),
                        key(Blocks.MUD), key(Blocks.SNOW), key(Blocks.SNOW_BLOCK),
                        key(Blocks.FARMLAND), key(Blocks.DIRT_PATH), key(Blocks.CLAY),
                        key(Blocks.MOSS_BLOCK), key(Blocks.PACKED_MUD),
                        key(WeatherBlocks.MUDDY_GRASS_BLOCK.get()),
                        key(WeatherBlocks.FROZEN_MUD.get()), key(WeatherBlocks.GRAVEL_PATH.get()));

        // ---- Fauna ----
        tag(BRTags.Blocks.COVER)
                .add(key(Blocks.SHORT_GRASS), key(Blocks.TALL_GRASS),
                        key(Blocks.FERN), key(Blocks.LARGE_FERN), key(Blocks.BUSH),
                        key(FaunaBlocks.HUNTING_BLIND.get()))
                .addTag(BlockTags.LEAVES);
        // The feeding trough is axe-mined like the traps further down.
        tag(BlockTags.MINEABLE_WITH_AXE)
                .add(key(FaunaBlocks.FEEDING_TROUGH.get()));
        // ---- The Kitchen ----
        tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(key(FoodBlocks.FERMENTATION_CROCK.get()), key(TechBlocks.MILLSTONE.get()));
        // The mill and power-train parts are wooden and take the axe, while the millstone on the
        // line above takes the pickaxe.
        tag(BlockTags.MINEABLE_WITH_AXE)
                .add(key(TechBlocks.WATER_WHEEL.get()), key(TechBlocks.WINDMILL.get()),
                        key(TechBlocks.AXLE.get()), key(TechBlocks.SAWMILL.get()),
                        key(TechBlocks.POTTER_WHEEL.get()),
                        key(TechBlocks.WINDMILL_SAIL.get()), key(TechBlocks.GEARBOX.get()),
                        key(TechBlocks.WATER_WHEEL_PART.get()));
        // Traps mine with the axe.
        tag(BlockTags.MINEABLE_WITH_AXE)
                .add(key(FaunaBlocks.SNARE_TRAP.get()), key(FaunaBlocks.HUNTING_BLIND.get()),
                        key(FaunaBlocks.PIT_TRAP.get()),
                        key(FaunaBlocks.SHARPENED_STAKE.get()));
        // The animal track is made gravity-immune here but gets no mining tool tag anywhere in
        // this method.
        tag(BRTags.Blocks.GRAVITY_IMMUNE)
                .add(key(FaunaBlocks.ANIMAL_TRACK.get()), key(FaunaBlocks.SNARE_TRAP.get()),
                        key(FaunaBlocks.HUNTING_BLIND.get()), key(FaunaBlocks.PIT_TRAP.get()),
                        key(FaunaBlocks.SHARPENED_STAKE.get()));

        // The Garden.
        tag(BlockTags.MINEABLE_WITH_AXE)
                .add(key(FarmingBlocks.COMPOST_BIN.get()), key(FarmingBlocks.COLD_FRAME.get()),
                        key(FarmingBlocks.SCARECROW.get()),
                        key(FarmingBlocks.SEASON_CALENDAR.get()));
        // Manure is soil, so it reads like it.
        tag(BlockTags.MINEABLE_WITH_SHOVEL).add(key(FarmingBlocks.MANURE.get()));
        // Retting flax is immune along with the garden workstations, though it gets no tool tag in
        // this section.
        tag(BRTags.Blocks.GRAVITY_IMMUNE)
                .add(key(FarmingBlocks.COMPOST_BIN.get()), key(FarmingBlocks.COLD_FRAME.get()),
                        key(FarmingBlocks.SCARECROW.get()),
                        key(FarmingBlocks.SEASON_CALENDAR.get()),
                        key(FarmingBlocks.RETTING_FLAX.get()));
        // The metal cooking pot and still join the pickaxe list.
        tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(key(FoodBlocks.BRONZE_COOKING_POT.get()),
                        key(FoodBlocks.COPPER_STILL.get()));
        // The metalworking stations join the TWO_HANDED list begun with the bloomery and anvils.
        tag(BRTags.Blocks.TWO_HANDED)
                .add(key(TechBlocks.STONE_ANVIL.get()), key(TechBlocks.CASTING_TABLE.get()),
                        key(TechBlocks.FORGE_HEARTH.get()));

        // ---- Gravity & structure ----
        tag(BRTags.Blocks.SPAN_2)
                .add(key(TechBlocks.TIN_ORE.get()), key(TechBlocks.DEEPSLATE_TIN_ORE.get()));
        // SPAN_8 is referenced by GRAVITY_AFFECTED, so these three storage blocks are
        // gravity-affected. The vanilla metal blocks and the stone pillar are added to the same
        // tag further down.
        tag(BRTags.Blocks.SPAN_8)
                .add(key(TechBlocks.RAW_TIN_BLOCK.get()), key(TechBlocks.TIN_BLOCK.get()),
                        key(TechBlocks.BRONZE_BLOCK.get()));
        // The tin ores are listed in both SPAN_2 and COLLAPSIBLE_ROCK, just like the vanilla ores
        // further down.
        tag(BRTags.Blocks.COLLAPSIBLE_ROCK)
                .add(key(TechBlocks.TIN_ORE.get()), key(TechBlocks.DEEPSLATE_TIN_ORE.get()));
        // The charcoal pile, bellows and crucible are exempt from gravity even though the bellows
        // and crucible carry tool tags above.
        tag(BRTags.Blocks.GRAVITY_IMMUNE)
                .add(key(TechBlocks.CHARCOAL_PILE.get()), key(TechBlocks.BELLOWS.get()),
                        key(TechBlocks.CLAY_CRUCIBLE.get()));
        // The wooden food stations, including the ice box and fish trap, take the axe.
        tag(BlockTags.MINEABLE_WITH_AXE).add(
                key(FoodBlocks.SPIT_ROAST.get()), key(FoodBlocks.DRYING_RACK.get()),
                key(FoodBlocks.SMOKING_RACK.get()), key(FoodBlocks.SALTING_BARREL.get()),
                key(FoodBlocks.LARDER.get()), key(FoodBlocks.ICE_BOX.get()),
                key(FoodBlocks.FISH_TRAP.get()));
        // The stone and metal food stations and the salt crystal block take the pickaxe.
        tag(BlockTags.MINEABLE_WITH_PICKAXE).add(
                key(FoodBlocks.MORTAR.get()), key(FoodBlocks.SALT_CRYSTAL_BLOCK.get()),
                key(FoodBlocks.SALT_PAN.get()), key(FoodBlocks.COOKING_POT.get()),
                key(FoodBlocks.WATER_FILTER.get()));
        // All four carcass stages are gravity-immune; none of them gets a tool tag here.
        tag(BRTags.Blocks.GRAVITY_IMMUNE).add(
                key(FoodBlocks.CARCASS_SMALL.get()), key(FoodBlocks.CARCASS_MEDIUM.get()),
                key(FoodBlocks.CARCASS_LARGE.get()), key(FoodBlocks.CARCASS_REMAINS.get()));
        // The salt crystal block is treated like natural stone: SPAN_3 plus collapsible rock.
        tag(BRTags.Blocks.SPAN_3).add(key(FoodBlocks.SALT_CRYSTAL_BLOCK.get()));
        tag(BRTags.Blocks.COLLAPSIBLE_ROCK).add(key(FoodBlocks.SALT_CRYSTAL_BLOCK.get()));

        // The support beam and stone pillar get their span tags (SPAN_5 and SPAN_8) further down
        // in the gravity section.
        tag(BlockTags.MINEABLE_WITH_AXE).add(key(PhysicsBlocks.SUPPORT_BEAM.get()));
        tag(BlockTags.MINEABLE_WITH_PICKAXE).add(key(PhysicsBlocks.STONE_PILLAR.get()));
        // Hands the helper a function that returns this provider's appender for any key. Whatever
        // it adds goes into the same per-key builders as the entries here.
        CollapseDatagen.blockTags(tagKey -> tag(tagKey));

        // BlockTags.DIRT here also brings in the muddy grass block from the weather section, and
        // cassiterite gravel is appended to SPAN_1 in the prospecting section.
        tag(BRTags.Blocks.SPAN_1)
                .addTag(BlockTags.DIRT).addTag(BlockTags.GRASS_BLOCKS)
                .addTag(BlockTags.WOOL).addTag(BlockTags.SAND)
                .add(key(Blocks.CLAY), key(Blocks.GRAVEL), key(Blocks.SNOW_BLOCK),
                        key(Blocks.MUD), key(Blocks.PACKED_MUD), key(Blocks.MOSS_BLOCK),
                        key(Blocks.HAY_BLOCK));
        // Holds the ores and rough stone, and also references IMPERMEABLE, TERRACOTTA and ICE. The
        // ore list is repeated exactly in COLLAPSIBLE_ROCK below, so a change to one list needs
        // the same change in the other.
        tag(BRTags.Blocks.SPAN_2)
                .addTag(BlockTags.IMPERMEABLE).addTag(BlockTags.TERRACOTTA)
                .addTag(BlockTags.ICE)
                .addTag(BlockTags.IRON_ORES).addTag(BlockTags.COPPER_ORES)
                .addTag(BlockTags.GOLD_ORES)
                .add(key(Blocks.COAL_ORE), key(Blocks.DEEPSLATE_COAL_ORE),
                        key(Blocks.REDSTONE_ORE), key(Blocks.DEEPSLATE_REDSTONE_ORE),
                        key(Blocks.LAPIS_ORE), key(Blocks.DEEPSLATE_LAPIS_ORE),
                        key(Blocks.DIAMOND_ORE), key(Blocks.DEEPSLATE_DIAMOND_ORE),
                        key(Blocks.EMERALD_ORE), key(Blocks.DEEPSLATE_EMERALD_ORE))
                .add(key(Blocks.COBBLESTONE), key(Blocks.MOSSY_COBBLESTONE),
                        key(Blocks.COBBLED_DEEPSLATE), key(Blocks.SANDSTONE),
                        key(Blocks.RED_SANDSTONE), key(Blocks.PRISMARINE),
                        key(Blocks.GLASS), key(Blocks.TINTED_GLASS));
        // Holds the natural base stones. The first eight also appear in COLLAPSIBLE_ROCK; smooth
        // stone, bricks and the cut sandstones do not.
        tag(BRTags.Blocks.SPAN_3)
                .add(key(Blocks.STONE), key(Blocks.DEEPSLATE), key(Blocks.TUFF),
                        key(Blocks.GRANITE), key(Blocks.DIORITE), key(Blocks.ANDESITE),
                        key(Blocks.CALCITE), key(Blocks.DRIPSTONE_BLOCK),
                        key(Blocks.SMOOTH_STONE),
                        key(Blocks.BRICKS), key(Blocks.CUT_SANDSTONE),
                        key(Blocks.CUT_RED_SANDSTONE));
        // Holds the dressed stones and, through BlockTags.LOGS, every log.
        tag(BRTags.Blocks.SPAN_4)
                .addTag(BlockTags.STONE_BRICKS).addTag(BlockTags.LOGS)
                .add(key(Blocks.POLISHED_GRANITE), key(Blocks.POLISHED_DIORITE),
                        key(Blocks.POLISHED_ANDESITE), key(Blocks.POLISHED_DEEPSLATE),
                        key(Blocks.DEEPSLATE_BRICKS), key(Blocks.DEEPSLATE_TILES),
                        key(Blocks.POLISHED_TUFF),
                        key(Blocks.MUD_BRICKS), key(Blocks.QUARTZ_BLOCK),
                        key(Blocks.SMOOTH_SANDSTONE), key(Blocks.SMOOTH_RED_SANDSTONE));
        // Holds the wooden construction tags. The support beam is listed here, and timber beams,
        // braces and lintels are appended in the building section.
        tag(BRTags.Blocks.SPAN_5)
                .addTag(BlockTags.PLANKS).addTag(BlockTags.WOODEN_SLABS)
                .addTag(BlockTags.WOODEN_STAIRS)
                .add(key(Blocks.BAMBOO_BLOCK), key(Blocks.BOOKSHELF),
                        key(Blocks.CRAFTING_TABLE), key(PhysicsBlocks.SUPPORT_BEAM.get()));
        // Holds the metal blocks, chain and bars, and the stone pillar; the stone column from the
        // building section is added later.
        tag(BRTags.Blocks.SPAN_8)
                .add(key(Blocks.IRON_BLOCK), key(Blocks.RAW_COPPER_BLOCK),
                        key(Blocks.RAW_IRON_BLOCK), key(Blocks.GOLD_BLOCK),
                        key(Blocks.IRON_CHAIN), key(Blocks.IRON_BARS),
                        key(PhysicsBlocks.STONE_PILLAR.get()));
        // The first eight stones here are the SPAN_3 natural stones, and the ore tags and ore list
        // are the same ones given to SPAN_2. Blocks added later, such as the tin ores and salt
        // crystal, also land here.
        tag(BRTags.Blocks.COLLAPSIBLE_ROCK)
                .add(key(Blocks.STONE), key(Blocks.DEEPSLATE), key(Blocks.TUFF),
                        key(Blocks.GRANITE), key(Blocks.DIORITE), key(Blocks.ANDESITE),
                        key(Blocks.CALCITE), key(Blocks.DRIPSTONE_BLOCK))
                .addTag(BlockTags.IRON_ORES).addTag(BlockTags.COPPER_ORES)
                .addTag(BlockTags.GOLD_ORES)
                .add(key(Blocks.COAL_ORE), key(Blocks.DEEPSLATE_COAL_ORE),
                        key(Blocks.REDSTONE_ORE), key(Blocks.DEEPSLATE_REDSTONE_ORE),
                        key(Blocks.LAPIS_ORE), key(Blocks.DEEPSLATE_LAPIS_ORE),
                        key(Blocks.DIAMOND_ORE), key(Blocks.DEEPSLATE_DIAMOND_ORE),
                        key(Blocks.EMERALD_ORE), key(Blocks.DEEPSLATE_EMERALD_ORE));
        // Builds GRAVITY_AFFECTED only from references, so it grows with every span addition in
        // this method. For example, thatch is added to SPAN_2 after this line but is still
        // gravity-affected once tags load. Only spans 1 to 5 and 8 exist here, so a new span tag
        // would also need a reference added here.
        tag(BRTags.Blocks.GRAVITY_AFFECTED)
                .addTag(BRTags.Blocks.SPAN_1).addTag(BRTags.Blocks.SPAN_2)
                .addTag(BRTags.Blocks.SPAN_3).addTag(BRTags.Blocks.SPAN_4)
                .addTag(BRTags.Blocks.SPAN_5).addTag(BRTags.Blocks.SPAN_8)
                .addTag(BRTags.Blocks.COLLAPSIBLE_ROCK);
        // Nether base stones and nylium come in by tag reference; the remaining blocks are mostly
        // End, Nether and unbreakable blocks, plus obsidian.
        tag(BRTags.Blocks.ANCHOR)
                .addTag(BlockTags.BASE_STONE_NETHER).addTag(BlockTags.NYLIUM)
                .add(key(Blocks.BEDROCK), key(Blocks.OBSIDIAN), key(Blocks.CRYING_OBSIDIAN),
                        key(Blocks.REINFORCED_DEEPSLATE), key(Blocks.END_STONE),
                        key(Blocks.END_STONE_BRICKS), key(Blocks.PURPUR_BLOCK),
                        key(Blocks.NETHER_BRICKS), key(Blocks.SOUL_SAND),
                        key(Blocks.SOUL_SOIL), key(Blocks.MAGMA_BLOCK),
                        key(Blocks.ANCIENT_DEBRIS), key(Blocks.GLOWSTONE),
                        key(Blocks.SMOOTH_BASALT));
        // The beds, doors and trapdoors tags come in by reference, so the bedroll and straw
        // mattress added to BEDS later are immune too. The second add holds the operator and test
        // blocks.
        tag(BRTags.Blocks.GRAVITY_IMMUNE)
                .addTag(BlockTags.LEAVES).addTag(BlockTags.BEDS)
                .addTag(BlockTags.DOORS).addTag(BlockTags.TRAPDOORS)
                .add(key(Blocks.SLIME_BLOCK), key(Blocks.HONEY_BLOCK),
                        key(Blocks.SPONGE), key(Blocks.WET_SPONGE))
                .add(key(Blocks.BARRIER), key(Blocks.COMMAND_BLOCK),
                        key(Blocks.CHAIN_COMMAND_BLOCK), key(Blocks.REPEATING_COMMAND_BLOCK),
                        key(Blocks.STRUCTURE_BLOCK), key(Blocks.JIGSAW),
                        key(Blocks.TEST_BLOCK), key(Blocks.TEST_INSTANCE_BLOCK));
        // Vanilla anvils, chests, barrels and all three cauldron states, plus the mod's wash
        // basin.
        tag(BRTags.Blocks.TWO_HANDED)
                .add(key(Blocks.ANVIL), key(Blocks.CHIPPED_ANVIL), key(Blocks.DAMAGED_ANVIL),
                        key(Blocks.CHEST), key(Blocks.TRAPPED_CHEST), key(Blocks.BARREL),
                        key(Blocks.CAULDRON), key(Blocks.WATER_CAULDRON),
                        key(Blocks.LAVA_CAULDRON), key(BodyBlocks.WASH_BASIN.get()));
        // A bare tag() call only makes sure a builder exists, so each of these four tag files is
        // written even if the entries added above were removed.
        tag(BRTags.Blocks.ANCHOR);
        tag(BRTags.Blocks.GRAVITY_IMMUNE);
        tag(BRTags.Blocks.TWO_HANDED);
        tag(BRTags.Blocks.TRACK_SURFACE);

        // ---- Sleep systems ----
        tag(BRTags.Blocks.SLEEPABLE)
                .addTag(BlockTags.BEDS)
                .add(key(SleepBlocks.BEDROLL.get()), key(SleepBlocks.STRAW_MATTRESS.get()));
        // Mixes the mod's forge-side stations with the vanilla grindstone and all three vanilla
        // anvil damage states.
        tag(BRTags.Blocks.NOISY_STATIONS)
                .add(key(TechBlocks.BLOOMERY.get()), key(TechBlocks.BELLOWS.get()),
                        key(TechBlocks.FORGE_HEARTH.get()), key(TechBlocks.STONE_ANVIL.get()),
                        key(TechBlocks.BRONZE_ANVIL.get()), key(TechBlocks.IRON_ANVIL.get()),
                        key(Blocks.GRINDSTONE), key(Blocks.ANVIL),
                        key(Blocks.CHIPPED_ANVIL), key(Blocks.DAMAGED_ANVIL));
        // The oil lamp is added to both the ignitable and heat tags, so it also gets NO_SNOW by
        // reference.
        tag(BRTags.Blocks.IGNITABLE).add(key(SleepBlocks.OIL_LAMP.get()));
        tag(BRTags.Blocks.HEAT_SOURCES).add(key(SleepBlocks.OIL_LAMP.get()));
        // SLEEPABLE above already references BEDS, so these two also appear there twice. Tags are
        // sets when loaded, so the repeat adds nothing. Putting them in vanilla BEDS also makes
        // them gravity-immune through GRAVITY_IMMUNE.
        tag(BlockTags.BEDS)
                .add(key(SleepBlocks.BEDROLL.get()), key(SleepBlocks.STRAW_MATTRESS.get()));

        // ---- The Tribe module ----
        tag(BRTags.Blocks.CAMP_STATIONS)
                .add(key(TechBlocks.BLOOMERY.get()), key(TechBlocks.FORGE_HEARTH.get()),
                        key(TechBlocks.PIT_KILN.get()), key(TechBlocks.CHARCOAL_PILE.get()),
                        key(TechBlocks.TANNING_RACK.get()), key(FoodBlocks.SMOKING_RACK.get()),
                        key(FoodBlocks.DRYING_RACK.get()), key(FoodBlocks.COOKING_POT.get()));
        // The central firepit gets the same fire and heat pair as the other stations.
        tag(BRTags.Blocks.IGNITABLE).add(key(TribeBlocks.CENTRAL_FIREPIT.get()));
        tag(BRTags.Blocks.HEAT_SOURCES).add(key(TribeBlocks.CENTRAL_FIREPIT.get()));
        // Only the log bench and trading post are public; the camp stations above are a separate
        // tag.
        tag(BRTags.Blocks.CAMP_PUBLIC)
                .add(key(TribeBlocks.LOG_BENCH.get()), key(TribeBlocks.TRADING_POST.get()));
        // The wooden tribe blocks take the axe, and the stone firepit takes the pickaxe just
        // below.
        tag(BlockTags.MINEABLE_WITH_AXE)
                .add(key(TribeBlocks.TRADING_POST.get()), key(TribeBlocks.TRIBE_TOTEM.get()),
                        key(TribeBlocks.LOG_BENCH.get()), key(TribeBlocks.CAMP_BANNER.get()));
        // The central firepit is the only tribe block mined with a pickaxe.
        tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(key(TribeBlocks.CENTRAL_FIREPIT.get()));

        // ---- Navigation & Way-Finding ----
        tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(key(NavigationBlocks.CAIRN.get()));
        // The cairn above is pickaxe-mined; the gnomon is wooden and takes the axe.
        tag(BlockTags.MINEABLE_WITH_AXE)
                .add(key(NavigationBlocks.GNOMON.get()));

        // ---- Buildings & Construction ----
        Block thatch = HabitatBlocks.THATCH.get();
        Block thatchStairs = HabitatBlocks.THATCH_STAIRS.get();
        Block thatchSlab = HabitatBlocks.THATCH_SLAB.get();
        Block wattle = HabitatBlocks.WATTLE.get();
        Block daub = HabitatBlocks.WATTLE_AND_DAUB.get();
        // Thatch is the only material in this method mined with a hoe.
        tag(BlockTags.MINEABLE_WITH_HOE)
                .add(key(thatch), key(thatchStairs), key(thatchSlab));
        tag(BlockTags.MINEABLE_WITH_AXE).add(key(wattle));
        tag(BlockTags.MINEABLE_WITH_SHOVEL).add(key(daub));
        // Adding the thatch stairs and slab to the vanilla stairs and slabs tags puts them in the
        // vanilla shape families.
        tag(BlockTags.STAIRS).add(key(thatchStairs));
        tag(BlockTags.SLABS).add(key(thatchSlab));
        // All four woven or straw pieces are flammable; wattle-and-daub is not.
        tag(BRTags.Blocks.FLAMMABLE_DRY)
                .add(key(thatch), key(thatchStairs), key(thatchSlab), key(wattle));
        // The thatch family and wattle share SPAN_2, while daub is SPAN_3.
        tag(BRTags.Blocks.SPAN_2)
                .add(key(thatch), key(thatchStairs), key(thatchSlab), key(wattle));
        tag(BRTags.Blocks.SPAN_3).add(key(daub));
        // Thatch, daub, hay, mud bricks and snow, plus all wool and carpets through tag
        // references. The framed daub pieces and the large framed daub are added later.
        tag(BRTags.Blocks.INSULATION_EXCELLENT)
                .add(key(thatch), key(thatchStairs), key(thatchSlab), key(daub),
                        key(Blocks.HAY_BLOCK), key(Blocks.PACKED_MUD),
                        key(Blocks.MUD_BRICKS), key(Blocks.MUD_BRICK_STAIRS),
                        key(Blocks.MUD_BRICK_SLAB), key(Blocks.MUD_BRICK_WALL),
                        key(Blocks.SNOW_BLOCK))
                .addTag(BlockTags.WOOL).addTag(BlockTags.WOOL_CARPETS);
        // Wood, dirt and terracotta come in by tag reference, so the muddy grass block counts here
        // too; the timber beam, brace and lintel are appended further down.
        tag(BRTags.Blocks.INSULATION_GOOD)
                .addTag(BlockTags.LOGS).addTag(BlockTags.PLANKS)
                .addTag(BlockTags.WOODEN_STAIRS).addTag(BlockTags.WOODEN_SLABS)
                .addTag(BlockTags.WOODEN_DOORS).addTag(BlockTags.WOODEN_TRAPDOORS)
                .addTag(BlockTags.DIRT).addTag(BlockTags.TERRACOTTA)
                .add(key(Blocks.BRICKS), key(Blocks.BRICK_STAIRS), key(Blocks.BRICK_SLAB),
                        key(Blocks.BRICK_WALL), key(Blocks.CLAY), key(Blocks.MUD),
                        key(Blocks.MOSS_BLOCK), key(Blocks.BOOKSHELF));
        // Wattle and ice are drafty, and the impermeable reference makes plain glass drafty as
        // well; the large window joins later.
        tag(BRTags.Blocks.INSULATION_DRAFTY)
                .add(key(wattle), key(Blocks.ICE), key(Blocks.PACKED_ICE), key(Blocks.BLUE_ICE))
                .addTag(BlockTags.IMPERMEABLE);

        Block beam = HabitatBlocks.TIMBER_BEAM.get();
        Block brace = HabitatBlocks.TIMBER_BRACE.get();
        Block fence = HabitatBlocks.WATTLE_FENCE.get();
        Block lattice = HabitatBlocks.LATTICE_WINDOW.get();
        // All four timber and lattice pieces are axe-mined; how their tags differ is set a few
        // lines down.
        tag(BlockTags.MINEABLE_WITH_AXE)
                .add(key(beam), key(brace), key(fence), key(lattice));
        // Each of the six daub variants gets the same three tags: shovel, excellent insulation and
        // SPAN_3. A new daub shape added to this array picks up all three automatically.
        for (Block block : new Block[] {HabitatBlocks.FRAMED_DAUB.get(),
                HabitatBlocks.FRAMED_DAUB_CROSS.get(), HabitatBlocks.FRAMED_DAUB_DIAGONAL.get(),
                HabitatBlocks.DAUB_STAIRS.get(), HabitatBlocks.DAUB_SLAB.get(),
                HabitatBlocks.DAUB_WALL.get()}) {
            tag(BlockTags.MINEABLE_WITH_SHOVEL).add(key(block));
            tag(BRTags.Blocks.INSULATION_EXCELLENT).add(key(block));
            tag(BRTags.Blocks.SPAN_3).add(key(block));
        }
        // Only the three shaped variants also go into the matching vanilla shape tag; the three
        // framed panels get none.
        tag(BlockTags.STAIRS).add(key(HabitatBlocks.DAUB_STAIRS.get()));
        tag(BlockTags.SLABS).add(key(HabitatBlocks.DAUB_SLAB.get()));
        tag(BlockTags.WALLS).add(key(HabitatBlocks.DAUB_WALL.get()));
        // The wattle fence joins the vanilla wooden fences tag, which makes it a wooden fence to
        // vanilla code that checks that tag.
        tag(BlockTags.WOODEN_FENCES).add(key(fence));
        // The beam and brace share good insulation and SPAN_5, while the fence and lattice share
        // SPAN_2 and flammability.
        tag(BRTags.Blocks.INSULATION_GOOD).add(key(beam), key(brace));
        tag(BRTags.Blocks.SPAN_5).add(key(beam), key(brace));
        tag(BRTags.Blocks.SPAN_2).add(key(fence), key(lattice));
        tag(BRTags.Blocks.FLAMMABLE_DRY).add(key(fence), key(lattice));

        // Each large piece gets one tool tag and one span tag; the window and lintel also differ
        // in insulation, drafty versus good.
        Block largeDaub = HabitatBlocks.LARGE_FRAMED_DAUB.get();
        Block largeWindow = HabitatBlocks.LARGE_WINDOW.get();
        Block lintel = HabitatBlocks.LINTEL.get();
        Block column = HabitatBlocks.STONE_COLUMN.get();
        tag(BlockTags.MINEABLE_WITH_SHOVEL).add(key(largeDaub));
        tag(BlockTags.MINEABLE_WITH_AXE).add(key(largeWindow), key(lintel));
        tag(BlockTags.MINEABLE_WITH_PICKAXE).add(key(column));
        tag(BRTags.Blocks.INSULATION_EXCELLENT).add(key(largeDaub));
        tag(BRTags.Blocks.INSULATION_GOOD).add(key(lintel));
        tag(BRTags.Blocks.INSULATION_DRAFTY).add(key(largeWindow));
        tag(BRTags.Blocks.SPAN_3).add(key(largeDaub));
        tag(BRTags.Blocks.SPAN_5).add(key(lintel));
        tag(BRTags.Blocks.SPAN_2).add(key(largeWindow));
        // The stone column shares SPAN_8 with the stone pillar and the metal blocks.
        tag(BRTags.Blocks.SPAN_8).add(key(column));

        // Works the same way as the collapse helper above: the building pieces get their tags
        // through the same per-key builders.
        BuildingDatagen.blockTags(tagKey -> tag(tagKey));

        // ---- The Prospector's outcrops ----
        Block gossan = ProspectingBlocks.GOSSAN.get();
        Block malachite = ProspectingBlocks.MALACHITE_OUTCROP.get();
        Block cassiterite = ProspectingBlocks.CASSITERITE_GRAVEL.get();
        Block quartz = ProspectingBlocks.QUARTZ_OUTCROP.get();
        // The rock outcrops are pickaxe-mined and SPAN_2; cassiterite gravel is loose material, so
        // it takes the shovel and SPAN_1.
        tag(BlockTags.MINEABLE_WITH_PICKAXE).add(key(gossan), key(malachite), key(quartz));
        tag(BlockTags.MINEABLE_WITH_SHOVEL).add(key(cassiterite));
        tag(BRTags.Blocks.SPAN_2).add(key(gossan), key(malachite), key(quartz));
        tag(BRTags.Blocks.SPAN_1).add(key(cassiterite));

        // ---- Irrigation & Wells ----
        tag(BlockTags.MINEABLE_WITH_SHOVEL).add(key(IrrigationModule.CHANNEL.get()));
        // The channel is dug with a shovel and is SPAN_2, while the well is pickaxe-mined and
        // exempt from gravity.
        tag(BlockTags.MINEABLE_WITH_PICKAXE).add(key(IrrigationModule.WELL.get()));
        tag(BRTags.Blocks.SPAN_2).add(key(IrrigationModule.CHANNEL.get()));
        tag(BRTags.Blocks.GRAVITY_IMMUNE).add(key(IrrigationModule.WELL.get()));

        // Runs after all hand-written entries, but the order does not matter for the two vanilla
        // tags it fills, since nothing above adds to them.
        motionTags263();
    }

    /**
     * Sorts the mod's own blocks into the vanilla blocks_motion_no_leaves and
     * washed_away_by_fluids tags. Blocks that block motion go into the first;
     * the rest go into the second unless they are liquid containers, doors or
     * hold a fluid by default. Air, rubble and the catalog's building pieces
     * are skipped.
     */
    private void motionTags263() {
        // The tags are built from vanilla ids rather than BlockTags constants, so entries are
        // written into the minecraft namespace files.
        TagKey<Block> motion = TagKey.create(
                Registries.BLOCK, Identifier.withDefaultNamespace("blocks_motion_no_leaves"));
        TagKey<Block> washed = TagKey.create(
                Registries.BLOCK, Identifier.withDefaultNamespace("washed_away_by_fluids"));
        // Walks every registered block, so a new mod block is sorted automatically without needing
        // an entry in this method.
        for (Block block : BuiltInRegistries.BLOCK) {
            ResourceKey<Block> id = key(block);
            // The namespace check comes first and short-circuits, so vanilla blocks never reach
            // the catalog lookup. The catalog is looked up by path alone, so any mod block whose
            // path matches a catalog id is skipped.
            if (!id.identifier().getNamespace().equals("brutally_realistic")
                    || block.defaultBlockState().isAir() || block instanceof RubbleBlock
                    || BuildingCatalog.byId(id.identifier().getPath()) != null) continue;
            BlockState state = block.defaultBlockState();
            // Only the default state is checked; a block whose other states differ is still sorted
            // by its default one.
            if (state.blocksMotion()) {
                tag(motion).add(id);
            } else if (!(block instanceof LiquidBlockContainer)
                    && !(block instanceof DoorBlock)
                    && state.getFluidState().isEmpty()) {
                // Because of the else-if, a block never lands in both tags. Example: a block that
                // is not solid and has no fluid goes here, but the same block would be skipped if
                // it were a liquid container, a door, or waterlogged by default.
                tag(washed).add(id);
            }
        }
    }

    /**
     * Every block passed in must already be registered. An unregistered block yields an empty
     * Optional, and orElseThrow then throws, which stops generation.
     */
    private static ResourceKey<Block> key(Block block) {
        return BuiltInRegistries.BLOCK.getResourceKey(block).orElseThrow();
    }
}
