/*
 * Runs a scripted visual check from the client tick: a system property picks a mode, and that mode
 * follows a fixed timeline that builds a scene, moves the camera, opens screens and saves
 * screenshots before stopping the game. onClientTick dispatches on the mode, and the timelines are
 * keyed to tick counters, so the spacing of the ticks is what puts the steps in order. World
 * edits, teleports and menu openings are queued with server.execute so they run on the integrated
 * server's thread. Screens, cursor and screenshots are handled directly on the client thread. The
 * static ANCHOR holds the scene origin shared by the placement helpers and view, and mouseTarget
 * holds the point parkMouse keeps the cursor on.
 */
package com.garterix.neoforge.client;

import com.garterix.GarteRix;
import com.garterix.body.BodyAttachments;
import com.garterix.body.BodyData;
import com.garterix.body.BodyItems;
import com.garterix.body.clothes.ClothesData;
import com.garterix.body.clothes.ClothesSlot;
import com.garterix.body.network.OpenBodyScreenPayload;
import com.garterix.client.body.BodyScreen;
import com.garterix.client.food.ButcherScreen;
import com.garterix.client.hud.GuiKit;
import com.garterix.client.journal.JournalScreen;
import com.garterix.client.tribe.TribeScreen;
import com.garterix.compat.jei.JeiProbe;
import com.garterix.core.BR;
import com.garterix.core.marks.GroundMarks;
import com.garterix.farming.weaving.WeavingMenu;
import com.garterix.fauna.FaunaEntities;
import com.garterix.fauna.tracks.TrackPlacer;
import com.garterix.fauna.tracks.TrackSpecies;
import com.garterix.food.cooking.CookingPotBlockEntity;
import com.garterix.food.preserve.RowsMenu;
import com.garterix.injury.Injury;
import com.garterix.injury.InjuryAttachments;
import com.garterix.injury.InjuryData;
import com.garterix.injury.InjuryType;
import com.garterix.injury.PartState;
import com.garterix.journal.JournalSteps;
import com.garterix.physics.PhysicsEntities;
import com.garterix.physics.haul.SledEntity;
import com.garterix.physics.haul.TravoisEntity;
import com.garterix.platform.PlatformServices;
import com.garterix.tech.TechBlocks;
import com.garterix.tribe.TribeManager;
import com.garterix.weather.wind.LocalWind;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Sonde de vérification visuelle : selon une propriété système, pose une scène, prend des
 * captures et quitte.
 */
@EventBusSubscriber(modid = "brutally_realistic", value = Dist.CLIENT)
public final class VisualProbe {

    /**
     * Read once when the class loads; when the property is unset the value is empty, ENABLED is
     * false and the tick handler returns at once.
     */
    private static final String MODE = System.getProperty("brutally_realistic.visual_probe", "");
    private static final boolean ENABLED = !MODE.isEmpty();

    /** L'étage des mondes aplatis de la mise en scène. */
    static final int STAGE_Y = 200;

    /**
     * Counts client ticks only while a player, a level and an integrated server all exist, and it
     * is never reset, so every timeline except create mode measures its steps from the moment a
     * world is loaded in this run.
     */
    private static int ticks;
    /** Les décomptes de l'écran-titre, séparés de {@code ticks}. */
    private static int titleTicks;

    /**
     * Only static members are used; no instance is made.
     */
    private VisualProbe() {
    }

    /**
     * Called after every client tick on the client side: create mode runs even without a world,
     * the other modes wait for a loaded single-player world, count the tick, then go to the
     * timeline of their mode, and any other non-empty mode falls through to the track scene at the
     * end.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (!ENABLED || MODE.equals("items") || MODE.equals("blocks")) {
            // Rien à faire ici pour les modes items et blocks.
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (MODE.equals("create")) {
            createTick(mc);
            return;
        }
        // getSingleplayerServer gives null outside single player, and the probe needs the
        // integrated server to edit the world, so nothing happens against a remote server.
        IntegratedServer server = mc.getSingleplayerServer();
        if (mc.player == null || mc.level == null || server == null) {
            return;
        }
        // Incremented before the mode checks, so the first counted tick is 1 and a case such as
        // ticks == 60 fires on the sixtieth tick with a world loaded.
        ticks++;
        // La fenêtre sans le focus ne doit pas mettre le jeu en pause.
        mc.options.pauseOnLostFocus = false;
        if (MODE.equals("ui")) {
            uiTick(mc, server);
            return;
        }
        if (MODE.equals("world") || MODE.equals("mobs")) {
            worldTick(mc, server);
            return;
        }
        if (MODE.equals("jei")) {
            jeiTick(mc);
            return;
        }
        if (MODE.equals("mills")) {
            millsTick(mc, server);
            return;
        }
        if (MODE.equals("navigation")) {
            navigationTick(mc, server);
            return;
        }
        if (MODE.equals("showcase")) {
            // Showcase mode keeps its own schedule in ShowcaseProbe and only receives the shared
            // counter.
            ShowcaseProbe.tick(mc, server, ticks);
            return;
        }
        // Track scene timeline: the scene is built at 60, the wide shot waits 100 ticks until 160,
        // the camera moves at 170, the close shot follows 80 ticks later at 250, and the game
        // stops at 280.
        if (ticks == 60) {
            // Block edits and the teleport in stage run on the server thread through execute; only
            // the player's UUID crosses threads, and stage looks up its own ServerPlayer from it.
            server.execute(() -> stage(server, mc.player.getUUID()));
        } else if (ticks == 160) {
            shot(mc, "br_probe_wide.png");
        } else if (ticks == 170) {
            // Vue rapprochée, à la verticale des empreintes.
            server.execute(() -> view(server, mc.player.getUUID(), 3.5, 2.6, 3.5, 180, 90));
        } else if (ticks == 250) {
            shot(mc, "br_probe_close.png");
        } else if (ticks == 280) {
            // Ends the client run once the last shot has been saved.
            mc.stop();
        }
    }

    /** Ne débranche rien : consigne seulement que souris et clavier restent branchés. */
    private static void detachUserInput(Minecraft mc) {
        GarteRix.LOGGER.info("Sonde visuelle : souris et clavier laissés branchés (26.3)");
    }

    /**
     * Depuis l'écran-titre, ouvre l'écran Créer un monde, consigne le type de monde présélectionné
     * et le capture.
     */
    private static void createTick(Minecraft mc) {
        // Create mode works on the title screen only; once a world is loaded the method returns
        // without counting.
        if (mc.level != null) {
            return;
        }
        // titleTicks counts title-screen ticks, kept apart from ticks, which only advances inside
        // a world.
        titleTicks++;
        if (titleTicks == 60) {
            // Opens the Create World screen at the sixtieth title tick; the first lambda clears
            // the current screen and the last one returns false for any input.
            CreateWorldScreen.openFresh(mc, () -> mc.gui.setScreen(null), (screen, layers, dims, pickers, pred) -> false);
        } else if (titleTicks == 100) {
            // Forty ticks later the screen is checked; whether it opened or not, the shot below is
            // still taken, and the game stops at title tick 130.
            if (mc.gui.screen() instanceof CreateWorldScreen create) {
                WorldCreationUiState ui = create.getUiState();
                // A world type with no preset is logged with the custom label; a preset whose
                // holder has no registry key logs "?".
                String preset = ui.getWorldType().preset() == null
                        ? "personnalisé"
                        : ui.getWorldType().preset().unwrapKey().map(k -> k.identifier().toString()).orElse("?");
                // Looks up the overworld stem among the selected dimensions; a missing stem or a
                // generator that is not noise-based leaves gen as "?".
                var overworld = ui.getSettings().selectedDimensions().dimensions().get(net.minecraft.world.level.dimension.LevelStem.OVERWORLD);
                String gen = overworld != null
                        && overworld.generator() instanceof net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator noise
                        ? noise.generatorSettings().unwrapKey().map(k -> k.identifier().toString()).orElse("?")
                        : "?";
                GarteRix.LOGGER.info(
                        "Sonde visuelle : type de monde présélectionné {} ({}), réglages de l'Overworld {}",
                        preset, ui.getWorldType().describePreset().getString(), gen);
            } else {
                GarteRix.LOGGER.warn("Sonde visuelle : l'écran Créer un monde ne s'est pas ouvert ({})", mc.gui.screen());
            }
            shot(mc, "br_create_world.png");
        } else if (titleTicks == 130) {
            mc.stop();
        }
    }

    /**
     * A camera position in absolute world coordinates, with yaw and pitch in degrees and the name
     * worldTick turns into the screenshot file stem; unlike view, nothing here is relative to
     * ANCHOR.
     */
    private record View(double x, double y, double z, float yaw, float pitch, String name) {
    }

    /** Les points de vue des modes monde et bêtes, calculés côté serveur. */
    private static List<View> views;
    /**
     * Stays at -1 until the first tick where views exists and ticks is at least 60, then holds
     * that tick as the start of the first view slot.
     */
    private static int viewsStart = -1;

    /**
     * Drives world and mobs modes: at tick 40 the server computes the list of views, then each
     * view owns a 360-tick slot counted from viewsStart.
     */
    private static void worldTick(Minecraft mc, IntegratedServer server) {
        UUID id = mc.player.getUUID();
        if (ticks == 40) {
            // The server task sets noon, clear weather and spectator mode, then writes views from
            // the server thread; the client reads it on later ticks and does nothing while it is
            // still null.
            server.execute(() -> {
                ServerPlayer sp = server.getPlayerList().getPlayer(id);
                if (sp != null) {
                    command(server, "time set noon");
                    command(server, "weather clear");
                    sp.setGameMode(GameType.SPECTATOR);
                    // Mobs mode builds a posed row of beasts; world mode surveys the terrain model
                    // around the world spawn.
                    views = MODE.equals("mobs") ? mobViews(sp) : worldViews(sp.level());
                }
            });
            return;
        }
        if (views == null || ticks < 60) {
            return;
        }
        if (viewsStart < 0) {
            viewsStart = ticks;
        }
        // Slot arithmetic: with viewsStart 60, tick 800 gives 740, so index 2 and phase 20; a
        // view's slot spans viewsStart + 360·index and the 359 ticks after it.
        int index = (ticks - viewsStart) / 360;
        int phase = (ticks - viewsStart) % 360;
        // Mobs mode stops 20 ticks into the slot after its last view.
        if (index >= views.size() && MODE.equals("mobs")) {
            // Pas de vues de nuit pour les bêtes : on quitte.
            if (phase == 20) {
                mc.stop();
            }
            return;
        }
        // World mode adds one slot after its views for two night shots: time 114000 at phase 0 and
        // a shot at 120, time 18000 at 140 and a shot at 260, then a stop at phase 300; phases in
        // between return without acting.
        if (index >= views.size()) {
            if (index == views.size() && phase == 0) {
                server.execute(() -> command(server, "time set 114000"));
            } else if (index == views.size() && phase == 120) {
                shot(mc, "br_world_night_new_moon.png");
            } else if (index == views.size() && phase == 140) {
                // 18000 : minuit.
                server.execute(() -> command(server, "time set 18000"));
            } else if (index == views.size() && phase == 260) {
                shot(mc, "br_world_night_full_moon.png");
            } else if (index <= views.size() && phase != 300) {
                return;
            } else {
                mc.stop();
            }
            return;
        }
        View view = views.get(index);
        // Inside a view slot, phase 0 teleports the player (after setting noon in mobs mode),
        // phase 300 closes any open screen, and phase 340 saves the shot, 340 ticks after the
        // camera moved.
        if (phase == 0) {
            if (MODE.equals("mobs")) {
                // Midi pour chaque bête.
                server.execute(() -> command(server, "time set noon"));
            }
            server.execute(() -> {
                ServerPlayer sp = server.getPlayerList().getPlayer(id);
                if (sp != null) {
                    // An empty set of relative flags makes the position and both angles absolute.
                    sp.teleportTo(sp.level(), view.x(), view.y(), view.z(), Set.of(), view.yaw(), view.pitch(), false);
                }
            });
        } else if (phase == 300 && mc.gui.screen() != null) {
            // Aucun écran ouvert pendant la capture.
            mc.gui.setScreen(null);
        } else if (phase == 340) {
            // Mob views already carry the br_mobs_ prefix and are used as they are; world views
            // get br_world_ added, so "mountain" becomes br_world_mountain.png.
            String stem = view.name().startsWith("br_") ? view.name() : "br_world_" + view.name();
            shot(mc, stem + ".png");
        }
    }

