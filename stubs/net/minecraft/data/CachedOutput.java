// Stand-in for Minecraft's net.minecraft.data.CachedOutput, written from the mod's callers.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/** Where data providers write their files; NO_CACHE writes each file (creating folders) unless it already holds the same bytes. */
public interface CachedOutput {
    CachedOutput NO_CACHE = (path, data) -> {
        // Skips same bytes; Minecraft always writes.
        if (Files.isRegularFile(path) && Arrays.equals(Files.readAllBytes(path), data)) return;
        Path parent = path.getParent();
        if (parent != null) Files.createDirectories(parent);
        Files.write(path, data);
    };

    void writeIfNeeded(Path path, byte[] data) throws IOException;
}
