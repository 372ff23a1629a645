/*
 * Stages the visual-check scenes, each building a structure on a flat test plot and then fixing
 * the camera for screenshots. tick reads the scene name once, looks it up in SCENES and forwards
 * every tick counter t to that scene, which acts only on the exact t values in its switch.
 * Building work is handed to the integrated server through server.execute, so it runs on the
 * server thread. stage shares one origin with VisualProbe through VisualProbe.ANCHOR, so every
 * scene, shot and log in a run is measured from the same column. The plot sits at absolute height
 * 200.
 */
package com.garterix.neoforge.client;

import com.garterix.GarteRix;
import com.garterix.core.BR;
import com.garterix.fire.FireBlocks;
import com.garterix.habitat.HabitatBlocks;
import com.garterix.habitat.WattleBlock;
import com.garterix.irrigation.IrrigationModule;
import com.garterix.prospecting.OreKind;

import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;

/**
 * Mises en scène du mode VÉRIFICATION VISUELLE (voir {@link VisualProbe}) : un
 * scénario par module, qui construit la structure puis fige la caméra pour
 * photographier le résultat. Le fichier {@code probe-scene.txt} du dossier du
 * jeu choisit le scénario.
 */
final class ShowcaseProbe {

    /**
     * Maps each scene name read from probe-scene.txt to its scene; a name missing from this map
     * makes tick stop the game.
     */
    private static final Map<String, Scene> SCENES = new LinkedHashMap<>();
    static {
        SCENES.put("habitat", ShowcaseProbe::habitat);
        SCENES.put("building", new BuildingScene());
        SCENES.put("boating", new BoatingScene());
        SCENES.put("prospecting", ShowcaseProbe::prospecting);
        SCENES.put("draft", new DraftScene());
        SCENES.put("haulers", new HaulersScene());
        SCENES.put("irrigation", ShowcaseProbe::irrigation);
        SCENES.put("collapse", new CollapseScene());
        SCENES.put("felling", new FellingScene());
    }

    /**
     * Cached scene name: null until the first tick, then fixed for the rest of the run.
     */
    private static String scene;
    /** Hauteur moyenne du filon, relevée après la coupe. */
    private static int lodeY = -20;

    interface Scene {
        /**
         * Called once per client tick with the same increasing t, so a scene must match exact tick
         * numbers rather than ranges.
         */
        void tick(Minecraft mc, IntegratedServer server, UUID id, int t);
    }

    private ShowcaseProbe() {}

    /**
     * Resolves the scene lazily on the first call, then dispatches every later call to the same
     * scene.
     */
    static void tick(Minecraft mc, IntegratedServer server, int t) {
        if (scene == null) {
            try {
                // trim strips a trailing newline or spaces, so a file saved as "irrigation"
                // followed by a line break still matches the key "irrigation".
                scene = Files.readString(mc.gameDirectory.toPath().resolve("probe-scene.txt")).trim();
            } catch (IOException e) {
                // A missing or unreadable file falls back to the habitat scene instead of aborting
                // the run.
                scene = "habitat";
            }
            GarteRix.LOGGER.info("Sonde visuelle : vitrine « {} »", scene);
        }
        Scene s = SCENES.get(scene);
        // An unknown name is logged and the client stops; because scene stays set, no other scene
        // is tried.
        if (s == null) {
            GarteRix.LOGGER.error("Sonde visuelle : scène inconnue {}", scene);
            mc.stop(); return;
        }
        s.tick(mc, server, mc.player.getUUID(), t);
    }

