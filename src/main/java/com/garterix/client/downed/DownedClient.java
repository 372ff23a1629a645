/*
 * Client-side wiring for the downed state. It registers both corpse entity types with
 * CorpseRenderer, the downed HUD layer, two key bindings and a per-tick handler. Each tick drains
 * the queued key presses. A cry press sends a CRY action to the server while the player is downed.
 * Give-up needs two presses, with the confirmation held in giveUpArmedUntil, which DownedHudLayer
 * reads through isGiveUpArmed to show its confirm prompt.
 */
package com.garterix.client.downed;

import com.garterix.core.BR;
import com.garterix.downed.DownedEntities;
import com.garterix.downed.DownedHandler;
import com.garterix.downed.network.DownedActionPayload;
import com.garterix.platform.PlatformServices;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import org.lwjgl.glfw.GLFW;

public final class DownedClient {
    public static final KeyMapping CRY = new KeyMapping("key.brutally_realistic.cry", GLFW.GLFW_KEY_V, KeyMapping.Category.GAMEPLAY);
    public static final KeyMapping GIVE_UP = new KeyMapping("key.brutally_realistic.give_up", GLFW.GLFW_KEY_K, KeyMapping.Category.GAMEPLAY);

    private static final long CONFIRM_MILLIS = 2000L;
    /**
     * Wall-clock deadline in milliseconds; 0 means disarmed.
     */
    private static long giveUpArmedUntil;

    private DownedClient() {
    }

    public static void init() {
        PlatformServices.client().registerEntityRenderer(DownedEntities.CORPSE, CorpseRenderer::new);
        PlatformServices.client().registerEntityRenderer(DownedEntities.SKELETON_CORPSE, CorpseRenderer::new);
        PlatformServices.client().registerHudLayer(BR.id("downed"), DownedHudLayer::render);
        PlatformServices.client().registerKeyMapping(CRY);
        PlatformServices.client().registerKeyMapping(GIVE_UP);
        PlatformServices.client().registerClientTick(DownedClient::tick);
    }

    private static void tick() {
        Minecraft client = Minecraft.getInstance();
        boolean downed = client.player != null && DownedHandler.isDowned(client.player);

        // Clicks are consumed even when the player is not downed, so they cannot pile up and fire
        // later.
        while (CRY.consumeClick()) {
            if (downed) {
                PlatformServices.NETWORK.sendToServer(new DownedActionPayload(DownedActionPayload.Action.CRY));
            }
        }
        // Give-up needs a second press within CONFIRM_MILLIS to confirm.
        while (GIVE_UP.consumeClick()) {
            if (!downed) {
                continue;
            }
            long now = System.currentTimeMillis();
            // Example: a first press at t=1000 arms until 3000. A press at 2500 then sends GIVE_UP
            // and disarms, while a press at 3200 instead re-arms until 5200.
            if (now < giveUpArmedUntil) {
                giveUpArmedUntil = 0L;
                PlatformServices.NETWORK.sendToServer(new DownedActionPayload(DownedActionPayload.Action.GIVE_UP));
            } else {
                giveUpArmedUntil = now + CONFIRM_MILLIS;
            }
        }
        // Leaving the downed state drops any pending arm, so a later downing starts unarmed.
        if (!downed) {
            giveUpArmedUntil = 0L;
        }
    }

    /** Whether the give-up key is currently armed and waiting for confirmation. */
    public static boolean isGiveUpArmed() {
        // Compares against wall time, so the prompt goes away as soon as the window lapses, even
        // between ticks.
        return System.currentTimeMillis() < giveUpArmedUntil;
    }
}
