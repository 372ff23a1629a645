package com.garterix.gametest;

import com.garterix.physics.PhysicsEntities;
import com.garterix.physics.PhysicsItems;
import com.garterix.physics.haul.DraftAnimals;
import com.garterix.physics.haul.HarnessItem;
import com.garterix.physics.haul.HaulerEntity;
import com.garterix.physics.haul.Hitch;
import com.garterix.physics.haul.LoadEntity;
import com.garterix.physics.wheelbarrow.WheelbarrowEntity;
import com.garterix.tech.TechItems;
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
import net.minecraft.util.Mth;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Tests en jeu des charges tirées, de l'attelage, de la charrue et de la brouette.
 */
public final class HaulingTests {

    /** Côté de la plateforme de test, en blocs. */
    private static final int PLATFORM_SIZE = 25;

    private HaulingTests() {}

    /** La remorque suit derrière le tireur, dans son axe, en ligne droite comme après un virage. */
    public static void loadsTrailBehind(GameTestHelper helper) {
        var failures = new ArrayList<String>();
        var puller = join(helper, new BlockPos(4, 1, 6));
        turn(puller, 0);
        var travois = spawn(helper, PhysicsEntities.TRAVOIS.get(), new Vec3(4.5, 1, 3.5), 0);
        travois.harness(puller);

        // Tout droit : remorque derrière le tireur.
        walk(helper, puller, 1, 30, new Vec3(0, 0, 0.2), 0);
        // The first walk ends on tick 30, so checking on tick 34 leaves a few ticks for the load
        // to settle. The tolerance is 0.35 blocks on the straight.
        helper.runAfterDelay(34, () -> expectTrailing(failures, "en ligne droite", travois, puller, 0, 0.35));

        // Virage d'un quart de tour : le tireur part vers +x.
        walk(helper, puller, 35, 30, new Vec3(0.2, 0, 0), -90);
        // A one-slot array lets the later task read the position that this task records, because a
        // lambda can only capture effectively final locals.
        var resting = new Vec3[1];
        helper.runAfterDelay(68, () -> {
            // Just after the turn the tolerance is looser, at 0.5, while the load swings into
            // line.
            expectTrailing(failures, "après le virage", travois, puller, -90, 0.5);
            // La charge doit rester derrière le tireur, du côté des x décroissants.
            if (travois.getX() > puller.getX() - 1.5) {
                failures.add("après le virage, la charge n'est pas derrière le tireur : "
                        + travois.position() + " / " + puller.position());
            }
            // Tourner la tête ne doit pas déplacer la charge.
            puller.setYRot(90);
            puller.setYHeadRot(90);
            resting[0] = travois.position();
        });
        // Ten ticks after the look, the load may have drifted at most 0.02 blocks.
        helper.runAfterDelay(78, () -> {
            if (travois.position().distanceTo(resting[0]) > 0.02) {
                failures.add("le regard du tireur a déplacé la charge de "
                        + travois.position().distanceTo(resting[0]));
            }
            finish(helper, "Remorque", failures);
        });
    }

    /**
     * Une charrette monte des dalles, un travois monte des blocs pleins ; une charrette
     * devant un mur d'un bloc plein se coince et se décroche.
     */
    public static void loadsClimbSteps(GameTestHelper helper) {
        var failures = new ArrayList<String>();
        var haulerA = join(helper, new BlockPos(4, 1, 8));
        var haulerB = join(helper, new BlockPos(13, 1, 8));
        var haulerC = join(helper, new BlockPos(21, 1, 8));

        // Deux couloirs surélevés : l'un de dalles, l'autre de blocs pleins.
        for (int z = 11; z <= 22; z++) {
            for (int x = 3; x <= 5; x++) {
                helper.setBlock(new BlockPos(x, 1, z),
                    Blocks.STONE_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.BOTTOM));
            }
            for (int x = 12; x <= 14; x++) helper.setBlock(new BlockPos(x, 1, z), Blocks.STONE);
        }
        // Un mur d'un bloc plein.
        for (int x = 19; x <= 23; x++) helper.setBlock(new BlockPos(x, 1, 10), Blocks.STONE);

        var cart = spawn(helper, PhysicsEntities.CART.get(), new Vec3(4.5, 1, 5.5), 0);
        var travois = spawn(helper, PhysicsEntities.TRAVOIS.get(), new Vec3(13.5, 1, 5.5), 0);
        var blocked = spawn(helper, PhysicsEntities.CART.get(), new Vec3(21.5, 1, 5.5), 0);
        for (var hauler : List.of(haulerA, haulerB, haulerC)) turn(hauler, 0);
        cart.harness(haulerA);
        travois.harness(haulerB);
        blocked.harness(haulerC);

