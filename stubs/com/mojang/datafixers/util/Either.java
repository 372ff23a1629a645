// Stand-in for DataFixerUpper's com.mojang.datafixers.util.Either, written from the mod's callers.
package com.mojang.datafixers.util;

public class Either<T0, T1> {
}
