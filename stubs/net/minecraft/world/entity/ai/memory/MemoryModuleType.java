// Stand-in for Minecraft's net.minecraft.world.entity.ai.memory.MemoryModuleType, written from the mod's callers.
package net.minecraft.world.entity.ai.memory;

public class MemoryModuleType<U> {
    /**
     * Plain objects here; Minecraft registers each type in its registry.
     */
    public static final MemoryModuleType<Object> WALK_TARGET = new MemoryModuleType<>("walk_target");
    public static final MemoryModuleType<Object> LOOK_TARGET = new MemoryModuleType<>("look_target");
    public static final MemoryModuleType<Object> ATTACK_TARGET = new MemoryModuleType<>("attack_target");
    public static final MemoryModuleType<Object> PATH = new MemoryModuleType<>("path");
    private final String name;
    public MemoryModuleType(String name) { this.name = name; }
    @Override
    public String toString() { return name; }
}
