/*
 * Game tests for tree felling, each run against real block breaking and entity ticking. Every test
 * first calls join, which paves stone under a 25×25 area and adds a Survival player facing +z. The
 * test then builds a tree with oak or crown, removes its foot, and checks the result in a delayed
 * or per-tick callback by reading block states and FallingTreeEntity instances. One-element arrays
 * carry state between the tick callbacks and the final check. finish merges all collected messages
 * into a single failure, or checks that no falling block entity is left and then succeeds.
 */
package com.garterix.gametest;

import com.garterix.physics.gravity.FallingTreeEntity;
import com.garterix.physics.gravity.FellingEntities;
import com.garterix.physics.gravity.GravityScheduler;
import com.garterix.physics.gravity.TreeFelling;
import com.mojang.authlib.GameProfile;

import io.netty.channel.ChannelHandler;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

/**
 * Vérifie l'abattage en conditions réelles : on coupe le pied d'un arbre
 * (casse de bloc), puis on laisse filer l'animation de chute et on compte les
 * bûches couchées au sol.
 *
 * <p>Géométrie : un joueur Survival tourné plein sud (yRot 0) ; le tronc se
 * couche vers {@code +z}.
 */
public final class FellingTests {
    /**
     * Side of the square, at relative coordinates 0..24, that fillGround paves, countLogs scans
     * and the behind-the-wall check walks along z.
     */
    private static final int PLATFORM_SIZE = 25;

    /** délai avant les vérifications après la coupe */
    private static final int FALL_TICKS = 140;

    private FellingTests() {}

    // -------------------------------------------------------------------------

