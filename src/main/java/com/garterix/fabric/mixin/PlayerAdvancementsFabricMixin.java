/*
 * Forwards an earned advancement to the ADVANCEMENT_EARNED hook, together with the player who owns
 * this advancement tracker.
 */
package com.garterix.fabric.mixin;

import com.garterix.core.event.Hooks;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A completed advancement reaches the advancement hook, as NeoForge's earn event does.
 */
@Mixin(PlayerAdvancements.class)
public abstract class PlayerAdvancementsFabricMixin
{

    /**
     * The tracker's own player, read from the target class.
     */
    @Shadow private ServerPlayer player;

    /**
     * Fires at the first value() call on the holder inside award. The hook runs there before
     * award's remaining steps.
     */
    @Inject(method = "award", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/advancements/AdvancementHolder;value()Lnet/minecraft/advancements/Advancement;", ordinal = 0))
    private void br$earned(AdvancementHolder advancement, String criterion, CallbackInfoReturnable<Boolean> cir)
    {
        Hooks.ADVANCEMENT_EARNED.invoke(listener -> listener.onEarned(player, advancement));
    }

}
