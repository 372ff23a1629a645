package com.garterix;

import example.ExampleHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** The example host, started once for every test that needs the running mod (its registries are global). */
public final class TestHost {
    /**
     * Host output collects here. Each run clears it and returns a copy, so later runs don't change
     * an earlier result.
     */
    private static final List<String> OUTPUT = new ArrayList<>();
    private static ExampleHost host;

    private TestHost() {
    }

    /** Starts the mod and its server on the NeoForge path, once. */
    public static synchronized ExampleHost host() {
        if (host == null) {
            // The fixed seed keeps seed-dependent expectations stable, such as the latitude and
            // river position.
            host = ExampleHost.start(false, 12345L, OUTPUT::add);
        }
        return host;
    }

    /** Runs one command line as the player and returns what came back. */
    public static synchronized List<String> run(String line) {
        host();
        OUTPUT.clear();
        host.run(line);
        return List.copyOf(OUTPUT);
    }

    /** The console player, respawned first if it died. */
    public static ServerPlayer dev() {
        run("/deaths"); // a dead console player respawns before its next command
        // This is null if no player named Dev is online.
        return ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayerByName("Dev");
    }
}
