// Stand-in for Minecraft's net.minecraft.world.level.storage.TagValueOutput, written from the mod's callers.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.List;
import com.mojang.serialization.Codec;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput {
    private final CompoundTag output;

    TagValueOutput(CompoundTag output) { this.output = output; }

    /**
     * Both the reporter and the lookup are ignored, so values are stored without registry context
     * and failures go unreported, unlike the game's output.
     */
    public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider lookup) { return new TagValueOutput(new CompoundTag()); }
    public static TagValueOutput createWithoutContext(ProblemReporter reporter) { return new TagValueOutput(new CompoundTag()); }
    public CompoundTag buildResult() { return output; }

    @Override public <T> void store(String key, Codec<T> codec, T value) { output.store(key, codec, value); }
    @Override public <T> void storeNullable(String key, Codec<T> codec, T value) { if (value != null) store(key, codec, value); }
    @Override public void putBoolean(String key, boolean value) { output.putBoolean(key, value); }
    @Override public void putByte(String key, byte value) { output.putByte(key, value); }
    @Override public void putShort(String key, short value) { output.putShort(key, value); }
    @Override public void putInt(String key, int value) { output.putInt(key, value); }
    @Override public void putLong(String key, long value) { output.putLong(key, value); }
    @Override public void putFloat(String key, float value) { output.putFloat(key, value); }
    @Override public void putDouble(String key, double value) { output.putDouble(key, value); }
    @Override public void putString(String key, String value) { output.putString(key, value); }
    @Override public void putIntArray(String key, int[] value) { output.putIntArray(key, value); }
    @Override public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        output.put(key, child);
        return new TagValueOutput(child);
    }
    @Override public <T> TypedOutputList<T> list(String key, Codec<T> codec) {
        List<T> items = new ArrayList<>();
        output.store(key, codec.listOf(), items);
        return new TypedOutputList<>() {
            @Override public void add(T value) { items.add(value); output.store(key, codec.listOf(), List.copyOf(items)); }
            @Override public boolean isEmpty() { return items.isEmpty(); }
        };
    }
    @Override public void discard(String key) { output.remove(key); }
    @Override public boolean isEmpty() { return output.isEmpty(); }
}
