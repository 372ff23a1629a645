// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedDataType, written from the mod's callers.
package net.minecraft.world.level.saveddata;

import java.util.function.Supplier;
import com.mojang.serialization.Codec;
import net.minecraft.resources.Identifier;

public record SavedDataType<T extends SavedData>(Identifier id, Supplier<T> constructor, Codec<T> codec, Object dataFixType) {
}
