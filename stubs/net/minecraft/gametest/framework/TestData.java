// Stand-in for Minecraft's net.minecraft.gametest.framework.TestData, written from the mod's callers.
package net.minecraft.gametest.framework;

public class TestData {
}
