package com.garterix.physics.gravity;

import java.util.Arrays;

import net.minecraft.util.Mth;

/**
 * The felling animation model: the fall down to the ground, then two
 * shrinking bounces before it settles for good.
 *
 * <p>The fall follows a pendulum swinging around its pivot: it crawls while
 * the crown is near vertical and accelerates as it drops to the ground. The
 * curve is integrated once by RK4 and read back by bisection, so the whole
 * motion is described by three floats: duration, stop angle, and first
 * bounce.</p>
 */
public final class FellingMotion {
	/**
	 * Initial angular velocity; a pendulum released at exactly 0 with zero speed would never leave
	 * the vertical, since sin 0 is 0.
	 */
	private static final double W0 = 0.05;
	/**
	 * Integration step in model time units; a smaller step gives more samples, and the table is
	 * capped at 4096 entries.
	 */
	private static final double STEP = 0.004;
	/**
	 * The second bounce reaches this fraction of the first bounce's height.
	 */
	private static final double SECOND_BOUNCE = 0.2;
	/** Ticks the trunk stays flat on the ground before disappearing. */
	public static final int REST_TICKS = 4;

	/** Sampled curve: elapsed time and the matching lean angle in radians. */
	private static final double[] TIME;
	private static final double[] ANGLE;
	/**
	 * Model time at which the lean reaches exactly 90°, used to normalize time to the range 0 to
	 * 1.
	 */
	private static final double TIME_90;

	static {
		double[] t = new double[4096];
		double[] a = new double[4096];
		int n = 0;
		double time = 0.0;
		double angle = 0.0;
		double omega = W0;
		t[n] = time;
		a[n++] = angle;

		// Stops at the first sample past 90°, or when the table is full; the cap keeps the loop
		// bounded even if the curve crawled.
		while (angle < Math.PI / 2 && n < t.length) {
			// θ'' = (g/L) sin θ with g/L = 0.5.
			double k1a = omega;
			double k1w = 0.5 * Math.sin(angle);
			double k2a = omega + STEP / 2 * k1w;
			double k2w = 0.5 * Math.sin(angle + STEP / 2 * k1a);
			double k3a = omega + STEP / 2 * k2w;
			double k3w = 0.5 * Math.sin(angle + STEP / 2 * k2a);
			double k4a = omega + STEP * k3w;
			double k4w = 0.5 * Math.sin(angle + STEP * k3a);

			angle += STEP / 6.0 * (k1a + 2 * k2a + 2 * k3a + k4a);
			omega += STEP / 6.0 * (k1w + 2 * k2w + 2 * k3w + k4w);
			time += STEP;
			t[n] = time;
			a[n++] = angle;
		}
		// Interpolate the last sample linearly back to exactly 90°.
		double overshoot = a[n - 1] - Math.PI / 2;
		double span = a[n - 1] - a[n - 2];
		t[n - 1] -= STEP * (span > 0 ? overshoot / span : 0.0);
		a[n - 1] = Math.PI / 2;

		// Trims the tables to the samples actually written, so both bisections search only valid
		// entries.
		TIME = Arrays.copyOf(t, n);
		ANGLE = Arrays.copyOf(a, n);
		TIME_90 = TIME[n - 1];
	}

	private FellingMotion() {
	}

	/** Duration of the fall itself, in ticks — longer trunks fall slower. */
	public static float fallTicks(double length) {
		// Between 1.5 s for short stems and 2.5 s for tall ones.
		return (float) (20.0 * Mth.clamp(0.75 * Math.sqrt(Math.max(1.0, length)), 1.5, 2.5));
	}

	/**
	 * Amplitude of the first bounce, in radians. Shorter trunks bounce
	 * higher, and the bounce grows with the angle at which the trunk stops.
	 */
	public static float rebound(double length, double stopAngle) {
		// At length 10 this gives 4.3°; the clamp keeps it between 3° and 5°, which are reached at
		// lengths of about 21 and 4.
		double degrees = Mth.clamp(5.5 - 0.12 * length, 3.0, 5.0);
		// 1 − cos(stopAngle) is 0 for an upright stop and 1 at 90°, so a trunk stopping flat gets
		// the full amplitude and a trunk leaning less gets a smaller bounce.
		return (float) (Math.toRadians(degrees) * Math.sqrt(Math.max(0.0, 1.0 - Math.cos(stopAngle))));
	}

