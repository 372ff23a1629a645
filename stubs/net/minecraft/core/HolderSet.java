// Stand-in for Minecraft's net.minecraft.core.HolderSet, written from the mod's callers.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

/** A list of holders: either direct, or a named tag whose contents are bound later. */
public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    default Stream<Holder<T>> stream() { return contents().stream(); }
    default int size() { return contents().size(); }
    default boolean isEmpty() { return contents().isEmpty(); }
    default Holder<T> get(int index) { return contents().get(index); }
    default boolean contains(Holder<T> holder) {
        for (Holder<T> h : contents()) if (h == holder || h.value() == holder.value()) return true;
        return false;
    }
    default Optional<TagKey<T>> unwrapKey() { return Optional.empty(); }
    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) { return new Direct<>(List.of(holders)); }
    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }
    static <T> HolderSet<T> empty() { return new Direct<>(List.of()); }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {}

    /** The holders of a tag. */
    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        /**
         * An unbound tag reads as an empty list in this stub, while Minecraft's Named throws
         * IllegalStateException when its contents are read before binding.
         */
        private List<Holder<T>> contents = new ArrayList<>();

        public Named(TagKey<T> key) { this.key = key; }

        public TagKey<T> key() { return key; }
        public void bind(List<Holder<T>> holders) { this.contents = List.copyOf(holders); }

        @Override public List<Holder<T>> contents() { return contents; }
        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
