package com.garterix.worldgen.model;

/**
 * The geological core: derives terrain height from the plate partition by
 * evaluating boundary processes between the nearest plates, then adds
 * eroded relief, detail noise and volcanic cones.
 *
 * <p>Each pair of nearby plates contributes only where no other plate lies
 * closer, so boundary features fade out smoothly near triple junctions.
 */
public final class TerrainModel {

    /** Everything terrain-derived at one column. */
    public static final class Column {
        /** Final surface height in blocks relative to sea level (0 = sea level). */
        public double height;
        /** Height before the relief and detail textures are added. */
        public double smooth;
        /** Tectonic mountain/plateau structure in blocks. */
        public double uplift;
        /** 0 deep ocean .. 1 solid continental crust (smoothly blended at margins). */
        public double crust;
        /** 0..1 tectonic volcanic activity: spawns cones on boundary belts. */
        public double volcanic;
        /** 0 at the coast .. 1 deep interior, by distance from the sea. */
        public double inland;
        /** Id of the plate this column sits on. */
        public long plateId;
        /** True when the plate is continental. */
        public boolean continentalPlate;
        /** Half the gap between the two nearest plate distances: distance to the plate border. */
        public double edgeDistance;
    }

    /**
     * Mixed from the world seed so these noise channels differ from those seeded by PlateMap,
     * which gets the raw seed.
     */
    private final long seed;
    private final double size;
    private final PlateMap plates;

    /**
     * Per-thread buffers so column() allocates nothing per call and can run on several threads at
     * once.
     */
    private static final class Scratch {
        final PlateMap.Sample sample = new PlateMap.Sample();
        final double[] noise = new double[3]; // eroded-noise derivative scratch
    }

    private final ThreadLocal<Scratch> scratches = ThreadLocal.withInitial(Scratch::new);

    public TerrainModel(long seed, WorldSettings settings) {
        this.seed = Noise.mix(seed ^ 0x54455252414EL); // "TERRAN"
        this.size = settings.plateSize();
        this.plates = new PlateMap(seed, settings.plateSize());
    }

    public PlateMap plates() {
        return plates;
    }

