/*
 * Places a timber-framed house, a workshop and a dirt path from layered character plans, then
 * moves a spectator camera through seven views and takes a screenshot of each. Each Building pairs
 * a legend, whose entries are parsed into block states with command syntax, with layers that build
 * walks bottom to top, row by row along Z and character by character along X. All blocks are
 * placed in a first pass, and a second pass then reshapes each placed block against its finished
 * neighbours. tick drives the timing: at tick 60 it sets the weather and time and queues build on
 * the server thread, then alternates view changes and shots until the client is stopped at 640.
 */
package com.garterix.neoforge.client;

import com.garterix.GarteRix;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Mise en scène « building » de la sonde : une maison à colombages, un atelier et un chemin de
 * terre, posés d'après des plans en couches puis photographiés sous plusieurs angles.
 */
final class BuildingScene implements ShowcaseProbe.Scene {
    /**
     * Un bâtiment posé dans la grille : son coin nord-ouest, le plan en couches du bas vers le
     * haut, et la légende qui donne l'état de placement de chaque caractère. Les colonnes de la
     * grille sont les X croissants, les rangées les Z croissants.
     */
    private record Building(int x0, int y0, int z0, String[] legend, String[][] layers) {}

    // c/s/m soubassement de pierre, L/-/| poutres de chêne, f planches, B briques, D/d porte,
    // W/p fenêtres, h/e volets, X/T/R/O/Z/N colombages enduits, v/^ tuiles, = faîtière,
    // K/j/o poteaux et pilier, . vide.
    private static final String[] HOUSE_LEGEND = {
        "c minecraft:cobblestone",
        "s minecraft:stone_bricks",
        "m minecraft:mossy_cobblestone",
        "L minecraft:oak_log[axis=y]",
        "- minecraft:oak_log[axis=x]",
        "| minecraft:oak_log[axis=z]",
        "f minecraft:spruce_planks",
        "B minecraft:bricks",
        "D brutally_realistic:oak_braced_door[facing=north,half=lower,hinge=left]",
        "d brutally_realistic:oak_braced_door[facing=north,half=upper,hinge=left]",
        "W brutally_realistic:oak_leaded_window",
        "p brutally_realistic:oak_paper_window",
        "h brutally_realistic:oak_louvered_shutter[facing=south,half=top,open=true]",
        "e brutally_realistic:oak_louvered_shutter[facing=east,half=top,open=true]",
        "X brutally_realistic:oak_frame_plaster_cross",
        "T brutally_realistic:oak_frame_plaster_stud",
        "R brutally_realistic:oak_frame_plaster_rail",
        "O brutally_realistic:oak_frame_plaster_lozenge",
        "Z brutally_realistic:oak_frame_plaster_brace_up",
        "N brutally_realistic:oak_frame_plaster_brace_down",
        "v brutally_realistic:clay_tile_roof_oak[facing=south]",
        "^ brutally_realistic:clay_tile_roof_oak[facing=north]",
        "= brutally_realistic:clay_tile_ridge_oak",
        "K brutally_realistic:oak_post[axis=y]",
        "o brutally_realistic:stone_round_pillar",
        "j brutally_realistic:oak_post[axis=z]"
    };