    /** Le joueur coupe le pied d'un chêne de 5 : le tronc tombe animé, se
     *  couche vers le sud, et le feuillage ne reste pas en l'air. */
    public static void felledTreeFallsAnimated(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(6, 1, 2));
        // Yaw 0 faces +z, so every lying() check scans the cells south of the stump, from z=7
        // upward.
        player.setYRot(0);
        // Height 5 puts logs at y=1..5, so cutting the foot at y=1 leaves the 4 logs the checks
        // expect.
        oak(helper, new BlockPos(6, 1, 6), 5);
        // Breaks through the player's game mode, which is the Survival breaking path. If the break
        // is refused, the test fails and returns before any delayed check is registered.
        if (!player.gameMode.destroyBlock(helper.absolutePos(new BlockPos(6, 1, 6)))) {
            helper.fail("Le bûcheron n'a pas pu couper le pied du chêne");
            return;
        }
        // Registered right after the cut, so the first tick that sees the entity records it.
        FallingTreeEntity[] spawned = watch(helper);
        helper.runAfterDelay(FALL_TICKS, () -> {
            List<String> errors = new ArrayList<>();
            if (spawned[0] == null) {
                errors.add("aucun arbre qui tombe n'est apparu");
            } else if (spawned[0].logCount() != 4) {
                errors.add("l'arbre qui tombe porte " + spawned[0].logCount()
                    + " bûches au lieu de 4");
            }
            if (!trees(helper).isEmpty()) {
                errors.add("l'arbre tombe encore après " + FALL_TICKS + " ticks");
            }
            // The whole column must be air, leaves included: oak puts a leaf at y=6 (the radius-1
            // layer) and at y=7 (the single top leaf).
            for (int y = 1; y <= 7; y++) {
                if (!helper.getBlockState(new BlockPos(6, y, 6)).isAir()) {
                    errors.add("colonne du tronc occupée en y=" + y + " : "
                        + helper.getBlockState(new BlockPos(6, y, 6)));
                }
            }
            // Row x=6, y=1, z=7..10 holds exactly four cells, so 4 means every cell holds a log
            // lying along Z.
            int felled = lying(helper, Blocks.OAK_LOG, 6, 6, 1, 7, 10, Direction.Axis.Z);
            if (felled != 4) {
                errors.add("bûches couchées vers le sud : " + felled + " sur 4");
            }
            // le couronnement et le feuillage partent avec l'arbre
            if (helper.getBlockState(new BlockPos(6, 5, 5)).is(Blocks.OAK_LEAVES)
                    || helper.getBlockState(new BlockPos(7, 4, 6)).is(Blocks.OAK_LEAVES)) {
                errors.add("feuillage resté en l'air");
            }
            finish(helper, errors);
        });
    }

    /** Mode instantané : le tronc se couche d'un coup, sans aucune entité qui
     *  tombe. */
    public static void fellingWithoutAnimation(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(6, 1, 2));
        player.setYRot(0);
        oak(helper, new BlockPos(6, 1, 6), 5);
        ServerLevel level = helper.getLevel();
        // on casse le pied, puis on abat à la main en mode instantané
        level.destroyBlock(helper.absolutePos(new BlockPos(6, 1, 6)), false);
        // Absolute positions of the four logs above the removed foot, from y=2 to y=5.
        List<BlockPos> field = new ArrayList<>();
        for (int y = 2; y <= 5; y++) {
            field.add(helper.absolutePos(new BlockPos(6, y, 6)));
        }
        // The last argument is false. The check below expects a return of 4 and an empty field
        // list afterwards; any entry still in the list counts as not laid.
        int laid = TreeFelling.fell(level, field, player, false);
        List<String> errors = new ArrayList<>();
        if (laid != 4 || !field.isEmpty()) {
            errors.add("abattage instantané : " + laid + " bûches couchées, "
                + field.size() + " laissées à la gravité");
        }
        if (!trees(helper).isEmpty()) {
            errors.add("un arbre qui tombe est apparu alors que l'animation est coupée");
        }
        // les bûches n'ont pas donné d'entités : posées directement sur le sol
        int felled = lying(helper, Blocks.OAK_LOG, 6, 6, 1, 7, 10, Direction.Axis.Z);
        if (felled != 4) {
            errors.add("bûches couchées d'un coup vers le sud : " + felled + " sur 4");
        }
        if (helper.getBlockState(new BlockPos(6, 5, 5)).is(Blocks.OAK_LEAVES)) {
            errors.add("feuillage resté en l'air");
        }
        finish(helper, errors);
    }

    /** Un mur à 4 blocs de la base : l'arbre s'arrête contre, et surtout ne
     *  le traverse pas jusqu'à son point de chute « libre ». */
    public static void treeLodgesAgainstWall(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(6, 1, 2));
        player.setYRot(0);
        // Height 6 leaves five logs (y=2..6) once the foot is cut. That is more than the three
        // free cells at z=7..9 before the wall at z=10.
        oak(helper, new BlockPos(6, 1, 6), 6);
        BlockState stone = Blocks.COBBLESTONE.defaultBlockState();
        // mur large et haut, à 4 blocs de la base dans l'axe de chute
        for (int x = 2; x <= 10; x++) {
            for (int y = 1; y <= 8; y++) {
                helper.setBlock(new BlockPos(x, y, 10), stone);
            }
        }
        if (!player.gameMode.destroyBlock(helper.absolutePos(new BlockPos(6, 1, 6)))) {
            helper.fail("Le bûcheron n'a pas pu couper le pied du chêne");
            return;
        }
        FallingTreeEntity[] spawned = watch(helper);
        helper.runAfterDelay(FALL_TICKS, () -> {
            List<String> errors = new ArrayList<>();
            if (spawned[0] == null) {
                errors.add("aucun arbre qui tombe n'est apparu");
            } else if (spawned[0].stopAngle() > Math.toRadians(70.0)) {
                errors.add("l'arbre aurait dû se caler contre le mur, arrêté à "
                    + Math.round(Math.toDegrees(spawned[0].stopAngle())) + "°");
            }
            if (!trees(helper).isEmpty()) {
                errors.add("l'arbre tombe encore après " + FALL_TICKS + " ticks");
            }
            // le mur est intact
            for (int x = 2; x <= 10; x++) {
                for (int y = 1; y <= 8; y++) {
                    if (!helper.getBlockState(new BlockPos(x, y, 10)).is(Blocks.COBBLESTONE)) {
                        errors.add("mur abîmé en " + x + "," + y + " : "
                            + helper.getBlockState(new BlockPos(x, y, 10)));
                    }
                }
            }
            // pas de bûche restée debout, les bûches couchées devant le mur, pas au-delà
            for (int y = 2; y <= 6; y++) {
                if (helper.getBlockState(new BlockPos(6, y, 6)).is(BlockTags.LOGS)) {
                    errors.add("bûche restée debout en y=" + y);
                }
            }
            // Only z=7..9 fit between stump and wall, and at least two of these cells must hold
            // logs lying along Z.
            int onWall = lying(helper, Blocks.OAK_LOG, 6, 6, 1, 7, 9, Direction.Axis.Z);
            if (onWall < 2) {
                errors.add("les bûches devant le mur ne sont pas couchées");
            }
            // From z=11 to the platform edge at z=24, any log at any height means the trunk went
            // through the wall.
            for (int z = 11; z < PLATFORM_SIZE; z++) {
                for (int y = 1; y <= 8; y++) {
                    if (helper.getBlockState(new BlockPos(6, y, z)).is(BlockTags.LOGS)) {
                        errors.add("bûche passée derrière le mur en z=" + z + ", y=" + y);
                    }
                }
            }
            finish(helper, errors);
        });
    }

    // -------------------------------------------------------------------------

    /** Un arbre tué en plein vol se couche au sol : jamais de bûches
     *  perdues. */
    public static void fallingTreeLandsWhenKilled(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(6, 1, 2));
        player.setYRot(0);
        oak(helper, new BlockPos(6, 1, 6), 5);
        if (!player.gameMode.destroyBlock(helper.absolutePos(new BlockPos(6, 1, 6)))) {
            helper.fail("Le bûcheron n'a pas pu couper le pied du chêne");
            return;
        }
        // Mutable flag shared between the per-tick watcher and the delayed fallback check below.
        boolean[] killed = { false };
        // on guette l'arbre jusqu'à ses premières frames, puis on le tue net
        helper.onEachTick(() -> {
            if (killed[0]) {
                return;
            }
            List<FallingTreeEntity> trees = trees(helper);
            // Waits until the first tree reports age(0f) of at least 6. Until then the tree is
            // left to fall.
            if (trees.isEmpty() || trees.get(0).age(0f) < 6f) {
                return;
            }
            // Set before kill so later ticks return at once and the tree is never killed twice.
            killed[0] = true;
            trees.get(0).kill(helper.getLevel());
            // résultat vérifié aussitôt après la mort de l'arbre
            List<String> errors = new ArrayList<>();
            if (!trees(helper).isEmpty()) {
                errors.add("l'arbre tué tombe encore");
            }
            int laid = lying(helper, Blocks.OAK_LOG, 6, 6, 1, 7, 10, Direction.Axis.Z);
            // countLogs must also be 4, so logs placed outside the checked row, or duplicates,
            // fail the test too.
            if (laid != 4 || countLogs(helper) != 4) {
                errors.add("bûches posées à la mort de l'arbre : " + laid
                    + " couchées sur 4, " + countLogs(helper) + " en tout");
            }
            finish(helper, errors);
        });
        // Fails only when no tree ever reached the age threshold. Otherwise finish has already
        // run.
        helper.runAfterDelay(FALL_TICKS, () -> {
            if (!killed[0]) {
                helper.fail("aucun arbre qui tombe n'est apparu");
            }
        });
    }

    /** Le round-trip de rechargement : arbre qui tombe sauvegardé puis
     *  rechargé garde ses bûches, sans doublon ni perte. */
    public static void fallingTreeSurvivesUnload(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(6, 1, 2));
        player.setYRot(0);
        oak(helper, new BlockPos(6, 1, 6), 5);
        if (!player.gameMode.destroyBlock(helper.absolutePos(new BlockPos(6, 1, 6)))) {
            helper.fail("Le bûcheron n'a pas pu couper le pied du chêne");
            return;
        }
        boolean[] reloaded = { false };
        helper.onEachTick(() -> {
            if (reloaded[0]) {
                return;
            }
            List<FallingTreeEntity> trees = trees(helper);
            // Saves at age 8 or more, so the tree is reloaded in mid-fall.
            if (trees.isEmpty() || trees.get(0).age(0f) < 8f) {
                return;
            }
            reloaded[0] = true;
            ServerLevel level = helper.getLevel();
            FallingTreeEntity tree = trees.get(0);
            // sauvegarde hors monde, comme le fait le stockage de chunk
            TagValueOutput out = TagValueOutput.createWithContext(
                ProblemReporter.DISCARDING, level.registryAccess());
            // Saved without the entity id, and later read back into a new instance made directly
            // with the FALLING_TREE type.
            tree.saveWithoutId(out);
            CompoundTag saved = out.buildResult();
            // Removed with the chunk-unload reason. The countLogs check right after requires that
            // no log is placed at this point.
            tree.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
            if (countLogs(helper) != 0) {
                helper.fail("le déchargement a posé " + countLogs(helper)
                    + " bûches (elles doivent attendre le rechargement)");
                return;
            }
            FallingTreeEntity back = new FallingTreeEntity(FellingEntities.FALLING_TREE.get(), level);
            back.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), saved));
            // logCount is checked before addFreshEntity. The || skips adding when the count is
            // already wrong, and the failure also covers a refused add.
            if (back.logCount() != 4 || !level.addFreshEntity(back)) {
                helper.fail("arbre rechargé : " + back.logCount()
                    + " bûches, ajout au monde refusé ou incomplet");
            }
        });
        // 200 ticks in all, later than the other tests' checks, because the reload happens only
        // once the tree is at least 8 old.
        helper.runAfterDelay(FALL_TICKS + 60, () -> {
            List<String> errors = new ArrayList<>();
            if (!reloaded[0]) {
                errors.add("aucun arbre qui tombe n'est apparu");
            }
            if (!trees(helper).isEmpty()) {
                errors.add("l'arbre rechargé tombe encore");
            }
            int laid = lying(helper, Blocks.OAK_LOG, 6, 6, 1, 7, 10, Direction.Axis.Z);
            // Exactly 4 lying and 4 in total rules out both lost logs and logs doubled across the
            // save and load.
            if (laid != 4 || countLogs(helper) != 4) {
                errors.add("après rechargement : " + laid + " bûches couchées sur 4, "
                    + countLogs(helper) + " en tout (doublons ?)");
            }
            finish(helper, errors);
        });
    }

    // -------------------------------------------------------------------------

    /** Tronc 2×2 de chêne noir : une fois les quatre pieds cassés, la chute
     *  planifiée emporte les 24 bûches restantes en un seul arbre. */
    public static void bigTreeFallsWhole(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(11, 1, 2));
        player.setYRot(0);
        BlockState leaves = leaves(Blocks.DARK_OAK_LEAVES);
        // Centre (11, 9) lies on the block corner shared by the four trunk columns x=10..11,
        // z=8..9. Each crown is therefore symmetric around the 2×2 trunk.
        crown(helper, 11, 9, 6, 3, leaves);
        crown(helper, 11, 9, 7, 3, leaves);
        crown(helper, 11, 9, 8, 2, leaves);
        crown(helper, 11, 9, 9, 1, leaves);
        // Logs are placed after the crowns so they overwrite the crown leaves inside the trunk.
        // That makes 4 columns × 7 = 28 logs.
        for (int y = 1; y <= 7; y++) {
            for (int x = 10; x <= 11; x++) {
                for (int z = 8; z <= 9; z++) {
                    helper.setBlock(new BlockPos(x, y, z), Blocks.DARK_OAK_LOG.defaultBlockState());
                }
            }
        }
        // les quatre pieds sont cassés, puis la chute est planifiée depuis (10,1,8)
        ServerLevel level = helper.getLevel();
        for (int x = 10; x <= 11; x++) {
            for (int z = 8; z <= 9; z++) {
                // Removing the four y=1 feet leaves 4 × 6 = 24 logs.
                level.destroyBlock(helper.absolutePos(new BlockPos(x, 1, z)), false);
            }
        }
        BlockPos foot = helper.absolutePos(new BlockPos(10, 1, 8));
        // Gravity is scheduled from one foot only, with the BREAK cause and the player. The test
        // expects a single tree carrying all 24 logs.
        GravityScheduler.schedule(
            level, foot, GravityScheduler.Cause.BREAK, player);
        FallingTreeEntity[] spawned = watch(helper);
        helper.runAfterDelay(FALL_TICKS, () -> {
            List<String> errors = new ArrayList<>();
            if (spawned[0] == null) {
                errors.add("aucun arbre qui tombe n'est apparu");
            } else if (spawned[0].logCount() != 24) {
                errors.add("l'arbre qui tombe porte " + spawned[0].logCount()
                    + " bûches au lieu de 24");
            }
            if (!trees(helper).isEmpty()) {
                errors.add("l'arbre tombe encore après " + FALL_TICKS + " ticks");
            }
            // deux rangées côte à côte
            int felled = 0;
            // x=10..11, y=1..2 and z=10..15 make 2×2×6 = 24 cells, so the count reaches 24 only if
            // every cell holds a log lying along Z.
            for (int y = 1; y <= 2; y++) {
                felled += lying(helper, Blocks.DARK_OAK_LOG, 10, 11, y, 10, 15, Direction.Axis.Z);
            }
            if (felled != 24) {
                errors.add("bûches de chêne noir couchées vers le sud sur deux rangs : "
                    + felled + " sur 24");
            }
            // Only the column above the foot (10, 8) is checked for standing logs.
            for (int y = 2; y <= 7; y++) {
                if (helper.getBlockState(new BlockPos(10, y, 8)).is(BlockTags.LOGS)) {
                    errors.add("tronc resté debout en y=" + y);
                }
            }
            finish(helper, errors);
        });
    }

    // ------------------------------------------------------ helpers

    /** Pied de chêne → bûches jusqu'à {@code height} + feuillage rond, le
     *  tout posé via {@code helper.setBlock}. */
    private static void oak(GameTestHelper helper, BlockPos foot, int height) {
        BlockState leaves = leaves(Blocks.OAK_LEAVES);
        // Last log height. The crowns sit at top-1 and top, radius 1 goes one layer above, and a
        // single leaf sits at top+2.
        int top = foot.getY() + height - 1;
        // feuillage : un couronnement de quelques couches qui se resserre
        // vers le haut
        crown(helper, foot.getX() + 0.5, foot.getZ() + 0.5, top - 1, 2, leaves);
        crown(helper, foot.getX() + 0.5, foot.getZ() + 0.5, top, 2, leaves);
        crown(helper, foot.getX() + 0.5, foot.getZ() + 0.5, top + 1, 1, leaves);
        helper.setBlock(new BlockPos(foot.getX(), top + 2, foot.getZ()), leaves);
        // Logs go in after the leaves. Otherwise the crowns at top-1 and top would overwrite the
        // trunk cells with leaves.
        for (int y = 0; y < height; y++) {
            helper.setBlock(foot.above(y), Blocks.OAK_LOG.defaultBlockState());
        }
    }

    private static BlockState leaves(Block block) {
        // DISTANCE 1 is the value leaves carry right next to a log.
        return block.defaultBlockState().setValue(LeavesBlock.DISTANCE, 1);
    }

    /**
     * Fills a disc of leaves at height y around the point (cx, cz).
     */
    private static void crown(GameTestHelper helper, double cx, double cz, int y, int radius,
                              BlockState leaves) {
        // The bounds cover every block whose centre may fall within the radius. For cx=6.5 and
        // radius 2, x runs from floor(4.0)=4 to ceil(8.0)=8.
        for (int x = (int) Math.floor(cx - radius - 0.5); x <= (int) Math.ceil(cx + radius - 0.5); x++) {
            for (int z = (int) Math.floor(cz - radius - 0.5); z <= (int) Math.ceil(cz + radius - 0.5); z++) {
                double dx = x + 0.5 - cx;
                double dz = z + 0.5 - cz;
                // Block centres within radius+0.3 are filled. For radius 2 the limit is 5.29: an
                // offset of (2,1) gives 5 and is kept, while the corner (2,2) gives 8 and is left
                // out.
                if (dx * dx + dz * dz <= (radius + 0.3) * (radius + 0.3)) {
                    helper.setBlock(new BlockPos(x, y, z), leaves);
                }
            }
        }
    }

    private static List<FallingTreeEntity> trees(GameTestHelper helper) {
        // The test bounds are grown by one block on every side, so a tree reaching just past the
        // structure is still found.
        return helper.getLevel().getEntitiesOfClass(
            FallingTreeEntity.class, helper.getBounds().inflate(1.0));
    }

    /** Guette le premier arbre qui tombe pendant l'animation. */
    private static FallingTreeEntity[] watch(GameTestHelper helper) {
        // Mutable holder that the tick callback fills in. It keeps the first tree even after that
        // entity is gone, so the delayed checks can still read logCount or stopAngle from it.
        FallingTreeEntity[] found = new FallingTreeEntity[1];
        helper.onEachTick(() -> {
            if (found[0] == null) {
                List<FallingTreeEntity> trees = trees(helper);
                if (!trees.isEmpty()) {
                    found[0] = trees.get(0);
                }
            }
        });
        return found;
    }

    /** Bûches couchées (axe donné) dans le pavé {@code x0..x1 × z0..z1} en y. */
    private static int lying(GameTestHelper helper, Block log, int x0, int x1, int y, int z0, int z1,
                             Direction.Axis axis) {
        int count = 0;
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                BlockState state = helper.getBlockState(new BlockPos(x, y, z));
                // The is(log) test comes first, so AXIS is only read from blocks that have that
                // property. getValue throws on a state that lacks it.
                if (state.is(log) && state.getValue(RotatedPillarBlock.AXIS) == axis) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Toutes les bûches de la plateforme, entre y=1 et y=12. */
    private static int countLogs(GameTestHelper helper) {
        int count = 0;
        for (int x = 0; x < PLATFORM_SIZE; x++) {
            for (int y = 1; y <= 12; y++) {
                for (int z = 0; z < PLATFORM_SIZE; z++) {
                    if (helper.getBlockState(new BlockPos(x, y, z)).is(BlockTags.LOGS)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    private static void finish(GameTestHelper helper, List<String> errors) {
        // All messages are joined with " ; " into a single failure, so one run reports every
        // broken expectation.
        if (!errors.isEmpty()) {
            helper.fail(Component.literal("Abattage : " + String.join(" ; ", errors)));
            return;
        }
        // Runs only when there are no errors, and before succeed. A falling block entity left in
        // the structure still fails the test.
        helper.assertEntityNotPresent(EntityTypes.FALLING_BLOCK);
        helper.succeed();
    }

    // --------------------------------------------------------------- joueur

    private static ServerPlayer join(GameTestHelper helper, BlockPos relativePos) {
        // Paves the ground before the player is placed, so the player and fallen logs rest on
        // stone.
        fillGround(helper);
        ServerLevel level = helper.getLevel();
        CommonListenerCookie cookie = CommonListenerCookie.createInitial(
            new GameProfile(UUID.randomUUID(), "br_bucheron"), false);
        ServerPlayer player = new ServerPlayer(
            level.getServer(), level, cookie.gameProfile(), cookie.clientInformation());
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        // The channel is not kept. Building it installs connection in the channel's pipeline
        // before the player is placed.
        new EmbeddedChannel(new ChannelHandler[]{connection});
        level.getServer().getPlayerList().placeNewPlayer(connection, player, cookie);
        player.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
        BlockPos pos = helper.absolutePos(relativePos);
        // Placed at the centre of the block, with yaw and pitch 0. Callers then set yaw again
        // through setYRot.
        player.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, Set.of(), 0f, 0f, false);
        // Removes the player from the server list when the test ends, so it does not outlive the
        // test.
        helper.runBeforeTestEnd(() -> level.getServer().getPlayerList().remove(player));
        return player;
    }

    /** Comble de pierre l'air et les barrières sous la plateforme, colonne par
     *  colonne, jusqu'au premier bloc solide (au plus 8 blocs de profondeur). */
    private static void fillGround(GameTestHelper helper) {
        // Goes down from y=-1 to y=-8 in each column, turning air or barrier into stone until it
        // meets any other block. For example, barrier at -1, air at -2 and dirt at -3 gives stone
        // at -1 and -2.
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
