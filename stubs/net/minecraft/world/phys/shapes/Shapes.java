// Stand-in for Minecraft's net.minecraft.world.phys.shapes.Shapes, written from the mod's callers.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    @FunctionalInterface
    public interface DoubleLineConsumer { void consume(double x1, double y1, double z1, double x2, double y2, double z2); }

    private Shapes() {}
    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }
    /**
     * Inverted bounds give the empty shape in this stub, while Minecraft's Shapes.box throws
     * IllegalArgumentException for them.
     */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) { return create(x1, y1, z1, x2, y2, z2); }
    public static VoxelShape create(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x1 >= x2 || y1 >= y2 || z1 >= z2) return EMPTY;
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }
    public static VoxelShape create(AABB b) { return create(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ); }
    public static VoxelShape or(VoxelShape a, VoxelShape... more) {
        List<AABB> all = new ArrayList<>(a.toAabbs());
        for (VoxelShape s : more) all.addAll(s.toAabbs());
        return new VoxelShape(all);
    }
    /**
     * Unlike Minecraft, which computes the real boolean result, this stub returns the first shape
     * unchanged for AND (or empty when either input is empty) and for every operation other than
     * OR and ONLY_SECOND.
     */
    public static VoxelShape join(VoxelShape a, VoxelShape b, BooleanOp op) {
        return switch (op) {
            case OR -> or(a, b);
            case ONLY_SECOND -> b;
            case AND -> a.isEmpty() || b.isEmpty() ? EMPTY : a;
            default -> a;
        };
    }
    public static boolean joinIsNotEmpty(VoxelShape a, VoxelShape b, BooleanOp op) { return !join(a, b, op).isEmpty(); }
    public static VoxelShape rotate(VoxelShape north, Direction to) {
        int turns = switch (to) { case EAST -> 1; case SOUTH -> 2; case WEST -> 3; default -> 0; };
        List<AABB> out = new ArrayList<>();
        for (AABB b : north.toAabbs()) {
            double x1 = b.minX, z1 = b.minZ, x2 = b.maxX, z2 = b.maxZ;
            for (int i = 0; i < turns; i++) { double nx1 = 1 - z2, nx2 = 1 - z1; z1 = x1; z2 = x2; x1 = nx1; x2 = nx2; }
            out.add(new AABB(x1, b.minY, z1, x2, b.maxY, z2));
        }
        return new VoxelShape(out);
    }
    public static Map<Direction, VoxelShape> rotateHorizontal(VoxelShape north) {
        Map<Direction, VoxelShape> m = new EnumMap<>(Direction.class);
        for (Direction d : new Direction[] {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) m.put(d, rotate(north, d));
        return m;
    }
    public static Map<Direction.Axis, VoxelShape> rotateAxis(VoxelShape shape) {
        Map<Direction.Axis, VoxelShape> m = new EnumMap<>(Direction.Axis.class);
        for (Direction.Axis a : Direction.Axis.values()) m.put(a, shape);
        return m;
    }
}
