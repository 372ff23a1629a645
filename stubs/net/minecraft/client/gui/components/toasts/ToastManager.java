// Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.ToastManager, written from the mod's callers.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/** Keeps the toasts shown; a toast with the same token replaces the older one. */
public class ToastManager {
    private final List<Toast> toasts = new ArrayList<>();

    public void addToast(Toast toast) {
        if (toast.getToken() != Toast.NO_TOKEN) toasts.removeIf(t -> t.getClass() == toast.getClass() && t.getToken() == toast.getToken());
        toasts.add(toast);
    }

    @SuppressWarnings("unchecked")
    public <T extends Toast> @Nullable T getToast(Class<? extends T> type, Object token) {
        for (Toast t : toasts) if (type.isInstance(t) && t.getToken().equals(token)) return (T) t;
        return null;
    }

    public List<Toast> toasts() { return toasts; }
    public void clear() { toasts.clear(); }
}
