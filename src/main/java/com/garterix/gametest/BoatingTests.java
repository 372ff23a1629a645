package com.garterix.gametest;

import com.garterix.boating.BoatingEntities;
import com.garterix.boating.BoatingItems;
import com.garterix.boating.DugoutCanoeEntity;
import com.garterix.boating.LogRaftEntity;
import com.garterix.boating.Voyage;
import com.garterix.boating.Watercraft;
import com.garterix.core.BR;
import com.garterix.tech.assembly.ToolShapedRecipe;
import com.mojang.authlib.GameProfile;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Tests des embarcations : pirogue, radeau, barque vanilla et compteur de voyage. */
public final class BoatingTests {
    /**
     * Absolute tolerance used by expect() for floating-point comparisons.
     */
    private static final double EPSILON = 1.0e-6;

    /**
     * Static methods only; never instantiated.
     */
    private BoatingTests() {}

    /**
     * Poussée, virage, assise et son de pagaie selon l'embarcation et ce que le passager tient en main,
     * puis le virage établi et les recettes de la pirogue et de la pagaie.
     */
    public static void boatsNeedAPaddle(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        ServerPlayer player = join(helper, new BlockPos(6, 1, 6));
        List<String> errors = new ArrayList<>();
        // The subclass is built directly rather than through the entity type, so that
        // paddleSound() can reach the protected getPaddleSound().
        ListeningCanoe canoe = new ListeningCanoe(level);
        LogRaftEntity raft = BoatingEntities.LOG_RAFT.get().create(level, EntitySpawnReason.COMMAND);
        AbstractBoat oakBoat = EntityTypes.OAK_BOAT.create(level, EntitySpawnReason.COMMAND);
        // create can return null. Both entities are checked before anything is placed.
        if (raft == null || oakBoat == null) {
            helper.fail(Component.literal("Embarcations : création impossible"));
            return;
        }
        place(helper, canoe, new Vec3(6.5, 1.0, 6.5));
        place(helper, raft, new Vec3(10.5, 1.0, 6.5));
        place(helper, oakBoat, new Vec3(14.5, 1.0, 6.5));
        ItemStack paddle = new ItemStack(BoatingItems.PADDLE.get());

        // Pirogue à mains nues : poussée et virage réduits, aucun coup de pagaie.
        player.startRiding(canoe, true, false);
        expect(errors, "pirogue à mains nues : poussée", Watercraft.thrust(canoe),
                0.40249999999999997);
        expect(errors, "pirogue à mains nues : virage", Watercraft.turnFactor(canoe),
                0.75);
        if (canoe.paddleSound() != null) {
            errors.add("pirogue à mains nues : on entend des coups de pagaie");
        }
        // Le passager s'assoit au fond du creux.
        expect(errors, "pirogue : assise au fond du creux", canoe.getPassengerRidingPosition(player).y
                - canoe.getY(), 3.0 / 16.0);

        // Pagaie en main : pleine poussée, et les coups s'entendent.
        player.setItemInHand(InteractionHand.MAIN_HAND, paddle.copy());
        expect(errors, "pirogue pagayée : poussée", Watercraft.thrust(canoe),
                1.15);
        expect(errors, "pirogue pagayée : virage", Watercraft.turnFactor(canoe),
                1.25);
        if (canoe.paddleSound() == null) {
            errors.add("pirogue pagayée : les coups de pagaie sont muets");
        }

        // Pagaie en seconde main : même poussée.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setItemInHand(InteractionHand.OFF_HAND, paddle.copy());
        expect(errors, "pagaie dans l'autre main : poussée", Watercraft.thrust(canoe),
                1.15);

        // À deux, un passager devant et un derrière ; resté seul, le passager revient au milieu.
        player.stopRiding();
        ServerPlayer rower = join(helper, new BlockPos(8, 1, 6));
        // Boarding order matters: the first passenger is expected in front (+0.1) and the second
        // behind (-0.7).
        player.startRiding(canoe, true, false);
        rower.startRiding(canoe, true, false);
        expect(errors, "pirogue à deux : passager de devant", ahead(canoe, player),
                0.1);
        expect(errors, "pirogue à deux : passager de derrière", ahead(canoe, rower),
                -0.7);
        // Once the rower leaves, the remaining passenger must be recalculated back to the centre
        // (0.0).
        rower.stopRiding();
        expect(errors, "pirogue : passager resté seul, au milieu", ahead(canoe, player), 0.0);
        player.stopRiding();

        // Radeau pagayé (la pagaie est encore en seconde main), assise sur les rondins.
        player.startRiding(raft, true, false);
        expect(errors, "radeau pagayé : poussée", Watercraft.thrust(raft), 0.6);
        expect(errors, "radeau pagayé : virage", Watercraft.turnFactor(raft),
                0.55);
        expect(errors, "radeau : hauteur de la boîte", raft.getBbHeight(),
                0.375);
        expect(errors, "radeau : assise sur les rondins", raft.getPassengerRidingPosition(player).y
                - raft.getY(), raft.getBbHeight());

        // Les mains vides : le radeau tourne encore moins.
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        expect(errors, "radeau à mains nues : virage", Watercraft.turnFactor(raft),
                0.33);
        player.stopRiding();

        // La barque vanilla garde ses valeurs d'origine.
        player.startRiding(oakBoat, true, false);
        expect(errors, "barque vanilla : poussée", Watercraft.thrust(oakBoat), 1.0);
        expect(errors, "barque vanilla : virage", Watercraft.turnFactor(oakBoat), 1.0);
        player.stopRiding();

        // Avec l'amortissement par tick, le virage établi vaut dix degrés par tick fois le facteur.
        for (double factor : new double[]{0.55, 0.33, 0.75, 1.25}) {
            float yRot = 0.0F;
            for (int tick = 0; tick < 300; tick++) {
                // Damping first, then steering, so each tick keeps 90% of the rate and adds factor
                // × 1 degree. The steady state y = 0.9y + f gives y = 10f, for example 5.5 degrees
                // per tick for 0.55. After 300 ticks, 0.9^300 leaves no measurable gap from that
                // limit.
                yRot *= 0.9F; // l'amortissement par tick
                yRot = Watercraft.steer(yRot, yRot + 1.0F, factor); // un appui continu
            }
            if (Math.abs(yRot - 10.0 * factor) > 1.0e-3) {
                errors.add("virage établi pour " + factor + " : " + yRot + " degrés par tick au lieu de "
                        + 10.0 * factor);
            }
        }

        // La pirogue et la pagaie se fabriquent par des recettes à outils.
        for (String recipe : new String[]{"dugout_canoe", "paddle"}) {
            Optional<RecipeHolder<?>> found = level.getServer().getRecipeManager().byKey(
                    ResourceKey.create(Registries.RECIPE, BR.id(recipe)));
            if (found.isEmpty() || !(found.get().value() instanceof ToolShapedRecipe)) {
                errors.add("recette " + recipe + " : "
                        + found.map(h -> h.value().getClass().getSimpleName()).orElse("absente"));
            }
        }
        // These entities were added to the world through place(), so they are removed here before
        // the result.
        canoe.discard();
        raft.discard();
        oakBoat.discard();
        finish(helper, "Embarcations", errors);
    }

