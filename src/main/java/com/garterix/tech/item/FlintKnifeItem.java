/*
 * Carves an offhand workpiece with a main-hand knife. Sneak-use cycles and stores the chosen
 * carving result on the knife. Plain use announces the current option and starts a channel of
 * configurable length, with a carving sound every 8 ticks. When the channel ends, the recipe is
 * resolved again from the offhand, one workpiece is consumed, the result is awarded on a chance
 * roll and the knife takes the recipe's damage.
 */
package com.garterix.tech.item;

import com.garterix.core.compat.McCompat;
import com.garterix.core.data.BRTags;
import com.garterix.tech.TechComponents;
import com.garterix.tech.TechConfig;
import com.garterix.tech.TechSounds;
import com.garterix.tech.carving.CarvingRecipe;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/**
 * Carving: with a carvable workpiece in the offhand, hold right-click to whittle it (brush
 * animation). Completion consumes one workpiece and yields the recipe's result with the recipe's
 * chance. Sneak-right-click cycles through the workpiece's carving options (carving_choice), and
 * the chosen option is shown in the action bar.
 */
public class FlintKnifeItem extends SharpenableToolItem {

    public FlintKnifeItem(Properties properties, ToolSpec spec) {
        super(properties, spec);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only the main hand carves, and only while the tech module is enabled. The offhand must
        // then hold something tagged carvable.
        if (hand != InteractionHand.MAIN_HAND || !TechConfig.ENABLED.isTrue()) return InteractionResult.PASS;
        ItemStack workpiece = player.getOffhandItem();
        if (workpiece.isEmpty() || !workpiece.is(BRTags.Items.CARVABLE)) return InteractionResult.PASS;
        ItemStack stack = player.getItemInHand(hand);
        // Sneak-right-click cycles the carving option for this workpiece; bare right-click carves it.
        if (player.isSecondaryUseActive()) {
            if (level instanceof ServerLevel sl && player instanceof ServerPlayer sp) {
                List<RecipeHolder<CarvingRecipe>> options = CarvingRecipe.findAll(sl, workpiece);
                if (!options.isEmpty()) {
                    RecipeHolder<CarvingRecipe> chosen = CarvingRecipe.choose(options,
                            stack.get(TechComponents.CARVING_CHOICE.get())).get();
                    // Steps forward one option and wraps. With 3 options and the current one at
                    // index 2, the next is (2 + 1) % 3 = 0. If indexOf found nothing it would
                    // return −1, which also lands on 0.
                    RecipeHolder<CarvingRecipe> next = options.get((options.indexOf(chosen) + 1) % options.size());
                    // The choice is stored as the result's id on the knife itself, so it applies
                    // to any workpiece that offers that result.
                    stack.set(TechComponents.CARVING_CHOICE.get(), CarvingRecipe.resultId(next.value()));
                    sp.sendOverlayMessage(Component.translatable(
                            options.size() > 1 ? "message.brutally_realistic.carving.choice"
                                    : "message.brutally_realistic.carving.only",
                            next.value().result().create().getHoverName()));
                }
            }
            return InteractionResult.SUCCESS;
        }
        // Announce the resolved option once, before the channel.
        if (level instanceof ServerLevel sl && player instanceof ServerPlayer sp) {
            List<RecipeHolder<CarvingRecipe>> options = CarvingRecipe.findAll(sl, workpiece);
            // The current option is announced only when there is a real choice. A single-option
            // workpiece channels silently.
            if (options.size() > 1) {
                RecipeHolder<CarvingRecipe> chosen = CarvingRecipe.choose(options,
                        stack.get(TechComponents.CARVING_CHOICE.get())).get();
                sp.sendOverlayMessage(Component.translatable("message.brutally_realistic.carving.current",
                        chosen.value().result().create().getHoverName()));
            }
        }
        // Starts the channel on both sides. Its length comes from getUseDuration, and
        // finishUsingItem runs when it runs out.
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        // Read from config on each call, so a config change takes effect on the next use.
        return TechConfig.CARVING_TICKS.getInt();
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.BRUSH;
    }

    @Override
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remainingTicks) {
        // Server only, every eighth remaining tick, with a pitch between 0.9 and 1.1.
        if (!level.isClientSide() && remainingTicks % 8 == 0) {
            level.playSound(null, user.blockPosition(), TechSounds.CARVE.get(), SoundSource.PLAYERS,
                    0.5F, 0.9F + level.getRandom().nextFloat() * 0.2F);
        }
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        if (!(level instanceof ServerLevel serverLevel) || !(user instanceof ServerPlayer player)) return stack;
        ItemStack workpiece = player.getOffhandItem();
        // Uses whatever is in the offhand at finish time. If it no longer matches any recipe, the
        // knife comes back unchanged, with no damage and nothing consumed.
        Optional<RecipeHolder<CarvingRecipe>> recipe = CarvingRecipe.choose(CarvingRecipe.findAll(serverLevel, workpiece),
                stack.get(TechComponents.CARVING_CHOICE.get()));
        if (recipe.isEmpty()) return stack;
        CarvingRecipe carving = recipe.get().value();
        // The result is assembled from a one-item copy before the workpiece shrinks.
        ItemStack result = carving.assemble(new SingleRecipeInput(
                workpiece.copyWithCount(1)));
        workpiece.consume(1, player);
        // A failed chance roll still consumes the workpiece and wears the knife. On success the
        // inventory is tried first and the result is dropped only if it does not fit.
        if (serverLevel.getRandom().nextFloat() < carving.chance() && !player.getInventory().add(result)) {
            McCompat.drop(player, result, false);
        }
        stack.hurtAndBreak(carving.toolDamage(), serverLevel, player, p -> {});
        serverLevel.playSound(null, player.blockPosition(), TechSounds.CARVE_DONE.get(),
                SoundSource.PLAYERS, 0.8F, 1.0F);
        player.awardStat(Stats.ITEM_USED.get(this));
        // Returns the same knife stack, so it stays in the hand, possibly broken by the damage
        // above.
        return stack;
    }
}
