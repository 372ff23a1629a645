/*
 * Drives a scripted screenshot session from client ticks, and stays idle unless the system
 * property selects items or blocks mode. Each client tick increments a shared counter once the
 * player, level and integrated server all exist, and fixed counter values then trigger each step.
 * The client side works out the timing, moves the camera or cursor and grabs screenshots, while
 * world changes are posted to the integrated server with server.execute and find the player again
 * by UUID. Static state set at tick 40 (the sorted item or block list and the anchor) is read by
 * every later step, and both modes end by calling minecraft.stop().
 */
package com.garterix.neoforge.client;

import com.garterix.GarteRix;
import com.garterix.core.BR;
import com.garterix.food.FoodComponents;
import com.garterix.food.cooking.CookingStage;
import com.garterix.food.preserve.Preservation;
import com.garterix.food.spoilage.SpoilageHandler;
import com.garterix.tech.entity.ThrownSpear;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Sonde visuelle (débogage de rendu, dormante par défaut).
 * {@code -Dbrutally_realistic.visual_probe=items} range les objets de la mod page par
 * page dans un coffre et les capture, puis capture quelques infobulles, des objets en
 * main et une lance lancée. {@code =blocks} aligne chaque bloc de la mod dans une
 * vitrine, les capture par groupes puis en vue d'ensemble. Dans les deux modes, le jeu
 * se ferme dès la fin de la série.
 */
@EventBusSubscriber(modid = "brutally_realistic", value = Dist.CLIENT)
public final class ShowroomProbe {

    /**
     * Read once when the class loads, so the mode cannot change during a session; the empty
     * default leaves the probe disabled.
     */
    private static final String MODE = System.getProperty("brutally_realistic.visual_probe", "");
    private static final boolean ENABLED = MODE.equals("items") || MODE.equals("blocks");
    /**
     * The stage floor sits at STAGE_Y - 1 and the player stands at STAGE_Y.
     */
    private static final int STAGE_Y = 200;
    /**
     * Items per page: 54 chest slots plus 36 player inventory slots, since 54 + 36 = 90.
     */
    private static final int PAGE = 90;
    /**
     * Also used as the length of each block shot and as the tick on which the first item page
     * opens.
     */
    private static final int PAGE_TICKS = 60;
    /** Durée par objet tenu en main. */
    private static final int HAND_TICKS = 40;
    /**
     * Paths in the mod namespace, resolved through BR.id; 12 samples at 40 ticks each take 480
     * ticks.
     */
    private static final String[] HAND_SAMPLES = {
            "bronze_axe", "bronze_spear", "crude_bow", "flint_knife", "cooked_venison", "waterskin",
            "unlit_torch", "clay_pot", "bronze_ingot", "fur_cloak", "compost_bin", "bloomery"
    };
    /** Objets également capturés en troisième personne. */
    private static final Set<String> THIRD_PERSON = Set.of(
            "bronze_axe", "bronze_spear", "cooked_venison", "compost_bin");
    /** Infobulles capturées : un suffixe _seared, _stale, _spoiled ou _burnt fixe l'état de l'objet de base. */
    private static final String[] TOOLTIP_SAMPLES = {
            "cooked_venison", "raw_venison_seared", "bread", "game_stew",
            "blueberries_stale", "cooked_boar_meat_spoiled", "cooked_venison_burnt", "jerky"
    };
    /** Durée par infobulle ; la capture a lieu au tick 25. */
    private static final int TOOLTIP_TICKS = 40;

    private ShowroomProbe() {}

    /**
     * GUI-scaled coordinates of the slot to hover, or null when no cursor placement is wanted.
     */
    private static double[] MOUSE_TARGET;
    private static final int PER_SHOT = 5;
    /**
     * Blocks are placed every 3 blocks along X, so block i stands at anchor x + 3i.
     */
    private static final int SPACING = 3;

