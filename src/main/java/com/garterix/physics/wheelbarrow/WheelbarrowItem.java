/*
 * Spawns a wheelbarrow from the item when it is used on a block. The server creates the entity,
 * centres it in the block next to the clicked face and turns it to the player's yaw. It adds the
 * entity and uses up one item only if nothing blocks its bounding box.
 */
package com.garterix.physics.wheelbarrow;

import com.garterix.physics.PhysicsEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Pose une brouette sur le bloc visé, tournée comme le joueur.
 */
public class WheelbarrowItem extends Item {

    public WheelbarrowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }
        // relative(face) picks the block in front of the clicked face, e.g. the top face of a
        // block at y 64 gives y 65.
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        WheelbarrowEntity barrow = PhysicsEntities.WHEELBARROW.get().create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        if (barrow == null) {
            return InteractionResult.FAIL;
        }
        barrow.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, context.getRotation(), 0.0F);
        // A blocked box fails the use and leaves the item in hand.
        if (!level.noCollision(barrow, barrow.getBoundingBox())) {
            return InteractionResult.FAIL;
        }
        level.addFreshEntity(barrow);
        context.getItemInHand().consume(1, context.getPlayer());
        return InteractionResult.SUCCESS_SERVER;
    }
}
