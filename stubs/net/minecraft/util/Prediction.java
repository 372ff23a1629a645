// Stand-in for Minecraft's net.minecraft.util.Prediction, written from the mod's callers.
package net.minecraft.util;

/** Whether an action is predicted on the client or done by the server only. */
public enum Prediction {
    SERVER_ONLY, CLIENT_PREDICTED
}
