// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec, written from the mod's callers.
package com.mojang.serialization;

public class MapCodec<T0> {
}
