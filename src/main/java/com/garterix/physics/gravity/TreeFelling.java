package com.garterix.physics.gravity;

import com.garterix.physics.PhysicsConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Felling: the unsupported logs of a tree come down as one trunk instead of block by block.
 *
 * <p>From the fall list of a support check, every log that is part of a tree (see
 * {@link GravityScheduler#partOfTree}) takes with it the logs of the list connected to it and the
 * natural leaves around them. The trunk falls away from the player who cut it (a random side
 * without one): as a {@link FallingTreeEntity} when animated, else laid down at once. The logs
 * end up lying along the fall direction, in front of the stump, each one as far out as it stood
 * high; a wall stops them and they pile up before it.
 */
public final class TreeFelling {

    /** Leaves farther than this (in steps through leaves) from a log stay in place. */
    private static final int LEAF_REACH = 6;
    /** How far above the stump a lying log may be piled, and how far below it it may settle. */
    private static final int PILE_UP = 6;
    private static final int SETTLE_DOWN = 4;

    private TreeFelling() {
    }

    /** {@link #fell(ServerLevel, List, ServerPlayer, boolean)} with the configured animation. */
    public static int fell(ServerLevel level, List<BlockPos> falls, @Nullable ServerPlayer player) {
        return fell(level, falls, player, PhysicsConfig.FELLING_ANIMATE.isTrue());
    }

    /**
     * Fells every tree found in {@code falls}. The positions handled are removed from the list,
     * what is left is for ordinary gravity. Returns the number of logs brought down.
     */
    public static int fell(ServerLevel level, List<BlockPos> falls, @Nullable ServerPlayer player, boolean animate) {
        // A linked set keeps the order of falls, so seeds are tried in list order, while trunk()
        // gets constant-time membership tests.
        Set<BlockPos> logs = new LinkedHashSet<>();
        for (BlockPos pos : falls) {
            if (level.getBlockState(pos).is(BlockTags.LOGS)) {
                logs.add(pos.immutable());
            }
        }
        int total = 0;
        Set<BlockPos> seen = new HashSet<>();
        for (BlockPos seed : List.copyOf(logs)) {
            // A log already taken into an earlier trunk is skipped, so each connected group is
            // felled once. Logs that are not part of a tree stay in falls for ordinary gravity.
            if (seen.contains(seed) || !GravityScheduler.partOfTree(level, seed)) {
                continue;
            }
            List<BlockPos> trunk = trunk(seed, logs);
            seen.addAll(trunk);
            List<BlockPos> leaves = leaves(level, trunk);
            // The player's facing is the fall direction, so the trunk falls away from them. With
            // no player, one of the four horizontal sides is picked at random.
            Direction fall = player != null ? player.getDirection()
                    : Direction.Plane.HORIZONTAL.getRandomDirection(level.getRandom());
            // The fall direction is chosen first because base() breaks ties between the lowest
            // logs by how far forward they are.
            BlockPos base = base(trunk, fall);
            // States are read while the logs still stand. Clearing them later turns each position
            // into its fluid or air.
            List<BlockState> states = new ArrayList<>(trunk.size());
            for (BlockPos pos : trunk) {
                states.add(level.getBlockState(pos));
            }
            int max = PhysicsConfig.FELLING_MAX_ANIMATED_BLOCKS.getInt();
            int moved;
            // A trunk larger than the configured maximum is never animated and is always laid at
            // once.
            if (animate && trunk.size() <= max) {
                moved = FallingTreeEntity.start(level, base, fall, trunk, states, leaves, max);
                if (moved == 0) {
                    continue; // too short a fall: left to gravity
                }
            } else {
                // Leaves drop their items and become their fluid state: water if waterlogged, else
                // air.
                for (BlockPos pos : leaves) {
                    BlockState state = level.getBlockState(pos);
                    Block.dropResources(state, level, pos);
                    level.setBlock(pos, state.getFluidState().createLegacyBlock(), Block.UPDATE_ALL);
                }
                moved = lay(level, base, fall, trunk, states, true);
            }
            // Leaves are taken out of falls too, so ordinary gravity does not handle them a second
            // time.
            falls.removeAll(trunk);
            falls.removeAll(leaves);
            total += moved;
        }
        return total;
    }

    /** The logs of the list connected to the seed (sides, edges and corners). */
    private static List<BlockPos> trunk(BlockPos seed, Set<BlockPos> logs) {
        // Breadth-first search over all 26 neighbours. Only positions in logs are joined, so a
        // trunk never reaches beyond the fall list. The seed comes first, then the logs by
        // distance.
        List<BlockPos> trunk = new ArrayList<>();
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(seed);
        visited.add(seed);
        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            trunk.add(pos);
            // The 3x3x3 box includes pos itself, which is already visited. betweenClosed yields a
            // reused mutable position, hence immutable().
            for (BlockPos next : BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, 1, 1))) {
                BlockPos candidate = next.immutable();
                if (logs.contains(candidate) && visited.add(candidate)) {
                    queue.add(candidate);
                }
            }
        }
        return trunk;
    }

    /** Natural leaves reached from the trunk through leaves, up to {@link #LEAF_REACH} steps. */
    private static List<BlockPos> leaves(ServerLevel level, List<BlockPos> trunk) {
        List<BlockPos> leaves = new ArrayList<>();
        // Visited starts with the trunk, so a log is never taken for a leaf. Steps go through
        // faces only, so leaves up to LEAF_REACH face steps from the nearest log are reached.
        Set<BlockPos> visited = new HashSet<>(trunk);
        List<BlockPos> frontier = new ArrayList<>(trunk);
        for (int step = 0; step < LEAF_REACH && !frontier.isEmpty(); step++) {
            List<BlockPos> next = new ArrayList<>();
            for (BlockPos pos : frontier) {
                for (Direction direction : Direction.values()) {
                    BlockPos side = pos.relative(direction);
                    // Every position looked at is marked, leaf or not, so none is tested twice.
                    if (visited.add(side) && natural(level.getBlockState(side))) {
                        leaves.add(side);
                        next.add(side);
                    }
                }
            }
            frontier = next;
        }
        return leaves;
    }

    /**
     * Only leaves whose PERSISTENT property is false count. Persistent leaves, and leaf blocks
     * without that property, stay.
     */
    private static boolean natural(BlockState state) {
        return state.is(BlockTags.LEAVES) && state.hasProperty(LeavesBlock.PERSISTENT)
                && !state.getValue(LeavesBlock.PERSISTENT);
    }

    /** The lowest log, frontmost in the fall direction: the hinge of the fall. */
    private static BlockPos base(List<BlockPos> trunk, Direction fall) {
        // Among the lowest logs, the one with the largest along() wins. Falling EAST, logs at y 64
        // with x 10 and x 11 give the one at x 11.
        return trunk.stream()
                .min(Comparator.comparingInt((BlockPos pos) -> pos.getY())
                        .thenComparingInt(pos -> -along(pos, fall)))
                .orElseThrow();
    }

    /**
     * Signed distance along the fall: x for EAST, -x for WEST, z for SOUTH, -z for NORTH. Larger
     * means farther in the fall direction.
     */
    private static int along(BlockPos pos, Direction fall) {
        return pos.getX() * fall.getStepX() + pos.getZ() * fall.getStepZ();
    }

    /**
     * The ground under a fallen piece in the column of {@code column}: starting at
     * {@code baseY} (higher while that spot is taken), down to the first block that is neither
     * free nor part of the tree. Null if the ground lies beyond reach.
     */
    @Nullable
    static BlockPos landing(ServerLevel level, BlockPos column, int baseY, Set<BlockPos> own) {
        // First climbs while the spot is taken; still blocked at baseY + PILE_UP gives null. Then
        // it sinks while the block below is free, at most SETTLE_DOWN. The result is the
        // supporting block; the log goes above it.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(column.getX(), baseY, column.getZ());
        while (!free(level, cursor, own)) {
            if (cursor.getY() >= baseY + PILE_UP) {
                return null;
            }
            cursor.move(Direction.UP);
        }
        while (free(level, cursor.below(), own)) {
            // Also stops at the build limit, so a column over the void gives null rather than
            // sinking forever.
            if (cursor.getY() <= baseY - SETTLE_DOWN || level.isOutsideBuildHeight(cursor.below())) {
                return null;
            }
            cursor.move(Direction.DOWN);
        }
        return cursor.below();
    }

    private static boolean free(ServerLevel level, BlockPos pos, Set<BlockPos> own) {
        // The tree's own positions count as free because they are being cleared. Leaves never hold
        // a lying log.
        if (own.contains(pos)) {
            return true;
        }
        BlockState state = level.getBlockState(pos);
        return state.isAir() || state.canBeReplaced() || state.is(BlockTags.LEAVES);
    }

    /**
     * Lays the logs, given where they stood, on the ground in front of the stump: a log
     * {@code h} above the base lies {@code h + 1} past the front of the trunk, logs from behind
     * piling on the front ones. A blocked column stops the run, the logs then pile up before it.
     * {@code clear} removes the standing logs first. Logs with no room drop as items. Returns
     * the number of logs placed.
     */
    static int lay(ServerLevel level, BlockPos origin, Direction fall, List<BlockPos> positions,
                   List<BlockState> states, boolean clear) {
        Set<BlockPos> own = new HashSet<>(positions);
        if (clear) {
            for (BlockPos pos : positions) {
                level.setBlock(pos, level.getBlockState(pos).getFluidState().createLegacyBlock(), Block.UPDATE_ALL);
            }
        }
        // front is the trunk's forward face. A log lands in the columns front + 1 to front +
        // reach.
        int front = Integer.MIN_VALUE;
        for (BlockPos pos : positions) {
            front = Math.max(front, along(pos, fall));
        }
        // Front logs first, lowest first, so that the logs from behind pile on them.
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < positions.size(); i++) {
            order.add(i);
        }
        int frontAlong = front;
        // The first key is never negative, so front-row logs come first. Within a row the lowest
        // come first.
        order.sort(Comparator.comparingInt((Integer i) -> frontAlong - along(positions.get(i), fall))
                .thenComparingInt(i -> positions.get(i).getY()));
        int placed = 0;
        Set<BlockPos> laid = new HashSet<>();
        for (int i : order) {
            BlockPos pos = positions.get(i);
            BlockState state = states.get(i);
            if (state.hasProperty(RotatedPillarBlock.AXIS)) {
                state = state.setValue(RotatedPillarBlock.AXIS, fall.getAxis());
            }
            int height = pos.getY() - origin.getY();
            // A base at y 64 and a log at y 68 give height 4 and reach 5, so that log lands up to
            // 5 columns past the front.
            int reach = height + 1;
            // Stop before the first column blocked at stump height (the logs laid here do not
            // block: the next ones pile on them).
            int distance = 0;
            for (int step = 1; step <= reach; step++) {
                BlockPos column = column(pos, fall, front + step);
                BlockPos stumpHeight = new BlockPos(column.getX(), origin.getY(), column.getZ());
                // A column at stump height holding a log laid here does not stop the run, but
                // anything else does. If the first column is already blocked, distance stays 0 and
                // the log drops as items.
                if (!free(level, stumpHeight, own) && !laid.contains(stumpHeight)) {
                    break;
                }
                distance = step;
            }
            BlockPos ground = distance == 0 ? null
                    : landing(level, column(pos, fall, front + distance), origin.getY(), own);
            if (ground == null) {
                // The items drop where the log stood, not where it would have landed.
                Block.dropResources(state, level, pos);
                continue;
            }
            level.setBlock(ground.above(), state, Block.UPDATE_ALL);
            laid.add(ground.above());
            placed++;
        }
        return placed;
    }

    /** The position in line with {@code pos} whose coordinate along the fall is {@code along}. */
    private static BlockPos column(BlockPos pos, Direction fall, int along) {
        // Falling EAST, pos with x 10 and along 14 give shift 4, so x becomes 14; y and z are
        // kept.
        int shift = along - along(pos, fall);
        return pos.offset(fall.getStepX() * shift, 0, fall.getStepZ() * shift);
    }
}
