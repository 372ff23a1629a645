/*
 * Stages a draft-animal showcase: place builds a field and spawns a harnessed horse with a loaded
 * cart, a cow with a plow, an unhitched loaded cart and a harnessed donkey, all without AI, and
 * tick then moves the camera and takes five screenshots before stopping the client. Scheduling is
 * by absolute tick t: place runs on the server thread at 60, each camera move goes through
 * server.execute, and each shot follows it 70 or 80 ticks later. place reads the VisualProbe
 * anchor directly, while the static helpers animal, fill and load work from the positions and
 * entities they are given.
 */
package com.garterix.neoforge.client;

import com.garterix.GarteRix;
import com.garterix.physics.PhysicsEntities;
import com.garterix.physics.haul.DraftAnimals;
import com.garterix.physics.haul.HaulerEntity;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Scène des bêtes de trait : cheval et charrette chargée, bovin et araire sur un
 *  champ, charrette au repos et âne harnaché, photographiés sous plusieurs angles. */
final class DraftScene implements ShowcaseProbe.Scene {

    @Override public void tick(Minecraft client, IntegratedServer server, UUID viewer, int t) {
        switch (t) {
            case 60 -> {
                VisualProbe.command(server, "weather clear");
                VisualProbe.command(server, "time set 6000");
                server.execute(() -> place(ShowcaseProbe.player(server, viewer)));
            }
            case 70 -> server.execute(() -> VisualProbe.view(
                    server, viewer, 10.5, 0.5, 2.6, 90.0F, 12.0F));
            case 150 -> VisualProbe.shot(client, "br_show_draft_cart.png");
            case 160 -> server.execute(() -> VisualProbe.view(
                    server, viewer, 7.3, 0.6, 6.6, 132.0F, 17.0F));
            case 230 -> VisualProbe.shot(client, "br_show_draft_harness.png");
            case 240 -> server.execute(() -> VisualProbe.view(
                    server, viewer, 0.5, 0.8, 1.0, 20.0F, 17.0F));
            case 310 -> VisualProbe.shot(client, "br_show_draft_plow.png");
            case 320 -> server.execute(() -> VisualProbe.view(
                    server, viewer, -2.0, 0.4, -7.0, 45.0F, 13.0F));
            case 390 -> VisualProbe.shot(client, "br_show_draft_rest.png");
            case 400 -> server.execute(() -> VisualProbe.view(
                    server, viewer, 12.5, 4.4, -7.5, 48.0F, 19.0F));
            case 470 -> VisualProbe.shot(client, "br_show_draft_end.png");
            case 480 -> client.stop();
            default -> {}
        }
    }

