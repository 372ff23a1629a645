package com.garterix.boating;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.Raft;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Radeau de rondins. Lourd et large, il est lent et met son temps a virer.
 */
public class LogRaftEntity extends Raft implements Watercraft {

    public LogRaftEntity(EntityType<? extends Raft> type, Level level,
                         Supplier<Item> dropItem) {
        super(type, level, dropItem);
    }

    @Override
    public double speed() {
        // 0.6 times vanilla speed, or 0.21 when the pilot has no paddle (0.6 x 0.35).
        return 0.6;
    }

    @Override
    public double turning() {
        // With no paddle the turning factor drops to 0.33 (0.55 x 0.6).
        return 0.55;
    }

    // Les passagers se tiennent sur le dessus du radeau.
    protected double rideHeight(EntityDimensions dimensions) {
        // Seats passengers at the full height of the hitbox, 0.375 block.
        return dimensions.height();
    }

    // Muet sans pagaie.
    @Override
    protected @Nullable SoundEvent getPaddleSound() {
        return Watercraft.paddling(getControllingPassenger()) ? super.getPaddleSound() : null;
    }
}
