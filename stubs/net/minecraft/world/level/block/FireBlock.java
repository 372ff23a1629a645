// Stand-in for Minecraft's net.minecraft.world.level.block.FireBlock, written from the mod's mixins and callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gamerules.GameRules;

/** Fire that ages on its ticks, burns flammable neighbours away and spreads to air beside flammable blocks. */
public class FireBlock extends BaseFireBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_15;

    public FireBlock(BlockBehaviour.Properties properties) { super(properties, 1.0F); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }

    @Override protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!oldState.is(this)) level.scheduleTick(pos, this, 30 + level.getRandom().nextInt(10));
    }

    /**
     * Rain is ignored, and the fire never checks the spot it stands on, unlike Minecraft, where
     * rain puts fire out and fire that cannot survive its spot is removed.
     */
    @Override protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        level.scheduleTick(pos, this, 30 + random.nextInt(10));
        if (!level.getGameRules().get(GameRules.FIRE_SPREAD)) return;
        int age = state.getValue(AGE);
        boolean fuel = false;
        for (Direction d : Direction.values()) fuel |= level.getBlockState(pos.relative(d)).ignitedByLava();
        if (!fuel && (age == 15 || !level.getBlockState(pos.below()).isSolid())) {
            level.removeBlock(pos, false);
            return;
        }
        if (age < 15) level.setBlock(pos, state.setValue(AGE, age + 1), Block.UPDATE_NONE);
        for (Direction d : Direction.values()) checkBurnOut(level, pos.relative(d), d.getAxis().isVertical() ? 250 : 300, random, age);
        for (BlockPos target : BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, 2, 1))) {
            int odds = getIgniteOdds(level, target);
            if (odds > 0 && random.nextInt(100) < odds) {
                level.setBlock(target, getStateWithAge(level, target, Math.min(15, age + random.nextInt(3))), Block.UPDATE_ALL);
            }
        }
    }

    /** Odds out of 100 that air at the position catches fire: flammable blocks beside it. */
    private int getIgniteOdds(LevelReader level, BlockPos pos) {
        if (!level.getBlockState(pos).isAir()) return 0;
        for (Direction d : Direction.values()) if (level.getBlockState(pos.relative(d)).ignitedByLava()) return 30;
        return 0;
    }

    /** A flammable block beside the fire may burn: turned to fire, or removed. */
    private void checkBurnOut(Level level, BlockPos pos, int chance, RandomSource random, int age) {
        // Any block that is ignitedByLava burns at fixed odds of 60 here, and getIgniteOdds gives
        // a fixed 30, unlike Minecraft, which takes both from per-block flammability values.
        if (!level.getBlockState(pos).ignitedByLava() || random.nextInt(chance) >= 60) return;
        if (random.nextInt(age + 10) < 5) level.setBlock(pos, getStateWithAge(level, pos, Math.min(15, age + random.nextInt(5) / 4)), Block.UPDATE_ALL);
        else level.removeBlock(pos, false);
    }

    private BlockState getStateWithAge(LevelReader level, BlockPos pos, int age) {
        BlockState fire = BaseFireBlock.getState(level, pos);
        return fire.is(Blocks.FIRE) ? fire.setValue(AGE, age) : fire;
    }
}
