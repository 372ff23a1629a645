/*
 * Turns a detached tree into one rotating entity. start converts world positions into offsets from
 * the stump, finds a hinge pivot and the first angle at which the sampled tree collides, clears
 * the blocks and spawns the entity. Each server tick derives the age from game time, plays a swish
 * past 40°, runs impact (sounds and damage) once at the impact tick, and at the end tick place
 * lays the logs through TreeFelling and drops the leaves' loot. Clients read the synced origin,
 * direction, start time, motion triple and base64 shape string, and hand effects to the installed
 * ClientEffects hooks. Server-side, ACTIVE holds unfinished trees so finishAll can land them, and
 * save data stores pieces as int arrays over a shared block-state palette.
 */
package com.garterix.physics.gravity;

import com.garterix.physics.PhysicsConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.joml.Vector3fc;

// A felled tree as a single entity. Every piece keeps its offset from the
// stump, and the whole shape rotates about a pivot as it falls. The server
// plays the sounds, hurts entities on impact and places the logs when the
// motion ends; clients render from the synced shape string.
public class FallingTreeEntity extends Entity {

    /**
     * One block of the tree as an offset from the stump block (the synced origin) plus its state;
     * offsets are never rotated, rotation is applied when positions are computed.
     */
    public record Piece(int dx, int dy, int dz, BlockState state) {
        public boolean isLeaves() {
            return state.is(BlockTags.LEAVES);
        }
    }

    // Client-side hooks, installed by the client so this class stays free of
    // rendering code.
    public interface ClientEffects {
        /**
         * Called from tick on every client tick of every tree.
         */
        void tick(FallingTreeEntity tree);
        /**
         * Called from onClientRemoval when the client drops the entity.
         */
        void removed(FallingTreeEntity tree);
    }

    /**
     * tick and onClientRemoval read this into a local once, so a hook swapped on another thread
     * cannot turn null between the check and the call.
     */
    @Nullable
    public static volatile ClientEffects clientEffects;

    // Falls that would stop below this angle are not started.
    private static final double MIN_ANGLE = Math.toRadians(3.0);
    // Upper bound on the synced shape string length; leaves are trimmed to fit.
    private static final int MAX_SHAPE_CHARS = 30_000;

    // Server-side registry of trees still falling, so finishAll can land them.
    private static final Set<FallingTreeEntity> ACTIVE = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Stump block position; every Piece offset is relative to it.
     */
    private static final EntityDataAccessor<BlockPos> DATA_ORIGIN =
            SynchedEntityData.defineId(FallingTreeEntity.class, EntityDataSerializers.BLOCK_POS);
    /**
     * Only horizontal values are meaningful: rotate uses just the X and Z steps, and loading
     * replaces any other value with NORTH.
     */
    private static final EntityDataAccessor<Direction> DATA_FALL =
            SynchedEntityData.defineId(FallingTreeEntity.class, EntityDataSerializers.DIRECTION);
    /**
     * Game time at which the fall began. On the client, 0 means not yet synced, and age then
     * delays fixing clientOffset.
     */
    private static final EntityDataAccessor<Long> DATA_START =
            SynchedEntityData.defineId(FallingTreeEntity.class, EntityDataSerializers.LONG);
    // x = fall ticks, y = stop angle, z = rebound.
    private static final EntityDataAccessor<Vector3fc> DATA_MOTION =
            SynchedEntityData.defineId(FallingTreeEntity.class, EntityDataSerializers.VECTOR3);
    /**
     * Base64 encoding of the rendered subset of pieces, decoded lazily by shape().
     */
    private static final EntityDataAccessor<String> DATA_SHAPE =
            SynchedEntityData.defineId(FallingTreeEntity.class, EntityDataSerializers.STRING);

    /**
     * Full server-side piece lists, filled only by start and readAdditionalSaveData; clients draw
     * from shape() instead.
     */
    private final List<Piece> logs = new ArrayList<>();
    private final List<Piece> leaves = new ArrayList<>();
    /**
     * True once the mid-fall swish has played or has been skipped.
     */
    private boolean swished;
    /**
     * True once impact has run or has been skipped as overdue.
     */
    private boolean impacted;
    // Set once the logs have been placed.
    private boolean finished;
    // Client-side: latched once the impact has been reported.
    private boolean clientImpacted;

    // Client-side: ticks between the start time and this entity's first
    // client tick, fixed on first use.
    private int clientOffset = -1;

    /**
     * Leaves both piece lists empty and synced data at the defaults from defineSynchedData.
     */
    public FallingTreeEntity(EntityType<? extends FallingTreeEntity> type, Level level) {
        super(type, level);
    }

