/*
 * Runs a timed capture of hauling gear. At tick 60 `place` builds a snow patch, harnesses a loaded
 * travois to the player and sets out a loaded wheelbarrow, a llama with a sled and a donkey with a
 * second travois. Later ticks switch the camera type and move the player to photograph each one in
 * turn, and the client stops at 660. The `travois` and `wheelbarrow` fields keep the two entities
 * made in `place`, so `pushWheelbarrow` and `leave` can release them later. World changes go
 * through `server.execute`; camera options and screenshots stay on the client.
 */
package com.garterix.neoforge.client;

import com.garterix.GarteRix;
import com.garterix.physics.PhysicsEntities;
import com.garterix.physics.haul.HaulerEntity;
import com.garterix.physics.haul.Hitch;
import com.garterix.physics.wheelbarrow.WheelbarrowEntity;

import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Donkey;
import net.minecraft.world.entity.animal.equine.Llama;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Scène « transport » : le joueur attelé à son travois, une brouette à pousser,
 * un lama au traîneau et un âne au travois, tous chargés, photographiés tour à tour.
 */
final class HaulersScene implements ShowcaseProbe.Scene {

    /**
     * Offsets from the anchor as x, height above 200, and z, read by `stand`.
     */
    private static final double[] PLAYER = {0.5, 0, -2.5};    // face à la pâture
    private static final double[] PUSHER = {-4.5, 0, 0.5};    // à la brouette

    /**
     * Set only by `place`; the null checks below cover any tick reached before it ran.
     */
    private HaulerEntity travois;
    private WheelbarrowEntity wheelbarrow;

    @Override
    public void tick(Minecraft client, IntegratedServer server, UUID player, int ticks) {
        // Most screenshots come 70 ticks after the move or camera change before them, leaving time
        // for the entities to settle.
        switch (ticks) {
            case 60  -> {
                VisualProbe.command(server, "weather clear");
                VisualProbe.command(server, "time set 6000");
                server.execute(() -> place(ShowcaseProbe.player(server, player)));
            }
            // Third-person back view so the player and the harnessed travois are both in frame.
            case 70  -> client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            case 150 -> VisualProbe.shot(client, "br_show_haulers_travois.png");

            // `stand` is called while the travois is still harnessed, so it stays attached for the
            // front shot.
            case 160 -> {                                  // de face, toujours attelé
                client.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
                server.execute(() -> stand(ShowcaseProbe.player(server, player), PLAYER, 180f, -15f));
            }
            case 230 -> VisualProbe.shot(client, "br_show_haulers_travois_front.png");

            // This releases the travois, moves the player to the wheelbarrow and grabs it in one
            // queued task.
            case 240 -> server.execute(() -> pushWheelbarrow(ShowcaseProbe.player(server, player)));
            case 250 -> client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            case 320 -> VisualProbe.shot(client, "br_show_haulers_wheelbarrow.png");

            case 330 -> {
                client.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
                server.execute(() -> stand(ShowcaseProbe.player(server, player), PUSHER, 180f, -15f));
            }
            case 400 -> VisualProbe.shot(client, "br_show_haulers_wheelbarrow_front.png");
            // Switches to first person and lets the player fly; the remaining shots use fixed
            // views from `VisualProbe.view`.
            case 410 -> {
                client.options.setCameraType(CameraType.FIRST_PERSON);
                server.execute(() -> leave(ShowcaseProbe.player(server, player)));
            }

            case 420 -> server.execute(() -> VisualProbe.view(server, player, 2.5, 0.6, -7.5, -37f, 17f));
            case 490 -> VisualProbe.shot(client, "br_show_haulers_sled.png");

            case 500 -> server.execute(() -> VisualProbe.view(server, player,
                    15.5, 0.2, -3, 90f, 10f));
            case 570 -> VisualProbe.shot(client, "br_show_haulers_donkey.png");

            case 580 -> server.execute(() -> VisualProbe.view(server, player,
                    3.0, 3.4, -12.0, 0f, 22f));
            case 650 -> VisualProbe.shot(client, "br_show_haulers_end.png");
            // Stops the client ten ticks after the last screenshot.
            case 660 -> client.stop();
            default  -> { }
        }
    }

