/*
 * Opens the tribe screen on the client, founds a tribe named "Otters" by sending a create action
 * as Dev to the server, then renders and ticks the client so the server's sync reaches the open
 * screen. The test passes when one of the screen's buttons reads the translated "leave" text,
 * which shows the screen rebuilt for a member. The screen is closed and the tribe left before the
 * assertion, so the shared player leaves even when the check fails.
 */
package com.garterix.tribe;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.TestHost;
import com.garterix.client.tribe.TribeScreen;
import com.garterix.tribe.network.TribeActionPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class TribeScreenTest {

    @Test
    void openScreenGainsLeaveWhenTheTribeIsFounded() {
        ServerPlayer dev = TestHost.dev();
        Minecraft minecraft = Minecraft.getInstance();
        TribeScreen screen = new TribeScreen();
        minecraft.gui.setScreen(screen);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(screen.width, screen.height);
        // The first render draws the screen in its state before founding.
        screen.extractRenderState(graphics, 0, 0, 0);
        // Founding from the create screen; the server's sync reaches the client while this screen is open.
        PacketDistributor.deliverToServer(dev,
                new TribeActionPayload(TribeActionPayload.Action.CREATE, "Otters", 0, BlockPos.ZERO));
        screen.extractRenderState(graphics, 0, 0, 0);
        // The render and client tick after the send let the sync change the screen.
        minecraft.tick();
        String leave = Component.translatable("screen.brutally_realistic.tribe.leave").getString();
        boolean shown = screen.children().stream()
                .anyMatch(child -> child instanceof Button button && button.getMessage().getString().equals(leave));
        minecraft.gui.setScreen(null);
        // Leaves the tribe so later tests find Dev without one.
        TestHost.run("/tribe leave");
        assertTrue(shown);
    }
}
