package com.garterix.journal;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Le carnet de survie. Ouvert au clic droit : le serveur envoie l'état des
 * étapes, le client affiche les pages.
 */
public class JournalItem extends Item {

    public JournalItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The state is read on the server; the client still returns SUCCESS so the use is consumed
        // on both sides.
        if (player instanceof ServerPlayer serverPlayer) {
            JournalProgress.open(serverPlayer);
        }
        // The item is never used up or put on cooldown; each use opens the journal again.
        return InteractionResult.SUCCESS;
    }
}
