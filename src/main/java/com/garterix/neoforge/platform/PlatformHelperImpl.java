/*
 * Provides the NeoForge side of the platform interface. Loader queries go straight to ModList,
 * FMLEnvironment and FMLPaths. Server reload listeners are collected in a static list when they
 * are registered, and only addReloadListeners reads that list. The listeners reach the game only
 * when that method is called with an AddServerReloadListenersEvent.
 */
package com.garterix.neoforge.platform;

import com.garterix.platform.IPlatformHelper;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;

import org.jetbrains.annotations.Nullable;

public final class PlatformHelperImpl implements IPlatformHelper {

    /**
     * Pairs an id with its listener so both can be handed to the event together.
     */
    private record ReloadListener(Identifier id, PreparableReloadListener listener) {}

    /** Handed to the game each time it gathers the server reload listeners. */
    private static final List<ReloadListener> RELOAD_LISTENERS = new ArrayList<>();

    @Override
    public String getPlatformName() {
        return "NeoForge";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        // Inverts FML's production flag: true in a development run, false in a production build.
        return !FMLEnvironment.isProduction();
    }

    @Override
    public boolean isPhysicalClient() {
        // Reports the physical distribution, which is the client even while an integrated server
        // runs inside it.
        return FMLEnvironment.getDist().isClient();
    }

    @Override
    public Path getConfigDirectory() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public void setForcedPose(Player player, @Nullable Pose pose) {
        player.setForcedPose(pose);
    }

    @Override
    public void registerServerReloadListener(Identifier id, PreparableReloadListener listener) {
        // Duplicates are not checked; registering the same id twice adds two entries.
        RELOAD_LISTENERS.add(new ReloadListener(id, listener));
    }

    public static void addReloadListeners(AddServerReloadListenersEvent event) {
        // Listeners are added in registration order. The list is never cleared, so each event
        // receives all of them again.
        for (ReloadListener entry : RELOAD_LISTENERS) {
            event.addListener(entry.id(), entry.listener());
        }
    }
}
