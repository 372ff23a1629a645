/*
 * Exposes each shared scenario of BRTestScenarios as a Fabric game test, one annotated method per
 * scenario key. Every method carries the same structure and tick limit and does nothing but pass
 * its GameTestHelper to run, which looks the scenario up by string key and hands the helper over.
 * The scenario logic itself lives in BRTestScenarios, so this class is only a hand-written map
 * from test method to key. A scenario added there does not run on Fabric until a method with its
 * exact key is added here, because nothing walks BRTestScenarios.ALL.
 */
package com.garterix.fabric;

import com.garterix.gametest.BRTestScenarios;

import net.fabricmc.fabric.api.gametest.v1.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;

/**
 * Le socle de test Fabric : un {@link GameTest} par scénario. Chacun place la structure de
 * socle et délègue au scénario partagé de {@link BRTestScenarios}, retrouvé par son identifiant.
 */
public final class FabricGameTests {

    /**
     * Resource location, as namespace:path, of the structure template the framework places before
     * each test starts. It must be a compile-time constant because annotation values only accept
     * constants, which is why it is a static final literal and not computed. Every test below
     * points at it, so changing the template changes the starting ground of all of them at once.
     */
    private static final String PLATFORM = "brutally_realistic:gametest/platform";

    /** Lance le scénario partagé enregistré sous cet identifiant. */
    private static void run(String id, GameTestHelper helper) {
        // The key must match a registered entry exactly, character for character. A mistyped or
        // removed key finds no scenario, so the test throws here instead of running. The helper is
        // passed through untouched, so positions the scenario uses stay relative to the placed
        // structure, and the scenario alone must report success or failure through it.
        BRTestScenarios.ALL.get(id).accept(helper);
    }

