// Stand-in for Fabric's net.fabricmc.fabric.api.biome.v1.BiomeModification, written from the mod's callers.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.resources.Identifier;

/** A named group of biome changes, each bound to a phase and a biome selector. */
public final class BiomeModification {
    public record Entry(ModificationPhase phase, Predicate<BiomeSelectionContext> selector, Consumer<BiomeModificationContext> modifier) {}

    private final Identifier id;
    private final List<Entry> entries = new ArrayList<>();

    BiomeModification(Identifier id) { this.id = id; }

    public Identifier id() { return id; }

    public BiomeModification add(ModificationPhase phase, Predicate<BiomeSelectionContext> selector, Consumer<BiomeModificationContext> modifier) {
        entries.add(new Entry(phase, selector, modifier));
        return this;
    }

    public List<Entry> entries() { return entries; }
}