    /**
     * Un sol d'herbe bien dégagé, et un souvenir de son origine :
     * la caméra de la sonde reviendra toujours relativement au même endroit.
     */
    static java.util.function.BiConsumer<int[], net.minecraft.world.level.block.state.BlockState>
            stage(net.minecraft.server.level.ServerPlayer p, int half, int high) {
        // Only the first call records the player's column. Later stagings, and the y-199 probes in
        // the irrigation log, reuse it even if the player has moved.
        if (VisualProbe.ANCHOR == null) VisualProbe.ANCHOR = new int[]{p.getBlockX(), p.getBlockZ()};
        net.minecraft.server.level.ServerLevel lvl = p.level();
        int ox = VisualProbe.ANCHOR[0], gy = 200, oz = VisualProbe.ANCHOR[1];
        java.util.function.BiConsumer<int[], net.minecraft.world.level.block.state.BlockState> put =
                (o, s) -> lvl.setBlock(new net.minecraft.core.BlockPos(ox + o[0], gy + o[1], oz + o[2]), s, 3);
        for (int x = -half; x <= half; x++) for (int z = -half; z <= half; z++) {
            put.accept(new int[]{x, -3, z}, net.minecraft.world.level.block.Blocks.BEDROCK.defaultBlockState());
            put.accept(new int[]{x, -2, z}, net.minecraft.world.level.block.Blocks.BEDROCK.defaultBlockState());
            put.accept(new int[]{x, -1, z}, net.minecraft.world.level.block.Blocks.GRASS_BLOCK.defaultBlockState());
            // With high 6 the air runs from y 200 to 206, which clears anything the terrain left
            // above the grass.
            for (int y = 0; y <= high; y++)
                put.accept(new int[]{x, y, z}, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState());
        }
        return put;
    }

    static net.minecraft.server.level.ServerPlayer player(IntegratedServer s, UUID id) {
        // Looks the player up again on every call, so lambdas run later on the server thread get
        // the current player object rather than one captured earlier.
        return s.getPlayerList().getPlayer(id);
    }

    // ---- vitrine des irrigations ----------------------------------------------

    private static void irrigation(Minecraft mc, IntegratedServer s, UUID id, int t) {
        // Timeline: build at 60, frame at 70, log the channel states at 150, first shot at 160,
        // reframe at 170, second shot at 230, quit at 240. The gaps give chunks and rendering time
        // to settle before each shot.
        switch (t) {
            case 60 -> {
                VisualProbe.command(s, "weather clear");
                VisualProbe.command(s, "time set 6000");
                s.execute(() -> placeIrrigation(player(s, id)));
            }
            case 70 -> s.execute(() -> VisualProbe.view(s, id, -3.5, 5.0, -4.5, -40f, 30f));
            // Reads back the channel blocks at y 199 (the offset -1 layer), at x 1, 4 and 8 along
            // the row leaving the well and at x 10, z 8 where the last channel meets the river.
            case 150 -> s.execute(() -> {
                var lvl = player(s, id).level();
                for (int x : new int[]{1, 4, 8}) {
                    GarteRix.LOGGER.info("Sonde visuelle : rigole x={} {}", x,
                            lvl.getBlockState(new net.minecraft.core.BlockPos(VisualProbe.ANCHOR[0] + x, 199, VisualProbe.ANCHOR[1])));
                }
                GarteRix.LOGGER.info("Sonde visuelle : rigole de rivière {}",
                        lvl.getBlockState(new net.minecraft.core.BlockPos(VisualProbe.ANCHOR[0] + 10, 199, VisualProbe.ANCHOR[1] + 8)));
            });
            case 160 -> VisualProbe.shot(mc, "br_show_irrigation_field.png");
            case 170 -> s.execute(() -> VisualProbe.view(s, id, 3.5, 2.5, 3.5, 135f, 40f));
            case 230 -> VisualProbe.shot(mc, "br_show_irrigation_end.png");
            case 240 -> mc.stop();
            default -> { }
        }
    }