    // Detaches the tree from the world and spawns the falling entity. Returns
    // the number of logs moved, or 0 if the fall would be too short.
    static int start(ServerLevel level, BlockPos base, Direction fall,
                     List<BlockPos> logPositions, List<BlockState> logStates,
                     List<BlockPos> leafPositions, int maxRendered) {
        // logStates must be index-aligned with logPositions; each piece stores its offset from the
        // stump.
        List<Piece> logs = new ArrayList<>(logPositions.size());
        for (int i = 0; i < logPositions.size(); i++) {
            BlockPos p = logPositions.get(i);
            logs.add(new Piece(p.getX() - base.getX(), p.getY() - base.getY(),
                    p.getZ() - base.getZ(), logStates.get(i)));
        }
        // Leaves are re-read from the world and only positions still tagged as leaves are kept.
        List<Piece> leaves = new ArrayList<>(leafPositions.size());
        for (BlockPos p : leafPositions) {
            BlockState state = level.getBlockState(p);
            if (state.is(BlockTags.LEAVES)) {
                leaves.add(new Piece(p.getX() - base.getX(), p.getY() - base.getY(),
                        p.getZ() - base.getZ(), state));
            }
        }
        // The tree's own blocks, which the landing search and collision tests ignore because they
        // are about to be cleared.
        Set<BlockPos> own = new HashSet<>(logPositions);
        own.addAll(leafPositions);
        Vec3 pivot = pivot(level, base, fall, own);
        float stop = stopAngle(level, pivot, base, fall, logs, leaves, own);
        // Rejected before any block is touched, so a blocked tree stays standing.
        if (stop < MIN_ANGLE) {
            return 0;
        }

        // Example: with the pivot at base.y - 0.5, a log at dy 5 reaches base.y + 6, so tall
        // becomes 6.5.
        double tall = 1.0; // highest piece top above the pivot
        for (Piece log : logs) {
            tall = Math.max(tall, base.getY() + log.dy() + 1 - pivot.y);
        }
        for (Piece leaf : leaves) {
            tall = Math.max(tall, base.getY() + leaf.dy() + 1 - pivot.y);
        }

        // Both timing values come from FellingMotion, driven by height and by the stop angle.
        float fallTicks = FellingMotion.fallTicks(tall);
        float roll = FellingMotion.rebound(tall, stop);

        // Replace with the fluid-correct legacy state (waterlogged blocks keep
        // their water). Leaves are cleared before logs.
        for (BlockPos p : leafPositions) {
            // Re-checked because non-leaf entries of leafPositions must not be replaced.
            BlockState state = level.getBlockState(p);
            if (state.is(BlockTags.LEAVES)) {
                // Flag 3 notifies neighbours and sends the change to clients.
                level.setBlock(p, state.getFluidState().createLegacyBlock(), 3);
            }
        }
        // Logs are replaced without a state check, unlike leaves.
        for (BlockPos p : logPositions) {
            level.setBlock(p, level.getBlockState(p).getFluidState().createLegacyBlock(), 3);
        }

        // The entity sits at the pivot, so its position is the rotation axis that offsetOf and
        // centerAt measure from.
        FallingTreeEntity entity = new FallingTreeEntity(FellingEntities.FALLING_TREE.get(), level);
        entity.setPos(pivot.x, pivot.y, pivot.z);
        entity.logs.addAll(logs);
        entity.leaves.addAll(leaves);
        entity.entityData.set(DATA_ORIGIN, base);
        entity.entityData.set(DATA_FALL, fall);
        entity.entityData.set(DATA_START, level.getGameTime());
        entity.entityData.set(DATA_MOTION, new Vector3f(fallTicks, stop, roll));
        // The shape string covers at most maxRendered pieces; the entity itself keeps every piece.
        entity.entityData.set(DATA_SHAPE, shapeOf(logs, leaves, maxRendered));

        // The blocks are already gone, so a refused spawn lands the logs and drops leaf loot at
        // once, with no sounds.
        if (!level.addFreshEntity(entity)) {
            entity.place(level);
            return logs.size();
        }

        // Release cue: a crack at the stump and a creak higher up the trunk.
        float pitch = Mth.clamp(1.1F - (float) tall * 0.02F, 0.75F, 1.05F);
        level.playSound(null, base.getX() + 0.5, base.getY() + 0.5, base.getZ() + 0.5,
                FellingSounds.CRACK.get(), SoundSource.BLOCKS, 1.0F,
                pitch + level.getRandom().nextFloat() * 0.15F);
        // The creak rises with the tree, at most six blocks above the pivot; volume reaches its
        // cap of 2 from tall of about 16.7.
        level.playSound(null, pivot.x, pivot.y + Math.min(6.0, tall * 0.5), pivot.z,
                FellingSounds.CREAK.get(), SoundSource.BLOCKS,
                Math.min(2.0F, 1.0F + (float) tall * 0.06F),
                pitch + level.getRandom().nextFloat() * 0.1F);
        return logs.size();
    }

