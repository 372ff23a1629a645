package com.garterix.fabric;

import net.minecraft.world.entity.Pose;

import org.jetbrains.annotations.Nullable;

/**
 * Pose override for a player, implemented by {@link com.garterix.fabric.mixin.PlayerFabricMixin}.
 * While a pose is set, the player's normal pose update is replaced by it.
 */
public interface ForcedPoseAccess
{

    /** Set the pose to enforce for this player, or {@code null} to release it. */
    void br$setForcedPose(@Nullable Pose pose);

    /** Current forced pose, or {@code null} if none is active. */
    @Nullable Pose br$getForcedPose();

}
