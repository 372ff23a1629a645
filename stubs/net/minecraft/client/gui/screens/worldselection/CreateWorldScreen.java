// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.CreateWorldScreen, written from the mod's callers.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import org.jetbrains.annotations.Nullable;

/** The world-creation screen, opened with the dimensions a new world gets; no world is created by this stand-in. */
public class CreateWorldScreen extends Screen {
    @FunctionalInterface
    public interface CreateWorldCallback {
        boolean create(CreateWorldScreen screen, Object registries, Object levelData, Object dataPacks, Object path);
    }

    private final WorldCreationUiState uiState = new WorldCreationUiState();
    private final @Nullable Runnable onClose;

    protected CreateWorldScreen(@Nullable Runnable onClose) {
        super(Component.translatable("selectWorld.create"));
        this.onClose = onClose;
    }

    /**
     * The callback is dropped, so nothing in this stub ever calls it; dimensions come from an
     * empty registry access.
     */
    public static void openFresh(Minecraft minecraft, @Nullable Runnable onClose, CreateWorldCallback callback) {
        openFresh(minecraft, onClose);
    }

    public static void openFresh(Minecraft minecraft, @Nullable Runnable onClose) {
        CreateWorldScreen screen = new CreateWorldScreen(onClose);
        screen.uiState.getSettings().setSelectedDimensions(
                WorldPresets.createNormalWorldDimensions(RegistryAccess.EMPTY));
        minecraft.gui.setScreen(screen);
    }

    public WorldCreationUiState getUiState() { return uiState; }

    @Override
    public void onClose() { if (onClose != null) onClose.run(); else super.onClose(); }
}
