// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter, written from the mod's callers.
package net.minecraft.world.level;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockEntity getBlockEntity(BlockPos pos);
    BlockState getBlockState(BlockPos pos);
    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    @SuppressWarnings("unchecked")
    default <T extends BlockEntity> Optional<T> getBlockEntity(BlockPos pos, BlockEntityType<T> type) {
        BlockEntity be = getBlockEntity(pos);
        return be != null && be.getType() == type ? Optional.of((T) be) : Optional.empty();
    }
    default int getLightEmission(BlockPos pos) { return getBlockState(pos).getLightEmission(); }
    /**
     * Fixed overworld limits, 384 blocks from Y -64, for every getter; in the game each getter
     * supplies its own.
     */
    default int getHeight() { return 384; }
    default int getMinY() { return -64; }
    default int getMaxY() { return getMinY() + getHeight() - 1; }
    default boolean isOutsideBuildHeight(BlockPos pos) { return isOutsideBuildHeight(pos.getY()); }
    default boolean isOutsideBuildHeight(int y) { return y < getMinY() || y > getMaxY(); }

    /** Steps along the ray one block at a time and stops at the first block whose shape the ray crosses. */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        Vec3 delta = to.subtract(from);
        double length = delta.length();
        // Unlike the game's exact block-by-block walk, this samples four points per block of ray
        // length, so a block the ray only grazes can be missed; fluids hit as full cubes.
        int steps = Math.max(1, (int) Math.ceil(length * 4));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.add(delta.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(at);
            if (pos.equals(last)) continue;
            last = pos;
            BlockState state = getBlockState(pos);
            var shape = context.getBlockShape(state, this, pos);
            boolean fluid = context.isFluidHit(getFluidState(pos));
            if (fluid || !shape.isEmpty()) {
                for (var box : fluid ? java.util.List.of(new net.minecraft.world.phys.AABB(0, 0, 0, 1, 1, 1)) : shape.toAabbs()) {
                    var hit = box.move(pos).clip(from, to);
                    if (hit.isPresent()) {
                        Vec3 h = hit.get();
                        return new BlockHitResult(h, nearestFace(h, pos), pos, false);
                    }
                }
            }
        }
        Vec3 d = from.subtract(to);
        return BlockHitResult.miss(to, net.minecraft.core.Direction.getApproximateNearest(d.x, d.y, d.z), BlockPos.containing(to));
    }

    private static net.minecraft.core.Direction nearestFace(Vec3 hit, BlockPos pos) {
        double dx = hit.x - pos.getX(), dy = hit.y - pos.getY(), dz = hit.z - pos.getZ();
        double[] dist = {dy, 1 - dy, dz, 1 - dz, dx, 1 - dx};
        net.minecraft.core.Direction[] faces = {net.minecraft.core.Direction.DOWN, net.minecraft.core.Direction.UP, net.minecraft.core.Direction.NORTH,
                net.minecraft.core.Direction.SOUTH, net.minecraft.core.Direction.WEST, net.minecraft.core.Direction.EAST};
        int best = 0;
        for (int i = 1; i < 6; i++) if (dist[i] < dist[best]) best = i;
        return faces[best];
    }
}