    /**
     * Le compteur de voyage ne compte que les blocs parcourus à flot : ni les sauts, ni l'herbe, ni
     * les déplacements hors du bateau.
     */
    public static void voyageCountsOnWater(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        ServerPlayer player = join(helper, new BlockPos(2, 1, 2));
        List<String> errors = new ArrayList<>();
        for (int x = 3; x <= 15; x++) {
            for (int z = 4; z <= 8; z++) {
                helper.setBlock(new BlockPos(x, 0, z), Blocks.WATER);
            }
        }
        DugoutCanoeEntity canoe = BoatingEntities.DUGOUT_CANOE.get()
                .create(level, EntitySpawnReason.COMMAND);
        if (canoe == null) {
            helper.fail(Component.literal("Voyage : pirogue introuvable"));
            return;
        }
        // Y 0.4 puts the hull in the water layer placed at y = 0 from x 3 to 15 and z 4 to 8.
        place(helper, canoe, new Vec3(4.5, 0.4, 6.5));
        // La pirogue posée sur l'étang est à flot.
        if (!Voyage.afloat(canoe)) {
            errors.add("la pirogue de l'étang n'est pas reconnue à flot");
        }

        // The tests compare against this starting value and not against zero, since a counter the
        // player already has must not affect the totals.
        int start = Voyage.blocks(player);
        player.startRiding(canoe, true, false);
        // This first tick only records the position after boarding. The moves that follow are
        // measured from it.
        Voyage.tick(player); // premier contact : rien ne se compte
        for (int step = 1; step <= 10; step++) {
            // Each step moves half a block between two ticks. Ten steps therefore make five
            // blocks, matching the expectBlocks check below.
            move(helper, canoe, 4.5 + 0.5 * step, 0.4, 6.5);
            Voyage.tick(player);
        }
        // Dix demi-blocs font cinq blocs.
        expectBlocks(errors, "cinq blocs à flot", player, start + 5);
        if (!done(level, player, "boating/afloat")) {
            errors.add("« Larguer les amarres » n'est pas accordé après le premier bloc");
        }

        // Un saut de six blocs ne compte pas.
        move(helper, canoe, 3.5, 0.4, 6.5);
        Voyage.tick(player);
        expectBlocks(errors, "saut de 6 blocs", player, start + 5);

        // Sur l'herbe, la pirogue n'est pas à flot et rien ne se compte.
        move(helper, canoe, 3.5, 1.0, 10.5);
        Voyage.tick(player);
        if (Voyage.afloat(canoe)) {
            errors.add("la pirogue posée sur l'herbe passe pour à flot");
        }
        for (int step = 1; step <= 6; step++) {
            move(helper, canoe, 3.5 + 0.5 * step, 1.0, 10.5);
            Voyage.tick(player);
        }
        expectBlocks(errors, "trois blocs sur l'herbe", player, start + 5);

        // Descendre ne compte rien ; remonter reprend le compte.
        player.stopRiding();
        Voyage.tick(player);
        expectBlocks(errors, "après la descente", player, start + 5);
        move(helper, canoe, 5.5, 0.4, 6.5);
        player.startRiding(canoe, true, false);
        // The tick after boarding again sets the reference position. The first move of the new
        // outing is counted from there and not from the last position before getting off.
        Voyage.tick(player);
        for (int step = 1; step <= 4; step++) {
            move(helper, canoe, 5.5 + 0.5 * step, 0.4, 6.5);
            Voyage.tick(player);
        }
        // Quatre demi-blocs font deux blocs de plus.
        expectBlocks(errors, "deuxième sortie", player, start + 7);

        // À 500 blocs, « Au fil de l'eau » est accordé.
        Voyage.add(player, 500 - Voyage.blocks(player));
        if (!done(level, player, "boating/voyage")) {
            errors.add("« Au fil de l'eau » n'est pas accordé à 500 blocs");
        }
        player.stopRiding();
        canoe.discard();
        finish(helper, "Voyage", errors);
    }

