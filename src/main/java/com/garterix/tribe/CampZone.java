package com.garterix.tribe;

import com.garterix.tribe.block.CentralFirepitBlockEntity;
import com.garterix.tribe.data.Tribe;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jetbrains.annotations.Nullable;

/** The camp zone geometry: horizontal radius around the claimed totem's position, per dimension. */
public final class CampZone {
    private CampZone() {
    }

    /** Is this player inside their tribe's home camp (same dimension, within the radius)? */
    public static boolean inCamp(ServerPlayer player) {
        Tribe t = TribeManager.tribeOf(player);
        return t != null && inCamp(t, player.level(), player.blockPosition());
    }

    public static boolean inCamp(Tribe tribe, ServerLevel level, BlockPos pos) {
        BlockPos totem = tribe.totemPos();
        // Dimensions are compared by their identifier strings.
        if (totem == null || !tribe.totemDimension().equals(level.dimension().identifier().toString())) {
            return false;
        }
        int r = TribeConfig.CAMP_RADIUS.getInt();
        double dx = pos.getX() - totem.getX();
        double dz = pos.getZ() - totem.getZ();
        // Horizontal circle only: height is ignored, and the edge itself (distance exactly r)
        // counts as inside.
        return dx * dx + dz * dz <= (double) r * r;
    }

    /** Is {@code pos} in ANY claimed camp of this level? */
    public static boolean inAnyCamp(ServerLevel level, BlockPos pos) {
        if (!TribeConfig.ENABLED.isTrue()) return false;
        for (Tribe t : TribeManager.state(level.getServer()).tribes()) {
            if (inCamp(t, level, pos)) return true;
        }
        return false;
    }

    /**
     * The nearest lit central firepit block entity within {@code radius} of {@code pos} (same level), or null.
     * Loaded chunks only.
     */
    @Nullable
    public static CentralFirepitBlockEntity litFirepitWithin(ServerLevel level, BlockPos pos, double radius) {
        // Enough chunks to cover the radius: 8 blocks gives ceil(0.5) = 1, so a 3 by 3 chunk area.
        int chunkRange = (int) Math.ceil(radius / 16.0);
        int cx = SectionPos.blockToSectionCoord(pos.getX());
        int cz = SectionPos.blockToSectionCoord(pos.getZ());
        CentralFirepitBlockEntity best = null;
        double bestDist = radius * radius;
        for (int dx = -chunkRange; dx <= chunkRange; dx++) {
            for (int dz = -chunkRange; dz <= chunkRange; dz++) {
                // getChunkNow does not load or generate chunks, so firepits in unloaded chunks are
                // skipped.
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx + dx, cz + dz);
                if (chunk == null) continue;
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    if (!(be instanceof CentralFirepitBlockEntity fire) || !fire.isLit()) continue;
                    // Distance is measured from the block offset +1, +1 on X and Z, treated as the
                    // firepit's centre.
                    double dist = fire.getBlockPos().offset(1, 0, 1).distSqr(pos);
                    // Starting bestDist at radius squared limits results to the radius; with <=,
                    // the last equally near firepit found is kept.
                    if (dist <= bestDist) {
                        bestDist = dist;
                        best = fire;
                    }
                }
            }
        }
        return best;
    }
}
