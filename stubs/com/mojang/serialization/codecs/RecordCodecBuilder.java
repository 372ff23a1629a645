// Stand-in for DataFixerUpper's com.mojang.serialization.codecs.RecordCodecBuilder, written from the mod's callers.
package com.mojang.serialization.codecs;

public class RecordCodecBuilder {
}
