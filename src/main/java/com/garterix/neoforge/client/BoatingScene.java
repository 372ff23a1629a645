/*
 * Stages a pond with two boats and takes a timed series of screenshots from the shore, from each
 * seat and from behind the paddler. The client calls tick with a growing tick count, and each step
 * fires only on its exact tick. Steps that touch the server player or the level are queued with
 * server.execute, while camera modes, head angles and screenshots run directly on the client.
 * build must run first, because it fills the raft and canoe fields that the later board steps
 * read.
 */
package com.garterix.neoforge.client;

import com.garterix.GarteRix;
import com.garterix.boating.BoatingEntities;
import com.garterix.boating.BoatingItems;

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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Mise en scène « boating » de la sonde : un étang avec un radeau et une pirogue à flot, deux
 * embarcations au sec, photographiés depuis la berge, à bord puis en vue à la troisième personne. */
final class BoatingScene implements ShowcaseProbe.Scene {

    // Centres des embarcations par rapport à VisualProbe.ANCHOR.
    private static final double[] RAFT = {2.2, 3.0};
    /**
     * Used both when spawning the raft and at tick 500 for the seated view, so the camera on the
     * raft faces the raft's own heading.
     */
    private static final float RAFT_YAW = 90.0f;
    /**
     * CANOE[1] is reused as the Z of the side view at tick 240, so that camera lines up with the
     * canoe's centre.
     */
    private static final double[] CANOE = {8.5, 6.0};
    private static final float CANOE_YAW = 0.0f;
    // Pitch de la vue à bord.
    private static final float SEAT_PITCH = 28.0f;

    /**
     * Written by build on the server thread and read by later board calls; both stay null until
     * build has run, and board then does nothing.
     */
    private AbstractBoat raft;
    private AbstractBoat canoe;

    @Override
    public void tick(Minecraft minecraft, IntegratedServer server, UUID id, int ticks) {
        // Each view change is followed about 70 ticks later by its screenshot, and every step runs
        // once because only exact tick values match.
        switch (ticks) {
            case 60 -> {
                VisualProbe.command(server, "weather clear");
                VisualProbe.command(server, "time set 6000");
                server.execute(() -> build(ShowcaseProbe.player(server, id)));
            }
            case 70 -> server.execute(() -> VisualProbe.view(server, id, -4.5, 4.0, -4.5, -50.0f, 21.0f));
            case 150 -> VisualProbe.shot(minecraft, "br_show_boating_pond.png");
            case 160 -> server.execute(() -> VisualProbe.view(server, id, -0.6, 0.0, 2.0, -60.0f, 36.0f));
            case 230 -> VisualProbe.shot(minecraft, "br_show_boating_raft.png");
            case 240 -> server.execute(() -> VisualProbe.view(server, id, 11.5, -0.9, CANOE[1], 90.0f, 10.0f));
            case 310 -> VisualProbe.shot(minecraft, "br_show_boating_canoe.png");
            // Boards the canoe; twenty ticks later, at 340, look sets the client angle to yaw 0,
            // which matches CANOE_YAW.
            case 320 -> server.execute(() -> board(server, id, canoe));
            case 340 -> look(minecraft, 0.0f, SEAT_PITCH);
            case 400 -> VisualProbe.shot(minecraft, "br_show_boating_seat.png");
            case 410 -> minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            case 470 -> VisualProbe.shot(minecraft, "br_show_boating_paddler.png");
            case 480 -> {
                minecraft.options.setCameraType(CameraType.FIRST_PERSON);
                // The camera goes back to first person before switching boats; board calls
                // stopRiding first, so the player leaves the canoe before mounting the raft.
                server.execute(() -> board(server, id, raft));
            }
            case 500 -> look(minecraft, RAFT_YAW, SEAT_PITCH);
            case 560 -> VisualProbe.shot(minecraft, "br_show_boating_raft_seat.png");
            case 570 -> server.execute(() -> {
                leave(server, id);
                VisualProbe.view(server, id, 6.5, 1.5, -8.0, 0.0f, 22.0f); // depuis la berge
            });
            case 640 -> VisualProbe.shot(minecraft, "br_show_boating_land.png");
            case 650 -> server.execute(() -> VisualProbe.view(server, id, 15.0, 7.0, 14.0, 130.0f, 31.0f));
            case 720 -> VisualProbe.shot(minecraft, "br_show_boating_end.png");
            case 730 -> minecraft.stop();
            default -> { }
        }
    }

