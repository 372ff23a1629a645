/*
 * Forwards ServerLevel events to the project. Both neighbor-update entry points report the changed
 * position to FabricHooks.neighborChanged. Both entity tick paths report the ticked entity to
 * FabricHooks.entityTicked, and the level's tick fires Hooks.SLEEP_FINISHED for this level.
 */
package com.garterix.fabric.mixin;

import com.garterix.core.event.Hooks;
import com.garterix.fabric.FabricHooks;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.redstone.Orientation;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fabric ServerLevel hooks: neighbor updates → {@link FabricHooks#neighborChanged},
 * entity/passenger tick → {@link FabricHooks#entityTicked}, and sleep finished.
 */
@Mixin(ServerLevel.class)
public abstract class ServerLevelFabricMixin
{

    /**
     * The full descriptor selects the three-argument overload. At HEAD, pos is the block that
     * changed, reported before any neighbor is updated.
     */
    @Inject(method = "updateNeighborsAt(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/Block;Lnet/minecraft/world/level/redstone/Orientation;)V",
        at = @At("HEAD"))
    private void br$neighbors(BlockPos pos, Block sourceBlock, @Nullable Orientation orientation, CallbackInfo ci)
    {
        FabricHooks.neighborChanged((ServerLevel) (Object) this, pos);
    }

    /**
     * The skipped direction is not passed on, so the hook sees the same position as the plain
     * variant.
     */
    @Inject(method = "updateNeighborsAtExceptFromFacing", at = @At("HEAD"))
    private void br$neighborsExcept(BlockPos pos, Block block, Direction skipDirection, @Nullable Orientation orientation, CallbackInfo ci)
    {
        FabricHooks.neighborChanged((ServerLevel) (Object) this, pos);
    }

    /**
     * Runs once the non-passenger tick has finished.
     */
    @Inject(method = "tickNonPassenger", at = @At("TAIL"))
    private void br$entityTick(Entity entity, CallbackInfo ci)
    {
        FabricHooks.entityTicked(entity);
    }

    @Inject(method = "tickPassenger", at = @At("TAIL"))
    private void br$passengerTick(Entity vehicle, Entity entity, CallbackInfo ci)
    {
        // The passenger is reported, not its vehicle, so every ridden entity is reported once
        // through this path.
        FabricHooks.entityTicked(entity);
    }

    // fires just before the level wakes all sleeping players
    @Inject(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerLevel;wakeUpAllPlayers()V"))
    private void br$sleepFinished(BooleanSupplier haveTime, CallbackInfo ci)
    {
        // Fires each time this level's tick reaches wakeUpAllPlayers, with the level itself passed
        // to listeners.
        ServerLevel self = (ServerLevel) (Object) this;
        Hooks.SLEEP_FINISHED.invoke(l -> l.accept(self));
    }

}
