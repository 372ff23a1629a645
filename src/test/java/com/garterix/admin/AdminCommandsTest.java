/*
 * Drives the admin commands as the console player "Dev" through the shared host and checks the
 * text they answer with. All tests share one server and one player, so a test sets the state it
 * reads instead of assuming a fresh body.
 */
package com.garterix.admin;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.TestHost;

import java.util.List;

import org.junit.jupiter.api.Test;

class AdminCommandsTest {

    /**
     * Joins the answer lines with newlines so a whole reply can be searched with contains and
     * shown in full as the failure message.
     */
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
        // Clearing first keeps injuries left by other tests from deciding the result.
        TestHost.run("/injury Dev clear");
        TestHost.run("/injury Dev add left_leg fracture 2");
        String status = joined(TestHost.run("/status"));
        assertTrue(status.toLowerCase().contains("fracture"), status);
    }

    @Test
    void badArgumentsAreAnsweredNotRun() {
        // Each reply only has to mention the bad value, not match a set wording.
        String outOfRange = joined(TestHost.run("/body Dev set thirst 150"));
        assertTrue(outOfRange.contains("150"), outOfRange);
        String unknownStat = joined(TestHost.run("/body Dev set nonsense 10"));
        assertTrue(unknownStat.contains("nonsense"), unknownStat);
        String unknownPlayer = joined(TestHost.run("/status Nobody"));
        assertTrue(unknownPlayer.contains("Nobody"), unknownPlayer);
    }

    @Test
    void worldInfoAndLocateReadTheWorldModelOfTheSeed() throws InterruptedException {
        String info = joined(TestHost.run("/worldinfo"));
        assertTrue(info.contains("Latitude 43.5°"), info);
        StringBuilder answers = new StringBuilder(joined(TestHost.run("/locate river")));
        // The locate answer may only arrive after later ticks, so the server is stepped one tick
        // at a time every 100 ms for up to 60 seconds, collecting every reply.
        long end = System.currentTimeMillis() + 60_000;
        while (!answers.toString().contains("Nearest river") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            answers.append(joined(TestHost.run("/tick step 1")));
        }
        assertTrue(answers.toString().contains("Nearest river: [1464, 67, 776]"), answers.toString());
    }

    @Test
    void thePlayerSpawnsOnGeneratedGround() {
        String tracks = joined(TestHost.run("/marks track wolf"));
        // Laying the full count of eight footprints is what this test takes as the player standing
        // on generated ground.
        assertTrue(tracks.contains("8 footprint(s) laid"), tracks);
    }
}
