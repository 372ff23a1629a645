/*
 * A throwable projectile showing the pebble item. An entity it hits takes 2 damage on the server,
 * credited to the thrower or, without one, to the pebble itself. Any hit then sends item particles
 * and removes the projectile.
 */
package com.garterix.prospecting;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A thrown pebble: it hurts what it hits a little, then breaks into dust. */
public class ThrownPebble extends ThrowableItemProjectile {
    /** Damage dealt on a hit: one heart. */
    public static final float DAMAGE = 2.0F;

    /**
     * Used by the entity type's factory when the game creates the entity without a thrower.
     */
    public ThrownPebble(EntityType<? extends ThrownPebble> type, Level level) {
        super(type, level);
    }

    public ThrownPebble(Level level, LivingEntity owner, ItemStack stack) {
        super(ProspectingEntities.THROWN_PEBBLE.get(), owner, level, stack);
    }

    @Override
    protected Item getDefaultItem() {
        return ProspectingItems.PEBBLE.get();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        Entity target = result.getEntity();
        Entity owner = getOwner();
        if (level() instanceof ServerLevel level) {
            target.hurtServer(level, damageSources().thrown(this, owner == null ? this : owner), DAMAGE);
        }
    }

    @Override
    protected void onHit(HitResult result) {
        // The base onHit dispatches to onHitEntity first, so damage lands before the pebble is
        // discarded.
        super.onHit(result);
        if (level() instanceof ServerLevel level) {
            // Six particles of the carried item, spread 0.1 on each axis at speed 0.05.
            level.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, getItem()),
                    getX(), getY(), getZ(), 6, 0.1, 0.1, 0.1, 0.05);
            discard();
        }
    }
}
