/*
 * Game tests for draft-animal harnesses, hitch geometry and the data that hauled loads expose.
 * Entities come from spawn and the simulated survival player comes from join, and both first put
 * stone under the structure with fillGround. No test waits for ticks: values are read straight
 * from the game logic, and loads are ticked by hand where the check needs it. Each failed check
 * adds a message to an error list, and finish turns that list into a single pass or fail.
 */
package com.garterix.gametest;

import com.garterix.physics.PhysicsAttachments;
import com.garterix.physics.PhysicsEntities;
import com.garterix.physics.haul.DraftAnimals;
import com.garterix.physics.haul.HaulerEntity;
import com.garterix.physics.haul.Hitch;
import com.garterix.physics.haul.TravoisEntity;
import com.garterix.physics.wheelbarrow.WheelbarrowEntity;
import com.mojang.authlib.GameProfile;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;

public final class HitchTests {
    private static final int PLATFORM_SIZE = 25;
    /**
     * Tolerance for comparing positions and reaches, which come from floating-point arithmetic.
     */
    private static final double EPSILON = 1.0e-6;

    private HitchTests() {
    }

    /** Le harnais est de l’état attaché à l’animal, pas une étiquette. */
    public static void harnessIsAnAttachment(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        List<String> errors = new ArrayList<>();

        Horse horse = spawn(helper, EntityTypes.HORSE, new Vec3(6.5, 1.0, 6.5));
        Cow cow = spawn(helper, EntityTypes.COW, new Vec3(10.5, 1.0, 6.5));

        // L’ancienne étiquette de harnais est reconnue puis convertie en attachment.
        horse.addTag("brutally_realistic.harnessed");
        if (!DraftAnimals.harnessed(horse)) {
            errors.add("l'ancienne étiquette n'est pas reconnue");
        }
        if (horse.entityTags().contains("brutally_realistic.harnessed")
                || !PhysicsAttachments.HARNESS.has(horse)) {
            errors.add("l'étiquette n'a pas été convertie en attachment");
        }

        // L’état doit survivre à une sauvegarde.
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        horse.saveWithoutId(output);
        Horse copy = EntityTypes.HORSE.create(level, EntitySpawnReason.COMMAND);
        if (copy == null) {
            errors.add("cheval de relecture introuvable");
        } else {
            copy.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(),
                    output.buildResult()));
            if (!DraftAnimals.harnessed(copy)) {
                errors.add("le harnais est perdu à la sauvegarde");
            }
        }

        // Le harnais s’ôte, et lire un animal non harnaché ne doit rien créer sur lui.
        DraftAnimals.setHarnessed(horse, false);
        if (DraftAnimals.harnessed(horse)) {
            errors.add("le harnais ôté reste en place");
        }
        // The cow was never harnessed, so harnessed must return false and must not leave a HARNESS
        // attachment behind just because it was read.
        if (DraftAnimals.harnessed(cow) || PhysicsAttachments.HARNESS.has(cow)) {
            errors.add("lire le harnais d'une vache a créé un attachment");
        }

        // La vache s’harnache comme le cheval.
        DraftAnimals.setHarnessed(cow, true);
        if (!DraftAnimals.harnessed(cow)) {
            errors.add("la vache harnachée n'est pas reconnue");
        }

        horse.discard();
        cow.discard();
        finish(helper, "Harnais", errors);
    }

    /** Les points d’attelage suivent celui qui tire, et chaque charge a son amarre. */
    public static void hitchPointsFollowThePuller(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        List<String> errors = new ArrayList<>();

        ServerPlayer player = join(helper, new BlockPos(6, 1, 6));
        // At yaw 0 the expected hitch point is the feet position moved 0.25 toward negative Z and
        // raised by 0.85 scaled to the box height. A 1.8-tall player therefore gets exactly 0.85.
        turn(player, 0.0F);
        Vec3 hands = Hitch.point(player);
        expect(errors, "joueur", hands, player.position().add(
                0.0, 0.85 * player.getBbHeight() / 1.8, -0.25));
        // At yaw 0, sign 1 must lie one flank width toward negative X from the hitch point, and
        // sign -1 the same width toward positive X.
        expect(errors, "main droite", Hitch.side(player, 1.0F, 1),
                hands.add(-Hitch.flank(player), 0.0, 0.0));
        expect(errors, "main gauche", Hitch.side(player, 1.0F, -1),
                hands.add(Hitch.flank(player), 0.0, 0.0));

        // Le cheval, tourné vers l’ouest.
        Horse horse = spawn(helper, EntityTypes.HORSE, new Vec3(12.5, 1.0, 6.5));
        // Facing west, the horse's point must sit 0.45 body widths toward negative X and at 0.62
        // of its height, with no Z offset. Its flank must measure 0.40.
        turn(horse, 90.0F);
        expect(errors, "cheval", Hitch.point(horse), horse.position().add(
                -0.45 * horse.getBbWidth(), 0.62 * horse.getBbHeight(), 0.0));
        if (Math.abs(Hitch.flank(horse) - 0.40) > EPSILON) {
            errors.add("flancs du cheval : " + Hitch.flank(horse));
        }
        horse.discard();

        // Chaque charge a une amarre et une portée propres.
        style(errors, level, PhysicsEntities.TRAVOIS.get(), HaulerEntity.HitchStyle.POLES, 2.1);
        style(errors, level, PhysicsEntities.SLED.get(), HaulerEntity.HitchStyle.ROPE, 1.9);
        style(errors, level, PhysicsEntities.CART.get(), HaulerEntity.HitchStyle.SHAFTS, 2.4);
        style(errors, level, PhysicsEntities.PLOW.get(), HaulerEntity.HitchStyle.BEAM, 2.2);

        finish(helper, "Attelage", errors);
    }

    /** Le remplissage, le tremblement et le tireur des charges passent par les données partagées. */
    public static void loadDataIsShared(GameTestHelper helper) {
        helper.getLevel();
        List<String> errors = new ArrayList<>();
        ServerPlayer player = join(helper, new BlockPos(6, 1, 6));

        // Le travois : tiré, une case à moitié pleine, et secoué par un coup encaissé.
        TravoisEntity travois = spawn(helper, PhysicsEntities.TRAVOIS.get(), new Vec3(6.5, 1.0, 8.5));
        // Harnessing and releasing are checked through both isPulled and puller, so the two must
        // agree in each state.
        travois.harness(player);
        if (!travois.isPulled() || travois.puller() != player) {
            errors.add("tireur non partagé : " + travois.puller());
        }
        // 32 cobblestone fills half of one 64 stack in slot 0. After one tick the fill must equal
        // 0.5 divided by the slot count, which is about 0.0556 with 9 slots.
        travois.container().setItem(0, new ItemStack(Items.COBBLESTONE, 32));
        // The single manual tick must lower the hurt time from 5 to exactly 4.
        travois.setHurtTime(5);
        travois.tick();
        float expected = 0.5F / travois.container().getContainerSize();
        if (Math.abs(travois.fill() - expected) > 1.0e-4F || !travois.isLoaded()) {
            errors.add("remplissage du travois " + travois.fill() + " au lieu de " + expected);
        }
        if (travois.hurtTime() != 4) {
            errors.add("tremblement non décompté : " + travois.hurtTime());
        }
        travois.release();
        if (travois.isPulled() || travois.puller() != null) {
            errors.add("tireur encore partagé après le dételage");
        }

        // La brouette chargée lit son remplissage sur la donnée partagée.
        WheelbarrowEntity barrow = spawn(helper, PhysicsEntities.WHEELBARROW.get(), new Vec3(10.5, 1.0, 8.5));
        // One full stack must read as a fill of 1/9 after a tick, so this check expects the
        // wheelbarrow container to hold nine slots.
        barrow.container().setItem(0, new ItemStack(Items.DIRT, 64));
        barrow.tick();
        if (!barrow.isLoaded() || Math.abs(barrow.fill() - 1.0F / 9.0F) > 1.0e-4F) {
            errors.add("brouette chargée lue vide (remplissage " + barrow.fill() + ")");
        }

        travois.discard();
        barrow.discard();
        finish(helper, "Données partagées", errors);
    }

    /**
     * Creates the load without adding it to the level. An error is recorded if creation returns
     * null, if the style differs, or if Hitch.reach is off by more than EPSILON.
     */
    private static void style(List<String> errors, ServerLevel level, EntityType<? extends HaulerEntity> type,
                              HaulerEntity.HitchStyle style, double reach) {
        HaulerEntity hauler = type.create(level, EntitySpawnReason.COMMAND);
        if (hauler == null) {
            errors.add("charge introuvable : " + type);
            return;
        }
        if (hauler.hitchStyle() != style || Math.abs(Hitch.reach(hauler) - reach) > EPSILON) {
            errors.add(type + " : " + hauler.hitchStyle() + ", portée " + Hitch.reach(hauler));
        }
    }

    /**
     * Compares the full 3D distance, so an offset on any axis fails the check.
     */
    private static void expect(List<String> errors, String what, Vec3 actual, Vec3 expected) {
        if (actual.distanceTo(expected) > EPSILON) {
            errors.add(what + " : " + actual + " au lieu de " + expected);
        }
    }

    /** Oriente l’entité, le corps aligné sur le regard. */
    private static void turn(LivingEntity living, float yaw) {
        // The previous-tick values are set along with the current ones, so code that interpolates
        // rotation or reads the body yaw sees the same angle.
        living.setYRot(yaw);
        living.yRotO = yaw;
        living.yBodyRot = yaw;
        living.yBodyRotO = yaw;
    }

    /**
     * Every spawn also patches the floor, so tests that never call join still stand on stone. A
     * null from create throws and aborts the test instead of adding an error entry.
     */
    private static <T extends Entity> T spawn(GameTestHelper helper, EntityType<T> type, Vec3 relative) {
        fillGround(helper);
        T entity = type.create(helper.getLevel(), EntitySpawnReason.COMMAND);
        if (entity == null) {
            throw new IllegalStateException("Entité introuvable : " + type);
        }
        // The relative test position is converted to world coordinates before the entity joins the
        // level.
        entity.setPos(helper.absoluteVec(relative));
        helper.getLevel().addFreshEntity(entity);
        return entity;
    }

    /**
     * An empty list succeeds; otherwise all messages are joined with " ; " after the label.
     */
    private static void finish(GameTestHelper helper, String what, List<String> errors) {
        if (!errors.isEmpty()) {
            helper.fail(Component.literal(what + " : " + String.join(" ; ", errors)));
            return;
        }
        helper.succeed();
    }

    /**
     * Logs in a survival player with a random UUID at the centre of the stand block and
     * unregisters it before the test ends.
     */
    private static ServerPlayer join(GameTestHelper helper, BlockPos stand) {
        fillGround(helper);
        ServerLevel level = helper.getLevel();
        CommonListenerCookie cookie = CommonListenerCookie.createInitial(
                new GameProfile(UUID.randomUUID(), "br_testeur"),
                false
        );
        ServerPlayer player = new ServerPlayer(
                level.getServer(),
                level,
                cookie.gameProfile(),
                cookie.clientInformation()
        );
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        // The in-memory Netty channel gives the connection a pipeline, so the login packets need
        // no socket.
        new EmbeddedChannel(connection);
        level.getServer().getPlayerList().placeNewPlayer(connection, player, cookie);
        player.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);

        BlockPos pos = helper.absolutePos(stand);
        player.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, Set.of(), 0.0F, 0.0F, false);
        helper.runBeforeTestEnd(() -> level.getServer().getPlayerList().remove(player));
        return player;
    }

    /**
     * Walks each column of the 25x25 square downward from y -1 to -8. Air or barrier becomes
     * stone, and the walk stops at the first other block, so repeated calls from join and spawn
     * are harmless.
     */
    private static void fillGround(GameTestHelper helper) {
        for (int x = 0; x < PLATFORM_SIZE; x++) {
            for (int z = 0; z < PLATFORM_SIZE; z++) {
                for (int y = -1; y >= -8; y--) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = helper.getBlockState(pos);
                    if (state.isAir() || state.is(Blocks.BARRIER)) {
                        helper.setBlock(pos, Blocks.STONE);
                    } else {
                        break;
                    }
                }
            }
        }
    }
}
