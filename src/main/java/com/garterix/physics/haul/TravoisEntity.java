package com.garterix.physics.haul;

import com.garterix.physics.PhysicsItems;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The travois: a pole-hitched hauler, lightest on snow and ice, heavier on hard ground and
 * heaviest on soft ground.
 */
public class TravoisEntity extends HaulerEntity {
    /** Capacity in kilograms: payloads flat along the poles. */
    public static final float CAPACITY_KG = 120;

    public TravoisEntity(EntityType<? extends TravoisEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected Drag drag(BlockState ground) {
        // Soft ground is tested first, so a soft block that is also tagged snow or ice takes the
        // heavier soft values.
        if (soft(ground)) {
            return new Drag(0.15, 0.40);  //  The poles dig into soft ground
        }
        // Snow and ice share one set of values here, unlike the sled.
        if (ground.is(BlockTags.SNOW) || ground.is(BlockTags.ICE)) {
            return new Drag(0.06, 0.20);  //  The poles slide on snow and ice
        }
        return new Drag(0.10, 0.30);      //  Everything else
    }

    @Override
    protected float capacityKg() {
        return CAPACITY_KG;
    }

    @Override
    protected Item item() {
        return PhysicsItems.TRAVOIS.get();
    }

    @Override
    public HitchStyle hitchStyle() {
        return HitchStyle.POLES;
    }
}
