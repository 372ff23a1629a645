// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunkSection, written from the mod's callers.
package net.minecraft.world.level.chunk;

import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

/** A 16x16x16 section; holds the count of each non-air state it contains (air fills the rest). */
public class LevelChunkSection {
    private final PalettedContainer<BlockState> states;
    private final int nonAir;

    public LevelChunkSection(Map<BlockState, Integer> counts) {
        this.states = new PalettedContainer<>(counts);
        // Sums every entry, air included; the game counts only non-air states.
        this.nonAir = counts.values().stream().mapToInt(Integer::intValue).sum();
    }
    public boolean hasOnlyAir() { return nonAir == 0; }
    public boolean maybeHas(Predicate<BlockState> predicate) { return states.maybeHas(predicate); }
    public PalettedContainer<BlockState> getStates() { return states; }
}
