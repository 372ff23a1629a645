// Stand-in for DataFixerUpper's com.mojang.serialization.JavaOps, written from the mod's callers.
package com.mojang.serialization;

public class JavaOps {
}
