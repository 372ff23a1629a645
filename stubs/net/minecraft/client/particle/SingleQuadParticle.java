// Stand-in for Minecraft's net.minecraft.client.particle.SingleQuadParticle, written from the mod's callers.
package net.minecraft.client.particle;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import org.joml.Quaternionf;

/** A particle drawn as one textured quad. */
public abstract class SingleQuadParticle extends Particle {
    protected float quadSize;
    protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F;
    protected float alpha = 1.0F;
    protected float roll, oRoll;
    protected TextureAtlasSprite sprite;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        super(level, x, y, z);
        this.sprite = sprite;
        this.quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, TextureAtlasSprite sprite) {
        super(level, x, y, z, xd, yd, zd);
        this.sprite = sprite;
        this.quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
    }

    /** How the quad turns to face the camera. */
    @FunctionalInterface
    public interface FacingCameraMode {
        /**
         * Here the quaternion's components are set from the camera's xRot and yRot with w of 1,
         * while Minecraft copies the camera's rotation quaternion, or only its y and w for
         * LOOKAT_Y.
         */
        FacingCameraMode LOOKAT_XYZ = (target, camera, partialTick) -> target.set(camera.xRot(), camera.yRot(), 0.0F, 1.0F);
        FacingCameraMode LOOKAT_Y = (target, camera, partialTick) -> target.set(0.0F, camera.yRot(), 0.0F, 1.0F);

        void setRotation(Quaternionf target, Camera camera, float partialTick);
    }

    /** Which pass the quad is drawn in. */
    public record Layer(boolean translucent, String name) {
        public static final Layer OPAQUE = new Layer(false, "opaque");
        public static final Layer TRANSLUCENT = new Layer(true, "translucent");
    }

    public FacingCameraMode getFacingCameraMode() { return FacingCameraMode.LOOKAT_XYZ; }

    protected abstract Layer getLayer();

    public float getQuadSize(float partialTick) { return quadSize; }

    public void setSprite(TextureAtlasSprite sprite) { this.sprite = sprite; }

    public void setColor(float r, float g, float b) { rCol = r; gCol = g; bCol = b; }

    protected void setAlpha(float alpha) { this.alpha = alpha; }

    protected float getU0() { return sprite.getU0(); }
    protected float getU1() { return sprite.getU1(); }
    protected float getV0() { return sprite.getV0(); }
    protected float getV1() { return sprite.getV1(); }

    @Override
    public Particle scale(float scale) { quadSize *= scale; return this; }
}
