// Stand-in for Minecraft's net.minecraft.client.gui.components.Tooltip, written from the mod's callers.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public final class Tooltip {
    private final Component message;
    private final @Nullable Component narration;

    private Tooltip(Component message, @Nullable Component narration) { this.message = message; this.narration = narration; }

    /**
     * Narration is null here, unlike the game, which narrates the message.
     */
    public static Tooltip create(Component message) { return new Tooltip(message, null); }
    public static Tooltip create(Component message, @Nullable Component narration) { return new Tooltip(message, narration); }
    public Component message() { return message; }
}
