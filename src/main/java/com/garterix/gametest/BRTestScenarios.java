/*
 * Registers the in-game test scenarios by name in the ordered map ALL and implements most of them;
 * a few names point at methods of sibling test classes. Each scenario receives a GameTestHelper,
 * builds its setup on the test platform, and drives mod code either directly or through a
 * simulated player. Checks are often scheduled with runAfterDelay and end in succeed or fail. The
 * shared helpers work as a chain: join fills the ground and connects a fake survival player; use
 * simulates a right click with a fresh 64-item stack; place wraps use and asserts the resulting
 * block. Scenarios change server-wide state such as the season clock, weather, tribes and players,
 * so some undo their changes through runBeforeTestEnd.
 */
package com.garterix.gametest;

import com.garterix.GarteRix;
import com.garterix.body.BodyAttachments;
import com.garterix.body.BodyData;
import com.garterix.body.BodyItems;
import com.garterix.body.BodyTicker;
import com.garterix.body.clothes.ClothesSlot;
import com.garterix.body.clothes.WornClothes;
import com.garterix.body.network.OpenBodyScreenPayload;
import com.garterix.body.temperature.AmbientTemperature;
import com.garterix.body.temperature.RoomClimate;
import com.garterix.body.temperature.RoomScanner;
import com.garterix.building.bench.CarpentryRecipe;
import com.garterix.core.BR;
import com.garterix.core.attachment.AttachmentDefinition;
import com.garterix.core.data.BRTags;
import com.garterix.core.event.Hooks;
import com.garterix.core.marks.GroundMark;
import com.garterix.core.marks.GroundMarks;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.farming.FarmingBlocks;
import com.garterix.farming.FarmingConfig;
import com.garterix.farming.FarmingItems;
import com.garterix.farming.growth.SoilTemperature;
import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.farming.season.SeasonState;
import com.garterix.farming.weaving.WeavingRecipe;
import com.garterix.fauna.FaunaBlocks;
import com.garterix.fauna.FaunaEntities;
import com.garterix.fauna.FaunaItems;
import com.garterix.fauna.entity.BearEntity;
import com.garterix.fauna.entity.HareEntity;
import com.garterix.fauna.husbandry.FeedingTroughBlockEntity;
import com.garterix.fauna.husbandry.Husbandry;
import com.garterix.fauna.husbandry.LivestockData;
import com.garterix.fauna.tracks.TrackDirection;
import com.garterix.fauna.tracks.TrackPlacer;
import com.garterix.fauna.tracks.TrackSpecies;
import com.garterix.fauna.traps.SnareTrapBlock;
import com.garterix.fire.FireBlocks;
import com.garterix.fire.FireEffects;
import com.garterix.fire.FireItems;
import com.garterix.fire.ignite.Ignitable;
import com.garterix.fire.smoke.SmokeEmitter;
import com.garterix.fire.smoke.SmokeExposure;
import com.garterix.food.FoodAttachments;
import com.garterix.food.FoodBlocks;
import com.garterix.food.FoodDataMaps;
import com.garterix.food.FoodItems;
import com.garterix.food.butcher.ButcherHandler;
import com.garterix.food.butcher.ButcherStep;
import com.garterix.food.butcher.CarcassBlockEntity;
import com.garterix.food.butcher.CarcassProfile;
import com.garterix.food.cooking.CookingPotRecipe;
import com.garterix.food.cooking.MortarRecipe;
import com.garterix.food.preserve.FermentationCrockBlockEntity;
import com.garterix.food.preserve.SaltingBarrelBlockEntity;
import com.garterix.habitat.HabitatBlocks;
import com.garterix.habitat.HabitatItems;
import com.garterix.habitat.LargePieceBlock;
import com.garterix.injury.BodyPart;
import com.garterix.injury.InjuryAttachments;
import com.garterix.injury.InjuryType;
import com.garterix.irrigation.ChannelBlock;
import com.garterix.irrigation.IrrigationModule;
import com.garterix.journal.JournalConfig;
import com.garterix.journal.JournalModule;
import com.garterix.journal.JournalProgress;
import com.garterix.journal.JournalSteps;
import com.garterix.navigation.BlankHideMapItem;
import com.garterix.navigation.NavigationBlocks;
import com.garterix.navigation.NavigationItems;
import com.garterix.navigation.SunMath;
import com.garterix.navigation.TrailBlazeBlock;
import com.garterix.physics.PhysicsEntities;
import com.garterix.physics.PhysicsItems;
import com.garterix.physics.gravity.GravityScheduler;
import com.garterix.physics.haul.CartEntity;
import com.garterix.physics.haul.DraftAnimals;
import com.garterix.physics.haul.HarnessItem;
import com.garterix.physics.haul.HaulerEntity;
import com.garterix.physics.haul.LoadEntity;
import com.garterix.physics.haul.PlowEntity;
import com.garterix.physics.haul.SledEntity;
import com.garterix.physics.haul.TravoisEntity;
import com.garterix.prospecting.LodeFeature;
import com.garterix.prospecting.OreKind;
import com.garterix.prospecting.OreSurvey;
import com.garterix.prospecting.ProspectingBlocks;
import com.garterix.prospecting.ProspectingItems;
import com.garterix.prospecting.RockReading;
import com.garterix.sleep.SleepBlocks;
import com.garterix.sleep.SleepItems;
import com.garterix.sleep.block.OilLampBlock;
import com.garterix.tech.TechBlocks;
import com.garterix.tech.TechComponents;
import com.garterix.tech.TechConfig;
import com.garterix.tech.TechItems;
import com.garterix.tech.anvil.AnvilRecipe;
import com.garterix.tech.assembly.RemovedRecipe;
import com.garterix.tech.bloomery.BloomeryRecipe;
import com.garterix.tech.carving.CarvingRecipe;
import com.garterix.tech.casting.CastingRecipe;
import com.garterix.tech.charcoal.CharcoalPileBlock;
import com.garterix.tech.charcoal.CharcoalStage;
import com.garterix.tech.heat.HeatHelper;
import com.garterix.tech.kiln.PitKilnBlockEntity;
import com.garterix.tech.kiln.PitKilnRecipe;
import com.garterix.tech.knapping.KnappingRecipe;
import com.garterix.tech.metal.Metal;
import com.garterix.tech.mill.MillMachineBlockEntity;
import com.garterix.tech.mill.MillPower;
import com.garterix.tech.mill.WaterWheelBlock;
import com.garterix.tech.mill.WindmillBlock;
import com.garterix.tech.mill.WindmillBlockEntity;
import com.garterix.tech.mill.WindmillSailBlock;
import com.garterix.tech.ore.OrePurity;
import com.garterix.tech.ore.OreVeins;
import com.garterix.tech.quality.Quality;
import com.garterix.tech.quality.QualityApplier;
import com.garterix.tech.smelting.CrucibleContents;
import com.garterix.tech.smelting.ForgeHearthBlock;
import com.garterix.tech.smelting.ForgeHearthBlockEntity;
import com.garterix.tech.steel.Cementation;
import com.garterix.tech.workshop.BlowpipeItem;
import com.garterix.tech.workshop.PotterWheelBlock;
import com.garterix.tribe.TribeBlocks;
import com.garterix.tribe.TribeConfig;
import com.garterix.tribe.TribeItems;
import com.garterix.tribe.TribeManager;
import com.garterix.tribe.block.CentralFirepitBlock;
import com.garterix.tribe.block.CentralFirepitBlockEntity;
import com.garterix.tribe.block.SeatEntity;
import com.garterix.tribe.block.TribeTotemBlock;
import com.garterix.tribe.data.Tribe;
import com.garterix.tribe.morale.MoraleAttachments;
import com.garterix.tribe.trade.TradingPostBlock;
import com.garterix.tribe.trade.TradingPostBlockEntity;
import com.garterix.weather.WeatherBlocks;
import com.garterix.weather.WeatherState;
import com.garterix.weather.hydro.HydroState;
import com.garterix.weather.storm.StormPhase;
import com.garterix.weather.storm.StormType;
import com.garterix.weather.vane.BarometerBlock;
import com.garterix.weather.vane.WindVaneBlock;
import com.garterix.weather.wind.WindSimulator;
import com.mojang.authlib.GameProfile;

