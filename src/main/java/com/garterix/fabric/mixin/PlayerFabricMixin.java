/*
 * Implements ForcedPoseAccess by keeping a pose in each player, and hooks into Player's pose
 * update, tick and wake-up. A set pose replaces vanilla's pose selection until it is cleared to
 * null. The tick-end and wake hooks only fire for ServerPlayer, and the sleep check inside tick is
 * sent to FabricHooks only on the server.
 */
package com.garterix.fabric.mixin;

import com.garterix.core.event.Hooks;
import com.garterix.fabric.FabricHooks;
import com.garterix.fabric.ForcedPoseAccess;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fabric common {@link Player} injections: forced-pose enforcement,
 * player-tick-post, wake-up, and bed continuation.
 */
@Mixin(Player.class)
public abstract class PlayerFabricMixin implements ForcedPoseAccess
{

    /**
     * Starts as null, which means vanilla chooses the pose.
     */
    @Unique @Nullable private Pose br$forcedPose;

    @Override
    public void br$setForcedPose(@Nullable Pose pose) { this.br$forcedPose = pose; }
    @Override
    public @Nullable Pose br$getForcedPose() { return this.br$forcedPose; }

    @Inject(method = "updatePlayerPose", at = @At("HEAD"), cancellable = true)
    private void br$forcedPose(CallbackInfo ci)
    {
        // While a pose is set, it is applied and the vanilla selection is cancelled on every
        // update. Setting it back to null restores vanilla's choice on the next update.
        if (br$forcedPose != null)
        {
            ((Player) (Object) this).setPose(br$forcedPose);
            ci.cancel();
        }
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void br$playerTickPost(CallbackInfo ci)
    {
        if ((Object) this instanceof ServerPlayer sp)
        {
            // At TAIL this runs after all of the player's own tick logic.
            Hooks.PLAYER_TICK_POST.invoke(l -> l.accept(sp));
        }
    }

    @Inject(method = "stopSleepInBed", at = @At("HEAD"))
    private void br$wakeUp(boolean forcefulWakeUp, boolean updateLevelList, CallbackInfo ci)
    {
        if ((Object) this instanceof ServerPlayer sp)
        {
            // Runs at HEAD, before any of stopSleepInBed's own work, and passes both flags through
            // unchanged.
            Hooks.PLAYER_WAKE.invoke(l -> l.onWake(sp, forcefulWakeUp, updateLevelList));
        }
    }

    // Server side: lets FabricHooks decide whether a sleeping player may stay asleep.
    @WrapOperation(method = "tick", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/attribute/BedRule;canSleep(Lnet/minecraft/world/level/Level;)Z"))
    private boolean br$continueSleeping(BedRule rule, Level level, Operation<Boolean> original)
    {
        // The original check is always evaluated. The client returns it as it is, and the server
        // passes it to FabricHooks as the default.
        boolean vanilla = original.call(rule, level);
        return level.isClientSide() ? vanilla : FabricHooks.canContinueSleeping((Player) (Object) this, vanilla);
    }

}
