package com.garterix.fabric.mixin;

import com.garterix.fabric.FabricHooks;
import com.garterix.sleep.SleepHandler;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.datafixers.util.Either;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Fabric ServerPlayer sleep hooks. {@link FabricHooks#canSleep} may refuse
 * sleeping outright or override the bed rule; refusals are reported to
 * {@link SleepHandler#onSleepRefused}.
 */
@Mixin(ServerPlayer.class)
public abstract class ServerPlayerFabricMixin
{

    /**
     * Set at HEAD and read by the bed-rule wrap in the same startSleepInBed call; reset at HEAD
     * and RETURN so it never carries over.
     */
    @Unique private boolean br$ruleOverridden;

    @Inject(method = "startSleepInBed", at = @At("HEAD"), cancellable = true)
    private void br$canSleep(AbstractBedBlock bed, BlockState bedState, BedRule bedRule, BlockPos pos,
                             CallbackInfoReturnable<Either<Player.BedSleepingProblem, Unit>> cir)
    {
        ServerPlayer self = (ServerPlayer) (Object) this;
        br$ruleOverridden = false;
        // Players already asleep or dead are left to vanilla's own checks.
        if (self.isSleeping() || !self.isAlive()) return;
        BedRule rule = self.level().environmentAttributes().getValue(EnvironmentAttributes.BED_RULE, pos);
        // A null soft problem means the bed rule itself allows sleep here.
        Player.BedSleepingProblem soft = rule.canSleep(self.level()) ? null : rule.asProblem();
        Optional<Player.BedSleepingProblem> result = FabricHooks.canSleep(self, pos, soft);
        // A null Optional means no decision, and vanilla runs as usual.
        if (result == null) return;
        // A present problem refuses at once; an empty Optional allows sleep despite the rule.
        if (result.isPresent())
        {
            cir.setReturnValue(Either.left(result.get()));
            SleepHandler.onSleepRefused(self);
        }
        else br$ruleOverridden = true;
    }

    // an empty result from canSleep lets the player sleep even where the bed rule forbids it
    @WrapOperation(method = "startSleepInBed", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/attribute/BedRule;canSleep(Lnet/minecraft/world/level/Level;)Z"))
    private boolean br$overrideRule(BedRule rule, Level level, Operation<Boolean> original)
    {
        // Override short-circuits, so the vanilla rule is not evaluated at all when forced.
        return br$ruleOverridden || original.call(rule, level);
    }

    @Inject(method = "startSleepInBed", at = @At("RETURN"))
    private void br$sleepRefused(AbstractBedBlock bed, BlockState bedState, BedRule bedRule, BlockPos pos,
                                 CallbackInfoReturnable<Either<Player.BedSleepingProblem, Unit>> cir)
    {
        // Reset here as well, so the flag never carries over to the next call.
        br$ruleOverridden = false;
        // Vanilla's refusals are reported here; the hook's own refusal returns at HEAD, which skips
        // this injection, and is reported there.
        if (cir.getReturnValue().left().isPresent()) SleepHandler.onSleepRefused((ServerPlayer) (Object) this);
    }

}
