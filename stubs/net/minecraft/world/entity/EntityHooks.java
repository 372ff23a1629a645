// Stand-in seam with no Minecraft counterpart: where the loader stand-ins hear and steer entity life events, as their patches do.
package net.minecraft.world.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Listeners the entity stand-ins call at the points where NeoForge posts its events and Fabric fires its callbacks
 * (incoming damage, death, player tick, jump, item use, sleeping). A loader stand-in adds one to {@link #LISTENERS}.
 */
public interface EntityHooks {
    List<EntityHooks> LISTENERS = new CopyOnWriteArrayList<>();

    /** The damage to deal; a negative value cancels the hit. */
    default float incomingDamage(LivingEntity entity, DamageSource source, float amount) { return amount; }
    default void afterDamage(LivingEntity entity, DamageSource source, float baseAmount, float dealt) { }
    /** False keeps the entity from dying. */
    default boolean allowDeath(LivingEntity entity, DamageSource source, float amount) { return true; }
    default void afterDeath(LivingEntity entity, DamageSource source) { }
    default void playerTickPre(Player player) { }
    default void playerTickPost(Player player) { }
    default void jump(LivingEntity entity) { }
    /** The use duration; a negative value refuses to start. */
    default int startUsingItem(LivingEntity entity, ItemStack stack, int duration) { return duration; }
    /** The stack left in hand once the use finished. */
    default ItemStack finishUsingItem(LivingEntity entity, ItemStack used, ItemStack result) { return result; }
    /** The problem refusing sleep (null allows); {@code vanilla} is the stand-in's own verdict. */
    default Player.BedSleepingProblem canSleep(ServerPlayer player, BlockPos pos, Player.BedSleepingProblem vanilla) { return vanilla; }
    /** Whether a sleeper may go on sleeping; null keeps the default. */
    default Boolean canContinueSleeping(LivingEntity entity, Player.BedSleepingProblem problem) { return null; }
    default void wakeUp(Player player, boolean wakeImmediately, boolean updateLevel) { }

    static float fireIncomingDamage(LivingEntity e, DamageSource s, float amount) {
        for (EntityHooks h : LISTENERS) { amount = h.incomingDamage(e, s, amount); if (amount < 0) return amount; }
        return amount;
    }
    static boolean fireAllowDeath(LivingEntity e, DamageSource s, float amount) {
        for (EntityHooks h : LISTENERS) if (!h.allowDeath(e, s, amount)) return false;
        return true;
    }
}
