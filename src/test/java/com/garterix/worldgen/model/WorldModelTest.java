/*
 * Checks that WorldModel gives the same result for the same seed, that its climate sample follows
 * the spawn latitude and a lapse rate, and that a coarse grid search finds rivers; it also checks
 * two Noise helpers.
 */
package com.garterix.worldgen.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WorldModelTest {

    @Test
    void sameSeedGivesTheSameWorldAndRiversFlowSomewhereNear() {
        WorldModel a = new WorldModel(12345L, WorldSettings.DEFAULT);
        WorldModel b = new WorldModel(12345L, WorldSettings.DEFAULT);
        WorldModel.Column ca = new WorldModel.Column();
        WorldModel.Column cb = new WorldModel.Column();
        a.column(1234, -987, ca);
        b.column(1234, -987, cb);
        assertEquals(ca.height, cb.height);
        assertEquals(ca.rainfall, cb.rainfall);

        ClimateModel.Sample s = new ClimateModel.Sample();
        a.climate().sample(0, 0, 0, s);
        // At the origin, latitude equals the configured spawn latitude. When the third argument
        // rises from 0 to 100, the two temperatures differ by exactly 100 * LAPSE_PER_BLOCK.
        assertEquals(WorldSettings.DEFAULT.spawnLatitude(), s.latitude, 1e-9);
        a.climate().sample(0, 0, 100, s);
        double high = s.temperature;
        a.climate().sample(0, 0, 0, s);
        assertEquals(100 * ClimateModel.LAPSE_PER_BLOCK, s.temperature - high, 1e-9);

        boolean river = false;
        // Steps 96 blocks at a time across a square from -6000 to 6000 and stops at the first
        // column with flowing water at least 5 wide.
        for (int x = -6000; x <= 6000 && !river; x += 96) {
            for (int z = -6000; z <= 6000 && !river; z += 96) {
                a.column(x, z, ca);
                river = ca.water && ca.flowSpeed > 0 && ca.riverWidth >= 5;
            }
        }
        assertTrue(river);
    }

    @Test
    void inlandRiversRunAboveSeaLevel() {
        WorldModel model = new WorldModel(12345L, WorldSettings.DEFAULT);
        WorldModel.Column c = new WorldModel.Column();
        boolean raised = false;
        for (int x = -6000; x <= 6000 && !raised; x += 96) {
            for (int z = -6000; z <= 6000 && !raised; z += 96) {
                model.column(x, z, c);
                raised = c.water && c.flowSpeed > 0 && c.waterLevel > 2.0;
            }
        }
        assertTrue(raised);
    }

    @Test
    void latitudeFoldsBackPastThePole() {
        ClimateModel climate = new WorldModel(1L, WorldSettings.DEFAULT).climate();
        double quarter = WorldSettings.DEFAULT.latitudeQuarter();
        assertEquals(80.0, climate.latitude(quarter * 60.0 / 90.0), 1e-6);
        assertEquals(-50.0, climate.latitude(-quarter), 1e-6);
    }

    @Test
    void splineIsFlatOutsideItsPointsAndLinearBetween() {
        // Outside its points 0 and 10, spline holds their values -1 and 1; at 5, halfway between
        // them, it gives 0. fastFloor rounds -2.5 down to -3, not toward zero.
        assertEquals(-1.0, Noise.spline(-5, 0, -1, 10, 1));
        assertEquals(0.0, Noise.spline(5, 0, -1, 10, 1), 1e-12);
        assertEquals(1.0, Noise.spline(50, 0, -1, 10, 1));
        assertEquals(-3, Noise.fastFloor(-2.5));
    }
}
