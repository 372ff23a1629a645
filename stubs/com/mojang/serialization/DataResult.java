// Stand-in for DataFixerUpper's com.mojang.serialization.DataResult, written from the mod's callers.
package com.mojang.serialization;

public class DataResult<T0> {
}