    /**
     * Eleven layers of eleven rows by thirteen columns; layer index adds to y0, row index to z0,
     * column index to x0. For example, the 'D' at row 7, column 6 of the first layer goes to
     * offset {-4 + 6, 0, -7 + 7} = {2, 0, 0}. The 'B' column continues through every layer up to
     * the top one.
     */
    private static final String[][] HOUSE_LAYERS = {
        {
            ".............", ".LscmcscsmcL.", ".s.........c.", ".c.........s.", ".m.........c.",
            ".s.......B.s.", ".c.........m.", ".LscscDcscsL.", ".....o.o.....", ".............",
            "............."
        },
        {
            ".............", ".LcsmscmscsL.", ".s.........s.", ".c.........ce", ".m.........W.",
            ".s.......B.se", ".c.........m.", ".LsWscdcsWsL.", "..h.ho.oh.h..", ".............",
            "............."
        },
        {
            ".............", ".-----------.", ".|fffffffff|.", ".|fffffffff|.", ".|fffffffff|.",
            ".|fffffffBf|.", ".|fffffffff|.", ".-----------.", ".....^^^.....", ".............",
            "............."
        },
        {
            ".............", ".LTOOTLTOOTL.", ".X.........X.", ".T.........Te", ".X.........p.",
            ".T.......B.Te", ".X.........X.", ".LXXXXLXXXXL.", ".............", ".............",
            "............."
        },
        {
            ".............", ".LNTTZLNTTZL.", ".N.........Z.", ".T.........Te", ".R.........p.",
            ".T.......B.Te", ".Z.........N.", ".LNppZLNppZL.", ".............", ".............",
            "............."
        },
        {
            "vvvvvvvvvvvvv", ".-----------.", ".XffffjffffX.", ".XffffjffffX.", ".XffffjffffX.",
            ".XffffjffBfX.", ".XffffjffffX.", ".-----------.", "^^^^^^^^^^^^^", ".............",
            "............."
        },
        {
            ".............", "vvvvvvvvvvvvv", ".N.........Z.", ".T.........T.", ".X....K....p.",
            ".T.......B.T.", ".Z.........N.", "^^^^^^^^^^^^^", ".............", ".............",
            "............."
        },
        {
            ".............", ".............", "vvvvvvvvvvvvv", ".Z.........N.", ".T....K....T.",
            ".N.......B.Z.", "^^^^^^^^^^^^^", ".............", ".............", ".............",
            "............."
        },
        {
            ".............", ".............", ".............", "vvvvvvvvvvvvv", "-------------",
            "^^^^^^^^^B^^^", ".............", ".............", ".............", ".............",
            "............."
        },
        {
            ".............", ".............", ".............", ".............", "=============",
            ".........B...", ".............", ".............", ".............", ".............",
            "............."
        },
        {
            ".............", ".............", ".............", ".............", ".............",
            ".........B...", ".............", ".............", ".............", ".............",
            "............."
        }
    };

    // c/s fondation, L/-/| poutres d'épicéa, f planches, D/d porte, W fenêtre,
    // X/T/H/Z/N colombages en briques, v/^/>/< ardoises, = faîtière, K poteau, b établi,
    // x rondins couchés.
    private static final String[] WORKSHOP_LEGEND = {
        "c minecraft:cobblestone",
        "s minecraft:stone_bricks",
        "L minecraft:spruce_log[axis=y]",
        "- minecraft:spruce_log[axis=x]",
        "| minecraft:spruce_log[axis=z]",
        "f minecraft:spruce_planks",
        "D brutally_realistic:spruce_braced_door[facing=north,half=lower,hinge=right]",
        "d brutally_realistic:spruce_braced_door[facing=north,half=upper,hinge=right]",
        "W brutally_realistic:spruce_leaded_window",
        "X brutally_realistic:spruce_frame_brick_cross",
        "T brutally_realistic:spruce_frame_brick_stud",
        "H brutally_realistic:spruce_frame_brick_h",
        "Z brutally_realistic:spruce_frame_brick_brace_up",
        "N brutally_realistic:spruce_frame_brick_brace_down",
        "v brutally_realistic:slate_roof_spruce[facing=south]",
        "^ brutally_realistic:slate_roof_spruce[facing=north]",
        "> brutally_realistic:slate_roof_spruce[facing=east]",
        "< brutally_realistic:slate_roof_spruce[facing=west]",
        "= brutally_realistic:slate_ridge_spruce",
        "K brutally_realistic:spruce_post[axis=y]",
        "b brutally_realistic:carpenters_bench[facing=south]",
        "x minecraft:spruce_log[axis=z]"
    };