    /** Fills {@code out} with the column at absolute position (x, z). */
    public void column(double x, double z, Column out) {
        Scratch scratch = scratches.get();
        PlateMap.Sample s = scratch.sample;
        plates.sample(x, z, s);
        PlateMap.Plate[] near = s.plates;
        double[] d = s.distances; // distances[0] = own plate

        out.plateId = near[0].id();
        out.continentalPlate = near[0].continental();
        // Half the gap to the second-nearest plate: zero on the border, growing inward.
        out.edgeDistance = (d[1] - d[0]) / 2.0;

        // Coastline: signed distance field, positive toward land and negative toward ocean.
        double coast = s.nearestOcean - d[0];
        double coastToLand = s.nearestLand - d[0];
        // Averaging both distances gives one signed field that is zero on the coast, positive on
        // land and negative at sea.
        double coastField = (coast - coastToLand) / 2.0;

        // Plate lift, averaged over nearby plates with weights fading by distance.
        double lift = 0;
        double liftWeight = 0;
        for (int k = 0; k < 6; k++) {
            // Weight is 1 for the own plate and falls to 0 for plates farther than 0.45 plate
            // sizes beyond it, so lift blends across borders.
            double w = Noise.smoothstep(1.0 - (d[k] - d[0]) / (size * 0.45));
            lift += w * near[k].lift();
            liftWeight += w;
        }
        // Never divides by zero: the own plate always has weight 1.
        lift /= liftWeight;

        double uplift = 0;
        double plateau = 0;
        double trench = 0;
        double arc = 0;
        double ridge = 0;
        double rift = 0;
        double fault = 0;
        double volcanic = 0;

        // Subduction activity, weighted over the boundary belts where plates meet.
        double subd = 0;
        double subdAmp = 0;

        for (int a = 0; a < 6; a++) {
            for (int b = a + 1; b < 6; b++) {
                // For pair (0,1) the third plate is 2; for (0,b) it is 1; for any pair without
                // plate 0 it is plate 0. Boundary b fades out once that third plate is closer than
                // b.
                int third = a == 0 ? (b == 1 ? 2 : 1) : 0; // the nearest plate not of this pair
                // vb is 1 well inside the a-b boundary belt and falls to 0 where the third plate
                // takes over, which smooths triple junctions.
                double vb = Noise.smoothstep(0.5 + (d[third] - d[b]) / (size * 0.35));
                if (vb <= 0) continue;

                PlateMap.Plate pa = near[a], pb = near[b];
                double sx = pb.x() - pa.x(), sz = pb.z() - pa.z();
                double sep = Math.sqrt(sx * sx + sz * sz);
                // Signed position across the boundary line, positive toward plate a's side of it.
                double t = (d[b] * d[b] - d[a] * d[a]) / (2.0 * sep);
                // Closing speed: positive converging, negative diverging.
                double closing = Noise.clamp(((pa.vx() - pb.vx()) * sx + (pa.vz() - pb.vz()) * sz) / sep / 1.3, -1, 1);
                // Shear magnitude along the boundary, 0..1.
                double shear = Noise.clamp(Math.abs((pa.vx() - pb.vx()) * sz - (pa.vz() - pb.vz()) * sx) / sep / 1.3,
                        0, 1);
                // A dead zone of 0.12 in closing speed keeps near-still boundaries from building
                // relief; 0.88 rescales the rest to 0..1.
                double conv = vb * Noise.clamp((closing - 0.12) / 0.88, 0, 1);
                double div = vb * Noise.clamp((-closing - 0.12) / 0.88, 0, 1);
                double abst = Math.abs(t);

                // A mixed pair is subduction, two continents collide or rift, two oceans form arcs
                // and ridges.
                if (near[a].continental() != near[b].continental()) {
                    // Subduction zone: range on the continental side, trench on the oceanic side.
                    double tSub = near[a].continental() ? t : -t;
                    // tSub is positive on the continental side, so the range sits inland and the
                    // trench just offshore.
                    uplift += conv * 140 * Noise.bell(tSub - size * 0.085, size * 0.058); // coastal range
                    trench += conv * 30 * Noise.bell(tSub + size * 0.014, size * 0.028); // trench
                    volcanic = Math.max(volcanic, conv * Noise.bell(tSub - size * 0.07, size * 0.040));
                    double wArc = vb * Noise.bell(abst, size * 0.40);
                    // Averaged later into the active-margin factor, weighted by closeness to the
                    // boundary.
                    subd += wArc * Noise.clamp((closing - 0.12) / 0.88, 0, 1);
                    subdAmp += wArc;
                } else if (near[a].continental()) {
                    // Collision: a range centred on the suture with a broader plateau around it.
                    uplift += conv * 185 * Noise.bell(abst, size * 0.105);
                    // The collision plateau is twice as wide as the range; both are later applied
                    // only on land.
                    plateau += conv * 42 * Noise.bell(abst, size * 0.21);
                    // Continental rift: a depressed axis with raised shoulders to either side.
                    rift += div * 26 * Noise.bell(abst, size * 0.03);
                    // The shoulders sit about 0.085 plate sizes either side of the rift axis,
                    // since abst is used.
                    plateau += div * 20 * Noise.bell(abst - size * 0.085, size * 0.050);
                    volcanic = Math.max(volcanic, 0.5 * div * Noise.bell(abst, size * 0.05));
                } else {
                    // Ocean-ocean: arc island chain on one side, trench on the other,
                    // ridge crest at divergence.
                    double tz = near[a].id() > near[b].id() ? t : -t; // deterministic side per pair
                    arc += conv * 95 * Noise.bell(tz - size * 0.060, size * 0.032);
                    trench += conv * 30 * Noise.bell(tz + size * 0.014, size * 0.028);
                    volcanic = Math.max(volcanic, conv * Noise.bell(tz - size * 0.060, size * 0.030));
                    // A broad swell minus a narrow notch gives a ridge crest with a central
                    // valley.
                    ridge += div * (20 * Noise.bell(abst, size * 0.060) - 8 * Noise.bell(abst, size * 0.010));
                }

                // Transform faults: a narrow band of relief where plates mostly slide past each other.
                if (Math.abs(closing) < 0.30) {
                    // Fault strength is full at zero closing and falls to 0 at |closing| 0.30.
                    double tr = vb * shear * (1 - Math.abs(closing) / 0.30);
                    fault += tr * Noise.bell(abst, size * 0.020);
                }
            }
        }

        // Active margin factor: high where subduction dominates the nearby boundaries.
        double active = subd / (subdAmp + 0.08);

        // Noisy continental margin: a wide, ragged band on passive margins, narrow on active ones.
        double shelfNoise = 0.5 + 0.5 * Noise.fbm(seed + 42, x / (size * 0.075), z / (size * 0.075), 4);
        // On passive margins the coast band wanders widely with noise; active margins keep it
        // narrow.
        double band = size * Noise.lerp(0.03 + 0.24 * (0.5 + 0.5 * Noise.fbm(seed + 31, x / (size * 0.35), z / (size * 0.35), 3))
                + 0.07 * shelfNoise, 0.015 + 0.02 * shelfNoise, active);
        double shelf = size * Noise.lerp(0.17, 0.06, active);
        // Crust climbs from 0 to 1 across one shelf width, starting one band width inland of the
        // coast field.
        double crust = Noise.smoothstep((coastField - band) / shelf);
        // Deep inside oceanic regions, away from the coast and the plate border,
        // noise blobs raise crust into islands.
        double insideRim = Noise.smoothstep(-coastField / (size * 0.18));
        double reach = Noise.smoothstep(out.edgeDistance / (size * 0.18));
        // Islands may rise only far from both the coast and the plate border.
        double enclosed = insideRim * reach;
        if (enclosed > 0) {
            double notch = Noise.fbm(seed + 32, x / (size * 0.45), z / (size * 0.45), 3);
            double inSea = Noise.smoothstep((notch - 0.34) / 0.20);
            crust = Math.max(crust, 0.85 * enclosed * inSea);
        }
        // Land mask centred on crust 0.52, which the spline puts near sea level.
        double land = Noise.smoothstep((crust - 0.52) / 0.25);

        // Baseline height by crust: deep ocean floor up to interior land, which rises
        // farther from the coast and with plate lift.
        double far = Noise.smoothstep(Math.max(0, coastField) / (size * 1.4 / 2.0));
        // At least 9 blocks so interior land always stands clear of the sea.
        double cratonMax = Math.max(9, 7 + 30 * far
                + 6 * lift + 11 * Noise.fbm(seed + 33, x / 2300, z / 2300, 3));
        double baseline = Noise.spline(crust, 0.00, -42,
                0.22, -36, 0.40, -15, 0.54, -5, 0.60, 0,
                0.66, +3, 0.80, +8, 1.00, cratonMax);
        // Sea floor texture.
        baseline += (1 - land) * 5 * Noise.fbm(seed + 34, x / 650, z / 650, 3);

        // Mountain belts vary in strength along their length; arcs break into segments.
        uplift *= 0.72 + 0.28 * Noise.fbm(seed + 35, x / 1100, z / 1100, 2);
        // Shifting by 0.15 and scaling by 2 leaves more than half of an arc visible, broken into
        // segments.
        double segments = (Noise.fbm(seed + 36, x / 420, z / 420, 3) + 0.15) / 0.5;
        arc *= Noise.smoothstep(segments);
        double mountain = uplift + arc;
        // Plateau and rift apply only on land; mountains enter at 0.56 here and gain relief
        // texture below.
        double height = baseline + plateau * land + ridge - trench - rift * land + mountain * 0.56;
        // Kept before relief and detail noise are added.
        double smooth = height;

        // Relief texture on mountains: a mix of ridged and eroded noise.
        double ridged = Noise.ridged(seed + 38, x / 310, z / 310, 5);
        // Maps the eroded noise to roughly 0..1 before mixing.
        double eroded = 0.5 + 0.5
                * Noise.eroded(seed + 43, x / 420, z / 420, 6, 0.9, scratch.noise);
        // The -0.27 offset roughly centres this texture, so it roughens mountains more than it
        // raises them.
        height += mountain * (0.36 * ridged + 0.36 * eroded - 0.27);
        // Hills on land, stronger near mountains and farther inland.
        double hilliness = 4 + 0.05 * mountain
                + 6 * far * (0.5 + 0.5 * Noise.fbm(seed + 37, x / 1400, z / 1400, 2));
        // Scaled by land so sea floor gets none of these hills.
        height += land * hilliness * Noise.eroded(seed + 39, x / 260, z / 260, 5, 0.7, scratch.noise);
        // Broad low-frequency undulation on land.
        height += land * 4
                * Noise.fbm(seed + 44, x / 520, z / 520, 3);

        // Fine grain: small-scale roughness, larger on land and on mountains.
        height += (0.5 + 0.7 * land + 0.015 * mountain)
                * Noise.fbm(seed + 40, x / 38, z / 38, 3);

        // Relief along transform faults.
        height += fault * 7 * Noise.fbm(seed + 41, x / 260, z / 260, 2);

        // Volcanic cones on the boundary belts and hotspots.
        double cone = volcano(x, z, volcanic);
        // The full cone goes into height but half into smooth and uplift.
        height += cone;

        out.height = softCap(height);
        out.smooth = softCap(smooth + cone * 0.5);
        out.uplift = mountain + plateau * 0.40 + cone * 0.5;
        out.crust = crust;
        out.inland = Noise.smoothstep(Math.max(0, coastField) / (size * 1.4 / 2.0));
        out.volcanic = volcanic;
    }

