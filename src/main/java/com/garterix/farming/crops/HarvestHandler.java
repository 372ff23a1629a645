/*
 * Routes player farming actions into the soil and growth systems: right-clicks on a loom, farmland
 * or crop, breaks of mature crops, and crop placements. onUseBlock returns null to let normal
 * block use proceed, or a result once it has handled the click. It hands fertilizer and mulch to
 * FertilityHandler and mature-crop picking to harvestAndReplant. Harvests and breaks call
 * FertilityHandler.onHarvest, and sowing calls onSow, so the block below a crop keeps its record,
 * including a seed generation carried on item stacks in a data component. World changes happen
 * only on a ServerLevel, while the client side just reports success.
 */
package com.garterix.farming.crops;

import com.garterix.core.particle.BRParticles;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.farming.FarmingBlocks;
import com.garterix.farming.FarmingComponents;
import com.garterix.farming.FarmingConfig;
import com.garterix.farming.FarmingItems;
import com.garterix.farming.FarmingSounds;
import com.garterix.farming.FarmingTriggers;
import com.garterix.farming.growth.CropProfile;
import com.garterix.farming.growth.CropProfiles;
import com.garterix.farming.season.SeasonClock;
import com.garterix.farming.soil.FertilityHandler;
import com.garterix.farming.soil.Fertilizers;
import com.garterix.farming.weaving.WeavingMenu;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public final class HarvestHandler {

    /**
     * Holds only static handlers, so it is never instantiated.
     */
    private HarvestHandler() {
    }

    // =================================================================================================================
    //  Right-click interactions
    // =================================================================================================================

    /**
     * Handles the weaving loom, fertilizers and mulch on farmland, and right-click harvesting of mature crops.
     */
    @Nullable
    public static InteractionResult onUseBlock(Player player, Level level, InteractionHand hand, BlockPos pos, BlockHitResult hit) {
        // A disabled module or an off-hand call returns null so the event passes through
        // untouched, and a click is processed once rather than for both hands.
        if (!FarmingConfig.ENABLED.isTrue() || hand != InteractionHand.MAIN_HAND) {
            return null;
        }

        BlockState state = level.getBlockState(pos);
        ItemStack stack = player.getMainHandItem();

        // Shift-right-click the loom to open the weaving screen.
        if (state.is(Blocks.LOOM) && player.isSecondaryUseActive()) {
            // Only the server opens the menu; the client returns plain SUCCESS so its side of the
            // click also ends here.
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.openMenu(new SimpleMenuProvider(
                        (containerId, inv, p) -> new WeavingMenu(containerId, inv, ContainerLevelAccess.create(level, pos)),
                        Component.translatable("screen.brutally_realistic.weaving")
                ));
                return InteractionResult.SUCCESS_SERVER;
            }
            return InteractionResult.SUCCESS;
        }

        // Fertilizers sprinkled on a crop or its farmland.
        BlockPos farmPos = state.is(Blocks.FARMLAND) ? pos
                : (CropProfiles.isCrop(state) && level.getBlockState(pos.below()).is(Blocks.FARMLAND)) ? pos.below() : null;

        // farmPos is either the clicked farmland or the farmland under a profiled crop, otherwise
        // null; clicking a wheat block that stands on farmland targets pos.below().
        if (farmPos != null && !stack.isEmpty()) {
            // Bone meal is taken over only while instant bone meal is off; with the option on it
            // skips this branch and reaches the Fertilizers lookup and then the harvest check.
            if (stack.is(Items.BONE_MEAL) && !FarmingConfig.BONE_MEAL_INSTANT.isTrue()) {
                return fertilize(level, farmPos, stack, player);
            }
            if (stack.is(FarmingItems.MULCH.get())) {
                if (level instanceof ServerLevel server) {
                    // A false from mulch returns FAIL and keeps the item; only success consumes
                    // one, and players with infinite materials keep theirs.
                    if (!FertilityHandler.mulch(server, farmPos)) {
                        return InteractionResult.FAIL;
                    }
                    if (!player.hasInfiniteMaterials()) {
                        stack.shrink(1);
                    }
                    return InteractionResult.SUCCESS_SERVER;
                }
                return InteractionResult.SUCCESS;
            }
            // Any stack Fertilizers recognises takes the same path as non-instant bone meal.
            if (Fertilizers.get(stack) != null) {
                return fertilize(level, farmPos, stack, player);
            }
        }

        // Right-click harvest + replant for mature crops.
        if (!FarmingConfig.RIGHT_CLICK_HARVEST.isTrue()
                || !(state.getBlock() instanceof CropBlock crop)
                || !crop.isMaxAge(state)
                || !CropProfiles.isCrop(state)) {
            // Returning null leaves immature crops, non-crop blocks and crops without a profile to
            // vanilla.
            return null;
        }
        // A non-server player is passed as null, which removes the Farmer yield bonus, the tool
        // used for drops and the advancement.
        if (level instanceof ServerLevel server) {
            harvestAndReplant(server, pos, state, crop, player instanceof ServerPlayer sp ? sp : null);
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * The soil decides whether it accepts the stack; only an accepted application consumes one
     * item, and only when the player lacks infinite materials.
     */
    private static InteractionResult fertilize(Level level, BlockPos farmPos, ItemStack stack, Player player) {
        if (level instanceof ServerLevel server) {
            if (!FertilityHandler.applyFertilizer(server, farmPos, stack, player instanceof ServerPlayer sp ? sp : null)) {
                return InteractionResult.FAIL;
            }
            if (!player.hasInfiniteMaterials()) {
                stack.shrink(1);
            }
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Applies the harvest yield curve and the soil's yield factor, picks up, replants, and emits feedback.
     */
    public static void harvestAndReplant(ServerLevel level, BlockPos pos, BlockState state, CropBlock crop,
                                         @Nullable ServerPlayer player) {
        // Called before drops are rolled; the result supplies the yield multiplier and the
        // generation already recorded for this spot.
        FertilityHandler.HarvestResult result = FertilityHandler.onHarvest(level, pos, state, player);

        // Drops are rolled as a normal break would roll them, with the player's held item as the
        // tool and no block entity.
        List<ItemStack> drops = Block.getDrops(state, level, pos, null, player,
                player != null ? player.getMainHandItem() : ItemStack.EMPTY);

        // Any drop of the crop block's own item counts as seed. With Farmer level 3, skillYield is
        // 1 + 3/10 = 1.3.
        ItemStack seedStack = new ItemStack(crop.asItem());
        // Farmer level grants a small extra yield bonus (+10% per level) on the seed drop.
        float skillYield = player != null ? 1.0F + Skills.level(player, SkillType.FARMER) / 10.0F : 1.0F;

        // Harvesting your own seed stock slowly builds a hardier line (cap 3).
        int nextGeneration = Math.min(3, result.generation() + 1);

        // The first seed drop pays for the replant; all drops are curve-scaled.
        boolean seedSaved = false;
        // Example with a yield multiplier of 1.0 and Farmer level 3: a seed drop of 2 scales to
        // 2.6, giving 2 or 3. The first seed stack then gives up one for the replant, so 1 or 2
        // pop out. Non-seed drops use only the soil multiplier. If the first seed stack scales to
        // 0, seedSaved is still set and the crop still replants.
        for (ItemStack drop : drops) {
            boolean isSeed = !seedStack.isEmpty() && drop.is(seedStack.getItem());
            float factor = isSeed ? result.yieldMultiplier() * skillYield : result.yieldMultiplier();
            int count = scale(drop.getCount(), factor, level.getRandom());
            if (isSeed && !seedSaved) {
                seedSaved = true;
                count = Math.max(0, count - 1);
            }
            if (isSeed) {
                // Every seed stack is tagged with the next generation, capped at 3. onBlockPlaced
                // reads the tag back when the seed is planted.
                drop.set(FarmingComponents.GENERATION.get(), nextGeneration);
            }
            if (count > 0) {
                drop.setCount(count);
                Block.popResource(level, pos, drop);
            }
        }

        // Reset to a fresh crop that records this generation, or clear the block if no seed was saved.
        if (seedSaved) {
            // Flag 3 updates neighbours and notifies clients. onSow stores nextGeneration in the
            // block below so the replant continues the line. When no seed dropped, the block is
            // removed instead.
            level.setBlock(pos, crop.getStateForAge(0), 3);
            FertilityHandler.onSow(level, pos.below(), nextGeneration);
        } else {
            level.removeBlock(pos, false);
        }

        // A null player makes the sound audible to everyone nearby, including the harvester.
        level.playSound(null, pos, FarmingSounds.HARVEST.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        level.sendParticles(BRParticles.SEED.get(), pos.getX() + 0.5D, pos.getY() + 0.6D, pos.getZ() + 0.5D,
                5, 0.3D, 0.2D, 0.3D, 0.03D);

        // The advancement fires only for winter wheat and only when a server player did the
        // harvest.
        if (player != null && state.is(FarmingBlocks.WINTER_WHEAT.get())) {
            FarmingTriggers.HARDY.get().trigger(player);
        }
    }

    /**
     * Integer {@code count} scaled by {@code factor}, with the fractional part resolved by chance.
     */
    public static int scale(int count, float factor, RandomSource random) {
        // The expected result equals count × factor. For example, count 3 and factor 0.5 give 1.5:
        // whole is 1, and a second item is added with a 50% chance.
        float scaled = count * factor;
        int whole = (int) scaled;
        return whole + (random.nextFloat() < scaled - whole ? 1 : 0);
    }

    // =================================================================================================================
    //  Block break (external breaks) + block place
    // =================================================================================================================

    /**
     * Records the harvest in the soil when a player breaks a fully-grown crop. Always allows the block to break.
     */
    public static boolean onBlockBreak(Player player, BlockPos pos) {
        // Only a fully grown, profiled crop broken by a server player is recorded. Drops come from
        // the ordinary break, so nothing here scales the yield or replants the crop.
        if (FarmingConfig.ENABLED.isTrue()
                && player instanceof ServerPlayer serverPlayer
                && serverPlayer.level() instanceof ServerLevel level) {
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof CropBlock crop && crop.isMaxAge(state) && CropProfiles.isCrop(state)) {
                FertilityHandler.onHarvest(level, pos, state, serverPlayer);
                if (state.is(FarmingBlocks.WINTER_WHEAT.get())) {
                    FarmingTriggers.HARDY.get().trigger(serverPlayer);
                }
            }
        }
        // The return value never cancels the break.
        return true;
    }

    /** Runs the sowing logic when a player places a crop block, carrying the held seed's generation. */
    public static void onBlockPlaced(LevelAccessor level, BlockPos pos, BlockState state, @Nullable Entity by) {
        // Placements by non-players, or off the server, record no sowing.
        if (FarmingConfig.ENABLED.isTrue()
                && level instanceof ServerLevel serverLevel
                && by instanceof ServerPlayer serverPlayer) {
            // Blocks without a crop profile get no sowing record, trigger or XP.
            CropProfile profile = CropProfiles.get(state);
            if (profile == null) {
                return;
            }
            int generation = 0;
            // Checks the main hand, then the off hand, and takes the generation from the first
            // stack whose block item places this block. Without a match or a stored component, the
            // generation stays 0.
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = serverPlayer.getItemInHand(hand);
                if (stack.getItem() instanceof BlockItem blockItem && blockItem.getBlock() == state.getBlock()) {
                    generation = stack.getOrDefault(FarmingComponents.GENERATION.get(), 0);
                    break;
                }
            }
            // The generation is recorded on the block beneath the new crop, and each placement
            // fires the first-seed trigger.
            FertilityHandler.onSow(serverLevel, pos.below(), generation);
            FarmingTriggers.FIRST_SEED.get().trigger(serverPlayer);
            // In-season seeding (or any seeding with seasons off) counts toward the Farmer skill.
            SeasonClock.Snapshot snapshot = SeasonClock.at(serverLevel);
            // Each in-season placement, or any placement while seasons are off, adds 1 Farmer XP.
            // Out-of-season sowing earns none.
            if (!snapshot.enabled() || profile.inSeason(snapshot.season())) {
                Skills.addXp(serverPlayer, SkillType.FARMER, 1);
            }
        }
    }
}