    /**
     * Counts only ticks on which a world and server were present, and is never reset.
     */
    private static int ticks;
    private static List<Item> items;
    private static List<Block> blocks;
    /**
     * Written on the server thread by stage or showroom, and read by hold, thrownSpear and
     * blocksTick.
     */
    private static int[] anchor; // {x, z} de la vitrine.

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (!ENABLED) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        IntegratedServer server = minecraft.getSingleplayerServer();
        // Before a singleplayer world is joined nothing runs and the counter does not advance.
        if (minecraft.player == null || minecraft.level == null || server == null) {
            return;
        }
        ticks++;
        // Empêche la pause lorsque la fenêtre perd le focus.
        minecraft.options.pauseOnLostFocus = false;
        // Any enabled mode other than items is blocks.
        if (MODE.equals("items")) {
            itemsTick(minecraft, server);
        } else {
            blocksTick(minecraft, server);
        }
    }

    /**
     * Runs the items timeline: setup at tick 40, chest pages from tick 60, then tooltips, held
     * items, the spear and stop. With 200 mod items there are 3 pages on ticks 60-239, tooltips on
     * 240-599 (9 steps of 40), hands on 600-1079, then the spear at 1080, its shot at 1100 and
     * stop at 1120.
     */
    private static void itemsTick(Minecraft minecraft, IntegratedServer server) {
        UUID id = minecraft.player.getUUID();
        if (ticks == 40) {
            // Built on the client thread and sorted by registry path, so page contents and order
            // are the same each run.
            items = new ArrayList<>(BuiltInRegistries.ITEM.stream()
                    .filter(item -> BuiltInRegistries.ITEM.getKey(item).getNamespace().equals("brutally_realistic"))
                    .toList());
            items.sort(Comparator.comparing(item -> BuiltInRegistries.ITEM.getKey(item).getPath()));
            // World changes run on the server thread, and the setup is skipped if the player
            // cannot be found there.
            server.execute(() -> {
                ServerPlayer player = server.getPlayerList().getPlayer(id);
                if (player == null) return;
                command(server, "time set noon");
                command(server, "weather clear");
                player.setGameMode(GameType.SURVIVAL);
                stage(player);
            });
        } else if (items != null && ticks >= PAGE_TICKS) {
            // Ceiling division: 200 items give (200 + 89) / 90 = 3 pages.
            int pages = (items.size() + PAGE - 1) / PAGE;
            int t = ticks - PAGE_TICKS;
            if (t < pages * PAGE_TICKS) {
                int page = t / PAGE_TICKS;
                int phase = t % PAGE_TICKS;
                // The page opens at phase 0 and is captured at phase 45, which leaves 45 ticks for
                // the menu to reach the client and render.
                if (phase == 0) {
                    server.execute(() -> openPage(server, id, page, pages));
                } else if (phase == 45) {
                    shot(minecraft, "br_items_inv_" + (page + 1) + ".png");
                }
                return;
            }
            // Infobulles : le coffre d'échantillons s'ouvre, puis la souris est placée
            // sur chaque slot tour à tour.
            int t2 = t - pages * PAGE_TICKS;
            // One extra step: step 0 opens the sample chest and steps 1 to 8 hover slots 0 to 7.
            if (t2 < TOOLTIP_TICKS * (TOOLTIP_SAMPLES.length + 1)) {
                int step = t2 / TOOLTIP_TICKS;
                int phase = t2 % TOOLTIP_TICKS;
                if (step == 0) {
                    if (phase == 0) server.execute(() -> openTooltipSamples(server, id));
                    return;
                }
                int slot = step - 1;
                // The target is computed once per step from the screen that is open, but parkMouse
                // rewrites the cursor on every tick of the step.
                if (phase == 0) MOUSE_TARGET = slotCenter(minecraft, slot);
                parkMouse(minecraft);
                if (phase == 25) {
                    shot(minecraft, "br_items_tooltip_" + TOOLTIP_SAMPLES[slot] + ".png");
                }
                return;
            }
            // No cursor target remains once the tooltip steps are over.
            MOUSE_TARGET = null;
            // Chaque échantillon seul en main, en première personne, puis en troisième
            // personne pour certains.
            int t3 = t2 - TOOLTIP_TICKS * (TOOLTIP_SAMPLES.length + 1);
            int sample = t3 / HAND_TICKS;
            int phase = t3 % HAND_TICKS;
            if (sample < HAND_SAMPLES.length) {
                String name = HAND_SAMPLES[sample];
                if (phase == 0) {
                    // Closing the sample chest and selecting hotbar slot 0 matches hold, which
                    // puts the sample into slot 0.
                    minecraft.player.closeContainer();
                    minecraft.options.setCameraType(CameraType.FIRST_PERSON);
                    minecraft.player.getInventory().setSelectedSlot(0);
                    server.execute(() -> hold(server, id, name));
                } else if (phase == 18) {
                    shot(minecraft, "br_items_hand_" + name + ".png");
                } else if (phase == 20 && THIRD_PERSON.contains(name)) {
                    minecraft.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
                } else if (phase == 36 && THIRD_PERSON.contains(name)) {
                    shot(minecraft, "br_items_3p_" + name + ".png");
                }
                return;
            }
            // Lance immobile devant le joueur, capturée en première personne.
            int t4 = t3 - HAND_SAMPLES.length * HAND_TICKS;
            // Only offsets 0, 20 and 40 act; the game stops at 40.
            if (t4 == 0) {
                minecraft.options.setCameraType(CameraType.FIRST_PERSON);
                server.execute(() -> thrownSpear(server, id));
            } else if (t4 == 20) {
                shot(minecraft, "br_items_spear.png");
            } else if (t4 == 40) {
                minecraft.stop();
            }
        }
    }

    /** Dallage de la scène et téléportation du joueur sur la tribune. */
    private static void stage(ServerPlayer player) {
        // Lays a 7 by 10 grass floor one block below STAGE_Y around the player's current column,
        // saves that column as the anchor and teleports the player onto its centre with yaw 0 and
        // pitch 20.
        ServerLevel level = player.level();
        int ox = player.getBlockX();
        int oz = player.getBlockZ();
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 6; z++) {
                level.setBlockAndUpdate(new BlockPos(ox + x, STAGE_Y - 1, oz + z),
                        Blocks.GRASS_BLOCK.defaultBlockState());
            }
        }
        anchor = new int[] {ox, oz};
        // An empty relative-movement set makes every coordinate and angle absolute.
        player.teleportTo(level, ox + 0.5, STAGE_Y, oz + 0.5, Set.of(), 0, 20, false);
    }

    /**
     * Fills one zero-based page: indices 0-53 go to the chest and 54-89 to the player's inventory,
     * the first 27 into main slots 9-35 and the last 9 into hotbar slots 0-8. For example, i = 60
     * gives slot 6, which maps to inventory 15, and i = 85 gives slot 31, which maps to hotbar 4.
     */
    private static void openPage(IntegratedServer server, UUID id, int page, int pages) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player == null) return;
        player.closeContainer();
        SimpleContainer chest = new SimpleContainer(54);
        int start = page * PAGE;
        for (int i = 0; i < PAGE; i++) {
            // Past the end of the list, EMPTY is written, which also clears the inventory slots
            // filled by the previous page.
            ItemStack stack = start + i < items.size() ? new ItemStack(items.get(start + i)) : ItemStack.EMPTY;
            if (i < 54) {
                chest.setItem(i, stack);
            } else {
                int slot = i - 54;
                player.getInventory().setItem(slot < 27 ? slot + 9 : slot - 27, stack);
            }
        }
        player.openMenu(new SimpleMenuProvider(
                (id2, inv, p) -> ChestMenu.sixRows(id2, inv, chest),
                Component.literal("Brutally Realistic " + (page + 1) + "/" + pages)));
    }

    /**
     * Coffre d'échantillons d'infobulles : selon le suffixe, âge de fraîcheur simulé,
     * étape de cuisson et état de conservation.
     */
    private static void openTooltipSamples(IntegratedServer server, UUID id) {
        // Builds one stack per tooltip sample in chest slot i, matching the slot that step i + 1
        // hovers, and opens it as a six-row chest.
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player == null) return;
        player.closeContainer();
        long now = player.level().getGameTime();
        SimpleContainer chest = new SimpleContainer(54);
        for (int i = 0; i < TOOLTIP_SAMPLES.length; i++) {
            String sample = TOOLTIP_SAMPLES[i];
            // Strips a single trailing suffix, so raw_venison_seared becomes raw_venison; names
            // without a suffix are unchanged.
            String base = sample.replaceAll("_(seared|stale|spoiled|burnt)$", "");
            // Bread comes from the vanilla registry, and every other base from the mod namespace.
            Item item = base.equals("bread") ? Items.BREAD
                    : BuiltInRegistries.ITEM.getValue(BR.id(base));
            ItemStack stack = new ItemStack(item);
            if (SpoilageHandler.isSpoilable(stack)) {
                double days = SpoilageHandler.days(stack);
                // Moves the freshness stamp back by a fraction of SpoilageHandler.days at 24000
                // ticks per day: stale with days = 10 gives 0.55 × 10 × 24000 = 132000 ticks
                // before now. Samples with no suffix, and seared or burnt samples, use 0.10.
                double age = sample.endsWith("_stale") ? 0.55 : sample.endsWith("_spoiled") ? 0.80 : 0.10;
                SpoilageHandler.stampAt(stack, now - Math.round(age * days * 24000));
            }
            if (sample.endsWith("_seared")) {
                stack.set(FoodComponents.COOKING_STAGE.get(), CookingStage.SEARED);
            } else if (sample.endsWith("_burnt")) {
                stack.set(FoodComponents.COOKING_STAGE.get(), CookingStage.BURNT);
            }
            if (sample.endsWith("_spoiled")) {
                // Only spoiled samples also carry a Preservation component.
                stack.set(FoodComponents.PRESERVATION.get(), new Preservation(true, true, false));
            }
            chest.setItem(i, stack);
        }
        player.openMenu(new SimpleMenuProvider(
                (id2, inv, p) -> ChestMenu.sixRows(id2, inv, chest),
                Component.literal("Infobulles")));
    }

    /** Centre GUI du slot du coffre (les 54 premiers slots menu: grille 9 colonnes de 18 px). */
    private static double[] slotCenter(Minecraft minecraft, int slot) {
        // Returns null when no container screen is open, which leaves parkMouse with nothing to do
        // for that step.
        if (!(minecraft.gui.screen() instanceof AbstractContainerScreen<?> screen)) {
            return null;
        }
        // The grid starts 8 px in and 18 px down, with 18 px per slot. Slot 13 is column 4, row 1,
        // giving left + 88.5 and top + 44.5.
        return new double[] {
                screen.getLeftPos() + 8 + (slot % 9) * 18 + 8.5,
                screen.getTopPos() + 18 + (slot / 9) * 18 + 8.5
        };
    }

    /**
     * Place le curseur sur la cible en écrivant par réflexion les champs xpos/ypos de
     * MouseHandler, après conversion des coordonnées GUI en pixels écran.
     */
    private static void parkMouse(Minecraft minecraft) {
        if (MOUSE_TARGET == null) return;
        var window = minecraft.getWindow();
        try {
            var x = MouseHandler.class.getDeclaredField("xpos");
            var y = MouseHandler.class.getDeclaredField("ypos");
            x.setAccessible(true);
            y.setAccessible(true);
            // Converts GUI units to window pixels by the screen-to-GUI ratio: at GUI scale 2, GUI
            // x 100 becomes pixel 200.
            x.setDouble(minecraft.mouseHandler,
                    MOUSE_TARGET[0] * window.getScreenWidth() / window.getGuiScaledWidth());
            y.setDouble(minecraft.mouseHandler,
                    MOUSE_TARGET[1] * window.getScreenHeight() / window.getGuiScaledHeight());
        } catch (ReflectiveOperationException | RuntimeException e) {
            GarteRix.LOGGER.warn("Vitrine : souris non déplacée ({})", e.toString());
        }
    }

    /**
     * Replaces hotbar slot 0 with the named item and teleports back to the anchor at pitch 10. It
     * does nothing until stage has set the anchor.
     */
    private static void hold(IntegratedServer server, UUID id, String name) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player == null || anchor == null) return;
        Item item = BuiltInRegistries.ITEM.getValue(BR.id(name));
        player.getInventory().setItem(0, new ItemStack(item));
        player.teleportTo(player.level(), anchor[0] + 0.5, STAGE_Y, anchor[1] + 0.5, Set.of(), 0, 10, false);
    }

    /** Pose une lance lancée, immobile et sans gravité, devant le joueur. */
    private static void thrownSpear(IntegratedServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player == null || anchor == null) return;
        // Empties slot 0 so the hand shows nothing behind the spear.
        player.getInventory().setItem(0, ItemStack.EMPTY);
        ThrownSpear spear = new ThrownSpear(player.level(), player,
                new ItemStack(BuiltInRegistries.ITEM.getValue(BR.id("bronze_spear"))));
        // Placed 3 blocks along +Z from the anchor, 1.4 above the floor; the player is then turned
        // to yaw 0, which faces +Z, so the spear sits in view.
        spear.setPos(anchor[0] + 0.5, STAGE_Y + 1.4, anchor[1] + 3);
        spear.setNoGravity(true);
        spear.setDeltaMovement(0, 0, 0);
        spear.setYRot(90);
        spear.setXRot(0);
        player.level().addFreshEntity(spear);
        player.teleportTo(player.level(), anchor[0] + 0.5, STAGE_Y, anchor[1] + 0.5, Set.of(), 0, 15, false);
    }

    /**
     * Runs the blocks timeline: setup at tick 40, one shot per five blocks from tick 400, then an
     * overview and stop. With 23 blocks there are 5 shots on ticks 400-699, the overview move at
     * 700, its shot at 760 and stop at 780.
     */
    private static void blocksTick(Minecraft minecraft, IntegratedServer server) {
        UUID id = minecraft.player.getUUID();
        if (ticks == 40) {
            blocks = new ArrayList<>(BuiltInRegistries.BLOCK.stream()
                    .filter(block -> BuiltInRegistries.BLOCK.getKey(block).getNamespace().equals("brutally_realistic"))
                    .toList());
            blocks.sort(Comparator.comparing(block -> BuiltInRegistries.BLOCK.getKey(block).getPath()));
            server.execute(() -> {
                ServerPlayer player = server.getPlayerList().getPlayer(id);
                if (player == null) return;
                command(server, "time set noon");
                command(server, "weather clear");
                // Spectator mode keeps the player from falling or colliding while floating at the
                // camera positions.
                player.setGameMode(GameType.SPECTATOR);
                showroom(player);
            });
        } else if (blocks != null && ticks >= 400) {
            // Ceiling division: 23 blocks give (23 + 4) / 5 = 5 shots.
            int shots = (blocks.size() + PER_SHOT - 1) / PER_SHOT;
            int t = ticks - 400;
            int shotIndex = t / PAGE_TICKS;
            int phase = t % PAGE_TICKS;
            if (shotIndex < shots) {
                if (phase == 0) {
                    // Shot k covers blocks 5k to 5k + 4 and centres on block 5k + 2; k = 1 gives
                    // anchor + 21.5. The camera stands 7 blocks along +Z and faces yaw 180, toward
                    // -Z, with pitch 24 down onto the row.
                    double x = anchor[0] + (shotIndex * PER_SHOT + 2) * SPACING + 0.5;
                    double z = anchor[1] + 7.0;
                    server.execute(() -> look(server, id, x, STAGE_Y + 3.0, z, 180, 24));
                    // The client is moved at once as well, so it does not have to wait for the
                    // server teleport to arrive.
                    minecraft.player.snapTo(x, STAGE_Y + 3.0, z, 180, 24);
                } else if (phase == 30) {
                    shot(minecraft, "br_blocks_" + (shotIndex + 1) + ".png");
                }
            } else {
                // La vue d'ensemble : la file entière, en plongée.
                int t2 = t - shots * PAGE_TICKS;
                if (t2 == 0) {
                    // Hovers over the middle of the row, 30 blocks up and 30 back, at pitch 45;
                    // the shot follows 60 ticks later and the game stops 20 ticks after that.
                    double x = anchor[0] + blocks.size() * SPACING / 2.0;
                    server.execute(() -> look(server, id, x, STAGE_Y + 30.0, anchor[1] + 30.0, 180, 45));
                } else if (t2 == PAGE_TICKS) {
                    shot(minecraft, "br_blocks_overview.png");
                } else if (t2 == PAGE_TICKS + 20) {
                    minecraft.stop();
                }
            }
        }
    }

    /** Showroom construction: flat grassland, a row of blocks along the east axis. */
    private static void showroom(ServerPlayer player) {
        // Clears a strip from x - 3 to 3 × count + 2 and z ± 4, with grass below and five layers
        // of air above, then places each block 3 apart along +X at STAGE_Y. Crops get farmland
        // below them and their maximum age.
        ServerLevel level = player.level();
        int ox = player.getBlockX();
        int oz = player.getBlockZ();
        anchor = new int[] {ox, oz};
        for (int x = -3; x <= blocks.size() * SPACING + 2; x++) {
            for (int z = -4; z <= 4; z++) {
                level.setBlockAndUpdate(new BlockPos(ox + x, STAGE_Y - 1, oz + z), Blocks.GRASS_BLOCK.defaultBlockState());
                for (int y = 0; y < 5; y++) {
                    level.setBlockAndUpdate(new BlockPos(ox + x, STAGE_Y + y, oz + z), Blocks.AIR.defaultBlockState());
                }
            }
        }
        for (int i = 0; i < blocks.size(); i++) {
            Block block = blocks.get(i);
            BlockPos pos = new BlockPos(ox + i * SPACING, STAGE_Y, oz);
            BlockState state = block.defaultBlockState();
            if (block instanceof CropBlock crop) {
                // On veut la plante adulte, posée sur de la terre labourée.
                level.setBlockAndUpdate(pos.below(), Blocks.FARMLAND.defaultBlockState());
                state = crop.getStateForAge(crop.getMaxAge());
            }
            // Clients avertis, sans mise à jour de forme des voisins.
            level.setBlock(pos, state, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
        // Logs the placement order, so br_blocks_n.png can be mapped to blocks (n - 1) × 5 to (n -
        // 1) × 5 + 4.
        GarteRix.LOGGER.info("Vitrine : {} blocs, {} par capture — ordre : {}", blocks.size(), PER_SHOT,
                blocks.stream().map(b -> BuiltInRegistries.BLOCK.getKey(b).getPath()).toList());
    }

    /**
     * Absolute teleport with a fixed yaw and pitch; a player who is missing is ignored.
     */
    private static void look(IntegratedServer server, UUID id, double x, double y, double z, float yaw, float pitch) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player != null) {
            player.teleportTo(player.level(), x, y, z, Set.of(), yaw, pitch, false);
        }
    }

    private static void shot(Minecraft minecraft, String name) {
        // Saves under the game directory with the given file name at scale 1, and the result
        // message goes to the log.
        Screenshot.grab(minecraft.gameDirectory, name, minecraft.gameRenderer.mainRenderTarget(), 1,
                message -> GarteRix.LOGGER.info("Vitrine : {}", message.getString()));
    }

    private static void command(IntegratedServer server, String command) {
        // Runs the command as the server's own source with its chat output suppressed.
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack().withSuppressedOutput(), command);
    }

    @SuppressWarnings("unused")
    private static net.minecraft.resources.Identifier key(Item item) {
        return BuiltInRegistries.ITEM.getKey(item);
    }
}
