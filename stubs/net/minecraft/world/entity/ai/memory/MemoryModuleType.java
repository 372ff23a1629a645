// Stand-in for Minecraft's net.minecraft.world.entity.ai.memory.MemoryModuleType, written from the mod's callers.
package net.minecraft.world.entity.ai.memory;

public class MemoryModuleType {
}
