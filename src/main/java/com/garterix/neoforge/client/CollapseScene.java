/*
 * Builds a closed cave room around the probe anchor, breaks the centre of its ceiling three times
 * through the gravity scheduler, then photographs and logs what comes down. tick is driven by an
 * absolute tick count t: the first switch handles fixed steps (setup, camera, cuts), a watch sets
 * fallingSeen once falling-block entities show up in the room, and a second switch times every
 * later shot and camera move from that moment. World edits go through server.execute so they run
 * on the server thread, while screenshots and the stop call run on the client. room() is shared by
 * the client-side watch and the server-side report, so both look at the same volume.
 */
package com.garterix.neoforge.client;

import com.garterix.GarteRix;
import com.garterix.physics.gravity.GravityScheduler;
import com.garterix.physics.gravity.RubbleBlock;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Scène d'éboulement : une salle de caverne dont le plafond est cassé au centre,
 *  photographiée avant, pendant et après la chute. */
final class CollapseScene implements ShowcaseProbe.Scene {

    /**
     * Half-width of the room: offsets run from -6 to 6, 13 blocks across, with the walls on the
     * outer ring.
     */
    private static final int HALF = 6;
    /**
     * Number of open rows between floor and ceiling; the two ceiling layers sit at offsets 4 and
     * 5.
     */
    private static final int HEIGHT = 4;
    private static final double[] INSIDE = { -4.5, 0.2, 4.5 };
    /** Au-delà de ce tick, on guette les blocs qui tombent. */
    private static final int CUT = 145;
    private static final int TIMEOUT = 260;

    /**
     * Tick at which falls were seen or the timeout hit, -1 until then; every step of the second
     * switch counts from it.
     */
    private int fallingSeen = -1;

    @Override public void tick(Minecraft client, IntegratedServer server, UUID viewer, int t) {
        switch (t) {
            case 60 -> {
                VisualProbe.command(server, "weather clear");
                VisualProbe.command(server, "time set 6000");
                server.execute(() -> build(ShowcaseProbe.player(server, viewer)));
            }
            case 70 -> server.execute(() -> VisualProbe.view(
                    server, viewer, INSIDE[0], INSIDE[1], INSIDE[2], -135.0F, -18.0F));
            case 115 -> VisualProbe.shot(client, "br_show_collapse_before.png");
            // Trois coups sur le centre du plafond.
            case 120, 145, 190 -> server.execute(() -> cut(server, viewer));
            default -> {}
        }
        // The watch starts only after the second cut and stops once fallingSeen is set, so the
        // moment is recorded once.
        if (t > CUT && fallingSeen < 0 && client.level != null) {
            if (!client.level.getEntitiesOfClass(FallingBlockEntity.class,
                    room()).isEmpty()) {
                fallingSeen = t;
                GarteRix.LOGGER.info(
                        "Sonde visuelle : le plafond tombe (tick {})", t);
            } else if (t > TIMEOUT) {
                // fallingSeen is set here too, so the remaining shots still run and the scene
                // still stops the client when nothing falls.
                GarteRix.LOGGER.error(
                        "Sonde visuelle : rien ne tombe après les casses");
                fallingSeen = t;
            }
        }
        if (fallingSeen < 0) return;
        // Example: falls seen at t = 170 give the falling shot at 175, the debris shot and report
        // at 290, and the stop at 510.
        int f = t - fallingSeen;
        switch (f) {
            case 5 -> VisualProbe.shot(client, "br_show_collapse_falling.png");
            case 120 -> {
                VisualProbe.shot(client, "br_show_collapse_debris.png");
                // Relevé au sol, pris avec la photo de l'éboulis.
                server.execute(() -> report(ShowcaseProbe.player(server, viewer).level()));
            }
            case 130 -> server.execute(() -> VisualProbe.view(
                    server, viewer, 3.5, 0.4, 3.5, 135.0F, 32.0F));
            case 190 -> VisualProbe.shot(client, "br_show_collapse_close.png");
            case 200 -> server.execute(() -> VisualProbe.view(
                    server, viewer, 0.5, HEIGHT + 5.0, HALF - 1.0, 180.0F, 62.0F));
            case 260 -> VisualProbe.shot(client, "br_show_collapse_top.png");
            case 270 -> server.execute(() -> VisualProbe.view(
                    server, viewer, HALF - 1.5, 1.2, -(HALF - 1.5), 45.0F, 22.0F));
            case 330 -> VisualProbe.shot(client, "br_show_collapse_end.png");
            case 340 -> client.stop();
            default -> {}
        }
    }

