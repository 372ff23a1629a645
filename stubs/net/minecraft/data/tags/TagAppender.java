// Stand-in for Minecraft's net.minecraft.data.tags.TagAppender, written from the mod's callers.
package net.minecraft.data.tags;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Collects one tag's entries: element ids, nested tags ("#id"), optionally not required. */
public class TagAppender<T> {
    /** One tag entry: an element or tag id, and whether it must exist. */
    public record Entry(String id, boolean required) {}

    private final List<Entry> entries = new ArrayList<>();
    private boolean replace;

    @SafeVarargs
    public final TagAppender<T> add(ResourceKey<T>... keys) {
        for (ResourceKey<T> k : keys) entries.add(new Entry(k.identifier().toString(), true));
        return this;
    }

    public TagAppender<T> addOptional(ResourceKey<T> key) {
        entries.add(new Entry(key.identifier().toString(), false));
        return this;
    }

    public TagAppender<T> addTag(TagKey<T> tag) {
        entries.add(new Entry("#" + tag.location(), true));
        return this;
    }

    public TagAppender<T> addOptionalTag(TagKey<T> tag) {
        entries.add(new Entry("#" + tag.location(), false));
        return this;
    }

    @SafeVarargs
    public final TagAppender<T> addTags(TagKey<T>... tags) {
        for (TagKey<T> t : tags) addTag(t);
        return this;
    }

    public TagAppender<T> replace() { return replace(true); }

    public TagAppender<T> replace(boolean value) {
        this.replace = value;
        return this;
    }

    public List<Entry> entries() { return entries; }

    public boolean isReplace() { return replace; }
}