    /**
     * Une rangée de bêtes côte à côte, mâle, femelle et petit de chaque espèce, sous le même
     * éclairage.
     */
    private static List<View> mobViews(ServerPlayer player) {
        // The row is built at the absolute height 180, not at STAGE_Y, around the player's block x
        // and z.
        ServerLevel level = player.level();
        int y = 180;
        int x0 = player.getBlockX();
        int z0 = player.getBlockZ();
        // Un mâle, une femelle et un petit par espèce.
        record Specimen(net.minecraft.world.entity.EntityType<?> type, String name, boolean baby, boolean male) {
        }
        List<Specimen> specimens = new java.util.ArrayList<>();
        // Three specimens for each showcase type, named from the type's registry path, so a path
        // such as deer gives deer_male, deer_female and deer_baby.
        for (net.minecraft.world.entity.EntityType<?> type : FaunaEntities.showcase()) {
            String id = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath();
            specimens.add(new Specimen(type, id + "_male", false, true));
            specimens.add(new Specimen(type, id + "_female", false, false));
            specimens.add(new Specimen(type, id + "_baby", true, false));
        }
        // Ten blocks per specimen plus 8 of margin: two types give 6 specimens and a span of 68,
        // so the cleared strip runs from dx -4 to 67.
        int span = specimens.size() * 10 + 8;
        for (int dx = -4; dx < span; dx++) {
            for (int dz = -6; dz <= 6; dz++) {
                // Flag 2 sends the change to clients without neighbour updates; grass goes at y -
                // 1 with six layers of air above, over 13 blocks of depth from dz -6 to 6.
                level.setBlock(new BlockPos(x0 + dx, y - 1, z0 + dz),
                        net.minecraft.world.level.block.Blocks.GRASS_BLOCK.defaultBlockState(), 2);
                for (int h = 0; h < 6; h++) {
                    level.setBlock(new BlockPos(x0 + dx, y + h, z0 + dz),
                            net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 2);
                }
            }
        }

        List<View> result = new java.util.ArrayList<>();
        for (int i = 0; i < specimens.size(); i++) {
            Specimen specimen = specimens.get(i);
            // A type that cannot be created is skipped but i still advances, so its place in the
            // row stays empty and later beasts keep their 10-block spacing.
            net.minecraft.world.entity.Entity beast = specimen.type().create(level, net.minecraft.world.entity.EntitySpawnReason.COMMAND);
            if (beast == null) {
                continue;
            }
            double ex = x0 + i * 10 + 0.5;
            double ez = z0 + 0.5;
            // Yaw -90 faces +x, so every beast looks along the row while the cameras, set toward
            // +z, see it in profile.
            beast.snapTo(ex, y, ez, -90f, 0f);
            beast.setYHeadRot(-90f);
            if (beast instanceof net.minecraft.world.entity.Mob mob) {
                // Without AI the mob keeps the pose and position set here.
                mob.setNoAi(true);
                // Le corps de profil, comme la tête.
                mob.setYBodyRot(-90f);
            }
            // Only AgeableMob specimens marked baby get the negative age; for any other type the
            // baby specimen stays adult-sized.
            if (beast instanceof net.minecraft.world.entity.AgeableMob baby && specimen.baby()) {
                // Un âge négatif en fait un petit.
                baby.setAge(-24000);
            }
            // The sex is set on every specimen, babies included as not male.
            FaunaEntities.setMale(beast, specimen.male());
            com.garterix.core.compat.McCompat.setInvulnerable(beast, true);
            level.addFreshEntity(beast);
            // La vue recule selon la taille de la bête.
            double size = Math.max(1.1, beast.getBbWidth() * 1.6 + beast.getBbHeight() * 0.9);
            // The camera sits 0.5, 0.35 and 0.75 times size away from the beast, and yawTo on the
            // opposite offset turns it back toward it: for size 2.7 the offset is (1.35, 0.945,
            // 2.025) and the yaw is atan2(1.35, -2.025), about 146 degrees.
            result.add(new View(ex + size * 0.5, y + size * 0.35, ez + size * 0.75,
                    yawTo(-size * 0.50, -size * 0.75), 16f, "br_mobs_" + specimen.name()));
        }
        // La rangée entière.
        result.add(new View(x0 + span / 2.0, y + 9.0, z0 + 16.0,
                yawTo(0, -16), 25f, "br_mobs_overview"));
        return result;
    }

    /** Le lacet qui regarde dans la direction (dx, dz). */
    private static float yawTo(double dx, double dz) {
        // In the game's yaw convention 0 faces +z, -90 faces +x and 180 faces -z; atan2(-dx, dz)
        // maps a direction onto that angle, so yawTo(184, 184) gives -45.
        return (float) Math.toDegrees(Math.atan2(-dx, dz));
    }

    /**
     * Builds the world-mode views from the seed's terrain model: the nearest wide river seen from
     * above and along its bed, up to two river mouths, the highest sampled column and three relief
     * types, then puts biome views and any requested place at the front.
     */
    private static List<View> worldViews(ServerLevel level) {
        // The model is queried by seed and coordinates; this method reads no blocks from the
        // level.
        com.garterix.worldgen.model.WorldModel model =
                com.garterix.worldgen.model.WorldModel.forSeed(level.getSeed());
        net.minecraft.core.BlockPos spawn = level.getRespawnData().pos();
        List<View> result = new java.util.ArrayList<>();
        // Model heights are relative to 63, so every camera height adds sea: a column height of 40
        // means y 103.
        int sea = 63;

        // Le fleuve le plus proche du point d'apparition, vu de haut puis vers l'aval.
        List<com.garterix.worldgen.model.RiverNetwork.Piece> pieces = new java.util.ArrayList<>();
        // collect gathers river pieces near the spawn into pieces; the second list is passed as
        // scratch and dropped.
        model.rivers().collect(spawn.getX(), spawn.getZ(), pieces, new java.util.ArrayList<>());
        // Only pieces at least 5 wide and with level2 of 3 or more stay candidates.
        pieces.removeIf(p -> p.width2() < 5.0 || p.level2() < 3);
        // Nearest first, by squared distance from the spawn to x1, z1, which gives the same order
        // as true distance without square roots.
        pieces.sort(java.util.Comparator.comparingDouble(
                p -> (p.x1() - spawn.getX()) * (p.x1() - spawn.getX()) + (p.z1() - spawn.getZ()) * (p.z1() - spawn.getZ())));
        if (!pieces.isEmpty()) {
            // Par le travers de l'eau, de haut.
            var river = pieces.get(0);
            // Direction from x0, z0 to x2, z2; len is floored at 1 so a zero-length piece does not
            // divide by zero.
            double dx = river.x2() - river.x0();
            double dz = river.z2() - river.z0();
            double len = Math.max(1, Math.sqrt(dx * dx + dz * dz));
            // The camera stands 38 blocks to one side of x1, z1, across the piece, facing back
            // over it: for a piece with dx 10 and dz 0 it sits 38 blocks toward +z and yawTo(0,
            // -1) faces -z. Its height is sea + level0 + 30.
            result.add(new View(river.x1() - dz / len * 38.0, sea + river.level0() + 30.0,
                    river.z1() + dx / len * 38.0, yawTo(dz / len, -dx / len), 38f, "river_above"));
            // Au ras du lit, vers l'aval.
            result.add(new View(river.x0(), sea + 3.0, river.z0(), yawTo(dx, dz), 30f, "river_downstream"));
        }

        // Les embouchures : là où le réseau rend l'eau au niveau de la mer.
        List<com.garterix.worldgen.model.RiverNetwork.Piece> mouths = new java.util.ArrayList<>();
        // Samples a 5 by 5 grid 1500 blocks apart over ±3000 around the spawn, 25 collect calls
        // into one list, so a piece near several sample points can be added more than once.
        for (int ox = -3000; ox <= 3000; ox += 1500) {
            for (int oz = -3000; oz <= 3000; oz += 1500) {
                model.rivers().collect(spawn.getX() + ox, spawn.getZ() + oz, mouths, new java.util.ArrayList<>());
            }
        }
        // Seuls les tronçons qui finissent au niveau de la mer.
        mouths.removeIf(p -> p.level2() != 0 || p.level0() <= 0 || p.width2() < 4.0);
        // Nearest first, measured from the end point x2, z2.
        mouths.sort(java.util.Comparator.comparingDouble(
                p -> Math.hypot(p.x2() - spawn.getX(), p.z2() - spawn.getZ())));
        // At most two mouth views, fewer when the filtered list is shorter.
        for (int m = 0; m < Math.min(2, mouths.size()); m++) {
            var mouth = mouths.get(m);
            // Au large de l'embouchure, tourné vers l'amont.
            double dx = mouth.x2() - mouth.x0();
            double dz = mouth.z2() - mouth.z0();
            double len = Math.max(1, Math.hypot(dx, dz));
            // The camera is 30 blocks past x2, z2 along the piece's direction and 32 above sea,
            // facing back along (-dx, -dz) toward x0.
            result.add(new View(mouth.x2() + dx / len * 30, sea + 32, mouth.z2() + dz / len * 30,
                    yawTo(-dx, -dz), 40f, "river_mouth_" + (m + 1)));
            GarteRix.LOGGER.info("Sonde visuelle : embouchure {} en x={} z={}",
                    m + 1, (int) mouth.x2(), (int) mouth.z2());
        }

        // Le point le plus haut du secteur, et le littoral le plus proche.
        com.garterix.worldgen.model.WorldModel.Column col = new com.garterix.worldgen.model.WorldModel.Column();
        // peak starts at -100 so the first column above it wins; on equal heights the earlier
        // column is kept.
        double hx = spawn.getX(), hz = spawn.getZ(), peak = -100;
        double coastX = Double.NaN, coastZ = Double.NaN, coastDistance = Double.MAX_VALUE;
        // 101 by 101 columns, 60 blocks apart over ±3000 blocks: 10201 samples.
        for (int ddx = -3000; ddx <= 3000; ddx += 60) {
            for (int ddz = -3000; ddz <= 3000; ddz += 60) {
                model.column(spawn.getX() + ddx, spawn.getZ() + ddz, col);
                if (col.height > peak) {
                    peak = col.height;
                    hx = spawn.getX() + ddx;
                    hz = spawn.getZ() + ddz;
                }
                // The squared distance is computed in double; only the comparison matters, so no
                // root is taken.
                double d2 = ddx * (double) ddx + ddz * (double) ddz;
                // A coast column has a height within 1.5 of sea level and crust under 0.7; the
                // nearest such column wins.
                if (Math.abs(col.height) < 1.5 && col.crust < 0.7 && d2 < coastDistance) {
                    coastDistance = d2;
                    coastX = spawn.getX() + ddx;
                    coastZ = spawn.getZ() + ddz;
                }
            }
        }
        // En retrait du sommet, au-dessus du sol, tourné vers lui.
        model.column(hx - 184, hz - 184, col);
        // The camera stands 184 blocks back toward -x and -z and faces the peak at -45 degrees,
        // almost level at pitch 2. Its height is the larger of the ground there plus 45 and 0.6 of
        // the peak: ground 50 and peak 200 give max(95, 120) = 120, so y 183.
        result.add(new View(hx - 184, sea + Math.max(col.height + 45, peak * 0.6), hz - 184, yawTo(184, 184), 2f, "mountain"));
        // coastX stays NaN when no sampled column met the coast test.
        if (!Double.isNaN(coastX)) {
            // Au-dessus du littoral, de travers.
            result.add(new View(coastX, sea + 34, coastZ, yawTo(1, 0.4), 30f, "coast"));
        }

        // Les reliefs remarquables, cherchés en anneaux autour du point d'apparition.
        String[] reliefNames = {"mesa", "karst", "cliff_coast"};
        // One slot for each relief name, null until a column matches.
        double[][] reliefs = new double[reliefNames.length][];
        // Rings 80 blocks apart out to ring 90, 7200 blocks away; the loop ends early once all
        // three slots are filled.
        for (int ring = 1; ring <= 90 && (reliefs[0] == null || reliefs[1] == null || reliefs[2] == null); ring++) {
            for (int s = -ring; s <= ring; s++) {
                for (int side = 0; side < 4; side++) {
                    // side 0 walks the -z edge, side 1 the +z edge, side 2 the -x edge and side 3
                    // the +x edge of the ring, with s from -ring to ring, so the corners are
                    // visited twice.
                    double x = spawn.getX() + 80.0 * (side == 0 || side == 1 ? s : (side == 2 ? -ring : ring));
                    double z = spawn.getZ() + 80.0 * (side == 0 ? -ring : (side == 1 ? ring : s));
                    model.column(x, z, col);
                    // The else-if chain lets one column fill at most one relief, tried as mesa,
                    // karst, then cliff coast; only the first column found for a slot is kept.
                    if (reliefs[0] == null && col.mesa > 0.95 && col.rugged > 0.4 && col.height > 30) {
                        reliefs[0] = new double[]{x, z, col.height};
                    } else if (reliefs[1] == null && col.karst > 0.95 && col.rugged > 0.5) {
                        reliefs[1] = new double[]{x, z, col.height};
                    } else if (reliefs[2] == null && col.mesa == 0 && col.karst == 0
                            && col.rugged > 0.65 && col.height > 8 && col.height < 30 && col.inland < 0.08) {
                        // Côte à falaises : relief marqué, hors mesa et karst, près du rivage.
                        reliefs[2] = new double[]{x, z, col.height};
                    }
                }
            }
        }
        // Relief views stand 75 blocks toward -x and -z, 42 above the higher of their own ground
        // and the relief's height, facing it at -45 degrees with pitch 24.
        for (int i = 0; i < reliefs.length; i++) {
            if (reliefs[i] != null) {
                // En retrait, au-dessus du plus haut des deux sols.
                model.column(reliefs[i][0] - 75, reliefs[i][1] - 75, col);
                result.add(new View(reliefs[i][0] - 75,
                        sea + Math.max(col.height, reliefs[i][2]) + 42,
                        reliefs[i][1] - 75, yawTo(75, 75), 24f, reliefNames[i]));
            }
        }
        // La vue du littoral est écartée.
        result.removeIf(view -> view.name().equals("coast"));
        // An optional "x,z" value; a value without a comma is ignored.
        String asked = System.getProperty("brutally_realistic.probe_view");
        if (asked != null && asked.contains(",")) {
            // Un lieu précis demandé par propriété système, en tête de liste.
            String[] parts = asked.split(",");
            // Only the first two parts are read; a part that does not parse as a number throws
            // NumberFormatException out of this method.
            double ax = Double.parseDouble(parts[0].trim());
            double az = Double.parseDouble(parts[1].trim());
            // Put at the front: 25 blocks toward +z at sea + 60, facing -z and pitched 70 degrees
            // down, followed by a side view from 40 blocks toward -x and -z.
            result.add(0, new View(ax, sea + 60, az + 25, 180, 70, "asked_above"));
            result.add(1, new View(ax - 40, sea + 22, az - 40, yawTo(40, 40), 25f, "asked_side"));
        }
        // Les biomes passent en tête.
        List<View> biomes = new java.util.ArrayList<>();
        biomeViews(level, model, spawn, biomes);
        // addAll at index 0 puts biome views before the requested ones, so the final order is
        // biomes, requested place, river, mouths, mountain, reliefs.
        result.addAll(0, biomes);
        // The count logged is the final list size, after the coast view was removed and the front
        // entries added.
        GarteRix.LOGGER.info("Sonde visuelle : {} points de vue, sommet {} à ({}, {})",
                result.size(), (int) peak, (int) hx, (int) hz);
        return result;
    }

