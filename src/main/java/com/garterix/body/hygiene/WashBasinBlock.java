/*
 * A basin holds 0 to 3 levels of water and a CLEAN flag saying whether all of that water came from
 * safe sources. useItemOn fills the basin from a water pot or a bucket, or washes with soap. Any
 * other item falls through to useWithoutItem, which rinses by hand. Every wash, with soap or
 * without, uses up one level. randomTick adds one level at a time while it rains on the basin. The
 * fill paths keep CLEAN only if it was already true or the basin was empty, so dirty water stays
 * dirty until the basin runs dry.
 */
package com.garterix.body.hygiene;

import com.garterix.body.BodyItems;
import com.garterix.body.thirst.WaterPotItem;
import com.garterix.body.thirst.WaterQuality;
import com.garterix.core.util.InventoryUtil;
import com.garterix.tech.TechItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A wash basin: fill it from a water pot, a bucket or rain, then wash in it by hand or with soap.
 */
public class WashBasinBlock extends Block {
    /**
     * Each fill sets the level straight to 3, and each wash lowers it by 1.
     */
    public static final IntegerProperty WATER = IntegerProperty.create("water", 0, 3);
    /**
     * Once false, this stays false while any water remains: pot fills and rain AND the new quality
     * with the old flag unless the level is 0, and a bucket fill sets it false outright.
     */
    public static final BooleanProperty CLEAN = BooleanProperty.create("clean");

    /**
     * The bowl is inset one pixel on each side and spans heights 4 to 10. It stands on four 2×2
     * legs, each 4 pixels tall, at the corners.
     */
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(1, 4, 1, 15, 10, 15),
            Block.box(2, 0, 2, 4, 4, 4), Block.box(12, 0, 2, 14, 4, 4),
            Block.box(2, 0, 12, 4, 4, 14), Block.box(12, 0, 12, 14, 4, 14));

    public WashBasinBlock(BlockBehaviour.Properties props) {
        super(props);
        // Empty and clean, so the first water poured in decides cleanliness.
        registerDefaultState(stateDefinition.any().setValue(WATER, 0).setValue(CLEAN, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(WATER, CLEAN);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter getter,
                                  BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        int water = state.getValue(WATER);

        if (stack.getItem() instanceof WaterPotItem pot) {
            // A full basin refuses both kinds of fill, and nothing is drained.
            if (water >= 3) return InteractionResult.FAIL;
            // The client reports success without touching state, and the server performs the fill.
            if (!(level instanceof ServerLevel sl) || !(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
            // Fill the whole basin; water from unsafe sources makes it dirty.
            boolean clean = pot.quality().safe() && (water == 0 || state.getValue(CLEAN));
            // For example, a basin with 1 level of dirty water topped up from a safe pot gives
            // true && (false || false), so it becomes full but stays dirty. An empty basin filled
            // from the same pot becomes clean.
            sl.setBlock(pos, state.setValue(WATER, 3).setValue(CLEAN, clean), 3);
            // Drains a fixed 1000 from the pot, whether the basin was empty or two levels full.
            WaterPotItem.drain(sp, stack, 1000);
            sl.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 0.8f, 1f);
            return InteractionResult.SUCCESS_SERVER;
        }

        if (stack.is(Items.WATER_BUCKET)) {
            if (water >= 3) return InteractionResult.FAIL;
            // Only the level type is checked here, because a bucket fill needs no ServerPlayer.
            if (!(level instanceof ServerLevel sl)) return InteractionResult.SUCCESS;
            sl.setBlock(pos, state.setValue(WATER, 3).setValue(CLEAN, false), 3); // bucket water counts as dirty
            InventoryUtil.replace(player, stack, new ItemStack(Items.BUCKET));
            sl.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 0.8f, 1f);
            return InteractionResult.SUCCESS_SERVER;
        }

        // Soap needs at least one level. With an empty basin, this check fails and control reaches
        // the final return, where the empty-hand rinse then passes.
        if (stack.is(BodyItems.SOAP.get()) && water > 0) {
            if (!(level instanceof ServerLevel sl) || !(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
            Washing.wash(sp, SoapItem.WASH_AMOUNT, true);
            stack.hurtAndBreak(1, sp, hand.asEquipmentSlot());
            // CLEAN is left unchanged. When the last level goes, the flag no longer matters,
            // because the next fill treats an empty basin as clean.
            sl.setBlock(pos, state.setValue(WATER, water - 1), 3);
            return InteractionResult.SUCCESS_SERVER;
        }

        if (stack.is(TechItems.CLAY_POT.get()) && water > 0) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // TRY_WITH_EMPTY_HAND makes the game call useWithoutItem next, so any item not handled
        // above still rinses.
        return InteractionResult.TRY_WITH_EMPTY_HAND; // let the block's empty-hand use run
    }

    /** Empty-hand rinse: washes a little, more with clean water, using up one level of water. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        int water = state.getValue(WATER);
        // Nothing happens with an empty basin, and other handlers may act.
        if (water <= 0) return InteractionResult.PASS;
        if (!(level instanceof ServerLevel sl) || !(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
        // Clean water gives 30 and dirty water gives 10, with no soap trigger. A full clean basin
        // therefore gives three rinses worth 90 hygiene in total.
        Washing.wash(sp, state.getValue(CLEAN) ? 30f : 10f, false);
        sl.setBlock(pos, state.setValue(WATER, water - 1), 3);
        return InteractionResult.SUCCESS_SERVER;
    }

    /** A basin under open rain slowly refills; rain water is treated as murky. */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The rain check is made on the block above the basin, and each qualifying tick adds a
        // single level.
        if (level.isRainingAt(pos.above()) && state.getValue(WATER) < 3) {
            boolean clean = state.getValue(WATER) == 0 || state.getValue(CLEAN);
            // The new flag is the carried-over cleanliness ANDed with MURKY's safe(). The result
            // can only stay true if MURKY counts as safe.
            level.setBlock(pos, state.setValue(WATER, state.getValue(WATER) + 1)
                    .setValue(CLEAN, clean && quality(WaterQuality.MURKY)), 3);
        }
    }

    /**
     * Returns only the safety of the given quality.
     */
    private static boolean quality(WaterQuality q) {
        return q.safe();
    }
}
