package com.garterix.navigation;

/**
 * Position du soleil selon l'heure, la saison et la latitude.
 *
 * <p>Azimut en degrés, compté depuis le nord et tournant vers l'est.</p>
 */
public final class SunMath {

    /** Inclinaison de l'axe terrestre, à peu de chose près. */
    private static final double TILT = 23.44;

    private SunMath() {}

    /**
     * @param dayTime heure du monde : 6000 = midi, 18000 = minuit
     * @param yearFraction 0 et 0,5 = équinoxes, 0,25 = solstice d'été, 0,75 = solstice d'hiver
     * @param latitude en degrés, positive au nord
     */
    public static Sun sun(final long dayTime, final double yearFraction, final double latitude) {
        // angle horaire : nul à midi
        final double omega = Math.toRadians((Math.floorMod(dayTime, 24000L) - 6000L) / 24000.0 * 360.0);
        // l'inclinaison suit les saisons
        final double declination = Math.toRadians(TILT * Math.sin(2.0 * Math.PI * yearFraction));
        final double phi = Math.toRadians(latitude);

        // Standard solar altitude formula; at noon on an equinox at 45 degrees north this gives an
        // altitude of 45 degrees.
        final double sinAlt = Math.sin(phi) * Math.sin(declination)
                + Math.cos(phi) * Math.cos(declination) * Math.cos(omega);
        // The clamp stops asin from returning NaN when rounding pushes the sine past plus or minus
        // one.
        final double altitude = Math.asin(Math.max(-1.0, Math.min(1.0, sinAlt)));

        // azimut compté depuis le sud, ramené ensuite au nord
        final double fromSouth = Math.atan2(Math.sin(omega), Math.cos(omega) * Math.sin(phi) - Math.tan(declination) * Math.cos(phi));
        // Adding 360 before the modulo keeps the result positive, since atan2 can be negative.
        final double azimuth = (Math.toDegrees(fromSouth) + 180.0 + 360.0) % 360.0;
        return new Sun(Math.toDegrees(altitude), azimuth);
    }

    /**
     * @param altitude en degrés au-dessus de l'horizon
     * @param azimuth depuis le nord, en degrés
     */
    public record Sun(double altitude, double azimuth) {
        /** Nettement au-dessus de l'horizon (plus de 2°). */
        public boolean up() {
            // The two degree margin keeps the sun from counting as up while the shadow length is
            // still huge near sunrise and sunset.
            return altitude > 2.0;
        }
    }

    // --- gnomon -------------------------------------------------------------

    /**
     * Ombre d'un bâton d'un bloc tenu bien droit, en coordonnées bloc (+x est, -z nord).
     * La longueur est bornée par {@code maxLength} quand le soleil rase l'horizon.
     */
    public static Shadow shadow(final Sun sun, final double maxLength) {
        // The altitude is floored at 1 degree to keep the tangent away from zero; at 45 degrees
        // the shadow is 1 block long.
        final double length = Math.min(maxLength, 1.0 / Math.tan(Math.toRadians(Math.max(1.0, sun.altitude()))));
        // l'ombre part à l'opposé du soleil
        return new Shadow(((sun.azimuth() + 180.0) % 360.0), length);
    }

    /**
     * @param azimuth de l'ombre, depuis le nord
     * @param length en blocs
     */
    public record Shadow(double azimuth, double length) {
        /** Vers l'est en blocs. */
        public double dx() {
            // Azimuth 90, which is east, gives dx = length.
            return Math.sin(Math.toRadians(azimuth)) * length;
        }

        /** Vers le sud en blocs. */
        public double dz() {
            // The sign flips so that north, azimuth 0, gives a negative z in Minecraft's frame.
            return -Math.cos(Math.toRadians(azimuth)) * length;
        }
    }

    // --- points cardinaux ---------------------------------------------------

    /** Le point de la rose des vents le plus proche, parmi les seize. */
    public static int compassPoint(final double azimuth) {
        // The double modulo handles negative input; 350 degrees rounds to 16, which the final % 16
        // turns back into 0, north.
        return (int) Math.round(((azimuth % 360.0) + 360.0) % 360.0 / 22.5) % 16;
    }

    /**
     * Yaw 0 gives 180, which is south; yaw -90 gives 90, which is east.
     */
    public static double azimuthOfYaw(final float yRot) {
        // yRot 0 regarde le sud ; l'azimut se compte depuis le nord
        return (((yRot + 180.0) % 360.0) + 360.0) % 360.0;
    }

}
