package com.garterix.tech.heat;

import com.garterix.core.compat.McCompat;
import com.garterix.core.data.BRTags;
import com.garterix.injury.BodyPart;
import com.garterix.injury.InjuryAttachments;
import com.garterix.injury.InjuryConfig;
import com.garterix.injury.InjuryData;
import com.garterix.injury.InjuryType;
import com.garterix.injury.apply.InjuryApplier;
import com.garterix.tech.TechConfig;
import com.garterix.tech.TechTriggers;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/**
 * Hot-item hand damage. An item at or above the configured threshold held in a hand (with no
 * tongs in either hand) is dropped and burns the arm holding it.
 */
public final class HotItemHandler {
    private HotItemHandler() {
    }

    /** Above this temperature the burn is more severe. */
    public static final float SEVERE_BURN_C = 700f;

    public static void tick(ServerPlayer player) {
        int threshold = TechConfig.HOT_ITEM_BURN_THRESHOLD_C.getInt();
        // A threshold of zero or below turns the check off entirely.
        if (!TechConfig.ENABLED.isTrue() || threshold <= 0
                || player.isCreative() || player.isSpectator()) return;
        // Tongs in either hand protect both hands.
        if (player.getMainHandItem().is(BRTags.Items.TONGS)
                || player.getOffhandItem().is(BRTags.Items.TONGS)) return;     // tongs hold anything

        long now = player.level().getGameTime();
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            // Items with no stored heat are skipped before any temperature is computed.
            if (stack.isEmpty() || HeatHelper.raw(stack) == null) continue;
            float temp = HeatHelper.temperature(stack, now, HeatMath.AMBIENT_DEFAULT);
            if (temp < threshold) continue;
            burn(player, hand, temp);
            // Burn is applied before the stack is cleared; copyAndClear empties the held stack,
            // and the hand is then set to EMPTY, so the item ends up only in the dropped copy.
            ItemStack dropped = stack.copyAndClear();
            player.setItemInHand(hand, ItemStack.EMPTY);
            // The overlay shows the temperature rounded to a whole degree.
            McCompat.drop(player, dropped, false);
            player.level().playSound(null, player.blockPosition(),
                    SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 0.6f, 1.4f);
            player.sendOverlayMessage(Component.translatable(
                    "message.brutally_realistic.hot_item", Math.round(temp)));
            TechTriggers.BURNT_FINGERS.get().trigger(player);
        }
    }

    /** Burn the hand that was holding the item — the right arm for the main hand, the left for off. */
    private static void burn(ServerPlayer player, InteractionHand hand, float temp) {
        if (!InjuryConfig.ENABLED.isTrue() || !InjuryConfig.BURNS.isTrue()) return;
        BodyPart arm = hand == InteractionHand.MAIN_HAND ? BodyPart.RIGHT_ARM : BodyPart.LEFT_ARM;
        // Strictly above 700 °C gives a second-degree burn; exactly 700 stays first degree.
        int degree = temp > SEVERE_BURN_C ? 2 : 1;
        InjuryData current = InjuryAttachments.INJURIES.get(player);
        // The injury record is read, extended and written back as a whole value.
        InjuryAttachments.INJURIES.set(player, InjuryApplier.add(player, current, arm, InjuryType.BURN, degree));
    }
}
