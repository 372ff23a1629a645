/*
 * Drives the shared server player Dev through ordinary game calls (falling, eating, harvesting,
 * shift-clicking, using items, teleporting, dying) and checks that the mod's state and
 * advancements respond. Each world test places its blocks near x and z 30000, on separate columns,
 * so tests do not disturb one another. The player and world are shared across tests, so several
 * tests undo their changes at the end: injuries, position, body state, inventory and synced
 * config. One client-side test builds its own ClientLevel and LocalPlayer.
 */
package com.garterix;

import static com.garterix.TestHost.dev;
import static org.junit.jupiter.api.Assertions.*;

import com.garterix.body.BodyAttachments;
import com.garterix.core.BR;
import com.garterix.core.config.BRConfig;
import com.garterix.farming.FarmingConfig;
import com.garterix.farming.soil.FertilityHandler;
import com.garterix.farming.soil.FertilityStore;
import com.garterix.fire.campfire.CampfireFuel;
import com.garterix.fire.campfire.CampfireFuelAccess;
import com.garterix.fire.campfire.CampfireProperties;
import com.garterix.food.FoodAttachments;
import com.garterix.food.FoodItems;
import com.garterix.habitat.HabitatItems;
import com.garterix.injury.InjuryAttachments;
import com.garterix.injury.InjuryData;
import com.garterix.physics.stamina.StaminaHandler;
import com.garterix.tech.TechItems;
import com.garterix.tech.knapping.KnappingMenu;
import com.garterix.tribe.TribeBlocks;
import com.garterix.tribe.block.CentralFirepitBlock;
import com.mojang.authlib.GameProfile;

import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The player's own actions on the host reach the mod through the loader's events (NeoForge start). */
class GameActionsTest {

    @BeforeAll
    static void start() {
        // The host starts once for the whole class; dev() then returns its current player.
        TestHost.host();
    }

    @Test
    void aFallThatHurtsInjures() {
        ServerPlayer player = dev();
        BlockPos floor = new BlockPos(30000, 200, 30000);
        // Flag 3 updates neighbours and sends the change to clients.
        player.level().setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
        // Up to ten falls, stopping at the first injury; health is refilled before each so the
        // player survives.
        for (int fall = 0; fall < 10 && InjuryAttachments.INJURIES.get(player).isHealthy(); fall++) {
            player.setHealth(player.getMaxHealth());
            // Thirteen blocks above the stone's base, twelve above its top.
            player.snapTo(floor.getX() + 0.5, floor.getY() + 13, floor.getZ() + 0.5);
            player.setOnGround(false);
            while (!player.onGround()) player.move(MoverType.SELF, new Vec3(0, -0.5, 0));
        }
        assertTrue(player.getHealth() < player.getMaxHealth());
        assertFalse(InjuryAttachments.INJURIES.get(player).isHealthy());
        // Cleared so later tests get a healthy player.
        InjuryAttachments.INJURIES.set(player, InjuryData.HEALTHY);
    }

    @Test
    void eatingToTheEndFeeds() {
        ServerPlayer player = dev();
        // Ten of twenty, so the player is hungry enough to eat.
        player.getFoodData().setFoodLevel(10);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(FoodItems.BLUEBERRIES.get()));
        float before = nutrition(player);
        player.gameMode.useItem(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
        // Ticks until the use ends, at most forty, which finishes eating.
        for (int tick = 0; tick < 40 && player.isUsingItem(); tick++) player.tick();
        assertTrue(nutrition(player) > before);
    }

    private static float nutrition(ServerPlayer player) {
        var n = FoodAttachments.NUTRITION.get(player);
        // Summed, so a rise in any one nutrient counts.
        return n.protein() + n.carbs() + n.fat() + n.vitamins();
    }

    @Test
    void aFieldRestedASeasonLosesTheRotationPenalty() {
        ServerLevel level = dev().level();
        BlockPos farmland = new BlockPos(30000, 200, 30010);
        level.setBlock(farmland, Blocks.FARMLAND.defaultBlockState(), 3);
        BlockState wheat = Blocks.WHEAT.defaultBlockState();
        // The first harvest records wheat on this farmland, which the second harvest would
        // otherwise penalise.
        FertilityHandler.onHarvest(level, farmland.above(), wheat, null);
        // One daily update per day of a season, for instance thirty calls if a season has thirty
        // days.
        for (int day = 0; day < FarmingConfig.DAYS_PER_SEASON.getInt(); day++) FertilityStore.get(level).daily(level);
        // After the rest, the same crop again yields the full multiplier 1.0.
        assertEquals(1.0F, FertilityHandler.onHarvest(level, farmland.above(), wheat, null).yieldMultiplier());
    }

