/*
 * Runs a one-shot survey of the overworld at server start, but only when the system property is
 * set, then halts the server. `onServerStarted` checks that the overworld's generator is tectonic
 * and hands the level to `run`, which compares the `WorldModel` built from the level's seed with
 * what the game actually generated. `run` also calls `biomeCensus`, `currentsAndErosion` and
 * `cliffCensus`, and uses `top` and `distance` as formatting and sorting helpers. The river pieces
 * that `run` gathers and sorts nearest-first feed its own bed check, then `currentsAndErosion`,
 * then the closing line of the report. The erosion step changes the live world: it places dirt and
 * spawns a stick, and discards the stick afterwards.
 */
package com.garterix.worldgen;

import com.garterix.GarteRix;
import com.garterix.worldgen.model.Noise;
import com.garterix.worldgen.model.RiverNetwork;
import com.garterix.worldgen.model.WorldModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * The world survey: a report on the overworld printed to the log once the server
 * has started, after which the server is halted. Gated behind
 * {@code -Dbrutally_realistic.worldgen_probe=true}. It covers:
 *
 * <ul>
 *   <li>the spawn column (modeled height and per-function density samples);</li>
 *   <li>a surface census around the spawn (real surface block versus the
 *       canonical model);</li>
 *   <li>a biome census of an 8 km square around the spawn;</li>
 *   <li>the generation time of a square of fresh chunks;</li>
 *   <li>river corridors near spawn (real water level versus the spec of the
 *       analytic network), currents and erosion;</li>
 *   <li>the replies of a few commands, and the cliff faces of a karst tower.</li>
 * </ul>
 */
public final class WorldgenProbe {
    /**
     * Read once at class load. `Boolean.getBoolean` is true only when the property equals "true",
     * ignoring case, so an absent or other value leaves the probe off.
     */
    private static final boolean ENABLED = Boolean.getBoolean("brutally_realistic.worldgen_probe");

    private WorldgenProbe() {
    }

    /**
     * The server is halted whether or not `run` throws a `RuntimeException`, because such failures
     * are logged and control falls through to the halt. An `Error` is not caught, so it skips the
     * halt.
     */
    public static void onServerStarted(MinecraftServer server) {
        if (!ENABLED) {
            return;
        }
        ServerLevel overworld = server.overworld();
        // A non-tectonic generator gets a warning and an immediate halt, with no measurement at
        // all.
        if (!WorldgenModule.isTectonic(overworld.getChunkSource().getGenerator())) {
            GarteRix.LOGGER.warn("[sonde-monde] l'Overworld n'est pas tectonique"
                    + " (level-type=brutally_realistic:tectonic attendu)");
            server.halt(false);
            return;
        }
        try {
            run(overworld);
        } catch (RuntimeException e) {
            GarteRix.LOGGER.error("[sonde-monde] échec", e);
        }
        server.halt(false);
    }

