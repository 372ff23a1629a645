package com.garterix.fauna.traps;

import com.garterix.fauna.FaunaConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A sharpened stake driven into the ground, typically at the bottom of a pit: whoever walks into
 * it takes {@link #CONTACT_DAMAGE}, whoever falls onto it {@link #FALL_DAMAGE}.
 */
public class SharpenedStakeBlock extends Block {
    /**
     * Damage is in half-hearts: 4.0 is two hearts on contact, 8.0 is four hearts on a fall.
     */
    public static final float CONTACT_DAMAGE = 4.0f;
    public static final float FALL_DAMAGE = 8.0f;

    /**
     * A centred 4 by 4 pixel post, 12 pixels tall.
     */
    private static final VoxelShape SHAPE = Block.box(6, 0, 6, 10, 12, 10);

    public SharpenedStakeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        var below = pos.below();
        // The stake stands only on a sturdy top face.
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess,
                                     BlockPos pos, Direction direction, BlockPos neighborPos,
                                     BlockState neighborState, RandomSource random) {
        // Only the block below can change whether the stake survives, so only updates from DOWN
        // are checked. The stake turns into air once its support goes.
        return direction == Direction.DOWN && !state.canSurvive(level, pos)
            ? Blocks.AIR.defaultBlockState()
            : super.updateShape(state, level, scheduledTickAccess, pos, direction, neighborPos, neighborState, random);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Null refuses the placement on ground that would not hold it.
        return canSurvive(defaultBlockState(), context.getLevel(), context.getClickedPos())
            ? defaultBlockState()
            : null;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier applier, boolean hitsInside) {
        // Damage is dealt on the server only. Clients, and entities that active() rejects, are
        // left alone.
        if (!(level instanceof ServerLevel server) || !active(entity)) {
            return;
        }
        // The stake has no collision, so a falling body goes onto it rather than landing on top:
        // more than a block of fall impales for the heavier damage.
        if (entity.fallDistance > 1.0) {
            entity.hurtServer(server, server.damageSources().fall(), FALL_DAMAGE);
        } else {
            // Contact damage has the usual invulnerability window, so standing in it hurts about
            // twice a second rather than every tick.
            entity.hurtServer(server, server.damageSources().generic(), CONTACT_DAMAGE);
        }
    }

    /** Living, non-creative, non-spectator entities, with traps enabled. */
    private static boolean active(Entity entity) {
        // Both the general switch and the trap switch must be on, and only living entities are
        // hurt.
        if (!FaunaConfig.ENABLED.isTrue() || !FaunaConfig.TRAPS_ENABLED.isTrue()
                || !(entity instanceof LivingEntity)) {
            return false;
        }
        // Non-player living entities always count. Players count only outside creative and
        // spectator mode.
        return !(entity instanceof Player player) || !(player.isCreative() || player.isSpectator());
    }
}
