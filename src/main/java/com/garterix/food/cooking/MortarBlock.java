/*
 * Handles player use of the mortar block, with all state changes made on the server. A right-click
 * with a stack that a mortar recipe accepts loads exactly the recipe's count into the block entity
 * and consumes it from the hand. Once the mortar is loaded, each later click, with or without an
 * item, is a pound that plays a sound and advances the entity's counter. When the counter reaches
 * its target, the batch is turned into the result, stamped with the current game time for spoilage
 * and dropped above the block. A shift-click with an empty hand returns the batch unground.
 */
package com.garterix.food.cooking;

import com.garterix.food.FoodConfig;
import com.garterix.food.FoodSounds;
import com.garterix.food.spoilage.SpoilageHandler;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A mortar & pestle: put a batch in, pound it the required number of times with right-clicks,
 * and the ground result pops out. Shift-click with an empty hand takes the batch back out.
 */
public class MortarBlock extends Block implements EntityBlock {
    /**
     * Box coordinates are in sixteenths of a block: 10 wide and deep, centred, and 7 high from the
     * floor.
     */
    private static final VoxelShape SHAPE = box(3, 0, 3, 13, 7, 13);

    public MortarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MortarBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // Returning PASS for the off hand or when the feature is disabled leaves the click to
        // other handlers.
        if (!FoodConfig.ENABLED.isTrue() || hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // An empty hand is sent on to useWithoutItem, so a bare click there pounds or takes out.
        if (stack.isEmpty()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // The client only reports success; the server does the work and syncs the result.
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;
        if (!(level.getBlockEntity(pos) instanceof MortarBlockEntity mortar)) return InteractionResult.SUCCESS;

        // Only an empty mortar takes a new batch; a loaded one is pounded by whatever item is in
        // hand, and that item is not consumed.
        if (mortar.held().isEmpty()) {
            Optional<RecipeHolder<MortarRecipe>> recipe = MortarRecipe.find(serverLevel, stack);
            if (recipe.isEmpty()) return InteractionResult.PASS;

            // Consume only if the whole batch is in hand — no partial grind numbers
            int count = recipe.get().value().count();
            // Example: with a recipe count of 4 and 3 items in hand, the player sees the message
            // with 4, FAIL is returned and nothing is taken.
            if (stack.getCount() < count) {
                player.sendOverlayMessage(Component.translatable("message.brutally_realistic.mortar.count", count));
                return InteractionResult.FAIL;
            }

            // The stored copy has exactly the recipe count, so the later lookup in pound still
            // satisfies the recipe's count check.
            mortar.hold(stack.copyWithCount(count), recipe.get().value().pounds());
            stack.shrink(count);
            serverLevel.playSound(null, pos, FoodSounds.POUND.get(), SoundSource.BLOCKS, 0.5f, 1.4f);
            return InteractionResult.SUCCESS_SERVER;
        }

        return pound(serverLevel, pos, player, mortar);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;
        if (!(level.getBlockEntity(pos) instanceof MortarBlockEntity mortar)) return InteractionResult.SUCCESS;

        // With nothing loaded there is nothing to pound or take out.
        if (mortar.held().isEmpty()) return InteractionResult.PASS;

        // Shift-click takes the held batch back out
        if (player.isShiftKeyDown()) {
            // takeOut also resets the pound counter, so the next batch starts from zero.
            popResource(serverLevel, pos.above(), mortar.takeOut());
            return InteractionResult.SUCCESS_SERVER;
        }

        return pound(serverLevel, pos, player, mortar);
    }

    private static InteractionResult pound(ServerLevel level, BlockPos pos, Player player,
                                           MortarBlockEntity mortar) {
        // The pitch varies randomly between 0.9 and 1.1 so repeated pounds do not sound identical.
        level.playSound(null, pos, FoodSounds.POUND.get(), SoundSource.BLOCKS, 0.8f,
                0.9f + level.getRandom().nextFloat() * 0.2f);

        if (mortar.pound()) {
            // Finished — swap the batch for the ground result and stamp its freshness from now
            Optional<RecipeHolder<MortarRecipe>> recipe = MortarRecipe.find(level, mortar.held());
            ItemStack result = recipe.map(h -> h.value().assemble(new SingleRecipeInput(mortar.held())))
                    .orElse(mortar.held().copy());
            // Clearing has to come after the result is built, because both the lookup and the
            // fallback copy read the held stack.
            mortar.takeOut();
            // Freshness is counted from the moment grinding finishes, not from when the
            // ingredients were made.
            SpoilageHandler.stamp(result, level.getGameTime());
            popResource(level, pos.above(), result);
        }

        return InteractionResult.SUCCESS_SERVER;
    }
}