    /** Pirogue qui expose son son de pagaie, accessible seulement depuis une sous-classe. */
    private static final class ListeningCanoe extends DugoutCanoeEntity {
        private ListeningCanoe(Level level) {
            super(BoatingEntities.DUGOUT_CANOE.get(), level,
                    () -> BoatingItems.DUGOUT_CANOE.get());
        }

        private @Nullable SoundEvent paddleSound() {
            return getPaddleSound();
        }
    }

    /**
     * The position is set before addFreshEntity, so the entity enters the world already in its
     * place.
     */
    private static void place(GameTestHelper helper, Entity entity, Vec3 relative) {
        entity.setPos(helper.absoluteVec(relative));
        helper.getLevel().addFreshEntity(entity);
    }

    /**
     * Moves an entity that is already in the world, without adding it again.
     */
    private static void move(GameTestHelper helper, Entity entity, double x, double y, double z) {
        entity.setPos(helper.absoluteVec(new Vec3(x, y, z)));
    }

    /** Décalage du point d'assise vers l'avant du bateau, dans l'axe de son cap. */
    private static double ahead(AbstractBoat boat, Entity passenger) {
        return boat.getPassengerRidingPosition(passenger)
                .subtract(boat.position()).yRot(boat.getYRot() * 0.017453292F).z;
    }

