// Stand-in for Minecraft's net.minecraft.world.level.storage.TagValueInput, written from the mod's callers.
package net.minecraft.world.level.storage;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import com.mojang.serialization.Codec;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueInput implements ValueInput {
    private final HolderLookup.Provider lookup;
    private final CompoundTag input;

    private TagValueInput(HolderLookup.Provider lookup, CompoundTag input) { this.lookup = lookup; this.input = input; }

    /**
     * The reporter is ignored here, so a value that fails to decode is not reported, while the
     * game's input passes such read problems to it.
     */
    public static ValueInput create(ProblemReporter reporter, HolderLookup.Provider lookup, CompoundTag tag) { return new TagValueInput(lookup, tag); }
    public static ValueInput empty(ProblemReporter reporter, HolderLookup.Provider lookup) { return new TagValueInput(lookup, new CompoundTag()); }

    /**
     * The lookup takes no part in decoding here, while the game's input decodes with the registry
     * context taken from it.
     */
    @Override public <T> Optional<T> read(String key, Codec<T> codec) { return input.read(key, codec); }
    @Override public Optional<ValueInput> child(String key) { return input.getCompound(key).map(c -> new TagValueInput(lookup, c)); }
    @Override public ValueInput childOrEmpty(String key) { return new TagValueInput(lookup, input.getCompoundOrEmpty(key)); }
    @Override public <T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec) { return list(key, codec).orElseGet(() -> listOf(List.of())); }
    @Override public <T> Optional<TypedInputList<T>> list(String key, Codec<T> codec) {
        return input.read(key, codec.listOf()).map(TagValueInput::listOf);
    }
    private static <T> TypedInputList<T> listOf(List<T> items) {
        return new TypedInputList<>() {
            @Override public boolean isEmpty() { return items.isEmpty(); }
            @Override public Stream<T> stream() { return items.stream(); }
            @Override public Iterator<T> iterator() { return items.iterator(); }
        };
    }
    @Override public boolean getBooleanOr(String key, boolean fallback) { return input.getBooleanOr(key, fallback); }
    @Override public byte getByteOr(String key, byte fallback) { return input.getByteOr(key, fallback); }
    @Override public int getShortOr(String key, short fallback) { return input.getShortOr(key, fallback); }
    @Override public Optional<Integer> getInt(String key) { return input.getInt(key); }
    @Override public int getIntOr(String key, int fallback) { return input.getIntOr(key, fallback); }
    @Override public long getLongOr(String key, long fallback) { return input.getLongOr(key, fallback); }
    @Override public Optional<Long> getLong(String key) { return input.getLong(key); }
    @Override public float getFloatOr(String key, float fallback) { return input.getFloatOr(key, fallback); }
    @Override public double getDoubleOr(String key, double fallback) { return input.getDoubleOr(key, fallback); }
    @Override public Optional<String> getString(String key) { return input.getString(key); }
    @Override public String getStringOr(String key, String fallback) { return input.getStringOr(key, fallback); }
    @Override public Optional<int[]> getIntArray(String key) { return input.getIntArray(key); }
    @Override public HolderLookup.Provider lookup() { return lookup; }
}
