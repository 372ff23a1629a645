package com.garterix.tech.item;

import com.garterix.tech.TechConfig;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;

/**
 * Crude bow — same draw as {@link net.minecraft.world.item.BowItem}, but shots are scaled by a
 * configurable power factor and get extra spread.
 */
public class CrudeBowItem extends BowItem {

    /** Extra spread added to every shot. */
    private static final float EXTRA_INACCURACY = 1.5F;

    public CrudeBowItem(Properties properties) {
        super(properties);
    }

    @Override
    protected void shootProjectile(LivingEntity shooter, Projectile projectile, int index,
                                   float power, float inaccuracy, float angle, @Nullable LivingEntity target) {
        // The vanilla draw power is multiplied by the configured factor; at 0.5 a full draw gives
        // half speed.
        float speed = power * (float) TechConfig.CRUDE_BOW_POWER.getDouble();
        // Pitch offset is 0; the fan angle is added to yaw as in the vanilla bow.
        projectile.shootFromRotation(shooter, shooter.getXRot(), shooter.getYRot() + angle, 0.0F,
                speed, inaccuracy + EXTRA_INACCURACY);
    }
}