    private static boolean done(ServerLevel level, ServerPlayer player, String advancement) {
        AdvancementHolder holder = level.getServer().getAdvancements().get(BR.id(advancement));
        // A missing advancement counts as not done rather than throwing, so the gap shows up as a
        // readable error.
        return holder != null && player.getAdvancements().getOrStartProgress(holder).isDone();
    }

    /**
     * Tolerance of EPSILON, because the thrust and turn values come out of floating-point products
     * (0.40249999999999997, for example).
     */
    private static void expect(List<String> errors, String what, double got, double expected) {
        if (Math.abs(got - expected) > EPSILON) {
            errors.add(what + " : " + got + " au lieu de " + expected);
        }
    }

    private static void expectBlocks(List<String> errors, String what, ServerPlayer player,
            int expected) {
        if (Voyage.blocks(player) != expected) {
            errors.add(what + " : " + Voyage.blocks(player) + " blocs au lieu de " + expected);
        }
    }

    /**
     * All failed checks are collected and reported together in a single message rather than
     * stopping at the first.
     */
    private static void finish(GameTestHelper helper, String label, List<String> errors) {
        if (errors.isEmpty()) {
            helper.succeed();
        } else {
            helper.fail(Component.literal(label + " : " + String.join(" ; ", errors)));
        }
    }

    /**
     * Connecte un joueur de test en survie et le pose sur le sol rempli ; il est retiré à la fin du
     * test.
     */
    private static ServerPlayer join(GameTestHelper helper, BlockPos standOnGround) {
        fillGround(helper);
        ServerLevel level = helper.getLevel();
        var cookie = CommonListenerCookie.createInitial(
                new GameProfile(UUID.randomUUID(), "br_testeur"), false);
        ServerPlayer player = new ServerPlayer(level.getServer(), level, cookie.gameProfile(),
                cookie.clientInformation());
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        // The channel is never read. Building it gives the Connection a pipeline, so packets sent
        // to the test player have a destination without a socket.
        new EmbeddedChannel(connection); // un channel muet pour la connexion
        // The player must be registered in the player list before changing game mode or
        // teleporting. This is also what runBeforeTestEnd later undoes.
        level.getServer().getPlayerList().placeNewPlayer(connection, player, cookie);
        player.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
        BlockPos world = helper.absolutePos(standOnGround);
        player.teleportTo(level, world.getX() + 0.5, world.getY(), world.getZ() + 0.5,
                Set.of(), 0F, 0F, false);
        // Without this removal, every join() would leave a player connected to the server after
        // the test ends.
        helper.runBeforeTestEnd(() -> level.getServer().getPlayerList().remove(player));
        return player;
    }

    private static void fillGround(GameTestHelper helper) {
        for (int x = 0; x < PLATFORM_SIZE; x++) {
            for (int z = 0; z < PLATFORM_SIZE; z++) {
                // Goes down from y = -1, at most eight blocks, and turns only air or barrier into
                // stone. It stops at the first other block, so existing ground and the water laid
                // later are not replaced.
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

    private static final int PLATFORM_SIZE = 25;
}
