package com.garterix.fauna.ai;

import net.minecraft.world.phys.Vec3;

/**
 * Animal qu'un leurre ou un appeau peut attirer, ou alarmer.
 */
public interface Lurable {
    void lure(Vec3 pos, int ticks);

    void alarm(Vec3 pos);
}
