package com.garterix.client.marks;

import com.garterix.core.marks.GroundMark;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.joml.Quaternionf;

/**
 * A ground mark painted flat against the surface it lies on.
 */
public class GroundMarkParticle extends SingleQuadParticle {
    private final GroundMark mark;
    private final Quaternionf rotation;
    /** Set when its chunk's data went away; the next tick removes the particle. */
    private boolean dismissed;

    /**
     * Lifetime is set to the int maximum, so the particle stays until dismissed.
     */
    public GroundMarkParticle(ClientLevel level, GroundMark mark, TextureAtlasSprite sprite, float size, int tint, float lift) {
        super(level, mark.x(), mark.y() + lift, mark.z(), sprite);
        this.mark = mark;
        this.quadSize = size / 2.0f;
        this.lifetime = Integer.MAX_VALUE;
        this.hasPhysics = false;
        this.gravity = 0.0f;
        this.xd = 0.0D;
        this.yd = 0.0D;
        this.zd = 0.0D;
        // Tint is 0xRRGGBB; 0x3B2A1E gives red 0x3B / 255, about 0.23.
        this.rCol = ((tint >> 16) & 0xFF) / 255.0f;
        this.gCol = ((tint >> 8) & 0xFF) / 255.0f;
        this.bCol = (tint & 0xFF) / 255.0f;

        // Lay the quad on the ground and turn its toe toward the heading.
        double fx = Math.cos(mark.heading());
        double fz = Math.sin(mark.heading());
        // Yaw first points the toe along the heading, then the pitch of minus 90 degrees lays the
        // quad flat.
        this.rotation = new Quaternionf().rotationY((float) Math.atan2(-fx, -fz)).rotateX((float) -(Math.PI / 2.0));

        refresh(level.getGameTime());
    }

    public GroundMark mark() {
        return mark;
    }

    /** Removes this particle on its next tick. */
    public void dismiss() {
        dismissed = true;
    }

    private static final float[] ALPHA_BY_AGE = {0.92f, 0.74f, 0.55f, 0.36f};

    private void refresh(long now) {
        // Kind 1 fades with its remaining life; tracks step through the alpha table by age.
        if (mark.kind() == 1) {
            // Life is floored at 1 to avoid dividing by zero; alpha falls from 0.85 to 0.55 as
            // life runs out.
            float left = 1.0f - Math.min(1.0f, (float) (now - mark.born()) / Math.max(1, mark.life()));
            this.alpha = 0.55f + 0.30f * left;
        } else {
            // mark.age must return 0 to 3, the size of the alpha table.
            this.alpha = ALPHA_BY_AGE[mark.age(now)];
        }
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        if (dismissed) {
            this.remove();
            return;
        }
        // Refreshes alpha every 32 ticks; between refreshes the old alpha holds.
        if ((level.getGameTime() & 31L) == 0L) {
            refresh(level.getGameTime());
        }
    }

    protected float getU0() {
        // Right marks swap U to mirror the sprite, so one texture serves both feet.
        return mark.right() ? this.sprite.getU1() : this.sprite.getU0();
    }

    protected float getU1() {
        return mark.right() ? this.sprite.getU0() : this.sprite.getU1();
    }

    public FacingCameraMode getFacingCameraMode() {
        // Ignores the camera and always uses the fixed ground rotation.
        return (q, camera, partialTicks) -> q.set(this.rotation);
    }

    protected Layer getLayer() {
        return Layer.TRANSLUCENT;
    }
}
