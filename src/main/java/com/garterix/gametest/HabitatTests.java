/*
 * Game tests that place and break habitat blocks through a simulated survival player instead of
 * setting block states directly. Each test first calls join, which puts stone under the structure
 * and logs the player in. It then calls use to click item stacks onto relative positions, so
 * placement goes through the real item-use path and the player's yaw. Failed checks add a message
 * to one error list, and that list is reported as a single failure, so one run shows every broken
 * check.
 */
package com.garterix.gametest;

import com.garterix.core.compat.McCompat;
import com.garterix.habitat.HabitatBlocks;
import com.garterix.habitat.HabitatItems;
import com.garterix.habitat.LargePieceBlock;
import com.garterix.habitat.WattleBlock;
import com.mojang.authlib.GameProfile;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class HabitatTests {
    private static final int PLATFORM_SIZE = 25;

    private HabitatTests() {
    }

    /** Le clayonnage s’oriente sur le regard, et le torchis l’enduit. */
    public static void wattleFacesItsBuilder(GameTestHelper helper) {
        ServerPlayer player = join(helper, new BlockPos(6, 1, 2));
        List<String> errors = new ArrayList<>();

        // Yaw 0 looks toward positive Z (south) and yaw 90 looks toward negative X (west). Placing
        // with each yaw must give a different AXIS: X for the first and Z for the second.
        player.setYRot(0.0F);
        // Clicking the top face of the floor block at (6,0,6) places the wattle one block higher,
        // so its state is read at (6,1,6).
        use(helper, player, HabitatItems.WATTLE.get(), new BlockPos(6, 0, 6), Direction.UP);
        player.setYRot(90.0F);
        use(helper, player, HabitatItems.WATTLE.get(), new BlockPos(9, 0, 6), Direction.UP);
        BlockState facingSouth = helper.getBlockState(new BlockPos(6, 1, 6));
        BlockState facingWest = helper.getBlockState(new BlockPos(9, 1, 6));
        if (!facingSouth.is(HabitatBlocks.WATTLE.get()) || facingSouth.getValue(WattleBlock.AXIS) != Direction.Axis.X) {
            errors.add("regard vers le sud : " + facingSouth);
        }
        if (!facingWest.is(HabitatBlocks.WATTLE.get()) || facingWest.getValue(WattleBlock.AXIS) != Direction.Axis.Z) {
            errors.add("regard vers l'ouest : " + facingWest);
        }

        // Daub goes onto the east face of the wattle placed while looking west. This checks that
        // the conversion still works on a wattle with the Z axis.
        use(helper, player, HabitatItems.DAUB.get(), new BlockPos(9, 1, 6), Direction.EAST);
        if (!helper.getBlockState(new BlockPos(9, 1, 6)).is(HabitatBlocks.WATTLE_AND_DAUB.get())) {
            errors.add("le torchis n'enduit plus le clayonnage orienté");
        }

        if (!errors.isEmpty()) {
            helper.fail(Component.literal("Clayonnage : " + String.join(" ; ", errors)));
            return;
        }
        helper.succeed();
    }

    /** Les grandes pièces se brisent ensemble et respectent l’outil du joueur. */
    public static void largePiecesBreakCleanly(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        ServerPlayer player = join(helper, new BlockPos(6, 1, 2));
        player.setYRot(0.0F);
        List<String> errors = new ArrayList<>();

        if (HabitatBlocks.LARGE_WINDOW.get().defaultBlockState().getPistonPushReaction() != McCompat.PUSH_BLOCK) {
            errors.add("un piston pousse les parts");
        }

        // Créatif : une part détruite doit entraîner la pièce entière.
        use(helper, player, HabitatItems.LARGE_WINDOW.get(), new BlockPos(4, 0, 8), Direction.UP);
        // The origin part is not assumed to sit at the click. The row x 2..6 at y 1, z 8 is
        // scanned for it, and null means the window was not placed.
        BlockPos origin = findOrigin(helper, HabitatBlocks.LARGE_WINDOW.get(), new BlockPos(2, 1, 8), new BlockPos(6, 1, 8));
        if (origin == null) {
            errors.add("grande fenêtre non posée");
        } else {
            BlockState originState = level.getBlockState(helper.absolutePos(origin));
            // The target is the part that partPos gives for offsets 1 and 1 under the placed
            // FACING, so it is not the origin. Breaking it must still remove the whole piece.
            BlockPos part = LargePieceBlock.partPos(
                    helper.absolutePos(origin),
                    originState.getValue(LargePieceBlock.FACING),
                    1,
                    1
            );
            // use left 64 windows in the main hand, so the hand is emptied first. Creative mode is
            // active only for this break, and the mode then returns to survival so that the column
            // breaks below follow survival drop rules.
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            player.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
            player.gameMode.destroyBlock(part);
            player.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
        }

        // Mains nues : la pièce se brise mais ne rend rien.
        use(helper, player, HabitatItems.STONE_COLUMN.get(), new BlockPos(14, 0, 8), Direction.UP);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Only the top block at y 3 is broken. The later count covers y 1 to 3, so every part of
        // the column must disappear with it.
        if (helper.getBlockState(new BlockPos(14, 3, 8)).is(HabitatBlocks.STONE_COLUMN.get())) {
            player.gameMode.destroyBlock(helper.absolutePos(new BlockPos(14, 3, 8)));
        } else {
            errors.add("colonne (mains nues) non posée");
        }

        // Outil adapté : la pièce rend un seul objet.
        use(helper, player, HabitatItems.STONE_COLUMN.get(), new BlockPos(20, 0, 8), Direction.UP);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
        // A middle part is broken with an iron pickaxe here, and exactly one column item must drop
        // for the whole piece.
        if (helper.getBlockState(new BlockPos(20, 2, 8)).is(HabitatBlocks.STONE_COLUMN.get())) {
            player.gameMode.destroyBlock(helper.absolutePos(new BlockPos(20, 2, 8)));
        } else {
            errors.add("colonne (pioche) non posée");
        }

        // The checks run five ticks later, once the breaks have produced item entities. Errors
        // added before this point stay in the captured list and are reported together with the new
        // ones.
        helper.runAfterDelay(5, () -> {
            // Créatif : rien ne tombe.
            int windowParts = count(helper, HabitatBlocks.LARGE_WINDOW.get(), new BlockPos(1, 1, 8), new BlockPos(7, 3, 10));
            int windowItems = dropped(helper, HabitatItems.LARGE_WINDOW.get(), new BlockPos(4, 2, 8));
            if (windowParts != 0 || windowItems != 0) {
                errors.add("créatif : " + windowParts + " part(s) restante(s), " + windowItems + " objet(s) tombé(s)");
            }

            // Mains nues : rien ne tombe.
            int bareParts = count(helper, HabitatBlocks.STONE_COLUMN.get(), new BlockPos(14, 1, 8), new BlockPos(14, 3, 8));
            int bareItems = dropped(helper, HabitatItems.STONE_COLUMN.get(), new BlockPos(14, 2, 8));
            if (bareParts != 0 || bareItems != 0) {
                errors.add("mains nues : " + bareParts + " part(s) restante(s), " + bareItems + " objet(s) tombé(s)");
            }

            // Pioche : une seule pièce rendue.
            int pickParts = count(helper, HabitatBlocks.STONE_COLUMN.get(), new BlockPos(20, 1, 8), new BlockPos(20, 3, 8));
            int pickItems = dropped(helper, HabitatItems.STONE_COLUMN.get(), new BlockPos(20, 2, 8));
            if (pickParts != 0 || pickItems != 1) {
                errors.add("pioche : " + pickParts + " part(s) restante(s), " + pickItems + " objet(s) tombé(s) au lieu d'un");
            }

            if (!errors.isEmpty()) {
                helper.fail(Component.literal("Grandes pièces : " + String.join(" ; ", errors)));
                return;
            }
            helper.succeed();
        });
    }

    /**
     * Returns the first relative position in the inclusive box that holds the block with PART_X
     * and PART_Y both 0, or null if there is none. The block test comes first so the part
     * properties are read only from states that have them.
     */
    private static BlockPos findOrigin(GameTestHelper helper, Block block, BlockPos from, BlockPos to) {
        for (BlockPos pos : BlockPos.betweenClosed(from, to)) {
            BlockState state = helper.getBlockState(pos);
            if (state.is(block)
                    && state.getValue(LargePieceBlock.PART_X) == 0
                    && state.getValue(LargePieceBlock.PART_Y) == 0) {
                // betweenClosed reuses one mutable position while it iterates, so a copy must be
                // returned.
                return pos.immutable();
            }
        }
        return null;
    }

    private static int count(GameTestHelper helper, Block block, BlockPos from, BlockPos to) {
        int total = 0;
        for (BlockPos pos : BlockPos.betweenClosed(from, to)) {
            if (helper.getBlockState(pos).is(block)) {
                total++;
            }
        }
        return total;
    }

    /**
     * Sums stack sizes rather than entities for the item inside the one-block box at around, grown
     * by 3 on every side (a 7x7x7 region). A merged stack of two items therefore counts as 2.
     */
    private static int dropped(GameTestHelper helper, Item item, BlockPos around) {
        int total = 0;
        for (ItemEntity entity : helper.getLevel().getEntitiesOfClass(
                ItemEntity.class,
                new AABB(helper.absolutePos(around)).inflate(3.0)
        )) {
            if (entity.getItem().is(item)) {
                total += entity.getItem().getCount();
            }
        }
        return total;
    }

    /**
     * Builds a server player with a random UUID and registers it in the server's player list, so
     * block interactions follow the normal survival rules.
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
        // Wrapping the connection in an in-memory Netty channel lets placeNewPlayer send its login
        // packets without a real socket.
        new EmbeddedChannel(connection);
        level.getServer().getPlayerList().placeNewPlayer(connection, player, cookie);
        player.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);

        BlockPos pos = helper.absolutePos(stand);
        // The +0.5 offsets centre the player on the stand column, and the empty relative-flag set
        // makes every coordinate absolute.
        player.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, Set.of(), 0.0F, 0.0F, false);
        // The player is removed from the player list before the test ends, so it does not stay
        // logged in after the test.
        helper.runBeforeTestEnd(() -> level.getServer().getPlayerList().remove(player));
        return player;
    }

    /**
     * For each 25x25 column, walks down from y -1 to -8, turns air or barrier into stone, and
     * stops at the first other block. For example, air at -1 and -2 with dirt at -3 gives stone at
     * -1 and -2 only. A second call changes nothing once y -1 is stone.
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

    private static InteractionResult use(GameTestHelper helper, ServerPlayer player, Item item,
                                         BlockPos clicked, Direction face) {
        BlockPos absolute = helper.absolutePos(clicked);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, 64));
        // The hit point is the centre of the clicked face. For UP on (6,0,6) it is the block
        // centre plus (0, 0.5, 0), in absolute coordinates.
        Vec3 location = Vec3.atCenterOf(absolute).add(
                face.getStepX() * 0.5,
                face.getStepY() * 0.5,
                face.getStepZ() * 0.5
        );
        BlockHitResult hit = new BlockHitResult(location, face, absolute, false);
        // Callers ignore this result and judge success by reading block states afterwards.
        return player.gameMode.useItemOn(player, helper.getLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
    }
}
