// Stand-in for Minecraft's net.minecraft.world.item.BowItem, written from the mod's callers.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;

import org.jspecify.annotations.Nullable;

public class BowItem extends Item {
    public static final int MAX_DRAW_DURATION = 20;

    public BowItem(Item.Properties properties) {
        super(properties);
    }

    public static float getPowerForTime(int ticks) {
        float f = ticks / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    /**
     * Empty here, unlike Minecraft, which launches the projectile along the shooter's facing.
     */
    protected void shootProjectile(LivingEntity shooter, Projectile projectile, int index, float power, float inaccuracy,
            float angle, @Nullable LivingEntity target) {
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return 72000;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.BOW;
    }
}
