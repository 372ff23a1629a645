/*
 * Checks AlloyMath.resolve, which turns a map of metal ids to amounts into a Result naming the
 * metal, its quality, its tin percentage and whether it is valid. Every call passes 8 and 12 as
 * the last two arguments. The file also checks castQuality and Metal's pour optimum and forge
 * window.
 */
package com.garterix.tech.metal;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.tech.quality.Quality;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class AlloyMathTest {

    private static final Identifier CU = Metal.COPPER.id();
    private static final Identifier SN = Metal.TIN.id();
    private static final Identifier BRZ = Metal.BRONZE.id();

    @Test
    void tinShareDecidesBronzeCopperAndQuality() {
        // 900 copper with 100 tin is 10 % tin and gives bronze at COMMON. 50 of 1000 is 5 % and
        // stays copper, while 200 of 1000 is 20 % and is bronze; both of these come out POOR.
        AlloyMath.Result bronze = AlloyMath.resolve(Map.of(CU, 900, SN, 100), 8, 12);
        assertEquals(BRZ, bronze.metal());
        assertEquals(Quality.COMMON, bronze.quality());
        assertEquals(10.0, bronze.tinPct(), 1e-9);
        AlloyMath.Result lean = AlloyMath.resolve(Map.of(CU, 950, SN, 50), 8, 12);
        assertEquals(CU, lean.metal());
        assertEquals(Quality.POOR, lean.quality());
        AlloyMath.Result rich = AlloyMath.resolve(Map.of(CU, 800, SN, 200), 8, 12);
        assertEquals(BRZ, rich.metal());
        assertEquals(Quality.POOR, rich.quality());
        // bronze counts as 90 % copper and 10 % tin
        assertEquals(10.0, AlloyMath.resolve(Map.of(BRZ, 15), 8, 12).tinPct(), 1e-9);
    }

    @Test
    void pureMetalsEmptyAndForeignMixtures() {
        // A zero copper entry does not block a pure result: the mix resolves to tin at 100 % and
        // COMMON.
        AlloyMath.Result tin = AlloyMath.resolve(Map.of(SN, 100, CU, 0), 8, 12);
        assertEquals(SN, tin.metal());
        assertEquals(100.0, tin.tinPct());
        assertEquals(Quality.COMMON, tin.quality());
        AlloyMath.Result copper = AlloyMath.resolve(Map.of(CU, 100), 8, 12);
        assertEquals(CU, copper.metal());
        assertEquals(Quality.COMMON, copper.quality());
        // An empty map, negative amounts, iron mixed into copper, iron alone and an unknown id all
        // give an invalid Result.
        assertFalse(AlloyMath.resolve(Map.of(), 8, 12).valid());
        assertFalse(AlloyMath.resolve(Map.of(CU, -5, SN, 0), 8, 12).valid());
        Map<Identifier, Integer> mixed = new LinkedHashMap<>();
        mixed.put(CU, 900);
        mixed.put(Metal.IRON.id(), 10);
        assertFalse(AlloyMath.resolve(mixed, 8, 12).valid());
        // iron alone is known but not castable
        assertFalse(AlloyMath.resolve(Map.of(Metal.IRON.id(), 100), 8, 12).valid());
        assertFalse(AlloyMath.resolve(Map.of(Identifier.fromNamespaceAndPath("x", "unobtainium"), 100), 8, 12).valid());
    }

    @Test
    void castQualityWindowIsThirtyDegreesAroundOptimumWithFreshMold() {
        // With an optimum of 1185, the FINE window covers 1155 through 1215 inclusive, which is 30
        // either side. At 1216 the result drops back to COMMON, a false fourth argument blocks the
        // upgrade, and a POOR input is never raised.
        assertEquals(1185f, Metal.COPPER.pourOptimumC());
        assertEquals(Quality.FINE, AlloyMath.castQuality(Quality.COMMON, Metal.COPPER, 1155f, true));
        assertEquals(Quality.FINE, AlloyMath.castQuality(Quality.COMMON, Metal.COPPER, 1215f, true));
        assertEquals(Quality.COMMON, AlloyMath.castQuality(Quality.COMMON, Metal.COPPER, 1216f, true));
        assertEquals(Quality.COMMON, AlloyMath.castQuality(Quality.COMMON, Metal.COPPER, 1185f, false));
        assertEquals(Quality.POOR, AlloyMath.castQuality(Quality.POOR, Metal.COPPER, 1185f, true));
        // Copper's forge window includes 300 and 900 but not 900.5, and tin rejects 0.
        assertTrue(Metal.COPPER.inForgeWindow(300f) && Metal.COPPER.inForgeWindow(900f));
        assertFalse(Metal.COPPER.inForgeWindow(900.5f));
        assertFalse(Metal.TIN.inForgeWindow(0f));
    }
}
