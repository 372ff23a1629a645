/*
 * Fabric side of the platform abstraction. Each IPlatformHelper query is answered by delegating to
 * the FabricLoader singleton, and server reload listeners are handed to Fabric's ResourceLoader.
 * The forced pose is passed on by casting the player to the ForcedPoseAccess interface.
 */
package com.garterix.fabric.platform;

import com.garterix.fabric.ForcedPoseAccess;
import com.garterix.platform.IPlatformHelper;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public final class PlatformHelperImpl implements IPlatformHelper {

    @Override
    public String getPlatformName() {
        // Returned as is, a fixed display name for this loader.
        return "Fabric";
    }

    @Override
    public boolean isModLoaded(String modId) {
        // Asks the loader about the given id at call time, so the answer reflects the mods
        // actually present.
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return FabricLoader.getInstance().isDevelopmentEnvironment();
    }

    @Override
    public boolean isPhysicalClient() {
        // EnvType is the physical side, so an integrated server running inside the client still
        // reports true here.
        return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT;
    }

    @Override
    public Path getConfigDirectory() {
        return FabricLoader.getInstance().getConfigDir();
    }

    /** The pose is held by {@link com.garterix.fabric.mixin.PlayerFabricMixin}. */
    @Override
    public void setForcedPose(Player player, @Nullable Pose pose) {
        ((ForcedPoseAccess) player).br$setForcedPose(pose);
    }

    @Override
    public void registerServerReloadListener(Identifier id, PreparableReloadListener listener) {
        // Registered for SERVER_DATA only, so the listener runs on data-pack reloads and never on
        // client resource-pack reloads.
        ResourceLoader.get(PackType.SERVER_DATA).registerReloader(id, listener);
    }
}