    /**
     * maxTicks is the framework's time limit. At 20 ticks per second, 600 ticks give a scenario 30
     * seconds of game time to report success before the framework marks the test as timed out.
     * Every method here uses the same value, so a slower scenario needs its own larger limit on
     * its own annotation.
     */
    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void placeVanillaBlocks(GameTestHelper helper) {
        // The key is written by hand in snake_case next to the camelCase method name, for example
        // placeVanillaBlocks paired with "place_vanilla_blocks". Nothing derives one from the
        // other, so renaming the method leaves the key, and the scenario it runs, unchanged.
        run("place_vanilla_blocks", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void placeModBlocks(GameTestHelper helper) {
        run("place_mod_blocks", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void gravityCantilever(GameTestHelper helper) {
        run("gravity_cantilever", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void cropGrowsInSpring(GameTestHelper helper) {
        // This key and the winter one below are separate entries, and each runs in its own placed
        // copy of the platform structure.
        run("crop_grows_in_spring", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void cropBlockedInWinter(GameTestHelper helper) {
        run("crop_blocked_in_winter", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void windVaneTurns(GameTestHelper helper) {
        run("wind_vane_turns", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void barometerFalls(GameTestHelper helper) {
        run("barometer_falls", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void snareCatchesHare(GameTestHelper helper) {
        run("snare_catches_hare", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void animalTrackAges(GameTestHelper helper) {
        run("animal_track_ages", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void footprintsFollowFeet(GameTestHelper helper) {
        run("footprints_follow_feet", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void smokeChokesInClosedRoom(GameTestHelper helper) {
        // This key is distinct from "smoke_fills_closed_room" further down. The two entries run
        // different scenarios despite the similar wording, so they are not interchangeable.
        run("smoke_chokes_in_closed_room", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void orePurityFollowsTheVein(GameTestHelper helper) {
        run("ore_purity_follows_the_vein", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void clothesInInventory(GameTestHelper helper) {
        run("clothes_in_inventory", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void workshopsImproveCraft(GameTestHelper helper) {
        run("workshops_improve_craft", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void recipeResultsAreReal(GameTestHelper helper) {
        run("recipe_results_are_real", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void logBenchSeatsPlayer(GameTestHelper helper) {
        run("log_bench_seats_player", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void fireStartersLightStations(GameTestHelper helper) {
        run("fire_starters_light_stations", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void navigationFindsTheWay(GameTestHelper helper) {
        run("navigation_finds_the_way", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void carvingLetsYouChoose(GameTestHelper helper) {
        run("carving_lets_you_choose", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void cutTreeFallsOver(GameTestHelper helper) {
        run("cut_tree_falls_over", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void roomKeepsWarm(GameTestHelper helper) {
        run("room_keeps_warm", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void blocksHaveTheirTool(GameTestHelper helper) {
        run("blocks_have_their_tool", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void boatsNeedAPaddle(GameTestHelper helper) {
        run("boats_need_a_paddle", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void prospectorReadsTheLand(GameTestHelper helper) {
        run("prospector_reads_the_land", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void draftAnimalPulls(GameTestHelper helper) {
        run("draft_animal_pulls", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void channelsWaterFields(GameTestHelper helper) {
        run("channels_water_fields", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void netherIsAFurnace(GameTestHelper helper) {
        run("nether_is_a_furnace", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void largePiecesPlaceWhole(GameTestHelper helper) {
        run("large_pieces_place_whole", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void looseStonesGivePebbles(GameTestHelper helper) {
        run("loose_stones_give_pebbles", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void millsDriveMachines(GameTestHelper helper) {
        run("mills_drive_machines", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void steelNeedsCementationAndQuench(GameTestHelper helper) {
        run("steel_needs_cementation_and_quench", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void haulersFollowTheGround(GameTestHelper helper) {
        run("haulers_follow_the_ground", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void fermentationKeepsWinterFood(GameTestHelper helper) {
        run("fermentation_keeps_winter_food", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void husbandryTamesFeedsAndBreeds(GameTestHelper helper) {
        run("husbandry_tames_feeds_and_breeds", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void tradingPostExchanges(GameTestHelper helper) {
        run("trading_post_exchanges", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void campProtectsAgainstStrangers(GameTestHelper helper) {
        run("camp_protects_against_strangers", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void butcherRewardsCleanWork(GameTestHelper helper) {
        run("butcher_rewards_clean_work", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void journalFollowsProgress(GameTestHelper helper) {
        run("journal_follows_progress", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void vanillaRecipesFollowProcesses(GameTestHelper helper) {
        run("vanilla_recipes_follow_processes", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void multipartBlocksDropOnce(GameTestHelper helper) {
        run("multipart_blocks_drop_once", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void adminCommandsWork(GameTestHelper helper) {
        // Like every method here, this one only forwards to the scenario. Anything the scenario
        // needs, such as a player or permissions, has to be set up inside the scenario through the
        // helper.
        run("admin_commands_work", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void smokeFillsClosedRoom(GameTestHelper helper) {
        run("smoke_fills_closed_room", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void pitTrapTriggers(GameTestHelper helper) {
        run("pit_trap_triggers", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void bearWakesInWinter(GameTestHelper helper) {
        run("bear_wakes_in_winter", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void playerNapsOnBedroll(GameTestHelper helper) {
        run("player_naps_on_bedroll", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void centralFirepitCooks(GameTestHelper helper) {
        run("central_firepit_cooks", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void faunaEntitiesSpawn(GameTestHelper helper) {
        run("fauna_entities_spawn", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void iceFloatsOnWater(GameTestHelper helper) {
        run("ice_floats_on_water", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void harnessIsAnAttachment(GameTestHelper helper) {
        run("harness_is_an_attachment", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void hitchPointsFollowThePuller(GameTestHelper helper) {
        run("hitch_points_follow_the_puller", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void loadDataIsShared(GameTestHelper helper) {
        // This key differs from "wheelbarrow_load_is_shared" below. Each runs its own registered
        // scenario.
        run("load_data_is_shared", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void loadsTrailBehind(GameTestHelper helper) {
        run("loads_trail_behind", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void loadsClimbSteps(GameTestHelper helper) {
        run("loads_climb_steps", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void personPullsEmptyCart(GameTestHelper helper) {
        run("person_pulls_empty_cart", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void beastsHitchWithoutLead(GameTestHelper helper) {
        // The hitch and unhitch cases are two keys and two tests, so either one can fail without
        // hiding the result of the other.
        run("beasts_hitch_without_lead", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void beastsUnhitchWithoutLead(GameTestHelper helper) {
        run("beasts_unhitch_without_lead", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void shearsTakeHarnessOff(GameTestHelper helper) {
        run("shears_take_harness_off", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void harnessDropsOnDeath(GameTestHelper helper) {
        run("harness_drops_on_death", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void hitchSurvivesSave(GameTestHelper helper) {
        run("hitch_survives_save", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void loadsTakeSeveralBlows(GameTestHelper helper) {
        run("loads_take_several_blows", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void loadMenuNeedsTheLoad(GameTestHelper helper) {
        run("load_menu_needs_the_load", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void plowTillsUnderShortGrass(GameTestHelper helper) {
        run("plow_tills_under_short_grass", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void wheelbarrowLoadIsShared(GameTestHelper helper) {
        run("wheelbarrow_load_is_shared", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void voyageCountsOnWater(GameTestHelper helper) {
        run("voyage_counts_on_water", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void goldPanReadsTheBed(GameTestHelper helper) {
        // The two gold pan keys, this one and the next, are registered and run independently of
        // each other.
        run("gold_pan_reads_the_bed", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void goldPanFlowAndDepletion(GameTestHelper helper) {
        run("gold_pan_flow_and_depletion", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void pebbleIsThrown(GameTestHelper helper) {
        run("pebble_is_thrown", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void pebbleKeepsItsUses(GameTestHelper helper) {
        run("pebble_keeps_its_uses", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void wattleFacesItsBuilder(GameTestHelper helper) {
        run("wattle_faces_its_builder", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void largePiecesBreakCleanly(GameTestHelper helper) {
        run("large_pieces_break_cleanly", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void carpentryBenchCutsPieces(GameTestHelper helper) {
        run("carpentry_bench_cuts_pieces", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void carpentryShapeFollowsMaterials(GameTestHelper helper) {
        run("carpentry_shape_follows_materials", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void carpentryConvertsOldPieces(GameTestHelper helper) {
        run("carpentry_converts_old_pieces", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void carpentryRecipesMatchCatalogue(GameTestHelper helper) {
        run("carpentry_recipes_match_catalogue", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void roofCornersJoinOnlyRoofs(GameTestHelper helper) {
        run("roof_corners_join_only_roofs", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void ridgeShapesFollowNeighbours(GameTestHelper helper) {
        run("ridge_shapes_follow_neighbours", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void pillarPartsFollowTheStack(GameTestHelper helper) {
        run("pillar_parts_follow_the_stack", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void framedRoomKeepsWarm(GameTestHelper helper) {
        run("framed_room_keeps_warm", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void paperWindowIsDrafty(GameTestHelper helper) {
        run("paper_window_is_drafty", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void openDoorOrShutterOpensRoom(GameTestHelper helper) {
        run("open_door_or_shutter_opens_room", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void gableRoofStands(GameTestHelper helper) {
        run("gable_roof_stands", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void catalogueBlocksPlaceOnGrass(GameTestHelper helper) {
        run("catalogue_blocks_place_on_grass", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void buildingRecipesWork(GameTestHelper helper) {
        run("building_recipes_work", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void stoneCollapseLeavesStoneRubble(GameTestHelper helper) {
        // The three collapse tests here differ only in the key they pass to run. Any difference in
        // behaviour between them comes entirely from the scenarios they select.
        run("stone_collapse_leaves_stone_rubble", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void deepslateCollapseLeavesDeepslateRubble(GameTestHelper helper) {
        run("deepslate_collapse_leaves_deepslate_rubble", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void dirtCollapseLeavesEarthRubble(GameTestHelper helper) {
        run("dirt_collapse_leaves_earth_rubble", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void oreRubbleYieldsRawOre(GameTestHelper helper) {
        run("ore_rubble_yields_raw_ore", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void debrisLandsOnFirmGround(GameTestHelper helper) {
        run("debris_lands_on_firm_ground", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void rubblePilesUp(GameTestHelper helper) {
        run("rubble_piles_up", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void felledTreeFallsAnimated(GameTestHelper helper) {
        run("felled_tree_falls_animated", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void fellingWithoutAnimation(GameTestHelper helper) {
        // This key is separate from "felled_tree_falls_animated" just above, so the two cases are
        // run and reported as two tests.
        run("felling_without_animation", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void treeLodgesAgainstWall(GameTestHelper helper) {
        run("tree_lodges_against_wall", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void fallingTreeLandsWhenKilled(GameTestHelper helper) {
        run("falling_tree_lands_when_killed", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void fallingTreeSurvivesUnload(GameTestHelper helper) {
        run("falling_tree_survives_unload", helper);
    }

    @GameTest(structure = PLATFORM, maxTicks = 600)
    public void bigTreeFallsWhole(GameTestHelper helper) {
        // Last mapping. A new scenario is added by copying this pattern with the same annotation
        // and its exact key.
        run("big_tree_falls_whole", helper);
    }
}
