package com.garterix.fabric;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.platform.PlatformServices;

import example.ExampleHost;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Runs in its own test JVM, with the Fabric files on the class path instead of NeoForge's (see pom.xml). */
class FabricStartTest {

    @Test
    void fabricStartFindsItsServicesAndRunsCommands() {
        List<String> lines = new ArrayList<>();
        // Output lines are collected through lines::add so the checks below can search them.
        ExampleHost host = ExampleHost.start(true, 7L, lines::add);
        // Every service must come from the Fabric package, showing that the lookup did not pick up
        // NeoForge implementations.
        Stream.of(PlatformServices.PLATFORM, PlatformServices.REGISTRY, PlatformServices.NETWORK,
                        PlatformServices.ATTACHMENTS, PlatformServices.CONFIG, PlatformServices.client())
                .forEach(service -> assertTrue(service.getClass().getName().startsWith("com.garterix.fabric."),
                        service.getClass().getName()));
        host.run("/brutally_realistic version");
        assertTrue(String.join("\n", lines).contains("on Fabric"), String.join("\n", lines));
        // The forced pose comes through the mod's player mixin, which the host applies.
        host.run("/down Dev");
        // The exact line is matched, so a change to that message's wording breaks this test.
        assertTrue(lines.contains("Dev is knocked down"), String.join("\n", lines));
    }
}
