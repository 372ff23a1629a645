/*
 * Places the firepit's multi-block footprint from a kit item, but only for a player with
 * Survivalist level 2 or higher; creative players and placements with no player skip the skill
 * check. It checks, in order, the vanilla placement rule, the skill level and the firepit's free
 * space, and it stops at the first failure. Only the server builds the blocks, plays the sound and
 * uses up the kit.
 */
package com.garterix.tribe.item;

import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.tribe.block.CentralFirepitBlock;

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
 * The Firepit kit. Places the {@link CentralFirepitBlock} footprint, and only if a
 * Survivalist L2 player is doing the building.
 */
public class FirepitItem extends BlockItem {

    /**
     * Survivalist level required to place a firepit.
     */
    public static final int REQUIRED_SKILL = 2;

    public FirepitItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult place(BlockPlaceContext context) {
        // When vanilla placement is refused, the method fails before any skill or space check, so
        // the player gets no overlay message.
        if (!context.canPlace()) {
            return InteractionResult.FAIL;
        }
        Level level = context.getLevel();
        BlockPos origin = context.getClickedPos();
        Player player = context.getPlayer();

        // A null player or a creative player bypasses this check; for example, Survivalist level 1
        // is below 2 and fails.
        if (player != null && !player.isCreative()
                && Skills.level(player,
                SkillType.SURVIVALIST) < REQUIRED_SKILL) {
            // The overlay message is sent only on the server, so the client side fails without
            // sending it a second time.
            if (!level.isClientSide()) {
                player.sendOverlayMessage(Component
                        .translatable("message.brutally_realistic.tribe.firepit_skill", REQUIRED_SKILL));
            }
            return InteractionResult.FAIL;
        }
        // The space check runs on both sides, so both sides fail the same way when the footprint
        // does not fit.
        if (!CentralFirepitBlock.canPlaceAt(level, origin)) {
            if (player != null && !level.isClientSide()) {
                player.sendOverlayMessage(Component
                        .translatable("message.brutally_realistic.tribe.firepit_space"));
            }
            return InteractionResult.FAIL;
        }
        // The client skips this block and still returns SUCCESS; passing a null player to
        // playSound lets the placer hear the sound as well.
        if (!level.isClientSide()) {
            CentralFirepitBlock.placeAll(level, origin, getBlock().defaultBlockState());
            level.playSound(null, origin, SoundEvents.STONE_PLACE,
                    SoundSource.BLOCKS, 1.0F, 0.9F);
            // A placement with no player still uses up one kit, while creative players keep
            // theirs.
            if (player == null || !player.isCreative()) {
                context.getItemInHand().shrink(1);
            }
        }
        return InteractionResult.SUCCESS;
    }
}
