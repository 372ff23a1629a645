// Stand-in for Minecraft's net.minecraft.gametest.framework.GameTestHelper, written from the mod's callers.
package net.minecraft.gametest.framework;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * One running game test: positions relative to the test's origin, block and entity helpers, assertions that
 * throw GameTestAssertException, and scheduled checks. The runner calls start(test) once and tick() every game
 * tick until isDone(); a test that neither succeeds nor fails within its time limit fails as timed out.
 */
public class GameTestHelper {
    private record Scheduled(long tick, Runnable task) {}

    private final ServerLevel level;
    private final BlockPos origin;
    private final int sizeX;
    private final int sizeY;
    private final int sizeZ;
    private final int maxTicks;
    private final List<Scheduled> scheduled = new ArrayList<>();
    private final List<Runnable> eachTick = new ArrayList<>();
    private final List<Runnable> beforeEnd = new ArrayList<>();
    private long tick;
    private boolean done;
    @Nullable private String error;

    /**
     * Minecraft builds its helper from a GameTestInfo that owns the tick count, time limit and
     * outcome. Here the helper keeps them itself, and start, tick, isDone and the methods after
     * them stand in for that runner.
     */
    public GameTestHelper(ServerLevel level, BlockPos origin, int sizeX, int sizeY, int sizeZ, int maxTicks) {
        this.level = level;
        this.origin = origin;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        this.maxTicks = maxTicks;
    }

    // ---- runner side

    /** Runs the test function; an assertion it throws fails the test at once. */
    public void start(Consumer<GameTestHelper> test) {
        try {
            test.accept(this);
        } catch (Throwable t) {
            failNow(t);
        }
    }

    /** One tick: per-tick checks, then the tasks that are due; a thrown assertion fails the test. */
    public void tick() {
        if (done) return;
        tick++;
        try {
            for (Runnable r : List.copyOf(eachTick)) {
                r.run();
                if (done) return;
            }
            List<Scheduled> due = new ArrayList<>();
            for (Iterator<Scheduled> it = scheduled.iterator(); it.hasNext(); ) {
                Scheduled s = it.next();
                if (s.tick() <= tick) {
                    due.add(s);
                    it.remove();
                }
            }
            for (Scheduled s : due) {
                s.task().run();
                if (done) return;
            }
        } catch (Throwable t) {
            failNow(t);
            return;
        }
        // A timeout ends as an assertion message here, while Minecraft reports it with its own
        // GameTestTimeoutException.
        if (tick >= maxTicks) failNow(new GameTestAssertException("Timed out after " + maxTicks + " ticks"));
    }

    public boolean isDone() { return done; }

    public boolean hasSucceeded() { return done && error == null; }

    @Nullable
    public String getError() { return error; }

    public long getTick() { return tick; }

    private void failNow(Throwable t) {
        if (done) return;
        error = t instanceof GameTestAssertException ? t.getMessage() : t.toString();
        finish();
    }

    private void finish() {
        done = true;
        scheduled.clear();
        eachTick.clear();
        for (Runnable r : List.copyOf(beforeEnd)) {
            try {
                r.run();
            } catch (RuntimeException e) {
                if (error == null) error = "runBeforeTestEnd failed: " + e;
            }
        }
        beforeEnd.clear();
    }

    // ---- test side: outcome and scheduling

    public void succeed() {
        if (!done) finish();
    }

    public void fail(String message) { throw new GameTestAssertException(message); }

    public void fail(Component message) { throw new GameTestAssertException(message.getString()); }

    public void fail(Component message, BlockPos pos) { fail(message.getString() + " at " + pos + " (relative)"); }

    public void fail(String message, BlockPos pos) { fail(message + " at " + pos + " (relative)"); }

    public void runAfterDelay(long ticks, Runnable task) { scheduled.add(new Scheduled(tick + ticks, task)); }

    public void runAtTickTime(long atTick, Runnable task) { scheduled.add(new Scheduled(atTick, task)); }

    public void onEachTick(Runnable task) { eachTick.add(task); }

    public void runBeforeTestEnd(Runnable task) { beforeEnd.add(task); }

    /** Succeeds as soon as the check stops throwing (checked every tick). */
    public void succeedWhen(Runnable check) {
        onEachTick(() -> {
            try {
                check.run();
            } catch (GameTestAssertException e) {
                return;
            }
            succeed();
        });
    }

    public void succeedIf(Runnable check) {
        check.run();
        succeed();
    }

    // ---- positions

    public ServerLevel getLevel() { return level; }

    /**
     * This is a plain offset from the origin with no rotation, where Minecraft's helper also turns
     * the position by the test structure's rotation; relativePos and the two Vec3 methods below
     * work the same way.
     */
    public BlockPos absolutePos(BlockPos relative) { return origin.offset(relative.getX(), relative.getY(), relative.getZ()); }

    public BlockPos relativePos(BlockPos absolute) { return absolute.offset(-origin.getX(), -origin.getY(), -origin.getZ()); }

    public Vec3 absoluteVec(Vec3 relative) { return relative.add(origin.getX(), origin.getY(), origin.getZ()); }

    public Vec3 relativeVec(Vec3 absolute) { return absolute.subtract(origin.getX(), origin.getY(), origin.getZ()); }

