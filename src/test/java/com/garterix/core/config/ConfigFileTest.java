/*
 * Rewrites the mod's common config file on disk, asks the loader to reload it, and reads the
 * season length the server then reports: the preset line steers the value, and a value written in
 * the file beats the preset. The original text is written back in a finally block so the shared
 * host keeps its usual config for later tests.
 */
package com.garterix.core.config;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.GarteRix;
import com.garterix.TestHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

/** The common config file the loader writes is read back: its preset steers the values, a value set by hand wins. */
class ConfigFileTest {

    @Test
    void presetChosenInTheFileTakesEffectAndAHandSetValueWins() throws IOException {
        // Ensures the mod is loaded, so its container and config file exist.
        TestHost.host();
        ModContainer container = ModList.get().getModContainerById(GarteRix.MOD_ID).orElseThrow();
        // The file is found by name among the container's configs, and the test fails if it is
        // absent.
        Path file = container.getConfigs().stream().map(ModConfig::getFullPath)
                .filter(path -> path.endsWith("brutally_realistic-common.toml")).findFirst().orElseThrow();
        String written = Files.readString(file);
        try {
            // Needs the preset line exactly as written here; if the file words it differently,
            // replace changes nothing and the assertions fail.
            String hardcore = written.replace("preset = \"REALISTIC\"", "preset = \"HARDCORE\"");
            reload(container, file, hardcore);
            assertEquals("Current preset: Hardcore", TestHost.run("/brutally_realistic preset").getFirst());
            assertTrue(TestHost.run("/season").getFirst().matches(".*day \\d+/8 .*"), "HARDCORE sets 8 days per season");
            // Needs days_per_season = 12 verbatim in the file as well.
            reload(container, file, hardcore.replace("days_per_season = 12", "days_per_season = 20"));
            assertTrue(TestHost.run("/season").getFirst().matches(".*day \\d+/20 .*"), "the file's own value wins");
        } finally {
            reload(container, file, written);
        }
    }

    /**
     * Order matters: the file is written before the reload, and the queued server tasks are
     * drained before any command reads the result.
     */
    private static void reload(ModContainer container, Path file, String text) throws IOException {
        Files.writeString(file, text);
        container.reloadConfigs();
        // The reload hands the new values to the players on the server thread.
        ServerLifecycleHooks.getCurrentServer().runAllTasks();
    }
}
