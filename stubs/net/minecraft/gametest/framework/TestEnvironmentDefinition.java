// Stand-in for Minecraft's net.minecraft.gametest.framework.TestEnvironmentDefinition, written from the mod's callers.
package net.minecraft.gametest.framework;

public class TestEnvironmentDefinition<T0> {
}
