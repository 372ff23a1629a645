// Stand-in for Fabric's net.fabricmc.loader.api.ModContainer, written from the mod's callers.
package net.fabricmc.loader.api;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/** A loaded mod: its id and the roots its files are found under (the host's classpath by default). */
public class ModContainer {
    private final String id;
    private final List<Path> roots = new ArrayList<>();

    public ModContainer(String id) { this.id = id; }

    public String getId() { return id; }

    public List<Path> getRootPaths() { return roots; }

    public void addRootPath(Path root) { roots.add(root); }

    /** Finds a file or directory of the mod: under an explicit root, else as a classpath resource (directory or jar). */
    public Optional<Path> findPath(String file) {
        for (Path root : roots) {
            Path p = root.resolve(file);
            if (Files.exists(p)) return Optional.of(p);
        }
        try {
            URL url = Thread.currentThread().getContextClassLoader().getResource(file);
            if (url == null) return Optional.empty();
            URI uri = url.toURI();
            if ("jar".equals(uri.getScheme())) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException ignored) {
                    // already open
                }
            }
            return Optional.of(Path.of(uri));
        } catch (Exception e) {
            return Optional.empty();
        }
    }
}