    /**
     * Seven layers of eight rows by seven columns; the rows with 'x' and 'b' lie outside the
     * walls, south of the door row.
     */
    private static final String[][] WORKSHOP_LAYERS = {
        {".......", ".LcscL.", ".s...c.", ".c...s.", ".s...c.", ".LsDcL.", ".xx....", ".xx..b."},
        {".......", ".LXTXL.", ".X...X.", ".T...W.", ".X...X.", ".LWdTL.", ".x.....", ".x....."},
        {".......", ".LNTZL.", ".N...Z.", ".T...T.", ".Z...N.", ".LNHZL.", ".......", "......."},
        {"vvvvvvv", ">-----<", ">|fff|<", ">|fff|<", ">|fff|<", ">-----<", "^^^^^^^", "......."},
        {".......", ".vvvvv.", ".>...<.", ".>.K.<.", ".>...<.", ".^^^^^.", ".......", "......."},
        {".......", ".......", "..vvv..", "..>K<..", "..^^^..", ".......", ".......", "......."},
        {".......", ".......", ".......", "...=...", ".......", ".......", ".......", "......."}
    };

    // Chemin de terre, posé dans le sol un bloc sous les bâtiments.
    private static final String[] YARD_LEGEND = {
        "p minecraft:dirt_path",
        "g minecraft:coarse_dirt"
    };

    /**
     * A single layer of eleven rows by seventeen columns; its Building puts it at y0 = -1, so the
     * path replaces ground one block below the buildings' first layer.
     */
    private static final String[][] YARD_LAYERS = {
        {
            ".p...............", ".p............p..", ".pp...........pg.", "..ppppp.......p..",
            ".....gppppp...p..", "..........ppppp..", "..............pg.", "..............p..",
            "..............p..", "..............pp.", "...............p."
        }
    };

    // La maison, l'atelier à l'ouest, et le chemin.
    private static final List<Building> BUILDINGS = List.of(
        new Building(-4, 0, -7, HOUSE_LEGEND, HOUSE_LAYERS),
        new Building(-14, 0, -6, WORKSHOP_LEGEND, WORKSHOP_LAYERS),
        new Building(-12, -1, 0, YARD_LEGEND, YARD_LAYERS));

    @Override
    public void tick(Minecraft minecraft, IntegratedServer server, UUID id, int ticks) {
        // Each camera move is followed 70 ticks later by its shot, and the client stops ten ticks
        // after the last one.
        switch (ticks) {
            case 60 -> {
                VisualProbe.command(server, "weather clear");
                VisualProbe.command(server, "time set 6000");
                server.execute(() -> build(ShowcaseProbe.player(server, id)));
            }
            case 70 -> server.execute(() -> VisualProbe.view(
                    server, id, 1.5, 2.5, 14.5, 170.0f, 6.0f));
            case 150 -> VisualProbe.shot(minecraft, "br_show_building_front.png");
            case 160 -> server.execute(() -> VisualProbe.view(
                    server, id, 17.5, 3.0, 0.5, 100.0f, 6.0f));
            case 230 -> VisualProbe.shot(minecraft, "br_show_building_gable.png");
            case 240 -> server.execute(() -> VisualProbe.view(
                    server, id, 9.5, 1.2, 4.0, 145.0f, -32.0f));
            case 310 -> VisualProbe.shot(minecraft, "br_show_building_eave.png");
            case 320 -> server.execute(() -> VisualProbe.view(
                    server, id, -15.5, 9.0, 6.5, -155.0f, 30.0f));
            case 390 -> VisualProbe.shot(minecraft, "br_show_building_corner.png");
            case 400 -> server.execute(() -> VisualProbe.view(
                    server, id, 3.0, 0.3, 5.5, 160.0f, 6.0f));
            case 470 -> VisualProbe.shot(minecraft, "br_show_building_porch.png");
            case 480 -> server.execute(() -> VisualProbe.view(
                    server, id, 5.5, 2.4, 4.0, 180.0f, -3.0f));
            case 550 -> VisualProbe.shot(minecraft, "br_show_building_frames.png");
            case 560 -> server.execute(() -> VisualProbe.view(
                    server, id, -14.0, 6.0, 12.0, -144.0f, 11.0f));
            case 630 -> VisualProbe.shot(minecraft, "br_show_building_end.png");
            case 640 -> minecraft.stop();
            default -> { }
        }
    }