    private static void run(ServerLevel level) {
        // Built from the level's own seed, so the model's columns can be set against the blocks
        // the generator actually produced.
        WorldModel model = WorldModel.forSeed(level.getSeed());
        BlockPos spawn = level.getRespawnData().pos();
        GarteRix.LOGGER.info("[sonde-monde] graine {}, point d'apparition {}", level.getSeed(), spawn.toShortString());

        // --- The modeled spawn column, next to the density the router actually samples.
        WorldModel.Column spawnColumn = model.gridColumn(spawn.getX(), spawn.getZ());
        RandomState randomState = level.getChunkSource().randomState();
        // The router is null when the generator is not a `NoiseBasedChunkGenerator`. In that case
        // the density dump below is skipped, but the rest of the survey still runs.
        NoiseRouter router = level.getChunkSource().getGenerator() instanceof NoiseBasedChunkGenerator noiseBased
                ? noiseBased.generatorSettings().value().noiseRouter()
                : null;
        int px = spawn.getX();
        // The int cast truncates toward zero. A modeled height of 12.7 samples at y 75, and -3.4
        // samples at y 60.
        int py = 63 + (int) spawnColumn.height;
        int pz = spawn.getZ();
        if (router != null) {
            GarteRix.LOGGER.info("[sonde-monde] modèle : hauteur {} ; routeur : depth {} continents {}"
                            + " erosion {} ridges {} temperature {} vegetation {} densité finale {}",
                            String.format("%.1f", spawnColumn.height),
                            randomState.sampleBlockValueUncached(router.depth(), px, py, pz),
                            randomState.sampleBlockValueUncached(router.continents(), px, py, pz),
                            randomState.sampleBlockValueUncached(router.erosion(), px, py, pz),
                            randomState.sampleBlockValueUncached(router.ridges(), px, py, pz),
                            randomState.sampleBlockValueUncached(router.temperature(), px, py, pz),
                            randomState.sampleBlockValueUncached(router.vegetation(), px, py, pz),
                            randomState.sampleBlockValueUncached(router.finalDensity(), px, py, pz));
        }

        // --- Surface census: real column top versus the modeled one.
        WorldModel.Column column = new WorldModel.Column();
        // The bias sum keeps the sign, so over- and under-shoots cancel. The error sum and maximum
        // use absolute values.
        double errorSum = 0, biasSum = 0, errorMax = 0;
        int columns = 0;
        // The loop walks a 13 by 13 grid, from -96 to 96 in steps of 16, so at most 169 columns
        // are measured. Fewer are measured once water, shore and low columns are skipped.
        for (int dx = -96; dx <= 96; dx += 16) {
            for (int dz = -96; dz <= 96; dz += 16) {
                int wx = spawn.getX() + dx;
                int wz = spawn.getZ() + dz;
                model.column(wx, wz, column);
                // Water, shore and near-sea-level columns have no dry soil top to compare, so they
                // stay out of the statistics.
                if (column.water || column.shore || column.height < 1.0) {
                    continue;
                }
                level.getChunk(wx >> 4, wz >> 4); // load the chunk before reading its heightmap
                // The heightmap gives the first free y above the column, so subtracting 1 gives
                // the topmost counted block.
                int top = level.getHeight(Heightmap.Types.OCEAN_FLOOR, wx, wz) - 1;
                // Walk down past non-opaque blocks and logs: the heightmap counts
                // them, the model tops out at the soil beneath.
                BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos(wx, top, wz);
                // The walk stops at the level's minimum y. A column with no opaque non-log block
                // therefore reports that floor as its top.
                while (top > level.getMinY() && (!level.getBlockState(at).isSolidRender() || level.getBlockState(at).is(BlockTags.LOGS))) {
                    at.setY(--top);
                }
                // The model puts the ground top at 62 plus height. A positive value means the real
                // ground is higher: a top of 80 against a height of 15.5 gives 80 - 77.5 = +2.5.
                double measured = top - (62.0 + column.height);
                biasSum += measured;
                errorSum += Math.abs(measured);
                errorMax = Math.max(errorMax, Math.abs(measured));
                columns++;
            }
        }
        // When no column qualified, zero is printed instead of dividing by zero.
        GarteRix.LOGGER.info("[sonde-monde] surface : {} colonnes, écart moyen {} blocs (biais {}), écart max {} blocs",
                columns,
                String.format("%.2f", columns == 0 ? 0 : errorSum / columns),
                String.format("%+.2f", columns == 0 ? 0 : biasSum / columns),
                String.format("%.1f", errorMax));
        biomeCensus(level, model, spawn);

        // --- The engine's price: a cold square of nine chunks across, far from
        //     the spawn, loaded from one requesting thread.
        long startedAt = System.nanoTime();
        // The square starts 2400 blocks east and south of spawn, expressed in chunk coordinates.
        // For a spawn x of 0 that is chunk 150.
        int originChunkX = (spawn.getX() + 2400) >> 4;
        int originChunkZ = (spawn.getZ() + 2400) >> 4;
        for (int cx = 0; cx < 9; cx++) {
            for (int cz = 0; cz < 9; cz++) {
                level.getChunk(originChunkX + cx, originChunkZ + cz);
            }
        }
        // Elapsed nanoseconds divided by 81e6 give milliseconds per chunk: 4.05e9 ns reads as
        // 50.0. Any neighbour generation triggered by these loads is included in that time.
        GarteRix.LOGGER.info("[sonde-monde] génération : {} ms par tronçon (81 tronçons neufs et leurs voisins, un seul fil demandeur)",
                String.format("%.1f", (System.nanoTime() - startedAt) / 81.0e6));

        // --- River reality near the spawn versus the analytic network.
        List<RiverNetwork.Piece> pieces = new ArrayList<>();
        List<RiverNetwork.Lake> lakes = new ArrayList<>();
        // Pieces are collected around nine points 1536 blocks apart, spawn included, into the two
        // shared lists. The lakes list is filled but not read afterwards.
        for (int dx = -1536; dx <= 1536; dx += 1536) {
            for (int dz = -1536; dz <= 1536; dz += 1536) {
                model.rivers().collect(spawn.getX() + dx, spawn.getZ() + dz, pieces, lakes);
            }
        }
        // After this filter, only pieces with `level2` of at least 2 and `width2` of at least 3
        // remain.
        pieces.removeIf(p -> p.level2() < 2.0 || p.width2() < 3.0); // keep only the larger pieces
        // The sort key is the squared distance from a piece's `x1`,`z1` point to spawn, so
        // `pieces.get(0)` later is the nearest piece.
        pieces.sort(Comparator.comparingDouble(p -> distance(p, spawn)));
        int checked = 0, wet = 0, rightLevel = 0, stray = 0;
        Map<String, Integer> dryBeds = new TreeMap<>();
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        // At most the 24 nearest pieces are visited.
        for (RiverNetwork.Piece piece : pieces.subList(0, Math.min(24, pieces.size()))) {
            // The weighted average counts the middle point twice. For x0 = 0, x1 = 10 and x2 = 40
            // it gives (0 + 20 + 40) / 4 = 15.
            int cx = Noise.fastFloor((piece.x0() + 2.0 * piece.x1() + piece.x2()) / 4.0);
            int cz = Noise.fastFloor((piece.z0() + 2.0 * piece.z1() + piece.z2()) / 4.0);
            level.getChunk(cx >> 4, cz >> 4);
            for (int dx = -10; dx <= 10; dx++) {
                for (int dz = -10; dz <= 10; dz++) {
                    int wx = cx + dx;
                    int wz = cz + dz;
                    // Only cells of the 21 by 21 window that fall in the centre's chunk are read.
                    // A centre near a chunk edge therefore checks fewer columns.
                    if ((wx >> 4) != (cx >> 4) || (wz >> 4) != (cz >> 4)) {
                        continue; // stay within the chunk loaded above
                    }
                    model.column(wx, wz, column);
                    // `WORLD_SURFACE` counts fluids, so this is the top block or water surface of
                    // the column.
                    int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE, wx, wz) - 1;
                    boolean wetSurface = level.getFluidState(at.set(wx, surface, wz)).is(FluidTags.WATER);
                    if (column.water) {
                        checked++;
                        // The expected water surface is 62 plus `fastFloor` of the modeled water
                        // level. It is compared with the real surface only for columns whose
                        // surface is wet.
                        int want = 62 + Noise.fastFloor(column.waterLevel);
                        if (!wetSurface) {
                            // Name the top block of the dry bed and where it sits.
                            String kind = level.getBlockState(at).getBlock().getDescriptionId()
                                    + (surface > want ? " au-dessus" : surface < want ? " en dessous" : " au niveau");
                            dryBeds.merge(kind, 1, Integer::sum);
                        }
                        if (wetSurface) {
                            wet++;
                            if (surface == want) {
                                rightLevel++;
                            }
                        }
                    } else if (wetSurface && surface > 63 && !column.shore
                            && level.getFluidState(at).isSource()) {
                        stray++; // a water source outside the bed
                    }
                }
            }
        }
        GarteRix.LOGGER.info("[sonde-monde] rivières : {} tronçons proches, {} colonnes de lit contrôlées, {} en eau, {} au bon niveau, {} sources d'eau hors du lit",
                pieces.size(), checked, wet, rightLevel, stray);
        GarteRix.LOGGER.info("[sonde-monde] colonnes de lit sans eau en surface : {}", dryBeds);
        currentsAndErosion(level, model, pieces);
        // Run each command from a source at the spawn and capture its reply.
        for (String discovery : new String[] {"locate river", "locate volcano", "locate biome #minecraft:is_ocean", "br worldinfo"}) {
            StringBuilder answer = new StringBuilder();
            CommandSourceStack probe = new CommandSourceStack(new CommandSource() {
                @Override
                public void sendSystemMessage(Component message) {
                    answer.append(message.getString()).append(" | ");
                }

                // Accepting both success and failure routes every reply into `sendSystemMessage`.
                // Not informing admins keeps the replies out of operators' chat.
                public boolean acceptsSuccess() {
                    return true;
                }

                public boolean acceptsFailure() {
                    return true;
                }

                public boolean shouldInformAdmins() {
                    return false;
                }
            }, Vec3.atCenterOf(spawn), Vec2.ZERO, level, level.getServer().createCommandSourceStack().permissions(),
                    Component.literal("sonde"), level.getServer());
            level.getServer().getCommands().performPrefixedCommand(probe, discovery);
            // Replies longer than 220 characters are cut, so one line of log stays readable.
            GarteRix.LOGGER.info("[sonde-monde] /{} → {}", discovery, answer.length() > 220 ? answer.substring(0, 220) : answer);
        }
        cliffCensus(level, model, spawn);
        if (!pieces.isEmpty()) {
            // The nearest piece after the sort. Its printed level is 62 plus `fastFloor` of
            // `level0`.
            RiverNetwork.Piece m = pieces.get(0);
            GarteRix.LOGGER.info("[sonde-monde] rivière la plus proche : x={} z={} niveau y={} largeur {}",
                    Noise.fastFloor(m.x1()), Noise.fastFloor(m.z1()), 62 + Noise.fastFloor(m.level0()),
                    String.format("%.1f", m.width2()));
        }
    }

    /**
     * Walk outward from the spawn in square rings until a karst tower is found,
     * then survey the chunk holding it: every column whose ground stands at least
     * three blocks above a neighbour counts as a cliff, and every block of the
     * exposed drop is named.
     */
    private static void cliffCensus(ServerLevel level, WorldModel model, BlockPos spawn) {
        // One column object is reused for every probe in the ring walk.
        WorldModel.Column probe = new WorldModel.Column();
        // Rings are 80 blocks apart and go up to ring 90, so the search reaches 7200 blocks from
        // spawn. The not-found message rounds this to 7 km.
        for (int ring = 1; ring <= 90; ring++) {
            for (int edge = -ring; edge <= ring; edge++) {
                for (int side = 0; side < 4; side++) {
                    // Side 0 is the north edge (z = -ring) and side 1 the south edge, both with x
                    // running along `edge`. Sides 2 and 3 are the west and east edges, with z
                    // running along `edge`. Corners are visited twice. Ring 1, edge -1, side 0
                    // lands 80 blocks west and 80 north of spawn.
                    int x = spawn.getX() + 80 * (side == 0 ? edge : side == 1 ? edge : side == 2 ? -ring : ring);
                    int z = spawn.getZ() + 80 * (side == 0 ? -ring : side == 1 ? ring : edge);
                    model.column(x, z, probe);
                    // Only a column with `karst` of at least 0.95 and `rugged` of at least 0.5
                    // starts the survey.
                    if (probe.karst < 0.95 || probe.rugged < 0.5) {
                        continue;
                    }
                    Map<String, Integer> census = new TreeMap<>();
                    BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
                    int towers = 0;
                    // The 3 by 3 block of chunks is loaded so that neighbour lookups just outside
                    // the surveyed chunk read generated ground.
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            level.getChunk((x >> 4) + dx, (z >> 4) + dz);
                        }
                    }
                    // Shifting right then left by 4 rounds down to the chunk's origin, negatives
                    // included: x = -5 gives -16.
                    for (int wx = x >> 4 << 4; wx < (x >> 4 << 4) + 16; wx++) {
                        for (int wz = z >> 4 << 4; wz < (z >> 4 << 4) + 16; wz++) {
                            int top = groundTop(level, at, wx, wz);
                            int steepest = 0;
                            for (int[] step : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                                // `steepest` is the largest drop to one of the four neighbours. It
                                // starts at 0, so neighbours higher than this column never count.
                                steepest = Math.max(steepest, top - groundTop(level, at, wx + step[0], wz + step[1]));
                            }
                            if (steepest < 3) {
                                continue;
                            }
                            towers++;
                            // The names of the `steepest` topmost blocks of the column, counted
                            // from its top down, are tallied with the "block.minecraft." prefix
                            // removed.
                            for (int depth = 0; depth < steepest; depth++) {
                                census.merge(level.getBlockState(at.set(wx, top - depth, wz)).getBlock().getDescriptionId()
                                        .replace("block.minecraft.", ""), 1, Integer::sum);
                            }
                        }
                    }
                    GarteRix.LOGGER.info("[sonde-monde] parois du karst en x={} z={} : {} colonnes en falaise, blocs visibles {}",
                            x, z, towers, census);
                    // Only the first qualifying karst column is surveyed.
                    return;
                }
            }
        }
        GarteRix.LOGGER.info("[sonde-monde] parois : pas de karst à tours à moins de 7 km");
    }

    /**
     * The same downward walk as the surface census, except that leaves are skipped too. Returns
     * the minimum y if no block qualifies. It writes into the caller's mutable position, so that
     * position no longer holds its old value afterwards.
     */
    private static int groundTop(ServerLevel level, BlockPos.MutableBlockPos at, int x, int z) {
        int top = level.getHeight(Heightmap.Types.OCEAN_FLOOR, x, z) - 1;
        while (top > level.getMinY()) {
            BlockState state = level.getBlockState(at.set(x, top, z));
            if (state.isSolidRender() && !state.is(BlockTags.LEAVES) && !state.is(BlockTags.LOGS)) {
                return top;
            }
            top--;
        }
        return top;
    }

    /**
     * At the first flowing, water-filled bed column near the nearest river pieces:
     * drop a dirt block on the water surface and let the erosion pass carry it
     * away, then float a stick for two seconds and measure how far the current
     * takes it downstream.
     */
    private static void currentsAndErosion(ServerLevel level, WorldModel model, List<RiverNetwork.Piece> pieces) {
        WorldModel.Column column = new WorldModel.Column();
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        // Scans the same nearest 24 pieces, over a 13 by 13 window around each weighted centre.
        // The window may cross chunk borders, which is why each column loads its chunk below.
        for (RiverNetwork.Piece piece : pieces.subList(0, Math.min(24, pieces.size()))) {
            int cx = Noise.fastFloor((piece.x0() + 2.0 * piece.x1() + piece.x2()) / 4.0);
            int cz = Noise.fastFloor((piece.z0() + 2.0 * piece.z1() + piece.z2()) / 4.0);
            for (int dx = -6; dx <= 6; dx++) {
                for (int dz = -6; dz <= 6; dz++) {
                    int wx = cx + dx;
                    int wz = cz + dz;
                    model.column(wx, wz, column);
                    // Only modeled bed columns with a positive flow speed are tried.
                    if (!column.water || column.flowSpeed <= 0.0) {
                        continue;
                    }
                    // The modeled water surface, computed the same way as the expected level in
                    // `run`.
                    int surface = 62 + Noise.fastFloor(column.waterLevel);
                    level.getChunk(wx >> 4, wz >> 4);
                    if (!level.getFluidState(at.set(wx, surface, wz)).is(FluidTags.WATER)) {
                        continue; // the bed is here, not the water
                    }
                    // The block under the surface is recorded first, so that after the two erosion
                    // passes it can be checked as untouched.
                    BlockState bedBefore = level.getBlockState(at.set(wx, surface - 1, wz));
                    // Flag 3 combines a block update with sending the change to clients, so the
                    // dirt is a normal, visible placement.
                    level.setBlock(at.set(wx, surface, wz), Blocks.DIRT.defaultBlockState(), 3);
                    boolean eroded = RiverCurrents.erodeColumn(level, wx, wz, column, at);
                    boolean waterBack = level.getFluidState(at.set(wx, surface, wz)).isSource();
                    // A second pass should find nothing left to carry away.
                    boolean again = RiverCurrents.erodeColumn(level, wx, wz, column, at);
                    // Block states are shared instances, so identity comparison detects any change
                    // to the block under the surface.
                    boolean bedKept = level.getBlockState(at.set(wx, surface - 1, wz)) == bedBefore;
                    ItemEntity marker = new ItemEntity(level, wx + 0.5, surface + 0.2, wz + 0.5,
                            new ItemStack(Items.STICK));
                    // With zero starting velocity, the drift comes only from the entity's own
                    // ticking and the pushes applied below.
                    marker.setDeltaMovement(0.0, 0.0, 0.0);
                    level.addFreshEntity(marker);
                    WorldModel.Column scratch = new WorldModel.Column();
                    // 40 ticks is two seconds at the normal 20 ticks per second.
                    for (int tick = 0; tick < 40; tick++) {
                        marker.tick();
                        RiverCurrents.push(model, marker, scratch);
                    }
                    // Projects the stick's displacement onto the modeled flow direction. A move of
                    // (1.2, 0.4) against a flow of (0.8, 0.6) gives 0.96 + 0.24 = 1.2 blocks.
                    double along = (marker.getX() - (wx + 0.5)) * column.flowX
                            + (marker.getZ() - (wz + 0.5)) * column.flowZ;
                    marker.discard();
                    GarteRix.LOGGER.info("[sonde-monde] courant et érosion en x={} z={} : terre emportée {}, eau revenue {}, lit intact {} (rien d'autre à emporter : {}), courant {} % vers ({}, {}), objet dérivé de {} blocs vers l'aval en 2 s",
                            wx, wz, eroded, waterBack, bedKept, !again,
                            Math.round(column.flowSpeed * 100.0),
                            String.format("%.2f", column.flowX),
                            String.format("%.2f", column.flowZ),
                            String.format("%.2f", along));
                    // Only the first usable bed column is tested, so at most one stick is spawned.
                    return;
                }
            }
        }
        GarteRix.LOGGER.info("[sonde-monde] courant et érosion : aucun lit en eau trouvé près du point d'apparition");
    }

    /**
     * The biome census: frequencies over the square, then over four regions —
     * the river and lake beds, the shores, the land above 130 blocks, and the
     * sea floor.
     */
    private static void biomeCensus(ServerLevel level, WorldModel model, BlockPos spawn) {
        BiomeSource source = level.getChunkSource().getGenerator().getBiomeSource();
        // An uncached resolver samples biomes directly from the random state, without chunk
        // generation.
        BiomeResolver resolver = source.createUncachedResolver(level.getChunkSource().randomState());
        Map<String, Integer> everywhere = new TreeMap<>(), rivers = new TreeMap<>(), coast = new TreeMap<>(), high = new TreeMap<>(),
                deep = new TreeMap<>();
        WorldModel.Column column = new WorldModel.Column();
        // The grid runs from -4000 to 4000 in steps of 40, giving 201 by 201 = 40401 sample
        // points.
        for (int dx = -4000; dx <= 4000; dx += 40) {
            for (int dz = -4000; dz <= 4000; dz += 40) {
                int x = spawn.getX() + dx;
                int z = spawn.getZ() + dz;
                model.column(x, z, column);
                // Negative heights count as 0, so sea-floor columns sample at y 65. A height of
                // 20.6 samples at 63 + 20 + 2 = 85.
                int y = 63 + (int) Math.max(0, column.height) + 2; // just above the modeled surface, sea level at least
                // Noise biomes are indexed in quarter-block coordinates, hence the shift by 2. A
                // biome without a key is counted as "?".
                String biome = resolver.getNoiseBiome(x >> 2, y >> 2, z >> 2).unwrapKey()
                        .map(key -> key.identifier().getPath()).orElse("?");
                everywhere.merge(biome, 1, Integer::sum);
                // The categories are exclusive and the first match wins. A column in none of them
                // counts only in the overall census.
                if (column.water) {
                    rivers.merge(biome, 1, Integer::sum);
                } else if (column.height > -1.0 && column.height < 2.5 && column.crust < 0.75) {
                    coast.merge(biome, 1, Integer::sum);
                } else if (column.height > 130) {
                    high.merge(biome, 1, Integer::sum);
                } else if (column.height < -12) {
                    deep.merge(biome, 1, Integer::sum);
                }
            }
        }
        GarteRix.LOGGER.info("[sonde-monde] biomes (8 km × 8 km) : {}", top(everywhere, 30));
        GarteRix.LOGGER.info("[sonde-monde] biomes dans le lit des rivières et lacs : {}", top(rivers, 6));
        GarteRix.LOGGER.info("[sonde-monde] biomes sur les rivages : {}", top(coast, 8));
        GarteRix.LOGGER.info("[sonde-monde] biomes au-dessus de 130 blocs : {}", top(high, 8));
        GarteRix.LOGGER.info("[sonde-monde] biomes des fonds marins : {}", top(deep, 8));
    }

    /**
     * Percentages are taken over the total of all entries, not only those printed. A 10 % share
     * still reads 10 % when other entries are cut by the limit. An empty map yields "0 points : ".
     */
    private static String top(Map<String, Integer> counts, int limit) {
        int total = counts.values().stream().mapToInt(Integer::intValue).sum();
        StringBuilder line = new StringBuilder();
        // Sorting by descending count is stable over the `TreeMap`'s name order, so ties stay
        // alphabetical.
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(limit)
                .forEach(entry -> line.append(entry.getKey()).append(' ')
                        .append(Math.round(entry.getValue() * 100.0 / Math.max(1, total))).append(" %, "));
        return total + " points : " + line;
    }

    /**
     * The squared distance from the piece's `x1`,`z1` point is enough for ordering, so no square
     * root is taken.
     */
    private static double distance(RiverNetwork.Piece piece, BlockPos spawn) {
        return (piece.x1() - spawn.getX()) * (piece.x1() - spawn.getX())
                + (piece.z1() - spawn.getZ()) * (piece.z1() - spawn.getZ());
    }
}