    /** La pièce, en coordonnées monde, autour de l'ancre. */
    private static AABB room() {
        // Without an anchor the box is taken around x 0 and z 0.
        int ox = VisualProbe.ANCHOR == null ? 0 : VisualProbe.ANCHOR[0];
        int oz = VisualProbe.ANCHOR == null ? 0 : VisualProbe.ANCHOR[1];
        // Y runs from 199 to 207, and the x and z maxima are one past the last wall so the box
        // covers whole blocks; with the anchor at x 10 it spans x 4 to 17.
        return new AABB(ox - HALF, 199, oz - HALF, ox + HALF + 1, 199 + HEIGHT + 4, oz + HALF + 1);
    }

    /** Casse planifiée au centre du plafond, comme un bloc cassé par le joueur. */
    private static void cut(IntegratedServer server, UUID viewer) {
        ServerPlayer player = ShowcaseProbe.player(server, viewer);
        // Each call schedules the same ceiling position, y 200 + HEIGHT above the anchor column,
        // with the BREAK cause and the viewer as the player.
        BlockPos cut = new BlockPos(VisualProbe.ANCHOR[0], 200 + HEIGHT, VisualProbe.ANCHOR[1]);
        GravityScheduler.schedule(player.level(), cut,
                GravityScheduler.Cause.BREAK, player);
    }

    private static void build(ServerPlayer player) {
        // Spectator mode lets the camera sit inside the closed room without colliding with its
        // blocks.
        player.setGameMode(GameType.SPECTATOR);
        var put = ShowcaseProbe.stage(player, 12, 12);
        BlockState stone = Blocks.STONE.defaultBlockState();
        BlockState deep = Blocks.DEEPSLATE.defaultBlockState();
        for (int x = -HALF; x <= HALF; x++) {
            // Each column gets a floor block, four open or wall rows and two ceiling layers. The
            // floor is deepslate where (7x + 3z) & 7 is 0 or 1: x 1, z -2 gives 1 and deepslate, x
            // 0, z 1 gives 3 and stone; the & keeps the low three bits even for negative sums.
            for (int z = -HALF; z <= HALF; z++) {
                // Only the outer ring of the 13 by 13 grid is wall; every inner column gets open
                // rows.
                boolean wall = Math.abs(x) == HALF || Math.abs(z) == HALF;
                // Sol en motif déterministe de pierre et d'ardoise des abîmes.
                put.accept(new int[]{ x, -1, z },
                        (((x * 7 + z * 3) & 7) < 2) ? deep : stone);
                for (int y = 0; y < HEIGHT; y++) {
                    // Inner cells are written as air explicitly, replacing whatever was at those
                    // positions.
                    BlockState state = Blocks.AIR.defaultBlockState();
                    if (wall) {
                        // Mur : ardoise au pied, en damier sur la deuxième rangée,
                        // pierre au-dessus, avec un flanc de tuf et une bande d'andésite.
                        if (y == 0 || (y == 1 && ((x + z) & 1) == 0)) {
                            // This branch is tested first, so the bottom row and the checkerboard
                            // cells of the second row stay deepslate even along the tuff and
                            // andesite stretches.
                            state = deep;
                        } else if (y >= 2 && x == -HALF && z > 0) {
                            // Tuff covers rows 2 and 3 of the x = -HALF wall on its positive-z
                            // half.
                            state = Blocks.TUFF.defaultBlockState();
                        } else if (y == 2 && z == -HALF && x > 1) {
                            // Andesite is a single row on the z = -HALF wall, for x 2 to 6.
                            state = Blocks.ANDESITE.defaultBlockState();
                        } else {
                            state = stone;
                        }
                    }
                    put.accept(new int[]{ x, y, z }, state);
                }
                // Plafond sur deux couches.
                put.accept(new int[]{ x, HEIGHT, z }, ceiling(x, z, false));
                put.accept(new int[]{ x, HEIGHT + 1, z }, ceiling(x, z, true));
            }
        }
        // Blocs de lumière aux quatre coins.
        for (int[] sconce : new int[][]{{-HALF + 1, -HALF + 1}, {-HALF + 1, HALF - 1},
                {HALF - 1, -HALF + 1}, {HALF - 1, HALF - 1}}) {
            // Placed after the column loop, so each light replaces the open cell one block in from
            // a corner at row 2.
            put.accept(new int[]{ sconce[0], 2, sconce[1] },
                    net.minecraft.world.level.block.Blocks.LIGHT.defaultBlockState());
        }
        GarteRix.LOGGER.info("Sonde visuelle : salle de caverne posée");
    }

