/*
 * Runs server-side game tests for the building blocks. Each public method builds a scene inside
 * the test structure and checks block states, room scans or recipes. It adds every mismatch as a
 * message to a list, then calls report, which fails the test with all messages joined or marks it
 * passed. Tests that place blocks as a player first call join, which fills the ground and adds a
 * survival ServerPlayer whose clicks go through use or useEmptyHand, so the real item placement
 * runs. gableRoofStands and the catalogue test finish inside runAfterDelay callbacks, so their
 * report call happens ticks after the method returns.
 */
package com.garterix.gametest;

import com.garterix.body.temperature.RoomClimate;
import com.garterix.body.temperature.RoomScanner;
import com.garterix.building.BuildingBlocks;
import com.garterix.building.BuildingCatalog;
import com.garterix.building.BuildingItems;
import com.garterix.building.BuildingMaterials;
import com.garterix.building.block.PillarBlock;
import com.garterix.building.block.PillarPart;
import com.garterix.building.block.RidgeBlock;
import com.garterix.building.block.RidgeShape;
import com.garterix.core.BR;
import com.garterix.habitat.HabitatBlocks;
import com.garterix.physics.gravity.GravityScheduler;
import com.garterix.tech.TechItems;
import com.garterix.tech.kiln.PitKilnRecipe;
import com.mojang.authlib.GameProfile;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only static test methods, helpers and constants; tests share no mutable state beyond the
 * world of the helper they receive.
 */
public final class BuildingTests {

    /** Côté de la plateforme de test, en blocs. */
    private static final int PLATFORM_SIZE = 25;

    /** Délai avant de vérifier qu'un bloc posé est resté en place. */
    private static final int SETTLE_TICKS = 80;

    /** Colonnes de la grille de pose ; un lot remplit la grille carrée. */
    private static final int GRID_COLUMNS = 11;
    /**
     * With 11 columns this gives 121 entries per batch; a catalogue of 250 entries would run in
     * three batches of 121, 121 and 8.
     */
    private static final int GRID_CAPACITY = GRID_COLUMNS * GRID_COLUMNS;

    private BuildingTests() {}

    // =============================================================================================
    //  Orientation et géométrie des demi-blocs
    // =============================================================================================

    /** Arêtiers et noues prennent une forme d'angle ; un toit entre deux escaliers reste droit. */
    public static void roofCornersJoinOnlyRoofs(GameTestHelper helper) {
        // join also fills the ground, so the clicks below land on stone. Each roof call clicks the
        // top face of a block at y=0, so the stair appears at y=1, which is where expectShape
        // looks.
        ServerPlayer player = join(helper, new BlockPos(1, 1, 1));
        List<String> errors = new ArrayList<>();
        Item clay = BuildingItems.CLAY_TILE_ROOF_OAK.get();

        // Arêtier : les deux pans d'abord, puis l'angle.
        roof(helper, player, clay, new BlockPos(4, 0, 5), Direction.EAST);
        roof(helper, player, clay, new BlockPos(4, 0, 6), Direction.EAST);
        roof(helper, player, clay, new BlockPos(5, 0, 4), Direction.SOUTH);
        roof(helper, player, clay, new BlockPos(6, 0, 4), Direction.SOUTH);
        // The corner stair is a different roof item from its two clay slopes, so the expected
        // outer shape also requires roofs of different materials to join.
        roof(helper, player, BuildingItems.SLATE_ROOF_SPRUCE.get(), new BlockPos(4, 0, 4), Direction.SOUTH);

        // Either outer shape is accepted, because which one the corner takes depends on its facing
        // relative to the slopes; the two slopes themselves must stay straight.
        expectShape(helper, errors, "arêtier", new BlockPos(4, 1, 4), StairsShape.OUTER_LEFT, StairsShape.OUTER_RIGHT);
        expectShape(helper, errors, "pan ouest de l'arêtier", new BlockPos(4, 1, 5), StairsShape.STRAIGHT);
        expectShape(helper, errors, "pan nord de l'arêtier", new BlockPos(5, 1, 4), StairsShape.STRAIGHT);

        // Noue : l'angle d'abord, les deux ailes ensuite.
        roof(helper, player, clay, new BlockPos(14, 0, 14), Direction.EAST);
        // Here the corner at (14,1,14) exists before its wings, so its inner shape can only come
        // from the corner being reshaped when the wings arrive next to it.
        roof(helper, player, clay, new BlockPos(13, 0, 14), Direction.SOUTH);
        roof(helper, player, clay, new BlockPos(12, 0, 14), Direction.SOUTH);
        roof(helper, player, clay, new BlockPos(14, 0, 13), Direction.EAST);
        roof(helper, player, clay, new BlockPos(14, 0, 12), Direction.EAST);

        expectShape(helper, errors, "noue", new BlockPos(14, 1, 14), StairsShape.INNER_LEFT, StairsShape.INNER_RIGHT);
        expectShape(helper, errors, "aile ouest de la noue", new BlockPos(13, 1, 14), StairsShape.STRAIGHT);
        expectShape(helper, errors, "aile nord de la noue", new BlockPos(14, 1, 13), StairsShape.STRAIGHT);

        // Un toit entre deux escaliers ordinaires ne s'y raccorde pas.
        roof(helper, player, Items.OAK_STAIRS, new BlockPos(19, 0, 6), Direction.EAST);
        // Two ordinary oak stairs flank (19,1,5) on its south and north sides before the roof tile
        // goes between them facing south. The roof must stay straight, so corner shapes must only
        // come from roof neighbours.
        roof(helper, player, Items.OAK_STAIRS, new BlockPos(19, 0, 4), Direction.EAST);
        roof(helper, player, clay, new BlockPos(19, 0, 5), Direction.SOUTH);
        expectShape(helper, errors, "toit entre deux escaliers", new BlockPos(19, 1, 5), StairsShape.STRAIGHT);

        report(helper, errors, "Toits");
    }