    /** Un puits sur sa nappe, deux rigoles, des champs de blé et une rivière. */
    private static void placeIrrigation(net.minecraft.server.level.ServerPlayer p) {
        // Creative flight keeps the player hovering over the cleared plot instead of falling while
        // the camera is moved.
        p.setGameMode(net.minecraft.world.level.GameType.CREATIVE);
        p.getAbilities().flying = true;
        p.onUpdateAbilities();
        var put = stage(p, 14, 6);
        // une nappe, avec son berceau de roche, juste au-dessous du puits
        put.accept(new int[]{0, -2, 0}, net.minecraft.world.level.block.Blocks.WATER.defaultBlockState());
        // Replaces the grass between the well and the water with air, so nothing separates the
        // well from its water table.
        put.accept(new int[]{0, -1, 0}, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState());
        // le puits, dans l'axe des champs
        put.accept(new int[]{0, 0, 0}, IrrigationModule.WELL.get().defaultBlockState());
        // une rigole qui part du puits, bordée de blé des deux côtés
        var rigole = IrrigationModule.CHANNEL.get().defaultBlockState();
        // Each of the eight channel blocks at z 0 is flanked by three rows of farmland and wheat
        // on each side, z -3 to -1 and 1 to 3.
        for (int x = 1; x <= 8; x++) {
            put.accept(new int[]{x, -1, 0}, rigole);
            for (int z : new int[]{-3, -2, -1, 1, 2, 3}) {
                put.accept(new int[]{x, -1, z}, net.minecraft.world.level.block.Blocks.FARMLAND.defaultBlockState());
                put.accept(new int[]{x, 0, z}, net.minecraft.world.level.block.Blocks.WHEAT.defaultBlockState()
                        .setValue(net.minecraft.world.level.block.CropBlock.AGE, 3 + ((x + z) & 3)));
            }
        }
        // une rivière de deux blocs de large
        for (int x = -4; x <= 12; x++) {
            // The river occupies z 9 and 10 at the grass level, with bedrock repeated under each
            // water block so the stream cannot drain downward.
            put.accept(new int[]{x, -2, 9}, net.minecraft.world.level.block.Blocks.BEDROCK.defaultBlockState());
            put.accept(new int[]{x, -1, 9}, net.minecraft.world.level.block.Blocks.WATER.defaultBlockState());
            put.accept(new int[]{x, -2, 10}, net.minecraft.world.level.block.Blocks.BEDROCK.defaultBlockState());
            put.accept(new int[]{x, -1, 10}, net.minecraft.world.level.block.Blocks.WATER.defaultBlockState());
        }
        // la dernière rigole, qui s'allonge jusqu'à la rivière
        for (int z = 5; z <= 8; z++) put.accept(new int[]{10, -1, z}, rigole);
        // The channel at x 10 runs from z 5 to 8 and stops next to the river water at z 9; it does
        // not touch the first channel row at z 0.
        GarteRix.LOGGER.info("Sonde visuelle : puits, rigoles et champs posés");
    }

    // ---- vitrine des mines ----------------------------------------------------

    private static void prospecting(Minecraft mc, IntegratedServer s, UUID id, int t) {
        // Timeline: build at 60, surface view at 70 and shot at 150, open the cut at 160,
        // underground view at 170 and shot at 250, quit at 260.
        switch (t) {
            case 60 -> {
                VisualProbe.command(s, "weather clear");
                VisualProbe.command(s, "time set 6000");
                s.execute(() -> placeLode(player(s, id)));
            }
            // vue d'en haut sur l'affleurement
            case 70 -> s.execute(() -> VisualProbe.view(s, id, 0.5, 6.0, -7.5, 0f, 38f));
            case 150 -> VisualProbe.shot(mc, "br_show_prospecting_outcrop.png");
            // on ouvre la moitié nord du sous-sol pour voir le filon en coupe
            case 160 -> s.execute(() -> cutAway(player(s, id)));
            // Reads lodeY when the task runs, after the cut queued at tick 160 has recorded the
            // lode's mid-height.
            case 170 -> s.execute(() -> VisualProbe.view(s, id, 0.5, lodeY - 1.0, -7.5, 0f, 5f));
            case 250 -> VisualProbe.shot(mc, "br_show_prospecting_end.png");
            case 260 -> mc.stop();
            default -> { }
        }
    }

