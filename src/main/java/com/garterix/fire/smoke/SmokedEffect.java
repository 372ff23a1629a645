package com.garterix.fire.smoke;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Harmful status effect given while breathing smoke; it carries no behaviour of its own. */
public class SmokedEffect extends MobEffect {
    /**
     * Grey tint and vanilla smoke particles identify the effect on the client.
     */
    public SmokedEffect() {
        super(MobEffectCategory.HARMFUL, 0x6B6B6B, ParticleTypes.SMOKE);
    }
}
