package com.garterix.client.journal;

import com.garterix.journal.OpenJournalPayload;

import net.minecraft.client.Minecraft;

/**
 * Opens the journal book on the client when the server sends the player's research states.
 */
public final class JournalClient {
    private JournalClient() {
    }

    /**
     * Installs the client handler; until this runs, a received journal payload has no handler to
     * open the screen.
     */
    public static void init() {
        OpenJournalPayload.CLIENT_HANDLER = payload -> {
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.gui.setScreen(JournalScreen.create(minecraft.font, payload.states()));
        };
    }
}
