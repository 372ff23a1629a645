// Stand-in seam with no Minecraft counterpart: where the loader stand-ins hear and steer entity life events, as their patches do.
package net.minecraft.world.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Listeners the entity stand-ins call at the points where NeoForge posts its events and Fabric fires its callbacks
 * (incoming damage, death, player tick, jump, item use, sleeping, joining, ticking, using and attacking entities, breeding,
 * respawn, changing dimension, advancements, neighbour updates, explosions, the night ending). A loader stand-in adds one to {@link #LISTENERS}.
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
    /** False keeps the entity out of the level. */
    default boolean joinLevel(Entity entity, Level level) { return true; }
    default void entityTickPost(Entity entity) { }
    /** A player uses (or attacks) an entity; a non-null result ends the action with it. */
    default InteractionResult useEntity(Player player, Entity target, InteractionHand hand) { return null; }
    default InteractionResult attackEntity(Player player, Entity target) { return null; }
    /** A player uses the held item in the air; a non-null result ends the use with it. */
    default InteractionResult useItem(Player player, Level level, InteractionHand hand) { return null; }
    /** False keeps the baby from being born. */
    default boolean babySpawn(Mob parentA, Mob parentB, AgeableMob child, Player cause) { return true; }
    /** The new player took over from the old one (after a death, or alive from the End); then it was placed. */
    default void clone(ServerPlayer original, ServerPlayer created, boolean wasDeath) { }
    default void respawned(ServerPlayer original, ServerPlayer created, boolean alive) { }
    /** The player was placed in another level. */
    default void changedDimension(ServerPlayer player, ServerLevel origin, ServerLevel destination) { }
    default void advancementEarned(ServerPlayer player, AdvancementHolder advancement) { }
    /** False keeps the neighbours of a changed block from being told. */
    default boolean neighborNotify(Level level, BlockPos pos, BlockState state) { return true; }
    default void explosionDetonate(Level level, Explosion explosion, List<BlockPos> blocks, List<Entity> entities) { }
    /** The day time the level wakes at once everyone slept. */
    default long sleepFinished(ServerLevel level, long newTime, long minTime) { return newTime; }

    static float fireIncomingDamage(LivingEntity e, DamageSource s, float amount) {
        for (EntityHooks h : LISTENERS) { amount = h.incomingDamage(e, s, amount); if (amount < 0) return amount; }
        return amount;
    }
    /** The first non-null result of the listeners. */
    static <T> T first(java.util.function.Function<EntityHooks, T> ask) {
        for (EntityHooks h : LISTENERS) { T r = ask.apply(h); if (r != null) return r; }
        return null;
    }
    /** Whether every listener allows. */
    static boolean all(java.util.function.Predicate<EntityHooks> allows) {
        for (EntityHooks h : LISTENERS) if (!allows.test(h)) return false;
        return true;
    }
    static boolean fireAllowDeath(LivingEntity e, DamageSource s, float amount) {
        for (EntityHooks h : LISTENERS) if (!h.allowDeath(e, s, amount)) return false;
        return true;
    }
}
