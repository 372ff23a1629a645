/*
 * Builds a scripted tree-felling capture that runs on fixed ticks. The first ticks clear the
 * weather, set the time, plant three trees through the `ShowcaseProbe.stage` callback, take a
 * start screenshot and break the oak's base block at tick 180. After that, each tick polls the
 * client level for a `FallingTreeEntity` near the anchor. The tick it first appears is stored in
 * `seenAt`, and the mid-fall shots are timed from it. When the entity is gone, or `TIMEOUT`
 * passes, `endShot` takes the last picture and the client stops ten ticks later. World changes are
 * queued with `server.execute`, while screenshots and polling run on the client.
 */
package com.garterix.neoforge.client;

import com.garterix.GarteRix;
import com.garterix.physics.gravity.FallingTreeEntity;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Scène « abattage » : un chêne, un bouleau et un épicéa posés sur la scène,
 * on coupe le pied du chêne et l'on photographie sa chute de côté jusqu'à l'impact.
 */
final class FellingScene implements ShowcaseProbe.Scene {

    /** Depuis le chêne : vue latérale. */
    private static final double[] SIDE = {3.5, 3.2, 14.5};

    /** Tick au-delà duquel on cesse d'attendre la fin de la chute. */
    private static final int TIMEOUT = 420;

    /**
     * Tick at which the falling entity was first found, or -1 before that; every mid-fall shot is
     * timed as an age from this value.
     */
    private int seenAt = -1;
    /**
     * Tick at which the entity was no longer found after the third mid-fall shot, or -1 while it
     * is still falling.
     */
    private int goneAt = -1;
    /**
     * Set only by `endShot`; once it is 0 or more, `tick` does nothing but wait to stop the
     * client.
     */
    private int endShotAt = -1;

    @Override
    public void tick(Minecraft client, IntegratedServer server, UUID id, int ticks) {
        // These are fixed steps: at 160 the view moves next to the oak for the cut, and the side
        // view from `SIDE` is restored once the fall is seen.
        switch (ticks) {
            case 60  -> {
                VisualProbe.command(server, "weather clear");
                VisualProbe.command(server, "time set 6000");
                server.execute(() -> plant(ShowcaseProbe.player(server, id)));
            }
            case 70  -> server.execute(() -> VisualProbe.view(server, id,
                    SIDE[0], SIDE[1], SIDE[2], 180f, 8f));
            case 150 -> VisualProbe.shot(client, "br_show_felling_start.png");
            case 160 -> server.execute(() -> VisualProbe.view(server, id, -3.5, 0.0, 0.5, -90f, 25f));
            case 180 -> server.execute(() -> cut(ShowcaseProbe.player(server, id)));
            default  -> { }
        }

        // Example: `endShotAt` 300 means `client.stop()` is called on each tick from 310 on, so
        // the final screenshot has time to finish.
        if (endShotAt >= 0) {
            if (ticks >= endShotAt + 10) {
                client.stop();
            }
            return;
        }
        if (ticks <= 180) {
            return;                    // la coupe tombe au tick 180, puis on attend la chute
        }
        // The entity is searched for on ticks 181 to 260; if it is still missing at 261, an error
        // is logged and the scene ends early.
        if (seenAt < 0) {
            if (fallingTree(client) != null) {
                seenAt = ticks;
                GarteRix.LOGGER.info("Sonde visuelle : l'arbre tombe (tick {})", ticks);
                // The camera was moved for the cut at tick 160, so it goes back to the side view
                // before the first mid-fall shot.
                server.execute(() -> VisualProbe.view(server, id,
                        SIDE[0], SIDE[1], SIDE[2], 180f, 8f));
            } else if (ticks > 260) {
                GarteRix.LOGGER.error(
                        "Sonde visuelle : aucun arbre qui tombe après la coupe");
                endShot(client, ticks);
            }
            return;
        }

        // Age is 0 on the discovery tick; with `seenAt` 185 the shots fall on ticks 191, 201, 211
        // and 226.
        int age = ticks - seenAt;
        switch (age) {
            case 6  -> VisualProbe.shot(client, "br_show_felling_03.png");
            case 16 -> VisualProbe.shot(client, "br_show_felling_08.png");
            case 26 -> VisualProbe.shot(client, "br_show_felling_13.png");
            case 41 -> VisualProbe.shot(client, "br_show_felling_impact.png");
            default -> { }
        }
        // The check for disappearance only starts after age 26, once the third mid-fall shot is
        // taken; if `goneAt` is set at age 27, the scene ends at age 47, after the impact shot at
        // 41.
        if (goneAt < 0 && age > 26 && fallingTree(client) == null) {
            goneAt = ticks;            // couché : on attend encore un peu, puis on s'en va
            GarteRix.LOGGER.info(
                    "Sonde visuelle : arbre couché (tick {}, {} ticks après son apparition)", ticks, age);
        }
        // The scene ends 20 ticks after the tree is gone, or once tick 420 is passed even if it is
        // still falling, which is logged as an error.
        if ((goneAt >= 0 && ticks >= goneAt + 20) || ticks > TIMEOUT) {
            if (goneAt < 0) {
                GarteRix.LOGGER.error("Sonde visuelle : l'arbre tombe encore au tick {}", ticks);
            }
            endShot(client, ticks);
        }
    }

    /** Dernière photo ; le client s'arrête quelques ticks plus tard. */
    private void endShot(Minecraft client, int ticks) {
        VisualProbe.shot(client, "br_show_felling_end.png");
        endShotAt = ticks;
    }

