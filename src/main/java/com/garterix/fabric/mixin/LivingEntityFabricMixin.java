/*
 * Bridges LivingEntity item use, eating, jumping and the bed check into Hooks and FabricHooks.
 * Eating uses two injections on either side of the finishUsingItem call, and they pass the stack
 * between them through the br$eaten field. All of these run on both sides, but eating only reports
 * server players and the bed override only applies on the server.
 */
package com.garterix.fabric.mixin;

import com.garterix.core.event.Hooks;
import com.garterix.fabric.FabricHooks;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fabric common hooks on {@link LivingEntity}: item use start, item eaten,
 * jump, and bed continuation.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityFabricMixin
{

    /**
     * This is the stack currently being used. It is read just before finishUsingItem changes it.
     */
    @Shadow protected ItemStack useItem;
    @Shadow public abstract ItemStack getItemInHand(InteractionHand hand);
    @Shadow public abstract boolean isUsingItem();

    @Inject(method = "startUsingItem", at = @At("HEAD"), cancellable = true)
    private void br$useItemStart(InteractionHand hand, CallbackInfo ci)
    {
        ItemStack stack = getItemInHand(hand);
        // Empty hands, and entities that are already using an item, skip the hooks and vanilla
        // goes ahead.
        if (stack.isEmpty() || isUsingItem()) return;
        LivingEntity self = (LivingEntity) (Object) this;
        // Each listener maps a refusal to TRUE and an allow to null. Any non-null result cancels
        // startUsingItem at its head, so the use never starts.
        Boolean cancel = Hooks.USE_ITEM_START.first(
            l -> l.allow(self, stack) ? null : Boolean.TRUE);
        if (cancel != null) ci.cancel();
    }

    // Copy of the used stack taken right before finishUsingItem, since that call
    // may consume or replace it; handed to ITEM_EATEN right after.
    @Unique private ItemStack br$eaten;

    @Inject(method = "completeUsingItem", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/item/ItemStack;finishUsingItem(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/LivingEntity;)Lnet/minecraft/world/item/ItemStack;"))
    private void br$beforeEaten(CallbackInfo ci)
    {
        br$eaten = useItem.copy();
    }

    @Inject(method = "completeUsingItem", at = @At(value = "INVOKE", shift = At.Shift.AFTER,
        target = "Lnet/minecraft/world/item/ItemStack;finishUsingItem(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/LivingEntity;)Lnet/minecraft/world/item/ItemStack;"))
    private void br$itemEaten(CallbackInfo ci)
    {
        ItemStack copy = br$eaten;
        // The field is cleared before the hook runs, so a stack from one completion cannot reach a
        // later one.
        br$eaten = null;
        // Only server players fire ITEM_EATEN. Other entities, and players on the client, only
        // have the copy discarded.
        if (copy != null && (Object) this instanceof ServerPlayer sp)
        {
            Hooks.ITEM_EATEN.invoke(l -> l.onEaten(sp, copy));
        }
    }

    @Inject(method = "jumpFromGround", at = @At("TAIL"))
    private void br$jump(CallbackInfo ci)
    {
        LivingEntity self = (LivingEntity) (Object) this;
        // At TAIL, listeners see the entity after vanilla has applied the jump.
        Hooks.LIVING_JUMP.invoke(l -> l.accept(self));
    }

    @ModifyReturnValue(method = "checkBedExists", at = @At("RETURN"))
    private boolean br$bedExists(boolean hasBed)
    {
        LivingEntity self = (LivingEntity) (Object) this;
        // The client keeps vanilla's answer. On the server, FabricHooks gets vanilla's answer as
        // input and returns the final one.
        return self.level().isClientSide() ? hasBed : FabricHooks.canContinueSleeping(self, hasBed);
    }

}
