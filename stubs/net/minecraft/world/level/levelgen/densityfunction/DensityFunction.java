// Stand-in for Minecraft's net.minecraft.world.level.levelgen.densityfunction.DensityFunction, written from the mod's callers.
package net.minecraft.world.level.levelgen.densityfunction;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.annotation.ElementType;
import com.mojang.serialization.MapCodec;
import net.minecraft.util.Interval;

public interface DensityFunction {
    int AXIS_X = 1;
    int AXIS_Y = 2;
    int AXIS_Z = 4;

    DensitySampler compileSampler(CompileContext context);
    DensityFunction rewriteChildren(DfRewriteRule rule);
    Interval range();
    @Axes int domainAxes();
    MapCodec<? extends DensityFunction> codec();

    /** What a density function compiles against: the world seed. */
    interface CompileContext {
        long seed();
    }

    /** Marks an int holding AXIS_X / AXIS_Y / AXIS_Z flags. */
    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.METHOD, ElementType.TYPE_USE, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    @interface Axes {}
}