	/** Lean angle (radians) at normalized fall time x. */
	public static double angle(double x) {
		if (x <= 0.0) {
			return 0.0;
		}
		if (x >= 1.0) {
			return Math.PI / 2;
		}
		// Converts normalized time back to model time so it can be matched against TIME.
		double t = x * TIME_90;
		int lo = 0;
		int hi = TIME.length - 1;
		// Bisection keeps TIME[lo] ≤ t < TIME[hi]; this relies on TIME rising strictly, which
		// holds because every step adds STEP.
		while (hi - lo > 1) {
			int mid = (lo + hi) >>> 1;
			if (TIME[mid] <= t) {
				lo = mid;
			} else {
				hi = mid;
			}
		}
		// The floor on the divisor prevents a division by zero if two samples share the same time.
		double f = (t - TIME[lo]) / Math.max(1.0e-9, TIME[hi] - TIME[lo]);
		return ANGLE[lo] + f * (ANGLE[hi] - ANGLE[lo]);
	}

	/** Inverse of {@link #angle}: normalized time at which the trunk reaches θ. */
	public static double fraction(double theta) {
		if (theta <= 0.0) {
			return 0.0;
		}
		if (theta >= Math.PI / 2) {
			return 1.0;
		}
		int lo = 0;
		int hi = ANGLE.length - 1;
		while (hi - lo > 1) {
			int mid = (lo + hi) >>> 1;
			// Relies on ANGLE rising; it does, because omega starts positive and sin θ stays
			// positive up to 90°.
			if (ANGLE[mid] <= theta) {
				lo = mid;
			} else {
				hi = mid;
			}
		}
		double f = (theta - ANGLE[lo]) / Math.max(1.0e-12, ANGLE[hi] - ANGLE[lo]);
		return (TIME[lo] + f * (TIME[hi] - TIME[lo])) / TIME_90;
	}

	/** Tick at which the felling first meets the ground. */
	public static float impactTick(float fallTicks, float stopAngle) {
		// A trunk stopped early, for example by another block, hits the ground before the full
		// fall time.
		return (float) (fraction(stopAngle) * fallTicks);
	}

	/**
	 * Duration of one bounce of height {@code height}, treated as a parabola
	 * under the angular acceleration at the stop angle.
	 */
	private static double bounceTicks(float fallTicks, float stopAngle, double height) {
		if (height <= 0.0) {
			return 0.0;
		}
		// Angular acceleration at impact, floored so flat stops still bounce quickly.
		double atImpact = 0.5 * Math.max(0.2, Math.sin(stopAngle));
		// Parabola time: reaching a height h under acceleration a takes √(2h/a), and doubling it
		// covers up and down; the last factor converts model time to ticks.
		return 2.0 * Math.sqrt(2.0 * height / atImpact) * (fallTicks / TIME_90);
	}

	/** Total duration: fall, two bounces and the final rest. */
	public static float endTick(float fallTicks, float stopAngle, float rebound) {
		double up = bounceTicks(fallTicks, stopAngle, rebound);
		double down = bounceTicks(fallTicks, stopAngle, rebound * SECOND_BOUNCE);
		return (float) (impactTick(fallTicks, stopAngle) + up + down + REST_TICKS);
	}

	/** Lean angle (radians) at the given age, through all phases. */
	public static double angleAt(double tick, float fallTicks, float stopAngle, float rebound) {
		if (tick <= 0.0 || fallTicks <= 0.0F) {
			return 0.0;
		}
		double impact = impactTick(fallTicks, stopAngle);
		if (tick < impact) {
			// The min holds the trunk at its stop angle in case the interpolation overshoots just
			// before impact.
			return Math.min(stopAngle, angle(tick / fallTicks));
		}
		tick -= impact;
		double up = bounceTicks(fallTicks, stopAngle, rebound);
		if (tick < up) {
			// Ballistic arch up off the ground.
			double u = tick / up;
			// 4u(1 − u) goes from 0 to a peak of 1 at u = 0.5 and back to 0, so the lean rises by
			// the full rebound at mid-bounce.
			return stopAngle - rebound * 4.0 * u * (1.0 - u);
		}
		tick -= up;
		double h2 = rebound * SECOND_BOUNCE;
		double down = bounceTicks(fallTicks, stopAngle, h2);
		if (tick < down) {
			// Secondary, smaller bounce.
			double d = tick / down;
			return stopAngle - h2 * 4.0 * d * (1.0 - d);
		}
		return stopAngle;
	}

	/** Dimensionless tip speed at angle θ, for impact sounds and effects. */
	public static double speed(double theta) {
		// θ'² = ω₀² + 2(g/L)(1 - cos θ), normalized at 90°.
		return Math.sqrt(Math.max(0.0, (1.0025 - Math.cos(theta)) / 1.0025));
	}
}