    /** L'arbre qui tombe près de l'ancrage. */
    private static FallingTreeEntity fallingTree(Minecraft client) {
        // Returns null until both the client level and the anchor exist, so polling before setup
        // simply reports no tree.
        if (client.level == null || VisualProbe.ANCHOR == null) {
            return null;
        }
        // The box spans 16 blocks on each side of the anchor's x and z and heights 196 to 220;
        // only the first entity in the returned list is used.
        AABB bounds = new AABB(VisualProbe.ANCHOR[0] - 16, 196, VisualProbe.ANCHOR[1] - 16,
                VisualProbe.ANCHOR[0] + 16, 220, VisualProbe.ANCHOR[1] + 16);
        List<FallingTreeEntity> found =
                client.level.getEntitiesOfClass(FallingTreeEntity.class, bounds);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Creative flight keeps the player in the air above the stage while it is built and viewed.
     */
    private static void plant(ServerPlayer probe) {
        probe.setGameMode(GameType.CREATIVE);
        probe.getAbilities().flying = true;
        probe.onUpdateAbilities();
        BiConsumer<int[], BlockState> put = ShowcaseProbe.stage(probe, 16, 18);

        // Le chêne : quatre étages de feuilles, puis son tronc.
        disc(put, 0, 0, 3, 2, Blocks.OAK_LEAVES, true);
        // The leaf discs are placed before the trunk, so the trunk's logs overwrite the leaves in
        // the centre column at heights 3 to 5.
        disc(put, 0, 0, 4, 2, Blocks.OAK_LEAVES, false);
        disc(put, 0, 0, 5, 1, Blocks.OAK_LEAVES, false);
        disc(put, 0, 0, 6, 1, Blocks.OAK_LEAVES, true);
        trunk(put, 0, 0, 6, Blocks.OAK_LOG);

        // Deux voisins pour le décor.
        disc(put, -5, -5, 4, 2, Blocks.BIRCH_LEAVES, true);
        disc(put, -5, -5, 5, 2, Blocks.BIRCH_LEAVES, false);
        disc(put, -5, -5, 6, 1, Blocks.BIRCH_LEAVES, false);
        disc(put, -5, -5, 7, 1, Blocks.BIRCH_LEAVES, true);
        trunk(put, -5, -5, 7, Blocks.BIRCH_LOG);

        // Et l'épicéa du fond, ses feuilles empilées en étages.
        for (int y = 2; y <= 6; y += 2) {
            disc(put, 8, -7, y, y == 6 ? 1 : 2, Blocks.SPRUCE_LEAVES, true);
            disc(put, 8, -7, y + 1, 1, Blocks.SPRUCE_LEAVES, false);
        }
        disc(put, 8, -7, 8, 1, Blocks.SPRUCE_LEAVES, true);
        // A single leaf block at height 9 tops the spruce above the plus-shaped layer at 8.
        put.accept(new int[]{8, 9, -7}, leaves(Blocks.SPRUCE_LEAVES));
        // The trunk puts logs at heights 0 to 7, overwriting the centre leaves of every layer
        // through 7.
        trunk(put, 8, -7, 8, Blocks.SPRUCE_LOG);

        // The empty set marks none of the coordinates as relative; the player lands 3 blocks west
        // of the anchor, at height 200, facing yaw -90.
        probe.teleportTo(probe.level(), VisualProbe.ANCHOR[0] - 3.0, 200.0, VisualProbe.ANCHOR[1] + 0.5,
                Set.of(), -90f, 20f, false);      // vers le chêne
    }

    private static void cut(ServerPlayer probe) {
        // The oak's trunk base is assumed to sit at the anchor column at height 200; its state is
        // logged before breaking so the log shows what was hit.
        BlockPos base = new BlockPos(VisualProbe.ANCHOR[0], 200, VisualProbe.ANCHOR[1]);
        GarteRix.LOGGER.info("Sonde visuelle : coupe du chêne en {} ({})",
                base.toShortString(), probe.level().getBlockState(base));
        // Breaking goes through the player's game mode instead of setting the block directly.
        probe.gameMode.destroyBlock(base);              // coupe du pied
    }

    /**
     * Places logs at heights 0 to height-1 in one column.
     */
    private static void trunk(BiConsumer<int[], BlockState> put, int x, int z, int height, Block log) {
        for (int y = 0; y < height; y++) {
            put.accept(new int[]{x, y, z}, log.defaultBlockState());
        }
    }

    /** Un disque de feuilles ; {@code round} en retire les quatre coins. */
    private static void disc(BiConsumer<int[], BlockState> put, int x, int z, int y, int radius, Block leaves,
            boolean round) {
        // Covers a (2r+1) square; with `round` set, radius 2 gives 21 blocks instead of 25, and
        // radius 1 gives a plus of 5; the `radius <= 0` test keeps the single centre block at
        // radius 0, which would otherwise count as a corner.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (!round || radius <= 0 || Math.abs(dx) != radius || Math.abs(dz) != radius) {
                    put.accept(new int[]{x + dx, y, z + dz}, leaves(leaves));
                }
            }
        }
    }

    /** Feuilles à distance 1 d'un tronc, pour qu'elles ne dépérissent pas. */
    private static BlockState leaves(Block block) {
        return block.defaultBlockState().setValue(LeavesBlock.DISTANCE, 1);
    }
}
