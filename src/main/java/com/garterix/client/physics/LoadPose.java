package com.garterix.client.physics;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Donkey;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.equine.Llama;
import net.minecraft.world.entity.animal.equine.Mule;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The pose of a hauled load: yaw, pitch at the contact point, slide, roll, lift and a wobble,
 * composed here into one model matrix. Also helpers for placing a load behind its puller.
 */
public final class LoadPose {
    /** Extra gap kept behind a puller that is not a player. */
    public static final double REAR_MARGIN = 0.08;
    public float yaw;
    public float pitch;
    public float slide;
    public float roll;
    public float lift;
    public float wobble;

    /**
     * Solves pitch about the contact point so the far end reaches height {@code up}, and the slide
     * that brings it to {@code ahead} (no slide when {@code ahead} is NaN), both clamped to the
     * geometry's limits.
     */
    public void solve(final HaulerGeometry geometry, final double ahead, final double up) {
        // The contact point is the pivot, and v is the vector from the contact point to the far
        // end, in blocks.
        final double cf = HaulerGeometry.forward(geometry.contact()), cu = HaulerGeometry.up(geometry.contact());
        final double vf = HaulerGeometry.forward(geometry.end()) - cf, vu = HaulerGeometry.up(geometry.end()) - cu;
        final double length = Math.hypot(vf, vu), rest = Math.atan2(vu, vf);
        // An end pointing backwards takes the other solution of the arcsine.
        double target = Math.asin(Mth.clamp((up - cu) / length, -1.0, 1.0));
        if (vf < 0)
            target = Math.PI - target;
        // Wrapping to -180..180 before clamping picks the shortest rotation, so a target just past
        // ±180 does not clamp to the wrong limit.
        this.pitch = (float) Mth.clamp(
                Mth.wrapDegrees(Math.toDegrees(target - rest)) * Mth.DEG_TO_RAD,
                geometry.pitchMin(), geometry.pitchMax());
        // This is the far end's forward position after pitching, and the slide makes up the
        // remaining gap to ahead.
        final double endAhead = cf + length * Math.cos(rest + this.pitch);
        this.slide = Double.isNaN(ahead) ? 0.0F : (float) Mth.clamp(ahead - endAhead, geometry.slideMin(), geometry.slideMax());
    }

    /**
     * Composes the pose into {@code out}, reset first.
     */
    public Matrix4f matrix(final HaulerGeometry geometry, final Matrix4f out) {
        final float cf = HaulerGeometry.forward(geometry.contact()), cu = HaulerGeometry.up(geometry.contact());
        // The 180 minus yaw turn faces the model's back-pointing z along the entity's heading.
        out.identity().rotateY((180.0F - this.yaw) * Mth.DEG_TO_RAD);
        if (this.wobble != 0.0F)
            out.rotateZ(this.wobble * Mth.DEG_TO_RAD);
        // The translations pivot the pitch about the contact point, shifted by the slide; the
        // order matters, since the rotation applies between the two translations.
        out.translate(0.0F, cu, -cf - this.slide).rotateX(this.pitch).translate(0.0F, -cu, cf);
        // Lift applies only together with roll, so a nonzero lift at zero roll has no effect.
        if (this.roll != 0.0F)
            out.translate(0.0F, this.lift, 0.0F).rotateZ(this.roll);
        // Shift and flip into the model's frame.
        return out.translate(0.0F, 1.5F, 0.0F).scale(-1.0F, -1.0F, 1.0F);
    }

    /** A point carried from its part's own frame to the world, given that frame's world origin. */
    public static Vec3 toWorld(final Matrix4f pose, final Vec3 origin, final float[] point) {
        // Divides by 16 to turn model pixels into blocks before transforming, and toModel
        // multiplies back.
        final Vector3f v = pose.transformPosition(point[0] / 16.0F, point[1] / 16.0F, point[2] / 16.0F, new Vector3f());
        return origin.add(v.x, v.y, v.z);
    }

    /** A world point carried back into a part's own frame (model pixels), given that frame's world origin. */
    public static float[] toModel(final Matrix4f inverse, final Vec3 origin, final Vec3 world) {
        final Vector3f v = inverse.transformPosition((float) (world.x - origin.x), (float) (world.y - origin.y),
                (float) (world.z - origin.z), new Vector3f());
        return new float[]{v.x * 16.0F, v.y * 16.0F, v.z * 16.0F};
    }

    /**
     * The pitch and yaw (radians) pointing from {@code from} to {@code to}, written to {@code out}.
     */
    public static void aim(final float[] from, final float[] to, final float[] out) {
        final double dx = to[0] - from[0], dy = to[1] - from[1], dz = to[2] - from[2];
        // The floor of 1.0E-4 keeps coincident points from dividing by zero; their pitch then
        // comes out as 0.
        final double length = Math.max(1.0E-4, Math.sqrt(dx * dx + dy * dy + dz * dz));
        // The negated dy matches the model's downward y, so a target above gives a negative pitch.
        out[0] = (float) Math.asin(Mth.clamp(-dy / length, -1.0, 1.0));
        out[1] = (float) Math.atan2(dx, dz);
    }

