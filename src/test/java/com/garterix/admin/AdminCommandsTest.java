package com.garterix.admin;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.TestHost;

import java.util.List;

import org.junit.jupiter.api.Test;

class AdminCommandsTest {

    private static String joined(List<String> lines) {
        return String.join("\n", lines);
    }

    @Test
    void bodySetReachesStatus() {
        TestHost.run("/body Dev set thirst 40");
        String status = joined(TestHost.run("/status"));
        assertTrue(status.contains("40"), status);
    }

    @Test
    void injuryAddedShowsInStatus() {
        TestHost.run("/injury Dev clear");
        TestHost.run("/injury Dev add left_leg fracture 2");
        String status = joined(TestHost.run("/status"));
        assertTrue(status.toLowerCase().contains("fracture"), status);
    }

    @Test
    void badArgumentsAreAnsweredNotRun() {
        String outOfRange = joined(TestHost.run("/body Dev set thirst 150"));
        assertTrue(outOfRange.contains("150"), outOfRange);
        String unknownStat = joined(TestHost.run("/body Dev set nonsense 10"));
        assertTrue(unknownStat.contains("nonsense"), unknownStat);
        String unknownPlayer = joined(TestHost.run("/status Nobody"));
        assertTrue(unknownPlayer.contains("Nobody"), unknownPlayer);
    }
}
