// Stand-in for Minecraft's net.minecraft.network.chat.ComponentContents, written from the mod's callers.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;

/** What a component says: literal text, or a translation key with arguments. */
public interface ComponentContents {
    /** The contents as plain text (translations resolved through Language). */
    String resolve();

    ComponentContents EMPTY = new Literal("");

    record Literal(String text) implements ComponentContents {
        @Override public String resolve() { return text; }
    }

    record Translatable(String key, String fallback, Object[] args) implements ComponentContents {
        private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

        @Override
        public String resolve() {
            String format = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
            StringBuilder out = new StringBuilder();
            Matcher m = FORMAT.matcher(format);
            int last = 0;
            int next = 0;
            while (m.find()) {
                out.append(format, last, m.start());
                last = m.end();
                if ("%".equals(m.group(2)) && m.group(1) == null) {
                    out.append('%');
                    continue;
                }
                // Any letter counts as an argument slot here, and a bad index leaves only that
                // placeholder as text; Minecraft accepts only %s and %%, and on a bad index or
                // other letter shows the whole format string unresolved.
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                out.append(index >= 0 && index < args.length ? argText(args[index]) : m.group());
            }
            out.append(format.substring(last));
            return out.toString();
        }

        private static String argText(Object arg) {
            if (arg instanceof FormattedText t) return t.getString();
            return String.valueOf(arg);
        }

        @Override public boolean equals(Object o) {
            return o instanceof Translatable t && key.equals(t.key) && java.util.Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args);
        }
        @Override public int hashCode() { return key.hashCode() * 31 + Arrays.hashCode(args); }
        @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
    }
}
