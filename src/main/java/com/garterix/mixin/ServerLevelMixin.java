/*
 * Changes three points of the server level's tick. The night-skip check ANDs vanilla's deep-sleep
 * verdict with SleepHandler. The snow check in tickPrecipitation ANDs the biome's shouldSnow with
 * SnowAccumulation. Each tickChunk first passes the chunk to the CHUNK_TICK listeners.
 */
package com.garterix.mixin;

import com.garterix.core.event.Hooks;
import com.garterix.sleep.SleepHandler;
import com.garterix.weather.snow.SnowAccumulation;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The level's night-skip gate answers to the sleep rules, snow stacks on the precipitation tick only as the
 * accumulation rules allow, and each chunk tick is handed to the chunk-tick hook.
 */
@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin {

    @ModifyExpressionValue(method = "tick", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/server/players/SleepStatus;areEnoughDeepSleeping(ILjava/util/List;)Z"))
    private boolean br$skipNight(boolean enoughSleep) {
        // Because of short-circuiting, SleepHandler is asked only when vanilla already has enough
        // sleepers. It can veto a skip but never force one.
        return enoughSleep && SleepHandler.allowVanillaSkip((ServerLevel) (Object) this);
    }

    @ModifyExpressionValue(method = "tickPrecipitation", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/level/biome/Biome;shouldSnow(Lnet/minecraft/world/level/LevelReader;Lnet/minecraft/core/BlockPos;)Z"))
    private boolean br$snowStacks(boolean snows, BlockPos pos) {
        ServerLevel self = (ServerLevel) (Object) this;
        // SnowAccumulation is consulted only where the biome would snow. A false from it stops
        // vanilla from adding snow at pos.
        return snows && SnowAccumulation.allow(self, pos, self.getRandom());
    }

    @Inject(method = "tickChunk", at = @At("HEAD"))
    private void br$chunkTick(LevelChunk chunk, int randomTickSpeed, CallbackInfo ci) {
        ServerLevel self = (ServerLevel) (Object) this;
        // The listeners run at HEAD, before vanilla's own chunk work, and receive the same
        // randomTickSpeed that vanilla is given.
        Hooks.CHUNK_TICK.invoke(l -> l.onTick(self, chunk, randomTickSpeed));
    }
}
