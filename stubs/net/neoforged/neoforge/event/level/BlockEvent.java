// Stand-in for NeoForge's net.neoforged.neoforge.event.level.BlockEvent, written from the mod's callers.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public LevelAccessor getLevel() { return level; }

    public BlockPos getPos() { return pos; }

    public BlockState getState() { return state; }

    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        private final Entity entity;
        private final BlockState placedBlock;
        private final BlockState placedAgainst;

        /**
         * Takes the placed state directly, whereas NeoForge builds this event from a BlockSnapshot
         * and exposes it through getBlockSnapshot.
         */
        public EntityPlaceEvent(LevelAccessor level, BlockPos pos, BlockState placedBlock, BlockState placedAgainst, Entity entity) {
            super(level, pos, placedBlock);
            this.entity = entity;
            this.placedBlock = placedBlock;
            this.placedAgainst = placedAgainst;
        }

        public Entity getEntity() { return entity; }

        public BlockState getPlacedBlock() { return placedBlock; }

        public BlockState getPlacedAgainst() { return placedAgainst; }
    }

    public static class NeighborNotifyEvent extends BlockEvent implements ICancellableEvent {
        private final boolean forceRedstoneUpdate;

        /**
         * Lacks NeoForge's set of notified sides, which that event takes as an EnumSet of
         * directions and returns from getNotifiedSides.
         */
        public NeighborNotifyEvent(LevelAccessor level, BlockPos pos, BlockState state, boolean forceRedstoneUpdate) {
            super(level, pos, state);
            this.forceRedstoneUpdate = forceRedstoneUpdate;
        }

        public boolean getForceRedstoneUpdate() { return forceRedstoneUpdate; }
    }
}