    /** Le décor, l'attelage au joueur et les trois bêtes chargées à ses côtés. */
    private void place(ServerPlayer probe) {
        // Flight is turned off so the player stands at ground height, which `behind` reads via
        // `getY`.
        probe.setGameMode(GameType.CREATIVE);
        probe.getAbilities().flying = false;
        probe.onUpdateAbilities();
        BiConsumer<int[], BlockState> put = ShowcaseProbe.stage(probe, 16, 6);

        ServerLevel level = probe.level();
        // Height 200 is the base level, the same one `stand` adds its offsets to.
        double ox = VisualProbe.ANCHOR[0], oz = VisualProbe.ANCHOR[1], y = 200;

        // Le pré sous les bêtes : neige.
        for (int x = 3; x <= 9; x++) {
            for (int z = -7; z <= 3; z++) {
                put.accept(new int[]{x, -1, z}, Blocks.SNOW_BLOCK.defaultBlockState());
            }
        }

        // The player is placed first so `Hitch.point` in `behind` reads the final position.
        stand(probe, PLAYER, 180f, 20f);
        // The travois is filled and positioned before it is added to the level, and harnessed only
        // after it is in the level.
        travois = (HaulerEntity) PhysicsEntities.TRAVOIS.get().create(level, EntitySpawnReason.COMMAND);
        DraftScene.fill(travois.container(), 12, Items.LEATHER, Items.RABBIT_HIDE, Items.STICK, Items.FLINT);
        behind(probe, travois, 180f);
        level.addFreshEntity(travois);
        travois.harness(probe);

        // La brouette : libre, devant le point de poussée.
        wheelbarrow = PhysicsEntities.WHEELBARROW.get()
                .create(level, EntitySpawnReason.COMMAND);
        DraftScene.fill(wheelbarrow.container(), 6, Items.DIRT, Items.GRAVEL, Items.COBBLESTONE);
        // A unit vector for yaw 180, scaled so the wheelbarrow sits 1.35 blocks in front of the
        // `PUSHER` spot.
        Vec3 ahead = Hitch.forward(180f).scale(1.35);
        wheelbarrow.snapTo(ox + PUSHER[0] + ahead.x, y, oz + PUSHER[2] + ahead.z, 180f, 0f);
        level.addFreshEntity(wheelbarrow);

        Llama llama = DraftScene.animal(level, EntityTypes.LLAMA, ox + 6.5, y, oz - 3.5, 180f);
        HaulerEntity sled = DraftScene.load(level,
                (HaulerEntity) PhysicsEntities.SLED.get().create(level, EntitySpawnReason.COMMAND), llama);
        DraftScene.fill(sled.container(), 12, Items.SPRUCE_LOG, Items.LEATHER, Items.COD, Items.SNOWBALL);

        Donkey donkey = DraftScene.animal(level, EntityTypes.DONKEY, ox + 11.5, y, oz - 3.5, 180f);
        HaulerEntity second = DraftScene.load(level,
                (HaulerEntity) PhysicsEntities.TRAVOIS.get().create(level, EntitySpawnReason.COMMAND), donkey);
        DraftScene.fill(second.container(), 7, Items.OAK_LOG, Items.BONE);

        GarteRix.LOGGER.info("Sonde visuelle : travois au joueur, brouette, lama et traîneau, âne et travois posés");
    }

    /** Le harnais part : le joueur le quitte, pied au sol, pour empoigner la brouette. */
    private void pushWheelbarrow(ServerPlayer probe) {
        // The travois is released before the teleport so it is not dragged to the wheelbarrow.
        if (travois != null) {
            travois.release();
        }
        stand(probe, PUSHER, 180f, 20f);
        if (wheelbarrow != null) {
            // A main-hand interaction with a zero hit vector grabs the wheelbarrow, as a player
            // click would.
            wheelbarrow.interact(probe, InteractionHand.MAIN_HAND, Vec3.ZERO);
        }
    }

    /** Le joueur reprend son vol, et la brouette est lâchée pour la vue de loin. */
    private void leave(ServerPlayer probe) {
        if (wheelbarrow != null) {
            wheelbarrow.release();
        }
        // Flight lets the later fixed views place the player in mid-air.
        probe.getAbilities().flying = true;
        probe.onUpdateAbilities();
    }

    /** Place le joueur relativement à l'ancrage, corps et tête dans le même axe. */
    private static void stand(ServerPlayer probe, double[] at, float bodyYaw, float pitch) {
        // Positions are relative to the anchor at height 200; the body and head rotations are set
        // as well so the model faces the same way as the view.
        probe.teleportTo(probe.level(), VisualProbe.ANCHOR[0] + at[0], 200 + at[1], VisualProbe.ANCHOR[1] + at[2],
                Set.of(), bodyYaw, pitch, false);
        probe.setYBodyRot(bodyYaw);
        probe.setYHeadRot(bodyYaw);
    }

    /** Pose la charge derrière le point d'attelage du joueur, à sa portée. */
    private static void behind(ServerPlayer probe, HaulerEntity load, float bodyYaw) {
        // Example: with reach r, the load lands r blocks behind the hitch point, opposite the
        // facing direction, at the player's feet height.
        Vec3 hitch = Hitch.point(probe);
        Vec3 forward = Hitch.forward(bodyYaw);
        double reach = Hitch.reach(load);
        load.snapTo(hitch.x - forward.x * reach, probe.getY(),
                hitch.z - forward.z * reach, bodyYaw, 0f);
    }
}
