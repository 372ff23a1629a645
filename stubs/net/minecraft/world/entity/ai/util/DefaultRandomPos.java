// Stand-in for Minecraft's net.minecraft.world.entity.ai.util.DefaultRandomPos, written from the mod's callers.
package net.minecraft.world.entity.ai.util;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private DefaultRandomPos() { }
    /**
     * Any point is returned unchecked; Minecraft's version may return null.
     */
    public static Vec3 getPos(PathfinderMob mob, int h, int v) {
        RandomSource r = mob.getRandom();
        return new Vec3(mob.getX() + r.nextInt(2 * h + 1) - h, mob.getY() + r.nextInt(2 * v + 1) - v, mob.getZ() + r.nextInt(2 * h + 1) - h);
    }
    /**
     * Ignores v and maxAngle and never returns null, unlike Minecraft's random search.
     */
    public static Vec3 getPosTowards(PathfinderMob mob, int h, int v, Vec3 towards, double maxAngle) {
        Vec3 d = towards.subtract(mob.position());
        double len = Math.sqrt(d.x * d.x + d.z * d.z);
        if (len < 1.0E-6) return getPos(mob, h, v);
        return new Vec3(mob.getX() + d.x / len * h, mob.getY(), mob.getZ() + d.z / len * h);
    }
    public static Vec3 getPosAway(PathfinderMob mob, int h, int v, Vec3 away) {
        Vec3 d = mob.position().subtract(away);
        double len = Math.sqrt(d.x * d.x + d.z * d.z);
        if (len < 1.0E-6) return getPos(mob, h, v);
        return new Vec3(mob.getX() + d.x / len * h, mob.getY(), mob.getZ() + d.z / len * h);
    }
}
