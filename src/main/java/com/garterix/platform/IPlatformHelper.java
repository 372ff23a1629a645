package com.garterix.platform;

import java.nio.file.Path;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public interface IPlatformHelper {

    String getPlatformName();

    boolean isModLoaded(String modId);

    boolean isDevelopmentEnvironment();

    /**
     * True on a physical client even while it runs an integrated server.
     */
    boolean isPhysicalClient();

    /** The config directory of the current instance. */
    Path getConfigDirectory();

    /** Forces a pose on the player; {@code null} releases the forced pose. */
    void setForcedPose(Player player, @Nullable Pose pose);

    /** Registers a listener that runs on every server data reload. */
    void registerServerReloadListener(Identifier id, PreparableReloadListener listener);
}
