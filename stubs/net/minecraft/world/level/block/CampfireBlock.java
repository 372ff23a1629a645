// Stand-in for Minecraft's net.minecraft.world.level.block.CampfireBlock, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public class CampfireBlock extends Block implements EntityBlock, SimpleWaterloggedBlock {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final BooleanProperty SIGNAL_FIRE = BlockStateProperties.SIGNAL_FIRE;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    private final boolean spawnParticles;
    private final int fireDamage;
    public CampfireBlock(boolean spawnParticles, int fireDamage, BlockBehaviour.Properties properties) {
        super(properties); this.spawnParticles = spawnParticles; this.fireDamage = fireDamage;
        registerDefaultState(defaultBlockState().setValue(LIT, true).setValue(SIGNAL_FIRE, false).setValue(WATERLOGGED, false).setValue(FACING, Direction.NORTH));
    }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(LIT, SIGNAL_FIRE, WATERLOGGED, FACING); }
    /**
     * Only FACING is set; Minecraft also sets WATERLOGGED, SIGNAL_FIRE over a hay bale, and LIT
     * when dry.
     */
    @Override public BlockState getStateForPlacement(net.minecraft.world.item.context.BlockPlaceContext context) { return defaultBlockState().setValue(FACING, context.getHorizontalDirection()); }
    @Override public net.minecraft.world.level.block.entity.BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new net.minecraft.world.level.block.entity.CampfireBlockEntity(pos, state); }
    @Override
    public <T extends net.minecraft.world.level.block.entity.BlockEntity> net.minecraft.world.level.block.entity.BlockEntityTicker<T> getTicker(net.minecraft.world.level.Level level, BlockState state, net.minecraft.world.level.block.entity.BlockEntityType<T> type) {
        if (type != net.minecraft.world.level.block.entity.BlockEntityType.CAMPFIRE) return null;
        // Clients get no ticker here; Minecraft gives a lit campfire a particle ticker there.
        if (level instanceof net.minecraft.server.level.ServerLevel) {
            return state.getValue(LIT)
                    ? (l, p, s, be) -> net.minecraft.world.level.block.entity.CampfireBlockEntity.cookTick((net.minecraft.server.level.ServerLevel) l, p, s, (net.minecraft.world.level.block.entity.CampfireBlockEntity) be, null)
                    : (l, p, s, be) -> net.minecraft.world.level.block.entity.CampfireBlockEntity.cooldownTick(l, p, s, (net.minecraft.world.level.block.entity.CampfireBlockEntity) be);
        }
        return null;
    }
    public static boolean isLitCampfire(BlockState state) { return state.hasProperty(LIT) && state.getBlock() instanceof CampfireBlock && state.getValue(LIT); }
    public static boolean canLight(BlockState state) { return state.getBlock() instanceof CampfireBlock && !state.getValue(WATERLOGGED) && !state.getValue(LIT); }
    /**
     * Does nothing here; Minecraft also stops the block entity's cooking and emits a game event.
     */
    public static void dowse(net.minecraft.world.entity.Entity entity, net.minecraft.world.level.LevelAccessor level, BlockPos pos, BlockState state) {}
}
