// Stand-in for Minecraft's net.minecraft.client.OptionInstance, written from the mod's callers.
package net.minecraft.client;

public class OptionInstance<T> {
    private T value;
    public OptionInstance(T value) { this.value = value; }
    public T get() { return value; }
    public void set(T value) { this.value = value; }
}
