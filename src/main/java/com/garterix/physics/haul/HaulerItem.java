/*
 * Spawns a hauled vehicle from the item when it is used on a block. On the server the entity type
 * from the supplier is created, centred in the block against the clicked face and turned to the
 * player's yaw. It is added, and one item used up, only if its bounding box is free. The supplier
 * is read on each use rather than in the constructor.
 */
package com.garterix.physics.haul;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Pose un véhicule tracté (travois, traîneau, charrette, charrue) sur le bloc visé, tourné comme
 * le joueur. Le type d'entité est lu à l'usage, pas à la construction.
 */
public class HaulerItem extends Item {
    private final Supplier<? extends EntityType<? extends HaulerEntity>> type;

    public HaulerItem(Item.Properties properties, Supplier<? extends EntityType<? extends HaulerEntity>> type) {
        super(properties);
        this.type = type;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // The client does nothing but report success; the entity is made only on the server.
        if (!(context.getLevel() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        HaulerEntity hauler = type.get().create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        if (hauler == null) {
            return InteractionResult.FAIL;
        }
        hauler.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, context.getRotation(), 0.0F);
        if (!level.noCollision(hauler, hauler.getBoundingBox())) {
            return InteractionResult.FAIL;
        }
        level.addFreshEntity(hauler);
        context.getItemInHand().consume(1, context.getPlayer());
        return InteractionResult.SUCCESS_SERVER;
    }
}
