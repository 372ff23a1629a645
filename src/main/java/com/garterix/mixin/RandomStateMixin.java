package com.garterix.mixin;

import com.garterix.worldgen.SeedCapture;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunctionCompiler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * The noise compiler a random state builds for its seed is built with that seed published, and its compile context
 * is bound to the seed, so the mod's density functions find the world seed when they compile.
 */
@Mixin(RandomState.class)
public abstract class RandomStateMixin {

    @WrapOperation(method = "<init>(Lnet/minecraft/world/level/levelgen/NoiseRouter;J)V", at = @At(value = "NEW",
        target = "net/minecraft/world/level/levelgen/densityfunction/DensityFunctionCompiler"))
    private DensityFunctionCompiler br$seed(DensityFunction.CompileContext context, Operation<DensityFunctionCompiler> original,
                                            @Local(argsOnly = true) long seed) {
        // Order matters: the seed is published before the compiler is built, bound once its
        // context exists, and withdrawn right after.
        SeedCapture.begin(seed);
        DensityFunctionCompiler compiler = original.call(context);
        // The compiler must be reachable through DensityFunctionCompilerAccessor for this cast to
        // hold.
        SeedCapture.bind(((DensityFunctionCompilerAccessor) compiler).br$context(), seed);
        SeedCapture.end();
        return compiler;
    }
}