    /**
     * Soft ceiling and floor: linear between -44 and 165, compressed
     * asymptotically beyond (toward 235 above and -62 below).
     */
    private static double softCap(double h) {
        // Below -44 each extra block counts less, never going past -62; for example h = -62 gives
        // -53.
        if (h < -44) {
            double below = -44 - h;
            return -44 - below * 18 / (below + 18);
        }
        // Above 165 the curve approaches 235; for example h = 235 gives 200.
        return h <= 165 ? h : 165 + (h - 165) * 70 / (h - 165 + 70);
    }

    /** Cones scattered on volcanic belts and hotspots (deterministic per grid cell). */
    private double volcano(double x, double z, double activity) {
        // One candidate vent per 700-block cell; the 3x3 scan covers cones reaching from
        // neighbouring cells.
        final double cell = 700;
        int cx = Noise.fastFloor(x / cell);
        int cz = Noise.fastFloor(z / cell);
        double best = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                int i = cx + dx, j = cz + dz;
                double u = Noise.unit(Noise.hash(seed + 50, i, j, 1));
                // The same u that marks a hotspot also sets presence, so hotspot cells always hold
                // a cone.
                boolean hotspot = u < 0.035; // intraplate hotspot: sparse but tall
                double thresh = 0.035 + 0.55 * activity;
                double present = hotspot ? 1.0 : Noise.smoothstep((thresh - u) / 0.12);
                if (present <= 0) continue;
                // Vents sit within the middle 60% of their cell, keeping them off cell edges.
                double vx = (i + 0.2 + 0.6 * Noise.unit(Noise.hash(seed + 50, i, j, 2))) * cell;
                double vz = (j + 0.2 + 0.6 * Noise.unit(Noise.hash(seed + 50, i, j, 3))) * cell;
                double peak = (hotspot ? 70 : 45) + 60 * Noise.unit(Noise.hash(seed + 50, i, j, 4));
                peak *= present;
                // The radius is at least 40 so small cones still have a visible base.
                double radius = Math.max(40, peak * 2.6);
                double d = Math.sqrt((x - vx) * (x - vx) + (z - vz) * (z - vz));
                if (d >= radius) continue;
                double t = 1 - d / radius;
                double cone = peak * t * t * (0.6 + 0.4 * t);
                double crater = peak * 0.16;
                // A crater pit inside 1.6 crater radii subtracts at most 90% of the crater depth.
                if (d < crater * 1.6) cone -= crater * 0.9 * Noise.smoothstep(1 - d / (crater * 1.6));
                // Overlapping cones keep the highest, not the sum.
                best = Math.max(best, cone);
            }
        }
        return best;
    }
}