    /**
     * The slide that keeps the load's front clear of the puller's rear.
     */
    public static float clearance(final HaulerGeometry geometry, final Entity puller, final double ahead) {
        // Players get no margin, and their rear reach is 0, so the load may sit right up to the
        // player's position.
        return clearance(geometry, rearReach(puller) + (puller instanceof Player ? 0.0 : REAR_MARGIN), ahead);
    }

    /** The clamp {@link #clearance(HaulerGeometry, Entity, double)} applies, for callers that hold the reach themselves. */
    public static float clearance(final HaulerGeometry geometry, final double rear, final double ahead) {
        // The result lies between slideMin and 0; it only ever pulls the load back and never
        // pushes it forward. For example, with ahead 1.0, rear 0.9 and front 0.3, the slide is
        // -0.2.
        return (float) Mth.clamp(Math.min(0.0, ahead - rear - geometry.front()), geometry.slideMin(), 0.0);
    }

    /** A taut rope from {@code start} to {@code end}, lit by the light at both ends. */
    public static EntityRenderState.LeashState rope(final Level level, final Vec3 origin, final Vec3 start, final Vec3 end) {
        final EntityRenderState.LeashState rope = new EntityRenderState.LeashState();
        rope.offset = start.subtract(origin);
        rope.start = start;
        rope.end = end;
        final BlockPos from = BlockPos.containing(start);
        final BlockPos to = BlockPos.containing(end);
        rope.startBlockLight = level.getBrightness(LightLayer.BLOCK, from);
        rope.endBlockLight = level.getBrightness(LightLayer.BLOCK, to);
        rope.startSkyLight = level.getBrightness(LightLayer.SKY, from);
        rope.endSkyLight = level.getBrightness(LightLayer.SKY, to);
        // Drawn taut, with no sag, between the two given points.
        rope.slack = false;
        return rope;
    }

    /**
     * How far behind its position a puller's rear reaches, as a share of its width.
     */
    public static double rearReach(final Entity puller) {
        // Players are handled before reading the width, and no margin applies to them.
        if (puller instanceof Player)
            return 0.0;
        final double width = puller.getBbWidth();
        if (puller instanceof Camel)
            return 0.929 * width;
        // Order matters: Llama, Donkey, Mule and Horse are checked before the broader
        // AbstractHorse, or they would take its 0.895 factor.
        return puller instanceof Llama || puller instanceof Cow ? 1.144 * width
                : puller instanceof Donkey ? 0.838 * width
                : puller instanceof Mule ? 0.86 * width
                : puller instanceof Horse ? 0.945 * width
                : puller instanceof AbstractHorse ? 0.895 * width
                : 0.95 * width;
    }

    /**
     * A decaying sideways shake, in degrees, after the load is hurt.
     */
    public static float wobble(final int hurtTime, final float damage, final float partialTick) {
        final float hurt = hurtTime - partialTick;
        if (hurt <= 0.0F)
            return 0.0F;
        // The shake grows with remaining hurt time and swings with sin(hurt); damage is capped at
        // 40, so the peak scale is hurt × 4 degrees.
        return Mth.sin(hurt) * hurt * Math.min(damage, 40.0F) / 10.0F;
    }

    /**
     * Tracks each entity's wheel angle from how far it rolls along its heading.
     */
    public static final class Wheels {
        /**
         * Weak keys let entities that are gone drop out without explicit removal. The map is not
         * synchronized, so use it from the render thread.
         */
        private final Map<Entity, double[]> state = new WeakHashMap<>();

        public float angle(final Entity entity, final Vec3 at, final float yaw, final float radius) {
            // The first sighting seeds the last position with the current one, so the wheel starts
            // at angle 0 without a jump.
            final double[] s = this.state.computeIfAbsent(entity, e -> new double[]{at.x, at.z, 0.0});
            final double dx = at.x - s[0], dz = at.z - s[1];
            s[0] = at.x;
            s[1] = at.z;
            // Large jumps are teleports and do not turn the wheel.
            if (dx * dx + dz * dz > 4.0)
                return (float) s[2];
            // Distance rolled along the heading over the radius in blocks is the angle turned.
            final double rad = yaw * Mth.DEG_TO_RAD;
            final double ahead = -Math.sin(rad) * dx + Math.cos(rad) * dz;
            // The radius is given in pixels, so it is divided by 16. For example, a radius of 8
            // and 0.5 blocks rolled turns the wheel 1 radian. Java's % keeps the sign, so
            // reversing gives negative angles.
            s[2] = (s[2] + ahead / (radius / 16.0)) % (Math.PI * 2);
            return (float) s[2];
        }
    }

}
