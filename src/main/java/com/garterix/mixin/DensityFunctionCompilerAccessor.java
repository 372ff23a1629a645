/*
 * Gives read access to DensityFunctionCompiler's context field through br$context, by casting a
 * compiler to this interface.
 */
package com.garterix.mixin;

import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunctionCompiler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the {@link DensityFunction.CompileContext} a compiler builds against.
 */
@Mixin(DensityFunctionCompiler.class)
public interface DensityFunctionCompilerAccessor {

    @Accessor("context")
    DensityFunction.CompileContext br$context();
}
