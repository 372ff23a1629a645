package com.garterix.client.fire;

/** Client-side store for the local player's ignite progress. */
public final class ClientIgniteProgress {
    private static int progress;
    private static boolean active;
    private static long lastUpdateMillis;

    private ClientIgniteProgress() {
    }

    /**
     * Overwrites all three fields together and restamps the time, so a call with active false
     * starts the 1.5 second fade window.
     */
    public static void update(int newProgress, boolean nowActive) {
        progress = newProgress;
        active = nowActive;
        lastUpdateMillis = System.currentTimeMillis();
    }

    public static int progress() {
        return progress;
    }

    public static boolean active() {
        return active;
    }

    /**
     * True while active, or for under 1500 ms after the last update when progress is above zero.
     */
    public static boolean visible() {
        if (active) {
            return true;
        }
        // Stay visible for a short while after the last update.
        return progress > 0 && System.currentTimeMillis() - lastUpdateMillis < 1_500L;
    }
}
