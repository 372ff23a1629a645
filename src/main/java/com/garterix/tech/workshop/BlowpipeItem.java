/*
 * Lets a player blow glass by using this item on a forge hearth. On the server, useOn reads the
 * glass from the hand not holding the pipe and the hearth's temperature, and passes them to the
 * static blow method. blow either returns a reason for refusing or swaps one glass for its
 * products and returns null. Only on success does useOn damage the pipe and play a sound.
 */
package com.garterix.tech.workshop;

import com.garterix.core.compat.McCompat;
import com.garterix.tech.smelting.ForgeHearthBlockEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;

import org.jetbrains.annotations.Nullable;

/**
 * The blowpipe blows glass at a hot forge hearth: glass held in the other hand becomes bottles (3) or,
 * with sneak, panes (4), once the hearth is at least {@link #MIN_C} degrees. Each use costs durability.
 */
public class BlowpipeItem extends Item {
    /**
     * Inclusive threshold: a hearth at exactly 1000 passes, one at 999.5 is refused.
     */
    public static final float MIN_C = 1000f;
    public static final int BOTTLES = 3;
    public static final int PANES = 4;

    public BlowpipeItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        if (player == null) return InteractionResult.PASS;
        if (!(context.getLevel().getBlockEntity(context.getClickedPos()) instanceof ForgeHearthBlockEntity hearth)) {
            return InteractionResult.PASS;
        }
        // The client stops here with SUCCESS before changing anything; all item changes happen on
        // the server.
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.SUCCESS;
        // The glass comes from the opposite hand, so a pipe held in the off hand reads glass from
        // the main hand.
        InteractionHand other = context.getHand() == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        // Sneaking selects panes instead of bottles.
        Component failure = blow(serverPlayer, player.getItemInHand(other),
                hearth.temperature(), player.isSecondaryUseActive());
        if (failure != null) {
            serverPlayer.sendOverlayMessage(failure);
            return InteractionResult.FAIL;
        }
        // Durability is only spent after blow succeeds, so a refused attempt costs nothing.
        context.getItemInHand().hurtAndBreak(1, serverPlayer,
                context.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        context.getLevel().playSound(null, context.getClickedPos(),
                SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.4f, 1.6f);
        return InteractionResult.SUCCESS_SERVER;
    }

    /** Blows one glass item into bottles or panes; {@code null} on success, else the reason. */
    @Nullable
    public static Component blow(Player player, ItemStack glass, float hearthC, boolean panes) {
        // Glass is checked before heat, so an empty hand at a cold hearth gets the no_glass
        // message.
        if (!glass.is(Items.GLASS)) {
            return Component.translatable("message.brutally_realistic.blowpipe.no_glass");
        }
        if (hearthC < MIN_C) {
            // The limit is passed as the rounded whole number 1000 for the message text.
            return Component.translatable("message.brutally_realistic.blowpipe.too_cold",
                    Math.round(MIN_C));
        }
        // Exactly one glass is used per call, giving 3 bottles or 4 panes.
        glass.consume(1, player);
        ItemStack result = panes ? new ItemStack(Items.GLASS_PANE, PANES) : new ItemStack(Items.GLASS_BOTTLE, BOTTLES);
        // Whatever the inventory cannot take is handed to McCompat.drop instead.
        if (!player.getInventory().add(result)) {
            McCompat.drop(player, result, false);
        }
        return null;
    }
}
