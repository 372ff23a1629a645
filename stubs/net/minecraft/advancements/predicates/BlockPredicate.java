// Stand-in for Minecraft's net.minecraft.advancements.predicates.BlockPredicate, written from the mod's callers.
package net.minecraft.advancements.predicates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Matches a block state by block id. */
public record BlockPredicate(List<String> blocks) {
    public boolean matches(BlockState state) {
        return blocks.isEmpty() || blocks.contains(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
    }

    public static class Builder {
        private final List<String> blocks = new ArrayList<>();

        public static Builder block() { return new Builder(); }

        /**
         * Repeated calls add to the id list here, whereas Minecraft's builder replaces its block
         * set on each call.
         */
        public Builder of(HolderGetter<Block> lookup, Collection<Block> blocks) {
            for (Block b : blocks) this.blocks.add(BuiltInRegistries.BLOCK.getKey(b).toString());
            return this;
        }

        public Builder of(HolderGetter<Block> lookup, Block... blocks) { return of(lookup, List.of(blocks)); }

        public BlockPredicate build() { return new BlockPredicate(List.copyOf(blocks)); }
    }
}
