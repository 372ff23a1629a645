/*
 * Opens the tribe screen's signal tab when the kit is used on a lit central firepit. Other blocks
 * are passed through untouched. The client only predicts success, and the server checks the
 * firepit entity and sends the open-screen payload.
 */
package com.garterix.tribe.item;

import com.garterix.platform.PlatformServices;
import com.garterix.tribe.block.CentralFirepitBlock;
import com.garterix.tribe.block.CentralFirepitBlockEntity;
import com.garterix.tribe.network.OpenTribeScreenPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The smoke-signal kit. Using it on a <b>lit</b> {@link CentralFirepitBlock} opens the
 * tribe screen's signal tab for the player using it.
 */
public class SmokeSignalKitItem extends Item {

    public SmokeSignalKitItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        // Returning PASS lets other interactions handle any block that is not a firepit.
        if (!(state.getBlock() instanceof CentralFirepitBlock)) {
            return InteractionResult.PASS;
        }
        // On the client, or with no player at all, the method returns SUCCESS without checking
        // whether the firepit is lit.
        if (!(context.getPlayer() instanceof ServerPlayer player)) {
            return InteractionResult.SUCCESS;        // client anticipates; the server acts
        }
        // A missing block entity counts as unlit, so the player gets the same message and FAIL.
        CentralFirepitBlockEntity firepit = CentralFirepitBlock.entity(level, pos, state);
        if (firepit == null || !firepit.isLit()) {
            player.sendOverlayMessage(Component.translatable(
                    "message.brutally_realistic.tribe.signal_unlit"));
            return InteractionResult.FAIL;
        }
        // The payload carries the position from CentralFirepitBlock.origin for the clicked block,
        // not the clicked position itself.
        PlatformServices.NETWORK.sendToPlayer(player,
                new OpenTribeScreenPayload(2,
                        CentralFirepitBlock.origin(pos, state)));
        return InteractionResult.SUCCESS;
    }
}
