// Stand-in for Minecraft's net.minecraft.world.level.levelgen.densityfunction.DensityFunctionCompiler, written from the mod's callers.
package net.minecraft.world.level.levelgen.densityfunction;

public class DensityFunctionCompiler {
    private final DensityFunction.CompileContext context;

    public DensityFunctionCompiler(DensityFunction.CompileContext context) { this.context = context; }
    public DensitySampler compile(DensityFunction function) { return function.compileSampler(context); }
}
