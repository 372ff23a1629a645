// Stand-in for Minecraft's net.minecraft.locale.Language, written from the mod's callers.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/** Translation lookup. The instance is replaceable; the default one knows no key and returns it unchanged. */
public abstract class Language {
    private static volatile Language instance;

    /** The current language; at first use, en_us as the game loads it: every assets/<ns>/lang/en_us.json on the class path. */
    public static Language getInstance() {
        Language language = instance;
        // Merges the en_us file of every namespace found, where Minecraft's default language reads
        // only assets/minecraft/lang/en_us.json.
        if (language == null) instance = language = fromMap(loadFromClasspath("en_us"));
        return language;
    }

    /** Every assets/<namespace>/lang/<locale>.json found on the class path (folders or jars), merged. */
    public static Map<String, String> loadFromClasspath(String locale) {
        Map<String, String> translations = new LinkedHashMap<>();
        try {
            java.util.Enumeration<java.net.URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                java.net.URI uri = roots.nextElement().toURI();
                java.nio.file.Path assets;
                if ("jar".equals(uri.getScheme())) {
                    java.nio.file.FileSystem fs;
                    try {
                        fs = java.nio.file.FileSystems.newFileSystem(uri, Map.of());
                    } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                        fs = java.nio.file.FileSystems.getFileSystem(uri);
                    }
                    assets = fs.getPath("/assets");
                } else {
                    assets = java.nio.file.Path.of(uri);
                }
                try (java.util.stream.Stream<java.nio.file.Path> namespaces = java.nio.file.Files.list(assets)) {
                    for (java.nio.file.Path ns : namespaces.sorted().toList()) {
                        java.nio.file.Path file = ns.resolve("lang").resolve(locale + ".json");
                        if (!java.nio.file.Files.isRegularFile(file)) continue;
                        try (InputStream in = java.nio.file.Files.newInputStream(file)) {
                            loadFromJson(in, translations::put);
                        }
                    }
                }
            }
        } catch (java.io.IOException | java.net.URISyntaxException | RuntimeException e) {
            System.err.println("Couldn't load language " + locale + ": " + e);
        }
        return translations;
    }

    public static void inject(Language language) { instance = language; }

    public abstract String getOrDefault(String key, String fallback);

    public abstract boolean has(String key);

    public String getOrDefault(String key) { return getOrDefault(key, key); }

    public boolean isDefaultRightToLeft() { return false; }

    public FormattedCharSequence getVisualOrder(FormattedText text) {
        // Flattens the text to one unstyled run, where Minecraft's default keeps each part's
        // style.
        return FormattedCharSequence.forward(text.getString(), net.minecraft.network.chat.Style.EMPTY);
    }

    /** A language holding these translations. */
    public static Language fromMap(Map<String, String> translations) {
        Map<String, String> copy = Map.copyOf(translations);
        return new Language() {
            @Override public String getOrDefault(String key, String fallback) { return copy.getOrDefault(key, fallback); }
            @Override public boolean has(String key) { return copy.containsKey(key); }
        };
    }

    /** Reads a lang JSON file ({"key": "text", ...}) into the output. */
    public static void loadFromJson(InputStream stream, BiConsumer<String, String> output) {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        // Texts are kept as written, where Minecraft's loader rewrites %d and %f style specifiers
        // to %s.
        for (Map.Entry<String, JsonElement> e : json.entrySet()) output.accept(e.getKey(), e.getValue().getAsString());
    }

    /** Reads a lang JSON file into a map. */
    public static Map<String, String> readJson(InputStream stream) {
        Map<String, String> map = new LinkedHashMap<>();
        loadFromJson(stream, map::put);
        return map;
    }
}
