// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentHelper, written from the mod's callers.
package net.minecraft.world.item.enchantment;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** Armour enchantment protection against the damage; this stand-in has no enchantment effects. */
    public static float getDamageProtection(ServerLevel level, LivingEntity entity, DamageSource source) {
        return 0.0F;
    }
}
