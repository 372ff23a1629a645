/*
 * Resolves per-column terrain, landforms, lake and river carving, and climate for one seed. column
 * is the core path: it takes the terrain sample, optionally reshapes it with landforms, carves a
 * lake and then a river valley over it, and samples climate at the final height. smooth
 * interpolates bilinearly between terrain nodes every 32 blocks, caching them in 64-by-64 float
 * tiles, and also feeds the climate and river models. gridColumn resolves one column per 4-block
 * vertex and stores them in 64-by-64 tiles with a nearWater flag. Models are shared per seed
 * through a static map, and one may be bound as the active model.
 */
package com.garterix.worldgen.model;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Continuous geological world model, cached per seed.
 *
 * <p>Resolution is separated into layers: rivers and lake shapes come from a cell-scale graph sampled
 * analytically per column ({@link RiverNetwork}); the grid resolves the terrain shape and the hydrology
 * annotations on a regular {@value #STEP}-block grid, cached in tiles of {@value #TILE} by {@value #TILE}
 * vertices. A grid lookup returns the column of the vertex containing the block. The smooth height
 * field is sampled bilinearly from a cached 32-block node grid.</p>
 */
public final class WorldModel {
    /** Spacing in blocks of the grid layer's terrain/hydrology vertices. */
    public static final int STEP = 4;
    /** Grid vertices per tile side. */
    public static final int TILE = 64;

    /**
     * Process-wide cache keyed only by seed, so all callers asking for the same seed share one
     * model whatever settings they pass.
     */
    private static final ConcurrentHashMap<Long, WorldModel> MODELS = new ConcurrentHashMap<>();
    /**
     * Read by forSeed(long) only when it has to build a new model; configure replaces it.
     */
    private static volatile Supplier<WorldSettings> settingsForNewModels = () -> WorldSettings.DEFAULT;

    private final long seed;
    private final WorldSettings settings;
    private final TerrainModel terrain;
    private final ClimateModel climate;
    private final RiverNetwork rivers;

    /** The resolved per-column state. */
    public static final class Column {
        // terrain
        public double height;
        public double rawHeight;
        public double smoothHeight;
        public double inland;
        public double uplift;
        public double crust;
        public double volcanic;
        public double rugged;
        public double mesa;
        public double karst;
        public long plateId;
        public double edgeDistance;

        // climate (sampled at the surface height)
        public double temperature;
        public double rainfall;

        // hydrology
        public boolean water;
        public boolean shore;
        public double waterLevel;
        /**
         * Double.MAX_VALUE means no river channel was carved here; otherwise it is the distance in
         * blocks from the channel edge, negative inside the channel.
         */
        public double riverEdge = Double.MAX_VALUE;
        /** River width (blocks) at this column; 0 away from rivers. */
        public double riverWidth;
        /**
         * NaN means no river or lake level applies; carveLake fills it only while it is still NaN,
         * and carveValley overwrites it.
         */
        public double riverLevel = Double.NaN;
        /** Flow direction and speed of the river water; 0 outside rivers. */
        public double flowX;
        public double flowZ;
        public double flowSpeed;

        /**
         * Copies every field, so a cached grid column stays independent of the scratch column it
         * was resolved into.
         */
        void copyFrom(Column other) {
            this.height = other.height;
            this.rawHeight = other.rawHeight;
            this.smoothHeight = other.smoothHeight;
            this.inland = other.inland;
            this.uplift = other.uplift;
            this.crust = other.crust;
            this.volcanic = other.volcanic;
            this.temperature = other.temperature;
            this.rainfall = other.rainfall;
            this.water = other.water;
            this.shore = other.shore;
            this.waterLevel = other.waterLevel;
            this.riverEdge = other.riverEdge;
            this.riverWidth = other.riverWidth;
            this.riverLevel = other.riverLevel;
            this.flowX = other.flowX;
            this.flowZ = other.flowZ;
            this.flowSpeed = other.flowSpeed;
            this.rugged = other.rugged;
            this.mesa = other.mesa;
            this.karst = other.karst;
            this.plateId = other.plateId;
            this.edgeDistance = other.edgeDistance;
        }
    }

    /**
     * Cached block of TILE by TILE resolved vertices, stored row by row along z; nearWater is set
     * when any vertex is water or lies within 128 blocks of a river channel edge.
     */
    private static final class Tile {
        final Column[] columns = new Column[TILE * TILE];
        boolean nearWater;
    }

    private final ConcurrentHashMap<Long, Tile> tiles = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, float[]> smoothTiles = new ConcurrentHashMap<>();

    /**
     * Per-thread scratch objects reused by every sample call; column and smoothNode share
     * terrainColumns, and column and the rainfall callback share climateSamples.
     */
    private final ThreadLocal<TerrainModel.Column> terrainColumns = ThreadLocal.withInitial(TerrainModel.Column::new);
    private final ThreadLocal<ClimateModel.Sample> climateSamples = ThreadLocal.withInitial(ClimateModel.Sample::new);
    private final ThreadLocal<RiverNetwork.Sample> riverSamples = ThreadLocal.withInitial(RiverNetwork.Sample::new);
    private final ThreadLocal<Landforms.Shape> shapes = ThreadLocal.withInitial(Landforms.Shape::new);

    private final Landforms landforms;

    public WorldModel(long seed, WorldSettings settings) {
        this.seed = seed;
        this.settings = settings;
        this.terrain = new TerrainModel(seed, settings);
        this.landforms = new Landforms(seed);
        this.climate = new ClimateModel(seed, settings, this::smooth);
        this.rivers = new RiverNetwork(seed, settings, this::smooth,
                (x, z, height) -> {
                    ClimateModel.Sample sample = climateSamples.get();
                    this.climate.sample(x, z, height, sample);
                    return sample.rainfall;
                });
    }

    // ---- Lifecycle -----------------------------------------------------------------------------

    public static WorldModel forSeed(long seed, WorldSettings settings) {
        // Settings are used only when the seed has no cached model yet; otherwise the existing
        // model is returned with its original settings.
        return MODELS.computeIfAbsent(seed, s -> new WorldModel(s, settings));
    }

    public static WorldModel forSeed(long seed) {
        return MODELS.computeIfAbsent(seed, s -> new WorldModel(s, settingsForNewModels.get()));
    }

    public static void configure(Supplier<WorldSettings> settings) {
        // Only affects models built afterwards by forSeed(long); cached models keep their
        // settings.
        settingsForNewModels = settings;
    }

    /** Globally reachable model for code that has no direct reference to one. */
    private static volatile WorldModel active;

    public static void bindActive(WorldModel model) {
        active = model;
    }

    public static WorldModel active() {
        return active;
    }

    /**
     * Drops every cached model and the active binding; models already referenced elsewhere keep
     * their own caches.
     */
    public static void clearAll() {
        MODELS.clear();
        active = null;
    }

    public long seed() {
        return this.seed;
    }

    public WorldSettings settings() {
        return this.settings;
    }

    public TerrainModel terrain() {
        return this.terrain;
    }

    public ClimateModel climate() {
        return this.climate;
    }

    public RiverNetwork rivers() {
        return this.rivers;
    }

    // ---- Smooth height sampler (bilinear over the terrain's 32-block node grid) ---------------

    public double smooth(double x, double z) {
        // Nodes are 32 blocks apart: for x = 40, gx = 1.25, so with ix = 1 node 1 is weighted 0.75
        // and node 2 0.25; z is blended the same way after the x blends.
        double gx = x / 32.0;
        double gz = z / 32.0;
        int ix = Noise.fastFloor(gx);
        int iz = Noise.fastFloor(gz);
        double fx = gx - ix;
        double fz = gz - iz;
        double a = smoothNode(ix, iz);
        double b = smoothNode(ix + 1, iz);
        double c = smoothNode(ix, iz + 1);
        double d = smoothNode(ix + 1, iz + 1);
        return Noise.lerp(Noise.lerp(a, b, fx), Noise.lerp(c, d, fx), fz);
    }

    private double smoothNode(int ix, int iz) {
        // Arithmetic shift divides by 64 rounding down, and the & 63 below gives a non-negative
        // offset, so ix = -1 lands in tile -1 at offset 63.
        int tx = ix >> 6;
        int tz = iz >> 6;
        // Packs tx into the high 32 bits and tz, masked to unsigned, into the low 32 bits, giving
        // each tile pair its own key.
        long key = ((long) tx << 32) ^ (tz & 0xFFFFFFFFL);
        float[] tile = this.smoothTiles.get(key);
        if (tile == null) {
            // Bound on memory: once more than 512 tiles exist, the whole cache is dropped and
            // rebuilt on demand.
            if (this.smoothTiles.size() > 512) {
                this.smoothTiles.clear();
            }
            tile = new float[64 * 64];
            Arrays.fill(tile, Float.NaN);
            // If another thread installed a tile for this key first, its array is used so both
            // threads fill the same tile.
            float[] raced = this.smoothTiles.putIfAbsent(key, tile);
            if (raced != null) {
                tile = raced;
            }
        }
        int index = (iz & 63) * 64 + (ix & 63);
        float value = tile[index];
        // NaN marks a node not yet sampled; concurrent readers may each compute the same node and
        // store the terrain's smooth value for it.
        if (Float.isNaN(value)) {
            TerrainModel.Column column = this.terrainColumns.get();
            this.terrain.column(ix * 32.0, iz * 32.0, column);
            value = (float) column.smooth;
            tile[index] = value;
        }
        return value;
    }

    // ---- Column: the resolved per-column state ---------------------------------------------------

    public void column(double x, double z, Column out) {
        // raw is this thread's terrain scratch, which smoothNode also refills; every value needed
        // from it is copied or used before rivers.sample and climate.sample, which were given
        // this::smooth.
        TerrainModel.Column raw = this.terrainColumns.get();
        this.terrain.column(x, z, raw);
        out.rawHeight = raw.height;
        out.smoothHeight = raw.smooth;
        out.inland = raw.inland;
        out.uplift = raw.uplift;
        out.crust = raw.crust;
        out.volcanic = raw.volcanic;
        out.plateId = raw.plateId;
        out.edgeDistance = raw.edgeDistance;

        double height = raw.height;
        // Landform outputs are reset because out is reused across calls and landforms may be
        // disabled.
        out.rugged = 0.0;
        out.mesa = 0.0;
        out.karst = 0.0;
        if (this.settings.landforms()) {
            Landforms.Shape shape = this.shapes.get();
            this.landforms.shape(x, z, raw.height, raw.uplift, raw.inland, shape);
            height = shape.height;
            out.rugged = shape.rugged;
            out.mesa = shape.mesa;
            out.karst = shape.karst;
        }

        // Hydrology fields go back to their no-water defaults before any carving, for the same
        // reuse reason.
        out.water = false;
        out.shore = false;
        out.waterLevel = 0.0;
        out.riverEdge = Double.MAX_VALUE;
        out.riverWidth = 0.0;
        out.riverLevel = Double.NaN;
        out.flowX = 0.0;
        out.flowZ = 0.0;
        out.flowSpeed = 0.0;

        // Lakes and rivers are only sampled where crust exceeds 0.35.
        if (this.settings.rivers() && raw.crust > 0.35) {
            RiverNetwork.Sample river = this.riverSamples.get();
            this.rivers.sample(x, z, river);

            double lakeRatio = Double.MAX_VALUE;
            if (river.lake != null) {
                // Organic lake shoreline: wobble the radius with low-frequency noise.
                double wobble = 0.82 + 0.30 * Noise.fbm(this.seed + 77L,
                        x / (river.lake.radius() * 0.8), z / (river.lake.radius() * 0.8), 2);
                // The wobble factor scales the distance, pushing the shoreline in or out;
                // lakeRatio is that scaled distance over the radius, so 1.0 is the shore and 0.78
                // the edge of open water.
                lakeRatio = (river.lakeDistance / wobble) / river.lake.radius();
                double lakeHeight = carveLake(height, river.lake, river.lakeDistance / wobble, out);
                height = lakeHeight;
                // Landform ruggedness fades out towards the lake shoreline.
                out.rugged *= Noise.smoothstep((lakeRatio - 1.15) / 0.5);
            }

            // River carving runs outside the lake's open-water core. Inside the shore ring it runs
            // only within 2.5 blocks of the channel edge, and its base is raised to at least one
            // block above the river level so the channel cuts through the lake shore.
            if (river.distance != Double.MAX_VALUE && lakeRatio > 0.78) {
                boolean throughShore = lakeRatio <= 1.0;
                // The river channel overrides the lake's water and shore flags before carving.
                if (!throughShore || (river.distance - river.width / 2.0) <= 2.5) {
                    out.water = false;
                    out.shore = false;
                    double base = throughShore ? Math.max(height, river.level + 1.0) : height;
                    height = carveValley(base, river, out);
                }
            }
        }

        // Climate is sampled at the final carved height, not the raw terrain height.
        out.height = height;
        ClimateModel.Sample sample = this.climateSamples.get();
        this.climate.sample(x, z, height, sample);
        out.temperature = sample.temperature;
        out.rainfall = sample.rainfall;
    }

    /** Carves (or passes through) the riverbed and returns the bank/floodplain surface. */
    private static double carveValley(double height, RiverNetwork.Sample river, Column out) {
        // Width 8 gives half 4; distance 2 then gives edge -2 (inside the channel) and distance 6
        // gives edge 2 (bank zone).
        double half = river.width / 2.0;
        double edge = river.distance - half;
        out.riverEdge = edge;
        out.riverWidth = river.width;
        out.riverLevel = river.level;
        // Landform ruggedness fades out near the channel.
        out.rugged *= Noise.smoothstep((edge - 24.0) / 40.0);
        if (edge <= 0.0) {
            // Inside the channel: parabolic bed below the water surface.
            double across = river.distance / half;
            out.water = true;
            out.waterLevel = river.level;
            out.flowX = river.flowX;
            out.flowZ = river.flowZ;
            // Rapids: speed from slope, slower towards the banks.
            double speed = 0.35 + 0.65 * Noise.clamp(river.slope * 14.0, 0.0, 1.0);
            out.flowSpeed = speed * (1.0 - 0.5 * across * across);
            // The bed is depth below the level at the centre and 0.4 depth below at the bank; at
            // across = 0.5 it is level - 0.85 depth. Rivers at level 0.5 or below never raise
            // ground that is already lower.
            double bed = river.level - river.depth * (1.0 - 0.6 * across * across);
            return river.level <= 0.5 ? Math.min(height, bed) : bed;
        }
        if (edge <= 3.0) {
            // Bank zone: ground just above the waterline.
            out.shore = edge <= 2.0;
            // At edge 0 the bank is level + 0.6 and at edge 3 level + 1.95, which equals low at
            // the start of the floodplain, so the surface has no step.
            double bank = river.level + 0.6 + edge * 0.45;
            return river.level <= 0.5 && height < bank ? height : bank;
        }
        // Floodplain: blend from near the waterline up to the terrain. Rivers at sea level leave
        // terrain that is already low untouched.
        if (river.level <= 0.5 && height < 0.6) {
            return height;
        }
        // Valley width in blocks grows with river width and relief, is clamped to 36..118, then
        // narrowed by up to 60% on mesas; width 8 with 40 blocks of relief gives 30 + 48 + 28 =
        // 106.
        double valley = Noise.clamp(30.0 + 6.0 * river.width + 0.7 * Math.max(0.0, height - river.level),
                36.0, 118.0) * (1.0 - 0.6 * out.mesa);
        double t = Noise.smoothstep((edge - 3.0) / valley);
        double low = river.level + 1.95 + (edge - 3.0) * 0.10;
        // Levee: the bank top holds the waterline, wetlands sit slightly below.
        double levee = river.level + 1.2 - Math.max(0.0, edge - 8.0) * 0.06;
        // Near the bank the surface stays just above the waterline; across the valley width it
        // rises to the terrain, but never below the levee, which drops 0.06 per block beyond 8
        // blocks.
        return Noise.lerp(low, Math.max(height, levee), t);
    }

    /** Carves (or passes through) the lake bed from the distance to the lake centre. */
    private static double carveLake(double height, RiverNetwork.Lake lake, double distance, Column out) {
        double r = distance / lake.radius();
        // The lake shapes terrain out to 24 blocks past its radius; radius 48 gives a cutoff at r
        // = 1.5.
        if (r >= 1.0 + 24.0 / lake.radius()) {
            return height;
        }
        if (Double.isNaN(out.riverLevel)) {
            out.riverLevel = lake.level();
        }
        // The bed is deepest at the centre, level - 6, and rises to level - 1 at r = 0.78.
        double bed = lake.level() - 1.0 - 5.0 * (1.0 - Math.min(1.0, r / 0.78) * Math.min(1.0, r / 0.78));
        double shore = Math.max(height, lake.level() + 1.2);
        if (r <= 0.78) {
            out.water = true;
            out.waterLevel = lake.level();
            return Math.min(bed, height);
        }
        if (r <= 1.0) {
            out.shore = true;
            double t = Noise.smoothstep((r - 0.78) / 0.22);
            double ground = Noise.lerp(lake.level() - 1.0, shore, t);
            // Ground in the shore ring that lies below the lake level is flooded.
            if (ground < lake.level()) {
                out.water = true;
                out.waterLevel = lake.level();
            }
            return ground;
        }
        // Beyond the shore the surface blends from the shore height back to the terrain over the
        // 24-block margin.
        double t = Noise.smoothstep((r - 1.0) / (24.0 / lake.radius()));
        return Noise.lerp(shore, height, t);
    }

    // ---- Grid + tiles ------------------------------------------------------------------------

    public Column gridColumn(int blockX, int blockZ) {
        // blockX = -1 gives gx = -1, tile -1 and offset 63; the returned Column is the instance
        // stored in the tile, shared by every caller.
        int gx = Math.floorDiv(blockX, STEP);
        int gz = Math.floorDiv(blockZ, STEP);
        Tile tile = tile(Math.floorDiv(gx, TILE), Math.floorDiv(gz, TILE));
        return tile.columns[Math.floorMod(gz, TILE) * TILE + Math.floorMod(gx, TILE)];
    }

    public boolean nearWater(int blockX, int blockZ) {
        int gx = Math.floorDiv(blockX, STEP);
        int gz = Math.floorDiv(blockZ, STEP);
        return tile(Math.floorDiv(gx, TILE), Math.floorDiv(gz, TILE)).nearWater;
    }

    private Tile tile(int tx, int tz) {
        long key = ((long) tx << 32) ^ (tz & 0xFFFFFFFFL);
        Tile tile = this.tiles.get(key);
        if (tile == null) {
            // Over 64 tiles the whole grid cache is dropped.
            if (this.tiles.size() > 64) {
                this.tiles.clear();
            }
            // The tile is built outside the map, so concurrent misses may each build it;
            // putIfAbsent keeps the first and the others are discarded.
            Tile built = new Tile();
            Column scratch = new Column();
            for (int j = 0; j < TILE; j++) {
                for (int i = 0; i < TILE; i++) {
                    // Vertex i, j sits at block (tx * 64 + i) * 4, so a tile spans 256 blocks per
                    // side.
                    double x = (tx * TILE + i) * (double) STEP;
                    double z = (tz * TILE + j) * (double) STEP;
                    // One column sample per grid vertex.
                    column(x, z, scratch);
                    // A fresh copy is needed because scratch is overwritten by the next vertex.
                    Column stored = new Column();
                    stored.copyFrom(scratch);
                    built.columns[j * TILE + i] = stored;
                    if (scratch.riverEdge < 128.0 || scratch.water) {
                        built.nearWater = true;
                    }
                }
            }
            Tile raced = this.tiles.putIfAbsent(key, built);
            tile = raced != null ? raced : built;
        }
        return tile;
    }

    public double gridHeight(int blockX, int blockZ) {
        return gridColumn(blockX, blockZ).height;
    }
}
