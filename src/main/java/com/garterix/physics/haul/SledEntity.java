package com.garterix.physics.haul;

import com.garterix.physics.PhysicsItems;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The sled: a rope-hitched hauler that slides on ice and snow and drags hard everywhere else.
 */
public class SledEntity extends HaulerEntity {
    /** Capacity in kilograms. */
    public static final float CAPACITY_KG = 160;

    public SledEntity(EntityType<? extends SledEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Only the ground's tags are consulted; position and load play no part.
     */
    @Override
    protected Drag drag(BlockState ground) {
        // Ice is tested before snow, so a block carrying both tags gets the ice values.
        if (ground.is(BlockTags.ICE)) {
            return new Drag(-0.05, 0.00);  //  Negative: keeps gliding on ice
        }
        if (ground.is(BlockTags.SNOW)) {
            return new Drag(0.00, 0.08);   //  Snow: almost free
        }
        return new Drag(0.30, 0.55);       //  Everything else: heavy going
    }

    @Override
    protected float capacityKg() {
        return CAPACITY_KG;
    }

    @Override
    protected Item item() {
        return PhysicsItems.SLED.get();
    }

    @Override
    public HitchStyle hitchStyle() {
        return HitchStyle.ROPE;
    }
}
