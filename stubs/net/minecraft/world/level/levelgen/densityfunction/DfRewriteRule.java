// Stand-in for Minecraft's net.minecraft.world.level.levelgen.densityfunction.DfRewriteRule, written from the mod's callers.
package net.minecraft.world.level.levelgen.densityfunction;

@FunctionalInterface
public interface DfRewriteRule {
    DensityFunction apply(DensityFunction function);
}
