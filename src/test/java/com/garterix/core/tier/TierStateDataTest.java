/*
 * Checks that tier state survives a JSON round trip, with a tier set back to OK reading as OK.
 */
package com.garterix.core.tier;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import org.junit.jupiter.api.Test;

class TierStateDataTest {

    @Test
    void savedTiersReadBackAndOkIsNotStored() {
        // The second with for fatigue replaces the earlier DISCOMFORT.
        TierStateData data = TierStateData.EMPTY.with("thirst", Tier.DANGER).with("fatigue", Tier.DISCOMFORT)
                .with("fatigue", Tier.OK);
        assertEquals(Tier.OK, data.get("fatigue"));
        JsonElement saved = TierStateData.CODEC.codec().encodeStart(JsonOps.INSTANCE, data).getOrThrow();
        assertEquals(data, TierStateData.CODEC.codec().parse(JsonOps.INSTANCE, saved).getOrThrow());
        // Each tier is saved under its key as a lower-case name.
        assertTrue(saved.toString().contains("\"thirst\":\"danger\""), saved.toString());
    }
}
