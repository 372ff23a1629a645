/*
 * Soap washes the player when they stand in water or rain, or when DrinkHandler.findWaterSource
 * finds water near them; if neither holds, the use passes to other handlers. On the server, the
 * use goes to Washing.wash with the soap flag set, and the stack loses one point of durability. On
 * the client, the method returns SUCCESS without changing any state.
 */
package com.garterix.body.hygiene;

import com.garterix.body.thirst.DrinkHandler;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/** Using soap near water washes the player; each use wears the bar down. */
public class SoapItem extends Item {
    /**
     * Hygiene points added per soap wash, and Washing.wash caps the result at 100. WashBasinBlock
     * reuses this value, so soap gives the same boost in open water and in a basin.
     */
    public static final float WASH_AMOUNT = 60f;

    public SoapItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Works when standing in water or rain, or next to a water source.
        boolean inWater = player.isInWater() || player.isInWaterOrRain();
        // Only whether this is null matters below; the position itself is never used.
        BlockPos water = inWater ? player.blockPosition() : DrinkHandler.findWaterSource(level, player);
        if (water == null) return InteractionResult.PASS;

        // Hygiene and durability change only on the server instance.
        if (player instanceof ServerPlayer sp) {
            Washing.wash(sp, WASH_AMOUNT, true);
            // One point of wear per wash, so the bar breaks after as many uses as its maximum
            // damage allows.
            player.getItemInHand(hand).hurtAndBreak(1, sp, hand.asEquipmentSlot());
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("tooltip.brutally_realistic.soap"));
    }
}
