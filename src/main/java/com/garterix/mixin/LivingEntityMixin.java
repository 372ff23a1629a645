package com.garterix.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BedBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps players on the ground when they sleep without a bed.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    /**
     * When a player's sleeping spot is not a bed, they are placed at the
     * centre of that block just above its floor instead of at bed height.
     */
    @Inject(method = "setPosToBed(Lnet/minecraft/core/BlockPos;)Z", at = @At("HEAD"), cancellable = true)
    private void br$groundSleepPosition(BlockPos bedPos, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity self = (LivingEntity) (Object) this;
        // Non-players, and players sleeping in a real bed, keep vanilla's positioning.
        if (self instanceof Player && !(self.level().getBlockState(bedPos).getBlock() instanceof BedBlock)) {
            // Putting the player 0.05 above the block's base keeps them just clear of the floor
            // rather than at bed height.
            self.setPos(bedPos.getX() + 0.5, bedPos.getY() + 0.05, bedPos.getZ() + 0.5);
            // Returning true cancels vanilla's method, so vanilla's bed positioning does not run.
            cir.setReturnValue(true);
        }
    }
}
