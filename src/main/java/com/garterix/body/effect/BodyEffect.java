/*
 * A bare MobEffect subclass carrying only the category and colour passed in.
 */
package com.garterix.body.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class BodyEffect extends MobEffect {

    public BodyEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
