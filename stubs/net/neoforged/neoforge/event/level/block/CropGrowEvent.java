// Stand-in for NeoForge's net.neoforged.neoforge.event.level.block.CropGrowEvent, written from the mod's callers.
package net.neoforged.neoforge.event.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;

public class CropGrowEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    private final BlockState state;

    protected CropGrowEvent(Level level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public Level getLevel() { return level; }

    public BlockPos getPos() { return pos; }

    public BlockState getState() { return state; }

    public static class Pre extends CropGrowEvent {
        public enum Result { GROW, DEFAULT, DO_NOT_GROW }

        private Result result = Result.DEFAULT;

        public Pre(Level level, BlockPos pos, BlockState state) { super(level, pos, state); }

        public Result getResult() { return result; }

        public void setResult(Result result) { this.result = result; }
    }

    public static class Post extends CropGrowEvent {
        private final BlockState originalState;

        public Post(Level level, BlockPos pos, BlockState original, BlockState state) {
            super(level, pos, state);
            this.originalState = original;
        }

        public BlockState getOriginalState() { return originalState; }
    }
}
