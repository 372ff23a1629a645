// Stand-in for Minecraft's net.minecraft.world.level.levelgen.densityfunction.DfRewriteRule, written from the mod's callers.
package net.minecraft.world.level.levelgen.densityfunction;

public class DfRewriteRule {
}