    /**
     * Appends one view per biome niche found by a ring search around the spawn, reading the biome
     * at sampled columns from the level's biome source.
     */
    private static void biomeViews(ServerLevel level, com.garterix.worldgen.model.WorldModel model,
                                   net.minecraft.core.BlockPos spawn, List<View> result) {
        net.minecraft.world.level.biome.BiomeSource source = level.getChunkSource().getGenerator().getBiomeSource();
        // An uncached resolver built from the chunk source's random state, queried directly at
        // noise coordinates.
        var resolver = source.createUncachedResolver(level.getChunkSource().randomState());
        int sea = 63;

        // at gives the biome id two blocks above the model's ground at x, z, or "?" when the
        // holder has no key.
        java.util.function.BiFunction<Integer, Integer, String> at = (x, z) -> {
            int surface = 63 + (int) model.gridColumn(x, z).height;
            int y = surface + 2;
            // Biome lookups take quarter-block coordinates, so x 100 becomes 25.
            var biome = resolver.getNoiseBiome(x >> 2, y >> 2, z >> 2).unwrapKey().orElse(null);
            return biome == null ? "?" : biome.identifier().toString();
        };
        // Toutes les niches d'un seul quadrillage en anneaux ; une niche ne compte que si elle
        // entoure le point trouvé.
        java.util.Map<String, int[]> niches = new java.util.LinkedHashMap<>();
        // Keys are namespaced ids in the order of the niche enum; the LinkedHashMap keeps that
        // order for the views, and null marks a niche not yet found.
        for (var niche : com.garterix.worldgen.model.BiomeNiches.Niche.values()) {
            niches.put("brutally_realistic:" + niche.id(), null);
        }
        // Step 96 with rings up to 62 reaches 5952 blocks, the 6 km named in the not-found log
        // line.
        int step = 96;
        // containsValue(null) stays true while any niche is missing, so the search stops as soon
        // as the last one is found.
        for (int ring = 0; ring <= 62 && niches.containsValue(null); ring++) {
            for (int s = -ring; s <= ring; s++) {
                for (int side = 0; side < 4; side++) {
                    // Same ring walk as the relief search, with 96-block spacing; ring 0 tests the
                    // spawn itself four times.
                    int x = spawn.getX() + step * (side == 0 || side == 1 ? s : (side == 2 ? -ring : ring));
                    int z = spawn.getZ() + step * (side == 0 ? -ring : (side == 1 ? ring : s));
                    String b = at.apply(x, z);
                    // A point counts only for a niche still missing and only if internal finds the
                    // same biome at all eight points around it, so a point on a narrow strip or
                    // near an edge is passed over.
                    if (niches.containsKey(b) && niches.get(b) == null && internal(b, x, z, at)) {
                        niches.put(b, new int[]{x, z});
                    }
                }
            }
        }
        for (var entry : niches.entrySet()) {
            // The id without its namespace names the log line and the view.
            String short_ = entry.getKey().substring(entry.getKey().indexOf(':') + 1);
            if (entry.getValue() == null) {
                GarteRix.LOGGER.info("Sonde visuelle : biome {} introuvable à moins de 6 km", short_);
                continue;
            }
            int x = entry.getValue()[0];
            int z = entry.getValue()[1];
            // The camera floor is the higher of the ground under the camera, 18 blocks toward -x
            // and -z, and the ground at the found point.
            double floor = sea + Math.max(model.gridColumn(x - 18, z - 18).height, model.gridColumn(x, z).height);
            GarteRix.LOGGER.info("Sonde visuelle : biome {} en x={} z={}", short_, x, z);
            // 20 above that floor, facing the point at -45 degrees with pitch 30.
            result.add(new View(x - 18, floor + 20, z - 18, yawTo(18, 18), 30f, "biome_" + short_));
        }
    }

    /** Vrai si les huit points à 48 blocs autour sont tous du même biome. */
    private static boolean internal(String biome, int x, int z,
                                    java.util.function.BiFunction<Integer, Integer, String> at) {
        // Eight points 45 degrees apart on a 48-block circle: (48, 0), (34, 34), (0, 48), (-34,
        // 34) and so on, since 48·cos 45° is 33.9, rounded to 34. The loop returns at the first
        // mismatch.
        for (int i = 0; i < 8; i++) {
            double t = i * Math.PI / 4;
            if (!biome.equals(at.apply(x + (int) Math.round(48 * Math.cos(t)),
                    z + (int) Math.round(48 * Math.sin(t))))) {
                return false;
            }
        }
        return true;
    }