    // Hinge point, placed from the ground level found in the fall direction,
    // which is kept between three blocks below the stump and the stump itself.
    private static Vec3 pivot(ServerLevel level, BlockPos base, Direction fall, Set<BlockPos> own) {
        // Searches from the block ahead of the stump at stump height; a null result is treated as
        // ground one block below the stump.
        BlockPos landed = TreeFelling.landing(level, base.relative(fall), base.getY(), own);
        int ground = Mth.clamp(landed == null ? base.getY() - 1 : landed.getY(),
                base.getY() - 3, base.getY());
        // length runs from -2 to 1. Ground one below the stump gives 0: pivot at the stump
        // column's centre and y = base.y - 0.5. Ground three below gives -2: pivot one block back
        // against the fall and y = base.y - 1.5.
        double length = ground + 1 - base.getY();
        double y = (ground + base.getY()) / 2.0;
        return new Vec3(base.getX() + 0.5 + fall.getStepX() * length / 2.0,
                y, base.getZ() + 0.5 + fall.getStepZ() * length / 2.0);
    }

    // Angle at which the rotating logs or leaves first hit something solid:
    // searched in 2° steps, then refined by bisection. 90° if nothing is hit.
    private static float stopAngle(ServerLevel level, Vec3 pivot, BlockPos base, Direction fall,
                                   List<Piece> logs, List<Piece> leaves, Set<BlockPos> own) {
        // Logs ahead of the stump along the fall direction are skipped; each other log adds its
        // centre and eight corner points 0.4 from it, with bits 0, 1 and 2 of c choosing the sign
        // on X, Y and Z.
        List<double[]> wood = new ArrayList<>();
        for (Piece log : logs) {
            int along = log.dx() * fall.getStepX() + log.dz() * fall.getStepZ();
            if (along > 0) continue;
            double rx = base.getX() + log.dx() + 0.5 - pivot.x;
            double ry = base.getY() + log.dy() + 0.5 - pivot.y;
            double rz = base.getZ() + log.dz() + 0.5 - pivot.z;
            wood.add(new double[]{rx, ry, rz});
            for (int c = 0; c < 8; c++) {
                wood.add(new double[]{rx + ((c & 1) == 0 ? -0.4 : 0.4),
                        ry + ((c & 2) == 0 ? -0.4 : 0.4),
                        rz + ((c & 4) == 0 ? -0.4 : 0.4)});
            }
        }
        // Leaves are sampled by their centres only.
        List<double[]> canopy = new ArrayList<>(leaves.size());
        for (Piece leaf : leaves) {
            canopy.add(new double[]{base.getX() + leaf.dx() + 0.5 - pivot.x,
                    base.getY() + leaf.dy() + 0.5 - pivot.y,
                    base.getZ() + leaf.dz() + 0.5 - pivot.z});
        }

        // Coarse scan in 2° steps. On the first blocked step, six halvings shrink the 2° gap to
        // about 0.03° and the free lower bound is returned. A tree blocked at 2° returns under 2°,
        // below MIN_ANGLE, so start refuses it.
        double lastFree = 0.0;
        for (int deg = 2; deg <= 90; deg += 2) {
            double angle = Math.toRadians(deg);
            if (blocked(level, pivot, fall, wood, canopy, angle, own)) {
                double lo = lastFree;
                double hi = angle;
                for (int i = 0; i < 6; i++) {
                    double mid = (lo + hi) / 2.0;
                    if (blocked(level, pivot, fall, wood, canopy, mid, own)) hi = mid;
                    else lo = mid;
                }
                return (float) lo;
            }
            lastFree = angle;
        }
        return (float) (Math.PI / 2);
    }

    // True if any sampled point of the tree lies inside a solid block at this angle.
    private static boolean blocked(ServerLevel level, Vec3 pivot, Direction fall,
                                   List<double[]> wood, List<double[]> canopy, double angle,
                                   Set<BlockPos> own) {
        // A single mutable position is reused for every lookup in this pass.
        BlockPos.MutableBlockPos cell = new BlockPos.MutableBlockPos();
        for (double[] w : wood) {
            if (hits(level, pivot, fall, w, angle, own, cell, false)) return true;
        }
        for (double[] l : canopy) {
            if (hits(level, pivot, fall, l, angle, own, cell, true)) return true;
        }
        return false;
    }

