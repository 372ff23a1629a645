/*
 * Checks config values without a running game: how int values parse and clamp, how a preset
 * override ranks against file and synced values, and how a spec rejects duplicate names and
 * defines after it is frozen. Presets are global, so each test ends by binding them back to the
 * configured preset.
 */
package com.garterix.core.config;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigValueTest {

    @AfterEach
    void resetPreset() {
        // Without this reset, the HARDCORE binding from one test would leak into every later test
        // in the same JVM.
        Presets.bind(BRConfig.PRESET::localValue);
    }

    @Test
    void intValuesRoundTextTruncateNumbersAndClamp() {
        ConfigSection s = ConfigSpec.synced("t_int").section("a", "");
        ConfigValue.IntValue v = s.defineInt("n", 5, 0, 10, "");
        // The text "8.6" rounds to 9, while the number 8.6 truncates to 8; a loaded 42 is clamped
        // to the maximum of 10.
        assertEquals(9, v.parse("8.6"));
        assertEquals(8, v.coerce(8.6));
        v.setLoaded("42");
        assertEquals(10, v.get());
        assertThrows(NumberFormatException.class, () -> v.parse("eight"));
        // List items follow the same rounding, so "2.6" becomes 3.
        assertEquals(List.of(1, 3), s.defineIntList("l", List.of(), "").parse("1, 2.6"));
    }

    @Test
    void presetOverridesOnlyADefaultFileValueAndSyncedValueWins() {
        ConfigSection s = ConfigSpec.synced("t_preset").section("b", "");
        ConfigValue.DoubleValue v = s.defineDouble("rate", 1.0, 0.0, 4.0, "");
        Presets.override(Preset.HARDCORE, "b.rate", 9.0);
        Presets.bind(() -> Preset.HARDCORE);
        // From this test the order is: synced value, then file value, then preset override, then
        // default, with the override clamped to 4.0.
        assertEquals(4.0, v.get(), "override is coerced and clamped");
        v.setLoaded(2.0);
        assertEquals(2.0, v.get(), "an explicit file value beats the preset");
        v.setSynced(3.0);
        assertEquals(3.0, v.get());
        // Values defined through noPreset() ignore overrides and keep their default of 1.0.
        ConfigValue.DoubleValue fixed = s.noPreset().defineDouble("rate2", 1.0, 0.0, 4.0, "");
        Presets.override(Preset.HARDCORE, "b.rate2", 2.0);
        assertEquals(1.0, fixed.get());
    }

    @Test
    void enumFallsBackToDefaultAndSpecRejectsDuplicatesAndLateDefines() {
        ConfigSpec spec = ConfigSpec.synced("t_spec");
        ConfigSection s = spec.section("c", "first");
        // An unknown enum name falls back to the default instead of throwing.
        assertEquals(Preset.CASUAL, s.defineEnum("p", Preset.CASUAL, Preset.class, "").parse("nonsense"));
        assertThrows(IllegalArgumentException.class, () -> s.defineBool("p", true, ""));
        spec.section("c", "second");
        // Declaring a section a second time keeps its first comment.
        assertEquals("first", spec.sectionComments().get("c"));
        spec.freeze();
        assertThrows(IllegalStateException.class, () -> s.defineBool("q", true, ""));
    }
}
