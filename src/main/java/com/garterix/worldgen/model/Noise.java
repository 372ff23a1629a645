package com.garterix.worldgen.model;

/**
 * Seeded, stateless noise and interpolation helpers shared by the world model: integer hashing,
 * 2D gradient noise (with derivatives), fractal sums, and the small curve functions.
 */
public final class Noise {
    private Noise() {
    }

    /** Bit mixer: spreads every input bit over the whole result. */
    public static long mix(long z) {
        // Multiply-xorshift rounds. Java long multiplication wraps on overflow, and the mixing
        // depends on that.
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    /** Hash of a seed and three integer coordinates or channels. */
    public static long hash(long seed, int a, int b, int c) {
        // Each coordinate has its own multiplier, so (a, b) and (b, a) hash differently. The ints
        // are widened to long before multiplying.
        return mix(seed ^ mix(a * 0x9E3779B97F4A7C15L + b * 0xC2B2AE3D27D4EB4FL + c * 0x165667B19E3779F9L));
    }

    /** A hash mapped to [0, 1). */
    public static double unit(long hash) {
        // The top 53 bits times 2^-53 are exact in a double, so the result reaches 0 but never 1.
        return (hash >>> 11) * 0x1.0p-53;
    }

    public static int fastFloor(double x) {
        // The cast truncates toward zero, so negatives need one subtracted. -1.5 becomes -2, while
        // -2.0 stays -2.
        int i = (int) x;
        return x < i ? i - 1 : i;
    }

    public static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }

    public static double clamp(double v, double min, double max) {
        return v < min ? min : v > max ? max : v;
    }

    /** Hermite ease of {@code t} clamped to [0, 1]. */
    public static double smoothstep(double t) {
        t = clamp(t, 0.0, 1.0);
        // The curve has zero slope at both ends, and 0.5 maps to 0.5.
        return t * t * (3.0 - 2.0 * t);
    }

    /** Gaussian bump: 1 at 0, falling off over {@code width}. */
    public static double bell(double x, double width) {
        double r = x / width;
        return Math.exp(-r * r);
    }

    /** Piecewise-linear curve through (x, y) pairs given in ascending x; flat beyond both ends. */
    public static double spline(double t, double... xy) {
        // xy needs an even length of at least 2. A repeated x is never interpolated across,
        // because t already exceeded it. Example: spline(5, 0, 0, 10, 100) is 50.
        if (t <= xy[0]) {
            return xy[1];
        }
        for (int i = 2; i < xy.length; i += 2) {
            if (t <= xy[i]) {
                double f = (t - xy[i - 2]) / (xy[i] - xy[i - 2]);
                return lerp(xy[i - 1], xy[i + 1], f);
            }
        }
        return xy[xy.length - 1];
    }

    /** 2D gradient noise in about [-1, 1]. */
    public static double gradient(long seed, double x, double z) {
        return gradient(seed, x, z, null);
    }

    /** Gradient noise; when {@code out} is given it receives the value and its x and z derivatives. */
    private static double gradient(long seed, double x, double z, double[] out) {
        int ix = fastFloor(x);
        int iz = fastFloor(z);
        double fx = x - ix;
        double fz = z - iz;
        double a = corner(seed, ix, iz, fx, fz);
        double b = corner(seed, ix + 1, iz, fx - 1, fz);
        double c = corner(seed, ix, iz + 1, fx, fz - 1);
        double d = corner(seed, ix + 1, iz + 1, fx - 1, fz - 1);
        double u = fade(fx);
        double v = fade(fz);
        // The blend is scaled by about √2 so the result spans about [-1, 1].
        double value = lerp(lerp(a, b, u), lerp(c, d, u), v) * 1.41421356;
        if (out != null) {
            // Derivatives of the blend only (the corner slopes are small next to it at these scales).
            double du = 30 * fx * fx * (fx * (fx - 2) + 1);
            double dv = 30 * fz * fz * (fz * (fz - 2) + 1);
            out[0] = value;
            // out must hold at least three doubles.
            out[1] = 1.41421356 * du * (lerp(b, d, v) - lerp(a, c, v));
            out[2] = 1.41421356 * dv * (lerp(c, d, u) - lerp(a, b, u));
        }
        return value;
    }

    private static double corner(long seed, int ix, int iz, double dx, double dz) {
        double angle = unit(hash(seed, ix, iz, 0)) * (Math.PI * 2);
        return Math.cos(angle) * dx + Math.sin(angle) * dz;
    }

    private static double fade(double t) {
        // The quintic 6t⁵ - 15t⁴ + 10t³ has zero first and second derivatives at 0 and 1, so no
        // creases show at cell edges.
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    /** Fractal sum of {@code octaves} gradient layers, normalised to about [-1, 1]. */
    public static double fbm(long seed, double x, double z, int octaves) {
        double sum = 0;
        double amp = 1;
        double total = 0;
        for (int i = 0; i < octaves; i++) {
            // Each octave gets its own seed offset, half the amplitude and twice the frequency.
            // With 3 octaves, total is 1.75. With 0 octaves, sum and total are both 0 and the
            // result is NaN.
            sum += amp * gradient(seed + i * 1013L, x, z);
            total += amp;
            amp *= 0.5;
            x *= 2;
            z *= 2;
        }
        return sum / total;
    }

    /** Ridged fractal in [0, 1]: sharp crests where the gradient noise crosses zero. */
    public static double ridged(long seed, double x, double z, int octaves) {
        double sum = 0;
        double amp = 1;
        double total = 0;
        for (int i = 0; i < octaves; i++) {
            // Values near zero become crests near 1, and squaring sharpens them.
            double r = 1 - Math.abs(gradient(seed + i * 1013L, x, z));
            sum += amp * r * r;
            total += amp;
            amp *= 0.5;
            x *= 2;
            z *= 2;
        }
        return clamp(sum / total, 0, 1);
    }

    /**
     * Fractal sum whose finer layers are damped where the coarser ones are steep, so slopes stay
     * smooth and detail gathers in valleys and on flats; {@code strength} sets the damping.
     * {@code scratch} holds three doubles and is overwritten. About [-1, 1].
     */
    public static double eroded(long seed, double x, double z, int octaves, double strength, double[] scratch) {
        double sum = 0;
        double amp = 1;
        double total = 0;
        double dx = 0;
        double dz = 0;
        double freq = 1;
        for (int i = 0; i < octaves; i++) {
            gradient(seed + i * 1013L, x * freq, z * freq, scratch);
            // The derivative of n(freq·x) is freq·n', so slopes are scaled by freq before they are
            // summed.
            dx += amp * freq * scratch[1];
            dz += amp * freq * scratch[2];
            // The damping uses the running slope, which includes this layer's own. With strength 0
            // this equals fbm.
            sum += amp * scratch[0] / (1 + strength * (dx * dx + dz * dz));
            total += amp;
            amp *= 0.5;
            freq *= 2;
        }
        return sum / total;
    }
}
