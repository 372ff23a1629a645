package com.garterix.tech.steel;

import com.garterix.core.compat.McCompat;
import com.garterix.tech.TechConfig;
import com.garterix.tech.TechItems;
import com.garterix.tech.TechTriggers;
import com.garterix.tech.heat.HeatHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A cementation box whose carburization is done. Once cooled below the burn threshold, using
 * it breaks the seal: the two wrought iron ingots packed in it come out as steel, and the empty
 * box is kept for the next charge.
 */
public class CementedBoxItem extends Item {
    /** Steel ingots in a box: one per wrought iron ingot packed. */
    public static final int STEEL_PER_BOX = 2;

    public CementedBoxItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server unseals. The client returns SUCCESS without touching the stack, so the
        // hand still swings.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }
        // Checked before anything is consumed, so a box still too hot stays sealed and the use
        // fails.
        if (HeatHelper.isHot(stack, level.getGameTime(), TechConfig.HOT_ITEM_BURN_THRESHOLD_C.getInt())) {
            serverPlayer.sendOverlayMessage(Component.translatable("message.brutally_realistic.cementation.too_hot"));
            return InteractionResult.FAIL;
        }
        // One box per use. A stack of three takes three uses and yields six steel ingots and three
        // empty boxes.
        stack.consume(1, player);
        McCompat.giveBack(player, new ItemStack(TechItems.STEEL_INGOT.get(), STEEL_PER_BOX));
        McCompat.giveBack(player, new ItemStack(TechItems.CEMENTATION_BOX.get()));
        level.playSound(null, player.blockPosition(), SoundEvents.DECORATED_POT_BREAK, SoundSource.PLAYERS, 0.8F, 1.0F);
        TechTriggers.STEEL.get().trigger(serverPlayer);
        return InteractionResult.SUCCESS_SERVER;
    }
}