    private static boolean hits(ServerLevel level, Vec3 pivot, Direction fall,
                                double[] pt, double angle, Set<BlockPos> own,
                                BlockPos.MutableBlockPos cell, boolean canopy) {
        // Sample points are relative to the pivot, so they are rotated first and then moved back
        // to world coordinates.
        Vec3 p = rotate(pt[0], pt[1], pt[2], fall, angle);
        double wx = pivot.x + p.x;
        double wy = pivot.y + p.y;
        double wz = pivot.z + p.z;
        cell.set(Mth.floor(wx), Mth.floor(wy), Mth.floor(wz));
        // Works with the mutable position because BlockPos equality and hashing depend only on
        // coordinates.
        if (own.contains(cell)) return false;
        // Unloaded blocks count as solid, so the fall stops short of them.
        if (!level.isLoaded(cell)) return true;
        BlockState state = level.getBlockState(cell);
        // Air, replaceable blocks and leaves never stop the fall.
        if (state.isAir() || state.canBeReplaced() || state.is(BlockTags.LEAVES)) return false;
        // Leaves pass through logs and terrain.
        if (canopy && (state.is(BlockTags.LOGS) || terrain(state))) {
            return false;
        }
        // The point is tested in block-local coordinates against the collision boxes, so only the
        // solid part of a partial block stops the fall.
        for (AABB box : state.getCollisionShape(level, cell).toAabbs()) {
            if (box.contains(wx - cell.getX(), wy - cell.getY(), wz - cell.getZ())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ground-like tags that the canopy may sink into.
     */
    private static boolean terrain(BlockState state) {
        return state.is(BlockTags.SCULK_REPLACEABLE) || state.is(BlockTags.DIRT)
                || state.is(BlockTags.SAND) || state.is(BlockTags.SNOW)
                || state.is(BlockTags.ICE) || state.is(BlockTags.SUBSTRATE_OVERWORLD);
    }

    // Encodes the rendered pieces, dropping leaves until the string fits.
    private static String shapeOf(List<Piece> logs, List<Piece> leaves, int max) {
        // Example: 40 logs and 200 rendered leaves shrink 240, 180, 135 and so on until the string
        // fits. Logs come first in shown, so trimming drops only leaves, and the loop stops once
        // only logs remain.
        List<Piece> shown = rendered(logs, leaves, max);
        String shape = encode(shown);
        while (shape.length() > MAX_SHAPE_CHARS && shown.size() > logs.size()) {
            shown = shown.subList(0, Math.max(logs.size(), shown.size() * 3 / 4));
            shape = encode(shown);
        }
        return shape;
    }

    // Every log, plus as many leaves as max allows. Leaves with an open
    // neighbour are sampled before the interior ones.
    private static List<Piece> rendered(List<Piece> logs, List<Piece> leaves, int max) {
        // budget is 0 when logs alone reach max, and then no leaves are added.
        List<Piece> out = new ArrayList<>(logs);
        int budget = Math.max(0, max - logs.size());
        if (leaves.size() <= budget) {
            out.addAll(leaves);
            return out;
        }

        // Built from the full lists, so leaves left out of the render still count as neighbours; a
        // leaf is surface if any of its six neighbours is not part of the tree.
        Set<Long> occupied = new HashSet<>();
        for (Piece log : logs) occupied.add(BlockPos.asLong(log.dx(), log.dy(), log.dz()));
        for (Piece leaf : leaves) occupied.add(BlockPos.asLong(leaf.dx(), leaf.dy(), leaf.dz()));
        List<Piece> surface = new ArrayList<>();
        List<Piece> interior = new ArrayList<>();
        for (Piece leaf : leaves) {
            boolean boundary = false;
            for (Direction d : Direction.values()) {
                if (!occupied.contains(BlockPos.asLong(
                        leaf.dx() + d.getStepX(), leaf.dy() + d.getStepY(), leaf.dz() + d.getStepZ()))) {
                    boundary = true;
                    break;
                }
            }
            (boundary ? surface : interior).add(leaf);
        }

        // Surface leaves take the budget first and interior leaves the rest. Example: budget 100
        // and 70 surface leaves give all 70 plus 30 interior ones.
        sample(surface, Math.min(budget, surface.size()), out);
        sample(interior, budget - Math.min(budget, surface.size()), out);
        return out;
    }

    /**
     * Picks count evenly spaced items. Example: 10 items and count 4 give stride 2.5 and indices
     * 0, 2, 5, 7. Callers pass count below the list size here, so no item repeats.
     */
    private static void sample(List<Piece> from, int count, List<Piece> into) {
        if (count <= 0 || from.isEmpty()) return;
        double stride = (double) from.size() / count;
        for (int i = 0; i < count; i++) {
            into.add(from.get(Math.min(from.size() - 1, (int) (i * stride))));
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // These defaults match the fallbacks used in readAdditionalSaveData.
        builder.define(DATA_ORIGIN, BlockPos.ZERO);
        builder.define(DATA_FALL, Direction.NORTH);
        builder.define(DATA_START, 0L);
        builder.define(DATA_MOTION, new Vector3f(30, (float) (Math.PI / 2), 0));
        builder.define(DATA_SHAPE, "");
    }

    public BlockPos origin() {
        return entityData.get(DATA_ORIGIN);
    }

    public Direction fallDirection() {
        return entityData.get(DATA_FALL);
    }

    public long startTime() {
        return entityData.get(DATA_START);
    }

    /**
     * The three motion values share one synced vector: x is fall ticks, y is stop angle, z is
     * rebound.
     */
    public float fallTicks() {
        return entityData.get(DATA_MOTION).x();
    }

    public float stopAngle() {
        return entityData.get(DATA_MOTION).y();
    }

    public float rebound() {
        return entityData.get(DATA_MOTION).z();
    }

    /**
     * Derived each call from the synced motion values through FellingMotion.
     */
    public float impactTick() {
        return FellingMotion.impactTick(fallTicks(), stopAngle());
    }

    public float endTick() {
        return FellingMotion.endTick(fallTicks(), stopAngle(), rebound());
    }

    public int logCount() {
        return logs.size();
    }

    public int leafCount() {
        return leaves.size();
    }

    public boolean hasImpacted() {
        return impacted;
    }

    // True at most once: on the first call at or after the impact tick, and
    // only while still within three ticks of it.
    public boolean takeClientImpact() {
        // age(1f) is the end of the current tick. A client that first sees the tree well after
        // impact latches without reporting. Example: impact tick 25 and age 30 latch and return
        // false.
        float age = age(1f);
        if (clientImpacted || age < impactTick()) {
            return false;
        }
        clientImpacted = true;
        return age < impactTick() + 3;
    }

    // Decoded shape, cached until the synced string changes.
    private String shapeSource = "";
    private List<Piece> shape = List.of();

    /**
     * The synced string is compared on every call, and it is decoded only when it differs from the
     * cached source.
     */
    public List<Piece> shape() {
        String source = entityData.get(DATA_SHAPE);
        if (!source.equals(shapeSource)) {
            shapeSource = source;
            shape = decode(source);
        }
        return shape;
    }

    // Ticks since the fall started; the client derives it from its own tick count.
    public float age(float partialTick) {
        // The server measures from its own game time, so its age survives reloads.
        long start = startTime();
        if (!level().isClientSide()) {
            return level().getGameTime() - start + partialTick;
        }
        // Fixed once, on the first call after start has synced, as the ticks already elapsed
        // before this entity's first client tick, clamped to 0..12000. Example: start 1000, client
        // game time 1010 and tickCount 1 give offset 9. After that the age follows tickCount and
        // ignores later game-time drift.
        if (clientOffset < 0 && start != 0L) {
            clientOffset = (int) Mth.clamp(level().getGameTime() - start - tickCount, 0L, 12000L);
        }
        return Math.max(0f, tickCount - 1 + Math.max(0, clientOffset) + partialTick);
    }

    public double angleAt(float age) {
        return FellingMotion.angleAt(age, fallTicks(), stopAngle(), rebound());
    }

    // --- Shared math (server and client) ---

    // Piece corner relative to the entity position.
    public Vec3 offsetOf(Piece piece) {
        // Unrotated minimum corner of the piece's block, measured from the pivot.
        BlockPos origin = origin();
        return new Vec3(origin.getX() + piece.dx() - getX(),
                origin.getY() + piece.dy() - getY(),
                origin.getZ() + piece.dz() - getZ());
    }

    // World center of the piece at the given angle.
    public Vec3 centerAt(Piece piece, double angle) {
        BlockPos origin = origin();
        // Uses the block centre, rotated about the pivot and moved back to world space.
        Vec3 rotated = rotate(origin.getX() + piece.dx() + 0.5 - getX(),
                origin.getY() + piece.dy() + 0.5 - getY(),
                origin.getZ() + piece.dz() + 0.5 - getZ(),
                fallDirection(), angle);
        return rotated.add(getX(), getY(), getZ());
    }

    // Rotation about the axis through the origin perpendicular to the fall
    // direction (fall -X: a +X reach swings +Y).
    public static Vec3 rotate(double x, double y, double z, Direction fall, double angle) {
        // Splits the point into reach along the fall direction and height, rotates those two in
        // the vertical plane, and moves the point only along the fall axis, leaving the sideways
        // coordinate unchanged. Example: fall EAST, point (0, 1, 0) at 90° gives (1, 0, 0): the
        // top lands ahead.
        int fx = fall.getStepX();
        int fz = fall.getStepZ();
        double reach = x * fx + z * fz;
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double nReach = reach * cos + y * sin;
        double nY = -reach * sin + y * cos;
        double d = nReach - reach;
        return new Vec3(x + d * fx, nY, z + d * fz);
    }

    @Override
    public void tick() {
        super.tick();
        // Game logic runs only on the server; the client defers to the installed hooks.
        if (level() instanceof ServerLevel level) {
            tickServer(level);
        } else {
            ClientEffects effects = clientEffects;
            if (effects != null) effects.tick(this);
        }
    }

    private void tickServer(ServerLevel level) {
        // Clears trees already placed and trees loaded with no logs.
        if (finished || logs.isEmpty()) {
            discard();
            return;
        }
        // Re-added every tick so that a tree loaded from a save is registered too; the set ignores
        // duplicates.
        ACTIVE.add(this);
        float age = age(0f);
        float end = endTick();
        // Example: a tree reloaded long after its end. Marking both cues done skips the swish, the
        // impact sounds and the damage, while place still runs below.
        if (age > end + 40) {
            // Long overdue: skip the cues.
            impacted = true;
            swished = true;
        }
        // Swish once the fall passes 40°.
        if (!swished && angleAt(age) >= Math.toRadians(40)) {
            swished = true;
            Vec3 crown = crown(angleAt(age));
            level.playSound(null, crown.x, crown.y, crown.z, FellingSounds.SWISH.get(),
                    SoundSource.BLOCKS, Math.min(2.0F, 0.8F + leaves.size() * 0.004F),
                    0.85F + random.nextFloat() * 0.2F);
        }
        // Runs at most once, guarded by impacted.
        if (!impacted && age >= impactTick()) {
            impact(level);
        }
        // place sets finished, so the next tick discards the entity.
        if (age >= end) {
            place(level);
        }
    }

    /**
     * Highest log, keeping the first one on ties; logs must not be empty, which tickServer checks
     * first.
     */
    private Vec3 crown(double angle) {
        Piece top = logs.get(0);
        for (Piece log : logs) {
            if (log.dy() > top.dy()) top = log;
        }
        return centerAt(top, angle);
    }

    private void impact(ServerLevel level) {
        impacted = true;
        double angle = stopAngle();
        // Trunk hit: the log nearest the tree's mid-height.
        Piece mid = logs.get(0);
        int top = 0;
        for (Piece log : logs) top = Math.max(top, log.dy());
        for (Piece log : logs) {
            if (Math.abs(log.dy() - top / 2) < Math.abs(mid.dy() - top / 2)) mid = log;
        }
        Vec3 trunk = centerAt(mid, angle);
        // Leaves weigh a tenth of a log. Example: 20 logs and 100 leaves give weight 30, thud
        // volume 2.8 (before the lodged factor) and base pitch 0.87.
        float weight = logs.size() + leaves.size() * 0.1F;
        // A trunk lodged short of horizontal lands quieter.
        float turnDown = angle < 1.5207963267948965 ? 0.75F : 1.0F;
        level.playSound(null, trunk.x, trunk.y, trunk.z, FellingSounds.THUD.get(),
                SoundSource.BLOCKS, Math.min(3.0F, 1.0F + weight * 0.06F) * turnDown,
                Math.max(0.85F, 1.05F - weight * 0.006F) + random.nextFloat() * 0.1F);
        level.playSound(null, trunk.x, trunk.y, trunk.z, FellingSounds.CRASH.get(),
                SoundSource.BLOCKS, Math.min(2.0F, 0.8F + logs.size() * 0.05F),
                0.8F + random.nextFloat() * 0.2F);
        if (!leaves.isEmpty()) {
            Vec3 crown = crown(angle);
            level.playSound(null, crown.x, crown.y, crown.z, FellingSounds.SWISH.get(),
                    SoundSource.BLOCKS, Math.min(2.0F, 1.0F + leaves.size() * 0.005F),
                    1.1F + random.nextFloat() * 0.2F);
        }
        hurt(level, angle);
    }

    // Damages living entities overlapping the logs at the stop angle and at
    // two slightly earlier angles. Leaves do no damage.
    private void hurt(ServerLevel level, double angle) {
        // Damage is four times the configured per-block value; zero or negative turns damage off.
        float damage = (float) PhysicsConfig.DAMAGE_PER_BLOCK.getDouble() * 4.0F;
        if (damage <= 0.0F) return;
        List<AABB> hitboxes = new ArrayList<>();
        AABB swept = null;
        // Samples the stop angle and two earlier leans, skipping non-positive ones; swept is the
        // union of all boxes and serves as one broad entity query.
        for (double lean : new double[]{angle, angle - 0.15, angle - 0.30}) {
            if (lean <= 0.0) continue;
            for (Piece log : logs) {
                Vec3 center = centerAt(log, lean);
                // Axis-aligned unit boxes around the rotated centres, not rotated cubes.
                AABB box = new AABB(center.x - 0.5, center.y - 0.5, center.z - 0.5,
                        center.x + 0.5, center.y + 0.5, center.z + 0.5);
                hitboxes.add(box);
                swept = swept == null ? box : swept.minmax(box);
            }
        }
        if (swept == null) return;
        DamageSource source = level.damageSources().fallingBlock(this);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, swept)) {
            for (AABB box : hitboxes) {
                // The break ensures each entity is hurt at most once per impact.
                if (box.intersects(entity.getBoundingBox())) {
                    entity.hurtServer(level, source, damage);
                    break;
                }
            }
        }
    }

    // Lays the logs on the ground and drops the leaves' loot. Runs once,
    // guarded by `finished`.
    private void place(ServerLevel level) {
        // finished is set and the tree unregistered before laying, so calls from remove or
        // finishAll cannot place twice.
        if (finished) return;
        finished = true;
        ACTIVE.remove(this);

        BlockPos origin = origin();
        List<BlockPos> positions = new ArrayList<>(logs.size());
        List<BlockState> states = new ArrayList<>(logs.size());
        for (Piece log : logs) {
            positions.add(origin.offset(log.dx(), log.dy(), log.dz()));
            states.add(log.state());
        }
        // Positions are the original standing layout; TreeFelling.lay gets the fall direction with
        // them.
        TreeFelling.lay(level, origin, fallDirection(), positions, states, false);

        // Leaves drop their loot at the first non-suffocating spot up to six
        // blocks above where they end up.
        double angle = stopAngle();
        for (Piece leaf : leaves) {
            // Leaf loot is placed from the leaf's rotated centre at the stop angle.
            BlockPos drop = dropPos(level, BlockPos.containing(centerAt(leaf, angle)));
            if (drop != null) {
                Block.dropResources(leaf.state(), level, drop);
            }
        }
    }

    @Nullable
    private static BlockPos dropPos(ServerLevel level, BlockPos at) {
        // Checks the start block and up to six above it, seven in all; returns null on an unloaded
        // block or when every block suffocates, and then no loot drops.
        for (int i = 0; i <= 6; i++) {
            BlockPos pos = at.above(i);
            if (!level.isLoaded(pos)) return null;
            if (!level.getBlockState(pos).isSuffocating(level, pos)) return pos;
        }
        return null;
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        if (!level().isClientSide()) {
            // Destroyed while still holding logs: land them now.
            if (reason.shouldDestroy() && level() instanceof ServerLevel level && !logs.isEmpty()) {
                place(level);
            }
            ACTIVE.remove(this);
        }
        super.remove(reason);
    }

    @Override
    public void onClientRemoval() {
        super.onClientRemoval();
        ClientEffects effects = clientEffects;
        if (effects != null) effects.removed(this);
    }

    // Lands every tree that is still falling.
    public static void finishAll(MinecraftServer server) {
        // Iterates over a copy because place removes entries from ACTIVE.
        for (FallingTreeEntity tree : List.copyOf(ACTIVE)) {
            if (!tree.isRemoved() && tree.level() instanceof ServerLevel level) {
                tree.place(level);
                tree.discard();
            }
        }
        // Also drops entries skipped above, such as trees already removed.
        ACTIVE.clear();
    }

    // --- Untouchable timber ---

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean isAttackable() {
        return false;
    }

    @Override
    public boolean ignoreExplosion(Explosion explosion) {
        return true;
    }

    @Override
    public boolean displayFireAnimation() {
        return false;
    }

    @Override
    public boolean canUsePortal(boolean ignorePassenger) {
        return false;
    }

    @Override
    public boolean shouldBeSaved() {
        // A placed tree not yet discarded is not written, so it cannot be reloaded and placed
        // again.
        return !finished && super.shouldBeSaved();
    }

    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Compares squared distances: 160 blocks scaled by the view scale.
        double range = 160 * getViewScale();
        return distance < range * range;
    }

    // --- Save data ---

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        entityData.set(DATA_ORIGIN, input.read("Origin", BlockPos.CODEC).orElse(BlockPos.ZERO));
        // Non-horizontal directions are rejected because rotate would see zero reach and never
        // turn the tree.
        entityData.set(DATA_FALL, input.read("Fall", Direction.CODEC)
                .filter(d -> d.getAxis().isHorizontal()).orElse(Direction.NORTH));
        entityData.set(DATA_START, input.getLongOr("Start", 0L));
        entityData.set(DATA_MOTION, new Vector3f(
                input.getFloatOr("FallTicks", 30), input.getFloatOr("Stop", (float) (Math.PI / 2)),
                input.getFloatOr("Rebound", 0)));
        impacted = input.getBooleanOr("Impacted", false);
        swished = input.getBooleanOr("Swished", false);
        // Read before unpacking, since the piece arrays hold palette indices.
        List<BlockState> palette = input.read("Palette", BlockState.CODEC.listOf()).orElse(List.of());
        logs.clear();
        leaves.clear();
        // Groups whose palette index is out of range are dropped.
        unpack(input.getIntArray("Logs").orElse(new int[0]), palette, logs);
        unpack(input.getIntArray("Leaves").orElse(new int[0]), palette, leaves);
        entityData.set(DATA_SHAPE, input.getStringOr("Shape", ""));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.store("Origin", BlockPos.CODEC, origin());
        output.store("Fall", Direction.CODEC, fallDirection());
        output.putLong("Start", startTime());
        output.putFloat("FallTicks", fallTicks());
        output.putFloat("Stop", stopAngle());
        output.putFloat("Rebound", rebound());
        output.putBoolean("Impacted", impacted);
        output.putBoolean("Swished", swished);
        List<BlockState> palette = new ArrayList<>();
        Map<BlockState, Integer> index = new HashMap<>();
        // Logs and leaves share one palette and index, so each state is stored once.
        output.putIntArray("Logs", pack(logs, palette, index));
        output.putIntArray("Leaves", pack(leaves, palette, index));
        output.store("Palette", BlockState.CODEC.listOf(), palette);
        output.putString("Shape", entityData.get(DATA_SHAPE));
    }

