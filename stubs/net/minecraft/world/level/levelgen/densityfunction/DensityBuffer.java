// Stand-in for Minecraft's net.minecraft.world.level.levelgen.densityfunction.DensityBuffer, written from the mod's callers.
package net.minecraft.world.level.levelgen.densityfunction;

public class DensityBuffer {
    private final float[] values;

    public DensityBuffer(int size) { this.values = new float[size]; }
    public float get(int index) { return values[index]; }
    public void set(int index, float value) { values[index] = value; }
    public void setRange(int start, int count, float value) { java.util.Arrays.fill(values, start, start + count, value); }
    public int size() { return values.length; }
}
