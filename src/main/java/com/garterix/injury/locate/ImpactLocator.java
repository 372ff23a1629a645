/*
 * Maps a damage source to a body part. locate compares the source's height with the player's and
 * checks which side of the player's view direction the source lies on, then hands both to
 * InjuryMath. A source without any usable position falls back to randomPart.
 */
package com.garterix.injury.locate;

import com.garterix.injury.BodyPart;
import com.garterix.injury.InjuryMath;

import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Turns "somewhere around the player" into a {@link BodyPart}, using the direction
 * the damage came from relative to the player's facing, and the height of the
 * damage source's position.
 */
public final class ImpactLocator {
    private ImpactLocator() {
    }

    public static BodyPart locate(DamageSource source, Player player, RandomSource random) {
        Vec3 position = sourcePosition(source);
        if (position == null) {
            return randomPart(random);
        }
        // The divisor never drops below 0.5. Example: a source 1.35 above the feet of a 1.8-tall
        // player gives 0.75.
        double relativeHeight = (position.y - player.getY()) / Math.max(0.5F, player.getBbHeight());
        Vec3 look = player.getViewVector(1.0F);
        Vec3 toSource = position.subtract(player.position());
        // 2D cross product: positive means off to the player's left.
        double cross = look.z * toSource.x - look.x * toSource.z;
        return InjuryMath.locate(relativeHeight, cross > 0.0, random.nextDouble());
    }

    /**
     * Fallback order: the raw source position, then the direct entity's mid-height, then the
     * attacker's eye position, else null.
     */
    private static @Nullable Vec3 sourcePosition(DamageSource source) {
        Vec3 position = source.sourcePositionRaw();
        if (position != null) {
            return position;
        }
        Entity direct = source.getDirectEntity();
        if (direct != null) {
            return direct.position().add(0.0, direct.getBbHeight() * 0.5, 0.0);
        }
        Entity entity = source.getEntity();
        return entity != null ? entity.getEyePosition() : null;
    }

    /**
     * Odds are torso 40%, leg 30%, arm 20% and head 10%; the side comes from a separate coin flip.
     */
    public static BodyPart randomPart(RandomSource random) {
        double roll = random.nextDouble();
        if (roll < 0.40) {
            return BodyPart.TORSO;
        }
        if (roll < 0.70) {
            return BodyPart.leg(random.nextBoolean());
        }
        if (roll < 0.90) {
            return BodyPart.arm(random.nextBoolean());
        }
        return BodyPart.HEAD;
    }
}
