/*
 * Checks WindSimulator's angle helpers, its direction vectors and noise range, and step, which
 * advances a State of direction, speed and gust for a given time and seed.
 */
package com.garterix.weather.wind;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WindSimulatorTest {

    @Test
    void angleHelpersWrapTheShortWay() {
        // wrap maps angles into [-180, 180): 180 and -180 both give -180, and -181 gives 179.
        assertEquals(20f, WindSimulator.wrap(380f), 1e-4);
        assertEquals(-20f, WindSimulator.wrap(340f), 1e-4);
        assertEquals(-180f, WindSimulator.wrap(180f), 1e-4);
        assertEquals(-180f, WindSimulator.wrap(-180f), 1e-4);
        assertEquals(179f, WindSimulator.wrap(-181f), 1e-4);
        // sector16 uses 16 sectors of 22.5 degrees, each centred on a multiple of 22.5, so 355
        // lands in sector 0 and -22.5 lands in sector 15.
        assertEquals(350f, WindSimulator.normalize(-10f), 1e-4);
        assertEquals(0f, WindSimulator.normalize(720f), 1e-4);
        assertEquals(0, WindSimulator.sector16(355f));
        assertEquals(4, WindSimulator.sector16(90f));
        assertEquals(15, WindSimulator.sector16(-22.5f));
    }

    @Test
    void vectorPointsWhereTheWindBlows() {
        float[] south = WindSimulator.vector(0f);
        assertEquals(0f, south[0], 1e-6);
        assertEquals(1f, south[1], 1e-6);
        float[] west = WindSimulator.vector(90f);
        assertEquals(-1f, west[0], 1e-6);
        assertEquals(0f, west[1], 1e-6);
        float[] wrapped = WindSimulator.vector(-270f);
        assertEquals(-1f, wrapped[0], 1e-6);
    }

    @Test
    void stepChasesTargetsWithDampingAndBoundedGust() {
        // At times 7300 apart, noise stays in 0..1, and each step turns at most 18 degrees, keeps
        // direction in [0, 360) and keeps gust between speed and 1.5 times speed.
        for (long t = 0; t < 200_000; t += 7_300) {
            float n = WindSimulator.noise(t / 1000.0, 42L, 2);
            assertTrue(n >= 0f && n <= 1f);
            WindSimulator.State cur = new WindSimulator.State(355f, 5f, 5f);
            WindSimulator.State next = WindSimulator.step(cur, t, 42L, 0f, 0f, 20f);
            assertTrue(Math.abs(WindSimulator.wrap(next.direction() - cur.direction())) <= 18.0001f);
            assertTrue(next.direction() >= 0f && next.direction() < 360f);
            // speed closes 15 % of the gap to a target in 2..12
            assertTrue(next.speed() >= 5f + (2f - 5f) * 0.15f - 1e-4 && next.speed() <= 5f + (12f - 5f) * 0.15f + 1e-4);
            assertTrue(next.gust() >= next.speed() - 1e-5 && next.gust() <= next.speed() * 1.5f + 1e-5);
        }
        // With 10 as the last argument, speed moves 15 % of the way from 30 toward 10 and gives
        // 27, while gust comes out at exactly 10, below speed.
        WindSimulator.State capped = WindSimulator.step(new WindSimulator.State(0f, 30f, 30f), 1234L, 7L, 50f, 50f, 10f);
        assertEquals(30f + (10f - 30f) * 0.15f, capped.speed(), 1e-4);
        assertEquals(10f, capped.gust(), 1e-6);
    }
}