    /**
     * Un bloc de roche sous l'herbe, jusqu'au bedrock, et un filon de fer posé
     * par la fonction de worldgen.
     */
    private static void placeLode(net.minecraft.server.level.ServerPlayer p) {
        p.setGameMode(net.minecraft.world.level.GameType.CREATIVE);
        // de la roche sous l'herbe, jusqu'au bedrock
        var put = stage(p, 12, 10);
        // Fills a 17×17 block of stone from offset -41 to -2 over bedrock at -42. This overwrites
        // the two bedrock layers stage laid and keeps its grass at -1.
        for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) {
            put.accept(new int[]{x, -42, z}, net.minecraft.world.level.block.Blocks.BEDROCK.defaultBlockState());
            for (int y = -41; y <= -2; y++)
                put.accept(new int[]{x, y, z}, net.minecraft.world.level.block.Blocks.STONE.defaultBlockState());
        }
        // le filon, par la vraie fonction de worldgen
        var lvl = p.level();
        // The registered lode_iron feature is placed at the anchor on the grass layer;
        // lookupOrThrow and getOrThrow throw if the registry or key is absent.
        var origin = new net.minecraft.core.BlockPos(VisualProbe.ANCHOR[0], 200, VisualProbe.ANCHOR[1]);
        var feature = lvl.registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.FEATURE)
                .getOrThrow(net.minecraft.resources.ResourceKey.create(
                        net.minecraft.core.registries.Registries.FEATURE, BR.id("lode_iron")));
        boolean placed = feature.value().place(lvl, lvl.getChunkSource().getGenerator(),
                net.minecraft.util.RandomSource.create(7L), origin);
        GarteRix.LOGGER.info("Sonde visuelle : filon de fer posé ({})", placed);
    }

    /**
     * Vide la moitié nord du sous-sol, minerai compris, puis relève la hauteur
     * du filon dans la moitié restante.
     */
    private static void cutAway(net.minecraft.server.level.ServerPlayer p) {
        p.getAbilities().flying = true;
        p.onUpdateAbilities();
        var lvl = p.level();
        // lowest and highest start at opposite extremes so the first ore block found sets both. If
        // none is found their sum is -1, and -1 / 2 truncates to 0 for lodeY.
        int taken = 0, lowest = Integer.MAX_VALUE, highest = Integer.MIN_VALUE;
        // Clears the whole z -8 to -1 half down to offset -41, grass included. Flag 2 syncs the
        // change to clients without neighbour updates.
        for (int x = -8; x <= 8; x++) for (int z = -8; z <= -1; z++)
            for (int y = -41; y <= -1; y++) lvl.setBlock(
                    new net.minecraft.core.BlockPos(VisualProbe.ANCHOR[0] + x, 200 + y, VisualProbe.ANCHOR[1] + z),
                    net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 2);
        // Scans the remaining z 0 to 8 half for any block that OreKind.of recognises, counting it
        // and tracking the lowest and highest offsets.
        for (int x = -8; x <= 8; x++) for (int z = 0; z <= 8; z++)
            for (int y = -41; y <= -2; y++) {
                var pos = new net.minecraft.core.BlockPos(VisualProbe.ANCHOR[0] + x, 200 + y, VisualProbe.ANCHOR[1] + z);
                if (OreKind.of(lvl.getBlockState(pos)) != null) {
                    taken++;
                    if (y < lowest) lowest = y;
                    if (y > highest) highest = y;
                }
            }
        GarteRix.LOGGER.info("Sonde visuelle : coupe ouverte, {} blocs de minerai dans la moitié nord, de y {} à {}", taken, lowest, highest);
        // Mid-height by integer division: ore between -30 and -15 gives -45 / 2 = -22.
        lodeY = (lowest + highest) / 2;
    }

    // ---- vitrine des habitations ----------------------------------------------

    private static void habitat(Minecraft mc, IntegratedServer s, UUID id, int t) {
        // Timeline: build at 60, outside shot at 150, interior view in survival at 160 and shot at
        // 260, a third angle at 270 and shot at 340, quit at 350.
        switch (t) {
            case 60 -> {
                VisualProbe.command(s, "weather clear");
                VisualProbe.command(s, "time set 9000");
                s.execute(() -> placeHut(player(s, id)));
            }
            case 70 -> s.execute(() -> VisualProbe.view(s, id, 13.5, 4.0, -5.5, 45f, 14f));
            case 150 -> VisualProbe.shot(mc, "br_show_habitat_outside.png");
            case 160 -> s.execute(() -> {
                // vue de l'intérieur, en mode survie
                player(s, id).setGameMode(net.minecraft.world.level.GameType.SURVIVAL);
                VisualProbe.view(s, id, 5.5, 0.0, 5.5, 135f, 10f);
            });
            case 260 -> VisualProbe.shot(mc, "br_show_habitat_inside.png");
            case 270 -> s.execute(() -> VisualProbe.view(s, id, -4.5, 2.0, 10.5, -135f, 12f));
            case 340 -> VisualProbe.shot(mc, "br_show_habitat_end.png");
            case 350 -> mc.stop();
            default -> { }
        }
    }

    /** Une hutte complète : torchis, claie au soleil levant, porte, toiture de chaume, foyer. */
    private static void placeHut(net.minecraft.server.level.ServerPlayer p) {
        p.setGameMode(net.minecraft.world.level.GameType.CREATIVE);
        // Twelve layers of air leave room for the roof ridge at offset 7 and the chimney top at 8.
        var put = stage(p, 14, 12);
        var daub = HabitatBlocks.WATTLE_AND_DAUB.get().defaultBlockState();
        var wattle = HabitatBlocks.WATTLE.get().defaultBlockState()
                .setValue(WattleBlock.AXIS, net.minecraft.core.Direction.Axis.Z);
        var thatch = HabitatBlocks.THATCH.get().defaultBlockState();
        var log = net.minecraft.world.level.block.Blocks.OAK_LOG.defaultBlockState();
        // Builds the 7×7 shell three blocks high: oak logs at the four corners, wattle and daub on
        // the other edge blocks, air inside.
        for (int x = 0; x <= 6; x++) for (int z = 0; z <= 6; z++) {
            boolean corner = (x == 0 || x == 6) && (z == 0 || z == 6);
            boolean wall = x == 0 || x == 6 || z == 0 || z == 6;
            for (int y = 0; y <= 2; y++)
                put.accept(new int[]{x, y, z}, corner ? log
                        : wall ? daub : net.minecraft.world.level.block.Blocks.AIR.defaultBlockState());
        }
        // deux claies au soleil levant remplacent le torchis
        put.accept(new int[]{6, 1, 2}, wattle);
        // Both wattle panels sit in the x 6 wall at height 1, replacing daub laid by the shell
        // loop.
        put.accept(new int[]{6, 1, 4}, wattle);
        // la porte et la toiture
        var door = net.minecraft.world.level.block.Blocks.OAK_DOOR.defaultBlockState()
                .setValue(net.minecraft.world.level.block.DoorBlock.FACING, net.minecraft.core.Direction.SOUTH);
        // The two door halves stand at x 3 in the z 0 wall, lower half on the floor layer and
        // upper half above it.
        put.accept(new int[]{3, 0, 0}, door.setValue(
                net.minecraft.world.level.block.DoorBlock.HALF, net.minecraft.world.level.block.state.properties.DoubleBlockHalf.LOWER));
        put.accept(new int[]{3, 1, 0}, door.setValue(
                net.minecraft.world.level.block.DoorBlock.HALF, net.minecraft.world.level.block.state.properties.DoubleBlockHalf.UPPER));
        var stairs = HabitatBlocks.THATCH_STAIRS.get().defaultBlockState();
        // Each step k raises the roof by one and moves both slopes inward: row z -1+k faces south
        // and row z 7-k faces north, overhanging from x -1 to 7. From k 1 onward, thatch fills
        // under each stair row.
        for (int k = 0; k <= 3; k++) {
            int y = 3 + k;
            for (int x = -1; x <= 7; x++) {
                put.accept(new int[]{x, y, -1 + k}, stairs.setValue(
                        net.minecraft.world.level.block.StairBlock.FACING, net.minecraft.core.Direction.SOUTH));
                put.accept(new int[]{x, y, 7 - k}, stairs.setValue(
                        net.minecraft.world.level.block.StairBlock.FACING, net.minecraft.core.Direction.NORTH));
                if (k > 0) {
                    put.accept(new int[]{x, y - 1, -1 + k}, thatch);
                    put.accept(new int[]{x, y - 1, 7 - k}, thatch);
                }
            }
            for (int z = k; z <= 6 - k; z++) {
                // Fills the gable ends at x 0 and 6 between the two slopes; at k 3 only z 3
                // remains, and the ridge loop below then overwrites it with thatch.
                if (z != -1 + k && z != 7 - k) { put.accept(new int[]{0, y, z}, daub); put.accept(new int[]{6, y, z}, daub); }
            }
        }
        for (int x = -1; x <= 7; x++) {
            // The ridge closes the gap left at z 3: full thatch at offset 6 with a slab on top at
            // 7.
            put.accept(new int[]{x, 6, 3}, thatch);
            put.accept(new int[]{x, 7, 3}, HabitatBlocks.THATCH_SLAB.get().defaultBlockState());
        }
        // The campfire stands at x 3, z 4 inside the hut, and the chimney column starts right
        // above the roof line at offset 3 in that column, overwriting the stairs and thatch it
        // passes through.
        put.accept(new int[]{3, 0, 4}, net.minecraft.world.level.block.Blocks.CAMPFIRE.defaultBlockState());
        // la cheminée de brique monte au-dessus du foyer
        for (int y = 3; y <= 8; y++)
            put.accept(new int[]{3, y, 4}, FireBlocks.BRICK_CHIMNEY.get().defaultBlockState());
        GarteRix.LOGGER.info("Sonde visuelle : hutte posée");
    }
}
