package com.garterix.fabric.platform;

import com.garterix.core.config.ConfigSpec;
import com.garterix.core.config.ConfigValue;
import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the Fabric config files in TOML, through NightConfig. Values are keyed by their
 * full dotted path, as {@link ConfigValue#path()} names them.
 */
public final class SimpleToml {
    private SimpleToml() {
    }

    /** The file's values by dotted path; a malformed file throws. */
    public static Map<String, Object> parse(List<String> lines) {
        // Lines are joined with "\n", so the original line endings are lost. A parse error
        // propagates to the caller.
        CommentedConfig config = new TomlParser().parse(new StringReader(String.join("\n", lines)));
        Map<String, Object> values = new LinkedHashMap<>();
        flatten("", config, values);
        return values;
    }

    private static void flatten(String prefix, UnmodifiableConfig config, Map<String, Object> out) {
        for (Map.Entry<String, Object> entry : config.valueMap().entrySet()) {
            // Example: key "b" in table "a" gives the path "a.b"; top-level keys keep their own
            // name.
            String path = prefix.isEmpty() ? entry.getKey() : prefix + "." + entry.getKey();
            // Tables are flattened recursively, so only leaf values reach the map and no table is
            // stored as a value.
            if (entry.getValue() instanceof UnmodifiableConfig table) {
                flatten(path, table, out);
            } else {
                out.put(path, entry.getValue());
            }
        }
    }

    /** The spec's current file values, with the section and value comments, as file lines. */
    public static List<String> write(ConfigSpec spec) {
        CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : spec.values()) {
            Object current = value.fileValue();
            // Enums are written by constant name, so reading the file back gives a string, not the
            // enum.
            config.set(value.path(), current instanceof Enum<?> constant ? constant.name() : current);
            if (!value.comment().isEmpty()) {
                config.setComment(value.path(), value.comment());
            }
        }
        spec.sectionComments().forEach((path, comment) -> {
            // A section comment is kept only when some value created that path; comments for other
            // paths are dropped.
            if (!comment.isEmpty() && config.contains(path)) {
                config.setComment(path, comment);
            }
        });
        // One string per line, without line terminators, the same form parse takes.
        return new TomlWriter().writeToString(config).lines().toList();
    }
}