    public AABB getBounds() {
        return new AABB(origin.getX(), origin.getY(), origin.getZ(), origin.getX() + sizeX, origin.getY() + sizeY, origin.getZ() + sizeZ);
    }

    // ---- blocks

    public void setBlock(BlockPos pos, Block block) { setBlock(pos, block.defaultBlockState()); }

    public void setBlock(BlockPos pos, BlockState state) { level.setBlock(absolutePos(pos), state, 3); }

    public BlockState getBlockState(BlockPos pos) { return level.getBlockState(absolutePos(pos)); }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(absolutePos(pos)); }

    public void destroyBlock(BlockPos pos) { level.destroyBlock(absolutePos(pos), false); }

    public void randomTick(BlockPos pos) {
        BlockPos abs = absolutePos(pos);
        level.getBlockState(abs).randomTick(level, abs, level.getRandom());
    }

    // ---- entities

    public <E extends Entity> E spawn(EntityType<E> type, BlockPos pos) { return spawn(type, Vec3.atBottomCenterOf(pos)); }

    /**
     * Unlike Minecraft's spawn, this does not mark a spawned mob as persistent, so it is left to
     * normal despawning.
     */
    public <E extends Entity> E spawn(EntityType<E> type, Vec3 pos) {
        E entity = type.create(level, EntitySpawnReason.STRUCTURE);
        if (entity == null) throw new GameTestAssertException("Failed to create entity " + type);
        Vec3 abs = absoluteVec(pos);
        entity.snapTo(abs.x, abs.y, abs.z, entity.getYRot(), entity.getXRot());
        level.addFreshEntity(entity);
        return entity;
    }

    public <E extends Entity> E spawn(EntityType<E> type, double x, double y, double z) { return spawn(type, new Vec3(x, y, z)); }

    /** A connected survival player (named test-mock-player) standing at the test's origin; removed at test end. */
    public ServerPlayer makeMockPlayer(GameType mode) {
        CommonListenerCookie cookie = CommonListenerCookie.createInitial(new GameProfile(UUID.randomUUID(), "test-mock-player"), false);
        ServerPlayer player = new ServerPlayer(level.getServer(), level, cookie.gameProfile(), ClientInformation.createDefault());
        level.getServer().getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player, cookie);
        player.gameMode.changeGameModeForPlayer(mode);
        Vec3 at = Vec3.atBottomCenterOf(origin);
        player.snapTo(at.x, at.y, at.z, 0.0f, 0.0f);
        runBeforeTestEnd(() -> level.getServer().getPlayerList().remove(player));
        return player;
    }

    public ServerPlayer makeMockServerPlayerInLevel() { return makeMockPlayer(GameType.SURVIVAL); }

    // ---- assertions

    public void assertTrue(boolean condition, String message) { if (!condition) fail(message); }

    public void assertTrue(boolean condition, Component message) { if (!condition) fail(message); }

    public void assertFalse(boolean condition, String message) { if (condition) fail(message); }

    public void assertFalse(boolean condition, Component message) { if (condition) fail(message); }

    public <N> void assertValueEqual(N expected, N actual, String what) {
        if (!java.util.Objects.equals(expected, actual)) fail("Expected " + what + " to be " + expected + ", but was " + actual);
    }

    public void assertBlockPresent(Block block, BlockPos pos) {
        BlockState state = getBlockState(pos);
        if (!state.is(block)) fail("Expected " + block + " at " + pos + " (relative), got " + state.getBlock());
    }

    public void assertBlockPresent(Block block, int x, int y, int z) { assertBlockPresent(block, new BlockPos(x, y, z)); }

    public void assertBlockNotPresent(Block block, BlockPos pos) {
        if (getBlockState(pos).is(block)) fail("Did not expect " + block + " at " + pos + " (relative)");
    }

    public void assertBlockState(BlockPos pos, Predicate<BlockState> test, String message) {
        if (!test.test(getBlockState(pos))) fail(message);
    }

    public <T extends Comparable<T>> void assertBlockProperty(BlockPos pos, Property<T> property, T value) {
        T actual = getBlockState(pos).getValue(property);
        if (!actual.equals(value)) fail("Expected property " + property.getName() + " to be " + value + ", is " + actual + " at " + pos + " (relative)");
    }

    public <T extends Comparable<T>> void assertBlockProperty(BlockPos pos, Property<T> property, Predicate<T> test, String message) {
        if (!test.test(getBlockState(pos).getValue(property))) fail(message);
    }

    public <T extends Comparable<T>> void assertBlockProperty(BlockPos pos, Property<T> property, Predicate<T> test, Component message) {
        if (!test.test(getBlockState(pos).getValue(property))) fail(message);
    }

    public void assertEntityPresent(EntityType<?> type) {
        if (entitiesOf(type).isEmpty()) fail("Expected " + type + " to exist in the test area");
    }

    public void assertEntityNotPresent(EntityType<?> type) {
        if (!entitiesOf(type).isEmpty()) fail("Did not expect " + type + " to exist in the test area");
    }

    private List<Entity> entitiesOf(EntityType<?> type) {
        return level.getEntitiesOfClass(Entity.class, getBounds(), e -> e.getType() == type && e.isAlive());
    }
}
