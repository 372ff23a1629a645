// Stand-in for Minecraft's net.minecraft.advancements.predicates.LocationPredicate, written from the mod's callers.
package net.minecraft.advancements.predicates;

import java.util.List;
import java.util.Optional;

/** Matches a location; here only by the block found there. */
public record LocationPredicate(Optional<BlockPredicate> block) {
    public List<String> blockIds() { return block.map(BlockPredicate::blocks).orElse(List.of()); }

    public static class Builder {
        private Optional<BlockPredicate> block = Optional.empty();

        public static Builder location() { return new Builder(); }

        public Builder setBlock(BlockPredicate.Builder block) {
            this.block = Optional.of(block.build());
            return this;
        }

        public LocationPredicate build() { return new LocationPredicate(block); }
    }
}
