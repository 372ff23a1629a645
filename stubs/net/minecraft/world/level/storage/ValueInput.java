// Stand-in for Minecraft's net.minecraft.world.level.storage.ValueInput, written from the mod's callers.
package net.minecraft.world.level.storage;

import java.util.Optional;
import java.util.stream.Stream;
import com.mojang.serialization.Codec;
import net.minecraft.core.HolderLookup;

/**
 * Lacks members of the game's interface, such as reading by a map codec or lists of child inputs.
 */
public interface ValueInput {
    <T> Optional<T> read(String key, Codec<T> codec);
    Optional<ValueInput> child(String key);
    ValueInput childOrEmpty(String key);
    <T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec);
    <T> Optional<TypedInputList<T>> list(String key, Codec<T> codec);
    boolean getBooleanOr(String key, boolean fallback);
    byte getByteOr(String key, byte fallback);
    int getShortOr(String key, short fallback);
    Optional<Integer> getInt(String key);
    int getIntOr(String key, int fallback);
    long getLongOr(String key, long fallback);
    Optional<Long> getLong(String key);
    float getFloatOr(String key, float fallback);
    double getDoubleOr(String key, double fallback);
    Optional<String> getString(String key);
    String getStringOr(String key, String fallback);
    Optional<int[]> getIntArray(String key);
    HolderLookup.Provider lookup();

    interface TypedInputList<T> extends Iterable<T> {
        boolean isEmpty();
        Stream<T> stream();
    }
}
