package com.garterix.physics.haul;

import com.garterix.physics.PhysicsItems;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A wheeled hauler with three rows of storage, drawn by hitched animals
 * through shafts.
 */
public class CartEntity extends HaulerEntity {
    /** Load the cart is built to carry, in kilograms. */
    public static final float CAPACITY_KG = 400f;

    /**
     * Share of the hauling done by people, passed on through personLimit().
     */
    public static final float PERSON_LIMIT = 0.2f;

    /** Minimum per-person drag: a base plus a share that grows with the load's mass. */
    public static final double PERSON_BASE = 0.45;
    public static final double PERSON_LOAD = 0.40;

    public CartEntity(EntityType<? extends CartEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected int rows() { return 3; }

    /** Rolling drag by ground: hard surfaces roll easiest, soft ground and
     *  snow hardest. */
    @Override
    protected Drag drag(BlockState ground) {
        // Each Drag pairs a low and a high figure; hard ground is checked first, so a block
        // matching both hard and soft gets the low figures.
        if (hard(ground)) return new Drag(0.02, 0.10);
        if (soft(ground) || ground.is(BlockTags.SNOW)) return new Drag(0.25, 0.60);
        return new Drag(0.08, 0.25);
    }

    @Override
    protected float personLimit() { return PERSON_LIMIT; }

    /** Per-person drag never drops below a floor that rises with the mass
     *  of what's in the cart. */
    @Override
    protected double personDrag(double load) {
        // The caller's drag can only be raised here, never lowered: with an empty cart and a mass
        // factor of 0 the floor is 0.45, and with a factor of 1 it is 0.85.
        return Math.max(load, PERSON_BASE + PERSON_LOAD * massFactor());
    }

    @Override
    public HitchStyle hitchStyle() { return HitchStyle.SHAFTS; }

    /**
     * Lets the cart roll up slabs and similar half steps but not full blocks.
     */
    @Override
    public float maxUpStep() { return 0.6f; }

    @Override
    protected boolean rolls() { return true; }

    @Override
    protected float capacityKg() {
        return CAPACITY_KG;
    }

    @Override
    protected Item item() {
        return PhysicsItems.CART.get();
    }
}