import io.netty.channel.embedded.EmbeddedChannel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ServerboundPlayerLoadedPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Scénarios de test en jeu, rangés par nom dans {@link #ALL}.
 */
public final class BRTestScenarios {

    public static final Identifier PLATFORM = BR.id("gametest/platform");

    /** Temps limite par défaut d'un test de scénario, en ticks. */
    public static final int MAX_TICKS = 600;

    /** Attente avant de vérifier que les blocs posés tiennent. */
    private static final int SETTLE_TICKS = 6 * 12 + 8;

    private static final int LIGHT_SETTLE_TICKS = 12 + 8;

    /**
     * Side of the square test area in blocks. fillGround and clearPlacementGrid walk relative x
     * and z from 0 to 24, and the entity sweep box in clearPlacementGrid spans 0 to 25.
     */
    private static final int PLATFORM_SIZE = 25;

    /**
     * Scenario name mapped to its test body. LinkedHashMap keeps the insertion order of the static
     * block below, so any code that iterates over ALL sees the scenarios in that order. The map is
     * filled once, during class initialisation.
     */
    public static final Map<String, Consumer<GameTestHelper>> ALL = new LinkedHashMap<>();

    /** Blocs du mod qui ne se posent pas par un simple clic sur le sol ; le test vérifie qu'ils échouent bien. */
    private static final Set<String> EXPECTED_TO_FAIL = Set.of(
            "brutally_realistic:flax_seeds",
            "brutally_realistic:winter_wheat_seeds",
            "brutally_realistic:turnip_seeds",
            "brutally_realistic:onion_seeds",
            "brutally_realistic:cabbage_seeds",
            "brutally_realistic:lentil_seeds",
            "brutally_realistic:flax_straw",
            "brutally_realistic:season_calendar",
            "brutally_realistic:barometer",
            "brutally_realistic:pit_trap",
            "brutally_realistic:central_firepit");

    /** Blocs qui peuvent disparaître après la pose : seule la pose est vérifiée. */
    private static final Set<String> MAY_VANISH = Set.of(
            "brutally_realistic:puddle");

    static {
        // A repeated key would silently replace the earlier body, so every name must stay
        // distinct. Several entries refer to methods of other test classes rather than to private
        // methods of this one.
        ALL.put("place_vanilla_blocks", BRTestScenarios::placeVanillaBlocks);
        ALL.put("place_mod_blocks", BRTestScenarios::placeModBlocks);
        ALL.put("gravity_cantilever", BRTestScenarios::gravityCantilever);
        ALL.put("crop_grows_in_spring", BRTestScenarios::cropGrowsInSpring);
        ALL.put("crop_blocked_in_winter", BRTestScenarios::cropBlockedInWinter);
        ALL.put("wind_vane_turns", BRTestScenarios::windVaneTurns);
        ALL.put("barometer_falls", BRTestScenarios::barometerFalls);
        ALL.put("snare_catches_hare", BRTestScenarios::snareCatchesHare);
        ALL.put("animal_track_ages", BRTestScenarios::animalTrackAges);
        ALL.put("pit_trap_triggers", BRTestScenarios::pitTrapTriggers);
        ALL.put("bear_wakes_in_winter", BRTestScenarios::bearWakesInWinter);
        ALL.put("player_naps_on_bedroll", BRTestScenarios::playerNapsOnBedroll);
        ALL.put("central_firepit_cooks", BRTestScenarios::centralFirepitCooks);
        ALL.put("fauna_entities_spawn", BRTestScenarios::faunaEntitiesSpawn);
        ALL.put("ice_floats_on_water", BRTestScenarios::iceFloatsOnWater);
        ALL.put("footprints_follow_feet", BRTestScenarios::footprintsFollowFeet);
        ALL.put("smoke_chokes_in_closed_room", BRTestScenarios::smokeChokesInClosedRoom);
        ALL.put("smoke_fills_closed_room", BRTestScenarios::smokeFillsClosedRoom);
        ALL.put("admin_commands_work", BRTestScenarios::adminCommandsWork);
        ALL.put("ore_purity_follows_the_vein", BRTestScenarios::orePurityFollowsTheVein);
        ALL.put("multipart_blocks_drop_once", BRTestScenarios::multipartBlocksDropOnce);
        ALL.put("vanilla_recipes_follow_processes", BRTestScenarios::vanillaRecipesFollowProcesses);
        ALL.put("clothes_in_inventory", BRTestScenarios::clothesInInventory);
        ALL.put("journal_follows_progress", BRTestScenarios::journalFollowsProgress);
        ALL.put("butcher_rewards_clean_work", BRTestScenarios::butcherRewardsCleanWork);
        ALL.put("camp_protects_against_strangers", BRTestScenarios::campProtectsAgainstStrangers);
        ALL.put("trading_post_exchanges", BRTestScenarios::tradingPostExchanges);
        ALL.put("husbandry_tames_feeds_and_breeds", BRTestScenarios::husbandryTamesFeedsAndBreeds);
        ALL.put("fermentation_keeps_winter_food", BRTestScenarios::fermentationKeepsWinterFood);
        ALL.put("haulers_follow_the_ground", BRTestScenarios::haulersFollowTheGround);
        ALL.put("steel_needs_cementation_and_quench", BRTestScenarios::steelNeedsCementationAndQuench);
        ALL.put("mills_drive_machines", BRTestScenarios::millsDriveMachines);
        ALL.put("workshops_improve_craft", BRTestScenarios::workshopsImproveCraft);
        ALL.put("recipe_results_are_real", BRTestScenarios::recipeResultsAreReal);
        ALL.put("log_bench_seats_player", BRTestScenarios::logBenchSeatsPlayer);
        ALL.put("fire_starters_light_stations", BRTestScenarios::fireStartersLightStations);
        ALL.put("navigation_finds_the_way", BRTestScenarios::navigationFindsTheWay);
        ALL.put("carving_lets_you_choose", BRTestScenarios::carvingLetsYouChoose);
        ALL.put("cut_tree_falls_over", BRTestScenarios::cutTreeFallsOver);
        ALL.put("room_keeps_warm", BRTestScenarios::roomKeepsWarm);
        ALL.put("blocks_have_their_tool", BRTestScenarios::blocksHaveTheirTool);
        ALL.put("boats_need_a_paddle", BoatingTests::boatsNeedAPaddle);
        ALL.put("prospector_reads_the_land", BRTestScenarios::prospectorReadsTheLand);
        ALL.put("draft_animal_pulls", BRTestScenarios::draftAnimalPulls);
        ALL.put("channels_water_fields", BRTestScenarios::channelsWaterFields);
        ALL.put("nether_is_a_furnace", BRTestScenarios::netherIsAFurnace);
        ALL.put("large_pieces_place_whole", BRTestScenarios::largePiecesPlaceWhole);
        ALL.put("loose_stones_give_pebbles", BRTestScenarios::looseStonesGivePebbles);
        ALL.put("harness_is_an_attachment", HitchTests::harnessIsAnAttachment);
        ALL.put("hitch_points_follow_the_puller", HitchTests::hitchPointsFollowThePuller);
        ALL.put("load_data_is_shared", HitchTests::loadDataIsShared);
        ALL.put("loads_trail_behind", HaulingTests::loadsTrailBehind);
        ALL.put("loads_climb_steps", HaulingTests::loadsClimbSteps);
        ALL.put("person_pulls_empty_cart", HaulingTests::personPullsEmptyCart);
        ALL.put("beasts_hitch_without_lead", HaulingTests::beastsHitchWithoutLead);
        ALL.put("beasts_unhitch_without_lead", HaulingTests::beastsUnhitchWithoutLead);
        ALL.put("shears_take_harness_off", HaulingTests::shearsTakeHarnessOff);
        ALL.put("harness_drops_on_death", HaulingTests::harnessDropsOnDeath);
        ALL.put("hitch_survives_save", HaulingTests::hitchSurvivesSave);
        ALL.put("loads_take_several_blows", HaulingTests::loadsTakeSeveralBlows);
        ALL.put("load_menu_needs_the_load", HaulingTests::loadMenuNeedsTheLoad);
        ALL.put("plow_tills_under_short_grass", HaulingTests::plowTillsUnderShortGrass);
        ALL.put("wheelbarrow_load_is_shared", HaulingTests::wheelbarrowLoadIsShared);
        ALL.put("voyage_counts_on_water", BoatingTests::voyageCountsOnWater);
        ALL.put("gold_pan_reads_the_bed", ProspectingTests::goldPanReadsTheBed);
        ALL.put("gold_pan_flow_and_depletion", ProspectingTests::goldPanFlowAndDepletion);
        ALL.put("pebble_is_thrown", ProspectingTests::pebbleIsThrown);
        ALL.put("pebble_keeps_its_uses", ProspectingTests::pebbleKeepsItsUses);
        ALL.put("wattle_faces_its_builder", HabitatTests::wattleFacesItsBuilder);
        ALL.put("large_pieces_break_cleanly", HabitatTests::largePiecesBreakCleanly);
        ALL.put("carpentry_bench_cuts_pieces", CarpentryTests::carpentryBenchCutsPieces);
        ALL.put("carpentry_shape_follows_materials", CarpentryTests::carpentryShapeFollowsMaterials);
        ALL.put("carpentry_converts_old_pieces", CarpentryTests::carpentryConvertsOldPieces);
        ALL.put("carpentry_recipes_match_catalogue", CarpentryTests::carpentryRecipesMatchCatalogue);
        ALL.put("roof_corners_join_only_roofs", BuildingTests::roofCornersJoinOnlyRoofs);
        ALL.put("ridge_shapes_follow_neighbours", BuildingTests::ridgeShapesFollowNeighbours);
        ALL.put("pillar_parts_follow_the_stack", BuildingTests::pillarPartsFollowTheStack);
        ALL.put("framed_room_keeps_warm", BuildingTests::framedRoomKeepsWarm);
        ALL.put("paper_window_is_drafty", BuildingTests::paperWindowIsDrafty);
        ALL.put("open_door_or_shutter_opens_room", BuildingTests::openDoorOrShutterOpensRoom);
        ALL.put("gable_roof_stands", BuildingTests::gableRoofStands);
        ALL.put("catalogue_blocks_place_on_grass", BuildingTests::catalogueBlocksPlaceOnGrass);
        ALL.put("building_recipes_work", BuildingTests::buildingRecipesWork);
        ALL.put("stone_collapse_leaves_stone_rubble", CollapseTests::stoneCollapseLeavesStoneRubble);
        ALL.put("deepslate_collapse_leaves_deepslate_rubble", CollapseTests::deepslateCollapseLeavesDeepslateRubble);
        ALL.put("dirt_collapse_leaves_earth_rubble", CollapseTests::dirtCollapseLeavesEarthRubble);
        ALL.put("ore_rubble_yields_raw_ore", CollapseTests::oreRubbleYieldsRawOre);
        ALL.put("debris_lands_on_firm_ground", CollapseTests::debrisLandsOnFirmGround);
        ALL.put("rubble_piles_up", CollapseTests::rubblePilesUp);
        ALL.put("felled_tree_falls_animated", FellingTests::felledTreeFallsAnimated);
        ALL.put("felling_without_animation", FellingTests::fellingWithoutAnimation);
        ALL.put("tree_lodges_against_wall", FellingTests::treeLodgesAgainstWall);
        ALL.put("falling_tree_lands_when_killed", FellingTests::fallingTreeLandsWhenKilled);
        ALL.put("falling_tree_survives_unload", FellingTests::fallingTreeSurvivesUnload);
        ALL.put("big_tree_falls_whole", FellingTests::bigTreeFallsWhole);
    }

    /**
     * Private because every member is static and the class only serves as a holder for scenarios.
     */
    private BRTestScenarios() {
    }

    /** La glace posée sur l'eau est soutenue et ne tombe pas ; l'argile en l'air tombe. */
    private static void iceFloatsOnWater(GameTestHelper helper) {
        // Stone goes under the platform first, so the basin and the clay's landing spot rest on
        // solid ground.
        fillGround(helper);
        for (int x = 4; x <= 8; x++) {
            for (int z = 4; z <= 8; z++) {
                // A 5 by 5 square at y = 1. Cells where x or z equals 4 or 8 form a stone rim; the
                // 3 by 3 centre (x and z from 5 to 7) is water. This puts the ice at 6,2,6
                // directly above the middle water cell.
                boolean rim = x == 4 || x == 8 || z == 4 || z == 8;
                helper.setBlock(new BlockPos(x, 1, z), rim
                        ? Blocks.STONE.defaultBlockState()
                        : Blocks.WATER.defaultBlockState());
            }
        }
        BlockPos ice = new BlockPos(6, 2, 6);
        // Nothing is placed under the clay at 10,4,6, so it has three cells of air between it and
        // the floor and must fall.
        BlockPos clay = new BlockPos(10, 4, 6);
        helper.setBlock(ice, Blocks.ICE.defaultBlockState());
        helper.setBlock(clay, Blocks.CLAY.defaultBlockState());
        // Deux contrôles de gravité espacés : la glace doit tenir à chacun.
        for (int delay : new int[] {20, 70}) {
            // Each delayed task asks GravityScheduler to re-evaluate the ice as if it had just
            // been placed. absolutePos converts the position because the scheduler works in world
            // coordinates, not structure-relative ones.
            helper.runAfterDelay(delay, () -> GravityScheduler.schedule(helper.getLevel(),
                    helper.absolutePos(ice), GravityScheduler.Cause.PLACE, null));
        }
        // At tick 160, well after the second check at tick 70, the ice must still stand. The clay
        // only has to have left its starting cell; its landing spot is not checked.
        helper.runAfterDelay(160L, () -> {
            helper.assertBlockPresent(Blocks.ICE, ice);
            helper.assertBlockNotPresent(Blocks.CLAY, clay);
            helper.succeed();
        });
    }

    /** Chaque animal de la faune apparaît et reste en vie. */
    private static void faunaEntitiesSpawn(GameTestHelper helper) {
        fillGround(helper);
        // Seven mob types, each spawned three blocks further east: x = 3, 6, 9, 12, 15, 18, 21 at
        // z = 12. This keeps them apart and inside the 25-block platform.
        List<Supplier<? extends EntityType<? extends Mob>>> types = List.of(
                FaunaEntities.DEER, FaunaEntities.BOAR, FaunaEntities.HARE, FaunaEntities.GROUSE,
                FaunaEntities.CROW, FaunaEntities.WILD_WOLF, FaunaEntities.BEAR);
        int x = 3;
        for (Supplier<? extends EntityType<? extends Mob>> type : types) {
            Mob mob = helper.spawn(type.get(), new BlockPos(x, 1, 12));
            // The first type that fails to spawn, or spawns already dead, ends the test at once
            // with that type in the message. Types after it are not tried.
            if (mob == null || !mob.isAlive()) {
                helper.fail(Component.literal("Entité non créée : " + type.get()));
                return;
            }
            x += 3;
        }
        // Succeeds 40 ticks later without looking at the mobs again.
        helper.runAfterDelay(40L, helper::succeed);
    }

    private static void placeVanillaBlocks(GameTestHelper helper) {
        // join also calls fillGround, so the floor under the platform is solid before anything is
        // placed.
        ServerPlayer player = join(helper, new BlockPos(12, 1, 6));
        // Blocs posés bloc sur bloc : chacun doit tenir sans tomber.
        BlockPos floor = new BlockPos(12, 0, 12);
        // Each call clicks a face of the previous block. dirt1 lands at 12,1,12, dirt2 at 12,2,12
        // and cobble at 12,3,12. The planks land at 13,3,12, held only by the cobblestone's east
        // face. place fails the test immediately if the click is refused or the expected block is
        // missing.
        BlockPos dirt1 = place(helper, player, Items.DIRT, floor, Direction.UP, Blocks.DIRT);
        BlockPos dirt2 = place(helper, player, Items.DIRT, dirt1, Direction.UP, Blocks.DIRT);
        BlockPos cobble = place(helper, player, Items.COBBLESTONE, dirt2, Direction.UP, Blocks.COBBLESTONE);
        BlockPos planks = place(helper, player, Items.OAK_PLANKS, cobble, Direction.EAST, Blocks.OAK_PLANKS);
        // A lone stone block clicked onto the floor at 6,0,12, ending up at 6,1,12.
        BlockPos stone = place(helper, player, Items.STONE, new BlockPos(6, 0, 12), Direction.UP, Blocks.STONE);

        // SETTLE_TICKS is 6 × 12 + 8 = 80 ticks. After that, every block must still be in place
        // and no falling-block entity may exist in the test area. This includes the plank that
        // sticks out sideways.
        helper.runAfterDelay(SETTLE_TICKS, () -> {
            helper.assertBlockPresent(Blocks.DIRT, dirt1);
            helper.assertBlockPresent(Blocks.DIRT, dirt2);
            helper.assertBlockPresent(Blocks.COBBLESTONE, cobble);
            helper.assertBlockPresent(Blocks.OAK_PLANKS, planks);
            helper.assertBlockPresent(Blocks.STONE, stone);
            helper.assertEntityNotPresent(EntityTypes.FALLING_BLOCK);
            helper.succeed();
        });
    }

    /** Colonnes de la grille de pose, une case sur deux. */
    private static final int PLACE_GRID_COLUMNS = 11;
    /** Cases par lot : onze colonnes sur douze rangées. */
    private static final int PLACE_GRID_CAPACITY = 132;

    /** Chaque bloc du mod doit se poser par un vrai clic et rester en place. */
    private static void placeModBlocks(GameTestHelper helper) {
        // The player stands in the corner at 1,1,1, outside the grid cells, which start at 2,1,2.
        ServerPlayer player = join(helper, new BlockPos(1, 1, 1));
        // Les grandes pièces d'abord, les plus larges en tête.
        List<BlockItem> items = BuiltInRegistries.ITEM.stream()
                .filter(item -> item instanceof BlockItem
                        && BuiltInRegistries.ITEM.getKey(item).getNamespace().equals("brutally_realistic"))
                .map(BlockItem.class::cast)
                .sorted(Comparator.comparingInt(item -> {
                    Block block = item.getBlock();
                    // Large pieces sort by negative width, so a width of 3 (key -3) comes before a
                    // width of 2 (key -2). All other block items get key 0. Stream sorting is
                    // stable on this ordered stream, so those items keep their registry order
                    // behind the large pieces.
                    return block instanceof LargePieceBlock piece ? -piece.width() : 0;
                }))
                .toList();
        // The batch count is a ceiling division. For 300 items it gives (300 + 131) / 132 = 3
        // batches.
        GarteRix.LOGGER.info("Test de pose : {} items de blocs du mod essayés, en {} lot(s)",
                items.size(), (items.size() + PLACE_GRID_CAPACITY - 1) / PLACE_GRID_CAPACITY);
        // The first batch starts at index 0 with two empty lists. All later batches share these
        // lists, and they are only reported after the last batch.
        placeModBlockBatch(helper, player, items, 0, new ArrayList<>(), new ArrayList<>());
    }

    /** Pose un lot d'au plus {@link #PLACE_GRID_CAPACITY} blocs, puis enchaîne le lot suivant après le délai. */
    private static void placeModBlockBatch(GameTestHelper helper, ServerPlayer player, List<BlockItem> items,
                                           int start, List<String> failures, List<String> unexpectedSuccesses) {
        // end is exclusive and clamped to the list size, so the last batch may hold fewer than 132
        // items.
        int end = Math.min(items.size(), start + PLACE_GRID_CAPACITY);
        // Presence checks for this batch only, run together once the settle delay has passed.
        List<Runnable> lateChecks = new ArrayList<>();
        for (int index = start; index < end; index++) {
            BlockItem item = items.get(index);
            // The full registry id, namespace and path, as used in EXPECTED_TO_FAIL and
            // MAY_VANISH.
            String id = BuiltInRegistries.ITEM.getKey(item).toString();
            // Une case sur deux en x et en z.
            int cell = index - start;
            // cell % 11 gives the column and cell / 11 the row; each is doubled and offset by 2.
            // Cell 0 lands on floor 2,0,2, cell 12 on 4,0,4, and cell 131 on 22,0,24. The last
            // stays inside the 0 to 24 platform, and every cell has an empty block between it and
            // its neighbours.
            BlockPos floor = new BlockPos(2 + cell % PLACE_GRID_COLUMNS * 2, 0, 2 + cell / PLACE_GRID_COLUMNS * 2);
            BlockPos target = floor.above();

            // Clicks the top face of the floor block, so a successful placement ends up at target.
            InteractionResult result = use(helper, player, item, floor, Direction.UP);
            // Both conditions are required: a consumed action alone does not count as placed
            // unless the cell above the floor is no longer air.
            boolean placed = result.consumesAction() && !helper.getBlockState(target).isAir();
            // For items expected to fail, a placement is recorded as unexpected. Either way they
            // get no late check.
            if (EXPECTED_TO_FAIL.contains(id)) {
                if (placed) {
                    unexpectedSuccesses.add(id);
                }
                continue;
            }
            if (!placed) {
                // The message keeps the interaction result and whatever block occupies the target,
                // to tell a refused click from a wrong block.
                failures.add(id + " (" + result + ", " + helper.getBlockState(target).getBlock() + ")");
                continue;
            }
            // Blocks allowed to vanish are checked only at placement and get no delayed check.
            if (MAY_VANISH.contains(id)) {
                continue;
            }
            // Revu après le délai : le bloc doit toujours être là.
            lateChecks.add(() -> {
                if (helper.getBlockState(target).isAir()) {
                    failures.add(id + " (disparu après 80 ticks)");
                }
            });
        }
        // After 80 ticks the queued checks run. If items remain, the grid is cleared and the next
        // batch starts at end; otherwise both lists are reported. Because each batch is chained
        // from the previous one's delayed task, the whole run takes about 80 ticks per batch.
        helper.runAfterDelay(SETTLE_TICKS, () -> {
            lateChecks.forEach(Runnable::run);
            if (end < items.size()) {
                clearPlacementGrid(helper);
                placeModBlockBatch(helper, player, items, end, failures, unexpectedSuccesses);
            } else {
                if (!failures.isEmpty()) {
                    helper.fail("Blocs du mod non posés : " + String.join(", ", failures));
                }
                if (!unexpectedSuccesses.isEmpty()) {
                    helper.fail("Blocs attendus en échec mais posés : " + String.join(", ", unexpectedSuccesses));
                }
                helper.succeed();
            }
        });
    }

    /** Vide la grille de pose entre deux lots, objets au sol et blocs tombants compris. */
    private static void clearPlacementGrid(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        for (int x = 0; x < PLATFORM_SIZE; x++) {
            for (int z = 0; z < PLATFORM_SIZE; z++) {
                // Only y from 1 to 5 is cleared over the full 25 by 25 area. The floor at y = 0
                // stays, so the next batch can click on it again.
                for (int y = 1; y <= 5; y++) {
                    BlockPos pos = helper.absolutePos(new BlockPos(x, y, z));
                    if (!level.getBlockState(pos).isAir()) {
                        // Without UPDATE_NEIGHBORS, neighbours are not notified.
                        // UPDATE_KNOWN_SHAPE skips shape updates, so clearing one cell does not
                        // make the blocks around it react while the grid is being emptied.
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                    }
                }
            }
        }
        // A world-space box from the platform corner to 25,8,25 in relative coordinates. Dropped
        // items and falling blocks left by the previous batch are discarded inside it, so they
        // cannot disturb the next batch.
        AABB platform = new AABB(Vec3.atLowerCornerOf(helper.absolutePos(BlockPos.ZERO)),
                Vec3.atLowerCornerOf(helper.absolutePos(new BlockPos(PLATFORM_SIZE, 8, PLATFORM_SIZE))));
        level.getEntitiesOfClass(ItemEntity.class, platform).forEach(Entity::discard);
        level.getEntitiesOfClass(FallingBlockEntity.class, platform).forEach(Entity::discard);
    }

    private static void gravityCantilever(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(12, 1, 6));
        BlockPos floor = new BlockPos(12, 0, 12);
        // A dirt column at 12,1..3,12 on the floor, then planks at 13,3,12 held by the east face
        // of the top dirt.
        BlockPos dirt1 = place(helper, player, Items.DIRT, floor, Direction.UP, Blocks.DIRT);
        BlockPos dirt2 = place(helper, player, Items.DIRT, dirt1, Direction.UP, Blocks.DIRT);
        BlockPos dirt3 = place(helper, player, Items.DIRT, dirt2, Direction.UP, Blocks.DIRT);
        BlockPos planks = place(helper, player, Items.OAK_PLANKS, dirt3, Direction.EAST, Blocks.OAK_PLANKS);
        // Cet argile tient face est du plancher (porte à faux d'un bloc) ; il doit tomber.
        BlockPos hanging = place(helper, player, Items.CLAY, planks, Direction.EAST, Blocks.CLAY);

        // Waits SETTLE_TICKS + 80 = 160 ticks. The column and the plank must hold. The clay must
        // have left 14,3,12 and rest at 14,1,12, directly on the floor at y = 0.
        helper.runAfterDelay(SETTLE_TICKS + 80L, () -> {
            helper.assertBlockPresent(Blocks.DIRT, dirt3);
            helper.assertBlockPresent(Blocks.OAK_PLANKS, planks);
            helper.assertBlockNotPresent(Blocks.CLAY, hanging);
            BlockPos fallen = new BlockPos(hanging.getX(), 1, hanging.getZ());
            helper.assertBlockPresent(Blocks.CLAY, fallen);
            helper.succeed();
        });
    }

    /** Le blé irrigué, sous châssis et éclairé, pousse au printemps. */
    private static void cropGrowsInSpring(GameTestHelper helper) {
        // The soil is at 12,1,12, so the returned crop position is 12,2,12.
        BlockPos crop = plantOnIrrigatedFarmland(helper, new BlockPos(12, 1, 12), Blocks.WHEAT);
        // The cold frame replaces the light block that plantOnIrrigatedFarmland put above the
        // crop. A separate light is therefore placed on the crop's west side.
        helper.setBlock(crop.above(), FarmingBlocks.COLD_FRAME.get().defaultBlockState());
        helper.setBlock(crop.west(), Blocks.LIGHT.defaultBlockState());

        // The clock moves to mid-spring only after 20 ticks. 300 forced random ticks then stand in
        // for waiting on natural ones.
        helper.runAfterDelay(20L, () -> {
            setSeason(helper, Season.SPRING);
            for (int i = 0; i < 300; i++) {
                helper.randomTick(crop);
            }
            // A crop that turned into a dead crop is reported with diagnostics first.
            // assertBlockPresent would only say that the block is wrong.
            if (helper.getBlockState(crop).is(FarmingBlocks.DEAD_CROP.get())) {
                helper.fail(Component.literal("le blé est mort au printemps (" + growthDiagnostics(helper, crop) + ")"));
                return;
            }
            helper.assertBlockPresent(Blocks.WHEAT, crop);
            // The crop must have reached at least age 4 out of the wheat age range 0 to 7.
            helper.assertBlockProperty(crop, CropBlock.AGE, age -> age >= 4,
                    Component.literal("le blé doit avoir poussé au printemps (" + growthDiagnostics(helper, crop) + ")"));
            helper.succeed();
        });
    }

    /** En hiver, la tige de melon ne pousse pas : elle reste au stade 0, ou meurt. */
    private static void cropBlockedInWinter(GameTestHelper helper) {
        // The soil is at 6,1,12, away from the spring crop's box, and the stem stands at 6,2,12.
        BlockPos crop = plantOnIrrigatedFarmland(helper, new BlockPos(6, 1, 12), Blocks.MELON_STEM);

        helper.runAfterDelay(20L, () -> {
            setSeason(helper, Season.WINTER);
            for (int i = 0; i < 300; i++) {
                helper.randomTick(crop);
            }
            // Winter passes in two ways: the stem has become a dead crop, or it is still a melon
            // stem at age 0. A stem of any higher age fails.
            if (!helper.getBlockState(crop).is(FarmingBlocks.DEAD_CROP.get())) {
                helper.assertBlockPresent(Blocks.MELON_STEM, crop);
                helper.assertBlockProperty(crop, StemBlock.AGE, 0);
            }
            helper.succeed();
        });
    }

    private static void windVaneTurns(GameTestHelper helper) {
        WeatherState state = WeatherState.get(helper.getLevel());
        // The wind is set before the vane is placed. The first value is the direction, which the
        // later check reads back through state.wind().direction().
        state.setWind(new WindSimulator.State(90.0F, 12.0F, 12.0F));
        BlockPos vane = new BlockPos(3, 1, 3);
        helper.setBlock(vane, WeatherBlocks.WIND_VANE.get().defaultBlockState());
        helper.runAfterDelay(10L, () -> {
            int rotation = helper.getBlockState(vane).getValue(WindVaneBlock.ROTATION);
            // Sector for the current wind direction plus 180 degrees. If the wind has moved since
            // it was set, the vane may show this sector instead of the fixed 12 that the test
            // expects for the wind set above.
            int recomputed = WindSimulator.sector16(state.wind().direction() + 180.0F);
            // Le secteur attendu, ou celui recalculé depuis le vent courant.
            if (rotation != 12 && rotation != recomputed) {
                helper.fail(Component.literal("Girouette au secteur " + rotation
                        + " au lieu de 12 (vent vers " + state.wind().direction() + "°)"));
                return;
            }
            helper.succeed();
        });
    }

    private static void barometerFalls(GameTestHelper helper) {
        WeatherState state = WeatherState.get(helper.getLevel());
        state.setStorm(StormType.THUNDERSTORM, StormPhase.BUILDING, 4000);
        // The barometer faces north with a stone block directly behind it on its south side.
        helper.setBlock(new BlockPos(8, 1, 9), Blocks.STONE.defaultBlockState());
        BlockPos barometer = new BlockPos(8, 1, 8);
        helper.setBlock(barometer, WeatherBlocks.BAROMETER.get().defaultBlockState()
                .setValue(BarometerBlock.FACING, Direction.NORTH));

        helper.runAfterDelay(10L, () -> {
            // The storm is cleared before the assertion, so the check passes only if the block
            // recorded FALLING during the first 10 ticks and still shows it after the weather is
            // reset.
            state.setStorm(StormType.NONE, StormPhase.CLEAR, 0);
            helper.assertBlockProperty(barometer, BarometerBlock.TREND, BarometerBlock.Trend.FALLING);
            helper.succeed();
        });
    }

    /** Le collet prend le lièvre et se désarme ; le lièvre pris est mort ou immobilisé. */
    private static void snareCatchesHare(GameTestHelper helper) {
        BlockPos snare = new BlockPos(6, 1, 6);
        helper.setBlock(snare, FaunaBlocks.SNARE_TRAP.get().defaultBlockState());
        // The hare starts four blocks east of the snare; the capture below does not depend on it
        // walking in.
        HareEntity hare = helper.spawn(FaunaEntities.HARE.get(), new BlockPos(10, 1, 6));

        helper.runAfterDelay(5L, () -> {
            BlockState state = helper.getBlockState(snare);
            // Capture forcée plutôt que d'attendre le hasard.
            boolean caught = SnareTrapBlock.tryCapture(
                    helper.getLevel(), helper.absolutePos(snare), state,
                    helper.getLevel().getRandom(), true);
            // tryCapture reports whether something was taken; false ends the test before the block
            // properties are read.
            if (!caught) {
                helper.fail(Component.literal("Le collet n'a rien pris"));
                return;
            }
            // A successful capture must leave the snare marked as holding a catch and no longer
            // armed.
            helper.assertBlockProperty(snare, SnareTrapBlock.CAUGHT, true);
            helper.assertBlockProperty(snare, SnareTrapBlock.ARMED, false);
            // Either a dead hare or a living one with its AI turned off is accepted.
            if (hare.isAlive() && !hare.isNoAi()) {
                helper.fail(Component.literal("Le lièvre pris devrait être mort ou immobilisé"));
                return;
            }
            helper.succeed();
        });
    }

    /**
     * Les empreintes gardent position, espèce, pied et cap, se posent aussi sur la
     * neige en couches, et disparaissent avec le bloc qui les porte.
     */
    private static void footprintsFollowFeet(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos ground = new BlockPos(3, 0, 3);
        helper.setBlock(ground, Blocks.GRASS_BLOCK.defaultBlockState());
        BlockPos above = ground.above();
        // World coordinates of the air block above the grass; both prints are placed inside this
        // block.
        BlockPos origin = helper.absolutePos(above);
        // A wolf print at offsets 0.25, 0.75 with direction (1, 0) on the left foot, and a deer
        // print at 0.8, 0.4 with direction (0, -1) on the right foot. Each call returns whether it
        // placed a print.
        boolean left = TrackPlacer.print(level, origin.getX() + 0.25, origin.getY(), origin.getZ() + 0.75, 1.0, 0.0, TrackSpecies.WOLF, false, false);
        boolean right = TrackPlacer.print(level, origin.getX() + 0.8, origin.getY(), origin.getZ() + 0.4, 0.0, -1.0, TrackSpecies.DEER, true, false);
        // Only kind-0 marks within 1 block of the block centre. Exactly two must be found.
        List<GroundMark> marks = GroundMarks.near(level, origin.getX() + 0.5, origin.getY(), origin.getZ() + 0.5, 1.0,
                m -> m.kind() == 0);
        if (!left
                || !right
                || marks.size() != 2) {
            helper.fail(Component.literal("Deux empreintes attendues sur le même bloc : " + marks.size()));
            return;
        }
        // The list order is not relied on: the wolf is whichever mark carries the wolf ordinal,
        // and the deer is the other one.
        GroundMark wolf = marks.get(0).variant() == TrackSpecies.WOLF.ordinal() ? marks.get(0) : marks.get(1);
        GroundMark deer = wolf == marks.get(0) ? marks.get(1) : marks.get(0);
        // Checks that the wolf position is within 1e-6 of the requested offsets, that the wolf is
        // on the left foot and the deer on the right, and that the deer's heading has a sine of -1
        // within 1e-3, matching the (0, -1) direction it was printed with.
        if (Math.abs(wolf.x() - origin.getX() - 0.25) > 1.0E-6
                || Math.abs(wolf.z() - origin.getZ() - 0.75) > 1.0E-6
                || wolf.right()
                || deer.variant() != TrackSpecies.DEER.ordinal()
                || !deer.right()
                || Math.abs(Math.sin(deer.heading()) + 1.0) > 1.0E-3) {
            helper.fail(Component.literal("Position, espèce, pied ou cap d'empreinte incorrects"));
            return;
        }
        // Prints are stored as marks, not blocks, so the cell above the grass stays air.
        helper.assertBlockPresent(Blocks.AIR, above);

        BlockPos snowGround = new BlockPos(8, 0, 3);
        helper.setBlock(snowGround, Blocks.GRASS_BLOCK.defaultBlockState());
        helper.setBlock(snowGround.above(), Blocks.SNOW.defaultBlockState());
        BlockPos snow = helper.absolutePos(snowGround.above());
        // The print height is raised 0.125 above the snow block's base, so it sits on the layer
        // rather than on the grass beneath.
        if (!TrackPlacer.print(level, snow.getX() + 0.5, snow.getY() + 0.125, snow.getZ() + 0.5, 0.0, 1.0, TrackSpecies.HARE, false, false)) {
            helper.fail(Component.literal("L'empreinte ne se pose pas sur la neige en couches"));
            return;
        }
        // The snow layer must survive receiving the print.
        helper.assertBlockPresent(Blocks.SNOW, snowGround.above());
        // Marks are removed by the supporting block's position, here the grass at 3,0,3. The
        // follow-up query around the first origin must find no mark of any kind. The snow print at
        // x = 8 lies 5 blocks away, outside the radius of 1.
        GroundMarks.removeOnBlock(level, helper.absolutePos(ground));
        int left2 = GroundMarks.near(level, origin.getX() + 0.5, origin.getY(), origin.getZ() + 0.5, 1.0,
                m -> true).size();
        if (left2 != 0) {
            helper.fail(Component.literal("Les empreintes doivent disparaître avec le bloc qui les porte : " + left2));
            return;
        }
        helper.succeed();
    }

    /**
     * Un joueur immobile dans une pièce close pleine de fumée est Enfumé, perd au
     * moins 2 PV en 10 s et ne régénère plus.
     */
    private static void smokeChokesInClosedRoom(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(12, 1, 12));
        // A 5 by 5 by 4 box from 10 to 14. Border cells and the y = 4 ceiling are stone. Inside, y
        // = 1 stays air where the player stands, and y = 2 and 3 are filled with smoke, the level
        // of the player's head.
        for (int x = 10; x <= 14; x++) {
            for (int y = 1; y <= 4; y++) {
                for (int z = 10; z <= 14; z++) {
                    boolean shell = x == 10 || x == 14 || z == 10 || z == 14 || y == 4;
                    helper.setBlock(new BlockPos(x, y, z), shell
                            ? Blocks.STONE.defaultBlockState()
                            : y >= 2 ? FireBlocks.SMOKE.get().defaultBlockState() : Blocks.AIR.defaultBlockState());
                }
            }
        }
        // Tells the server the fake player has finished loading, as a client does after joining.
        player.connection.handleAcceptPlayerLoad(new ServerboundPlayerLoadedPacket());
        // The test calls the player's doTick itself every tick, so per-tick player logic such as
        // smoke exposure and regeneration runs.
        helper.onEachTick(player::doTick);
        // A one-element array so that the lambda can store the reading for the later check.
        float[] before = new float[1];
        // Baseline health plus absorption at tick 90, once exposure has had time to start.
        helper.runAfterDelay(90L, () -> before[0] = player.getHealth() + player.getAbsorptionAmount());
        // At tick 200, 110 ticks after the baseline, the smoke must still be in place, the effect
        // must be applied, at least 2 points must be lost, and regeneration must be blocked.
        helper.runAfterDelay(200L, () -> {
            helper.assertBlockPresent(FireBlocks.SMOKE.get(), new BlockPos(12, 2, 12));
            if (!player.hasEffect(FireEffects.smoked())) {
                helper.fail(Component.literal("Le joueur immobile dans la fumée n'est pas Enfumé"));
                return;
            }
            float after = player.getHealth() + player.getAbsorptionAmount();
            if (after > before[0] - 2.0F) {
                helper.fail(Component.literal("La fumée doit coûter au moins 2 PV en 10 s : " + before[0]
                        + " → " + after + " (exposition " + SmokeExposure.ticks(player) + " ticks)"));
                return;
            }
            if (!BodyTicker.regenBlocked(player)) {
                helper.fail(Component.literal("La régénération naturelle doit être bloquée dans la fumée"));
                return;
            }
            helper.succeed();
        });
    }

    /** La fumée d'un foyer remplit une pièce close, du plafond jusqu'à hauteur de tête. */
    private static void smokeFillsClosedRoom(GameTestHelper helper) {
        // The same shell as the choking test, but the inside starts as air, so any smoke found
        // later comes from the emitter.
        fillGround(helper);
        for (int x = 10; x <= 14; x++) {
            for (int y = 1; y <= 4; y++) {
                for (int z = 10; z <= 14; z++) {
                    boolean shell = x == 10 || x == 14 || z == 10 || z == 14 || y == 4;
                    helper.setBlock(new BlockPos(x, y, z), shell
                            ? Blocks.STONE.defaultBlockState()
                            : Blocks.AIR.defaultBlockState());
                }
            }
        }
        // Le foyer est sous le sol de la pièce, au centre.
        BlockPos fire = helper.absolutePos(new BlockPos(12, 0, 12));
        // Une émission toutes les 10 ticks.
        for (int emission = 0; emission < 45; emission++) {
            // 45 emissions, at ticks 1, 11, 21 … 441, each from the position under the room's
            // floor.
            helper.runAfterDelay(1L + emission * 10L, () -> SmokeEmitter.emit(helper.getLevel(), fire));
        }
        // At tick 520, 79 ticks after the last emission, smoke is counted in the inner 3 by 3
        // cells at y = 3 (under the ceiling) and at y = 2 (head height).
        helper.runAfterDelay(520L, () -> {
            int ceiling = 0;
            int head = 0;
            for (int x = 11; x <= 13; x++) {
                for (int z = 11; z <= 13; z++) {
                    if (helper.getBlockState(new BlockPos(x, 3, z)).is(FireBlocks.SMOKE.get())) {
                        ceiling++;
                    }
                    if (helper.getBlockState(new BlockPos(x, 2, z)).is(FireBlocks.SMOKE.get())) {
                        head++;
                    }
                }
            }
            // At least 7 of 9 ceiling cells and 3 of 9 head-height cells must hold smoke. The
            // threshold is looser lower down.
            if (ceiling < 7 || head < 3) {
                helper.fail(Component.literal("La fumée ne remplit pas la pièce : plafond " + ceiling + "/9, hauteur de tête " + head + "/9"));
                return;
            }
            helper.succeed();
        });
    }

    /**
     * Une trace d'animal vieillit (âges 0, 2 puis 3 au fil de sa vie) et s'efface
     * une fois sa vie écoulée.
     */
    private static void animalTrackAges(GameTestHelper helper) {
        BlockPos ground = new BlockPos(3, 0, 3);
        helper.setBlock(ground, Blocks.GRASS_BLOCK.defaultBlockState());
        BlockPos track = ground.above();
        ServerLevel level = helper.getLevel();
        // A deer track heading north with 1 as the last argument; false means nothing was placed
        // on the grass.
        if (!TrackPlacer.place(level, helper.absolutePos(track), TrackSpecies.DEER, TrackDirection.NORTH, 1)) {
            helper.fail(Component.literal("La trace ne se pose pas sur l'herbe"));
            return;
        }
        BlockPos at = helper.absolutePos(track);
        // The nearest kind-0 mark within half a block of the track cell's centre.
        GroundMark mark = GroundMarks.nearest(level, at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0.5,
                candidate -> candidate.kind() == 0);
        if (mark == null) {
            helper.fail(Component.literal("Empreinte introuvable"));
            return;
        }
        long now = level.getGameTime();
        // Ages are read at three times derived from the mark's own life. For a life of 1200 ticks,
        // that is now, now + 600 and now + 1199, and the expected ages are 0, 2 and 3.
        if (mark.age(now) != 0 || mark.age(now + mark.life() / 2) != 2 || mark.age(now + mark.life() - 1L) != 3) {
            helper.fail(Component.literal("Âges attendus 0, 2, 3 : " + mark.age(now) + ", "
                    + mark.age(now + mark.life() / 2) + ", " + mark.age(now + mark.life() - 1L)));
            return;
        }
        // On recule la date de pose au-delà de la fin de vie.
        GroundMarks.replace(level, mark.withLife(now - mark.life() - 1L, mark.life()));
        // The expired mark is not removed by the test; after 45 ticks the game's own cleanup must
        // have erased it. A mark of any kind in the query fails the test.
        helper.runAfterDelay(45L, () -> {
            if (GroundMarks.nearest(level, at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0.5, candidate -> true) != null) {
                helper.fail(Component.literal("Une empreinte arrivée en fin de vie doit s'effacer"));
                return;
            }
            helper.succeed();
        });
    }

    /** La fosse couverte cède sous une vache, qui tombe dedans. */
    private static void pitTrapTriggers(GameTestHelper helper) {
        BlockPos cover = new BlockPos(12, 2, 12);
        // below(2) is the platform floor at y = 0, made stone so the pit has a bottom.
        helper.setBlock(cover.below(2), Blocks.STONE.defaultBlockState());
        // La fosse, creusée sous la couverture.
        helper.setBlock(cover.below(), Blocks.AIR.defaultBlockState());
        // The cover cell is emptied first and filled with the trap only after the walls are built.
        helper.setBlock(cover, Blocks.AIR.defaultBlockState());
        // Parois de pierre tout autour.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            // Stone walls surround both the cover cell at y = 2 and the pit cell at y = 1 on all
            // four horizontal sides.
            helper.setBlock(cover.relative(direction), Blocks.STONE.defaultBlockState());
            helper.setBlock(cover.relative(direction).below(), Blocks.STONE.defaultBlockState());
        }
        helper.setBlock(cover, FaunaBlocks.PIT_TRAP.get().defaultBlockState());

        // The cow spawns standing on the trap, at y = 3.
        Cow cow = helper.spawn(EntityTypes.COW, cover.above());

        helper.runAfterDelay(40L, () -> {
            // After 40 ticks the trap must have become air, and the cow's feet must be below the
            // cover's world y + 0.5, which means it dropped into the pit at y = 1.
            helper.assertBlockPresent(Blocks.AIR, cover);
            if (cow.getY() >= helper.absolutePos(cover).getY() + 0.5D) {
                helper.fail(Component.literal("La vache n'est pas tombée dans la fosse (y = " + cow.getY() + ")"));
                return;
            }
            helper.succeed();
        });
    }

    /** En hiver l'ours hiberne, puis se réveille à l'approche d'un joueur. */
    private static void bearWakesInWinter(GameTestHelper helper) {
        // The season is set before the bear spawns, so it sees winter from its first tick.
        setSeason(helper, Season.WINTER);
        BearEntity bear = helper.spawn(FaunaEntities.BEAR.get(), new BlockPos(18, 1, 6));

        // Polling starts after 60 ticks and allows up to 400 more. The check after the player
        // joins adds 40, so the worst case is 60 + 400 + 40 = 500 ticks.
        helper.runAfterDelay(60L, () -> {
            awaitHibernation(helper, bear, 20, () -> {
                // The player joins two blocks east of the bear.
                join(helper, new BlockPos(20, 1, 6));
                helper.runAfterDelay(40L, () -> {
                    // The bear must no longer hibernate and must also be flagged as woken.
                    if (bear.isHibernating() || !bear.isWoken()) {
                        helper.fail(Component.literal("L'ours ne s'est pas réveillé à l'approche du joueur"));
                        return;
                    }
                    helper.succeed();
                });
            });
        });
    }

    /** Attend que l'ours hiberne, en revérifiant toutes les 20 ticks, puis lance la suite. */
    private static void awaitHibernation(GameTestHelper helper, BearEntity bear, int attemptsLeft, Runnable then) {
        setSeason(helper, Season.WINTER); // la saison est reposée à chaque essai
        // Runs the continuation at once if the bear is already hibernating. Starting from 20
        // attempts, the countdown allows 21 checks over 400 ticks before failing.
        if (bear.isHibernating()) {
            then.run();
        } else if (attemptsLeft <= 0) {
            helper.fail(Component.literal("L'ours ne s'est pas endormi en hiver"));
        } else {
            helper.runAfterDelay(20L, () -> awaitHibernation(helper, bear, attemptsLeft - 1, then));
        }
    }

    /** Un joueur fatigué dort sur le sac de couchage, et sa fatigue baisse. */
    private static void playerNapsOnBedroll(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(12, 1, 9));
        helper.onEachTick(player::doTick);
        // Fatigue starts at 60, the value the later check compares against.
        BodyTicker.setFatigue(player, 60.0F);

        // The bedroll is clicked onto the floor at 12,0,10; place returns the cell directly above
        // it.
        BlockPos foot = place(helper, player, SleepItems.BEDROLL.get(),
                new BlockPos(12, 0, 10), Direction.UP, SleepBlocks.BEDROLL.get());

        BlockPos footAbs = helper.absolutePos(foot);
        BlockState state = helper.getLevel().getBlockState(footAbs);
        // The returned cell may hold either half. If it is not the head, the head is one step
        // along FACING from it, so sleeping always starts from the head half.
        BlockPos head = state.getValue(BedBlock.PART) == BedPart.HEAD
                ? footAbs : footAbs.relative(state.getValue(BedBlock.FACING));
        BlockState headState = helper.getLevel().getBlockState(head);

        AbstractBedBlock bed = (AbstractBedBlock) headState.getBlock();
        // startSleepInBed returns a problem on its left side when sleeping is refused; that fails
        // the test with the problem's message.
        player.startSleepInBed(bed, headState, bed.getBedRule(helper.getLevel(), head), head).ifLeft(problem ->
                helper.fail(Component.literal("Sommeil refusé : " + problem.message())));

        // After 60 ticks the player must still be asleep, and fatigue must have dropped at least
        // 0.5 below the starting 60.
        helper.runAfterDelay(60L, () -> {
            if (!player.isSleeping()) {
                helper.fail(Component.literal("Le joueur ne dort plus"));
                return;
            }
            float fatigue = BodyAttachments.BODY.get(player).fatigue();
            if (fatigue > 59.5f) {
                helper.fail(Component.literal("La fatigue n'a pas baissé : " + fatigue));
                return;
            }
            // Wakes the player before succeeding so the fake player is not left in bed.
            player.stopSleepInBed(false, true);
            helper.succeed();
        });
    }

    /**
     * Le grand foyer se charge de trois bûches, s'allume au briquet et cuit le bœuf
     * cru posé dessus sans consommer de combustible.
     */
    private static void centralFirepitCooks(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(12, 1, 6));
        // Survivalist experience is granted before any interaction with the firepit.
        Skills.addXp(player, SkillType.SURVIVALIST, 50);

        BlockPos origin = place(helper, player, TribeItems.CENTRAL_FIREPIT.get(),
                new BlockPos(12, 0, 10), Direction.UP, TribeBlocks.CENTRAL_FIREPIT.get());
        // The diagonal cell at +1,+1 must also be firepit, which shows the block spread over more
        // than the clicked cell.
        helper.assertBlockPresent(TribeBlocks.CENTRAL_FIREPIT.get(), origin.offset(1, 0, 1));

        BlockPos absolute = helper.absolutePos(origin);
        ServerLevel level = helper.getLevel();
        // The block entity lives only on the origin cell, the north-west quarter named in the
        // message.
        if (!(level.getBlockEntity(absolute) instanceof CentralFirepitBlockEntity firepit)) {
            helper.fail(Component.literal("Pas de bloc-entité sur le quart nord-ouest"));
            return;
        }

        // Trois bûches, posées par le même chemin que le joueur.
        for (int i = 0; i < 3; i++) {
            // Each log goes through use, which puts a fresh stack of 64 logs in hand and clicks
            // the firepit's top face.
            use(helper, player, Items.OAK_LOG, origin, Direction.UP);
        }

        // Empties the hand so the following use calls start from a clean slot.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Le briquet peut rater : on réessaie, au plus 60 fois.
        for (int i = 0; i < 60 && !firepit.isLit(); i++) {
            // Le temps de recharge du briquet est levé entre deux essais.
            player.getCooldowns().removeCooldown(player.getCooldowns()
                    .getCooldownGroup(FireItems.FIRE_STRIKER.get().getDefaultInstance()));
            // Each try clicks the origin's top face with a fresh striker stack.
            use(helper, player, FireItems.FIRE_STRIKER.get(), origin, Direction.UP);
        }
        // Fuel must be exactly 3 once lit, so lighting used up none of the three logs.
        if (!firepit.isLit() || firepit.fuel() != 3) {
            helper.fail(Component.literal("Le foyer ne s'allume pas au briquet (combustible "
                    + firepit.fuel() + ", allumé " + firepit.isLit() + ")"));
            return;
        }

        // Food is put on directly through the block entity instead of a click.
        if (!firepit.placeFood(level, player, new ItemStack(Items.BEEF))) {
            helper.fail(Component.literal("Le foyer refuse le bœuf cru"));
            return;
        }
        // After 20 ticks the block state must show LIT and exactly one item must be cooking.
        helper.runAfterDelay(20L, () -> {
            BlockState state = level.getBlockState(absolute);
            if (!state.getValue(CentralFirepitBlock.LIT)
                    || firepit.cookingCount() != 1) {
                helper.fail(Component.literal("Le foyer ne cuit pas"));
                return;
            }
            // 1220 block-entity ticks are run by hand within this single game tick, far faster
            // than waiting for them.
            for (int i = 0; i < 1220; i++) {
                CentralFirepitBlockEntity.serverTick(
                        level, absolute, level.getBlockState(absolute), firepit);
            }
            // Cooking must be finished and fuel must still be 3, so cooking consumed no fuel.
            if (firepit.cookingCount() != 0 || firepit.fuel() != 3) {
                helper.fail(Component.literal("Cuisson ou combustible incohérents : en cuisson "
                        + firepit.cookingCount() + ", progression " + firepit.progress(0)
                        + ", combustible " + firepit.fuel() + ", allumé " + firepit.isLit()));
                return;
            }
            // Cooked beef is looked for among dropped items within 4 blocks of the origin.
            List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class,
                    new AABB(absolute).inflate(4.0));
            if (drops.stream().noneMatch(drop -> drop.getItem().is(Items.COOKED_BEEF))) {
                helper.fail(Component.literal("Pas de bœuf cuit au sol (items présents : " + drops.size() + ")"));
                return;
            }
            helper.succeed();
        });
    }

    /** Résumé des conditions de pousse autour d'une culture, pour les messages d'échec. */
    private static String growthDiagnostics(GameTestHelper helper, BlockPos crop) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(crop);
        SeasonClock.Snapshot snapshot = SeasonClock.at(level);
        BlockState soil = level.getBlockState(pos.below());
        // Builds one line of light, season and day, soil block and temperature, biome, rain, dry
        // and waterlogged day counts, clock time and frost state, read only for failure messages.
        return "lumière " + level.getMaxLocalRawBrightness(pos)
                + ", saison " + snapshot.season() + " jour " + snapshot.dayOfSeason()
                + ", sol " + soil.getBlock()
                + ", T sol " + SoilTemperature.at(level, pos, null) + " °C"
                + ", biome " + level.getBiome(pos).unwrapKey().map(key -> key.identifier().toString()).orElse("?")
                + ", pluie " + level.isRaining()
                + ", jours sans pluie " + SeasonState.get(level.getServer()).daysWithoutRain()
                + ", heure " + level.getDefaultClockTime()
                + ", jours détrempés " + HydroState.get(level.getServer()).waterloggedDays()
                + ", hors gel " + SeasonClock.frostFree(level, pos);
    }

    /** Place l'horloge au milieu de la saison voulue. */
    private static void setSeason(GameTestHelper helper, Season season) {
        MinecraftServer server = helper.getLevel().getServer();
        SeasonState state = SeasonState.get(server);
        // Offset equals the season's start plus half a season. With 30 days per season, the clock
        // lands on day 15 of the requested season.
        state.setDayOffset(SeasonClock.offsetFor(server, season)
                + FarmingConfig.DAYS_PER_SEASON.getInt() / 2);
        // The stored last day is also reset whenever the offset changes.
        state.setLastDay(-1L);
    }

    /**
     * Plante une culture sur une terre labourée humide, en biome plaines, avec de
     * l'eau à côté et une lumière au-dessus.
     */
    private static BlockPos plantOnIrrigatedFarmland(GameTestHelper helper, BlockPos soil, Block crop) {
        // The box spans 2 blocks around the soil on x and z, from one below it to three above, in
        // world coordinates.
        BlockPos from = helper.absolutePos(soil.offset(-2, -1, -2));
        BlockPos to = helper.absolutePos(soil.offset(2, 3, 2));
        ServerLevel level = helper.getLevel();
        // absolutePos applies the test's rotation and can swap corner order, so min and max are
        // taken per axis to keep the fillbiome corners ordered. Output is suppressed so the
        // command prints nothing.
        level.getServer().getCommands().performPrefixedCommand(
                level.getServer().createCommandSourceStack().withLevel(level).withSuppressedOutput(),
                "fillbiome " + Math.min(from.getX(), to.getX()) + " " + Math.min(from.getY(), to.getY()) + " " + Math.min(from.getZ(), to.getZ())
                        + " " + Math.max(from.getX(), to.getX()) + " " + Math.max(from.getY(), to.getY()) + " " + Math.max(from.getZ(), to.getZ())
                        + " minecraft:plains");

        // Moisture 7 is the wettest farmland value.
        helper.setBlock(soil, Blocks.FARMLAND.defaultBlockState().setValue(FarmlandBlock.MOISTURE, 7));
        // Une source d'eau à l'est, bordée de pierre.
        BlockPos water = soil.east();
        // The water cell is east of the soil, with stone on its east, north and south sides and
        // the farmland on its west. The source is therefore closed in on every horizontal side.
        helper.setBlock(water.east(), Blocks.STONE);
        helper.setBlock(water.north(), Blocks.STONE);
        helper.setBlock(water.south(), Blocks.STONE);
        helper.setBlock(water, Blocks.WATER);
        BlockPos cropPos = soil.above();
        helper.setBlock(cropPos, crop.defaultBlockState());
        // A light block above the crop so brightness does not depend on the time of day.
        helper.setBlock(cropPos.above(), Blocks.LIGHT.defaultBlockState());
        return cropPos;
    }

    /** Un bloc en plusieurs morceaux, cassé par un morceau secondaire, disparaît en entier et ne lâche qu'un objet. */
    private static void multipartBlocksDropOnce(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(3, 1, 3));
        ServerLevel level = helper.getLevel();
        BlockPos totem = helper.absolutePos(new BlockPos(6, 1, 6));
        BlockPos firepit = helper.absolutePos(new BlockPos(12, 1, 12));
        BlockPos banner = helper.absolutePos(new BlockPos(18, 1, 6));

        // Totem and firepit are built whole by their own placeAll helpers in world coordinates.
        TribeTotemBlock.placeAll(level, totem, Direction.NORTH);
        CentralFirepitBlock.placeAll(level, firepit,
                TribeBlocks.CENTRAL_FIREPIT.get().defaultBlockState());
        BlockState bannerState = TribeBlocks.CAMP_BANNER.get().defaultBlockState();
        level.setBlock(banner, bannerState, 3);
        // setPlacedBy is called by hand after setBlock, the way a real placement would follow it;
        // the check below expects it to add the banner's upper half.
        bannerState.getBlock().setPlacedBy(level, banner, bannerState, player,
                new ItemStack(TribeItems.CAMP_BANNER.get()));

        if (!level.getBlockState(banner.above()).is(TribeBlocks.CAMP_BANNER.get())) {
            helper.fail(Component.literal("La bannière n'a pas posé sa moitié haute"));
            return;
        }

        // Each structure is broken through a secondary part: the cell above the totem base, the
        // +1,+1 firepit cell, and the banner's top half. Using the player's game mode applies
        // survival drop rules.
        player.gameMode.destroyBlock(totem.above());
        player.gameMode.destroyBlock(firepit.offset(1, 0, 1));
        player.gameMode.destroyBlock(banner.above());

        helper.runAfterDelay(10L, () -> {
            String[] names = {"totem", "grand foyer", "bannière"};
            BlockPos[] at = {totem, firepit, banner};
            Item[] items = {TribeItems.TRIBE_TOTEM.get(), TribeItems.CENTRAL_FIREPIT.get(),
                    TribeItems.CAMP_BANNER.get()};
            for (int i = 0; i < 3; i++) {
                Item item = items[i];
                // Sums the counts of the matching item within 3 blocks of each base cell.
                int count = level.getEntitiesOfClass(ItemEntity.class, new AABB(at[i]).inflate(3.0),
                        entity -> entity.getItem().is(item)).stream()
                        .mapToInt(entity -> entity.getItem().getCount()).sum();
                // Both the base cell and the cell above it must be air.
                boolean gone = level.getBlockState(at[i]).isAir() && level.getBlockState(at[i].above()).isAir();
                // Exactly one item and a fully removed block for each of the three; the first
                // failure stops the test.
                if (count != 1 || !gone) {
                    helper.fail(Component.literal(names[i] + " : " + count + " objet(s) lâché(s), bloc retiré : " + gone));
                    return;
                }
            }
            helper.succeed();
        });
    }

    /**
     * Des recettes vanilla sont retirées ; l'établi demande une bûche et une hache
     * qui s'use, et le sertissage d'une hache en diamant rend le marteau.
     */
    private static void vanillaRecipesFollowProcesses(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        RecipeManager recipes = level.getServer().getRecipeManager();
        for (String removed : new String[] {"golden_pickaxe", "anvil", "gold_ingot_from_smelting_raw_gold", "charcoal",
                "mushroom_stew", "arrow", "wooden_pickaxe"}) {
            ResourceKey<Recipe<?>> key = ResourceKey.create(Registries.RECIPE, Identifier.withDefaultNamespace(removed));
            // A vanilla key counts as removed when nothing is loaded under it, or when the loaded
            // value is a RemovedRecipe. Any other recipe under that key fails.
            if (recipes.byKey(key).filter(holder -> !(holder.value() instanceof RemovedRecipe)).isPresent()) {
                helper.fail(Component.literal("La recette vanilla " + removed + " est toujours chargée"));
                return;
            }
        }

        ItemStack planks = new ItemStack(Items.OAK_PLANKS);
        List<ItemStack> fourPlanks = List.of(planks.copy(), planks.copy(), planks.copy(), planks.copy());
        // Four planks in a 2 by 2 grid must match no crafting recipe at all.
        if (recipes.getRecipeFor(RecipeType.CRAFTING, CraftingInput.of(2, 2, fourPlanks), level).isPresent()) {
            helper.fail(Component.literal("4 planches donnent encore un établi"));
            return;
        }

        ItemStack axe = new ItemStack(TechItems.CRUDE_AXE.get());
        // The 2 by 2 grid holds planks, planks, log and axe in reading order.
        CraftingInput table = CraftingInput.of(2, 2,
                List.of(planks.copy(), planks.copy(), new ItemStack(Items.OAK_LOG), axe.copy()));
        Optional<RecipeHolder<CraftingRecipe>> tableRecipe = recipes.getRecipeFor(RecipeType.CRAFTING, table, level);
        // A match alone is not enough; assembling it must yield a crafting table.
        if (tableRecipe.isEmpty() || !tableRecipe.get().value().assemble(table).is(Items.CRAFTING_TABLE)) {
            helper.fail(Component.literal("2 planches + 1 bûche + hache ne donnent pas d'établi"));
            return;
        }
        // The first non-empty remaining item is taken as the axe handed back, and it must have
        // exactly 1 damage.
        ItemStack wornAxe = tableRecipe.get().value().getRemainingItems(table).stream()
                .filter(stack -> !stack.isEmpty()).findFirst().orElse(ItemStack.EMPTY);
        if (!wornAxe.is(TechItems.CRUDE_AXE.get()) || wornAxe.getDamageValue() != 1) {
            helper.fail(Component.literal("La hache ne ressort pas usée d'un point : " + wornAxe));
            return;
        }

        // The first six slots of a 3 by 3 grid, in row order: iron axe, three diamonds, pitch glue
        // and stone hammer.
        List<ItemStack> setting = new ArrayList<>(List.of(new ItemStack(Items.IRON_AXE),
                new ItemStack(Items.DIAMOND), new ItemStack(Items.DIAMOND), new ItemStack(Items.DIAMOND),
                new ItemStack(TechItems.PITCH_GLUE.get()), new ItemStack(TechItems.STONE_HAMMER.get())));
        // CraftingInput.of needs width × height stacks, so the list is padded with empty stacks up
        // to 9.
        while (setting.size() < 9) {
            setting.add(ItemStack.EMPTY);
        }
        CraftingInput diamond = CraftingInput.of(3, 3, setting);
        Optional<RecipeHolder<CraftingRecipe>> diamondRecipe = recipes.getRecipeFor(RecipeType.CRAFTING, diamond, level);
        if (diamondRecipe.isEmpty() || !diamondRecipe.get().value().assemble(diamond).is(Items.DIAMOND_AXE)) {
            helper.fail(Component.literal("Le sertissage ne donne pas de hache en diamant"));
            return;
        }
        // Exactly one stack may remain, and it must be the hammer.
        List<ItemStack> left = diamondRecipe.get().value().getRemainingItems(diamond).stream()
                .filter(stack -> !stack.isEmpty()).toList();
        if (left.size() != 1 || !left.get(0).is(TechItems.STONE_HAMMER.get())) {
            helper.fail(Component.literal("Le sertissage rend autre chose que le marteau : " + left));
            return;
        }
        helper.succeed();
    }

    /** L'inventaire a quatre emplacements de vêtements ; le Maj-clic y met le bonnet et l'en retire. */
    private static void clothesInInventory(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(3, 1, 3));
        InventoryMenu menu = player.inventoryMenu;
        // Only the menu slots that are clothing slots, in menu order.
        List<WornClothes.ClothingSlot> slots = menu.slots.stream().filter(WornClothes.ClothingSlot.class::isInstance)
                .map(WornClothes.ClothingSlot.class::cast).toList();
        if (slots.size() != 4) {
            helper.fail(Component.literal("Emplacements de vêtements dans l'inventaire : " + slots.size()));
            return;
        }
        ItemStack hat = new ItemStack(BodyItems.FUR_HAT.get());
        // The list is indexed by ClothesSlot ordinal, which relies on the menu adding clothing
        // slots in enum order.
        if (slots.get(ClothesSlot.FEET.ordinal()).mayPlace(hat)) {
            helper.fail(Component.literal("Les pieds acceptent un bonnet"));
            return;
        }
        // Inventory index 9 and menu slot 9 both point at the first main-inventory slot in the
        // vanilla inventory layout, so the shift-click moves the hat from where it was put.
        player.getInventory().setItem(9, hat);
        menu.quickMoveStack(player, 9);
        ItemStack worn = BodyAttachments.CLOTHES.get(player).get(ClothesSlot.HEAD);
        if (!worn.is(BodyItems.FUR_HAT.get()) || !player.getInventory().getItem(9).isEmpty()) {
            helper.fail(Component.literal("Le Maj-clic ne met pas le bonnet sur la tête : " + worn));
            return;
        }
        // Shift-clicks the head slot, found by its index in the whole menu.
        menu.quickMoveStack(player, menu.slots.indexOf(slots.get(ClothesSlot.HEAD.ordinal())));
        // The head slot must be empty and the hat back somewhere in the inventory.
        if (!BodyAttachments.CLOTHES.get(player).get(ClothesSlot.HEAD).isEmpty()
                || !player.getInventory().contains(new ItemStack(BodyItems.FUR_HAT.get()))) {
            helper.fail(Component.literal("Le Maj-clic sur l'emplacement ne rend pas le bonnet"));
            return;
        }
        helper.succeed();
    }

    /** Le carnet est remis à la connexion et suit les progrès : premier éclat, outil, écran Corps. */
    private static void journalFollowsProgress(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(3, 1, 3));
        helper.runAfterDelay(5L, () -> {
            // The hand-out is only checked when the config gives the journal on join.
            if (JournalConfig.GIVE_ON_JOIN.isTrue()
                    && !player.getInventory().contains(stack -> stack.is(JournalModule.JOURNAL.get()))) {
                helper.fail(Component.literal("Le carnet n'a pas été remis à la connexion"));
                return;
            }
            int flint = JournalSteps.byId("flint").index();
            int tool = JournalSteps.byId("tool").index();
            int body = JournalSteps.byId("body").index();
            // One byte per step, indexed by the step's index. Flint must start non-zero and tool
            // at 0.
            byte[] states = JournalProgress.states(player);
            if (states[flint] == 0 || states[tool] != 0) {
                helper.fail(Component.literal("Au départ : silex " + states[flint] + " (ouvert attendu), outil "
                        + states[tool] + " (blanc attendu)"));
                return;
            }
            AdvancementHolder firstFlake = level(helper).getServer().getAdvancements().get(BR.id("tech/first_flake"));
            List<String> remaining = new ArrayList<>();
            // The remaining criteria are copied first, since awarding them changes that set while
            // it would otherwise be iterated.
            player.getAdvancements().getOrStartProgress(firstFlake).getRemainingCriteria().forEach(remaining::add);
            // Awarding every remaining criterion completes the first-flake advancement.
            remaining.forEach(criterion -> player.getAdvancements().award(firstFlake, criterion));
            // Handles the payload on the server as if the client had opened the body screen.
            OpenBodyScreenPayload.handle(new OpenBodyScreenPayload(), player);
            states = JournalProgress.states(player);
            // Afterwards flint and body must read 3, and tool must have left 0.
            if (states[flint] != 3 || states[tool] == 0 || states[body] != 3) {
                helper.fail(Component.literal("Après le premier éclat et l'écran Corps : silex "
                        + states[flint] + ", outil " + states[tool] + ", corps " + states[body]));
                return;
            }
            helper.succeed();
        });
    }

    private static ServerLevel level(GameTestHelper helper) {
        return helper.getLevel();
    }

    /** Un dépeçage sans faute donne défenses, abats, cervelle et peaux ; un dépeçage bâclé en perd. */
    private static void butcherRewardsCleanWork(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(3, 1, 3));
        ItemStack knife = new ItemStack(TechItems.IRON_KNIFE.get());
        // butcherBoar passes the main-hand item to every step, so the knife set here is the tool
        // used.
        player.setItemInHand(InteractionHand.MAIN_HAND, knife);
        // A clean run with score 1.0 and no puncture at 6,1,6, and a rough run with score 0.3 and
        // a puncture at 12,1,12. The positions are over 8 blocks apart, so the 2-block pickup
        // boxes cannot overlap.
        List<ItemStack> clean = butcherBoar(helper, player, new BlockPos(6, 1, 6), 1.0F, false);
        List<ItemStack> rough = butcherBoar(helper, player, new BlockPos(12, 1, 12), 0.3F, true);
        // Sums stack counts of one item over a drop list.
        BiFunction<List<ItemStack>, Item, Integer> count = (drops, item) -> drops.stream()
                .filter(stack -> stack.is(item)).mapToInt(ItemStack::getCount).sum();
        Item tusks = FaunaItems.TUSK_TROPHY.get();
        Item offal = FoodItems.RAW_OFFAL.get();
        Item brain = FoodItems.BRAIN.get();
        Item hide = TechItems.RAWHIDE.get();
        // The clean run needs exactly one tusk trophy, exactly one brain, at least one offal and
        // at least three rawhides.
        if (count.apply(clean, tusks) != 1 || count.apply(clean, offal) < 1
                || count.apply(clean, brain) != 1 || count.apply(clean, hide) < 3) {
            helper.fail(Component.literal("Dépeçage sans faute : défenses " + count.apply(clean, tusks)
                    + ", abats " + count.apply(clean, offal) + ", cervelle " + count.apply(clean, brain)
                    + ", peaux " + count.apply(clean, hide)));
            return;
        }
        // The rough run must give no tusks, no offal and strictly fewer hides than the clean run.
        // Brains are not checked here.
        if (count.apply(rough, tusks) != 0 || count.apply(rough, offal) != 0
                || count.apply(rough, hide) >= count.apply(clean, hide)) {
            helper.fail(Component.literal("Dépeçage bâclé : défenses " + count.apply(rough, tusks)
                    + ", abats " + count.apply(rough, offal) + ", peaux " + count.apply(rough, hide)));
            return;
        }
        helper.succeed();
    }

    /** Dépèce une carcasse de sanglier étape par étape et ramasse ce qui tombe. */
    private static List<ItemStack> butcherBoar(GameTestHelper helper, ServerPlayer player, BlockPos relative,
                                               float score, boolean puncture) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(relative);
        // Flag 3 updates neighbours and clients, and creates the carcass block entity read on the
        // next line.
        level.setBlock(pos, FoodBlocks.CARCASS_MEDIUM.get().defaultBlockState(), 3);
        CarcassBlockEntity carcass = (CarcassBlockEntity) level.getBlockEntity(pos);
        Identifier boar = BR.id("boar");
        // The carcass is set up as a boar at the current game time, with false as the last
        // argument.
        carcass.init(boar, level.getGameTime(), false);
        CarcassProfile profile = FoodDataMaps.carcass(boar);
        // Runs every ButcherStep in enum order. The puncture flag is passed only on the CUT step.
        for (ButcherStep step : ButcherStep.values()) {
            ButcherHandler.complete(player, level, pos, level.getBlockState(pos), carcass, profile, step, 1.0F,
                    player.getMainHandItem(), score, puncture && step == ButcherStep.CUT);
        }
        // Drops within 2 blocks are copied and the entities discarded, so a later call or check
        // cannot count them twice.
        List<ItemStack> drops = new ArrayList<>();
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2.0))) {
            drops.add(item.getItem().copy());
            item.discard();
        }
        return drops;
    }

    /** Dans le camp, un étranger ne peut ni ouvrir ni casser ; le chef le peut, et les explosions épargnent le camp. */
    private static void campProtectsAgainstStrangers(GameTestHelper helper) {
        ServerPlayer chief = join(helper, new BlockPos(3, 1, 3));
        ServerPlayer stranger = join(helper, new BlockPos(9, 1, 9));
        ServerLevel level = helper.getLevel();
        BlockPos totem = helper.absolutePos(new BlockPos(6, 1, 6));
        // The name is T followed by a random hex number, so repeated runs get distinct tribe
        // names.
        Tribe tribe = TribeManager.create(chief, "T" + Integer.toHexString(level.getRandom().nextInt(16777215)),
                0, totem).orElse(null);
        // create returns empty when founding is refused; the message names one cause of that.
        if (tribe == null) {
            helper.fail(Component.literal("Tribu de test non fondée (camp d'une autre tribu trop proche ?)"));
            return;
        }
        // The tribe is disbanded when the test ends, so it does not stay on the server for later
        // scenarios.
        helper.runBeforeTestEnd(() -> TribeManager.disband(level.getServer(), tribe));
        BlockPos chest = helper.absolutePos(new BlockPos(7, 1, 6));
        level.setBlock(chest, Blocks.CHEST.defaultBlockState(), 3);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(chest), Direction.UP, chest, false);
        // Both calls go straight to the registered listeners with the same hit on the chest's top
        // face, without a real click.
        InteractionResult strangerUse = Hooks.USE_BLOCK.first(listener -> listener.use(stranger, level,
                InteractionHand.MAIN_HAND, chest, hit));
        InteractionResult chiefUse = Hooks.USE_BLOCK.first(listener -> listener.use(chief, level,
                InteractionHand.MAIN_HAND, chest, hit));
        // The lambda maps a refusal to TRUE and an allowance to null, so a null overall result
        // means no listener refused.
        boolean strangerBreaks = Hooks.BLOCK_BREAK.first(listener -> listener.allow(stranger, chest) ? null
                : Boolean.TRUE) == null;
        boolean chiefBreaks = Hooks.BLOCK_BREAK.first(listener -> listener.allow(chief, chest) ? null
                : Boolean.TRUE) == null;
        // A position CAMP_RADIUS + 8 blocks east of the totem, outside the camp.
        BlockPos far = totem.offset(TribeConfig.CAMP_RADIUS.getInt() + 8, 0, 0);
        boolean strangerBreaksFar = Hooks.BLOCK_BREAK.first(listener -> listener.allow(stranger, far) ? null
                : Boolean.TRUE) == null;
        // A mutable list so explosion listeners can remove protected positions from the blast.
        List<BlockPos> blast = new ArrayList<>(List.of(chest, far));
        Hooks.EXPLOSION.invoke(listener -> listener.onExplosion(level, Vec3.atCenterOf(chest), 3.0F, blast));
        // A stranger's use must be FAIL and the chief's must not. Only the chief may break in the
        // camp, anyone may break outside it, and the explosion must keep the outside position but
        // drop the chest.
        if (strangerUse != InteractionResult.FAIL || chiefUse == InteractionResult.FAIL || strangerBreaks
                || !chiefBreaks || !strangerBreaksFar || blast.contains(chest) || !blast.contains(far)) {
            helper.fail(Component.literal("Protection : étranger ouvre " + strangerUse + ", chef ouvre " + chiefUse
                    + ", étranger casse " + strangerBreaks + ", chef casse " + chiefBreaks
                    + ", étranger casse hors du camp " + strangerBreaksFar + ", explosion " + blast));
            return;
        }
        helper.succeed();
    }

    /** Le poste de troc échange une fois contre le paiement demandé, et seul son propriétaire peut le casser. */
    private static void tradingPostExchanges(GameTestHelper helper) {
        ServerPlayer owner = join(helper, new BlockPos(3, 1, 3));
        ServerPlayer customer = join(helper, new BlockPos(9, 1, 9));
        BlockPos pos = helper.absolutePos(new BlockPos(6, 1, 6));
        ServerLevel level = helper.getLevel();
        level.setBlock(pos, TribeBlocks.TRADING_POST.get().defaultBlockState(), 3);
        TradingPostBlockEntity post = (TradingPostBlockEntity) level.getBlockEntity(pos);
        post.setOwner(owner);
        // Stock holds 6 flint. Template slot 0 is the offer, 2 flint; slot 1 is the price, 1
        // stick.
        post.stock().setItem(0, new ItemStack(Items.FLINT, 6));
        post.templates().setItem(0, new ItemStack(Items.FLINT, 2));
        post.templates().setItem(1, new ItemStack(Items.STICK, 1));
        // The customer carries exactly one stick, enough for one trade.
        customer.getInventory().add(new ItemStack(Items.STICK, 1));
        // A null component means success. The second trade must return a message because the stick
        // is spent.
        Component first = post.trade(customer, 0);
        Component second = post.trade(customer, 0);
        // After one trade the customer holds 2 flint, the till 1 stick, and the stock 6 - 2 = 4
        // flint.
        int flint = customer.getInventory().countItem(Items.FLINT);
        int paid = post.till().countItem(Items.STICK);
        int left = post.stock().countItem(Items.FLINT);
        // Only the owner may break the post.
        boolean customerBreaks = TradingPostBlock.mayBreak(customer, level, pos);
        boolean ownerBreaks = TradingPostBlock.mayBreak(owner, level, pos);
        if (first != null || second == null || flint != 2 || paid != 1 || left != 4 || customerBreaks || !ownerBreaks) {
            helper.fail(Component.literal("Troc : 1er échange " + first + ", 2e " + second + ", silex reçus "
                    + flint + ", caisse " + paid + ", stock " + left + ", le client casse " + customerBreaks
                    + ", le propriétaire casse " + ownerBreaks));
            return;
        }
        helper.succeed();
    }

    /**
     * Une vache nourrie à la main s'apprivoise, mange à la mangeoire et met bas un
     * veau domestique ; une vache sauvage ne se laisse pas traire.
     */
    private static void husbandryTamesFeedsAndBreeds(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(3, 1, 3));
        ServerLevel level = helper.getLevel();

        Cow cow = helper.spawn(EntityTypes.COW, new BlockPos(6, 1, 6));
        Cow mate = helper.spawn(EntityTypes.COW, new BlockPos(7, 1, 6));
        Cow wild = helper.spawn(EntityTypes.COW, new BlockPos(12, 1, 12));
        AttachmentDefinition<LivestockData> livestock = Husbandry.LIVESTOCK;

        // Cinq poignées de blé, en effaçant à chaque fois la date du dernier repas.
        for (int i = 0; i < 5; i++) {
            // A fresh wheat stack before each feed, since feeding may use up the handful.
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WHEAT));
            Husbandry.onUseEntity(player, level, InteractionHand.MAIN_HAND, cow);
            livestock.set(cow, livestock.get(cow).fed(-100000L));
        }
        // After five feeds the cow must be domestic and must trust this player.
        if (!livestock.get(cow).domestic() || !Husbandry.trusts(cow, player)) {
            helper.fail(Component.literal("Vache non apprivoisée après cinq poignées de blé : confiance "
                    + livestock.get(cow).trust()));
            return;
        }

        // La mangeoire nourrit la vache affamée d'une ration.
        BlockPos troughPos = helper.absolutePos(new BlockPos(6, 1, 9));
        level.setBlock(troughPos, FaunaBlocks.FEEDING_TROUGH.get().defaultBlockState(), 3);
        FeedingTroughBlockEntity trough = (FeedingTroughBlockEntity) level.getBlockEntity(troughPos);
        // Nine rations, so one meal should leave 8.
        trough.add(9);
        // A low condition of 30 makes the cow hungry before the manual living tick.
        livestock.set(cow, livestock.get(cow).withCondition(30f));
        // onLivingTick is run once by hand with tickCount set to 100.
        cow.tickCount = 100;
        Husbandry.onLivingTick(cow);
        float fed = livestock.get(cow).condition();
        // One ration must be eaten, leaving 8, and condition must rise to at least 50.
        if (trough.rations() != 8 || fed < 50f) {
            helper.fail(Component.literal("Mangeoire : " + trough.rations()
                    + " rations restantes, état de la vache " + fed));
            return;
        }

        // Mise bas forcée entre deux vaches domestiques en bon état.
        Husbandry.domesticate(mate, player);
        // Both parents are set to condition 80 before the forced birth.
        livestock.set(cow, livestock.get(cow).withCondition(80f));
        livestock.set(mate, livestock.get(mate).withCondition(80f));
        // Cows within 10 blocks before the birth, to check that exactly one is added.
        int before = level.getEntitiesOfClass(Cow.class, cow.getBoundingBox().inflate(10.0)).size();
        boolean born = Husbandry.forceBirth(level, cow, 999);
        List<Cow> calves = level.getEntitiesOfClass(Cow.class, cow.getBoundingBox().inflate(10.0),
                AgeableMob::isBaby);
        // Birth must be reported, a calf must exist and be domestic, and the total must be exactly
        // one more.
        if (!born || calves.isEmpty() || !livestock.get(calves.get(0)).domestic()
                || level.getEntitiesOfClass(Cow.class, cow.getBoundingBox().inflate(10.0)).size() != before + 1) {
            helper.fail(Component.literal("Mise bas : " + born + ", petits " + calves.size()));
            return;
        }

        // Une vache sauvage ne se laisse pas traire.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BUCKET));
        // The wild cow at 12,1,12 was never fed, so the bucket must be refused with FAIL.
        InteractionResult milking = Husbandry.onUseEntity(player, level, InteractionHand.MAIN_HAND, wild);
        if (milking != InteractionResult.FAIL) {
            helper.fail(Component.literal("Une vache sauvage s'est laissé traire : " + milking));
            return;
        }
        helper.succeed();
    }

    /** La jarre fait choucroute et fromage, rend ce qui ne fermente pas ; le tonneau brasse la bière. */
    private static void fermentationKeepsWinterFood(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();

        // Choucroute : quatre choux et du sel.
        FermentationCrockBlockEntity kraut = crock(helper, new BlockPos(4, 1, 4));
        // Four cabbages, then salt; fermenting is read right after the salt goes in.
        for (int i = 0; i < 4; i++) {
            kraut.add(new ItemStack(FarmingItems.CABBAGE.get()));
        }
        kraut.add(new ItemStack(FoodItems.SALT.get()));
        boolean fermenting = kraut.fermenting();
        // Advances the crock by 48000 ticks in one call instead of waiting.
        kraut.advance(48000);
        ItemStack sauerkraut = kraut.take();

        // Fromage : un seau de lait et du sel.
        FermentationCrockBlockEntity dairy = crock(helper, new BlockPos(8, 1, 4));
        dairy.add(new ItemStack(Items.MILK_BUCKET));
        dairy.add(new ItemStack(FoodItems.SALT.get()));
        // The cheese crock is advanced by twice as long, 96000 ticks.
        dairy.advance(96000);
        ItemStack cheese = dairy.take();

        // Sans sel, la jarre rend ce qu'on y a mis.
        FermentationCrockBlockEntity open = crock(helper, new BlockPos(12, 1, 4));
        // A carrot without salt; take must hand the carrot back.
        open.add(new ItemStack(Items.CARROT));
        ItemStack back = open.take();

        // The expected counts are 4 sauerkraut and 2 cheese, alongside the fermenting flag and the
        // returned carrot.
        if (!fermenting || !sauerkraut.is(FoodItems.SAUERKRAUT.get()) || sauerkraut.getCount() != 4
                || !cheese.is(FoodItems.CHEESE.get()) || cheese.getCount() != 2
                || !back.is(Items.CARROT)) {
            helper.fail(Component.literal("Jarre : fermente " + fermenting
                    + ", choucroute " + sauerkraut + ", fromage " + cheese + ", repris " + back));
            return;
        }

        // Le tonneau brasse la bière.
        BlockPos barrelPos = helper.absolutePos(new BlockPos(4, 1, 10));
        level.setBlock(barrelPos, FoodBlocks.SALTING_BARREL.get().defaultBlockState(), 3);
        SaltingBarrelBlockEntity barrel = (SaltingBarrelBlockEntity) level.getBlockEntity(barrelPos);
        // Six brew ingredients of 3 each, then water.
        for (int i = 0; i < 6; i++) {
            barrel.addBrewIngredient(3);
        }
        barrel.addBrewWater();
        // 72000 barrel ticks run by hand within one game tick.
        for (int i = 0; i < 72000; i++) {
            SaltingBarrelBlockEntity.serverTick(level, barrelPos, level.getBlockState(barrelPos), barrel);
        }
        ItemStack beer = barrel.takeBrew();
        if (!beer.is(FoodItems.BEER.get())) {
            helper.fail(Component.literal("Tonneau : bière attendue, obtenu " + beer));
            return;
        }
        helper.succeed();
    }

    /**
     * The cast relies on the crock block creating a FermentationCrockBlockEntity when set with
     * flag 3.
     */
    private static FermentationCrockBlockEntity crock(GameTestHelper helper, BlockPos relative) {
        BlockPos pos = helper.absolutePos(relative);
        helper.getLevel().setBlock(pos, FoodBlocks.FERMENTATION_CROCK.get().defaultBlockState(), 3);
        return (FermentationCrockBlockEntity) helper.getLevel().getBlockEntity(pos);
    }

    /**
     * Le traîneau glisse sur la neige et peine sur l'herbe, le travois pèse selon sa
     * charge, et le joueur attelé sent le frein du traîneau jusqu'au dételage.
     */
    private static void haulersFollowTheGround(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(6, 1, 9));
        // Snow blocks along x = 6, z from 4 to 8, under the first sled.
        for (int z = 4; z <= 8; z++) {
            helper.setBlock(new BlockPos(6, 0, z), Blocks.SNOW_BLOCK);
        }
        // Grass under the second sled and under both travois.
        helper.setBlock(new BlockPos(10, 0, 6), Blocks.GRASS_BLOCK);
        helper.setBlock(new BlockPos(14, 0, 6), Blocks.GRASS_BLOCK);
        helper.setBlock(new BlockPos(18, 0, 6), Blocks.GRASS_BLOCK);
        SledEntity snowSled = helper.spawn(PhysicsEntities.SLED.get(), new BlockPos(6, 1, 6));
        SledEntity grassSled = helper.spawn(PhysicsEntities.SLED.get(), new BlockPos(10, 1, 6));
        TravoisEntity travois = helper.spawn(PhysicsEntities.TRAVOIS.get(), new BlockPos(14, 1, 6));
        TravoisEntity loaded = helper.spawn(PhysicsEntities.TRAVOIS.get(), new BlockPos(18, 1, 6));
        // 64 cobblestone in the first slot of one travois, the only difference from the empty one.
        loaded.container().setItem(0, new ItemStack(Items.COBBLESTONE, 64));
        helper.runAfterDelay(5L, () -> {
            // Slowdown factors read 5 ticks after spawning, once the entities have ticked on their
            // ground.
            double onSnow = snowSled.slowdownHere();
            double onGrass = grassSled.slowdownHere();
            double empty = travois.slowdownHere();
            double full = loaded.slowdownHere();
            // One sled tick while harnessed passes its slowdown to the player; the release must
            // then reset it.
            snowSled.harness(player);
            snowSled.tick();
            double felt = HaulerEntity.currentSlowdown(player);
            snowSled.release();
            double after = HaulerEntity.currentSlowdown(player);
            // Snow at most 0.02, grass at least 0.25, empty travois 0.1 ± 0.01, loaded 0.3 ± 0.01,
            // the player's felt value within 0.003 of the snow value, and exactly 0 after release.
            if (onSnow > 0.02 || onGrass < 0.25 || Math.abs(empty - 0.1) > 0.01
                    || Math.abs(full - 0.3) > 0.01 || Math.abs(felt - onSnow) > 0.003 || after != 0.0) {
                helper.fail(Component.literal("Charges tirées : traîneau sur neige " + onSnow + ", sur herbe "
                        + onGrass + ", travois vide " + empty + ", chargé " + full + ", ressenti attelé " + felt
                        + ", après dételage " + after));
                return;
            }
            helper.succeed();
        });
    }

    /**
     * La caisse de cémentation chauffée donne de l'acier une fois refroidie, et une
     * tête trempée rend la pioche plus solide.
     */
    private static void steelNeedsCementationAndQuench(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(3, 1, 3));
        ServerLevel level = helper.getLevel();
        long now = level.getGameTime();
        ItemStack box = new ItemStack(TechItems.PACKED_CEMENTATION_BOX.get());
        // The box is heated to 1000 at the current game time.
        HeatHelper.set(box, 1000.0F, now);
        int ticks = TechConfig.CEMENTATION_TICKS.getInt();
        // Up to CEMENTATION_TICKS calls, all with the same time, stopping as soon as the stack
        // becomes a cemented box. The result is reassigned because tick returns the stack to keep.
        for (int i = 0; i < ticks && !box.is(TechItems.CEMENTED_BOX.get()); i++) {
            box = Cementation.tick(box, now);
        }
        if (!box.is(TechItems.CEMENTED_BOX.get())) {
            helper.fail(Component.literal("La caisse n'est pas cémentée après " + ticks
                    + " ticks à 1 000 °C : " + box));
            return;
        }
        player.setItemInHand(InteractionHand.MAIN_HAND, box);
        // Encore chaude, la caisse ne s'ouvre pas.
        InteractionResult hot = box.getItem().use(level, player, InteractionHand.MAIN_HAND);
        // After quenching the held stack, opening must give 2 steel ingots and 1 empty box.
        HeatHelper.quench(player.getMainHandItem());
        player.getMainHandItem().getItem().use(level, player, InteractionHand.MAIN_HAND);
        int steel = player.getInventory().countItem(TechItems.STEEL_INGOT.get());
        int boxes = player.getInventory().countItem(TechItems.CEMENTATION_BOX.get());
        if (hot != InteractionResult.FAIL || steel != 2 || boxes != 1) {
            helper.fail(Component.literal("Ouverture : chaude " + hot + ", acier " + steel + ", caisses rendues " + boxes));
            return;
        }
        ItemStack softHead = new ItemStack(TechItems.STEEL_PICKAXE_HEAD.get());
        ItemStack hardHead = softHead.copy();
        // The quenched head is a copy of the soft head, so only the QUENCHED component differs.
        hardHead.set(TechComponents.QUENCHED.get(), true);
        ItemStack soft = QualityApplier.inherit(new ItemStack(TechItems.STEEL_PICKAXE.get()), softHead);
        ItemStack hard = QualityApplier.inherit(new ItemStack(TechItems.STEEL_PICKAXE.get()), hardHead);
        // The soft pickaxe must have less durability, about 0.6 times the hardened one within 2
        // points. For a hardened value of 1000, soft must lie between 598 and 602.
        if (soft.getMaxDamage() >= hard.getMaxDamage()
                || Math.abs(soft.getMaxDamage() - hard.getMaxDamage() * 0.6F) > 2.0F) {
            helper.fail(Component.literal("Trempe : pioche molle " + soft.getMaxDamage() + ", trempée "
                    + hard.getMaxDamage()));
            return;
        }
        helper.succeed();
    }

    /**
     * La roue à aubes entraîne meule et scierie par axes et engrenage ; les ailes du
     * moulin à vent s'assemblent, se gênent et se démontent, et la puissance suit le vent.
     */
    private static void millsDriveMachines(GameTestHelper helper) {
        fillGround(helper);
        ServerLevel level = helper.getLevel();
        // Flowing water at level 2 along x = 5 to 7 at y = 1, two blocks under the wheel hub at
        // 6,3,6.
        BlockState flowing = Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, 2);
        BlockState axleZ = TechBlocks.AXLE.get().defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.Z);
        BlockState axleY = TechBlocks.AXLE.get().defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.Y);
        for (int x = 5; x <= 7; x++) {
            helper.setBlock(new BlockPos(x, 1, 6), flowing);
        }
        helper.setBlock(new BlockPos(6, 3, 6), TechBlocks.WATER_WHEEL.get().defaultBlockState()
                .setValue(WaterWheelBlock.FACING, Direction.NORTH));
        // The drive line runs from the wheel along z: axles at z = 7 and 8, a gearbox at 6,3,9
        // with the sawmill east of it, and a vertical axle up to the millstone at 6,5,9.
        helper.setBlock(new BlockPos(6, 3, 7), axleZ);
        helper.setBlock(new BlockPos(6, 3, 8), axleZ);
        helper.setBlock(new BlockPos(6, 3, 9), TechBlocks.GEARBOX.get().defaultBlockState());
        helper.setBlock(new BlockPos(7, 3, 9), TechBlocks.SAWMILL.get().defaultBlockState());
        helper.setBlock(new BlockPos(6, 4, 9), axleY);
        helper.setBlock(new BlockPos(6, 5, 9), TechBlocks.MILLSTONE.get().defaultBlockState());
        BlockPos hub = helper.absolutePos(new BlockPos(6, 3, 6));
        // Assembles the wheel around its hub, then refresh lets it update from the water it now
        // stands in.
        boolean wheelBuilt = WaterWheelBlock.complete(level, hub, level.getBlockState(hub));
        TechBlocks.WATER_WHEEL.get().refresh(level, hub);
        BlockPos millPos = helper.absolutePos(new BlockPos(6, 5, 9));
        BlockPos sawPos = helper.absolutePos(new BlockPos(7, 3, 9));
        // Power at each machine is read once and reused for every work call below.
        float millPower = MillPower.at(level, millPos);
        float sawPower = MillPower.at(level, sawPos);
        MillMachineBlockEntity millstone = (MillMachineBlockEntity) level.getBlockEntity(millPos);
        MillMachineBlockEntity sawmill = (MillMachineBlockEntity) level.getBlockEntity(sawPos);
        millstone.insert(new ItemStack(Items.WHEAT, 2));
        sawmill.insert(new ItemStack(Items.OAK_LOG));
        // 400 manual work steps per machine, with outputs read from slot 1.
        for (int i = 0; i < 400; i++) {
            millstone.work(millPower);
            sawmill.work(sawPower);
        }
        ItemStack flour = millstone.getItem(1);
        ItemStack planks = sawmill.getItem(1);

        // Moulin à vent : une croix de 17 ailes, plus une aile isolée qui ne doit pas être prise.
        BlockPos bearing = helper.absolutePos(new BlockPos(12, 6, 12));
        // The bearing at 12,6,12 faces north; the sails stand one block north at z = 11.
        helper.setBlock(new BlockPos(12, 6, 12), TechBlocks.WINDMILL.get().defaultBlockState()
                .setValue(WindmillBlock.FACING, Direction.NORTH));
        BlockState sail = TechBlocks.WINDMILL_SAIL.get().defaultBlockState()
                .setValue(WindmillSailBlock.AXIS, Direction.Axis.Z);
        // Two arms from -4 to +4 in y and in x cross at 12,6,11. That centre is set twice, so the
        // cross holds 9 + 9 - 1 = 17 sails.
        for (int d = -4; d <= 4; d++) {
            helper.setBlock(new BlockPos(12, 6 + d, 11), sail);
            helper.setBlock(new BlockPos(12 + d, 6, 11), sail);
        }
        // A stray sail at 14,8,11, offset 2 and 2 from the centre, so it touches neither arm.
        helper.setBlock(new BlockPos(14, 8, 11), sail);
        int assembled = WindmillBlock.assemble(level, bearing);
        // After assembly a former sail cell at 12,9,11 must be air, so assembled sails leave the
        // world, while the stray must remain.
        boolean cleared = level.getBlockState(helper.absolutePos(new BlockPos(12, 9, 11))).isAir();
        boolean strayLeft = level.getBlockState(helper.absolutePos(new BlockPos(14, 8, 11)))
                .is(TechBlocks.WINDMILL_SAIL.get());
        helper.setBlock(new BlockPos(14, 8, 11), Blocks.AIR.defaultBlockState());
        // Stone at 9,8,11, three blocks west and two up from the centre, inside the sails'
        // four-block reach.
        helper.setBlock(new BlockPos(9, 8, 11), Blocks.STONE.defaultBlockState());
        TechBlocks.WINDMILL.get().refresh(level, bearing);
        boolean obstructed = level.getBlockEntity(bearing) instanceof WindmillBlockEntity windmill
                && windmill.obstructed();
        // The obstruction is removed before disassembly, which must return all 17 sails and put
        // 12,9,11 back.
        helper.setBlock(new BlockPos(9, 8, 11), Blocks.AIR.defaultBlockState());
        int taken = WindmillBlock.disassemble(level, bearing);
        boolean restored = level.getBlockState(helper.absolutePos(new BlockPos(12, 9, 11)))
                .is(TechBlocks.WINDMILL_SAIL.get());
        // Wind of 2, 12 and 30 must give power 0, 1 and 0. Sail factors for 7 and 32 sails must
        // give 0 and 1.
        float calm = WindmillBlock.powerFor(2.0F);
        float breeze = WindmillBlock.powerFor(12.0F);
        float storm = WindmillBlock.powerFor(30.0F);
        float small = WindmillBlock.sailFactor(7);
        float full = WindmillBlock.sailFactor(32);
        // The sawmill must turn one log into exactly 6 planks.
        if (!wheelBuilt || millPower < 0.5F || sawPower < 0.5F || !flour.is(FoodItems.FLOUR.get())
                || !planks.is(Items.OAK_PLANKS) || planks.getCount() != 6 || assembled != 17 || !cleared || !strayLeft
                || !obstructed || taken != 17 || !restored || calm != 0.0F || breeze != 1.0F || storm != 0.0F
                || small != 0.0F || full != 1.0F) {
            helper.fail(Component.literal("Moulins : roue montée " + wheelBuilt + ", force meule " + millPower
                    + ", scierie " + sawPower + ", farine " + flour + ", planches " + planks + ", ailes " + assembled + "/"
                    + taken + " (retirées " + cleared + ", isolée laissée " + strayLeft + ", gêne vue "
                    + obstructed + ", remises " + restored + "), vent 2/12/30 m/s " + calm + "/" + breeze + "/" + storm
                    + ", voilure 7/32 " + small + "/" + full));
            return;
        }
        helper.succeed();
    }

    /**
     * Une pièce tournée ne se fêle pas à la cuisson, contrairement au façonnage à la
     * main ; la canne de verrier ne souffle qu'un verre assez chaud.
     */
    private static void workshopsImproveCraft(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(3, 1, 3));
        ItemStack thrown = PotterWheelBlock.Form.POT.throwPiece();
        ItemStack handmade = new ItemStack(TechItems.UNFIRED_CLAY_POT.get());
        // Crack chance with 1.0 as the second argument: 0 for the thrown pot and at least 1 for
        // the handmade one.
        float thrownCrack = PitKilnBlockEntity.crackChance(thrown, 1.0F);
        float handCrack = PitKilnBlockEntity.crackChance(handmade, 1.0F);
        ItemStack glass = new ItemStack(Items.GLASS, 2);
        // At 600 the blow must be refused with a message. At 1100 it must succeed, returning null.
        Component cold = BlowpipeItem.blow(player, glass, 600.0F, false);
        Component bottles = BlowpipeItem.blow(player, glass, 1100.0F, false);
        Component panes = BlowpipeItem.blow(player, glass, 1100.0F, true);
        int bottleCount = player.getInventory().countItem(Items.GLASS_BOTTLE);
        int paneCount = player.getInventory().countItem(Items.GLASS_PANE);
        // The glass stack starts at 2. The refused blow leaves it alone, and each successful blow
        // uses one, leaving 0. The bottle blow gives 3 bottles and the pane blow 4 panes.
        if (thrownCrack != 0.0F || handCrack < 1.0F || cold == null || bottles != null || panes != null
                || bottleCount != 3 || paneCount != 4 || !glass.isEmpty()) {
            helper.fail(Component.literal("Ateliers : fêlure tourné " + thrownCrack + ", à la main "
                    + handCrack + ", foyer froid " + cold + ", bouteilles " + bottleCount + ", vitres " + paneCount
                    + ", verre restant " + glass.getCount()));
            return;
        }
        helper.succeed();
    }

    /** Chaque recette chargée donne un résultat réel, et les marmites autant de portions que de résultats. */
    private static void recipeResultsAreReal(GameTestHelper helper) {
        List<String> broken = new ArrayList<>();
        int checked = 0;
        // Every loaded recipe, vanilla and mod, is checked.
        for (RecipeHolder<?> holder : helper.getLevel().getServer().getRecipeManager().getRecipes()) {
            List<ItemStackTemplate> results = new ArrayList<>();
            for (RecipeDisplay display : holder.value().display()) {
                // Results shown in recipe displays, taken only when the display slot is a plain
                // item stack.
                if (display.result() instanceof SlotDisplay.ItemStackSlotDisplay slot) {
                    results.add(slot.stack());
                }
            }
            // Mod recipe types expose their results directly. The anvil also adds its optional
            // poor result.
            switch (holder.value()) {
                case KnappingRecipe recipe -> results.add(recipe.result());
                case CarvingRecipe recipe -> results.add(recipe.result());
                case PitKilnRecipe recipe -> results.add(recipe.result());
                case CastingRecipe recipe -> results.add(recipe.result());
                case AnvilRecipe recipe -> {
                    results.add(recipe.result());
                    recipe.poorResult().ifPresent(results::add);
                }
                case BloomeryRecipe recipe -> results.add(recipe.result());
                case WeavingRecipe recipe -> results.add(recipe.result());
                case CarpentryRecipe recipe -> results.add(recipe.result());
                case MortarRecipe recipe -> results.add(recipe.result());
                // Cooking pots are counted once and checked for non-empty portions whose count
                // equals the result template's count.
                case CookingPotRecipe recipe -> {
                    checked++;
                    if (recipe.portions().isEmpty() || recipe.portions().getCount() != recipe.result().count()) {
                        broken.add(holder.id().identifier() + " (portions)");
                    }
                }
                default -> {
                }
            }
            for (ItemStackTemplate result : results) {
                checked++;
                // A template that creates an empty stack marks the recipe as broken under its id.
                if (result.create().isEmpty()) {
                    broken.add(holder.id().identifier().toString());
                }
            }
        }
        // Fewer than 100 checks also fails, so an empty or mostly unread recipe set cannot pass.
        if (!broken.isEmpty() || checked < 100) {
            helper.fail(Component.literal("Recettes sans résultat (" + checked + " vérifiées) : "
                    + String.join(", ", broken)));
            return;
        }
        helper.succeed();
    }

    /** Le briquet allume la lampe à huile, la meule à charbon et le foyer de forge. */
    private static void fireStartersLightStations(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(8, 1, 3));
        BlockPos lamp = new BlockPos(6, 1, 6);
        BlockPos pile = new BlockPos(8, 1, 6);
        BlockPos hearth = new BlockPos(10, 1, 6);
        // A stone row at y = 3 over x = 5 to 11, one block above the three stations with an air
        // gap between.
        for (int x = 5; x <= 11; x++) {
            helper.setBlock(new BlockPos(x, 3, 6), Blocks.STONE.defaultBlockState());
        }
        // The lamp starts with fuel 2 and the charcoal pile in the COVERED stage.
        helper.setBlock(lamp, SleepBlocks.OIL_LAMP.get().defaultBlockState().setValue(OilLampBlock.FUEL, 2));
        helper.setBlock(pile, TechBlocks.CHARCOAL_PILE.get().defaultBlockState()
                .setValue(CharcoalPileBlock.STAGE, CharcoalStage.COVERED));
        helper.setBlock(hearth, TechBlocks.FORGE_HEARTH.get().defaultBlockState());
        ServerLevel level = helper.getLevel();
        // When the hearth's block entity is present it gets fuel and an iron ingot, and its FUEL
        // state is set to 1.
        if (level.getBlockEntity(helper.absolutePos(hearth)) instanceof ForgeHearthBlockEntity entity) {
            entity.addFuel();
            entity.insert(new ItemStack(TechItems.WROUGHT_IRON_INGOT.get()));
            helper.setBlock(hearth, level.getBlockState(helper.absolutePos(hearth))
                    .setValue(ForgeHearthBlock.FUEL, 1));
        }
        List<String> unlit = new ArrayList<>();
        for (BlockPos target : new BlockPos[] {lamp, pile, hearth}) {
            BlockPos absolute = helper.absolutePos(target);
            // Up to 60 strikes per station, with the striker's cooldown cleared before each one;
            // stops as soon as the block reports burning.
            for (int i = 0; i < 60 && !burning(level, absolute); i++) {
                player.getCooldowns().removeCooldown(player.getCooldowns()
                        .getCooldownGroup(FireItems.FIRE_STRIKER.get().getDefaultInstance()));
                use(helper, player, FireItems.FIRE_STRIKER.get(), target, Direction.UP);
            }
            if (!burning(level, absolute)) {
                // Unlit stations are reported by their block path, and all three are tried before
                // failing.
                unlit.add(BuiltInRegistries.BLOCK.getKey(level.getBlockState(absolute).getBlock()).getPath());
            }
        }
        if (!unlit.isEmpty()) {
            helper.fail(Component.literal("Pas allumé(s) au briquet : " + String.join(", ", unlit)));
            return;
        }
        helper.succeed();
    }

    private static boolean burning(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Only blocks implementing Ignitable can count as burning; any other block reads false.
        return state.getBlock() instanceof Ignitable ignitable && ignitable.isBurning(state);
    }

    /**
     * Ombres du soleil, lecture du cap, carte sur peau sans flèche, marque sur tronc
     * qui tombe avec lui, et boussole qui demande un éclat de magnétite.
     */
    private static void navigationFindsTheWay(GameTestHelper helper) {
        List<String> errors = new ArrayList<>();
        // At game time 6000 the shadow's azimuth must be within 1 degree of 0, on either side of
        // 360, and its length within 0.02 of 1.0.
        SunMath.Shadow noon = SunMath.shadow(SunMath.sun(6000L, 0.0, 45.0), 6.0);
        if (Math.min(noon.azimuth(), 360.0 - noon.azimuth()) > 1.0 || Math.abs(noon.length() - 1.0) > 0.02) {
            errors.add("ombre de midi " + noon);
        }
        SunMath.Shadow morning = SunMath.shadow(SunMath.sun(1500L, 0.0, 45.0), 6.0);
        // At 1500 the azimuth must fall between 225 and 315 degrees.
        if (morning.azimuth() < 225.0 || morning.azimuth() > 315.0) {
            errors.add("ombre du matin " + morning);
        }
        if (SunMath.sun(18000L, 0.0, 45.0).up()) {
            errors.add("soleil levé à minuit");
        }
        // Yaw 180 must read compass point 0 and yaw -90 must read point 4.
        if (SunMath.compassPoint(SunMath.azimuthOfYaw(180.0F)) != 0
                || SunMath.compassPoint(SunMath.azimuthOfYaw(-90.0F)) != 4) {
            errors.add("lacet : nord ou est mal lus");
        }

        ServerPlayer player = join(helper, new BlockPos(4, 1, 6));
        ServerLevel level = helper.getLevel();
        ItemStack map = BlankHideMapItem.draw(level, player);
        MapItemSavedData data = MapItem.getSavedData(map, level);
        try {
            // trackingPosition is read by reflection from the private field of MapItemSavedData;
            // it must be false.
            Field tracking = MapItemSavedData.class.getDeclaredField("trackingPosition");
            tracking.setAccessible(true);
            if (!map.is(Items.FILLED_MAP) || data == null || tracking.getBoolean(data)) {
                errors.add("carte sur peau : " + map + ", flèche "
                        + (data == null ? "?" : tracking.getBoolean(data)));
            }
        } catch (ReflectiveOperationException e) {
            errors.add("carte : " + e);
        }

        BlockPos log = new BlockPos(6, 1, 6);
        helper.setBlock(log, Blocks.OAK_LOG.defaultBlockState());
        // The flint knife clicks the log's west face; a trail blaze facing west must appear in the
        // west neighbour.
        use(helper, player, TechItems.FLINT_KNIFE.get(), log, Direction.WEST);
        BlockState mark = helper.getBlockState(log.west());
        if (!mark.is(NavigationBlocks.TRAIL_BLAZE.get())
                || mark.getValue(TrailBlazeBlock.FACING) != Direction.WEST) {
            errors.add("marque d'arbre : " + mark);
        }
        // Removing the log must also remove the mark it carries.
        helper.setBlock(log, Blocks.AIR.defaultBlockState());
        if (!helper.getBlockState(log.west()).isAir()) {
            errors.add("la marque survit au tronc");
        }

        Optional<RecipeHolder<?>> compass = level.getServer().getRecipeManager()
                .byKey(ResourceKey.create(Registries.RECIPE, Identifier.withDefaultNamespace("compass")));
        // Any one ingredient of the shaped compass recipe must accept a lodestone shard.
        if (compass.isEmpty() || !(compass.get().value() instanceof ShapedRecipe shaped) || shaped.getIngredients()
                .stream()
                .noneMatch(i -> i.isPresent()
                        && i.get().test(new ItemStack(NavigationItems.LODESTONE_SHARD.get())))) {
            errors.add("boussole : recette "
                    + compass.map(h -> h.value().getClass().getSimpleName()).orElse("absente"));
        }
        for (String removed : new String[] {"map"}) {
            Optional<RecipeHolder<?>> holder = level.getServer().getRecipeManager()
                    .byKey(ResourceKey.create(Registries.RECIPE, Identifier.withDefaultNamespace(removed)));
            // Same rule as in the vanilla recipe test: absent or a RemovedRecipe counts as
            // removed.
            if (holder.isPresent() && !(holder.get().value() instanceof RemovedRecipe)) {
                errors.add("recette vanilla encore active : " + removed);
            }
        }
        if (!errors.isEmpty()) {
            helper.fail(Component.literal("Navigation : " + String.join(" ; ", errors)));
            return;
        }
        helper.succeed();
    }

    /** Le façonnage au couteau fait d'abord un hameçon, puis la pièce choisie en Maj-clic. */
    private static void carvingLetsYouChoose(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(6, 1, 6));
        ServerLevel level = helper.getLevel();
        ItemStack knife = new ItemStack(TechItems.FLINT_KNIFE.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, knife);
        // Eight bone shards in the off hand as carving material.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(TechItems.BONE_SHARD.get(), 8));
        // Finishing the use directly, without a shift-click, must give one bone hook.
        knife.getItem().finishUsingItem(knife, level, player);
        int hooksFirst = player.getInventory().countItem(FoodItems.BONE_HOOK.get());
        // Maj-clic : passe à la pièce suivante.
        player.setShiftKeyDown(true);
        // The shift-use moves the selection to the next piece. The two following finishes must
        // give 2 needles.
        knife.getItem().use(level, player, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
        knife.getItem().finishUsingItem(knife, level, player);
        knife.getItem().finishUsingItem(knife, level, player);
        int needles = player.getInventory().countItem(TechItems.BONE_NEEDLE.get());
        // A spruce log must match at least two carving recipes, so there is a real choice.
        int spruce = CarvingRecipe.findAll(level, new ItemStack(Items.SPRUCE_LOG)).size();
        if (hooksFirst != 1 || needles != 2 || spruce < 2) {
            helper.fail(Component.literal("Façonnage : hameçon d'abord " + hooksFirst
                    + ", aiguilles après le choix " + needles + ", pièces d'une bûche d'épicéa "
                    + spruce));
            return;
        }
        helper.succeed();
    }

    /** Un tronc coupé à la base tombe couché vers le sud, sans laisser de feuillage en l'air. */
    private static void cutTreeFallsOver(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(6, 1, 2));
        // Yaw 0 faces the player south, the direction in which the trunk must fall.
        player.setYRot(0.0F);
        BlockState leaves = Blocks.OAK_LEAVES.defaultBlockState();
        // A five-log trunk at 6,1..5,5 with leaves on all four sides at y = 4 and 5, plus one on
        // top at y = 6.
        for (int y = 1; y <= 5; y++) {
            helper.setBlock(new BlockPos(6, y, 5), Blocks.OAK_LOG.defaultBlockState());
        }
        for (Direction side : Direction.Plane.HORIZONTAL) {
            for (int y = 4; y <= 5; y++) {
                helper.setBlock(new BlockPos(6, y, 5).relative(side), leaves);
            }
        }
        helper.setBlock(new BlockPos(6, 6, 5), leaves);
        BlockPos cut = new BlockPos(6, 1, 5);
        // The base is removed without drops, then gravity is scheduled as a BREAK caused by the
        // player.
        helper.getLevel().destroyBlock(helper.absolutePos(cut), false);
        GravityScheduler.schedule(helper.getLevel(), helper.absolutePos(cut), GravityScheduler.Cause.BREAK, player);
        helper.runAfterDelay(140L, () -> {
            List<String> errors = new ArrayList<>();
            // After 140 ticks nothing may remain in the trunk column from y = 2 to 6.
            for (int y = 2; y <= 6; y++) {
                if (!helper.getBlockState(new BlockPos(6, y, 5)).isAir()) {
                    errors.add("reste debout en y=" + y + " : " + helper.getBlockState(new BlockPos(6, y, 5)));
                }
            }
            int lying = 0;
            // The four logs left above the cut must lie on the floor row, z from 6 to 10, with
            // their axis along z.
            for (int z = 6; z <= 10; z++) {
                BlockState state = helper.getBlockState(new BlockPos(6, 1, z));
                if (state.is(Blocks.OAK_LOG) && state.getValue(RotatedPillarBlock.AXIS) == Direction.Axis.Z) {
                    lying++;
                }
            }
            if (lying != 4) {
                errors.add("bûches couchées vers le sud : " + lying + " sur 4");
            }
            // The leaf at 6,4,4, north of the trunk, must not be left hanging.
            if (helper.getBlockState(new BlockPos(6, 4, 4)).is(Blocks.OAK_LEAVES)) {
                errors.add("feuillage resté en l'air");
            }
            if (!errors.isEmpty()) {
                helper.fail(Component.literal("Abattage : " + String.join(" ; ", errors)));
                return;
            }
            helper.assertEntityNotPresent(EntityTypes.FALLING_BLOCK);
            helper.succeed();
        });
    }

    /**
     * Une hutte de chaume close isole et se chauffe au feu, mieux qu'une hutte de
     * pierre ; un trou dans le mur l'ouvre ; le torchis s'applique sur le clayonnage.
     */
    private static void roomKeepsWarm(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(12, 1, 12));
        ServerLevel level = helper.getLevel();
        BlockState thatch = HabitatBlocks.THATCH.get().defaultBlockState();
        // Builds a thatch hut whose interior spans x and z from 3 to 5 and y from 1 to 3, which is
        // 27 blocks.
        hut(helper, thatch, thatch);
        BlockPos inside = new BlockPos(4, 1, 4);
        List<String> errors = new ArrayList<>();
        // Room scan from an inside cell with a limit of 512. The room must be enclosed, exactly 27
        // in volume, and have insulation of at least 2.
        RoomScanner.Room cold = RoomScanner.scan(level, helper.absolutePos(inside), 512);
        if (!cold.enclosed() || cold.volume() != 27 || cold.insulation() < 2.0F) {
            errors.add("hutte de chaume : " + cold);
        }
        // Indoor air for an outside temperature of -10, without any fire.
        float coldAir = RoomClimate.indoor(-10.0F, cold);
        helper.setBlock(new BlockPos(4, 1, 4), Blocks.CAMPFIRE.defaultBlockState());
        // The scan starts from 3,1,3 because 4,1,4 now holds the campfire.
        RoomScanner.Room heated = RoomScanner.scan(level, helper.absolutePos(new BlockPos(3, 1, 3)), 512);
        float warmAir = RoomClimate.indoor(-10.0F, heated);
        // The unheated hut must be warmer than -10 and the heated one at least 10.
        if (coldAir <= -10.0F || warmAir < 10.0F) {
            errors.add("air de la hutte sans feu " + coldAir + ", avec feu " + warmAir + " (" + heated + ")");
        }

        // hut rewrites every cell of the 5 by 5 by 4 volume, including the inside, so the earlier
        // campfire is gone before the new one is set.
        hut(helper, Blocks.COBBLESTONE.defaultBlockState(), Blocks.COBBLESTONE.defaultBlockState());
        helper.setBlock(new BlockPos(4, 1, 4), Blocks.CAMPFIRE.defaultBlockState());
        RoomScanner.Room stone = RoomScanner.scan(level, helper.absolutePos(new BlockPos(3, 1, 3)), 512);
        float stoneAir = RoomClimate.indoor(-10.0F, stone);
        // The heated stone hut must stay enclosed and be at least 3 degrees colder than the heated
        // thatch hut.
        if (!stone.enclosed() || stoneAir >= warmAir - 3.0F) {
            errors.add("hutte de pierre chauffée " + stoneAir + " contre chaume " + warmAir);
        }

        hut(helper, thatch, Blocks.GLASS.defaultBlockState());
        if (!RoomScanner.scan(level, helper.absolutePos(inside), 512).enclosed()) {
            errors.add("toit de verre : la pièce devrait rester close");
        }
        // One wall cell at 2,2,4 is removed from the glass-roofed hut, which must open the room.
        helper.setBlock(new BlockPos(2, 2, 4), Blocks.AIR.defaultBlockState());
        if (RoomScanner.scan(level, helper.absolutePos(inside), 512).enclosed()) {
            errors.add("trou dans le mur : la pièce devrait être ouverte");
        }

        BlockPos wattle = new BlockPos(10, 1, 4);
        helper.setBlock(wattle, HabitatBlocks.WATTLE.get().defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(HabitatItems.DAUB.get()));
        // Daub is applied by clicking the wattle's north face.
        use(helper, player, HabitatItems.DAUB.get(), wattle, Direction.NORTH);
        if (!helper.getBlockState(wattle).is(HabitatBlocks.WATTLE_AND_DAUB.get())) {
            errors.add("clayonnage non enduit : " + helper.getBlockState(wattle));
        }
        if (!errors.isEmpty()) {
            helper.fail(Component.literal("Habitat : " + String.join(" ; ", errors)));
            return;
        }
        helper.succeed();
    }

    /**
     * Les pierres ramassées à la main donnent 1 à 3 galets, qui servent de
     * percuteur ; des pierres privées d'appui ne flottent pas.
     */
    private static void looseStonesGivePebbles(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(3, 1, 3));
        ServerLevel level = helper.getLevel();
        BlockState stones = ProspectingBlocks.LOOSE_STONES.get().defaultBlockState();
        // Gravel under both stone piles, so both start supported.
        helper.setBlock(new BlockPos(6, 0, 6), Blocks.GRAVEL);
        helper.setBlock(new BlockPos(6, 1, 6), stones);
        helper.setBlock(new BlockPos(9, 0, 6), Blocks.GRAVEL);
        helper.setBlock(new BlockPos(9, 1, 6), stones);
        BlockPos picked = helper.absolutePos(new BlockPos(6, 1, 6));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Broken with an empty hand through the player's game mode, so hand-picking drop rules
        // apply.
        player.gameMode.destroyBlock(picked);
        // The gravel under the second pile is removed, leaving it without support.
        helper.setBlock(new BlockPos(9, 0, 6), Blocks.AIR);
        helper.runAfterDelay(10L, () -> {
            // Pebbles within 2 blocks of the picked cell must total 1 to 3, and the cell must be
            // air.
            int pebbles = level.getEntitiesOfClass(ItemEntity.class, new AABB(picked).inflate(2.0),
                    entity -> entity.getItem().is(ProspectingItems.PEBBLE.get())).stream()
                    .mapToInt(entity -> entity.getItem().getCount()).sum();
            if (pebbles < 1 || pebbles > 3 || !level.getBlockState(picked).isAir()) {
                helper.fail(Component.literal("Pierres ramassées à la main : " + pebbles + " galet(s), bloc "
                        + level.getBlockState(picked)));
                return;
            }
            if (!new ItemStack(ProspectingItems.PEBBLE.get()).is(BRTags.Items.KNAPPING_PERCUSSORS)) {
                helper.fail(Component.literal("Le galet ne sert pas de percuteur"));
                return;
            }
            if (helper.getBlockState(new BlockPos(9, 1, 6)).is(ProspectingBlocks.LOOSE_STONES.get())) {
                helper.fail(Component.literal("Des pierres flottent sans appui"));
                return;
            }
            helper.succeed();
        });
    }

    /**
     * Une grande fenêtre et une colonne se posent en entier d'un seul clic ; la
     * fenêtre cassée par un morceau disparaît en entier et ne lâche qu'un objet.
     */
    private static void largePiecesPlaceWhole(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        ServerPlayer player = join(helper, new BlockPos(6, 1, 2));
        // Yaw 0 fixes the direction the large pieces are laid out from.
        player.setYRot(0.0F);
        List<String> errors = new ArrayList<>();

        // The window is placed on the floor at 6,0,6. Exactly 4 window cells must appear in the
        // row x = 4 to 8, y = 1 to 3 at z = 6.
        use(helper, player, HabitatItems.LARGE_WINDOW.get(), new BlockPos(6, 0, 6), Direction.UP);
        int parts = 0;
        for (BlockPos pos : BlockPos.betweenClosed(helper.absolutePos(new BlockPos(4, 1, 6)),
                helper.absolutePos(new BlockPos(8, 3, 6)))) {
            if (level.getBlockState(pos).is(HabitatBlocks.LARGE_WINDOW.get())) {
                parts++;
            }
        }
        if (parts != 4) {
            errors.add("grande fenêtre : " + parts + " parts posées");
        }

        // The column clicked onto 10,0,8 must fill y = 1 to 3.
        use(helper, player, HabitatItems.STONE_COLUMN.get(), new BlockPos(10, 0, 8), Direction.UP);
        for (int y = 1; y <= 3; y++) {
            if (!helper.getBlockState(new BlockPos(10, y, 8)).is(HabitatBlocks.STONE_COLUMN.get())) {
                errors.add("colonne : rien en y=" + y);
            }
        }

        // On casse un morceau du haut de la fenêtre.
        BlockPos top = null;
        // The last window cell found in the y = 2 row is kept as the part to break.
        for (BlockPos pos : BlockPos.betweenClosed(helper.absolutePos(new BlockPos(4, 2, 6)),
                helper.absolutePos(new BlockPos(8, 2, 6)))) {
            if (level.getBlockState(pos).is(HabitatBlocks.LARGE_WINDOW.get())) {
                top = pos.immutable();
            }
        }
        if (top != null) {
            // Broken with drops enabled, so the single expected item can come from this break.
            level.destroyBlock(top, true);
        }
        // A final copy of top for use inside the delayed lambda.
        BlockPos topPos = top;
        helper.runAfterDelay(5L, () -> {
            int left = 0;
            for (BlockPos pos : BlockPos.betweenClosed(helper.absolutePos(new BlockPos(4, 1, 6)),
                    helper.absolutePos(new BlockPos(8, 3, 6)))) {
                if (level.getBlockState(pos).is(HabitatBlocks.LARGE_WINDOW.get())) {
                    left++;
                }
            }
            int dropped = 0;
            for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class,
                    new AABB(helper.absolutePos(new BlockPos(6, 2, 6))).inflate(4.0))) {
                if (item.getItem().is(HabitatItems.LARGE_WINDOW.get())) {
                    dropped += item.getItem().getCount();
                }
            }
            // The check fails if no upper part was found, if any window cell remains, or if the
            // drops are not exactly one window.
            if (topPos == null || left != 0 || dropped != 1) {
                errors.add("fenêtre cassée : " + left + " parts restantes, " + dropped + " objet(s) tombé(s)");
            }
            if (!errors.isEmpty()) {
                helper.fail(Component.literal("Grandes pièces : " + String.join(" ; ", errors)));
                return;
            }
            helper.succeed();
        });
    }

    /** L'air du Nether est brûlant et ses minerais sont reconnus. */
    private static void netherIsAFurnace(GameTestHelper helper) {
        ServerLevel nether = helper.getLevel().getServer().getLevel(Level.NETHER);
        // A server without a Nether level passes this test without any check.
        if (nether == null) {
            helper.succeed();
            return;
        }
        List<String> errors = new ArrayList<>();
        // A fixed world position in the Nether, not relative to the test structure.
        BlockPos deep = new BlockPos(0, 32, 0);
        float air = AmbientTemperature.at(nether, deep);
        // The Nether air must be at least 32.
        if (air < 32.0F) {
            errors.add("air du Nether " + air + " °C");
        }
        // Nether quartz ore must map to QUARTZ and Nether gold ore to GOLD.
        if (OreKind.of(Blocks.NETHER_QUARTZ_ORE.defaultBlockState()) != OreKind.QUARTZ
                || OreKind.of(Blocks.NETHER_GOLD_ORE.defaultBlockState()) != OreKind.GOLD) {
            errors.add("minerais du Nether non reconnus");
        }
        if (!errors.isEmpty()) {
            helper.fail(Component.literal("Nether : " + String.join(" ; ", errors)));
            return;
        }
        helper.succeed();
    }

    /**
     * Les rigoles portent l'eau sur une distance limitée et humidifient la terre
     * proche, pas celle qui est loin ; le puits remplit un seau.
     */
    private static void channelsWaterFields(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        ServerPlayer player = join(helper, new BlockPos(20, 1, 20));
        // Stone closes the water source at 2,1,6 on the west, north, south and top. Only its east
        // side opens into the channel row.
        for (BlockPos wall : new BlockPos[] {new BlockPos(1, 1, 6), new BlockPos(2, 1, 5), new BlockPos(2, 1, 7),
                new BlockPos(2, 2, 6)}) {
            helper.setBlock(wall, Blocks.STONE.defaultBlockState());
        }
        helper.setBlock(new BlockPos(2, 1, 6), Blocks.WATER.defaultBlockState());
        // Ten channel blocks from x = 3 to 12 along z = 6.
        for (int x = 3; x <= 12; x++) {
            helper.setBlock(new BlockPos(x, 1, 6), IrrigationModule.CHANNEL.get().defaultBlockState());
        }
        // Near farmland three blocks from the channel row, and far farmland at 16,1,2, clear of
        // the row.
        helper.setBlock(new BlockPos(6, 1, 9), Blocks.FARMLAND.defaultBlockState());
        helper.setBlock(new BlockPos(16, 1, 2), Blocks.FARMLAND.defaultBlockState());
        // Water directly under the well block at 20,1,14.
        helper.setBlock(new BlockPos(20, 0, 14), Blocks.WATER.defaultBlockState());
        helper.setBlock(new BlockPos(20, 1, 14), IrrigationModule.WELL.get().defaultBlockState());
        helper.runAfterDelay(60L, () -> {
            List<String> errors = new ArrayList<>();
            // The class reference is only used for its simple name in the well's failure message.
            Class<ChannelBlock> channel = ChannelBlock.class;
            // Les rigoles sont en eau jusqu'à x = 10, pas au-delà.
            for (int x = 3; x <= 12; x++) {
                // Exactly the channels from x = 3 to 10, eight of them, must carry water; x = 11
                // and 12 must stay dry.
                BlockState state = helper.getBlockState(new BlockPos(x, 1, 6));
                boolean wet = ChannelBlock.watered(state);
                if (wet != x <= 10) {
                    errors.add("rigole x=" + x + " : " + (state.getBlock() instanceof ChannelBlock
                            ? state.getValue(ChannelBlock.DISTANCE) : state));
                }
            }
            for (BlockPos farm : new BlockPos[] {new BlockPos(6, 1, 9), new BlockPos(16, 1, 2)}) {
                BlockPos absolute = helper.absolutePos(farm);
                // One forced random tick per farmland, so moisture is updated now instead of by
                // chance.
                level.getBlockState(absolute).randomTick(level, absolute, level.getRandom());
            }
            BlockState near = helper.getBlockState(new BlockPos(6, 1, 9));
            // The near farmland must be at the maximum moisture of 7.
            if (!near.is(Blocks.FARMLAND) || near.getValue(FarmlandBlock.MOISTURE) != 7) {
                errors.add("terre près de la rigole : " + near);
            }
            BlockState far = helper.getBlockState(new BlockPos(16, 1, 2));
            // Far farmland at moisture 7 only fails when it is not raining there. For the report,
            // water blocks in the surrounding box are counted.
            if (!level.isRainingAt(helper.absolutePos(new BlockPos(16, 2, 2))) && far.is(Blocks.FARMLAND)
                    && far.getValue(FarmlandBlock.MOISTURE) == 7) {
                int wet = 0;
                for (BlockPos p : BlockPos.betweenClosed(helper.absolutePos(new BlockPos(12, 1, 0)),
                        helper.absolutePos(new BlockPos(20, 2, 6)))) {
                    if (level.getFluidState(p).is(FluidTags.WATER)) {
                        wet++;
                    }
                }
                errors.add("terre loin de la rigole humide (rigole : "
                        + ChannelBlock.irrigates(level, helper.absolutePos(new BlockPos(16, 1, 2))) + ", eau autour : "
                        + wet + ")");
            }
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BUCKET));
            BlockPos well = helper.absolutePos(new BlockPos(20, 1, 14));
            // The bucket is used on the well's top face through the player's game mode, like a
            // click.
            InteractionResult drawn = player.gameMode.useItemOn(player, level, player.getMainHandItem(),
                    InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(well).add(0.0, 0.5, 0.0), Direction.UP, well, false));
            // If no water bucket appears in hand or inventory, the block's own useItemOn is also
            // called with a separate bucket, only to report its result.
            if (!player.getMainHandItem().is(Items.WATER_BUCKET)
                    && !player.getInventory().contains(new ItemStack(Items.WATER_BUCKET))) {
                InteractionResult direct = level.getBlockState(well)
                        .useItemOn(new ItemStack(Items.BUCKET), level, player, InteractionHand.MAIN_HAND,
                                new BlockHitResult(Vec3.atCenterOf(well), Direction.UP, well, false));
                errors.add("puits : " + player.getMainHandItem() + ", direct " + direct + ", " + drawn
                        + ", bloc " + level.getBlockState(well) + " (" + channel.getSimpleName() + ")");
            }
            if (!errors.isEmpty()) {
                helper.fail(Component.literal("Irrigation : " + String.join(" ; ", errors)));
                return;
            }
            helper.succeed();
        });
    }

    /**
     * Seul un cheval apprivoisé se harnache ; un homme tire une charrette vide mais
     * pas pleine ; le cheval mené en longe prend la charrette, et l'araire laboure.
     */
    private static void draftAnimalPulls(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        ServerPlayer player = join(helper, new BlockPos(6, 1, 6));
        List<String> errors = new ArrayList<>();
        // The horse is created and added by hand at 8.5,1,6.5, two blocks east of the player.
        Horse horse = EntityTypes.HORSE.create(level, EntitySpawnReason.COMMAND);
        horse.setPos(helper.absoluteVec(new Vec3(8.5, 1.0, 6.5)));
        level.addFreshEntity(horse);
        // Two harnesses, so one use can be counted as consumed.
        ItemStack harness = new ItemStack(PhysicsItems.HARNESS.get(), 2);
        HarnessItem item = (HarnessItem) harness.getItem();
        // The untamed horse must refuse the harness.
        item.interactLivingEntity(harness, player, horse, InteractionHand.MAIN_HAND);
        if (DraftAnimals.isHarnessed(horse)) {
            errors.add("cheval sauvage harnaché");
        }
        horse.setTamed(true);
        item.interactLivingEntity(harness, player, horse, InteractionHand.MAIN_HAND);
        // Once tamed, the horse must be harnessed and one harness used, leaving 1.
        if (!DraftAnimals.isHarnessed(horse) || harness.getCount() != 1) {
            errors.add("cheval apprivoisé non harnaché (" + harness.getCount() + " harnais restant)");
        }

        CartEntity cart = PhysicsEntities.CART.get().create(level, EntitySpawnReason.COMMAND);
        cart.setPos(helper.absoluteVec(new Vec3(6.5, 1.0, 10.5)));
        level.addFreshEntity(cart);
        // The first click on the empty cart must make the player its puller.
        cart.interact(player, InteractionHand.MAIN_HAND, cart.position());
        if (cart.puller() != player) {
            errors.add("charrette vide refusée à un homme seul");
        }
        // A second click comes before the two full stacks of cobblestone are loaded. A third click
        // on the loaded cart must then leave it unpulled.
        cart.interact(player, InteractionHand.MAIN_HAND, cart.position());
        cart.container().setItem(0, new ItemStack(Items.COBBLESTONE, 64));
        cart.container().setItem(1, new ItemStack(Items.COBBLESTONE, 64));
        cart.interact(player, InteractionHand.MAIN_HAND, cart.position());
        if (cart.isPulled()) {
            errors.add("charrette chargée tirée par un homme seul");
        }
        // With the horse leashed to the player, a click must hitch the cart to the horse and keep
        // the leash.
        horse.setLeashedTo(player, true);
        cart.interact(player, InteractionHand.MAIN_HAND, cart.position());
        if (cart.puller() != horse || !horse.isLeashed()) {
            errors.add("charrette non attelée au cheval mené en longe, ou longe perdue");
        }

        PlowEntity plow = PhysicsEntities.PLOW.get().create(level, EntitySpawnReason.COMMAND);
        player.setYRot(0.0F);
        // Body rotation is set along with yaw, so the player faces south consistently.
        player.yBodyRot = 0.0F;
        player.yBodyRotO = 0.0F;
        // Grass under the plow at x = 5 to 7, z = 3 to 5.
        for (int x = 5; x <= 7; x++) {
            for (int z = 3; z <= 5; z++) {
                helper.setBlock(new BlockPos(x, 0, z), Blocks.GRASS_BLOCK.defaultBlockState());
            }
        }
        plow.setPos(helper.absoluteVec(new Vec3(6.5, 1.0, 4.5)));
        level.addFreshEntity(plow);
        // The plow is harnessed to the player standing next to it.
        plow.harness(player);
        helper.runAfterDelay(10L, () -> {
            double horseLoad = HaulerEntity.currentSlowdown(horse);
            // The load the horse feels must be above zero and below the cart's own slowdown.
            if (horseLoad <= 0.0 || horseLoad >= cart.slowdownHere()) {
                errors.add("poids senti par le cheval " + horseLoad + " (homme : " + cart.slowdownHere() + ")");
            }
            double leader = LoadEntity.leadSlowdown(player);
            // The player's lead slowdown must match the horse's within 0.003.
            if (Math.abs(leader - horseLoad) > 0.003) {
                errors.add("le meneur ne marche pas au pas du cheval : " + leader + " / " + horseLoad);
            }
            // The grass under the plow at 6,0,4 must be furrowed after 10 ticks.
            if (!HaulingTests.furrowed(helper.getBlockState(new BlockPos(6, 0, 4)))) {
                errors.add("araire : " + helper.getBlockState(new BlockPos(6, 0, 4)) + " sous "
                        + plow.position());
            }
            // Hitches are released and the entities discarded before reporting, so nothing
            // outlives the test.
            cart.release();
            plow.release();
            cart.discard();
            plow.discard();
            horse.discard();
            if (!errors.isEmpty()) {
                helper.fail(Component.literal("Trait : " + String.join(" ; ", errors)));
                return;
            }
            helper.succeed();
        });
    }

    /**
     * Le prospecteur trouve le minerai le plus proche, lit la roche au marteau
     * (qui s'use), relève du cuivre à la battée, et les filons existent.
     */
    private static void prospectorReadsTheLand(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        ServerPlayer player = join(helper, new BlockPos(6, 1, 3));
        List<String> errors = new ArrayList<>();
        // A solid stone block from x = 4 to 8, y = 1 to 3, z = 5 to 8, with one copper ore at
        // 6,2,7 inside it.
        for (int x = 4; x <= 8; x++) {
            for (int y = 1; y <= 3; y++) {
                for (int z = 5; z <= 8; z++) {
                    helper.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState());
                }
            }
        }
        helper.setBlock(new BlockPos(6, 2, 7), Blocks.COPPER_ORE.defaultBlockState());
        // Searching from 6,2,5 with 8 as the range must find copper.
        OreSurvey.Find find = OreSurvey.nearest(level, helper.absolutePos(new BlockPos(6, 2, 5)), 8);
        if (find == null || find.kind() != OreKind.COPPER) {
            errors.add("minerai le plus proche : " + find);
        }

        ItemStack hammer = new ItemStack(TechItems.STONE_HAMMER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, hammer);
        player.setShiftKeyDown(true);
        BlockPos clicked = helper.absolutePos(new BlockPos(6, 2, 5));
        // A shift-use of the hammer on the north face of 6,2,5 must return a result and wear the
        // hammer by exactly 1.
        InteractionResult result = RockReading.onUseBlock(player, level, InteractionHand.MAIN_HAND, clicked,
                new BlockHitResult(Vec3.atCenterOf(clicked), Direction.NORTH, clicked, false));
        player.setShiftKeyDown(false);
        if (result == null || hammer.getDamageValue() != 1) {
            errors.add("lecture au marteau : " + result + ", usure " + hammer.getDamageValue());
        }

        // Reading from above the ore with 6 and 12 as arguments must give copper a share above 0.
        Map<OreKind, Double> placer = OreSurvey.placer(level, helper.absolutePos(new BlockPos(6, 3, 7)), 6, 12);
        if (placer.getOrDefault(OreKind.COPPER, 0.0) <= 0.0) {
            errors.add("relevé de rivière : " + placer);
        }

        Registry<Feature<?>> features = level.registryAccess().lookupOrThrow(Registries.FEATURE);
        for (String ore : new String[] {"iron", "copper", "tin", "gold"}) {
            // Each of the four lode features must be registered under the mod's id and be a
            // LodeFeature.
            Optional<Holder.Reference<Feature<?>>> feature = features.get(ResourceKey.create(Registries.FEATURE,
                    BR.id("lode_" + ore)));
            if (feature.isEmpty() || !(feature.get().value() instanceof LodeFeature)) {
                errors.add("filon " + ore + " absent");
            }
        }
        if (!errors.isEmpty()) {
            helper.fail(Component.literal("Prospection : " + String.join(" ; ", errors)));
            return;
        }
        helper.succeed();
    }

    /** Tout bloc du mod qui exige le bon outil est rangé dans au moins un tag d'outil. */
    private static void blocksHaveTheirTool(GameTestHelper helper) {
        List<String> missing = new ArrayList<>();
        for (Block block : BuiltInRegistries.BLOCK) {
            // Only blocks in the mod's namespace are checked.
            if (!BuiltInRegistries.BLOCK.getKey(block).getNamespace().equals("brutally_realistic")) {
                continue;
            }
            BlockState state = block.defaultBlockState();
            // Only the default state is tested. A block needing the correct tool fails if it is in
            // none of the four mineable tags.
            if (state.requiresCorrectToolForDrops() && !state.is(BlockTags.MINEABLE_WITH_PICKAXE)
                    && !state.is(BlockTags.MINEABLE_WITH_AXE) && !state.is(BlockTags.MINEABLE_WITH_SHOVEL)
                    && !state.is(BlockTags.MINEABLE_WITH_HOE)) {
                missing.add(BuiltInRegistries.BLOCK.getKey(block).getPath());
            }
        }
        if (!missing.isEmpty()) {
            helper.fail(Component.literal("Blocs sans outil : " + missing));
            return;
        }
        helper.succeed();
    }

    /** Construit une hutte de 5 x 5 (intérieur 3 x 3 x 3) avec ses murs et son toit. */
    private static void hut(GameTestHelper helper, BlockState wall, BlockState roof) {
        for (int x = 2; x <= 6; x++) {
            for (int z = 2; z <= 6; z++) {
                for (int y = 1; y <= 4; y++) {
                    boolean edge = x == 2 || x == 6 || z == 2 || z == 6;
                    // The whole 5 by 5 footprint is written at every height. y = 4 is roof across
                    // all cells, edge cells below it are wall, and the inside is reset to air.
                    helper.setBlock(new BlockPos(x, y, z), y == 4 ? roof : edge ? wall : Blocks.AIR.defaultBlockState());
                }
            }
        }
    }

    /** Un clic main vide sur le banc de rondin y assoit le joueur, qui y reste. */
    private static void logBenchSeatsPlayer(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(6, 1, 4));
        BlockPos bench = new BlockPos(6, 1, 6);
        helper.setBlock(bench, TribeBlocks.LOG_BENCH.get().defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        BlockPos absolute = helper.absolutePos(bench);
        // The hit point is 0.3 above the bench's centre on its top face.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(absolute).add(0.0, 0.3, 0.0), Direction.UP, absolute,
                false);
        // The click goes through the player's game mode with an empty hand.
        InteractionResult result = player.gameMode.useItemOn(player, helper.getLevel(), ItemStack.EMPTY,
                InteractionHand.MAIN_HAND, hit);
        // Seating is read right after the click and again after 10 ticks; both must show a
        // SeatEntity vehicle.
        boolean seated = player.getVehicle() instanceof SeatEntity;
        helper.runAfterDelay(10L, () -> {
            boolean still = player.getVehicle() instanceof SeatEntity;
            if (!seated || !still) {
                helper.fail(Component.literal("Banc : clic " + result + ", assis tout de suite " + seated
                        + ", encore assis après 10 ticks " + still + ", véhicule " + player.getVehicle()));
                return;
            }
            // The player dismounts before success, so it is not left seated.
            player.stopRiding();
            helper.succeed();
        });
    }

    /** Les commandes d'administration règlent corps, nutrition, compétence, blessure, traces et moral, et heal remet d'aplomb. */
    private static void adminCommandsWork(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(3, 1, 3));
        ServerLevel level = helper.getLevel();
        // The source carries the player as its entity and position, so @s and the track command
        // refer to this player. Output is suppressed.
        CommandSourceStack source = level.getServer().createCommandSourceStack().withEntity(player).withLevel(level)
                .withPosition(player.position()).withSuppressedOutput();
        Consumer<String> run = command -> level.getServer().getCommands().performPrefixedCommand(source, command);
        run.accept("body @s set thirst 12");
        run.accept("body @s set temperature 35.5");
        run.accept("nutrition @s vitamins 5");
        run.accept("skill @s hunter 4");
        run.accept("injury @s add left_leg fracture 2");
        run.accept("marks track wolf");
        run.accept("morale @s 15");
        BodyData body = BodyAttachments.BODY.get(player);
        // Thirst must land within 0.5 of 12 and core temperature within 0.2 of 35.5.
        if (Math.abs(body.thirst() - 12.0F) > 0.5F || Math.abs(body.coreTemperature() - 35.5F) > 0.2F) {
            helper.fail(Component.literal("Soif ou température non réglées : " + body.thirst() + ", "
                    + body.coreTemperature()));
            return;
        }
        if (Math.abs(FoodAttachments.NUTRITION.get(player).vitamins() - 5.0F) > 0.5F
                || Math.abs(MoraleAttachments.MORALE.get(player).morale() - 15.0F) > 0.5F
                || Skills.level(player, SkillType.HUNTER) != 4) {
            helper.fail(Component.literal("Vitamines, moral ou compétence non réglés : "
                    + FoodAttachments.NUTRITION.get(player).vitamins() + ", "
                    + MoraleAttachments.MORALE.get(player).morale() + ", " + Skills.level(player, SkillType.HUNTER)));
            return;
        }
        if (!InjuryAttachments.INJURIES.get(player).has(BodyPart.LEFT_LEG, InjuryType.FRACTURE)) {
            helper.fail(Component.literal("La fracture demandée n'a pas été appliquée"));
            return;
        }
        // At least 4 wolf prints must lie within 8 blocks of the player.
        int tracks = GroundMarks.near(level, player.getX(), player.getY(), player.getZ(), 8.0,
                mark -> mark.kind() == 0 && mark.variant() == TrackSpecies.WOLF.ordinal()).size();
        if (tracks < 4) {
            helper.fail(Component.literal("La piste de loup demandée n'a pas été posée : "
                    + tracks + " empreintes"));
            return;
        }
        run.accept("heal @s");
        BodyData healed = BodyAttachments.BODY.get(player);
        // After heal, thirst must be at least 99 and no injury may remain.
        if (healed.thirst() < 99.0F || !InjuryAttachments.INJURIES.get(player).isHealthy()) {
            helper.fail(Component.literal("heal sans effet"));
            return;
        }
        helper.succeed();
    }

    /**
     * Le fer brut porte la pureté de son filon ; un bain de minerai pur relève la
     * qualité, un bain mélangé non, et une coulée ne change pas la propreté du bain.
     */
    private static void orePurityFollowsTheVein(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos origin = helper.absolutePos(new BlockPos(0, 1, 0));
        EnumSet<OrePurity> seen = EnumSet.noneOf(OrePurity.class);
        // Up to 4000 sample positions, stopping once four purities are seen. Each step moves 37
        // east, down by step mod 90, and 11 south; step 2, for example, is at +74, -2, +22.
        for (int step = 0; step < 4000 && seen.size() < 4; step++) {
            BlockPos pos = origin.offset(step * 37, -(step % 90), step * 11);
            OrePurity expected = OreVeins.purity(level.getSeed(), pos.getX(), pos.getY(), pos.getZ());
            // Only the first position found for each purity is tested.
            if (!seen.add(expected)) {
                continue;
            }
            // Drops are computed for iron ore at that position, with no entity or tool.
            List<ItemStack> drops = Block.getDrops(Blocks.IRON_ORE.defaultBlockState(), level, pos, null);
            if (drops.isEmpty() || !drops.get(0).is(Items.RAW_IRON)) {
                helper.fail(Component.literal("Le minerai de fer ne donne pas de fer brut : " + drops));
                return;
            }
            // Une pureté ordinaire n'est pas portée par l'objet.
            OrePurity carried = drops.get(0).get(TechComponents.ORE_PURITY.get());
            // Ordinary ore must carry no purity component; any other purity must be carried
            // exactly.
            if (expected == OrePurity.ORDINARY ? carried != null : carried != expected) {
                helper.fail(Component.literal("Pureté attendue " + expected + ", portée " + carried
                        + " en " + pos.toShortString()));
                return;
            }
        }
        if (seen.size() < 4) {
            helper.fail(Component.literal("Les quatre puretés devraient exister autour du test : " + seen));
            return;
        }
        Identifier copper = Metal.COPPER.id();
        // One pure addition of round(100 × yield) mB at the pure score; the check expects it to
        // come to 180 mB and to lift COMMON to FINE.
        CrucibleContents bath = CrucibleContents.EMPTY.add(copper, Math.round(100.0F * OrePurity.PURE.yield()),
                OrePurity.PURE.score());
        if (bath.total() != 180 || OrePurity.adjust(Quality.COMMON, bath.purity()) != Quality.FINE) {
            helper.fail(Component.literal("Un bain de minerai pur doit donner 180 mB et relever la qualité : "
                    + bath.total() + ", " + bath.purity()));
            return;
        }
        // One lean addition of round(100 × yield), then four of 55 each, all at the lean score,
        // mixed into the pure bath.
        bath = bath.add(copper, Math.round(100.0F * OrePurity.LEAN.yield()), OrePurity.LEAN.score())
                .add(copper, 55, OrePurity.LEAN.score()).add(copper, 55, OrePurity.LEAN.score())
                .add(copper, 55, OrePurity.LEAN.score()).add(copper, 55, OrePurity.LEAN.score());
        // Draining 100 mB must leave the purity unchanged, and the mixed bath must keep COMMON as
        // COMMON.
        if (bath.drain(100).purity() != bath.purity()
                || OrePurity.adjust(Quality.COMMON, bath.purity()) != Quality.COMMON) {
            helper.fail(Component.literal("Un bain mélangé (propreté " + bath.purity()
                    + ") doit rester de qualité ordinaire, et une coulée ne change pas sa propreté"));
            return;
        }
        helper.succeed();
    }

    /** Connecte un faux joueur en survie sur la plateforme ; il est retiré à la fin du test. */
    private static ServerPlayer join(GameTestHelper helper, BlockPos stand) {
        // The ground is filled before every join, so each scenario that connects a player also
        // gets a solid floor.
        fillGround(helper);
        ServerLevel level = helper.getLevel();
        // A random UUID for each call, so two players joined in one test are distinct despite
        // sharing a name.
        CommonListenerCookie cookie = CommonListenerCookie.createInitial(new GameProfile(UUID.randomUUID(),
                "br_testeur"), false);
        ServerPlayer player = new ServerPlayer(level.getServer(), level, cookie.gameProfile(),
                cookie.clientInformation());
        // The Netty EmbeddedChannel gives the connection an in-memory channel, so the server can
        // send to the fake player without a socket.
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        new EmbeddedChannel(connection);
        // Goes through the server's player list like a real login.
        level.getServer().getPlayerList().placeNewPlayer(connection, player, cookie);
        player.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
        BlockPos pos = helper.absolutePos(stand);
        // Teleports to the centre of the given cell, in world coordinates, with zero rotation.
        player.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, Set.of(), 0.0F, 0.0F, false);
        // The player is removed from the player list when the test ends.
        helper.runBeforeTestEnd(() -> level.getServer().getPlayerList().remove(player));
        return player;
    }

    /** Remplit de pierre le vide sous la plateforme, jusqu'au premier bloc solide. */
    private static void fillGround(GameTestHelper helper) {
        for (int x = 0; x < PLATFORM_SIZE; x++) {
            for (int z = 0; z < PLATFORM_SIZE; z++) {
                // Each column is walked from y = -1 down to -8, stopping at the first block that
                // is neither air nor barrier. Everything passed on the way becomes stone; a column
                // with air at -1 and -2 and dirt at -3 gets stone at -1 and -2.
                for (int y = -1; y >= -8; y--) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = helper.getBlockState(pos);
                    if (!state.isAir() && !state.is(Blocks.BARRIER)) {
                        break;
                    }
                    helper.setBlock(pos, Blocks.STONE);
                }
            }
        }
    }

    /** Clique la face donnée d'un bloc avec une pile de 64 de l'objet en main. */
    private static InteractionResult use(GameTestHelper helper, ServerPlayer player, Item item, BlockPos clicked,
                                         Direction face) {
        BlockPos absolute = helper.absolutePos(clicked);
        // A fresh 64-stack replaces whatever was in hand, so repeated calls never run out of
        // items.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, 64));
        // The hit point is the centre of the clicked face: the block centre plus half a step along
        // the face. UP on 12,0,12 gives a y of 1.0 with x and z at the block's centre.
        Vec3 location = Vec3.atCenterOf(absolute)
                .add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        BlockHitResult hit = new BlockHitResult(location, face, absolute, false);
        // Goes through the player's game mode, the same path a client click takes on the server.
        return player.gameMode.useItemOn(player, helper.getLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                hit);
    }

    /** Pose un bloc contre la face donnée et vérifie qu'il est bien là. */
    private static BlockPos place(GameTestHelper helper, ServerPlayer player, Item item, BlockPos clicked,
                                  Direction face, Block expected) {
        // The block is expected in the neighbour of the clicked cell on the clicked face.
        BlockPos target = clicked.relative(face);
        InteractionResult result = use(helper, player, item, clicked, face);
        // A refused click fails the test at the target position. The presence assertion still runs
        // when the click succeeds.
        if (!result.consumesAction()) {
            helper.fail(Component.literal("Pose refusée pour "
                    + BuiltInRegistries.ITEM.getKey(item) + " : " + result), target);
        }
        helper.assertBlockPresent(expected, target);
        return target;
    }
}
