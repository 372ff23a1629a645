// Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.SystemToast, written from the mod's callers.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

/** A titled text toast; one shown per id. */
public class SystemToast implements Toast {
    public static class SystemToastId {
        public final long displayTime;
        public SystemToastId(long displayTime) { this.displayTime = displayTime; }
        public SystemToastId() { this(5000L); }
    }

    private final SystemToastId id;
    private Component title;
    private @Nullable Component message;

    public SystemToast(SystemToastId id, Component title, @Nullable Component message) {
        this.id = id; this.title = title; this.message = message;
    }

    public Component title() { return title; }
    public @Nullable Component message() { return message; }
    /**
     * Only swaps the text here, unlike the game, which also restarts the display time.
     */
    public void reset(Component title, @Nullable Component message) { this.title = title; this.message = message; }
    @Override public Object getToken() { return id; }

    public static void add(ToastManager manager, SystemToastId id, Component title, @Nullable Component message) {
        manager.addToast(new SystemToast(id, title, message));
    }

    public static void addOrUpdate(ToastManager manager, SystemToastId id, Component title, @Nullable Component message) {
        SystemToast shown = manager.getToast(SystemToast.class, id);
        if (shown == null) add(manager, id, title, message); else shown.reset(title, message);
    }
}