    private static int[] pack(List<Piece> pieces, List<BlockState> palette, Map<BlockState, Integer> index) {
        // Four ints per piece: dx, dy, dz, palette index. Example: logs [oak, oak] and leaves
        // [leaf] give palette [oak, leaf], log ids 0 and 0, and leaf id 1.
        int[] out = new int[pieces.size() * 4];
        for (int i = 0; i < pieces.size(); i++) {
            Piece piece = pieces.get(i);
            out[i * 4] = piece.dx();
            out[i * 4 + 1] = piece.dy();
            out[i * 4 + 2] = piece.dz();
            out[i * 4 + 3] = index.computeIfAbsent(piece.state(), s -> {
                palette.add(s);
                return palette.size() - 1;
            });
        }
        return out;
    }

    private static void unpack(int[] data, List<BlockState> palette, List<Piece> into) {
        // A trailing group of fewer than four ints is ignored.
        for (int i = 0; i + 3 < data.length; i += 4) {
            int id = data[i + 3];
            if (id < 0 || id >= palette.size()) continue;
            into.add(new Piece(data[i], data[i + 1], data[i + 2], palette.get(id)));
        }
    }

    // --- Shape string: base64(VarInt count, then per piece: VarInt zigzag
    // dx/dy/dz + VarInt global block state id). Decoding skips pieces whose
    // state is air.

