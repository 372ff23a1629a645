// Stand-in for Minecraft's net.minecraft.world.level.block.CropBlock, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.ItemLike;

public class CropBlock extends Block {
    public static final int MAX_AGE = 7;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
    public CropBlock(BlockBehaviour.Properties properties) { super(properties); registerDefaultState(defaultBlockState().trySetValue(getAgeProperty(), 0)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }
    protected IntegerProperty getAgeProperty() { return AGE; }
    public int getMaxAge() { return MAX_AGE; }
    public int getAge(BlockState state) { return state.getValue(getAgeProperty()); }
    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(getAgeProperty(), age); }
    public final boolean isMaxAge(BlockState state) { return getAge(state) >= getMaxAge(); }
    protected ItemLike getBaseSeedId() { return this; }
    protected boolean mayPlaceOn(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos) { return state.is(Blocks.FARMLAND); }
    @Override protected boolean isRandomlyTicking(BlockState state) { return !isMaxAge(state); }
    /** Where the loader decides a growth attempt (NeoForge posts its crop-grow event there): null leaves it to chance. */
    @FunctionalInterface public interface GrowthCheck { Boolean decide(net.minecraft.server.level.ServerLevel level, BlockPos pos, BlockState state); }
    public static GrowthCheck growthCheck = (level, pos, state) -> null;

    @Override protected void randomTick(BlockState state, net.minecraft.server.level.ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {
        int age = getAge(state);
        if (age >= getMaxAge()) return;
        Boolean decision = growthCheck.decide(level, pos, state);
        // Fixed 1-in-5 chance, no light check; Minecraft needs light 9 and scales odds by the
        // growth speed of nearby farmland.
        if (decision != null ? decision : random.nextInt(5) == 0) level.setBlock(pos, getStateForAge(age + 1), Block.UPDATE_CLIENTS);
    }
    /**
     * No light check here; Minecraft also requires enough light or sky access.
     */
    @Override protected boolean canSurvive(BlockState state, net.minecraft.world.level.LevelReader level, BlockPos pos) { return mayPlaceOn(level.getBlockState(pos.below()), level, pos.below()); }
}
