// Stand-in for FML's net.neoforged.fml.loading.FMLEnvironment, written from the mod's callers.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The side the host runs; set by the host before the mod is constructed. */
    private static Dist dist = Dist.DEDICATED_SERVER;
    public static boolean production = false;

    private FMLEnvironment() {}

    public static Dist getDist() { return dist; }

    public static void setDist(Dist value) { dist = value; }

    public static boolean isProduction() { return production; }
}