    @Test
    void shiftClickingShardsIntoANearlyFullInventoryLeavesNoCopyBehind() {
        ServerPlayer player = dev();
        // All thirty-six slots hold full stone, then slot 0 holds 63 shards, so only one more
        // shard fits.
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, new ItemStack(Blocks.STONE, 64));
        player.getInventory().setItem(0, new ItemStack(TechItems.FLINT_SHARD.get(), 63));
        KnappingMenu menu = new KnappingMenu(0, player.getInventory());
        menu.getSlot(KnappingMenu.RESULT_SLOT).set(new ItemStack(TechItems.FLINT_SHARD.get(), 3));
        // Shift-clicking the three result shards puts one into slot 0.
        menu.quickMoveStack(player, KnappingMenu.RESULT_SLOT);
        // Emptied before the check so the shared player carries no stone into later tests.
        player.getInventory().clearContent();
        assertTrue(menu.getSlot(KnappingMenu.RESULT_SLOT).getItem().isEmpty()); // the other two were dropped
    }

    @Test
    void aStickOnAHalfBurntLogAddsOnlyTheStick() {
        ServerPlayer player = dev();
        BlockPos pos = new BlockPos(30004, 200, 30000);
        player.level().setBlock(pos, Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireProperties.FUEL, 2), 3);
        CampfireFuelAccess fire = (CampfireFuelAccess) player.level().getBlockEntity(pos);
        int log = CampfireFuel.logTicks();
        // Half a log past one log.
        fire.br$setBurnTicks(log * 3 / 2); // shown as 2 logs
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        // A stick adds an eighth of a log: with 800-tick logs, 1200 becomes 1300.
        assertEquals(log * 3 / 2 + log / 8, fire.br$getBurnTicks());
    }

    @Test
    void aJumpCostsStamina() {
        ServerPlayer player = dev();
        float before = StaminaHandler.current(player);
        player.jumpFromGround();
        assertTrue(StaminaHandler.current(player) < before);
    }

    @Test
    void arrivingInTheNetherEarnsTheFurnace() {
        ServerPlayer player = dev();
        MinecraftServer server = player.level().getServer();
        Vec3 from = player.position();
        // No relative coordinates; landing in the Nether should grant the advancement at once.
        player.teleportTo(server.getLevel(Level.NETHER), 0.5, 64, 0.5, Set.of(), 0, 0, true);
        AdvancementHolder furnace = server.getAdvancements().get(BR.id("body/nether_furnace"));
        assertTrue(player.getAdvancements().getOrStartProgress(furnace).isDone());
        // Back to the saved spot for later tests.
        player.teleportTo(server.overworld(), from.x, from.y, from.z, Set.of(), 0, 0, true);
    }

    @Test
    void aColdDangerCoreEarnsShiveringNotSunstroke() {
        // The command sets the temperature, and the twenty ticks let the mod check it and grant
        // advancements.
        TestHost.run("/body Dev set temperature 34");
        TestHost.run("/tick step 20");
        ServerPlayer player = dev();
        MinecraftServer server = player.level().getServer();
        AdvancementHolder shivering = server.getAdvancements().get(BR.id("body/shivering"));
        AdvancementHolder sunstroke = server.getAdvancements().get(BR.id("body/sunstroke"));
        assertTrue(player.getAdvancements().getOrStartProgress(shivering).isDone());
        assertFalse(player.getAdvancements().getOrStartProgress(sunstroke).isDone());
        // Reset and ticked again so later tests start from a normal body.
        TestHost.run("/body Dev reset");
        TestHost.run("/tick step 20");
    }

    @Test
    void deathIsListedAndTheBodyKeptAsConfigured() {
        // Runs once without keeping the body, then once with it.
        for (boolean keep : new boolean[] {false, true}) {
            BRConfig.KEEP_BODY_ON_DEATH.setSynced(keep); // as the server's config says
            // With thirst set to 40 first, the respawned player's thirst is expected to be 60 when
            // the body is kept and 100 otherwise.
            TestHost.run("/body Dev set thirst 40");
            ServerPlayer player = dev();
            player.kill(player.level());
            String deaths = String.join("\n", TestHost.run("/deaths"));
            // Respawning replaces the ServerPlayer object, and dev() returns the new one.
            assertNotSame(player, dev());
            assertTrue(deaths.contains("1 — "), deaths);
            assertEquals(keep ? 60.0F : 100.0F, BodyAttachments.BODY.get(dev()).thirst());
        }
        // Null clears the synced value for later tests.
        BRConfig.KEEP_BODY_ON_DEATH.setSynced(null);
    }

    @Test
    void rawMeatOnALitHearthIsTakenOnTheClientToo() {
        // A bare client level and player, with no server behind them.
        ClientLevel level = new ClientLevel();
        BlockPos origin = new BlockPos(0, 64, 0);
        CentralFirepitBlock.placeAll(level, origin,
                TribeBlocks.CENTRAL_FIREPIT.get().defaultBlockState().setValue(CentralFirepitBlock.LIT, true));
        LocalPlayer player = new LocalPlayer(level, new GameProfile(UUID.randomUUID(), "Client"));
        InteractionResult result = level.getBlockState(origin).useItemOn(new ItemStack(Items.BEEF, 4), level,
                player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(origin), Direction.UP, origin, false));
        assertTrue(result.consumesAction(), result.toString()); // or the client goes on to eat the beef the server cooks
    }

    @Test
    void piecesReachingAboveTheBuildHeightAreNotPlaced() {
        ServerPlayer player = dev();
        Level level = player.level();
        // Two below the top layer, so a three-cell column would reach from the layer below the top
        // to one above it.
        BlockPos floor = new BlockPos(30008, level.getMaxY() - 2, 30000);
        level.setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(HabitatItems.STONE_COLUMN.get()));
        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false));
        // The column's three cells would reach one above the top layer, so none of them is placed.
        assertTrue(level.getBlockState(floor.above()).isAir());
        assertTrue(level.getBlockState(floor.above(2)).isAir());
        // A water wheel's ring, hung on the side of the top layer, would reach above it.
        BlockPos top = new BlockPos(30012, level.getMaxY(), 30000);
        level.setBlock(top, Blocks.STONE.defaultBlockState(), 3);
        player.setYRot(-90); // facing east, so the ring stands across z, clear of the stone
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TechItems.WATER_WHEEL.get()));
        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(top), Direction.EAST, top, false));
        // East of the top block is where the wheel would stand.
        assertTrue(level.getBlockState(top.east()).isAir());
    }
}
