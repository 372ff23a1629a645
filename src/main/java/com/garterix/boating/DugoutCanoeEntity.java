package com.garterix.boating;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Pirogue : un tronc creuse. Etroite, elle vire vite et file plus vite que le radeau.
 */
public class DugoutCanoeEntity extends Boat implements Watercraft {

    /** Recul des places vers l'arriere quand la pirogue porte deux passagers. */
    public static final double PAIR_AFT = 0.1;

    /**
     * dropItem is a supplier, so the item is looked up only when it is needed, after registration.
     */
    public DugoutCanoeEntity(EntityType<? extends Boat> type, Level level,
                             Supplier<Item> dropItem) {
        super(type, level, dropItem);
    }

    @Override
    public double speed() {
        // 15% faster than a vanilla boat; Watercraft.thrust reduces this to 0.4025 when the pilot
        // has no paddle.
        return 1.15;
    }

    @Override
    public double turning() {
        return 1.25;
    }

    /**
     * A deux, les places reculent un peu le long de l'axe du tronc.
     */
    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions,
                                               float scale) {
        Vec3 point = super.getPassengerAttachmentPoint(passenger, dimensions, scale);
        // One passenger keeps the vanilla seat.
        if (getPassengers().size() < 2) {
            return point;
        }
        // Shifts each seat 0.1 block toward the stern in the boat's frame: the offset is rotated
        // by the yaw converted to radians.
        return point.add(new Vec3(0.0, 0.0, -PAIR_AFT).yRot(-getYRot() * ((float) Math.PI / 180F)));
    }

    // Muet sans pagaie.
    @Override
    protected @Nullable SoundEvent getPaddleSound() {
        // With no controlling passenger, paddling returns false, so the boat is silent.
        return Watercraft.paddling(getControllingPassenger()) ? super.getPaddleSound() : null;
    }
}
