// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.Control, written from the mod's callers.
package net.minecraft.world.entity.ai.control;

public interface Control {
}
