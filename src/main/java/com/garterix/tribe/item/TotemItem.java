/*
 * Places a totem column from a kit item at the clicked position, turned to face the player who
 * placed it. It fails with an overlay message when the column does not fit. Only the server places
 * the blocks, plays the sound and uses up the kit.
 */
package com.garterix.tribe.item;

import com.garterix.tribe.block.TribeTotemBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * The totem kit. Places the {@link TribeTotemBlock} column from the clicked spot,
 * facing the player.
 */
public class TotemItem extends BlockItem {

    public TotemItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult place(BlockPlaceContext context) {
        // When vanilla placement is refused, the method fails before the space check and sends no
        // message.
        if (!context.canPlace()) {
            return InteractionResult.FAIL;
        }
        Level level = context.getLevel();
        BlockPos bottom = context.getClickedPos();
        Player player = context.getPlayer();
        // The space check runs on both sides, but only the server sends the message.
        if (!TribeTotemBlock.canPlaceAt(level, bottom)) {
            if (player != null && !level.isClientSide()) {
                player.sendOverlayMessage(Component
                        .translatable("message.brutally_realistic.tribe.totem_space"));
            }
            return InteractionResult.FAIL;
        }
        if (!level.isClientSide()) {
            // The opposite of the player's horizontal facing points back at them; a player facing
            // north gets a totem facing south.
            TribeTotemBlock.placeAll(level, bottom, context.getHorizontalDirection().getOpposite());
            level.playSound(null, bottom, SoundEvents.WOOD_PLACE,
                    SoundSource.BLOCKS, 1.0F, 0.8F);
            // Creative players keep the kit, and a placement with no player still uses one up.
            if (player == null || !player.isCreative()) {
                context.getItemInHand().shrink(1);
            }
        }
        return InteractionResult.SUCCESS;
    }
}
