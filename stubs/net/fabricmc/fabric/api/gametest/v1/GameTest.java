// Stand-in for Fabric's net.fabricmc.fabric.api.gametest.v1.GameTest, written from the mod's callers.
package net.fabricmc.fabric.api.gametest.v1;

public @interface GameTest {
}
