// Stand-in for Minecraft's net.minecraft.world.damagesource.CombatRules, written from the mod's callers.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public final class CombatRules {
    private CombatRules() { }
    /**
     * Unlike Minecraft, weapon enchantments never change armor effectiveness here.
     */
    public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armor, float toughness) {
        float t = 2.0F + toughness / 4.0F;
        float reduced = Math.max(armor - damage / t, armor * 0.2F);
        float fraction = Math.max(0.0F, Math.min(reduced / 25.0F, 0.8F));
        return damage * (1.0F - fraction);
    }
    public static float getDamageAfterMagicAbsorb(float damage, float protection) {
        float p = Math.max(0.0F, Math.min(protection, 20.0F));
        return damage * (1.0F - p / 25.0F);
    }
}