    /**
     * UI timeline: one switch on the tick counter with one step per case, each screen change
     * followed by its shot some ticks later; server-side set-up goes through execute, while
     * screen, tab and cursor work runs on the client thread.
     */
    private static void uiTick(Minecraft mc, IntegratedServer server) {
        UUID id = mc.player.getUUID();
        // From tick 206 on, every tick clears toasts and, while a screen is open, puts the cursor
        // back on mouseTarget, so hover effects in shots come only from that point.
        if (ticks > 205) {
            // Pas de notifications sur les captures.
            mc.gui.toastManager().clear();
            if (mc.gui.screen() != null) {
                // Le curseur est gardé à un point fixe.
                parkMouse(mc);
            }
        }
        switch (ticks) {
            case 30 -> {
                // Tick 30 sets the 854 by 480 window with the automatic GUI scale before any shot.
                bigWindow(mc, true);
                detachUserInput(mc);
            }
            // Tick 40 builds the station scene and the player's state; the HUD shot waits until
            // 200.
            case 40 -> server.execute(() -> prepareUi(server, id));
            case 200 -> shot(mc, "br_ui_hud.png");
            // The body screen is requested from the server with the payload instead of being set
            // on the client.
            case 210 -> PlatformServices.NETWORK.sendToServer(new OpenBodyScreenPayload());
            case 240 -> shot(mc, "br_ui_body_0.png");
            // The tab index comes from the tick: 250, 280 and 310 give 1, 2 and 3 through (ticks -
            // 220) / 30, each shot 20 ticks after its click.
            case 250, 280, 310 -> clickTab(mc, (ticks - 220) / 30);
            case 270 -> shot(mc, "br_ui_body_1.png");
            case 300 -> shot(mc, "br_ui_body_2.png");
            // From 320 to 335 and from 450 to 465 the cursor hovers tab 0 of the open screen for
            // the shots at 330 and 460.
            case 320, 450 -> mouseTarget = tabCenter(mc, 0);
            case 330 -> shot(mc, "br_ui_body_3.png");
            case 335, 465 -> mouseTarget = null;
            // The tribe screen is set on the client; its tabs 1 to 3 follow at 380, 410 and 440
            // through (ticks - 350) / 30.
            case 340 -> mc.gui.setScreen(new TribeScreen());
            case 370 -> shot(mc, "br_ui_tribe_0.png");
            case 380, 410, 440 -> clickTab(mc, (ticks - 350) / 30);
            case 400 -> shot(mc, "br_ui_tribe_1.png");
            case 430 -> shot(mc, "br_ui_tribe_2.png");
            case 460 -> shot(mc, "br_ui_tribe_3.png");
            // La confirmation de départ, ouverte directement.
            case 466 -> {
                if (mc.gui.screen() instanceof TribeScreen tribe) {
                    // confirmLeave is called only while the tribe screen is still showing.
                    tribe.confirmLeave();
                }
            }
            case 482 -> shot(mc, "br_ui_tribe_leave.png");
            case 488 -> mc.gui.setScreen(null);
            case 500 -> shot(mc, "br_ui_station.png");
            // Offset (2, 0) from ANCHOR is where prepareUi put the stone anvil.
            case 530 -> server.execute(() -> useBlock(server, id, 2, 0));
            // Fifteen ticks later the server player is read from the client thread for the log
            // line, and a second use is queued when the anvil screen is not showing.
            case 545 -> {
                // Si l'enclume ne s'est pas ouverte, on réessaie.
                net.minecraft.server.level.ServerPlayer sp = server.getPlayerList().getPlayer(id);
                GarteRix.LOGGER.info("Sonde visuelle : écran {} / menu serveur {}",
                        mc.gui.screen() == null ? "aucun" : mc.gui.screen().getClass().getSimpleName(),
                        sp == null ? "?" : sp.containerMenu.getClass().getSimpleName());
                if (!(mc.gui.screen() instanceof com.garterix.client.tech.AnvilScreen)) {
                    server.execute(() -> useBlock(server, id, 2, 0));
                }
            }
            case 560 -> shot(mc, "br_ui_anvil.png");
            // Four bronze ingots with temperature 0, so anvilIngots leaves them unheated.
            case 563 -> server.execute(() -> anvilIngots(server, id, com.garterix.tech.TechItems.BRONZE_INGOT.get(), 0f));
            case 580 -> shot(mc, "br_ui_anvil_recipes.png");
            // Une pièce en cours de forge.
            case 583 -> server.execute(() -> anvilForging(server, id));
            case 605 -> shot(mc, "br_ui_anvil_forging.png");
            // Hover at panel point (130, 96) for the shot at 620, cleared at 622.
            case 607 -> mouseTarget = panelPoint(mc, 130, 96);
            case 620 -> shot(mc, "br_ui_anvil_ghost.png");
            case 622, 714 -> mouseTarget = null;
            // These ticks close whatever container is open before the next scene opens its own.
            case 625, 680, 780, 825, 870, 915 -> mc.player.closeContainer();
            // Une enclume de palier 1.
            case 632 -> server.execute(() -> openTierAnvil(server, id, 1));
            // The tier-1 anvil opened at 632 receives four wrought iron ingots heated to 1150.
            case 650 -> server.execute(() -> anvilIngots(server, id, com.garterix.tech.TechItems.WROUGHT_IRON_INGOT.get(), 1150f));
            case 662 -> dragAnvilScroller(mc);
            case 670 -> shot(mc, "br_ui_anvil_scroll.png");
            // Offset (-2, 0) is the knapping stone from prepareUi.
            case 685 -> server.execute(() -> useBlock(server, id, -2, 0));
            // Survol d'un point du panneau de la pierre de taille.
            case 700 -> mouseTarget = panelPoint(mc, 88, 61);
            case 712 -> shot(mc, "br_ui_knapping_hint.png");
            case 716 -> server.execute(() -> knappingState(server, id));
            case 740 -> shot(mc, "br_ui_knapping.png");
            case 743 -> server.execute(() -> knappingClay(server, id));
            case 760 -> shot(mc, "br_ui_knapping_clay.png");
            // Assez de recettes pour faire déborder la liste.
            case 763 -> knappingOverflow(mc);
            case 775 -> shot(mc, "br_ui_knapping_overflow.png");
            // Water goes into the pot at ANCHOR + (2, 2) before the use in the same task, so the
            // menu opens on a filled pot.
            case 785 -> server.execute(() -> { potWater(server, id); useBlock(server, id, 2, 2); });
            case 815 -> shot(mc, "br_ui_cooking_pot.png");
            case 830 -> server.execute(() -> openWeaving(server, id));
            case 860 -> shot(mc, "br_ui_weaving.png");
            case 875 -> server.execute(() -> openLarder(server, id));
            case 905 -> shot(mc, "br_ui_larder.png");
            // The signal and tribe-creation screens are built on the client from the player's
            // block position.
            case 920 -> mc.gui.setScreen(new com.garterix.client.tribe.SignalScreen(mc.player.blockPosition()));
            case 950 -> shot(mc, "br_ui_signal.png");
            case 960 -> mc.gui.setScreen(new com.garterix.client.tribe.TribeCreateScreen(mc.player.blockPosition()));
            case 990 -> shot(mc, "br_ui_tribe_create.png");
            // Grande fenêtre à l'échelle 2, et moins de maux sur le corps.
            case 995 -> {
                mc.gui.setScreen(null);
                bigWindow(mc, false);
                // fewerConditions trims the body state before the tall body shots that follow.
                server.execute(() -> fewerConditions(server, id));
            }
            // Same payload as at 210, now in the 1280 by 720 window; tab 3 is clicked at 1050.
            case 1015 -> PlatformServices.NETWORK.sendToServer(new OpenBodyScreenPayload());
            case 1045 -> shot(mc, "br_ui_tall_body_0.png");
            case 1050 -> clickTab(mc, 3);
            case 1070 -> shot(mc, "br_ui_tall_body_3.png");
            case 1075 -> mc.player.closeContainer();
            case 1080 -> mc.gui.setScreen(new TribeScreen());
            case 1105 -> shot(mc, "br_ui_tall_tribe_0.png");
            case 1110 -> {
                mc.gui.setScreen(null);
                // Back to the natural window before the inventory and journal shots.
                bigWindow(mc, true);
            }
            case 1115 -> mc.gui.setScreen(new InventoryScreen(mc.player));
            case 1135 -> shot(mc, "br_ui_inventory.png");
            // Un avancement de journal fabriqué côté client.
            case 1140 -> {
                // One entry per journal step, all 0 until set: water and flint get 3, body, fire,
                // forage and seed get 1, and tool gets 2.
                byte[] progress = new byte[JournalSteps.count()];
                for (String done : List.of("water", "flint")) {
                    progress[JournalSteps.byId(done).index()] = 3;
                }
                for (String open : List.of("body", "fire", "forage", "seed")) {
                    progress[JournalSteps.byId(open).index()] = 1;
                }
                progress[JournalSteps.byId("tool").index()] = 2;
                // The screen is fed this array directly; nothing goes through the server.
                mc.gui.setScreen(JournalScreen.create(mc.font, progress));
            }
            case 1160 -> shot(mc, "br_ui_journal.png");
            case 1165 -> {
                if (mc.gui.screen() instanceof JournalScreen journal) {
                    // Page 2 at 1165 and back to page 0 at 1185, each shot 15 ticks later.
                    journal.setPage(2);
                }
            }
            case 1180 -> shot(mc, "br_ui_journal_2.png");
            case 1185 -> {
                if (mc.gui.screen() instanceof JournalScreen journal) {
                    journal.setPage(0);
                }
            }
            case 1200 -> shot(mc, "br_ui_journal_intro.png");
            // L'écran de boucherie, à trois stades.
            case 1205 -> mc.gui.setScreen(new ButcherScreen(butcherState(mc, 1)));
            case 1225 -> shot(mc, "br_ui_butcher_skin.png");
            case 1230 -> {
                if (mc.gui.screen() instanceof ButcherScreen butcher) {
                    butcher.apply(butcherState(mc, 2));
                }
            }
            case 1250 -> shot(mc, "br_ui_butcher_cut.png");
            case 1255 -> {
                if (mc.gui.screen() instanceof ButcherScreen butcher) {
                    butcher.apply(butcherState(mc, 4));
                }
            }
            case 1275 -> shot(mc, "br_ui_butcher_harvest.png");
            // Le comptoir, côté client puis côté propriétaire.
            case 1280 -> {
                mc.gui.setScreen(null);
                // The trading post is opened first under another owner, then 30 ticks later again
                // with the player as owner.
                server.execute(() -> openTradingPost(server, id, false));
            }
            case 1305 -> shot(mc, "br_ui_trade_customer.png");
            case 1310 -> {
                mc.player.closeContainer();
                server.execute(() -> openTradingPost(server, id, true));
            }
            case 1335 -> shot(mc, "br_ui_trade_owner.png");
            case 1340 -> {
                mc.player.closeContainer();
                server.execute(() -> spawnHaulers(server, id));
            }
            case 1370 -> shot(mc, "br_ui_haulers.png");
            // The workshops are placed from the direction the player faces at that tick.
            case 1375 -> server.execute(() -> placeWorkshops(server, id));
            case 1400 -> shot(mc, "br_ui_workshops.png");
            case 1405 -> server.execute(() -> openCarpentry(server, id));
            case 1430 -> shot(mc, "br_ui_carpentry_empty.png");
            case 1433 -> server.execute(() -> carpentryPick(server, id, true));
            case 1455 -> shot(mc, "br_ui_carpentry_ready.png");
            case 1458 -> server.execute(() -> carpentryPick(server, id, false));
            case 1462 -> {
                // showTab(2) runs on the client after the server pick at 1458, and only when the
                // carpentry screen is showing.
                if (mc.gui.screen() instanceof com.garterix.client.building.CarpentryScreen bench) {
                    bench.showTab(2);
                }
            }
            case 1480 -> shot(mc, "br_ui_carpentry_post.png");
            case 1485 -> mc.player.closeContainer();
            // The last step: the game stops 10 ticks after the bench is closed.
            case 1495 -> mc.stop();
            default -> {
            }
        }
    }

