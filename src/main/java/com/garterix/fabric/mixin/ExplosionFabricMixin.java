package com.garterix.fabric.mixin;

import com.garterix.core.event.Hooks;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * An explosion's blocks reach the explosion hook before they break, as NeoForge's detonate event does; listeners
 * may spare blocks by removing them from the list.
 */
@Mixin(ServerLevel.class)
public abstract class ExplosionFabricMixin
{

    @WrapOperation(method = "explode", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/server/level/ServerLevel;calculateExplodedPositions(Lnet/minecraft/world/phys/Vec3;F)Ljava/util/List;"))
    private List<BlockPos> br$detonate(ServerLevel level, Vec3 center, float radius, Operation<List<BlockPos>> original)
    {
        // Listeners get this very list, and it is also the list returned, so their removals decide
        // which blocks break.
        List<BlockPos> blocks = original.call(level, center, radius);
        // Fires before the positions return to explode, so every listed block still stands.
        Hooks.EXPLOSION.invoke(listener -> listener.onExplosion(level, center, radius, blocks));
        return blocks;
    }

}