    private static void build(ServerPlayer player) {
        // Spectator mode lets views sit anywhere, even in or against blocks, without the player
        // falling.
        player.setGameMode(GameType.SPECTATOR);
        BiConsumer<int[], BlockState> put = ShowcaseProbe.stage(player, 16, 14);
        ServerLevel level = player.level();
        // Holds the world position of every placement, so the reshaping pass touches only blocks
        // this scene placed.
        List<BlockPos> placed = new ArrayList<>();
        for (Building building : BUILDINGS) {
            // Each legend is parsed once per building before any of its blocks are placed, so an
            // unreadable entry fails before that building gets a single block.
            Map<Character, BlockState> legend = legend(level, building.legend());
            for (int y = 0; y < building.layers().length; y++) {
                String[] rows = building.layers()[y];
                for (int j = 0; j < rows.length; j++) {
                    for (int i = 0; i < rows[j].length(); i++) {
                        char c = rows[j].charAt(i);
                        // A '.' places nothing, so whatever the stage already holds at that spot
                        // is left in place.
                        if (c == '.') {
                            continue;
                        }
                        BlockState state = legend.get(c);
                        if (state == null) {
                            // An unknown character aborts the rest of the build; blocks already
                            // placed stay in the world.
                            throw new IllegalStateException("Plan de la vitrine « building » : caractère inconnu « " + c + " »");
                        }
                        int[] at = {building.x0() + i, building.y0() + y, building.z0() + j};
                        put.accept(at, state);
                        // Applies the same mapping of anchor X, height 200 plus the layer offset,
                        // and anchor Z, so the second pass reads the block that was just placed.
                        placed.add(new BlockPos(VisualProbe.ANCHOR[0] + at[0],
                                200 + at[1],
                                VisualProbe.ANCHOR[1] + at[2]));
                    }
                }
            }
        }
        // Une fois tout posé, chaque bloc reprend la forme que lui donnent ses voisins.
        for (BlockPos pos : placed) {
            // Shapes that depend on neighbours, such as roof pieces meeting or door halves, can
            // only be correct once every neighbour exists; reshaping during the first pass would
            // shape early blocks against spots that are still empty.
            BlockState state = level.getBlockState(pos);
            BlockState shaped = Block.updateFromNeighbourShapes(state, level, pos);
            // Block states are shared instances, so an identity comparison is enough to tell
            // whether the shape changed.
            if (shaped != state) {
                // Only the flag that sends the change to clients is passed, not the
                // neighbour-update flag, so no further updates spread from this change.
                level.setBlock(pos, shaped, Block.UPDATE_CLIENTS);
            }
        }
        // The count is the number of placements; a spot written by two buildings would be counted
        // twice.
        GarteRix.LOGGER.info("Sonde visuelle : maison à colombages et atelier posés ({} blocs)",
                placed.size());
    }

    /** Lit une légende : un caractère, une espace, puis un état de bloc en syntaxe de commande. */
    private static Map<Character, BlockState> legend(ServerLevel level, String[] entries) {
        // A duplicate character in one legend would keep only its last entry.
        Map<Character, BlockState> legend = new HashMap<>();
        for (String entry : entries) {
            try {
                // The key is the first character and the state text starts after the space at
                // index 1; for "D
                // brutally_realistic:oak_braced_door[facing=north,half=lower,hinge=left]", 'D'
                // maps to that door with those three properties, and any other properties keep
                // their defaults. The false argument rejects NBT data in the entry.
                legend.put(entry.charAt(0), BlockStateParser
                        .parseForBlock(level.registryAccess().lookupOrThrow(Registries.BLOCK),
                                entry.substring(2), false)
                        .blockState());
            } catch (CommandSyntaxException e) {
                // The checked parse error is wrapped in an unchecked one that carries the whole
                // entry text, so build's callers need no throws clause.
                throw new IllegalStateException("Plan de la vitrine « building » : état illisible « "
                        + entry + " »", e);
            }
        }
        return legend;
    }
}