    /**
     * Opens the carpentry menu with ContainerLevelAccess.NULL, so it is tied to no block position.
     */
    private static void openCarpentry(IntegratedServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player != null) {
            player.openMenu(new SimpleMenuProvider((windowId, inv, p) ->
                    new com.garterix.building.bench.CarpentryMenu(windowId, inv,
                            ContainerLevelAccess.NULL),
                    com.garterix.building.block.CarpentersBenchBlock.TITLE));
        }
    }

    /**
     * With twin set, the inputs get 5 oak logs and 3 lime plaster and the plastered cross frame is
     * picked; without it, the oak post is picked over whatever the slots hold. clickMenuButton
     * takes the list index from indexOf, and broadcastChanges sends the result to the client.
     */
    private static void carpentryPick(IntegratedServer server, UUID id, boolean twin) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player != null && player.containerMenu instanceof com.garterix.building.bench.CarpentryMenu menu) {
            if (twin) {
                menu.getSlot(0).set(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.OAK_LOG, 5));
                menu.getSlot(1).set(new net.minecraft.world.item.ItemStack(
                        com.garterix.building.BuildingItems.LIME_PLASTER.get(), 3));
            }
            menu.clickMenuButton(player, menu.indexOf(twin
                    ? com.garterix.building.BuildingItems.OAK_FRAME_PLASTER_CROSS.get()
                    : com.garterix.building.BuildingItems.OAK_POST.get()));
            menu.broadcastChanges();
        }
    }

    /**
     * Builds a butcher payload for a deer at the player's position; only the part argument changes
     * between the three stages (1, 2 and 4).
     */
    private static com.garterix.food.butcher.network.ButcherScreenPayload butcherState(
            Minecraft mc, int part) {
        return new com.garterix.food.butcher.network.ButcherScreenPayload(mc.player.blockPosition(),
                part, "brutally_realistic:deer", 2, false, true, 6f, 6f, 0.92f, false);
    }

    /** Le point où garder le curseur, en coordonnées d'interface ; null pour le coin haut gauche. */
    private static double[] mouseTarget;

    /** Place le curseur sur {@link #mouseTarget}. */
    private static void parkMouse(Minecraft mc) {
        // Converti des coordonnées d'interface en pixels de la fenêtre.
        double[] target = mouseTarget == null ? new double[]{0.5, 0.5} : mouseTarget;
        // Window size and GUI-scaled size together give the pixels per GUI unit used below.
        var window = mc.getWindow();
        try {
            // Les champs de position de MouseHandler sont écrits directement.
            var xField = net.minecraft.client.MouseHandler.class.getDeclaredField("xpos");
            var yField = net.minecraft.client.MouseHandler.class.getDeclaredField("ypos");
            xField.setAccessible(true);
            yField.setAccessible(true);
            // GUI units to window pixels: a window 854 pixels wide at GUI scale 2 has a scaled
            // width of 427, so target x 100 becomes pixel 200.
            xField.setDouble(mc.mouseHandler, target[0] * window.getScreenWidth() / (double) window.getGuiScaledWidth());
            yField.setDouble(mc.mouseHandler, target[1] * window.getScreenHeight() / (double) window.getGuiScaledHeight());
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Any reflection or runtime failure is logged and the cursor stays where it was.
            GarteRix.LOGGER.warn("Sonde visuelle : souris non déplacée ({})", e.toString());
        }
    }

    /**
     * Turns a point in a container screen's panel into GUI coordinates, or logs a warning and
     * returns null when no container screen is open; a null target sends parkMouse to its default
     * point.
     */
    private static double[] panelPoint(Minecraft mc, int x, int y) {
        if (mc.gui.screen() instanceof AbstractContainerScreen<?> menuScreen) {
            // Au milieu du pixel visé.
            return new double[]{menuScreen.getLeftPos() + x + 0.5, menuScreen.getTopPos() + y + 0.5};
        }
        GarteRix.LOGGER.warn("Sonde visuelle : pas d'écran de conteneur pour le survol ({})", mc.gui.screen());
        return null;
    }

    /** Le centre d'un onglet des panneaux à onglets. */
    private static double[] tabCenter(Minecraft mc, int index) {
        // No screen gives null, which clickTab skips and which parkMouse treats as no target.
        Screen screen = mc.gui.screen();
        if (screen == null) {
            return null;
        }
        boolean body = screen instanceof BodyScreen;
        int guiWidth = body ? 248 : 248;
        int guiHeight = body ? 204 : 184;
        // The panel is centred across the screen; the body screen uses a height of 204 and other
        // screens 184 to place the top.
        int left = (screen.width - guiWidth) / 2;
        int top = GuiKit.tabbedTop(screen.height, guiHeight);
        // Tabs are 27 units apart, centred 13 in and 14 above the panel top: on a screen 427 wide,
        // left is (427 - 248) / 2 = 89 and tab 2 sits at x 89 + 54 + 13 = 156.
        return new double[]{left + index * 27 + 13.0, top - 14.0};
    }

    /**
     * Sends one press and one release at the tab centre straight to the screen's handlers and logs
     * whether each was taken.
     */
    private static void clickTab(Minecraft mc, int index) {
        double[] center = tabCenter(mc, index);
        if (center != null) {
            Screen screen = mc.gui.screen();
            // Appui puis relâchement.
            var event = new net.minecraft.client.input.MouseButtonEvent(center[0], center[1], new net.minecraft.client.input.MouseButtonInfo(1, 0));
            boolean took = screen.mouseClicked(event, false);
            boolean released = screen.mouseReleased(event);
            GarteRix.LOGGER.info("Sonde visuelle : clic sur l'onglet {} de {} (appui {}, relâchement {})",
                    index, screen.getClass().getSimpleName(), took ? "pris" : "ignoré", released ? "pris" : "ignoré");
        }
    }

    /** Taille de fenêtre et échelle d'interface : d'origine, ou 1280×720 à l'échelle 2. */
    private static void bigWindow(Minecraft mc, boolean natural) {
        // natural gives 854 by 480 with GUI scale 0, the automatic setting; otherwise 1280 by 720
        // at scale 2.
        mc.getWindow().setWindowed(natural ? 854 : 1280, natural ? 480 : 720);
        mc.options.guiScale().set(natural ? 0 : 2);
        // resizeGui applies the new scale before the sizes are read for the log line.
        mc.resizeGui();
        GarteRix.LOGGER.info("Sonde visuelle : fenêtre {}×{}, interface {}×{} (échelle {})",
                mc.getWindow().getWidth(), mc.getWindow().getHeight(),
                mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight(),
                mc.getWindow().getGuiScale());
    }

    /** Ne garde que l'intoxication alimentaire et rend la jambe gauche saine. */
    private static void fewerConditions(IntegratedServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player == null) {
            return;
        }
        BodyData.Mutable body = BodyAttachments.BODY.get(player).mutable();
        // Every ailment other than food poisoning is dropped, and the edited body is built and set
        // back, as prepareUi does.
        body.ailments.removeIf(ailment -> ailment.type() != com.garterix.body.ailment.AilmentType.FOOD_POISONING);
        BodyAttachments.BODY.set(player, body.build());
        InjuryData injuries = InjuryAttachments.INJURIES.get(player);
        // Only the left leg is replaced, so the bandaged burn on the right arm stays.
        InjuryAttachments.INJURIES.set(player, injuries.with(com.garterix.injury.BodyPart.LEFT_LEG,
                PartState.HEALTHY));
    }

    /** Pose une pièce en cours de forge et un marteau sur l'enclume ouverte. */
    private static void anvilForging(IntegratedServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player != null && player.containerMenu instanceof com.garterix.tech.anvil.AnvilMenu menu) {
            // The piece is a bronze ingot stack carrying a FORGING component for the bronze knife
            // blade id with three listed steps; the numbers are passed through as given.
            ItemStack blade = new ItemStack(com.garterix.tech.TechItems.BRONZE_INGOT.get());
            blade.set(com.garterix.tech.TechComponents.FORGING.get(),
                    new com.garterix.tech.anvil.Forging(BR.id("anvil/bronze_knife_blade"), 72, 104,
                            List.of(com.garterix.tech.anvil.ForgeStep.HIT_LIGHT,
                                    com.garterix.tech.anvil.ForgeStep.PUNCH,
                                    com.garterix.tech.anvil.ForgeStep.DRAW), 3, 1));
            // Chauffée à 700 °C.
            com.garterix.tech.heat.HeatHelper.set(blade, 700f, player.level().getGameTime());
            // The hammer goes into slot 2 before the piece into slot 0, so it is already there
            // when slotsChanged runs; broadcastChanges then sends both slots to the client.
            menu.getSlot(2).set(new ItemStack(com.garterix.tech.TechItems.STONE_HAMMER.get()));
            menu.getSlot(0).set(blade);
            menu.slotsChanged(menu.getSlot(0).container);
            menu.broadcastChanges();
        } else {
            // The menu type logged tells which screen the server had open instead.
            GarteRix.LOGGER.warn("Sonde visuelle : enclume non ouverte côté serveur ({})",
                    player == null ? "?" : player.containerMenu.getClass().getSimpleName());
        }
    }

    /**
     * Puts a hammer and four ingots on the open anvil menu; ingots are heated only for a positive
     * temperature, so the bronze call with 0 leaves them cold and the wrought iron call heats them
     * to 1150.
     */
    private static void anvilIngots(IntegratedServer server, UUID id, net.minecraft.world.item.Item ingot, float temperature) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player != null && player.containerMenu instanceof com.garterix.tech.anvil.AnvilMenu menu) {
            menu.getSlot(2).set(new ItemStack(com.garterix.tech.TechItems.STONE_HAMMER.get()));
            ItemStack ingots = new ItemStack(ingot, 4);
            if (temperature > 0) {
                com.garterix.tech.heat.HeatHelper.set(ingots, temperature, player.level().getGameTime());
            }
            menu.getSlot(0).set(ingots);
            menu.slotsChanged(menu.getSlot(0).container);
            menu.broadcastChanges();
            // The tier logged is read back from the menu itself.
            GarteRix.LOGGER.info("Sonde visuelle : enclume de palier {}, {} posé", menu.tier(), ingot);
        } else {
            GarteRix.LOGGER.warn("Sonde visuelle : enclume non ouverte côté serveur ({})",
                    player == null ? "?" : player.containerMenu.getClass().getSimpleName());
        }
    }

    /** Fait glisser la barre de défilement de l'enclume : appui, glisser, relâchement. */
    private static void dragAnvilScroller(Minecraft minecraft) {
        if (minecraft.gui.screen() instanceof com.garterix.client.tech.AnvilScreen screen) {
            // Press 45 below the panel top, drag to 80 with a vertical delta of 35, release at 80,
            // all on the column 215 right of the panel's left edge.
            double x = screen.getLeftPos() + 215.0;
            var button = new net.minecraft.client.input.MouseButtonInfo(1, 0);
            boolean took = screen.mouseClicked(new net.minecraft.client.input.MouseButtonEvent(x, screen.getTopPos() + 45.0, button), false);
            boolean dragged = screen.mouseDragged(new net.minecraft.client.input.MouseButtonEvent(x, screen.getTopPos() + 80.0, button), 0, 35);
            boolean released = screen.mouseReleased(new net.minecraft.client.input.MouseButtonEvent(x, screen.getTopPos() + 80.0, button));
            GarteRix.LOGGER.info("Sonde visuelle : glissière de l'enclume (appui {}, glisser {}, relâchement {})",
                    took ? "pris" : "ignoré", dragged ? "pris" : "ignoré", released ? "pris" : "ignoré");
        } else {
            GarteRix.LOGGER.warn("Sonde visuelle : enclume non affichée ({})", minecraft.gui.screen());
        }
    }

    /**
     * Opens a standalone anvil menu of the given tier on a fresh four-slot container with no block
     * position; the title reuses the bronze anvil's translation key.
     */
    private static void openTierAnvil(IntegratedServer server, UUID id, int tier) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player != null) {
            player.openMenu(new SimpleMenuProvider((windowId, inv, p) ->
                    new com.garterix.tech.anvil.AnvilMenu(windowId, inv, ContainerLevelAccess.NULL,
                            new net.minecraft.world.SimpleContainer(4), tier),
                    net.minecraft.network.chat.Component.translatable("block.brutally_realistic.bronze_anvil")));
        }
    }

    /**
     * Puts 4 clay balls in slot 0 of the open knapping menu, lets the menu react and syncs it to
     * the client.
     */
    private static void knappingClay(IntegratedServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player != null && player.containerMenu instanceof com.garterix.tech.knapping.KnappingMenu menu) {
            menu.getSlot(0).set(new ItemStack(net.minecraft.world.item.Items.CLAY_BALL, 4));
            menu.slotsChanged(menu.getSlot(0).container);
            menu.broadcastChanges();
        } else {
            GarteRix.LOGGER.warn("Sonde visuelle : pierre de taille non ouverte côté serveur ({})",
                    player == null ? "?" : player.containerMenu.getClass().getSimpleName());
        }
    }

    /**
     * Grows the client copy of the recipe list to 13 entries by repeating it in order: three
     * recipes 0, 1, 2 become 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0. An empty list stays empty
     * since seen is 0.
     */
    private static void knappingOverflow(Minecraft minecraft) {
        if (minecraft.gui.screen() instanceof com.garterix.client.tech.KnappingScreen screen) {
            var menu = screen.getMenu();
            java.util.List<com.garterix.tech.knapping.KnappingMenu.ClientRecipe> grown = new java.util.ArrayList<>(menu.clientRecipes());
            // Les recettes répétées en boucle jusqu'à treize.
            int seen = grown.size();
            int index = 0;
            while (seen > 0 && grown.size() < 13) {
                com.garterix.tech.knapping.KnappingMenu.ClientRecipe source = grown.get(index++ % seen);
                grown.add(source);
            }
            // The longer list is set on the menu of the client screen only.
            menu.setClientRecipes(grown);
            // Un cran de molette vers le bas.
            screen.mouseScrolled(screen.getLeftPos() + 88, screen.getTopPos() + 120, 0, -1);
        } else {
            GarteRix.LOGGER.warn("Sonde visuelle : pierre de taille non affichée ({})", minecraft.gui.screen());
        }
    }

    /**
     * Puts 4 flint in slot 0 and a cobblestone in slot 1, lets the menu react, then presses
     * buttons 200, 0 and 4 in that order before syncing to the client.
     */
    private static void knappingState(IntegratedServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player != null && player.containerMenu instanceof com.garterix.tech.knapping.KnappingMenu menu) {
            menu.getSlot(0).set(new ItemStack(net.minecraft.world.item.Items.FLINT, 4));
            menu.getSlot(1).set(new ItemStack(net.minecraft.world.item.Items.COBBLESTONE));
            menu.slotsChanged(menu.getSlot(0).container);
            menu.clickMenuButton(player, 200);
            menu.clickMenuButton(player, 0);
            menu.clickMenuButton(player, 4);
            menu.broadcastChanges();
        } else {
            GarteRix.LOGGER.warn("Sonde visuelle : pierre de taille non ouverte côté serveur ({})",
                    player == null ? "?" : player.containerMenu.getClass().getSimpleName());
        }
    }

    /**
     * The pot is at ANCHOR + (2, 2) on the stage layer, where prepareUi placed it; with no anchor
     * or no pot entity there, nothing happens.
     */
    private static void potWater(IntegratedServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player != null && ANCHOR != null) {
            net.minecraft.world.level.Level level = player.level();
            if (level.getBlockEntity(new BlockPos(ANCHOR[0] + 2, STAGE_Y, ANCHOR[1] + 2))
                    instanceof CookingPotBlockEntity pot) {
                // Fills the pot with BOILED water, amount 600.
                pot.fill(com.garterix.body.thirst.WaterQuality.BOILED, 600);
            }
        }
    }

    /**
     * Opens the weaving menu with no block position behind it.
     */
    private static void openWeaving(IntegratedServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player != null) {
            player.openMenu(new SimpleMenuProvider((windowId, inv, p) ->
                    new WeavingMenu(windowId, inv, ContainerLevelAccess.NULL),
                    net.minecraft.network.chat.Component.translatable("screen.brutally_realistic.weaving")));
        }
    }

    /**
     * A 27-slot container made here and belonging to no block: 3 bread in slot 0 and 5 apples in
     * slot 13, shown as a 3-row larder menu.
     */
    private static void openLarder(IntegratedServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player != null) {
            // Un garde-manger garni de quelques vivres.
            net.minecraft.world.SimpleContainer provisions = new net.minecraft.world.SimpleContainer(27);
            provisions.setItem(0, new ItemStack(net.minecraft.world.item.Items.BREAD, 3));
            provisions.setItem(13, new ItemStack(net.minecraft.world.item.Items.APPLE, 5));
            player.openMenu(new SimpleMenuProvider((windowId, inv, p) ->
                    new RowsMenu(com.garterix.food.FoodMenus.LARDER.get(), windowId, inv, 3, provisions, true),
                    net.minecraft.network.chat.Component.translatable("block.brutally_realistic.larder")));
        }
    }

    /**
     * Sets up the UI scene on the server thread: time, weather, survival mode, storm and wind
     * commands, a grass clearing with five stations, some items, a battered body, injuries, a fur
     * hat and a tribe. It also sets ANCHOR, which useBlock, potWater and openTradingPost need.
     */
    private static void prepareUi(IntegratedServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player == null) {
            return;
        }
        ServerLevel level = player.level();
        // Midi et ciel dégagé, puis orage et vent.
        command(server, "time set noon");
        command(server, "weather clear");
        player.setGameMode(GameType.SURVIVAL);
        command(server, "storm thunderstorm 30");
        command(server, "wind 120 14");
        // x and z are read before the teleport below, so the stations are laid out around where
        // the player stood and the player is then moved onto the stage at that same x, z.
        int x = player.getBlockX();
        int z = player.getBlockZ();
        // Une clairière d'herbe sous les ateliers.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 4; dz++) {
                level.setBlockAndUpdate(new BlockPos(x + dx, STAGE_Y - 1, z + dz),
                        net.minecraft.world.level.block.Blocks.GRASS_BLOCK.defaultBlockState());
            }
        }
        // Layout around (x, z): compost bin on stone at (0, 2), stone anvil at (2, 0), knapping
        // stone at (-2, 0), cooking pot at (2, 2), wind vane at (-2, 2); the offsets used by
        // useBlock and potWater match these.
        level.setBlockAndUpdate(new BlockPos(x, STAGE_Y, z + 2),
                net.minecraft.world.level.block.Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(x, STAGE_Y + 1, z + 2),
                com.garterix.farming.FarmingBlocks.COMPOST_BIN.get().defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(x + 2, STAGE_Y, z),
                com.garterix.tech.TechBlocks.STONE_ANVIL.get().defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(x - 2, STAGE_Y, z),
                com.garterix.tech.TechBlocks.KNAPPING_STONE.get().defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(x + 2, STAGE_Y, z + 2),
                com.garterix.food.FoodBlocks.COOKING_POT.get().defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(x - 2, STAGE_Y, z + 2),
                com.garterix.weather.WeatherBlocks.WIND_VANE.get().defaultBlockState());

        // Inventory add places the stacks wherever free slots are.
        player.getInventory().add(new ItemStack(net.minecraft.world.item.Items.FLINT, 8));
        player.getInventory().add(new ItemStack(net.minecraft.world.item.Items.COPPER_INGOT, 8));

        // ANCHOR is set from the same x and z before the teleport.
        ANCHOR = new int[]{x, z};
        // The player lands at the block centre at STAGE_Y, standing on the grass layer laid at
        // STAGE_Y - 1.
        player.teleportTo(level, x + 0.5, STAGE_Y, z + 0.5, Set.of(), 0f, 0f, false);

        // Un corps mal en point, à montrer.
        com.garterix.body.BodyData.Mutable body = BodyAttachments.BODY.get(player).mutable();
        // Values set for the HUD shot; the ailment list is then replaced by exactly two entries.
        body.thirst = 8;
        body.fatigue = 88;
        body.hygiene = 12;
        body.coreTemperature = 35.1f;
        body.wetness = 0.6f;
        body.ailments.clear();
        // Un mal qui couve et un autre déjà actif.
        body.ailments.add(new com.garterix.body.ailment.AilmentInstance(
                com.garterix.body.ailment.AilmentType.FOOD_POISONING,
                com.garterix.body.ailment.AilmentPhase.INCUBATING, 0, 1f, false));
        body.ailments.add(new com.garterix.body.ailment.AilmentInstance(
                com.garterix.body.ailment.AilmentType.PARASITES,
                com.garterix.body.ailment.AilmentPhase.ACTIVE, 0, 1f, false));
        BodyAttachments.BODY.set(player, body.build());

        // Injuries start from HEALTHY: a splinted fracture on the left leg and a bandaged burn on
        // the right arm; fewerConditions later heals the leg.
        InjuryAttachments.INJURIES.set(player, InjuryData.HEALTHY
                .with(com.garterix.injury.BodyPart.LEFT_LEG, PartState.HEALTHY
                        .with(Injury.of(InjuryType.FRACTURE, 1)).withSplint(true))
                .with(com.garterix.injury.BodyPart.RIGHT_ARM, PartState.HEALTHY
                        .with(Injury.of(InjuryType.BURN, 2)).withBandage(true, true)));

        // Un bonnet de fourrure.
        BodyAttachments.CLOTHES.set(player,
                ClothesData.EMPTY.with(ClothesSlot.HEAD, new ItemStack(BodyItems.FUR_HAT.get())));

        // Une tribu à montrer.
        TribeManager.create(player, "Clan des Hautes Terres", 0xC0392B, null);
    }

    /** Ateliers et mécanismes alignés devant le joueur, sur un socle de pierre. */
    private static void placeWorkshops(IntegratedServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player == null) {
            return;
        }
        // Cinq blocs devant, en rangée de travers.
        net.minecraft.core.Direction forward = player.getDirection();
        // Clockwise of the facing is the player's right, so the row runs across the view.
        net.minecraft.core.Direction along = forward.getClockWise();
        BlockPos origin = player.blockPosition().relative(forward, 5);
        net.minecraft.world.level.Level level = player.level();
        // Eight blocks: a powered windmill facing the player, an axle along the row, millstone,
        // sawmill, potter's wheel, a crock at stage 2, a trough at fill 3 and a water wheel facing
        // along the row.
        BlockState[] row = {
                com.garterix.tech.TechBlocks.WINDMILL.get().defaultBlockState()
                        .setValue(com.garterix.tech.mill.MillSourceBlock.FACING, forward.getOpposite())
                        .setValue(com.garterix.tech.mill.MillSourceBlock.POWERED, true),
                com.garterix.tech.TechBlocks.AXLE.get().defaultBlockState()
                        .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.AXIS,
                                along.getAxis()),
                com.garterix.tech.TechBlocks.MILLSTONE.get().defaultBlockState(),
                com.garterix.tech.TechBlocks.SAWMILL.get().defaultBlockState(),
                com.garterix.tech.TechBlocks.POTTER_WHEEL.get().defaultBlockState(),
                com.garterix.food.FoodBlocks.FERMENTATION_CROCK.get().defaultBlockState()
                        .setValue(com.garterix.food.preserve.FermentationCrockBlock.STAGE, 2),
                com.garterix.fauna.FaunaBlocks.FEEDING_TROUGH.get().defaultBlockState()
                        .setValue(com.garterix.fauna.husbandry.FeedingTroughBlock.FILL, 3),
                com.garterix.tech.TechBlocks.WATER_WHEEL.get().defaultBlockState()
                        .setValue(com.garterix.tech.mill.MillSourceBlock.FACING, along)
        };
        for (int i = 0; i < row.length; i++) {
            // i - 3 spreads the eight positions from 3 blocks left to 4 blocks right of the point
            // 5 blocks ahead.
            BlockPos at = origin.relative(along, i - 3);
            // Flag 3 updates neighbours and sends the change to clients; stone goes under each
            // block first.
            level.setBlock(at.below(), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
            level.setBlock(at, row[i], 3);
        }
    }

    /** Un travois chargé de bois et un traîneau, posés devant le joueur. */
    private static void spawnHaulers(IntegratedServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player == null) {
            return;
        }
        // The horizontal look direction at unit length; side is it turned a quarter turn, so
        // facing +z gives side (-1, 0, 0).
        Vec3 forward = player.getLookAngle().multiply(1, 0, 1).normalize();
        Vec3 side = new Vec3(-forward.z, 0, forward.x);
        Vec3 origin = player.position().add(forward.scale(4));
        TravoisEntity travois = PhysicsEntities.TRAVOIS.get().create(player.level(), net.minecraft.world.entity.EntitySpawnReason.COMMAND);
        SledEntity sled = PhysicsEntities.SLED.get().create(player.level(), net.minecraft.world.entity.EntitySpawnReason.COMMAND);
        // If either creation fails, the method returns before anything is added, so the pair
        // appears together or not at all.
        if (travois == null || sled == null) {
            return;
        }
        // 16 oak logs in the travois's first slot.
        travois.container().setItem(0, new ItemStack(net.minecraft.world.item.Items.OAK_LOG, 16));
        // Both stand 4 blocks ahead, the travois 1.3 toward -side and the sled 1.3 toward +side,
        // turned 60 degrees either way from the player's yaw.
        travois.setPos(origin.add(side.scale(-1.3)));
        travois.setYRot(player.getYRot() + 60);
        sled.setPos(origin.add(side.scale(1.3)));
        sled.setYRot(player.getYRot() - 60);
        player.level().addFreshEntity(travois);
        player.level().addFreshEntity(sled);
    }

    /**
     * Places a trading post at ANCHOR + (4, 4) on every call, sets its owner, fills templates,
     * stock and till, and opens its menu.
     */
    private static void openTradingPost(IntegratedServer server, UUID id, boolean asOwner) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player == null || ANCHOR == null) {
            return;
        }
        BlockPos at = new BlockPos(ANCHOR[0] + 4, STAGE_Y, ANCHOR[1] + 4);
        player.level().setBlock(at, com.garterix.tribe.TribeBlocks.TRADING_POST.get().defaultBlockState(), 3);
        // When the block entity is not a trading post, no menu is opened.
        if (!(player.level().getBlockEntity(at) instanceof com.garterix.tribe.trade.TradingPostBlockEntity post)) {
            return;
        }
        if (asOwner) {
            // Côté propriétaire.
            post.setOwner(player);
        } else {
            // Côté client : le comptoir d'un autre.
            post.setOwner(java.util.UUID.randomUUID(), null, "Tisserande");
        }
        // Four template slots: 2 linen, 3 raw venison, a bronze knife and 4 cured hides.
        post.templates().setItem(0, new ItemStack(com.garterix.farming.FarmingItems.LINEN.get(), 2));
        post.templates().setItem(1, new ItemStack(com.garterix.food.FoodItems.RAW_VENISON.get(), 3));
        post.templates().setItem(2, new ItemStack(com.garterix.tech.TechItems.BRONZE_KNIFE.get()));
        post.templates().setItem(3, new ItemStack(com.garterix.tech.TechItems.CURED_HIDE.get(), 4));
        // Un peu de stock et de caisse.
        post.stock().setItem(0, new ItemStack(com.garterix.farming.FarmingItems.LINEN.get(), 12));
        post.till().setItem(0, new ItemStack(com.garterix.food.FoodItems.RAW_VENISON.get(), 6));
        // The title uses ownerLabel as seen by this player.
        player.openMenu(new SimpleMenuProvider((windowId, inv, p) ->
                new com.garterix.tribe.trade.TradingPostMenu(windowId, inv, post),
                net.minecraft.network.chat.Component.translatable("screen.brutally_realistic.trade.title",
                        post.ownerLabel(player))));
    }

    /**
     * Right-clicks the top face of the block at ANCHOR + (dx, 0, dz) on the stage layer, aimed at
     * its centre.
     */
    private static void useBlock(IntegratedServer server, UUID id, int dx, int dz) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player == null || ANCHOR == null) {
            return;
        }
        BlockPos at = new BlockPos(ANCHOR[0] + dx, STAGE_Y, ANCHOR[1] + dz);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(at), Direction.UP, at, false);
        // Clic droit à main vide, puis l'objet tenu est rendu.
        ItemStack held = player.getMainHandItem();
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.gameMode.useItemOn(player, player.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit);
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
    }

    /** Le gnomon, le cairn et la balise à midi puis le soir, et la boussole vers l'est et le nord. */
    private static void navigationTick(Minecraft mc, IntegratedServer server) {
        // Timeline: scene and noon at 60, camera at 70, shot at 160, time 10500 at 170 and shot at
        // 230, compass views east at 240 and north at 300, each shot 50 ticks after its view, stop
        // at 360.
        UUID id = mc.player.getUUID();
        switch (ticks) {
            case 60 -> {
                command(server, "weather clear");
                command(server, "time set noon");
                server.execute(() -> placeNavigation(server, id));
            }
            // Camera 4.5 across, 3.2 up and 7.5 toward +z of ANCHOR, facing -z (yaw 180) at pitch
            // 28, back toward the gnomon at z + 3.
            case 70 -> server.execute(() -> view(server, id, 4.5, 3.2, 7.5, 180, 28));
            case 160 -> shot(mc, "br_nav_noon.png");
            case 170 -> command(server, "time set 10500");
            case 230 -> shot(mc, "br_nav_evening.png");
            // La boussole en main, vers l'est puis vers le nord.
            case 240 -> server.execute(() -> view(server, id, 4.5, 1.0, 7.5, -90, 35));
            case 290 -> shot(mc, "br_nav_compass_east.png");
            case 300 -> server.execute(() -> view(server, id, 4.5, 1.0, 7.5, 180, 35));
            case 350 -> shot(mc, "br_nav_compass_north.png");
            case 360 -> mc.stop();
            default -> {
            }
        }
    }

    /**
     * Clears a 17 by 17 area from ANCHOR - 4 to ANCHOR + 12 up to 8 above the stage, places a
     * gnomon, a cairn, a 4-high oak log with a trail blaze and puts a compass in the player's
     * hand, in creative mode.
     */
    private static void placeNavigation(IntegratedServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player == null) {
            return;
        }
        if (ANCHOR == null) {
            // ANCHOR is taken from the player's block position when no earlier step set it.
            ANCHOR = new int[]{player.getBlockX(), player.getBlockZ()};
        }
        player.setGameMode(GameType.CREATIVE);
        ServerLevel level = player.level();
        int cx = ANCHOR[0];
        int cz = ANCHOR[1];
        for (int dx = -4; dx <= 12; dx++) {
            for (int dz = -4; dz <= 12; dz++) {
                level.setBlock(new BlockPos(cx + dx, STAGE_Y - 1, cz + dz),
                        net.minecraft.world.level.block.Blocks.GRASS_BLOCK.defaultBlockState(), 3);
                for (int y = 0; y <= 8; y++) {
                    level.setBlock(new BlockPos(cx + dx, STAGE_Y + y, cz + dz),
                            net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }
        level.setBlock(new BlockPos(cx + 4, STAGE_Y, cz + 3), com.garterix.navigation.NavigationBlocks.GNOMON.get().defaultBlockState(), 3);
        // Un cairn, et une entaille sur un tronc.
        level.setBlock(new BlockPos(cx + 1, STAGE_Y, cz + 2), com.garterix.navigation.NavigationBlocks.CAIRN.get().defaultBlockState(), 3);
        for (int y = 0; y <= 3; y++) {
            level.setBlock(new BlockPos(cx + 7, STAGE_Y + y, cz + 1), net.minecraft.world.level.block.Blocks.OAK_LOG.defaultBlockState(), 3);
        }
        // The trail blaze at (7, 1, 2) sits just south of the log column at (7, 1), facing south.
        level.setBlock(new BlockPos(cx + 7, STAGE_Y + 1, cz + 2),
                com.garterix.navigation.NavigationBlocks.TRAIL_BLAZE.get().defaultBlockState().setValue(com.garterix.navigation.TrailBlazeBlock.FACING,
                        net.minecraft.core.Direction.SOUTH), 3);
        player.setItemInHand(InteractionHand.MAIN_HAND,
                new ItemStack(net.minecraft.world.item.Items.COMPASS));
        // The sun value is logged as Sky.sun returns it for the level.
        GarteRix.LOGGER.info("Sonde visuelle : navigation posée ; soleil {}", com.garterix.navigation.Sky.sun(level));
    }

    /** Le moulin à eau et le moulin à vent, vus de plusieurs côtés. */
    private static void millsTick(Minecraft mc, IntegratedServer server) {
        UUID id = mc.player.getUUID();
        switch (ticks) {
            case 60 -> {
                command(server, "time set noon");
                command(server, "weather clear");
                server.execute(() -> placeMills(server, id));
            }
            // Camera 4.5 across, 7 up and 15.5 toward -z of ANCHOR, facing +z (yaw 0) at pitch 12,
            // so both mills are in view.
            case 70 -> server.execute(() -> view(server, id, 4.5, 7.0, -15.5, 0, 12));
            case 260 -> shot(mc, "br_mills_overview.png");
            // Même vue plus tard, avec la puissance relevée aux meules et à la scierie.
            case 300 -> {
                // 240 ticks after the mills were placed at 60, 12 s at 20 ticks per second; the
                // offsets from the wheel point at the wheel's millstone (0, 0, 3), the sawmill (2,
                // 2, 3) and the windmill's millstone (9, 0, 7). ANCHOR was set by placeMills in
                // the task queued at 60.
                shot(mc, "br_mills_overview_later.png");
                server.execute(() -> {
                    net.minecraft.server.level.ServerLevel level = server.overworld();
                    // Power -1 is logged when no rotor entity is at the wheel.
                    BlockPos wheel = new BlockPos(ANCHOR[0], STAGE_Y + 2, ANCHOR[1]);
                    GarteRix.LOGGER.info(
                            "Sonde visuelle : 12 s plus tard, roue {}, meule de la roue {}, scierie {}, meule du moulin {}",
                            level.getBlockEntity(wheel) instanceof com.garterix.tech.mill.RotorBlockEntity rotor
                                    ? rotor.power() : -1f,
                            com.garterix.tech.mill.MillPower.at(level, wheel.offset(0, -2, 3)),
                            com.garterix.tech.mill.MillPower.at(level, wheel.offset(2, 0, 3)),
                            com.garterix.tech.mill.MillPower.at(level, wheel.offset(9, -2, 7)));
                });
            }
            case 310 -> server.execute(() -> view(server, id, 0.5, 3.5, -6.5, 0, 8));
            case 360 -> shot(mc, "br_mills_wheel.png");
            case 370 -> server.execute(() -> view(server, id, 9.5, 8.0, -7.5, 0, 4));
            case 420 -> shot(mc, "br_mills_windmill.png");
            // Par l'arrière.
            case 430 -> server.execute(() -> view(server, id, 13.5, 5.0, 11.5, 135, 20));
            case 480 -> shot(mc, "br_mills_back.png");
            case 490 -> mc.stop();
            default -> {
            }
        }
    }

    /** Pose un moulin à eau et un moulin à vent, chacun relié à une meule. */
    private static void placeMills(IntegratedServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player == null) {
            return;
        }
        if (ANCHOR == null) {
            ANCHOR = new int[]{player.getBlockX(), player.getBlockZ()};
        }
        player.setGameMode(GameType.SPECTATOR);
        ServerLevel level = player.level();
        int cx = ANCHOR[0];
        int cz = ANCHOR[1];
        int y = STAGE_Y;
        // put takes offsets {dx, dy, dz} from ANCHOR and STAGE_Y and sets the block with flag 3.
        java.util.function.BiConsumer<int[], BlockState> put = (p, state) ->
                level.setBlock(new BlockPos(cx + p[0], y + p[1], cz + p[2]), state, 3);
        // Un terrain plat et dégagé.
        for (int dx = -8; dx <= 16; dx++) {
            // A 25 by 21 area gets grass under 15 layers of air.
            for (int dz = -8; dz <= 12; dz++) {
                put.accept(new int[]{dx, -1, dz}, net.minecraft.world.level.block.Blocks.GRASS_BLOCK.defaultBlockState());
                for (int dy = 0; dy <= 14; dy++) {
                    put.accept(new int[]{dx, dy, dz}, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState());
                }
            }
        }
        // Le canal : berges, un bout fermé et une source.
        for (int dx = -5; dx <= 6; dx++) {
            // Banks on z -1 and +1 from dx -5 to 6; the end at dx -5 is closed and a single water
            // source sits at dx -4.
            put.accept(new int[]{dx, 0, -1}, net.minecraft.world.level.block.Blocks.COBBLESTONE.defaultBlockState());
            put.accept(new int[]{dx, 0, 1}, net.minecraft.world.level.block.Blocks.COBBLESTONE.defaultBlockState());
        }
        put.accept(new int[]{-5, 0, 0}, net.minecraft.world.level.block.Blocks.COBBLESTONE.defaultBlockState());
        put.accept(new int[]{-4, 0, 0}, net.minecraft.world.level.block.Blocks.WATER.defaultBlockState());
        // La roue à aubes, son arbre, un engrenage et une meule.
        BlockState axleX = com.garterix.tech.TechBlocks.AXLE.get().defaultBlockState()
                .setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.AXIS, net.minecraft.core.Direction.Axis.X);
        BlockState axleY = axleX.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.AXIS, net.minecraft.core.Direction.Axis.Y);
        BlockState axleZ = axleX.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.AXIS, net.minecraft.core.Direction.Axis.Z);
        // Water wheel at (0, 2, 0) facing north; a z axle leads to a gearbox at (0, 2, 3), which
        // drives a vertical axle down to the millstone at (0, 0, 3) and an x axle toward the
        // sawmill at (2, 2, 3) on its plank.
        put.accept(new int[]{0, 2, 0}, com.garterix.tech.TechBlocks.WATER_WHEEL.get().defaultBlockState()
                .setValue(com.garterix.tech.mill.WaterWheelBlock.FACING, net.minecraft.core.Direction.NORTH));
        put.accept(new int[]{0, 2, 1}, axleZ);
        put.accept(new int[]{0, 2, 2}, axleZ);
        put.accept(new int[]{0, 2, 3}, com.garterix.tech.TechBlocks.GEARBOX.get().defaultBlockState());
        put.accept(new int[]{0, 1, 3}, axleY);
        put.accept(new int[]{0, 0, 3}, com.garterix.tech.TechBlocks.MILLSTONE.get().defaultBlockState());
        // L'engrenage entraîne aussi la scierie, posée sur une planche.
        put.accept(new int[]{1, 2, 3}, axleX);
        put.accept(new int[]{2, 1, 3}, net.minecraft.world.level.block.Blocks.SPRUCE_PLANKS.defaultBlockState());
        put.accept(new int[]{2, 2, 3}, com.garterix.tech.TechBlocks.SAWMILL.get().defaultBlockState());
        // La tour du moulin à vent.
        for (int dx = 8; dx <= 10; dx++) {
            // Tower of stone bricks 3 wide, 2 deep and 7 high, from dx 8 to 10 and dz 5 to 6.
            for (int dz = 5; dz <= 6; dz++) {
                for (int dy = 0; dy <= 6; dy++) {
                    put.accept(new int[]{dx, dy, dz}, net.minecraft.world.level.block.Blocks.STONE_BRICKS.defaultBlockState());
                }
            }
        }
        // Hub at (9, 7, 5) on the tower top facing north; an axle leads to a gearbox at (9, 7, 7)
        // behind the tower, then the vertical axle runs from y 6 down to y 1 above the millstone
        // at (9, 0, 7).
        put.accept(new int[]{9, 7, 5}, com.garterix.tech.TechBlocks.WINDMILL.get().defaultBlockState()
                .setValue(com.garterix.tech.mill.WindmillBlock.FACING, net.minecraft.core.Direction.NORTH));
        put.accept(new int[]{9, 7, 6}, axleZ);
        put.accept(new int[]{9, 7, 7}, com.garterix.tech.TechBlocks.GEARBOX.get().defaultBlockState());
        // L'arbre vertical jusqu'à la meule au pied de la tour.
        for (int yy = 1; yy <= 6; yy++) {
            put.accept(new int[]{9, yy, 7}, axleY);
        }
        put.accept(new int[]{9, 0, 7}, com.garterix.tech.TechBlocks.MILLSTONE.get().defaultBlockState());
        // Quatre ailes de deux blocs de large autour du moyeu.
        BlockState sail = com.garterix.tech.TechBlocks.WINDMILL_SAIL.get().defaultBlockState()
                .setValue(com.garterix.tech.mill.WindmillSailBlock.AXIS, net.minecraft.core.Direction.Axis.Z);
        // Sails at z 4 in front of the hub: four arms 4 long and 2 wide, up, down, right and left,
        // each widened to a different side so they form a pinwheel; 32 placements.
        for (int step = 1; step <= 4; step++) {
            for (int wide = 0; wide <= 1; wide++) {
                put.accept(new int[]{9 + wide, 7 + step, 4}, sail);
                put.accept(new int[]{9 - wide, 7 - step, 4}, sail);
                put.accept(new int[]{9 + step, 7 - wide, 4}, sail);
                put.accept(new int[]{9 - step, 7 + wide, 4}, sail);
            }
        }
        BlockPos windPos = new BlockPos(cx + 9, y + 7, cz + 5);
        // assemble returns a count that is logged as the number of sails.
        int eaves = com.garterix.tech.mill.WindmillBlock.assemble(level, windPos);
        BlockPos wheelPos = new BlockPos(cx, y + 2, cz);
        // Mise à jour immédiate des deux sources.
        TechBlocks.WATER_WHEEL.get().refresh(level, wheelPos);
        TechBlocks.WINDMILL.get().refresh(level, windPos);
        // -1 is logged for either source when no rotor entity is there.
        float wheelPower = level.getBlockEntity(wheelPos) instanceof com.garterix.tech.mill.RotorBlockEntity rotor ? rotor.power() : -1f;
        float windPower = level.getBlockEntity(windPos) instanceof com.garterix.tech.mill.RotorBlockEntity rotor ? rotor.power() : -1f;
        GarteRix.LOGGER.info(
                "Sonde visuelle : moulins posés ; roue {} (complète {}), moulin à vent {} ailes, force {}, vent {} m/s, meule de la roue {}",
                wheelPower, com.garterix.tech.mill.WaterWheelBlock.complete(level, wheelPos, level.getBlockState(wheelPos)), eaves, windPower,
                LocalWind.speedAt(level, windPos),
                com.garterix.tech.mill.MillPower.at(level, new BlockPos(cx, y, cz + 3)));
    }

    /**
     * -1 until JeiProbe reports ready; then the tick at which it did.
     */
    private static int jeiStart = -1;
    /** L'origine de la scène posée, en x et z. */
    static int[] ANCHOR;

    /**
     * Waits for JeiProbe.ready after tick 100 and gives up at 1200 with a warning; then, after 40
     * more ticks, shows each entry for 30 ticks with its shot at phase 20, and stops at phase 0
     * after the last.
     */
    private static void jeiTick(Minecraft mc) {
        if (jeiStart < 0) {
            if (ticks > 100 && JeiProbe.ready()) {
                jeiStart = ticks;
                detachUserInput(mc);
            } else if (ticks == 1200) {
                GarteRix.LOGGER.warn("Sonde visuelle : JEI n'a pas démarré (lancer avec -Pwith_jei=true)");
                mc.stop();
            }
            return;
        }
        // Example: jeiStart 150 and tick 255 give since 65, so index 2 and phase 5.
        int since = ticks - jeiStart - 40;
        if (since < 0) {
            return;
        }
        int index = since / 30;
        int phase = since % 30;
        if (index >= JeiProbe.count()) {
            if (phase == 0) {
                mc.stop();
            }
            return;
        }
        if (phase == 0) {
            JeiProbe.show(index);
            String id = JeiProbe.name(index);
            // Dividing window pixels by the GUI scale gives GUI units, which parkMouse turns back
            // into pixels: at scale 2, 327 becomes 163.5 and lands on pixel 327 again.
            double gui = mc.getWindow().getGuiScale();
            // Pour deux fiches, le curseur sur un point précis, donné en pixels de la fenêtre.
            mouseTarget = id.equals("craft_armor_stand") ? new double[]{327 / gui, 232 / gui}
                    : id.equals("craft_bronze_axe") ? new double[]{515 / gui, 232 / gui} : null;
        }
        // The cursor is reset every tick in this mode, with or without a target.
        parkMouse(mc);
        if (phase == 20) {
            shot(mc, "br_jei_" + JeiProbe.name(index) + ".png");
        }
    }

    /**
     * Saves the main render target under the given name through the game's screenshot routine in
     * the game directory, logging the message it reports.
     */
    static void shot(Minecraft minecraft, String name) {
        Screenshot.grab(minecraft.gameDirectory, name, minecraft.gameRenderer.mainRenderTarget(), 1,
                message -> GarteRix.LOGGER.info("Sonde visuelle : {}", message.getString()));
    }

    /** Une commande du serveur, sans retour dans le chat. */
    static void command(IntegratedServer server, String cmd) {
        // The server's own command source with output suppressed; the callers run it at the tick
        // they choose.
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack().withSuppressedOutput(), cmd);
    }

    /**
     * Builds the track test ground around the player's block, walks one track per species across
     * it, then sets the camera straight down over it.
     */
    private static void stage(IntegratedServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player == null) {
            return;
        }
        ServerLevel level = player.level();
        int cx = player.getBlockX();
        int cz = player.getBlockZ();
        // Midi, ciel dégagé, en spectateur.
        command(server, "time set noon");
        command(server, "weather clear");
        player.setGameMode(GameType.SPECTATOR);

        // Bandes de sol : herbe, sable, neige sur herbe, puis boue.
        for (int x = -2; x <= 11; x++) {
            for (int z = -2; z <= 8; z++) {
                // Layers y 198 to 201 are STAGE_Y - 2 to STAGE_Y + 1: stone, ground, snow layer or
                // air, air. Ground bands along x: -2 to 2 grass, 3 to 4 sand, 5 to 7 grass under
                // snow, 8 to 11 mud.
                level.setBlockAndUpdate(new BlockPos(cx + x, 198, cz + z), Blocks.STONE.defaultBlockState());
                BlockState ground = x <= 2 ? Blocks.GRASS_BLOCK.defaultBlockState()
                        : x <= 4 ? Blocks.SAND.defaultBlockState()
                        : x <= 7 ? Blocks.GRASS_BLOCK.defaultBlockState() : Blocks.MUD.defaultBlockState();
                level.setBlockAndUpdate(new BlockPos(cx + x, 199, cz + z), ground);
                level.setBlockAndUpdate(new BlockPos(cx + x, 200, cz + z),
                        x >= 5 && x <= 7 ? Blocks.SNOW.defaultBlockState() : Blocks.AIR.defaultBlockState());
                level.setBlockAndUpdate(new BlockPos(cx + x, 201, cz + z), Blocks.AIR.defaultBlockState());
            }
        }

        // Une piste par espèce, d'ouest en est.
        TrackSpecies[] paced = {TrackSpecies.PLAYER, TrackSpecies.DEER, TrackSpecies.WOLF, TrackSpecies.BEAR,
                TrackSpecies.HARE, TrackSpecies.GROUSE, TrackSpecies.HORSE};
        // Lane i runs along z + 0.5 + i from 1.5 blocks west of cx for 12.5 blocks east, to about
        // cx + 11; seed i shifts the wave of each lane, and the log line gives the count of marks
        // after each lane.
        for (int i = 0; i < paced.length; i++) {
            walk(level, paced[i], cx - 1.5, cz + 0.5 + i, 12.5, i);
            GarteRix.LOGGER.info("Sonde visuelle : piste {} z={} -> {} empreintes dans le niveau",
                    paced[i], cz + 0.5 + i, GroundMarks.count(level, (byte) 0));
        }

        // view also sets ANCHOR from the player's block x and z, the same cx and cz, so the later
        // view at tick 170 is relative to this scene.
        view(server, id, 4.5, 6.5, 3.5, 180, 90);
    }

    /** Une piste ondulante sur la longueur donnée, une empreinte par foulée. */
    private static void walk(ServerLevel level, TrackSpecies species, double x, double z, double length, int seed) {
        boolean right = false;
        double since = 0;
        double prevX = x;
        double prevZ = z;
        // Samples every 0.02 blocks along x, about 626 samples for 12.5 blocks, and adds up the
        // length of the wavy path between samples.
        for (double travelled = 0; travelled <= length; travelled += 0.02) {
            double px = x + travelled;
            // Une légère sinusoïde, décalée d'une piste à l'autre.
            double pz = z + Math.sin(travelled * 1.3 + seed) * 0.35;
            double stepX = px - prevX;
            double stepZ = pz - prevZ;
            double stepLength = Math.sqrt(stepX * stepX + stepZ * stepZ);
            since += stepLength;
            // A print is placed each time the added length reaches the species' stride; stepLength
            // > 0 guards the division below, for example at the first sample of seed 0, where pz
            // equals z.
            if (stepLength > 0 && since >= species.stride()) {
                since = 0;
                // (hx, hz) is the unit heading; printing at (-hz, hx) times an offset moves
                // sideways: on a heading of +x, a positive offset goes toward +z.
                double hx = stepX / stepLength;
                double hz = stepZ / stepLength;
                // The foot height is read once per stride at the step point.
                double foot = surface(level, px, pz);
                // Les bondissants posent les deux pieds à la fois, les autres en alternance.
                if (species.bounding()) {
                    // Bounding species get both prints on the same stride, the one flagged false
                    // toward -z and the one flagged true toward +z of a track heading +x.
                    TrackPlacer.print(level, px + hz * species.straddle(), foot, pz - hx * species.straddle(),
                            hx, hz, species, false, false);
                    TrackPlacer.print(level, px - hz * species.straddle(), foot, pz + hx * species.straddle(),
                            hx, hz, species, true, false);
                } else {
                    // Alternating species start on the side flagged false, since right starts
                    // false, and flip after each print.
                    double side = right ? species.straddle() : -species.straddle();
                    TrackPlacer.print(level, px - hz * side, foot, pz + hx * side, hx, hz, species, right, false);
                    right = !right;
                }
            }
            prevX = px;
            prevZ = pz;
        }
    }

    /** La hauteur du sol de la scène : plus haute sur la neige, plus basse sur la boue. */
    private static double surface(ServerLevel level, double x, double z) {
        // The snow layer at stage height raises the foot by one eighth of a block and mud beneath
        // lowers it by one eighth; any other ground gives STAGE_Y.
        BlockPos at = BlockPos.containing(x, STAGE_Y, z);
        if (level.getBlockState(at).is(Blocks.SNOW)) {
            return STAGE_Y + 0.125;
        }
        if (level.getBlockState(at.below()).is(Blocks.MUD)) {
            return STAGE_Y - 0.125;
        }
        return STAGE_Y;
    }

    /**
     * Place le joueur relativement à l'ancre de la scène ; l'ancre est prise à sa position si
     * elle manque.
     */
    static void view(IntegratedServer server, UUID id, double dx, double dy, double dz, float yaw, float pitch) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player == null) {
            return;
        }
        if (ANCHOR == null) {
            ANCHOR = new int[]{player.getBlockX(), player.getBlockZ()};
        }
        // Coordinates are ANCHOR plus the offsets at STAGE_Y + dy; with no relative flags, yaw and
        // pitch are absolute.
        player.teleportTo(player.level(), ANCHOR[0] + dx, STAGE_Y + dy, ANCHOR[1] + dz, Set.of(), yaw, pitch, false);
    }

}
