/*
 * Checks SunMath's solar position from time of day, season fraction and latitude, the shadow
 * derived from that position, and the compass and yaw conversions.
 */
package com.garterix.navigation;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SunMathTest {

    @Test
    void noonOnEquinoxAt45NorthIsDueSouthAt45Degrees() {
        // Time 6000 is noon, and season 0 at latitude 45 puts the sun 45 degrees up, due south at
        // azimuth 180.
        SunMath.Sun sun = SunMath.sun(6000, 0.0, 45.0);
        assertEquals(45.0, sun.altitude(), 1e-6);
        assertEquals(180.0, sun.azimuth(), 1e-6);
        assertTrue(sun.up());
        // summer solstice raises the noon sun by the tilt; midnight is below the horizon
        assertEquals(45.0 + 23.44, SunMath.sun(6000 + 24000 * 3, 0.25, 45.0).altitude(), 1e-6);
        assertFalse(SunMath.sun(18000, 0.0, 45.0).up());
        // morning sun is in the east half, evening in the west
        double morning = SunMath.sun(3000, 0.0, 45.0).azimuth();
        double evening = SunMath.sun(9000, 0.0, 45.0).azimuth();
        assertTrue(morning > 0 && morning < 180, "morning " + morning);
        assertTrue(evening > 180 && evening < 360, "evening " + evening);
        // An altitude of 2 degrees still counts as not up.
        assertFalse(new SunMath.Sun(2.0, 90).up());
    }

    @Test
    void shadowPointsAwayFromSunAndIsBounded() {
        // At 45 degrees a unit-length shadow points to azimuth 0 with dz of -1, so north is
        // negative z; below the horizon the length is held at the given maximum of 16.
        SunMath.Shadow noon = SunMath.shadow(new SunMath.Sun(45.0, 180.0), 16);
        assertEquals(0.0, noon.azimuth(), 1e-9);
        assertEquals(1.0, noon.length(), 1e-9);
        assertEquals(-1.0, noon.dz(), 1e-9);
        assertEquals(0.0, noon.dx(), 1e-9);
        assertEquals(16.0, SunMath.shadow(new SunMath.Sun(-10.0, 90.0), 16).length(), 1e-9);
        SunMath.Shadow east = new SunMath.Shadow(90.0, 2.0);
        // Azimuth 90 maps to positive x.
        assertEquals(2.0, east.dx(), 1e-9);
    }

    @Test
    void compassAndYawWrap() {
        // There are sixteen points of 22.5 degrees: 350 and -5 round to 0, 90 gives 4, and -22.5
        // wraps to 15.
        assertEquals(0, SunMath.compassPoint(350));
        assertEquals(0, SunMath.compassPoint(-5));
        assertEquals(4, SunMath.compassPoint(90));
        assertEquals(15, SunMath.compassPoint(-22.5));
        // Yaw 0 maps to azimuth 180, -90 to 90, and 540 wraps to 0.
        assertEquals(180.0, SunMath.azimuthOfYaw(0f), 1e-9);
        assertEquals(90.0, SunMath.azimuthOfYaw(-90f), 1e-9);
        assertEquals(0.0, SunMath.azimuthOfYaw(540f), 1e-9);
    }
}
