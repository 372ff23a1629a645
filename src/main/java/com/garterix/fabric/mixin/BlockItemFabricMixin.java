/*
 * Forwards a block placed from its item to the BLOCK_PLACED hook, on the server only. Listeners
 * receive the level, position, block state and placing player.
 */
package com.garterix.fabric.mixin;

import com.garterix.core.event.Hooks;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A block placed from its item reaches the placement hook, as NeoForge's place event does.
 */
@Mixin(BlockItem.class)
public abstract class BlockItemFabricMixin
{

    /**
     * Runs at the stack's consume call inside place. The state passed on is read from the level at
     * pos, so listeners see the block as it stands at that point. The player local may be null
     * when no player placed it.
     */
    @Inject(method = "place", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/item/ItemStack;consume(ILnet/minecraft/world/entity/LivingEntity;)V"))
    private void br$placed(BlockPlaceContext context, CallbackInfoReturnable<?> cir,
                           @Local Level level, @Local BlockPos pos, @Local Player player)
    {
        // Client-side placement prediction never reaches the hook.
        if (level instanceof ServerLevel server) {
            Hooks.BLOCK_PLACED.invoke(listener -> listener.onPlaced(server, pos, server.getBlockState(pos), player));
        }
    }

}
