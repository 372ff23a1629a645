// Stand-in for Minecraft's net.minecraft.world.entity.NeutralMob, written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public interface NeutralMob {
    int getRemainingPersistentAngerTime();
    void setRemainingPersistentAngerTime(int ticks);
    EntityReference<LivingEntity> getPersistentAngerTarget();
    void setPersistentAngerTarget(EntityReference<LivingEntity> target);
    void startPersistentAngerTimer();
    default boolean isAngry() { return getRemainingPersistentAngerTime() > 0; }
    default boolean isAngryAt(LivingEntity e, ServerLevel level) {
        EntityReference<LivingEntity> t = getPersistentAngerTarget();
        return t != null && t.matches(e);
    }
    default void stopBeingAngry() { setPersistentAngerTarget(null); setRemainingPersistentAngerTime(0); }
    default void forgetCurrentTargetAndRefreshUniversalAnger() { }
    /**
     * Does nothing here, unlike Minecraft, which stops the anger of a mob whose target was the
     * dead player.
     */
    default void playerDied(ServerLevel level, net.minecraft.world.entity.player.Player player) { }
}