    /** Un faîtage prend la forme que lui donnent les faîtages voisins. */
    public static void ridgeShapesFollowNeighbours(GameTestHelper helper) {
        // The player stands at (1,1,22), away from the ridges placed between x=2 and x=20.
        ServerPlayer player = join(helper, new BlockPos(1, 1, 22));
        List<String> errors = new ArrayList<>();
        Item clay = BuildingItems.CLAY_TILE_RIDGE_OAK.get();
        Item slate = BuildingItems.SLATE_RIDGE_SPRUCE.get();
        Item thatch = BuildingItems.THATCH_RIDGE_DARK_OAK.get();

        // Isolé.
        use(helper, player, clay, new BlockPos(2, 0, 10), Direction.UP);
        // Clicking the top face of (2,0,10) puts the ridge at (2,1,10); with no ridge neighbour it
        // must read SINGLE with the NORTH facing.
        expectRidge(helper, errors, "isolé", new BlockPos(2, 1, 10), RidgeShape.SINGLE, Direction.NORTH);

        // Le carrefour d'abord, les bras ensuite, de matériaux mêlés.
        BlockPos c = new BlockPos(8, 1, 8);
        // The centre is placed first and each arm after it, so the CROSS shape at c shows that the
        // centre is recomputed as the arms appear.
        use(helper, player, clay, c.below(), Direction.UP);
        use(helper, player, clay, c.north().below(), Direction.UP);
        // The east arm is thatch and the west arm slate, so the expected cross also requires
        // ridges of different materials to connect.
        use(helper, player, thatch, c.east().below(), Direction.UP);
        use(helper, player, clay, c.south().below(), Direction.UP);
        use(helper, player, slate, c.west().below(), Direction.UP);

        expectRidge(helper, errors, "croix", c, RidgeShape.CROSS, Direction.NORTH);
        // Each arm has only the centre as a neighbour, and its expected END facing points back
        // toward it: the north arm faces south, the east arm west.
        expectRidge(helper, errors, "bras nord", c.north(), RidgeShape.END, Direction.SOUTH);
        expectRidge(helper, errors, "bras est", c.east(), RidgeShape.END, Direction.WEST);
        expectRidge(helper, errors, "bras sud", c.south(), RidgeShape.END, Direction.NORTH);
        expectRidge(helper, errors, "bras ouest", c.west(), RidgeShape.END, Direction.EAST);

        // Un bras manquant fait un T.
        helper.setBlock(c.west(), Blocks.AIR);
        // The test relies on helper.setBlock notifying c of the removal. With arms north, east and
        // south left, the TEE must face east, opposite the missing west arm.
        expectRidge(helper, errors, "té (ouvert à l'ouest)", c, RidgeShape.TEE, Direction.EAST);

        // Un second bras ôté fait un angle.
        helper.setBlock(c.north(), Blocks.AIR);
        // With only the east and south arms left, the expected CORNER facing is EAST.
        expectRidge(helper, errors, "angle (est et sud)", c, RidgeShape.CORNER, Direction.EAST);

        // Now c keeps only its south arm. c must become an END facing south toward it, and the
        // south arm an END facing north back at c.
        helper.setBlock(c.east(), Blocks.AIR);
        expectRidge(helper, errors, "bout (vers le sud)", c, RidgeShape.END, Direction.SOUTH);
        expectRidge(helper, errors, "bras sud seul", c.south(), RidgeShape.END, Direction.NORTH);

        // Une ligne est-ouest de trois blocs.
        for (int i = -1; i <= 1; i++) {
            // Places x = 14, 15 and 16 at z = 3, with a slate middle between clay ends. A straight
            // run along the x axis is expected to face EAST, while each end faces the middle.
            use(helper, player, i == 0 ? slate : clay, new BlockPos(15 + i, 0, 3), Direction.UP);
        }
        expectRidge(helper, errors, "ligne est-ouest", new BlockPos(15, 1, 3), RidgeShape.STRAIGHT, Direction.EAST);
        expectRidge(helper, errors, "bout ouest de la ligne", new BlockPos(14, 1, 3), RidgeShape.END, Direction.EAST);
        expectRidge(helper, errors, "bout est de la ligne", new BlockPos(16, 1, 3), RidgeShape.END, Direction.WEST);

        // Une ligne nord-sud de trois blocs.
        for (int z = 12; z <= 14; z++) {
            use(helper, player, clay, new BlockPos(20, 0, z), Direction.UP);
        }
        // Along the z axis the expected STRAIGHT facing is NORTH, unlike the EAST of the x-axis
        // line above.
        expectRidge(helper, errors, "ligne nord-sud", new BlockPos(20, 1, 13), RidgeShape.STRAIGHT, Direction.NORTH);

        report(helper, errors, "Faîtages");
    }

    /** Les colonnes rondes empilées prennent base, milieu et haut selon la pile. */
    public static void pillarPartsFollowTheStack(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(1, 1, 1));
        List<String> errors = new ArrayList<>();
        Item round = BuildingItems.STONE_ROUND_PILLAR.get();
        // bas, mort, tete and dessus are (6,1,6), (6,2,6), (6,3,6) and (6,4,6); each click on one
        // block's top face lands the next column one block up.
        BlockPos bas = new BlockPos(6, 1, 6);
        BlockPos mort = bas.above();
        BlockPos tete = mort.above();
        BlockPos dessus = tete.above();

        // Une, deux puis trois colonnes.
        use(helper, player, round, bas.below(), Direction.UP);
        expectPart(helper, errors, "une colonne", bas, PillarPart.SINGLE);

        // Clicking the top face of bas places the second column at mort, and bas must switch from
        // SINGLE to BASE.
        use(helper, player, round, bas, Direction.UP);
        expectPart(helper, errors, "deux colonnes (bas)", bas, PillarPart.BASE);
        expectPart(helper, errors, "deux colonnes (haut)", mort, PillarPart.TOP);

        use(helper, player, round, mort, Direction.UP);
        expectPart(helper, errors, "trois colonnes (bas)", bas, PillarPart.BASE);
        expectPart(helper, errors, "trois colonnes (milieu)", mort, PillarPart.MIDDLE);
        expectPart(helper, errors, "trois colonnes (haut)", tete, PillarPart.TOP);