    private void build(ServerPlayer player) {
        player.setGameMode(GameType.CREATIVE);
        // Flying keeps the creative player in place at each view; onUpdateAbilities sends the
        // changed abilities to the client.
        player.getAbilities().flying = true;
        player.onUpdateAbilities();
        BiConsumer<int[], BlockState> put = ShowcaseProbe.stage(player, 14, 8);
        // L'étang : deux couches d'eau sous le niveau de la scène.
        for (int x = 0; x <= 13; x++) {
            for (int z = 0; z <= 9; z++) {
                // The pond covers 14 by 10 columns (x 0 to 13, z 0 to 9), with water at offsets -2
                // and -1 below the stage level.
                put.accept(new int[] {x, -2, z}, Blocks.WATER.defaultBlockState());
                put.accept(new int[] {x, -1, z}, Blocks.WATER.defaultBlockState());
            }
        }
        ServerLevel level = player.level();
        // Les deux embarcations à flot, posées légèrement sous la surface de l'eau.
        raft = spawn(level, BoatingEntities.LOG_RAFT.get(), RAFT[0], -0.45, RAFT[1], RAFT_YAW);
        canoe = spawn(level, BoatingEntities.DUGOUT_CANOE.get(), CANOE[0], -0.45, CANOE[1], CANOE_YAW);
        // Deux bateaux de décor, posés au sec.
        spawn(level, BoatingEntities.LOG_RAFT.get(), 3.5, 0.0, -3.0, 70.0f);
        // Z offsets of -3 and -2.5 lie outside the pond's z range of 0 to 9, so these boats rest
        // on dry ground; they are not stored in fields.
        spawn(level, BoatingEntities.DUGOUT_CANOE.get(), 9.0, 0.0, -2.5, 100.0f);
        GarteRix.LOGGER.info("Sonde visuelle : étang, radeau et pirogue à flot, deux embarcations au sec");
    }

    private static AbstractBoat spawn(ServerLevel level, EntityType<? extends AbstractBoat> type,
                                      double x, double y, double z, float yaw) {
        // A null result fails the whole build with an exception instead of leaving a boat missing.
        AbstractBoat boat = type.create(level, EntitySpawnReason.COMMAND);
        if (boat == null) {
            throw new IllegalStateException("Embarcation introuvable : " + type);
        }
        // Offsets become world coordinates from the anchor's X and Z and a base height of 200; the
        // raft, for example, lands at ANCHOR[0] + 2.2, 199.55, ANCHOR[1] + 3.0.
        boat.snapTo(VisualProbe.ANCHOR[0] + x, 200.0 + y, VisualProbe.ANCHOR[1] + z, yaw, 0.0f);
        level.addFreshEntity(boat);
        return boat;
    }

    /** Embarque le joueur dans {@code boat}, une pagaie en main. */
    private static void board(IntegratedServer server, UUID id, AbstractBoat boat) {
        ServerPlayer player = ShowcaseProbe.player(server, id);
        if (player == null || boat == null) {
            return;
        }
        // Dismounting first lets the same call switch the player from one boat to another.
        player.stopRiding();
        player.getAbilities().flying = false;
        player.onUpdateAbilities();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BoatingItems.PADDLE.get()));
        // The player is moved 0.6 above the boat, facing the boat's yaw at the seat pitch, before
        // being forced onto it.
        player.teleportTo(player.level(), boat.getX(), boat.getY() + 0.6, boat.getZ(),
                Set.of(), boat.getYRot(), SEAT_PITCH, false);
        player.startRiding(boat, true, true);
        GarteRix.LOGGER.info("Sonde visuelle : à bord de {}", boat.getType());
    }

    private static void leave(IntegratedServer server, UUID id) {
        ServerPlayer player = ShowcaseProbe.player(server, id);
        if (player == null) {
            return;
        }
        player.stopRiding();
        // Flying is restored once the player is off the boat, so the player hovers for the shore
        // view that follows.
        player.getAbilities().flying = true;
        player.onUpdateAbilities();
    }

    /** Oriente le corps, la tête et le regard du joueur client. */
    private static void look(Minecraft minecraft, float yaw, float pitch) {
        if (minecraft.player == null) {
            return;
        }
        minecraft.player.setYRot(yaw);
        // The previous-frame angles are set too, so the rendered view is not interpolated from the
        // old angle.
        minecraft.player.yRotO = yaw;
        minecraft.player.setYHeadRot(yaw);
        minecraft.player.setXRot(pitch);
        minecraft.player.xRotO = pitch;
    }
}
