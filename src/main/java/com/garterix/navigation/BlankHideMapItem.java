package com.garterix.navigation;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;

/**
 * La carte sur peau : ouverte où l'on se tient, elle dessine le pays parcouru,
 * mais jamais l'endroit où l'on est.
 */
public class BlankHideMapItem extends Item {

    public BlankHideMapItem(final Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(final Level level, final Player player, final InteractionHand hand) {
        // Only the server draws; the client returns SUCCESS so the arm swing stays in step.
        if (level instanceof final ServerLevel serverLevel) {
            final ItemStack stack = player.getItemInHand(hand);
            // Takes one hide from the stack and hands over the filled map. If the stack had more
            // than one hide, the map goes to the inventory and the rest of the stack stays in
            // hand.
            player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player, draw(serverLevel, player)));
            if (player instanceof final ServerPlayer serverPlayer) {
                // The advancement fires for any drawing by a server player, including the last
                // hide.
                NavigationTriggers.MAP_DRAWN.get().trigger(serverPlayer);
            }
        }
        return InteractionResult.SUCCESS;
    }

    /** Une carte remplie, centrée sur le joueur, sans la flèche qui montre sa position. */
    public static ItemStack draw(final ServerLevel level, final Player player) {
        // Scale 0 is the closest zoom. The first false turns off the player marker and the second
        // turns off unlimited tracking.
        return MapItem.create(level, player.getBlockX(), player.getBlockZ(), (byte) 0, false, false);
    }
}
