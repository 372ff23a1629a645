package com.garterix.physics.haul;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Donkey;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.equine.Llama;
import net.minecraft.world.entity.animal.equine.Mule;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Geometry of a hitch: where a hauler attaches to its puller, how far it trails,
 * and where a pusher grips it.
 */
public final class Hitch {
    /** Player hitch height, scaled by the player's height over {@link #PLAYER_STANDING_HEIGHT}. */
    public static final double PLAYER_HEIGHT = 0.85;
    /**
     * Player hitch sits this many blocks behind the player, as point uses it with a negated sign.
     */
    public static final double PLAYER_BACK = 0.25;

    /** A standing player's height. */
    public static final double PLAYER_STANDING_HEIGHT = 1.8;

    /** Animal hitch height as a fraction of the animal's height. */
    public static final double ANIMAL_HEIGHT = 0.62;

    /** Animal hitch ahead of its position, in widths. */
    public static final double ANIMAL_FRONT = 0.45;

    /** Distance from the hitch point to the hauler, per hitch style. */
    public static final double TRAVOIS_REACH = 2.1;
    /**
     * Reach is measured from the hitch point to the hauler's position; follow keeps the hauler
     * this far behind it.
     */
    public static final double SLED_REACH = 1.9;

    public static final double CART_REACH = 2.4;
    public static final double PLOW_REACH = 2.2;

    public static final double WHEELBARROW_REACH = 1.35;

    public static double reach(HaulerEntity hauler) {
        return reach(hauler.hitchStyle());
    }

    public static double reach(HaulerEntity.HitchStyle style) {
        return switch (style) {
        case POLES -> TRAVOIS_REACH;
        case ROPE -> SLED_REACH;
        case SHAFTS -> CART_REACH;
        case BEAM -> PLOW_REACH;
        };
    }

    /** Grip height, scaled for players by their height, and grip distance ahead. */
    public static final double GRIP_HEIGHT = 0.75;
    public static final double GRIP_FRONT = 0.35;

    private Hitch() {
    }

    /** The puller's hitch point: behind a player, ahead of an animal. */
    public static Vec3 point(Entity puller, float partial) {
        var feet = puller.getPosition(partial);
        // Negative for a player so the hitch falls behind the back; for an animal it scales with
        // width, for example 0.45 * 1.4 = 0.63 ahead.
        double ahead = puller instanceof Player ? -PLAYER_BACK : ANIMAL_FRONT * puller.getBbWidth();
        var forward = forward(bodyYaw(puller, partial));
        return new Vec3(feet.x + forward.x * ahead, feet.y + hitchHeight(puller), feet.z + forward.z * ahead);
    }

    public static Vec3 point(Entity puller) {
        // Partial tick 1.0 uses the current tick's position and rotation, as on the server.
        return point(puller, 1.0F);
    }

    /** The hitch point moved to the puller's left or right flank. */
    public static Vec3 side(Entity puller, float partial, int side) {
        var centre = point(puller, partial);
        var forward = forward(bodyYaw(puller, partial));
        // side is expected to be +1 or -1; the sign chooses the flank.
        double offset = flank(puller) * side;
        // (-z, x) is the forward vector turned 90 degrees in the horizontal plane, so the offset
        // is sideways with no vertical change.
        return new Vec3(centre.x - forward.z * offset, centre.y, centre.z + forward.x * offset);
    }

    public static double hitchHeight(Entity puller) {
        return puller instanceof Player
                ? PLAYER_HEIGHT * puller.getBbHeight() / PLAYER_STANDING_HEIGHT
                : ANIMAL_HEIGHT * puller.getBbHeight();
    }

    /** Half the puller's width at the hitch; unknown animals get one derived from their width. */
    public static double flank(Entity puller) {
        if (puller instanceof Player) {
            return 0.32;
        }
        if (puller instanceof Camel) {
            return 0.53;
        }

        if (puller instanceof Llama || puller instanceof Cow) {
            return 0.44;
        }

        if (puller instanceof Donkey) {
            return 0.33;
        }

        if (puller instanceof Mule) {
            return 0.35;
        }

        // Horse is checked before AbstractHorse, so the broader fallback doesn't catch the more
        // specific width.
        if (puller instanceof Horse) {
            return 0.40;
        }
        if (puller instanceof AbstractHorse) {
            return 0.37;
        }

        // Unlisted animals grow with width, for example 0.9 wide gives 0.3 * 0.9 + 0.1 = 0.37.
        return 0.3 * puller.getBbWidth() + 0.1;
    }

    /** Where a pusher holds the hauler: just ahead of them. */
    public static Vec3 grip(Entity pusher, float partial) {
        var feet = pusher.getPosition(partial);
        var forward = forward(bodyYaw(pusher, partial));
        // Non-players grip at a fixed 0.75 regardless of size.
        double height = GRIP_HEIGHT * (pusher instanceof Player ? pusher.getBbHeight() / PLAYER_STANDING_HEIGHT : 1.0);
        return new Vec3(feet.x + forward.x * GRIP_FRONT, feet.y + height, feet.z + forward.z * GRIP_FRONT);
    }

    /** Interpolated body yaw of a living entity, otherwise its yaw. */
    public static float bodyYaw(Entity entity, float partial) {
        return entity instanceof LivingEntity living
                ? Mth.rotLerp(partial, living.yBodyRotO, living.yBodyRot)
                : entity.getYRot(partial);
    }

    /** Horizontal unit vector facing the given yaw. */
    public static Vec3 forward(float bodyYaw) {
        double rad = Math.toRadians(bodyYaw);
        // Yaw 0 faces +z and 90 faces -x, the entity yaw convention that yawOf inverts.
        return new Vec3(-Math.sin(rad), 0, Math.cos(rad));
    }
}