    static String encode(List<Piece> pieces) {
        // Initial capacity is only an estimate; the stream grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(pieces.size() * 6 + 4);
        writeVarInt(out, pieces.size());
        for (Piece piece : pieces) {
            writeVarInt(out, zigzag(piece.dx()));
            writeVarInt(out, zigzag(piece.dy()));
            writeVarInt(out, zigzag(piece.dz()));
            writeVarInt(out, Block.getId(piece.state()));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    static List<Piece> decode(String text) {
        // Empty or invalid base64 text gives an empty shape rather than an exception.
        if (text.isEmpty()) return List.of();
        byte[] data;
        try {
            data = Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return List.of();
        }
        int[] cursor = new int[]{0};
        int count = readVarInt(data, cursor);
        // Pre-size is capped at 4096 so a large count does not allocate up front; the loop also
        // stops when the bytes run out.
        List<Piece> out = new ArrayList<>(Math.max(0, Math.min(count, 4096)));
        for (int i = 0; i < count && cursor[0] < data.length; i++) {
            int dx = unzigzag(readVarInt(data, cursor));
            int dy = unzigzag(readVarInt(data, cursor));
            int dz = unzigzag(readVarInt(data, cursor));
            BlockState state = Block.stateById(readVarInt(data, cursor));
            if (state.isAir()) continue;
            out.add(new Piece(dx, dy, dz, state));
        }
        // Returns an immutable copy, which shape() caches and hands out.
        return List.copyOf(out);
    }

    private static int zigzag(int value) {
        // Maps small negatives to small unsigned values for short VarInts: -1 gives 1, 1 gives 2,
        // -2 gives 3.
        return (value << 1) ^ (value >> 31);
    }

    private static int unzigzag(int value) {
        // Inverse of zigzag: 3 gives -2.
        return (value >>> 1) ^ -(value & 1);
    }

    private static void writeVarInt(ByteArrayOutputStream out, int value) {
        // Seven bits per byte, low bits first, with the high bit set while more bytes follow; the
        // unsigned shift makes negatives take five bytes. Example: 300 is written as 0xAC 0x02.
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    private static int readVarInt(byte[] data, int[] cursor) {
        int value = 0;
        // Reads at most five bytes; at the end of the data it returns whatever bits were gathered.
        for (int shift = 0; cursor[0] < data.length && shift < 35; shift += 7) {
            byte b = data[cursor[0]++];
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) break;
        }
        return value;
    }
}