        // Un pilier carré posé au-dessus ne se raccorde pas à la pile ronde.
        use(helper, player, BuildingItems.STONE_SQUARE_PILLAR.get(), tete, Direction.UP);
        // The square pillar lands at dessus. It must stay SINGLE and leave tete as TOP, so round
        // and square pillars do not count as one stack.
        expectPart(helper, errors, "pilier carré sur la pile", dessus, PillarPart.SINGLE);
        expectPart(helper, errors, "haut de la pile sous le pilier carré", tete, PillarPart.TOP);

        // Ôter des blocs : les colonnes restantes se remettent à jour.
        helper.setBlock(dessus, Blocks.AIR);
        // dessus is removed before tete, and only once both are gone is the shortened stack
        // checked: bas as BASE and mort as TOP.
        helper.setBlock(tete, Blocks.AIR);
        expectPart(helper, errors, "pile raccourcie (bas)", bas, PillarPart.BASE);
        expectPart(helper, errors, "pile raccourcie (haut)", mort, PillarPart.TOP);

        helper.setBlock(mort, Blocks.AIR);
        // With mort gone, bas has no column neighbour, so it returns to SINGLE.
        expectPart(helper, errors, "colonne restée seule", bas, PillarPart.SINGLE);

        report(helper, errors, "Colonnes");
    }

    // =============================================================================================
    //  Physique : l'air et les ouvertures
    // =============================================================================================

    /** La maisonnette en colombages est close et isolée ; un feu de camp y chauffe l'air. */
    public static void framedRoomKeepsWarm(GameTestHelper helper) {
        // No player is needed here, so the ground is filled directly instead of through join.
        fillGround(helper);
        List<String> errors = new ArrayList<>();
        framedHouse(helper);

        RoomScanner.Room room = scan(helper);
        // The expected volume of 36 matches the house's air. The 3 by 3 interior (x and z from 3
        // to 5) over y 1 to 3 gives 27 blocks, plus the 9-block layer at y=4 closed by the gables
        // and the lower roof steps. y=5 is filled by the upper steps and the post.
        if (!room.enclosed() || room.volume() != 36 || room.insulation() < 2.2F || room.drafty() > 0.0F
                || RoomClimate.tier(room) != 3) {
            errors.add("maisonnette : " + room);
        }

        // Par −10 °C dehors, le feu doit porter l'air intérieur à au moins 10 °C.
        place(helper, new BlockPos(5, 1, 5), Blocks.CAMPFIRE.defaultBlockState());
        // The room is scanned again after the campfire at (5,1,5) goes inside; indoor then
        // combines the outdoor temperature with this new scan.
        RoomScanner.Room heated = scan(helper);
        float indoor = RoomClimate.indoor(-10.0F, heated);
        if (indoor < 10.0F) {
            errors.add("air chauffé à " + indoor + " °C par −10 °C (" + heated + ")");
        }

        report(helper, errors, "Pièce de colombages");
    }

    /** Le papier huilé laisse passer l'air et isole moins que le mur ; les vitres serties isolent mieux. */
    public static void paperWindowIsDrafty(GameTestHelper helper) {
        fillGround(helper);
        List<String> errors = new ArrayList<>();
        framedHouse(helper);
        RoomScanner.Room plain = scan(helper);

        // (2,2,4) is in the west wall, midway along it at y=2, so each window replaces one block
        // of the otherwise closed room.
        BlockPos window = new BlockPos(2, 2, 4);
        place(helper, window, BuildingBlocks.OAK_PAPER_WINDOW.get().defaultBlockState());
        RoomScanner.Room paper = scan(helper);
        // The paper window must leave the room enclosed, yet drafty and less insulated than the
        // solid wall measured in plain.
        if (!paper.enclosed() || paper.drafty() <= 0.0F || paper.insulation() >= plain.insulation()) {
            errors.add("papier huilé : " + paper + " (mur plein : " + plain + ")");
        }

        // place overwrites the paper window at the same spot, so the glass is compared against
        // paper, not against the solid wall.
        place(helper, window, BuildingBlocks.OAK_LEADED_WINDOW.get().defaultBlockState());
        RoomScanner.Room glass = scan(helper);
        if (!glass.enclosed() || glass.drafty() > 0.0F || glass.insulation() <= paper.insulation()) {
            errors.add("vitres serties : " + glass);
        }

        // La fenêtre à croisillons ouvre la pièce.
        place(helper, window, HabitatBlocks.LATTICE_WINDOW.get().defaultBlockState());
        // The lattice window replaces the leaded one, and only enclosure is checked: the room must
        // no longer be closed.
        if (scan(helper).enclosed()) {
            errors.add("la fenêtre à croisillons devrait laisser passer l'air");
        }

        report(helper, errors, "Fenêtres");
    }

    /** Une porte ou un volet ouvert à la main ouvre la pièce ; refermé, il la close. */
    public static void openDoorOrShutterOpensRoom(GameTestHelper helper) {
        // The player starts at (0,1,12), outside the house, whose walls span x and z from 2 to 6.
        ServerPlayer player = join(helper, new BlockPos(0, 1, 12));
        List<String> errors = new ArrayList<>();
        framedHouse(helper);

        // La porte est posée par le joueur, pour passer par la logique de pose.
        BlockPos door = new BlockPos(2, 1, 4);
        // Both wall blocks at the door spot are cleared so the two-block door has room; the floor
        // block below at y=0 is what gets clicked.
        helper.setBlock(door, Blocks.AIR);
        helper.setBlock(door.above(), Blocks.AIR);
        player.setYRot(-90.0F); // regarde vers +x
        // Placing through use runs the door item's own placement, which must also create the upper
        // half at (2,2,4).
        use(helper, player, BuildingItems.OAK_BRACED_DOOR.get(), door.below(), Direction.UP);
        BlockState lower = helper.getBlockState(door);
        BlockState upper = helper.getBlockState(door.above());
        // Both positions must hold the braced door, and the upper one must carry the UPPER half
        // value; otherwise placement is reported as failed.
        if (!lower.is(BuildingBlocks.OAK_BRACED_DOOR.get())
                || !upper.is(BuildingBlocks.OAK_BRACED_DOOR.get())
                || upper.getValue(DoorBlock.HALF) != DoubleBlockHalf.UPPER) {
            errors.add("porte non posée : " + lower + " / " + upper);
        }

        if (!scan(helper).enclosed()) {
            errors.add("porte fermée : la pièce devrait être close");
        }

        // The click is on the door's west face, the outside. The first click must open the door
        // and break the enclosure; the second must close it and restore the enclosure.
        useEmptyHand(helper, player, door, Direction.WEST);
        if (!helper.getBlockState(door).getValue(DoorBlock.OPEN) || scan(helper).enclosed()) {
            errors.add("porte ouverte à la main : " + helper.getBlockState(door)
                    + ", pièce close " + scan(helper).enclosed());
        }
        useEmptyHand(helper, player, door, Direction.WEST);
        if (helper.getBlockState(door).getValue(DoorBlock.OPEN) || !scan(helper).enclosed()) {
            errors.add("porte refermée : " + helper.getBlockState(door)
                    + ", pièce close " + scan(helper).enclosed());
        }

        // Volet tourné vers l'ouest, en haut du bloc et fermé.
        BlockPos shutter = new BlockPos(6, 2, 4);
        // (6,2,4) is in the east wall; place replaces that wall block with a closed shutter in the
        // top half, facing west.
        place(helper, shutter,
                BuildingBlocks.OAK_LOUVERED_SHUTTER.get().defaultBlockState()
                        .setValue(TrapDoorBlock.FACING, Direction.WEST)
                        .setValue(TrapDoorBlock.HALF, Half.TOP)
                        .setValue(TrapDoorBlock.OPEN, false));

        if (!scan(helper).enclosed()) {
            errors.add("volet fermé : la pièce devrait être close");
        }
        // Clicking the east face from outside must open the shutter and break the enclosure; no
        // closing click follows.
        useEmptyHand(helper, player, shutter, Direction.EAST);
        if (!helper.getBlockState(shutter).getValue(TrapDoorBlock.OPEN) || scan(helper).enclosed()) {
            errors.add("volet ouvert à la main : " + helper.getBlockState(shutter)
                    + ", pièce close " + scan(helper).enclosed());
        }

        report(helper, errors, "Porte et volet");
    }

    /**
     * Un toit à deux pans posé sur deux pignons tient sous la gravité, alors qu'un témoin
     * d'argile en l'air tombe.
     */
    public static void gableRoofStands(GameTestHelper helper) {
        fillGround(helper);
        BlockState frame = BuildingBlocks.OAK_FRAME_PLASTER_CROSS.get().defaultBlockState();
        BlockState tile = BuildingBlocks.CLAY_TILE_ROOF_OAK.get().defaultBlockState();

        List<BlockPos> roof = new ArrayList<>();
        // Builds two gable walls at z = 4 and z = 10. Each is seven blocks wide for y 1 to 3, then
        // five at y=4 and three at y=5, a stepped triangle under the slopes.
        for (int z : new int[] { 4, 10 }) {
            for (int x = 2; x <= 8; x++) {
                for (int y = 1; y <= 3; y++) place(helper, new BlockPos(x, y, z), frame);
            }
            for (int x = 3; x <= 7; x++) place(helper, new BlockPos(x, 4, z), frame);
            for (int x = 4; x <= 6; x++) place(helper, new BlockPos(x, 5, z), frame);
        }
        // Deux pans de trois marches, une poutre au sommet et un faîtage par-dessus.
        for (int z = 3; z <= 11; z++) {
            // Each z row adds three east-facing and three west-facing steps climbing from y=4 to
            // y=6, plus a post at (5,6,z) along the z axis with a ridge above it. The rows run
            // from z=3 to 11, one past each gable, and all 72 positions go into roof.
            for (int i = 0; i < 3; i++) {
                BlockPos east = new BlockPos(2 + i, 4 + i, z);
                BlockPos west = new BlockPos(8 - i, 4 + i, z);
                place(helper, east, tile.setValue(StairBlock.FACING, Direction.EAST));
                place(helper, west, tile.setValue(StairBlock.FACING, Direction.WEST));
                roof.add(east);
                roof.add(west);
            }
            BlockPos joint = new BlockPos(5, 6, z);
            place(helper, joint, BuildingBlocks.OAK_POST.get().defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Z));
            place(helper, joint.above(), BuildingBlocks.CLAY_TILE_RIDGE_OAK.get().defaultBlockState());
            roof.add(joint);
            roof.add(joint.above());
        }

        // The clay witness at (11,6,7) has only air beneath it and sits outside the roof's check
        // box, so its fall cannot trip the roof checks.
        BlockPos witness = new BlockPos(11, 6, 7);
        helper.setBlock(witness, Blocks.CLAY);
        // footprint is the air block under the post at mid-length, between the two gables.
        BlockPos footprint = new BlockPos(5, 5, 7);
        // Deux passes de gravité forcées sur le toit avant la vérification.
        for (int delay : new int[] { 20, 70 }) {
            // Each delayed call asks GravityScheduler to handle the roof from footprint with the
            // PLACE cause, once at 20 ticks and once at 70, both before the check at 160.
            helper.runAfterDelay(delay, () -> GravityScheduler.schedule(helper.getLevel(),
                    helper.absolutePos(footprint), GravityScheduler.Cause.PLACE, null));
        }

        helper.runAfterDelay(160L, () -> {
            List<String> errors = new ArrayList<>();
            int lost = 0;
            // Any tracked roof position that has turned to air counts as lost; the message gives
            // the count, not which blocks.
            for (BlockPos pos : roof) {
                if (helper.getBlockState(pos).isAir()) lost++;
            }
            if (lost > 0) errors.add(lost + " bloc(s) du toit tombé(s)");

            // The box spans relative x 1 to 10, y 0 to 9 and z 2 to 13 around the house. A
            // falling-block entity from the roof is caught there, but one from the witness at x=11
            // is not.
            AABB zone = new AABB(Vec3.atLowerCornerOf(helper.absolutePos(new BlockPos(1, 0, 2))),
                    Vec3.atLowerCornerOf(helper.absolutePos(new BlockPos(10, 9, 13))));
            if (!helper.getLevel().getEntitiesOfClass(FallingBlockEntity.class, zone).isEmpty()) {
                errors.add("des blocs du toit tombent");
            }

            // If the witness is still clay, gravity never acted on the area and an intact roof
            // proves nothing, so this is reported as a failure.
            if (helper.getBlockState(witness).is(Blocks.CLAY)) {
                errors.add("le témoin d'argile tient en l'air : la gravité n'a pas été vérifiée");
            }
            report(helper, errors, "Toit sur pignons");
        });
    }

    // =============================================================================================
    //  Blocs du catalogue
    // =============================================================================================

    /** Tous les blocs du catalogue se posent, d'un seul clic, au sol, et y restent. */
    public static void catalogueBlocksPlaceOnGrass(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(1, 1, 1));
        player.setYRot(0.0F); // regarde vers le sud

        // The grid is cleared before the first batch; placeCatalogueBatch clears it again after
        // each batch's checks.
        clearGrid(helper);
        // Starts at catalogue index 0 with one error list that every later batch appends to, so a
        // single report covers the whole catalogue.
        placeCatalogueBatch(helper, player, 0, new ArrayList<>());
    }

    /** Pose un lot de la grille, vérifie après {@link #SETTLE_TICKS} ticks, puis enchaîne le lot suivant. */
    private static void placeCatalogueBatch(GameTestHelper helper, ServerPlayer player, int first,
            List<String> errors) {
        List<BuildingCatalog.Entry> all = BuildingCatalog.ALL;
        // effective is one past the last index of this batch: with first = 121 and 130 entries it
        // is 130, so indices 121 to 129 are placed.
        int effective = Math.min(all.size(), first + GRID_CAPACITY);
        List<Runnable> checks = new ArrayList<>();

        for (int i = first; i < effective; i++) {
            BuildingCatalog.Entry entry = all.get(i);
            // Entries sit two blocks apart, starting from (2,0,2). With k = i - first, the column
            // is k mod 11 and the row k div 11, so k = 12 clicks floor (4,0,4) and places at
            // (4,1,4). This leaves an empty block between neighbours, reaches at most 22 inside
            // the platform, and stays off the player's cell at (1,1,1).
            BlockPos floor = new BlockPos(2 + ((i - first) % GRID_COLUMNS) * 2, 0, 2 + ((i - first) / GRID_COLUMNS) * 2);
            BlockPos spot = floor.above();
            Block block = entry.block().get();

            // use refills the hand with 64 items on every call, so supply never runs out across
            // the batch.
            InteractionResult result = use(helper, player, entry.item(), floor, Direction.UP);
            BlockState placed = helper.getBlockState(spot);
            // A refused click, or a different block at spot, is recorded; the continue then skips
            // both the door check and the deferred check for that entry.
            if (!result.consumesAction() || !placed.is(block)) {
                errors.add(entry.id() + " (" + result + ", " + placed + ")");
                continue;
            }
            // Door entries must also have produced their upper half one block above spot.
            if (entry.family() == BuildingCatalog.Family.DOOR) {
                BlockState upper = helper.getBlockState(spot.above());
                if (!upper.is(block) || upper.getValue(DoorBlock.HALF) != DoubleBlockHalf.UPPER) {
                    errors.add(entry.id() + " (moitié haute : " + upper + ")");
                }
            }
            // Vérification différée : le bloc doit être encore là après le délai.
            checks.add(() -> {
                // The lambda captures this entry's spot and block, so it still checks this entry
                // when it runs after the loop has finished.
                if (!helper.getBlockState(spot).is(block)) {
                    errors.add(entry.id() + " (disparu après " + SETTLE_TICKS + " ticks : "
                            + helper.getBlockState(spot) + ")");
                }
            });
        }

        // After SETTLE_TICKS the deferred checks run first, then the grid is cleared so the next
        // batch starts on empty ground; only the last batch reports.
        helper.runAfterDelay(SETTLE_TICKS, () -> {
            checks.forEach(Runnable::run);
            clearGrid(helper);
            // Passing effective as the next first makes each batch continue where the previous one
            // stopped, until every catalogue entry has been tried.
            if (effective < all.size()) {
                placeCatalogueBatch(helper, player, effective, errors);
                return;
            }
            report(helper, errors, "Blocs du catalogue non posés (" + all.size() + " essayés)");
        });
    }

    // =============================================================================================
    //  Recettes
    // =============================================================================================

    /** L'établi, l'enduit, la tuile crue et sa cuisson, et les recettes d'établi du catalogue. */
    public static void buildingRecipesWork(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        RecipeManager recipes = level.getServer().getRecipeManager();
        List<String> errors = new ArrayList<>();

        // L'établi rend le ciseau et la hache usés d'un point.
        ItemStack wood = new ItemStack(Items.OAK_PLANKS);
        ItemStack log = new ItemStack(Items.SPRUCE_LOG);
        // A 3 by 3 grid: a row of oak planks over two rows of spruce logs, with the bronze chisel
        // and the crude axe in the middle column.
        CraftingInput benchGrid = CraftingInput.of(3, 3, List.of(
                wood.copy(), wood.copy(), wood.copy(),
                log.copy(), new ItemStack(TechItems.BRONZE_CHISEL.get()), log.copy(),
                log.copy(), new ItemStack(TechItems.CRUDE_AXE.get()), log.copy()
        ));
        Optional<RecipeHolder<CraftingRecipe>> bench = recipes.getRecipeFor(RecipeType.CRAFTING, benchGrid, level);
        if (bench.isEmpty() || !bench.get().value().assemble(benchGrid).is(BuildingItems.CARPENTERS_BENCH.get())) {
            errors.add("planches, bûches, ciseau et hache ne donnent pas d'établi de charpentier");
        } else {
            // Empty remainders are dropped so only returned items remain. Exactly two stacks are
            // expected, the chisel and the axe, each with damage 1.
            List<ItemStack> remainders = bench.get().value().getRemainingItems(benchGrid).stream()
                    .filter(stack -> !stack.isEmpty()).toList();
            boolean chiselDamaged = remainders.stream().anyMatch(stack ->
                    stack.is(TechItems.BRONZE_CHISEL.get()) && stack.getDamageValue() == 1);
            boolean axeDamaged = remainders.stream().anyMatch(stack ->
                    stack.is(TechItems.CRUDE_AXE.get()) && stack.getDamageValue() == 1);
            if (remainders.size() != 2 || !chiselDamaged || !axeDamaged) {
                errors.add("l'établi ne rend pas le ciseau et la hache usés d'un point : " + remainders);
            }
        }

        // L'enduit donne quatre pièces et rend le seau vide.
        ItemStack lime = new ItemStack(BuildingMaterials.QUICKLIME.get());
        CraftingInput plasterGrid = CraftingInput.of(3, 2, List.of(
                lime.copy(), lime.copy(),
                new ItemStack(Items.SAND), new ItemStack(Items.RED_SAND),
                new ItemStack(Items.WHEAT), new ItemStack(Items.WATER_BUCKET)
        ));
        Optional<RecipeHolder<CraftingRecipe>> plaster = recipes.getRecipeFor(RecipeType.CRAFTING, plasterGrid, level);
        if (plaster.isEmpty()) {
            errors.add("chaux vive, sable, paille et seau d'eau ne donnent pas d'enduit");
        } else {
            // The assembled stack must be lime plaster with a count of 4.
            ItemStack made = plaster.get().value().assemble(plasterGrid);
            if (!made.is(BuildingItems.LIME_PLASTER.get()) || made.getCount() != 4) {
                errors.add("enduit à la chaux : " + made);
            }
            // The remaining items must include an empty bucket, which is what is left of the water
            // bucket.
            if (plaster.get().value().getRemainingItems(plasterGrid).stream()
                    .noneMatch(stack -> stack.is(Items.BUCKET))) {
                errors.add("l'enduit ne rend pas le seau vide");
            }
        }

        // Argile et sable donnent quatre tuiles crues.
        ItemStack ball = new ItemStack(Items.CLAY_BALL);
        CraftingInput tileGrid = CraftingInput.of(3, 2, List.of(
                ball.copy(), ball.copy(),
                new ItemStack(Items.SAND), ball.copy(),
                ball.copy(), ItemStack.EMPTY
        ));
        Optional<RecipeHolder<CraftingRecipe>> tiles = recipes.getRecipeFor(RecipeType.CRAFTING, tileGrid, level);
        // A missing recipe maps to ItemStack.EMPTY, which then fails the check below instead of
        // throwing.
        ItemStack tile = tiles.map(holder -> holder.value().assemble(tileGrid)).orElse(ItemStack.EMPTY);
        if (!tile.is(BuildingMaterials.UNFIRED_ROOF_TILE.get()) || tile.getCount() != 4) {
            errors.add("argile et sable : " + tile + " au lieu de 4 tuiles crues");
        }

        // Chaque grille ne doit correspondre qu'à une seule recette.
        for (CraftingInput grid : List.of(benchGrid, plasterGrid, tileGrid)) {
            // craftingMatches lists every crafting recipe that accepts the grid. Zero or several
            // matches are errors, since getRecipeFor above returned only one of them.
            List<String> matches = craftingMatches(recipes, grid, level);
            if (matches.size() != 1) errors.add("grille acceptée par " + matches.size() + " recettes : " + matches);
        }

        // Au four : tuile crue → tuile cuite, calcite et bloc de spéléothème → chaux vive.
        smelts(recipes, level, errors, BuildingMaterials.UNFIRED_ROOF_TILE.get(), BuildingMaterials.ROOF_TILE.get());
        // smelts records an error unless the smelting result is the expected item; calcite and
        // dripstone blocks must both give quicklime.
        smelts(recipes, level, errors, Items.CALCITE, BuildingMaterials.QUICKLIME.get());
        smelts(recipes, level, errors, Items.DRIPSTONE_BLOCK, BuildingMaterials.QUICKLIME.get());
        // The unfired tile must have a pit kiln recipe, looked up through PitKilnRecipe.find with
        // a one-item stack.
        if (PitKilnRecipe.find(level, new ItemStack(BuildingMaterials.UNFIRED_ROOF_TILE.get())).isEmpty()) {
            errors.add("la tuile crue ne cuit pas en fosse");
        }
        // Ces pierres ne doivent pas avoir de recette de fosse de cuisson.
        for (Item stone : List.of(Items.CALCITE, Items.DRIPSTONE_BLOCK)) {
            // Calcite and dripstone must have no pit kiln recipe; the message says such a stone
            // would light a kiln pit instead of being placed.
            if (PitKilnRecipe.find(level, new ItemStack(stone)).isPresent()) {
                errors.add(BuiltInRegistries.ITEM.getKey(stone) + " allume une fosse de cuisson au lieu de se poser");
            }
        }

        // Chaque bloc du catalogue qui a une recette, et chaque ancien bloc, a sa recette d'établi.
        Identifier carpentry = BR.id("carpentry");
        // recipesChecked counts recipes looked up, whether found or not, and appears in the report
        // label.
        int recipesChecked = 0;
        for (BuildingCatalog.Entry entry : BuildingCatalog.ALL) {
            // Entries with a null recipe are skipped; every other entry must have a recipe named
            // carpentry/ followed by its id.
            if (entry.recipe() == null) continue;
            recipesChecked++;
            carpentryRecipe(recipes, carpentry, "carpentry/" + entry.id(), errors);
        }
        for (BuildingCatalog.Legacy legacy : BuildingCatalog.LEGACY) {
            recipesChecked++;
            // Each legacy id must have a salvage recipe under carpentry/salvage/, and counts
            // toward recipesChecked as well.
            carpentryRecipe(recipes, carpentry, "carpentry/salvage/" + legacy.id(), errors);
        }

        // Long failure lists are cut to 12 messages plus a count line: with 15 errors, messages 13
        // to 15 are removed and "… et 3 autres" is appended.
        if (errors.size() > 12) {
            int more = errors.size() - 12;
            errors.subList(12, errors.size()).clear();
            errors.add("… et " + more + " autres");
        }
        report(helper, errors, "Recettes de la construction (" + recipesChecked + " recettes d'établi)");
    }

    /**
     * Scans every loaded recipe rather than asking for a single match, and returns the ids of all
     * crafting recipes whose matches accepts the grid.
     */
    private static List<String> craftingMatches(RecipeManager recipes, CraftingInput grid, ServerLevel level) {
        List<String> matches = new ArrayList<>();
        for (RecipeHolder<?> holder : recipes.getRecipes()) {
            // The cast relies on recipes of type CRAFTING taking a CraftingInput; the type test
            // comes first, so recipes of other types are never cast.
            if (holder.value().getType() == RecipeType.CRAFTING && ((Recipe<CraftingInput>) holder.value()).matches(grid, level)) {
                matches.add(holder.id().identifier().toString());
            }
        }
        return matches;
    }

    private static void smelts(RecipeManager recipes, ServerLevel level, List<String> errors,
            Item input, Item expected) {
        // Wraps one item of input as the furnace input; when there is no recipe the result is
        // ItemStack.EMPTY, which fails the is(expected) test.
        SingleRecipeInput in = new SingleRecipeInput(new ItemStack(input));
        ItemStack result = recipes.getRecipeFor(RecipeType.SMELTING, in, level)
                .map(holder -> holder.value().assemble(in))
                .orElse(ItemStack.EMPTY);
        if (!result.is(expected)) {
            errors.add("au four, " + BuiltInRegistries.ITEM.getKey(input) + " donne " + result
                    + " au lieu de " + BuiltInRegistries.ITEM.getKey(expected));
        }
    }

    private static void carpentryRecipe(RecipeManager recipes, Identifier carpentry, String name,
            List<String> errors) {
        // Looks the recipe up by the registry key built from BR.id and the name; a missing recipe
        // records an error and returns before the type check.
        Optional<RecipeHolder<?>> holder = recipes.byKey(ResourceKey.create(Registries.RECIPE, BR.id(name)));
        if (holder.isEmpty()) {
            errors.add("recette d'établi absente : " + name);
            return;
        }
        Recipe<?> recipe = holder.get().value();
        // The recipe's type is compared by its registry key against carpentry, so any type
        // registered under another key is reported with that key.
        if (!carpentry.equals(BuiltInRegistries.RECIPE_TYPE.getKey(recipe.getType()))) {
            errors.add(name + " n'est pas une recette d'établi : "
                    + BuiltInRegistries.RECIPE_TYPE.getKey(recipe.getType()));
        }
    }

    // =============================================================================================
    //  Assemblages
    // =============================================================================================

    /** Maisonnette en colombages sur 5×5 blocs, murs de trois de haut, pignons et toit à deux pans. */
    private static void framedHouse(GameTestHelper helper) {
        // The first pass rewrites x and z from 2 to 6 for y 1 to 5 with setBlock. Edge blocks up
        // to y=3 become plain frame and everything else becomes air, so whatever stood inside that
        // box is cleared.
        BlockState frame = BuildingBlocks.OAK_FRAME_PLASTER_PLAIN.get().defaultBlockState();
        BlockState roof = BuildingBlocks.CLAY_TILE_ROOF_OAK.get().defaultBlockState();

        for (int x = 2; x <= 6; x++) {
            for (int z = 2; z <= 6; z++) {
                boolean edge = x == 2 || x == 6 || z == 2 || z == 6;
                for (int y = 1; y <= 5; y++) {
                    BlockState state = edge && y <= 3 ? frame : Blocks.AIR.defaultBlockState();
                    helper.setBlock(new BlockPos(x, y, z), state);
                }
            }
        }
        // Pignons nord et sud.
        for (int x = 3; x <= 5; x++) {
            // The gables fill x 3 to 5 at y=4 on the z=2 and z=6 walls; x=2 and x=6 at that height
            // get roof steps instead.
            place(helper, new BlockPos(x, 4, 2), frame);
            place(helper, new BlockPos(x, 4, 6), frame);
        }
        // Deux pans de deux marches, une poutre au sommet et un faîtage par-dessus.
        for (int z = 2; z <= 6; z++) {
            // Each z row gets lower steps at x 2 and 6 on y=4 and upper steps at x 3 and 5 on y=5,
            // then the post at x=4 and the ridge above it. All are placed with place, so their
            // shapes come from their neighbours.
            place(helper, new BlockPos(2, 4, z), roof.setValue(StairBlock.FACING, Direction.EAST));
            place(helper, new BlockPos(6, 4, z), roof.setValue(StairBlock.FACING, Direction.WEST));
            place(helper, new BlockPos(3, 5, z), roof.setValue(StairBlock.FACING, Direction.EAST));
            place(helper, new BlockPos(5, 5, z), roof.setValue(StairBlock.FACING, Direction.WEST));
            place(helper, new BlockPos(4, 5, z),
                    BuildingBlocks.OAK_POST.get().defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Z));
            place(helper, new BlockPos(4, 6, z), BuildingBlocks.CLAY_TILE_RIDGE_OAK.get().defaultBlockState());
        }
    }

    private static RoomScanner.Room scan(GameTestHelper helper) {
        // Scans from (3,1,3), a block inside the interior of framedHouse, so the result describes
        // that room.
        return RoomScanner.scan(helper.getLevel(), helper.absolutePos(new BlockPos(3, 1, 3)), 512);
    }

    /** Pose un état ajusté à ses voisins, avec toutes les mises à jour. */
    private static void place(GameTestHelper helper, BlockPos pos, BlockState state) {
        BlockPos absolute = helper.absolutePos(pos);
        // updateFromNeighbourShapes adjusts state to the blocks already around it before setBlock.
        // UPDATE_ALL then lets those neighbours update in turn, so a stair or ridge set here takes
        // the shape its neighbours give it.
        helper.getLevel().setBlock(absolute, Block.updateFromNeighbourShapes(state, helper.getLevel(), absolute), Block.UPDATE_ALL);
    }

    /**
     * Clears y 1 to 3 across the whole platform, then removes non-player entities in a box up to
     * y=6, so dropped items or falling blocks from one batch do not disturb the next.
     */
    private static void clearGrid(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        for (int x = 0; x < PLATFORM_SIZE; x++) {
            for (int z = 0; z < PLATFORM_SIZE; z++) {
                for (int y = 1; y <= 3; y++) {
                    // Only non-air blocks are rewritten, and the flags send the change to clients
                    // without notifying neighbours, so clearing one block does not make the blocks
                    // around it react.
                    BlockPos pos = helper.absolutePos(new BlockPos(x, y, z));
                    // Vide sans prévenir les voisins.
                    if (!level.getBlockState(pos).isAir()) level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                }
            }
        }
        AABB zone = new AABB(Vec3.atLowerCornerOf(helper.absolutePos(BlockPos.ZERO)),
                Vec3.atLowerCornerOf(helper.absolutePos(new BlockPos(PLATFORM_SIZE, 6, PLATFORM_SIZE))));
        level.getEntitiesOfClass(ItemEntity.class, zone).forEach(ItemEntity::discard);
        // Players are kept, so the test player survives between catalogue batches.
        level.getEntities((Entity) null, zone,
                entity -> !(entity instanceof Player)).forEach(entity -> entity.discard());
    }

    /** Pose un toit en tournant le joueur vers {@code face}. */
    private static void roof(GameTestHelper helper, ServerPlayer player, Item stairs, BlockPos clicked, Direction face) {
        // Stairs take their facing from the player, so the yaw is set from face before clicking
        // the top of clicked.
        player.setYRot(face.toYRot());
        use(helper, player, stairs, clicked, Direction.UP);
    }

    private static void expectShape(GameTestHelper helper, List<String> errors, String label, BlockPos pos, StairsShape... wanted) {
        // Any of the wanted shapes is accepted; a block without the stair SHAPE property, such as
        // air, is reported rather than read.
        BlockState state = helper.getBlockState(pos);
        if (!state.hasProperty(StairBlock.SHAPE) || !List.of(wanted).contains(state.getValue(StairBlock.SHAPE))) {
            errors.add(label + " : " + state);
        }
    }

    private static void expectRidge(GameTestHelper helper, List<String> errors, String label, BlockPos pos, RidgeShape shape, Direction facing) {
        BlockState state = helper.getBlockState(pos);
        // The instanceof check comes first because getValue throws on a state lacking the
        // property; the message gives the expected shape and facing by serialized name.
        if (!(state.getBlock() instanceof RidgeBlock) || state.getValue(RidgeBlock.SHAPE) != shape
                || state.getValue(RidgeBlock.FACING) != facing) {
            errors.add(label + " : " + state + " au lieu de " + shape.getSerializedName() + "/" + facing.getSerializedName());
        }
    }

    private static void expectPart(GameTestHelper helper, List<String> errors, String label, BlockPos pos, PillarPart wanted) {
        BlockState state = helper.getBlockState(pos);
        // A block that is not a pillar is reported before getValue could throw for the missing
        // PART property.
        if (!(state.getBlock() instanceof PillarBlock) || state.getValue(PillarBlock.PART) != wanted) {
            errors.add(label + " : " + state + " au lieu de " + wanted.getSerializedName());
        }
    }

    private static void report(GameTestHelper helper, List<String> errors, String label) {
        // All messages go into one failure, separated by " ; ", so a single run shows every
        // mismatch; an empty list makes the test pass.
        if (!errors.isEmpty()) {
            helper.fail(Component.literal(label + " : " + String.join(" ; ", errors)));
            return;
        }
        helper.succeed();
    }

    private static ServerPlayer join(GameTestHelper helper, BlockPos relative) {
        // Fills the ground before creating the player, so the player and the clicked floor have
        // stone below.
        fillGround(helper);
        ServerLevel level = helper.getLevel();
        // A fresh random UUID on each call keeps each test's player distinct on the server.
        CommonListenerCookie cookie = CommonListenerCookie.createInitial(new GameProfile(UUID.randomUUID(), "br_testeur"), false);
        ServerPlayer player = new ServerPlayer(level.getServer(), level, cookie.gameProfile(), cookie.clientInformation());
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        // The embedded channel gives the connection a channel without any network, so
        // placeNewPlayer can register the player and send it packets.
        new EmbeddedChannel(connection);
        level.getServer().getPlayerList().placeNewPlayer(connection, player, cookie);
        // Survival mode makes item use follow survival rules, which is the mode the placement
        // tests measure.
        player.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
        BlockPos pos = helper.absolutePos(relative);
        // Moves the player to the centre of the relative block, converted to world coordinates,
        // with zero yaw and pitch.
        player.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, Set.of(), 0.0F, 0.0F, false);
        // The player is removed from the server's player list before the test ends, so it does not
        // outlive the test.
        helper.runBeforeTestEnd(() -> level.getServer().getPlayerList().remove(player));
        return player;
    }

    /** Comble de pierre l'air et les barrières sous la plateforme, jusqu'au premier bloc solide. */
    private static void fillGround(GameTestHelper helper) {
        // For each of the 25 by 25 columns, walks down from y=-1 to at most y=-8, turning air or
        // barrier into stone and stopping at the first other block. If y=-1 is already solid,
        // nothing in that column changes.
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

    private static InteractionResult use(GameTestHelper helper, ServerPlayer player, Item item,
            BlockPos clicked, Direction face) {
        BlockPos absolute = helper.absolutePos(clicked);
        // Each call puts a fresh 64-item stack in the main hand, replacing whatever was held.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, 64));
        // The hit point is the block centre moved half a block along face: for UP on a block at
        // (x,y,z) it is (x+0.5, y+1, z+0.5), the centre of its top face.
        Vec3 hit = Vec3.atCenterOf(absolute).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        BlockHitResult result = new BlockHitResult(hit, face, absolute, false);
        // useItemOn runs the server's block-click handling for this player and returns whether the
        // action was consumed.
        return player.gameMode.useItemOn(player, helper.getLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND, result);
    }

    /** Un clic main nue, pour ouvrir ou refermer une porte ou un volet. */
    private static InteractionResult useEmptyHand(GameTestHelper helper, ServerPlayer player,
            BlockPos clicked, Direction face) {
        BlockPos absolute = helper.absolutePos(clicked);
        // The hand is emptied so the click goes to the block's own use, such as toggling a door,
        // instead of placing an item.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        Vec3 hit = Vec3.atCenterOf(absolute).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        BlockHitResult result = new BlockHitResult(hit, face, absolute, false);
        // ItemStack.EMPTY is passed directly as the used stack, matching the empty main hand set
        // above.
        return player.gameMode.useItemOn(player, helper.getLevel(), ItemStack.EMPTY, InteractionHand.MAIN_HAND, result);
    }
}
