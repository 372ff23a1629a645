// Stand-in for Minecraft's net.minecraft.gametest.framework.GameTestAssertException, written from the mod's callers.
package net.minecraft.gametest.framework;

/** A failed game test assertion; its message says what was wrong. */
public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) { super(message); }
}