    /** Plafond : diagonale de fer, terre et charbon au centre, ardoise côté +X,
     *  pierre ailleurs. */
    private static BlockState ceiling(int x, int z, boolean tablier) {
        // dome is the central 5 by 5 patch, offsets -2 to 2 on both axes.
        boolean dome = Math.abs(x) <= 2 && Math.abs(z) <= 2;
        boolean fresh = x >= 1;
        // The lower layer takes the x == z diagonal and the tablier layer the one shifted by one:
        // (1, 1) below and (1, 0) above are deepslate iron ore, while (0, 0) below is plain iron
        // ore.
        if (dome && (tablier ? x - z == 1 : x == z)) {
            return fresh ? Blocks.DEEPSLATE_IRON_ORE.defaultBlockState()
                    : Blocks.IRON_ORE.defaultBlockState();
        }
        // Dirt fills the four dome cells with x -2 or -1 and z 1 or 2, upper layer only.
        if (dome && tablier && x <= -1 && z >= 1) {
            return Blocks.DIRT.defaultBlockState();
        }
        // A single coal ore block, in the lower layer only.
        if (dome && !tablier && x == -2 && z == -1) {
            return Blocks.COAL_ORE.defaultBlockState();
        }
        // Outside those cases the ceiling is deepslate for x 1 and above and stone elsewhere.
        return fresh ? Blocks.DEEPSLATE.defaultBlockState() : Blocks.STONE.defaultBlockState();
    }

    /** Recense les blocs au sol de la pièce, éboulis compris, et les journalise. */
    private static void report(ServerLevel level) {
        // TreeMap keeps the keys sorted, so the logged histogram has a stable order.
        java.util.Map<String, Integer> hist = new java.util.TreeMap<>();
        int rubble = 0;
        // Scans the four rows from y 200 to 203 across the whole box, walls included; the wall
        // ring is dropped just below.
        for (BlockPos pos : BlockPos.betweenClosed(
                BlockPos.containing(room().minX, room().minY + 1, room().minZ),
                BlockPos.containing(room().maxX - 1, room().minY + HEIGHT, room().maxZ - 1))) {
            // betweenClosed hands out one reused mutable position, and pos is only read within
            // each pass, never stored.
            BlockState state = level.getBlockState(pos);
            // Skipping light blocks keeps the four corner lights out of the count.
            if (state.isAir() || state.is(net.minecraft.world.level.block.Blocks.LIGHT)) {
                continue;
            }
            // Le recensement porte sur la pièce écroulée, pas sur son entourage.
            if (Math.abs(pos.getX() - VisualProbe.ANCHOR[0]) >= HALF
                    || Math.abs(pos.getZ() - VisualProbe.ANCHOR[1]) >= HALF) continue;
            // Rubble keys carry their layer count, so rubble of different depths is tallied under
            // separate keys, such as one ending in [3].
            hist.merge(state.getBlock().getDescriptionId()
                    + (state.getBlock() instanceof RubbleBlock
                    ? "[" + state.getValue(RubbleBlock.LAYERS) + "]" : ""), 1, Integer::sum);
            if (state.getBlock() instanceof RubbleBlock) rubble++;
        }
        GarteRix.LOGGER.info(
                "Sonde visuelle : au sol après l'éboulement, {} éboulis : {}", rubble, hist);
    }
}
