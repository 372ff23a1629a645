// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.AvatarRenderState, written from the mod's callers.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.player.PlayerSkin;
import org.jetbrains.annotations.Nullable;

/** A player-shaped body: skin and humanoid pose. */
public class AvatarRenderState extends LivingEntityRenderState {
    public @Nullable PlayerSkin skin;
    public boolean isCrouching;
    public boolean isFallFlying;
    public boolean isVisuallySwimming;
    public boolean isPassenger;
    public float swimAmount;
    public float attackTime;
    public float speedValue = 1.0F;
    public boolean showHat = true;
    public boolean showJacket = true;
    public boolean showLeftPants = true;
    public boolean showRightPants = true;
    public boolean showLeftSleeve = true;
    public boolean showRightSleeve = true;
    public boolean showCape = true;
}
