// Stand-in for Minecraft's net.minecraft.client.Minecraft, written from the mod's callers.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.io.File;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import org.jetbrains.annotations.Nullable;

/** The client singleton. No window or renderer: the host may set player, level and server. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public @Nullable LocalPlayer player;
    public @Nullable ClientLevel level;
    public @Nullable MultiPlayerGameMode gameMode;
    public @Nullable HitResult hitResult;
    public @Nullable Entity cameraEntity;
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public final Options options = new Options();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public File gameDirectory = new File(".");
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final SkinManager skinManager = new SkinManager();
    private final BlockColors blockColors = new BlockColors();
    private final LanguageManager languageManager = new LanguageManager();
    private @Nullable IntegratedServer singleplayerServer;
    private boolean paused;
    private volatile boolean running = true;

    public static Minecraft getInstance() { return INSTANCE; }

    public Window getWindow() { return window; }
    public SoundManager getSoundManager() { return soundManager; }
    public SkinManager getSkinManager() { return skinManager; }
    public BlockColors getBlockColors() { return blockColors; }
    public LanguageManager getLanguageManager() { return languageManager; }
    public @Nullable IntegratedServer getSingleplayerServer() { return singleplayerServer; }
    public void setSingleplayerServer(@Nullable IntegratedServer server) { this.singleplayerServer = server; }
    public boolean hasSingleplayerServer() { return singleplayerServer != null; }
    public @Nullable Entity getCameraEntity() { return cameraEntity != null ? cameraEntity : player; }
    public boolean isPaused() { return paused; }
    public void setPaused(boolean paused) { this.paused = paused; }
    /**
     * Does nothing here; Minecraft recomputes the GUI scale and resizes the open screen.
     */
    public void resizeGui() {}
    public void stop() { running = false; }
    public boolean isRunning() { return running; }
    /**
     * Always true here; Minecraft checks the calling thread against its game thread.
     */
    public boolean isSameThread() { return true; }
    public void execute(Runnable task) { task.run(); }

    /** One client tick: the open screen, the particles and the sounds. */
    public void tick() {
        // Minecraft's tick also runs the level, the player, input and much else; this one covers
        // only these three.
        if (gui.screen() != null) gui.screen().tick();
        particleEngine.tick();
        soundManager.tick(paused);
    }
}
