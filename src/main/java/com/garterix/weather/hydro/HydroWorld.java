package com.garterix.weather.hydro;

import com.garterix.worldgen.model.WorldModel;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

/**
 * Gestion physique de l'eau de crue : retrait des blocs d'eau au-dessus du niveau
 * courant des rivières.
 */
public final class HydroWorld {
    private HydroWorld() {}

    /** Compteurs d'un balayage de bande (agrégés pour le log). */
    public static final class Stats {
        public int receded;  // blocs d'eau remis à l'air
    }

    /** Drapeaux de mise à jour pour le retrait de l'eau. */
    private static final int REMOVE_FLAGS = 3;
    private static final double CLEAN_MARGIN = 8.0;

    /** Altitude du niveau central (surface sans crue). */
    static int surfaceY(double level) {
        // Vertical reference is 62 plus the floor of the level. For example, a level of -0.5 gives
        // 61, and 1.7 gives 63.
        return 62 + (int) Math.floor(level);
    }

    /**
     * Nettoie la bande d'un chunk : sur les colonnes de rivière à portée de la crue maximale,
     * toute eau située entre le niveau naturel augmenté de la crue courante et le pic de crue
     * est remise à l'air.
     */
    public static void cleanBand(ServerLevel level, WorldModel model, int chunkX, int chunkZ,
                                 int peak, int flood, Stats stats) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The margin widens the band beyond the peak's reach, so edge columns are cleaned as well.
        // For example, a peak of 2 gives 6 + 20 + 8 = 34 blocks.
        double reach = Hydrology.floodReach(peak) + CLEAN_MARGIN;
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = (chunkX << 4) + dx;
                int z = (chunkZ << 4) + dz;
                WorldModel.Column column = model.gridColumn(x, z);
                if (Double.isNaN(column.riverLevel) || column.riverEdge > reach) continue;
                int surface = surfaceY(column.riverLevel);
                // Where natural water stands above the river, its height serves as the floor, so
                // that water is never removed.
                int natural = column.water ? Math.max(surface, surfaceY(column.waterLevel)) : surface;
                // The loop scans from peak + 1 above the surface down to, but not including,
                // natural + flood. Water within the current flood height stays. When flood is
                // greater than or equal to peak + 1 with a natural floor equal to the surface, the
                // loop does nothing.
                for (int y = surface + peak + 1; y > natural + flood; y--) {
                    cursor.set(x, y, z);
                    if (level.getBlockState(cursor).is(Blocks.WATER)) {
                        level.setBlock(cursor, Blocks.AIR.defaultBlockState(), REMOVE_FLAGS);
                        stats.receded++;
                    }
                }
            }
        }
    }
}
