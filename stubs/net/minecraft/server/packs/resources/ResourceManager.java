// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager, written from the mod's callers.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;

/** Data-pack files: JSON found under data/<namespace>/<folder>/ of its roots (directories or jars), later roots winning. */
public interface ResourceManager {
    ResourceManager EMPTY = folder -> Map.of();

    /** Every JSON file under data/<ns>/<folder>/, by id (namespace : path inside the folder, without ".json"). */
    Map<Identifier, JsonElement> listJson(String folder);

    static ResourceManager ofRoots(List<Path> roots) {
        List<Path> copy = List.copyOf(roots);
        return folder -> {
            Map<Identifier, JsonElement> out = new LinkedHashMap<>();
            for (Path root : copy) scan(root, folder, out);
            return out;
        };
    }

    /** Every class path root (folder or jar) holding a data/ folder, as the game finds the mods' data packs. */
    static ResourceManager ofClasspath() {
        List<Path> roots = new ArrayList<>();
        try {
            java.util.Enumeration<java.net.URL> urls = ResourceManager.class.getClassLoader().getResources("data");
            while (urls.hasMoreElements()) {
                java.net.URI uri = urls.nextElement().toURI();
                if ("jar".equals(uri.getScheme())) {
                    FileSystem fs;
                    try {
                        fs = FileSystems.newFileSystem(uri, Map.of());
                    } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                        fs = FileSystems.getFileSystem(uri);
                    }
                    roots.add(fs.getPath("/"));
                } else {
                    roots.add(Path.of(uri).getParent());
                }
            }
        } catch (IOException | URISyntaxException | RuntimeException e) {
            System.err.println("Couldn't list the data roots of the class path: " + e);
        }
        return ofRoots(roots);
    }

    /** The roots holding the given classes (their class folder or jar), e.g. the mod's main class. */
    static ResourceManager ofClasspathOf(Class<?>... classes) {
        List<Path> roots = new ArrayList<>();
        for (Class<?> c : classes) {
            try {
                Path p = Path.of(c.getProtectionDomain().getCodeSource().getLocation().toURI());
                if (Files.isRegularFile(p)) {
                    FileSystem fs = FileSystems.newFileSystem(p);
                    roots.add(fs.getPath("/"));
                } else {
                    roots.add(p);
                }
            } catch (IOException | URISyntaxException | RuntimeException e) {
                System.err.println("No data root for " + c.getName() + ": " + e);
            }
        }
        return ofRoots(roots);
    }

    private static void scan(Path root, String folder, Map<Identifier, JsonElement> out) {
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path ns : namespaces.toList()) {
                Path dir = ns.resolve(folder);
                if (!Files.isDirectory(dir)) continue;
                String namespace = ns.getFileName().toString().replace("/", "");
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path f : files.filter(x -> x.toString().endsWith(".json")).sorted().toList()) {
                        String rel = dir.relativize(f).toString().replace('\\', '/');
                        String path = rel.substring(0, rel.length() - ".json".length());
                        try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                            // The real manager can hand back every pack's copy of a file, as tag
                            // loading needs. Here a later root's file at the same id replaces the
                            // earlier one in this map, so only the last copy is kept.
                            out.put(Identifier.fromNamespaceAndPath(namespace, path), JsonParser.parseReader(r));
                        } catch (RuntimeException e) {
                            System.err.println("Couldn't parse data file " + f + ": " + e);
                        }
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("Couldn't read data under " + data + ": " + e);
        }
    }
}