        // Haulers A and B take 60 steps of 0.2, which is 12 blocks. Hauler C below takes 120 steps
        // of 0.1, also 12 blocks, so all three cover the same ground and C keeps pushing on the
        // wall longer.
        walk(helper, haulerA, 1, 60, new Vec3(0, 0, 0.2), 0);
        walk(helper, haulerB, 1, 60, new Vec3(0, 0, 0.2), 0);
        // Le troisième avance deux fois plus longtemps, à demi-pas, contre le mur.
        walk(helper, haulerC, 1, 120, new Vec3(0, 0, 0.1), 0);

        // The check runs on tick 130, after hauler C's last step on tick 120.
        helper.runAfterDelay(130, () -> {
            double cartY = helper.relativeVec(cart.position()).y;
            // A bottom slab is half a block high, so a cart on top stands at about y 1.5. The
            // threshold of 1.45 allows a little sink.
            if (cartY < 1 + 0.45) failures.add("la charrette n'est pas montée sur les dalles (y " + cartY + ")");

            double travoisY = helper.relativeVec(travois.position()).y;
            // The travois has to reach the top of a full block, about y 2, with the same small
            // allowance.
            if (travoisY < 1 + 0.95) failures.add("le travois n'est pas monté sur les blocs (y " + travoisY + ")");

            var where = helper.relativeVec(blocked.position());
            // The wall stands at z 10. A stuck cart must stay on the ground, y under 1.1, and
            // short of the wall.
            if (where.y > 1 + 0.1 || where.z > 10) {
                failures.add("la charrette a franchi un bloc plein : " + where);
            }
            // Being held at the wall must end the haul with the STUCK release, not with any other
            // reason.
            if (blocked.isPulled() || blocked.lastRelease() != LoadEntity.Release.STUCK) {
                failures.add("la charrette coincée n'a pas été lâchée comme coincée : " + blocked.lastRelease());
            }
            // Les charges qui montaient restent attelées.
            if (!cart.isPulled() || !travois.isPulled()) {
                failures.add("une charge qui montait a été lâchée : " + cart.lastRelease()
                    + " / " + travois.lastRelease());
            }
            finish(helper, "Marches", failures);
        });
    }

    /** Un homme seul tire une charrette vide à bras, sans courir, mais pas une charrette chargée de pierre. */
    public static void personPullsEmptyCart(GameTestHelper helper) {
        var failures = new ArrayList<String>();
        var hauler = join(helper, new BlockPos(6, 1, 10));
        // Yaw 180 faces toward decreasing z, where the cart waits.
        turn(hauler, 180); // face à la charrette
        var cart = spawn(helper, PhysicsEntities.CART.get(), new Vec3(6.5, 1, 7), 0);

        // The hauler is set sprinting before the harness, so the test can show that taking the
        // shafts stops the sprint.
        hauler.setSprinting(true);
        cart.interact(hauler, InteractionHand.MAIN_HAND, cart.position());
        if (cart.puller() != hauler) failures.add("charrette vide refusée à un homme seul");

        helper.runAfterDelay(3, () -> {
            // Un brancard ne se court pas.
            double slowdown = HaulerEntity.currentSlowdown(hauler);
            // By hand the slowdown must be 0.45, within 0.02.
            if (Math.abs(slowdown - 0.45) > 0.02) {
                failures.add("ralentissement à bras " + slowdown + " au lieu de 0.45");
            }
            if (hauler.isSprinting()) failures.add("on court encore entre les brancards");

            // A second click with the same hand lets go. It must record MANUAL and clear the
            // slowdown to exactly 0.
            cart.interact(hauler, InteractionHand.MAIN_HAND, cart.position());
            if (cart.isPulled() || cart.lastRelease() != LoadEntity.Release.MANUAL
                || HaulerEntity.currentSlowdown(hauler) != 0) {
                failures.add("charrette non lâchée d'un clic : " + cart.lastRelease());
            }

            // Deux piles de pierre : trop lourd pour un homme seul.
            for (int slot = 0; slot < 2; slot++) {
                cart.container().setItem(slot, new ItemStack(Items.COBBLESTONE, 64));
            }
            cart.interact(hauler, InteractionHand.MAIN_HAND, cart.position());
            if (cart.isPulled()) {
                failures.add("charrette chargée de pierre prise à bras (poids " + cart.massFactor() + ")");
            }
            finish(helper, "Charrette à bras", failures);
        });
    }

    /**
     * Un cheval harnaché s'attelle sans longe : celui qui attend près des brancards comme
     * celui que le joueur monte, et il reste en place une fois attelé.
     */
    public static void beastsHitchWithoutLead(GameTestHelper helper) {
        var failures = new ArrayList<String>();

        // À pied : le cheval qui attend près des brancards est attelé sans longe.
        var walker = join(helper, new BlockPos(6, 1, 3));
        var horseA = horse(helper, walker, new Vec3(10.5, 1, 7), false);
        var cart = spawn(helper, PhysicsEntities.CART.get(), new Vec3(10.5, 1, 3.5), 0);
        // The walker clicks the cart without a lead on the horse. The horse nearby must be chosen
        // as the puller and stay unleashed.
        cart.interact(walker, InteractionHand.MAIN_HAND, cart.position());
        if (cart.puller() != horseA || horseA.isLeashed()) {
            failures.add("cheval qui attend près des brancards non attelé : " + cart.puller());
        }

        // Monté : le cheval sellé est attelé au travois.
        var rider = join(helper, new BlockPos(18, 1, 3));
        var horseB = horse(helper, rider, new Vec3(18.5, 1, 7.5), true);
        // The rider is mounted before the click, so the travois harnesses the horse being ridden
        // and not the player.
        rider.startRiding(horseB, true, false);
        var travois = spawn(helper, PhysicsEntities.TRAVOIS.get(), new Vec3(18.5, 1, 3.5), 0);
        travois.interact(rider, InteractionHand.MAIN_HAND, travois.position());
        if (travois.puller() != horseB) {
            failures.add("cheval monté non attelé au travois : " + travois.puller());
        }

        var before = new Vec3[1];
        // The start position is taken on tick 5, after spawn settling. Sixty ticks later the horse
        // may have moved at most 0.75 blocks.
        helper.runAfterDelay(5, () -> before[0] = horseA.position());
        helper.runAfterDelay(65, () -> {
            double strayed = horseA.position().distanceTo(before[0]);
            if (strayed > 0.75) failures.add("le cheval attelé sans meneur s'est promené de " + strayed);
            if (!cart.isPulled() || !travois.isPulled()) {
                failures.add("attelage perdu : " + cart.lastRelease() + " / " + travois.lastRelease());
            }
            rider.stopRiding();
            finish(helper, "Attelage sans longe", failures);
        });
    }

    /** Seul le maître détèle son cheval ; mené en longe, le cheval s'attelle et garde sa longe. */
    public static void beastsUnhitchWithoutLead(GameTestHelper helper) {
        var failures = new ArrayList<String>();
        var owner = join(helper, new BlockPos(6, 1, 3));
        var other = join(helper, new BlockPos(8, 1, 3));
        var horse = horse(helper, owner, new Vec3(10.5, 1, 7), false);
        var cart = spawn(helper, PhysicsEntities.CART.get(), new Vec3(10.5, 1, 3.5), 0);
        cart.interact(owner, InteractionHand.MAIN_HAND, cart.position());

        // Un inconnu ne détèle pas ; le maître, si.
        cart.interact(other, InteractionHand.MAIN_HAND, cart.position());
        if (cart.puller() != horse) failures.add("un inconnu a dételé le cheval d'un autre");
        cart.interact(owner, InteractionHand.MAIN_HAND, cart.position());
        if (cart.isPulled() || cart.lastRelease() != LoadEntity.Release.MANUAL) {
            failures.add("le maître n'a pas dételé son cheval : " + cart.lastRelease());
        }

        // Mené en longe, le cheval s'attelle et garde sa longe…
        horse.setLeashedTo(owner, true);
        cart.interact(owner, InteractionHand.MAIN_HAND, cart.position());
        if (cart.puller() != horse || !horse.isLeashed()) {
            failures.add("cheval mené en longe non attelé, ou sa longe perdue");
        }
        // …et longe lâchée, le maître détèle d'un clic.
        horse.dropLeash();
        // After the lead is dropped, the owner's click unhitches again.
        cart.interact(owner, InteractionHand.MAIN_HAND, cart.position());
        if (cart.isPulled()) failures.add("sans longe, le meneur n'a pas pu dételer");

        horse.discard();
        cart.discard();
        finish(helper, "Dételer sans longe", failures);
    }

    /**
     * Les cisailles et le couteau de silex ôtent le harnais d'un cheval dételé et le rendent
     * au joueur ; ni la main vide accroupi, ni un cheval attelé ne le permettent.
     */
    public static void shearsTakeHarnessOff(GameTestHelper helper) {
        var failures = new ArrayList<String>();
        var level = helper.getLevel();
        var owner = join(helper, new BlockPos(6, 1, 6));

        // Accroupi à main vide : le harnais reste.
        var stubborn = horse(helper, owner, new Vec3(8.5, 1, 8.5), false);
        owner.setShiftKeyDown(true);
        owner.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Sneaking with an empty hand must return null, meaning not handled, and keep the harness
        // on.
        if (HarnessItem.onUseEntity(owner, level, InteractionHand.MAIN_HAND, stubborn) != null
            || !DraftAnimals.harnessed(stubborn)) {
            failures.add("accroupi main vide, le harnais est encore ôté");
        }
        owner.setShiftKeyDown(false);

        // Un cheval attelé garde son harnais.
        var cart = spawn(helper, PhysicsEntities.CART.get(), new Vec3(8.5, 1, 5), 0);
        cart.harness(stubborn);
        owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SHEARS));
        // With shears on a hitched horse the result must be FAIL and the harness must stay.
        if (HarnessItem.onUseEntity(owner, level, InteractionHand.MAIN_HAND, stubborn) != InteractionResult.FAIL
            || !DraftAnimals.harnessed(stubborn)) {
            failures.add("harnais ôté d'un cheval attelé");
        }
        // The cart is released first, so the next shears use meets a free horse.
        cart.release();

        // Dételé, les cisailles ôtent le harnais.
        if (HarnessItem.onUseEntity(owner, level, InteractionHand.MAIN_HAND, stubborn) == null
            || DraftAnimals.harnessed(stubborn)) {
            failures.add("les cisailles n'ôtent pas le harnais");
        }

        // Le couteau de silex l'ôte aussi.
        DraftAnimals.setHarnessed(stubborn, true);
        owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TechItems.FLINT_KNIFE.get()));
        if (HarnessItem.onUseEntity(owner, level, InteractionHand.MAIN_HAND, stubborn) == null
            || DraftAnimals.harnessed(stubborn)) {
            failures.add("le couteau n'ôte pas le harnais");
        }

        // Chaque harnais ôté revient dans l'inventaire.
        int returned = owner.getInventory().countItem(PhysicsItems.HARNESS.get());
        // One harness from the shears and one from the knife give 2. The attempts that failed
        // return none.
        if (returned != 2) failures.add(returned + " harnais rendus au lieu de 2");

        stubborn.discard();
        cart.discard();
        finish(helper, "Harnais ôté", failures);
    }

    /** Une bête harnachée qui meurt laisse tomber son harnais. */
    public static void harnessDropsOnDeath(GameTestHelper helper) {
        var level = helper.getLevel();
        // A cow is used so the drop rule is checked on a harnessed beast other than a horse.
        var cow = spawn(helper, EntityTypes.COW, new Vec3(8.5, 1, 8.5), 0);
        DraftAnimals.setHarnessed(cow, true);
        var where = cow.position();
        cow.kill(level);

        // The drop is looked for three ticks later, inside a box reaching 3 blocks around the
        // death spot, and exactly one harness must be there.
        helper.runAfterDelay(3, () -> {
            var failures = new ArrayList<String>();
            var drops = level.getEntitiesOfClass(ItemEntity.class,
                new AABB(where, where).inflate(3),
                item -> item.getItem().is(PhysicsItems.HARNESS.get()));
            if (drops.size() != 1) failures.add(drops.size() + " harnais tombés au lieu de 1");
            finish(helper, "Harnais à la mort", failures);
        });
    }

    /** Le tireur et ce qu'il traîne survivent au rechargement. */
    public static void hitchSurvivesSave(GameTestHelper helper) {
        var failures = new ArrayList<String>();
        var level = helper.getLevel();
        var puller = join(helper, new BlockPos(6, 1, 8));
        turn(puller, 0);
        var travois = spawn(helper, PhysicsEntities.TRAVOIS.get(), new Vec3(6.5, 1, 5.5), 0);
        travois.container().setItem(0, new ItemStack(Items.OAK_LOG, 16));
        travois.harness(puller);

        var saved = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        travois.saveWithoutId(saved);
        var data = saved.buildResult();
        // These three keys must be written, as the puller, the contents and the haul state.
        for (var key : List.of("Puller", "Items", "hauled")) {
            if (!data.contains(key)) failures.add("clé " + key + " absente de la sauvegarde");
        }

        // The first travois is removed before the copy is made, so only one load points at the
        // puller.
        travois.discard();
        var loaded = PhysicsEntities.TRAVOIS.get().create(level, EntitySpawnReason.COMMAND);
        if (loaded == null) {
            finish(helper, "Sauvegarde", List.of("travois de relecture introuvable"));
            return;
        }
        // The data is loaded before the entity joins the level, so it enters the world already
        // holding the saved state.
        loaded.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), data));
        level.addFreshEntity(loaded);

        // Five ticks pass before the checks, which require the same puller, all 16 logs and a
        // slowdown still in force.
        helper.runAfterDelay(5, () -> {
            if (loaded.puller() != puller || !loaded.isPulled()) {
                failures.add("le travois relu n'a pas repris son tireur : " + loaded.puller());
            }
            if (loaded.container().getItem(0).getCount() != 16) {
                failures.add("contenu perdu : " + loaded.container().getItem(0));
            }
            if (HaulerEntity.currentSlowdown(puller) <= 0) failures.add("le tireur n'est plus ralenti");
            loaded.discard();
            finish(helper, "Sauvegarde", failures);
        });
    }

    /**
     * Une charge encaisse plusieurs coups, se répare au bâton et rend son contenu en cassant ;
     * en créatif, un coup la casse sans rendre l'objet.
     */
    public static void loadsTakeSeveralBlows(GameTestHelper helper) {
        var failures = new ArrayList<String>();
        var level = helper.getLevel();
        var player = join(helper, new BlockPos(6, 1, 6));

        var travois = spawn(helper, PhysicsEntities.TRAVOIS.get(), new Vec3(6.5, 1, 9.5), 0);
        travois.container().setItem(0, new ItemStack(Items.COBBLESTONE, 16));

        // Un coup : dix points de dégâts, un tremblement, le travois tient.
        travois.hurtServer(level, level.damageSources().playerAttack(player), 1);
        if (travois.isRemoved() || Math.abs(travois.damage() - 10) > 0.01f || travois.hurtTime() != 10) {
            failures.add("un coup : cassé " + travois.isRemoved() + ", dégâts " + travois.damage()
                + ", tremblement " + travois.hurtTime());
        }

        // Un bâton répare, sans dételer.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK, 2));
        travois.interact(player, InteractionHand.MAIN_HAND, travois.position());
        // The stick repair must bring the damage to exactly 0 and use one of the two sticks. It
        // must not harness the travois.
        if (travois.damage() != 0 || player.getMainHandItem().getCount() != 1 || travois.isPulled()) {
            failures.add("réparation au bâton : dégâts " + travois.damage() + ", bâtons "
                + player.getMainHandItem().getCount());
        }

        // Quatre coups le cassent.
        for (int hit = 0; hit < 4; hit++) {
            travois.hurtServer(level, level.damageSources().playerAttack(player), 1);
        }
        if (!travois.isRemoved()) {
            failures.add("quatre coups n'ont pas cassé le travois (dégâts " + travois.damage() + ")");
        }

        // En créatif, un coup suffit.
        var freeHand = join(helper, new BlockPos(16, 1, 6));
        // In creative, one blow must break the sled, and no sled item drops.
        freeHand.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        var sled = spawn(helper, PhysicsEntities.SLED.get(), new Vec3(16.5, 1, 9.5), 0);
        sled.container().setItem(0, new ItemStack(Items.OAK_LOG, 8));
        sled.hurtServer(level, level.damageSources().playerAttack(freeHand), 1);
        if (!sled.isRemoved()) failures.add("en créatif, un coup ne casse pas le traîneau");

        helper.runAfterDelay(3, () -> {
            expectDropped(failures, level, helper.absoluteVec(new Vec3(6.5, 1, 9.5)), PhysicsItems.TRAVOIS.get(), 1);
            // Le contenu tombe avec la charge.
            expectDropped(failures, level, helper.absoluteVec(new Vec3(6.5, 1, 9.5)), Items.COBBLESTONE, 16);
            // The expected count of 0 checks that no sled item dropped. The logs below must still
            // fall, because the contents drop even in creative.
            expectDropped(failures, level, helper.absoluteVec(new Vec3(16.5, 1, 9.5)), PhysicsItems.SLED.get(), 0);
            expectDropped(failures, level, helper.absoluteVec(new Vec3(16.5, 1, 9.5)), Items.OAK_LOG, 8);
            finish(helper, "Coups", failures);
        });
    }

    /** Le menu d'une charge n'est valable qu'à portée et tant que la charge existe. */
    public static void loadMenuNeedsTheLoad(GameTestHelper helper) {
        var failures = new ArrayList<String>();
        var level = helper.getLevel();
        var player = join(helper, new BlockPos(6, 1, 6));

        var travois = spawn(helper, PhysicsEntities.TRAVOIS.get(), new Vec3(6.5, 1, 8.5), 0);
        travois.container().setItem(0, new ItemStack(Items.OAK_LOG, 10));

        // Un menu de deux rangées sur le contenu de la charge.
        var menu = new ChestMenu(MenuType.GENERIC_9x2, 1, player.getInventory(), travois.container(), 2);
        if (!menu.stillValid(player)) failures.add("menu refusé à portée de main");

        // Trop loin, le menu n'est plus valable ; de retour, il l'est de nouveau.
        var at = player.position();
        // z 22.5 is 14 blocks from the travois at z 8.5, which must be out of reach.
        var far = helper.absoluteVec(new Vec3(6.5, 1, 22.5));
        player.snapTo(far.x, far.y, far.z, 0, 0);
        if (menu.stillValid(player)) failures.add("menu encore valable à " + player.distanceTo(travois) + " blocs");
        player.snapTo(at.x, at.y, at.z, 0, 0);
        if (!menu.stillValid(player)) failures.add("menu refusé au retour");

        // Une charge cassée ferme le menu et se vide.
        travois.breakApart(level, true);
        if (menu.stillValid(player) || !travois.container().isEmpty()) {
            failures.add("menu encore valable sur une charge cassée, ou contenu resté dedans");
        }

        // Le contenu se retrouve au sol.
        helper.runAfterDelay(3, () -> {
            expectDropped(failures, level, helper.absoluteVec(new Vec3(6.5, 1, 8.5)), Items.OAK_LOG, 10);
            finish(helper, "Menu", failures);
        });
    }

    /** La charrue laboure sous l'herbe courte, la fleur et la neige, sans déborder du sillon. */
    public static void plowTillsUnderShortGrass(GameTestHelper helper) {
        var failures = new ArrayList<String>();
        // Un champ d'herbe courte, avec un coquelicot et de la neige sur le sillon.
        for (int x = 4; x <= 8; x++) {
            for (int z = 2; z <= 20; z++) {
                helper.setBlock(new BlockPos(x, 0, z), Blocks.GRASS_BLOCK);
                helper.setBlock(new BlockPos(x, 1, z),
                    z == 9 && x == 6 ? Blocks.POPPY
                        : z == 10 && x == 6 ? Blocks.SNOW
                        : Blocks.SHORT_GRASS);
            }
        }
        var ploughman = join(helper, new BlockPos(6, 1, 6));
        turn(ploughman, 0);
        var plow = spawn(helper, PhysicsEntities.PLOW.get(), new Vec3(6.5, 1, 4), 0);
        plow.harness(ploughman);

        // Le laboureur avance de neuf blocs.
        walk(helper, ploughman, 1, 60, new Vec3(0, 0, 0.15), 0);
        helper.runAfterDelay(66, () -> {
            // Only z 6 to 12 is checked, which leaves room for the plow's trailing offset. Each
            // spot must be furrowed and cleared, poppy and snow included.
            for (int z = 6; z <= 12; z++) {
                var ground = helper.getBlockState(new BlockPos(6, 0, z));
                var cover = helper.getBlockState(new BlockPos(6, 1, z));
                if (!HaulingTests.furrowed(ground) || !cover.isAir()) {
                    failures.add("pas de sillon en z " + z + " : " + ground + " sous " + cover);
                }
            }
            // Le sillon ne déborde pas sur les côtés.
            for (var beside : new int[] {5, 7}) {
                if (!helper.getBlockState(new BlockPos(beside, 0, 9)).is(Blocks.GRASS_BLOCK)) {
                    failures.add("le sillon déborde en x " + beside);
                }
            }
            plow.release();
            finish(helper, "Labour", failures);
        });
    }

    /** Une brouette chargée se prend en main, se tient devant le pousseur et le ralentit selon son poids. */
    public static void wheelbarrowLoadIsShared(GameTestHelper helper) {
        var failures = new ArrayList<String>();
        var hauler = join(helper, new BlockPos(10, 1, 11));
        turn(hauler, 180); // face au nord
        // The barrow spawns 2 blocks north of the hauler's block centre. Picking it up must draw
        // it to 1.35 blocks ahead.
        var barrow = spawn(helper, PhysicsEntities.WHEELBARROW.get(), new Vec3(10.5, 1, 9.5), 180);
        barrow.container().setItem(0, new ItemStack(Items.DIRT, 64));

        barrow.interact(hauler, InteractionHand.MAIN_HAND, barrow.position());
        if (barrow.pusher() != hauler) failures.add("brouette non prise en main");

        helper.runAfterDelay(6, () -> {
            if (!barrow.isLoaded() || barrow.fill() <= 0) {
                failures.add("brouette chargée lue vide (remplissage " + barrow.fill() + ")");
            }
            // Elle se tient devant lui, dans son axe.
            var ahead = hauler.position().add(Hitch.forward(180).scale(1.35));
            // A position within 0.3 blocks and a heading within 10 degrees of 180 count as in
            // front.
            if (Math.hypot(barrow.getX() - ahead.x, barrow.getZ() - ahead.z) > 0.3
                || Math.abs(Mth.wrapDegrees(barrow.getYRot() - 180)) > 10) {
                failures.add("brouette pas devant le pousseur : " + barrow.position() + ", " + barrow.getYRot() + "°");
            }
            // Le ralentissement croît avec le poids de la charge.
            double chargedSlowdown = 0.12 + 0.30 * barrow.massFactor();
            double slowdown = WheelbarrowEntity.currentSlowdown(hauler);
            if (Math.abs(slowdown - chargedSlowdown) > 0.01 || barrow.massFactor() < 0.5f) {
                failures.add("ralentissement " + slowdown + " au lieu de " + chargedSlowdown
                    + " (poids " + barrow.massFactor() + ")");
            }

            barrow.interact(hauler, InteractionHand.MAIN_HAND, barrow.position());
            if (barrow.isPushed() || WheelbarrowEntity.currentSlowdown(hauler) != 0) {
                failures.add("brouette non lâchée");
            }
            barrow.discard();
            finish(helper, "Brouette", failures);
        });
    }

    /** Le soc est passé : terre labourée ou simple terre. */
    public static boolean furrowed(BlockState ground) {
        // Plain dirt counts as well as farmland, as the plough's mark in the ground.
        return ground.is(Blocks.FARMLAND) || ground.is(Blocks.DIRT);
    }

    /**
     * Vérifie que la charge se tient derrière le tireur, à la longueur d'attelage du pivot,
     * et orientée comme la trajectoire.
     */
    private static void expectTrailing(List<String> failures, String when, HaulerEntity load, Entity puller,
                                        float pathYaw, double mark) {
        // The expected spot lies reach blocks back from the pivot, against the puller's body
        // heading.
        var pivot = Hitch.point(puller);
        double reach = Hitch.reach(load);
        var expected = pivot.subtract(
            Hitch.forward(Hitch.bodyYaw(puller, 1)).scale(reach));

        double off = Math.hypot(load.getX() - expected.x, load.getZ() - expected.z);
        if (off > mark) {
            failures.add(when + " : charge à " + off + " de sa place derrière le tireur ("
                + load.position() + ")");
        }
        // Le bout attelé reste à la longueur d'attelage du pivot.
        double drawn = Math.hypot(pivot.x - load.getX(), pivot.z - load.getZ());
        // The distance from the hitched end to the pivot must match the reach within 0.25 blocks.
        if (Math.abs(drawn - reach) > 0.25) {
            failures.add(when + " : bout attelé à " + drawn + " du pivot au lieu de " + reach);
        }
        // The heading difference is wrapped first, so that for example 350 against -10 counts as
        // 0.
        if (Math.abs(Mth.wrapDegrees(load.getYRot() - pathYaw)) > 15) {
            failures.add(when + " : charge orientée à " + load.getYRot() + "° au lieu de " + pathYaw + "°");
        }
    }

    /** Compte les objets au sol autour d'un point et compare au nombre attendu. */
    private static void expectDropped(List<String> failures, ServerLevel level,
                                      Vec3 at, Item item, int count) {
        int found = 0;
        // The search box reaches 3 blocks each way from the point. The counts are added up because
        // the drop may be split into several stacks.
        for (var drop : level.getEntitiesOfClass(ItemEntity.class,
                new AABB(at, at).inflate(3), candidate -> candidate.getItem().is(item))) {
            found += drop.getItem().getCount();
        }
        if (found != count) failures.add(found + " × " + item + " par terre au lieu de " + count);
    }

    /** Un cheval dompté et harnaché, sellé si demandé. */
    private static Horse horse(
        GameTestHelper helper, ServerPlayer owner, Vec3 where, boolean saddled) {
        var horse = spawn(helper, EntityTypes.HORSE, where, 0);
        horse.setTamed(true);
        horse.setOwner(owner);
        if (saddled) horse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        DraftAnimals.setHarnessed(horse, true);
        return horse;
    }

    /** Avance le joueur d'un pas à chaque tick, orienté selon le cap donné. */
    private static void walk(GameTestHelper helper, ServerPlayer player, int startsAt, int ticks, Vec3 step, float yaw) {
        // Each step is its own scheduled task, one tick apart. For example, startsAt 1 with 30
        // ticks moves on ticks 1 to 30, and a step of 0.2 gives 6 blocks in all.
        for (int tick = 0; tick < ticks; tick++) {
            helper.runAfterDelay(startsAt + tick, () -> {
                var to = player.position().add(step);
                player.snapTo(to.x, to.y, to.z, yaw, 0);
                // The snap alone leaves body and head yaw behind, so the full turn is applied
                // again on every step.
                turn(player, yaw);
            });
        }
    }

    private static void turn(LivingEntity entity, float yaw) {
        entity.setYRot(yaw);
        // The previous-tick rotations are set too, so anything that interpolates between old and
        // new yaw, such as Hitch.bodyYaw with a partial tick of 1, reads exactly the requested
        // angle and not a blend.
        entity.yRotO = yaw;
        entity.setYHeadRot(yaw);
        entity.yBodyRot = yaw;
        entity.yBodyRotO = yaw;
    }

    private static <T extends Entity> T spawn(GameTestHelper helper, EntityType<T> type, Vec3 at, float yaw) {
        // Every spawn and join calls this, so the ground is in place whichever helper a test calls
        // first.
        fillGround(helper);
        var entity = type.create(helper.getLevel(), EntitySpawnReason.COMMAND);
        // EntityType.create may return null, which is turned into an immediate error here rather
        // than a later null dereference.
        if (entity == null) throw new IllegalStateException("Entité introuvable : " + type);
        var where = helper.absoluteVec(at);
        entity.snapTo(where.x, where.y, where.z, yaw, 0);
        if (entity instanceof LivingEntity living) turn(living, yaw);
        helper.getLevel().addFreshEntity(entity);
        return entity;
    }

    private static void finish(GameTestHelper helper, String what, List<String> failures) {
        if (!failures.isEmpty()) {
            helper.fail(Component.literal(what + " : " + String.join(" ; ", failures)));
            return;
        }
        helper.succeed();
    }

    /** Fait entrer un joueur de test, en survie, sur la case donnée ; il repart en fin de test. */
    private static ServerPlayer join(GameTestHelper helper, BlockPos spot) {
        fillGround(helper);
        var level = helper.getLevel();
        // Each test player gets a random UUID, so several players in one test stay distinct even
        // though they share the name.
        var cookie = CommonListenerCookie.createInitial(new GameProfile(UUID.randomUUID(), "br_testeur"), false);
        var player = new ServerPlayer(level.getServer(), level, cookie.gameProfile(), cookie.clientInformation());
        // Connexion factice sur un canal embarqué.
        var fakeClient = new Connection(PacketFlow.SERVERBOUND);
        // The embedded channel is built around the connection so that it has a channel to write to
        // when the player list places the player.
        new EmbeddedChannel(fakeClient);
        level.getServer().getPlayerList().placeNewPlayer(fakeClient, player, cookie);
        player.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
        var absolute = helper.absolutePos(spot);
        player.teleportTo(level, absolute.getX() + 0.5, absolute.getY(), absolute.getZ() + 0.5,
            Set.of(), 0, 0, false);
        // The player is removed from the server's list when the test ends, so no test player stays
        // on after the test.
        helper.runBeforeTestEnd(() -> level.getServer().getPlayerList().remove(player));
        return player;
    }

    /** Comble de pierre le vide sous la plateforme, jusqu'au premier bloc solide. */
    private static void fillGround(GameTestHelper helper) {
        for (int x = 0; x < PLATFORM_SIZE; x++) {
            for (int z = 0; z < PLATFORM_SIZE; z++) {
                // Scans down from just under the platform for at most eight blocks. Barrier counts
                // as empty, so it is covered with stone, and the scan stops at the first real
                // solid block. That stop makes repeated calls cheap and harmless.
                for (int y = -1; y >= -8; y--) {
                    var pos = new BlockPos(x, y, z);
                    var state = helper.getBlockState(pos);
                    if (!state.isAir() && !state.is(Blocks.BARRIER)) break;
                    helper.setBlock(pos, Blocks.STONE);
                }
            }
        }
    }
}
