/*
 * Provides a consumable remedy item that treats a fixed list of ailment types for the server
 * player who finishes using it. use only starts the use timer, and the effect happens in
 * finishUsingItem once getUseDuration ticks have passed. On finish it treats each listed type, and
 * drink variants also act as boiled water. It then takes one item from the stack and hands back
 * the container item, if one is set. The tooltip names every type the remedy treats.
 */
package com.garterix.body.ailment;

import com.garterix.body.thirst.Drinks;
import com.garterix.body.thirst.WaterQuality;
import com.garterix.core.compat.McCompat;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Consumable remedies with ailment-specific treatment. */
public class RemedyItem extends Item {
    /**
     * Applied in list order; with an empty list, every use ends in the "nothing" message.
     */
    private final List<AilmentType> treats;
    /** Drinks (long use, sips) rather than eats. */
    private final boolean drink;
    /** Container left behind when the dose is used. */
    private final @Nullable Item remainder;

    public RemedyItem(Properties properties, List<AilmentType> treats, boolean drink, @Nullable Item remainder) {
        super(properties);
        this.treats = treats;
        this.drink = drink;
        this.remainder = remainder;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Use starts even if the player has no matching ailment, so the dose is still spent.
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        // Drinks take 32 ticks and foods 24, matching the sip versus bite animation chosen below.
        return drink ? 32 : 24;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return drink ? ItemUseAnimation.DRINK : ItemUseAnimation.EAT;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        if (user instanceof ServerPlayer player) {
            boolean treated = false;
            // The |= keeps treating the remaining types after one succeeds, unlike a
            // short-circuiting ||.
            for (AilmentType type : treats) {
                treated |= Ailments.treat(player, type);
            }
            if (drink) {
                // Gives 10 units of boiled-quality water, so a drink remedy also counts as safe
                // hydration.
                Drinks.drink(player, WaterQuality.BOILED, 10f); // herbal decoctions slake thirst
            }
            // Shown only when none of the listed ailments were present on the player.
            if (!treated) {
                player.sendOverlayMessage(Component.translatable("message.brutally_realistic.remedy.nothing"));
            }
            stack.consume(1, player);
            if (remainder != null) {
                ItemStack back = new ItemStack(remainder);
                // If the inventory has no room, the container is dropped at the player instead of
                // being lost.
                if (!player.getInventory().add(back)) {
                    McCompat.drop(player, back, false);
                }
            }
            return stack;
        }
        // Users that are not server players, such as the client side or mobs, get no effect and
        // keep the stack.
        return stack;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        for (AilmentType type : treats) {
            tooltip.accept(Component.translatable("tooltip.brutally_realistic.remedy.treats",
                    Component.translatable(type.translationKey())));
        }
    }
}
