/*
 * Stores a skin's water as a WATER_CONTENT component of at most CAPACITY millibuckets, and
 * content() treats a missing and an empty component alike. A main-hand right-click with a water
 * pot in the offhand pours as much as fits from the pot into the skin. Otherwise, a skin that
 * holds water starts a DRINK_TICKS-long drink with the drink animation. When the drink finishes
 * for a server player, Drinks.drink quenches with the water's quality, then 200 mB is drained and
 * the component is removed once nothing is left. The tooltip and empty() read and clear the same
 * component.
 */
package com.garterix.body.thirst;

import com.garterix.body.BodyComponents;
import com.garterix.body.BodyTriggers;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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

/**
 * A reusable skin that holds water. It is filled from a water pot held in the offhand and
 * drunk from in gulps.
 */
public class WaterskinItem extends Item {

    /** mB – what the skin holds. */
    public static final int CAPACITY = 1000;
    /** Ticks to drink from a skin. */
    public static final int DRINK_TICKS = 24;

    public WaterskinItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns null both when the stack has no component and when its content reports isEmpty(), so
     * callers only test for null.
     */
    public static @Nullable WaterContent content(ItemStack stack) {
        WaterContent content = stack.get(BodyComponents.WATER_CONTENT.get());
        return content == null || content.isEmpty() ? null : content;
    }

    /**
     * Right-click: with a water pot in the offhand, pour from it into the skin; otherwise, if the
     * skin holds water, begin drinking.
     */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Only a main-hand use looks at the offhand. A skin used from the offhand sees EMPTY here,
        // skips pouring and goes straight to drinking.
        ItemStack offhand = hand == InteractionHand.MAIN_HAND ? player.getOffhandItem() : ItemStack.EMPTY;
        if (offhand.getItem() instanceof WaterPotItem pot) {
            WaterContent potContent = WaterPotItem.content(offhand);
            WaterContent mine = content(stack);
            // Free space in the skin. Example: a skin holding 700 mB has room 300. A full skin has
            // room 0, so the pour branch is skipped and the use falls through to drinking.
            int room = CAPACITY - (mine == null ? 0 : mine.millibuckets());
            if (potContent != null && room > 0) {
                // Water moves only on the server. The client still returns SUCCESS_SERVER so both
                // sides agree the use was handled.
                if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                    // Example: room 300 and a pot holding 1000 mB give moved = 300. The skin ends
                    // at 1000 and the pot is drained by 300.
                    int moved = Math.min(room, potContent.millibuckets());
                    // An empty skin takes the pot's quality as is. A partly filled one keeps the
                    // quality DrinkHandler.worst picks from the two.
                    WaterQuality quality = mine == null
                            ? potContent.quality()
                            : DrinkHandler.worst(mine.quality(), potContent.quality());
                    stack.set(BodyComponents.WATER_CONTENT.get(),
                            new WaterContent(quality, (mine == null ? 0 : mine.millibuckets()) + moved));
                    WaterPotItem.drain(serverPlayer, offhand, moved);
                    level.playSound(null, player.blockPosition(), SoundEvents.BOTTLE_FILL, SoundSource.PLAYERS,
                            0.8f, 1.0f);
                    BodyTriggers.WATERSKIN_FILLED.get().trigger(serverPlayer);
                }
                return InteractionResult.SUCCESS_SERVER;
            }
        }

        // An empty skin with no pot to fill from returns PASS and does not start a drink.
        if (content(stack) == null) return InteractionResult.PASS;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return DRINK_TICKS;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.DRINK;
    }

    /** Drinking completes: take 200 mB out of the skin and quench. */
    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        WaterContent content = content(stack);
        // On the client, or for a non-player user, the stack is returned unchanged and no water is
        // taken.
        if (content == null || !(user instanceof ServerPlayer player)) return stack;
        Drinks.drink(player, content.quality(), 15f);
        // The quality was already read from the content before it is drained. Removing the
        // component once drain leaves nothing makes content() and the tooltip report the skin as
        // empty.
        WaterContent remaining = content.drain(200);
        if (remaining.isEmpty()) stack.remove(BodyComponents.WATER_CONTENT.get());
        else stack.set(BodyComponents.WATER_CONTENT.get(), remaining);
        return stack;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        WaterContent content = content(stack);
        // An empty skin shows one fixed line. Otherwise the line is filled with the quality's
        // translated name, the millibuckets and the gulps count.
        if (content == null) {
            tooltip.accept(Component.translatable("tooltip.brutally_realistic.waterskin.empty"));
        } else {
            tooltip.accept(Component.translatable("tooltip.brutally_realistic.water.content",
                    Component.translatable(content.quality().translationKey()),
                    content.millibuckets(), content.gulps()));
        }
    }

    /** Empties the skin; the item itself stays. */
    public static void empty(ItemStack stack) {
        // Removes the component rather than storing an empty one, the same state finishUsingItem
        // leaves after the last drink.
        stack.remove(BodyComponents.WATER_CONTENT.get());
    }
}
