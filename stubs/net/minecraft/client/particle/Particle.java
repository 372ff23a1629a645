// Stand-in for Minecraft's net.minecraft.client.particle.Particle, written from the mod's callers.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/** A short-lived point that moves, slows, falls and ages out. */
public abstract class Particle {
    protected final ClientLevel level;
    protected double xo, yo, zo;
    protected double x, y, z;
    protected double xd, yd, zd;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float friction = 0.98F;
    protected boolean speedUpWhenYMotionIsBlocked;
    protected final RandomSource random = RandomSource.create();

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        this.xo = x; this.yo = y; this.zo = z;
        this.lifetime = (int) (4.0F / (random.nextFloat() * 0.9F + 0.1F));
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.xd = xd; this.yd = yd; this.zd = zd;
    }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public Particle setPower(float power) { xd *= power; yd = (yd - 0.1F) * power + 0.1F; zd *= power; return this; }
    public void setParticleSpeed(double xd, double yd, double zd) { this.xd = xd; this.yd = yd; this.zd = zd; }
    /**
     * Does nothing in this stub, while Minecraft's Particle resizes its bounding box by the
     * factor.
     */
    public Particle scale(float scale) { return this; }
    public void setLifetime(int lifetime) { this.lifetime = lifetime; }
    public int getLifetime() { return lifetime; }

    public void tick() {
        xo = x; yo = y; zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
        if (onGround) { xd *= 0.7F; zd *= 0.7F; }
    }

    /**
     * Only shifts the position here, while Minecraft's Particle, when hasPhysics is set, clips the
     * motion against the level's collision boxes and sets onGround.
     */
    public void move(double dx, double dy, double dz) { setPos(x + dx, y + dy, z + dz); }

    public void remove() { removed = true; }
    public boolean isAlive() { return !removed; }

    /**
     * Fixed in this stub, while Minecraft reads the level's light at the particle's block.
     */
    protected int getLightCoords(float partialTick) { return 0xF000F0; }

    public ParticleRenderType getGroup() { return ParticleRenderType.SINGLE_QUADS; }
}
