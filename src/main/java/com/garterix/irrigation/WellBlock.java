/*
 * Well head block that fills containers and feeds channels. Its shape is a ring wall around an
 * open centre. When placed, it schedules a tick for the channels beside it and those one level
 * below, so they recompute their distance; ChannelBlock treats a well beside a channel, or above a
 * channel's neighbour, as a source. Using a bucket, glass bottle or clay pot on it checks the
 * shaft with reachesWater on the server; if that passes, it swaps in the filled item, plays a
 * sound and fires the WELL trigger.
 */
package com.garterix.irrigation;

import com.garterix.body.BodyItems;
import com.garterix.tech.TechItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The well head. A bucket, a bottle or a clay pot can be filled at it as long as the shaft below
 * runs down to water or to sea level. It also feeds the channels around it.
 */
public class WellBlock extends Block {
    /** Deepest the shaft is searched for water. */
    public static final int MAX_DEPTH = 64;
    /**
     * A full 16x10x16 slab minus its central 10x10 column leaves a wall 3 pixels thick around an
     * open middle.
     */
    private static final VoxelShape SHAPE = Shapes.join(
            Block.box(0, 0, 0, 16, 10, 16),
            Block.box(3, 0, 3, 13, 10, 13),
            BooleanOp.ONLY_FIRST);

    public WellBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /** Wakes the channels beside it, at its level and one below. */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean movedByPiston) {
        for (var side : Direction.Plane.HORIZONTAL) {
            // The lower position is what lets a channel one level down see the well through its
            // check on neighborPos.above().
            for (var channel : new BlockPos[] { pos.relative(side), pos.relative(side).below() }) {
                if (level.getBlockState(channel).getBlock() instanceof ChannelBlock block) {
                    // The delay of 2 ticks matches the one channels use for their own recompute.
                    level.scheduleTick(channel, block, 2);
                }
            }
        }
    }

    /** The shaft reaches water, or goes below sea level, before hitting a non-air block. */
    public static boolean reachesWater(Level level, BlockPos well) {
        var cursor = well.mutable();
        // Searches at most MAX_DEPTH blocks, starting with the block right under the well; a well
        // at y=200 with nothing but air below stops at y=136 and returns false.
        for (int i = 0; i < MAX_DEPTH; ++i) {
            cursor.move(0, -1, 0);
            // Both checks come before the air test, so a water block or any block at or below sea
            // level minus one ends the search with true. With sea level 63 and the well at y=70,
            // the shaft must be air from 69 down to 63; at y=62 it succeeds.
            if (level.getFluidState(cursor).is(FluidTags.WATER)
                    || cursor.getY() <= level.getSeaLevel() - 1) return true;
            if (!level.getBlockState(cursor).isAir()) return false;
        }
        return false;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        var filled = stack.is(Items.BUCKET) ? new ItemStack(Items.WATER_BUCKET)
                : stack.is(Items.GLASS_BOTTLE)
                    ? PotionContents.createItemStack(Items.POTION, Potions.WATER)
                : stack.is(TechItems.CLAY_POT.get()) ? new ItemStack(BodyItems.WATER_POT.get())
                : ItemStack.EMPTY;
        if (filled.isEmpty()) {
            // An empty hand lets the game fall back to the empty-hand interaction; any other
            // unrelated item just passes.
            return stack.isEmpty() ? InteractionResult.TRY_WITH_EMPTY_HAND : InteractionResult.PASS;
        }
        // The client only reports success; the water check, the item swap and the trigger run on
        // the server.
        if (!(level instanceof ServerLevel server) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }
        if (!reachesWater(level, pos)) {
            serverPlayer.sendOverlayMessage(Component.translatable("message.brutally_realistic.well.dry"));
            return InteractionResult.FAIL;
        }
        // createFilledResult uses up one container and hands back the filled item, as vanilla
        // bucket filling does.
        player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player, filled));
        // A null player sends the sound to everyone nearby, the user included.
        server.playSound(null, pos, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 1, 0.9F);
        IrrigationTriggers.WELL.get().trigger(serverPlayer);
        return InteractionResult.SUCCESS;
    }
}
