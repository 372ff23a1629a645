// Stand-in for Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode, written from the mod's callers.
package net.minecraft.client.multiplayer;

import java.util.function.BiConsumer;
import net.minecraft.client.Minecraft;
import org.jetbrains.annotations.Nullable;

/** Sends the player's actions to the server. The host may route button clicks with setButtonClickHandler. */
public class MultiPlayerGameMode {
    private @Nullable BiConsumer<Integer, Integer> buttonClickHandler;

    public MultiPlayerGameMode(Minecraft minecraft) {}

    public void setButtonClickHandler(@Nullable BiConsumer<Integer, Integer> handler) { this.buttonClickHandler = handler; }

    /**
     * Without a handler the click goes nowhere; Minecraft sends it to the server.
     */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        if (buttonClickHandler != null) buttonClickHandler.accept(containerId, buttonId);
    }
}
