package com.garterix.body;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.TestHost;

import org.junit.jupiter.api.Test;

/** The server ticks its player, so the per-second body tasks run on the player's tick. */
class PlayerTickTest {

    @Test
    void thirstFallsAsTheServerTicks() {
        TestHost.run("/body Dev set thirst 4");
        TestHost.run("/tick step 200");
        String status = String.join("\n", TestHost.run("/status"));
        String tiers = String.join("\n", TestHost.run("/brutally_realistic tiers"));
        TestHost.run("/body Dev set thirst 100");
        assertFalse(status.contains("Thirst 4.0"), status);
        assertTrue(tiers.contains("Thirst"), tiers);
    }
}
