// Stand-in for Minecraft's net.minecraft.gametest.framework.TestData, written from the mod's callers.
package net.minecraft.gametest.framework;

import net.minecraft.resources.Identifier;

/** A test's environment, structure, time limit (ticks), setup delay and whether it must pass. */
public record TestData<EnvironmentType>(EnvironmentType environment, Identifier structure, int maxTicks, int setupTicks, boolean required) {
}
