// Stand-in for Minecraft's net.minecraft.world.level.biome.Climate, written from the mod's callers.
package net.minecraft.world.level.biome;

public class Climate {
    public static class Sampler {
        public Sampler() {}
    }
}
