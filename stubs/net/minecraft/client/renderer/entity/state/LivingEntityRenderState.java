// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.LivingEntityRenderState, written from the mod's callers.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.core.Direction;
import org.jetbrains.annotations.Nullable;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot;
    public float yRot;
    public float xRot;
    public float deathTime;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
    public float scale = 1.0F;
    public float ageScale = 1.0F;
    public boolean isUpsideDown;
    public boolean isFullyFrozen;
    public boolean isBaby;
    public boolean isInWater;
    public boolean isAutoSpinAttack;
    public boolean hasRedOverlay;
    public boolean isInvisibleToPlayer;
    public @Nullable Direction bedOrientation;

    /**
     * Always false in this stub, whereas Minecraft compares against the pose copied from the
     * entity.
     */
    public boolean hasPose(Object pose) { return false; }
}
