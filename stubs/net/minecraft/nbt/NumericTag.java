// Stand-in for Minecraft's net.minecraft.nbt.NumericTag, written from the mod's callers.
package net.minecraft.nbt;

import java.util.Optional;

public interface NumericTag extends Tag {
    Number box();

    @Override default Optional<Number> asNumber() { return Optional.of(box()); }
}