    private static void place(ServerPlayer player) {
        // Creative flight keeps the viewer in the air while it is moved from view to view.
        player.setGameMode(GameType.CREATIVE);
        player.getAbilities().flying = true;
        // onUpdateAbilities sends the changed abilities to the client, so the flying flag takes
        // effect there as well.
        player.onUpdateAbilities();
        var put = ShowcaseProbe.stage(player, 14, 6);
        ServerLevel level = player.level();
        double ax = VisualProbe.ANCHOR[0];
        double az = VisualProbe.ANCHOR[1];
        // Every entity in the scene spawns at world y 200.
        double y = 200.0;
        // Le cheval et sa charrette pleine de vivres. Les animaux sont sans IA
        // et harnachés d'office.
        Horse horse = animal(level, EntityTypes.HORSE, ax + 4.5, y, az + 3.5, 0F);
        // The cart is created without a position; load places it behind the horse's hitch, adds it
        // and harnesses it.
        HaulerEntity cart = load(level, PhysicsEntities.CART.get()
                .create(level, EntitySpawnReason.COMMAND), horse);
        // Slots cycle through the four items: 0 wheat, 1 potato, 2 carrot, 3 apple, 4 wheat again,
        // up to slot 23.
        fill(cart.container(), 24, Items.WHEAT, Items.POTATO, Items.CARROT, Items.APPLE);
        // Champ de terre labourée, avec une bande d'herbe au bout.
        for (int x = -4; x <= -1; x++) {
            for (int z = -4; z <= 9; z++) {
                put.accept(new int[]{ x, -1, z }, x == -2 && z > 4
                        ? Blocks.GRASS_BLOCK.defaultBlockState() : Blocks.FARMLAND.defaultBlockState());
            }
        }
        // Herbe courte sur la bande.
        for (int z = 5; z <= 9; z++) {
            put.accept(new int[]{ -2, 0, z }, Blocks.SHORT_GRASS.defaultBlockState());
        }
        // Le bovin et son araire.
        Cow cow = animal(level, EntityTypes.COW, ax - 1.5, y, az + 7.5, 0F);
        // Placed the same way as the cart: behind the cow's hitch and harnessed to it; the
        // returned plow is not kept.
        load(level, PhysicsEntities.PLOW.get().create(level, EntitySpawnReason.COMMAND), cow);
        // La charrette au repos, sans attelage, chargée de bûches.
        HaulerEntity rest = PhysicsEntities.CART.get().create(level, EntitySpawnReason.COMMAND);
        // This cart is positioned by hand with its own yaw and is never harnessed.
        rest.snapTo(ax - 6.5, y, az - 2.5, -30.0F, 0.0F);
        fill(rest.container(), 6, Items.OAK_LOG);
        level.addFreshEntity(rest);
        // L'âne, harnaché sans engin.
        animal(level, EntityTypes.DONKEY, ax - 3.5, y, az - 4.5, 60F);
        GarteRix.LOGGER.info("Sonde visuelle : cheval et charrette, "
                + "bovin et araire, charrette au repos, âne harnaché posés");
    }

    /** Fait apparaître un animal immobile, orienté et harnaché. */
    static <T extends Mob> T animal(ServerLevel level, EntityType<T> type,
                                    double x, double y, double z, float yaw) {
        T animal = type.create(level, EntitySpawnReason.COMMAND);
        // Only horse-family mobs are tamed; the cow skips this step.
        if (animal instanceof AbstractHorse horse) horse.setTamed(true);
        animal.snapTo(x, y, z, yaw, 0F);
        // Body and head yaw are set as well as the entity yaw, so the model faces the given
        // direction straight away.
        animal.setYBodyRot(yaw);
        animal.setYHeadRot(yaw);
        // With AI off the animals stay where they were placed.
        animal.setNoAi(true);
        level.addFreshEntity(animal);
        // Harnessing happens after the animal has been added to the level.
        DraftAnimals.setHarnessed(animal, true);
        return animal;
    }

    static void fill(Container container, int slots, Item... items) {
        // The bound is the smaller of slots and the container size, so extra slots are ignored;
        // items must be non-empty whenever a slot is filled, or i % items.length throws
        // ArithmeticException.
        for (int i = 0; i < Math.min(slots, container.getContainerSize()); i++) {
            ItemStack stack = new ItemStack(items[i % items.length]);
            // Each stack is raised to its item's maximum size, 64 for the foods and logs used
            // here.
            stack.setCount(stack.getMaxStackSize());
            container.setItem(i, stack);
        }
    }

    /** L'engin posé derrière le point d'attelage de sa bête, puis attelé. */
    static HaulerEntity load(ServerLevel level, HaulerEntity load, net.minecraft.world.entity.LivingEntity puller) {
        // The load takes the puller's yaw, so it lines up behind it.
        float yaw = puller.getYRot();
        net.minecraft.world.phys.Vec3 hitch = com.garterix.physics.haul.Hitch.point(puller);
        net.minecraft.world.phys.Vec3 forward = com.garterix.physics.haul.Hitch.forward(yaw);
        double reach = com.garterix.physics.haul.Hitch.reach(load);
        // The position is the hitch point moved back along the forward vector by the load's reach,
        // at the puller's y: a hitch at x 10, z 5 with forward (0, 0, 1) and reach 2 puts the load
        // at x 10, z 3.
        load.snapTo(hitch.x - forward.x * reach, puller.getY(),
                hitch.z - forward.z * reach, yaw, 0F);
        // The load is added to the level before harness is called with the puller.
        level.addFreshEntity(load);
        load.harness(puller);
        return load;
    }

}
