// Example host: posts the loader's events where the stand-in game does what they report, as the loader's patches do.
package example;

import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityHooks;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.CanContinueSleepingEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.level.SleepFinishedTimeEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The loader's side of the game's entity, player, level and server actions: each loader listens at the stand-ins'
 * seams ({@link EntityHooks}, the player list's leave hook, the server's stop hook) and posts its own event there,
 * taking back what its listeners changed or cancelled.
 */
final class LoaderEvents {
    /**
     * Only static methods are used; the private constructor keeps the class from being
     * instantiated.
     */
    private LoaderEvents() {
    }

    /** NeoForge posts its events on the game bus. */
    static void neoForge(MinecraftServer server) {
        // The stop hook hands over the stopping server, which becomes the stopping event's server;
        // nothing is read back from that event.
        server.addStopHook(s -> post(new ServerStoppingEvent(s)));
        // The leave hook passes the departing player, who becomes the logged-out event's player.
        server.getPlayerList().addLeaveHook(p -> post(new PlayerEvent.PlayerLoggedOutEvent(p)));
        // Each call adds one more anonymous listener to the shared static EntityHooks.LISTENERS
        // list, so a second call would put a second listener beside the first.
        EntityHooks.LISTENERS.add(new EntityHooks() {
            // A cancelled death event keeps the entity alive.
            @Override public boolean allowDeath(LivingEntity entity, DamageSource source, float amount) {
                // The hook answers true exactly when no listener cancelled the posted event.
                return !post(new LivingDeathEvent(entity, source)).isCanceled();
            }
            // The player-tick events are posted at the start and the end of the player's tick.
            @Override public void playerTickPre(Player p) { post(new PlayerTickEvent.Pre(p)); }
            @Override public void playerTickPost(Player p) { post(new PlayerTickEvent.Post(p)); }
            @Override public float incomingDamage(LivingEntity entity, DamageSource source, float amount) {
                // Listeners may change the amount on the event, so what is returned is the event's
                // current amount, not the argument: a hit of 6.0 halved by a listener comes back
                // as 3.0.
                LivingIncomingDamageEvent e = post(new LivingIncomingDamageEvent(entity, source, amount));
                // A cancelled event returns -1.0F, the same value the Fabric listener below
                // returns when a callback refuses the damage.
                return e.isCanceled() ? -1.0F : e.getAmount();
            }
            @Override public void afterDamage(LivingEntity entity, DamageSource source, float baseAmount, float dealt) {
                // Both the amount before changes and the amount actually dealt are forwarded, so
                // listeners can compare them.
                post(new LivingDamageEvent.Post(entity, source, baseAmount, dealt));
            }
            @Override public void jump(LivingEntity entity) { post(new LivingEvent.LivingJumpEvent(entity)); }
            @Override public int startUsingItem(LivingEntity entity, ItemStack stack, int duration) {
                LivingEntityUseItemEvent.Start e = post(new LivingEntityUseItemEvent.Start(entity, stack, duration));
                // Cancelling yields -1; otherwise the event's duration is returned, e.g. 32 passed
                // in and set to 40 by a listener returns 40.
                return e.isCanceled() ? -1 : e.getDuration();
            }
            @Override public ItemStack finishUsingItem(LivingEntity entity, ItemStack used, ItemStack result) {
                // The finish event is built with 0 as its remaining duration and the game's result
                // stack; the event's result stack is returned, which a listener may have replaced.
                return post(new LivingEntityUseItemEvent.Finish(entity, used, 0, result)).getResultStack();
            }
            @Override public Player.BedSleepingProblem canSleep(ServerPlayer player, BlockPos pos, Player.BedSleepingProblem vanilla) {
                // The game's own answer seeds the event and the event's problem after its
                // listeners ran is returned, so a listener can replace the game's verdict.
                return post(new CanPlayerSleepEvent(player, pos, vanilla)).getProblem();
            }
            @Override public Boolean canContinueSleeping(LivingEntity entity, Player.BedSleepingProblem problem) {
                // The boxed Boolean comes straight from the event after its listeners ran.
                return post(new CanContinueSleepingEvent(entity, problem)).mayContinueSleeping();
            }
            @Override public void wakeUp(Player player, boolean wakeImmediately, boolean updateLevel) {
                post(new PlayerWakeUpEvent(player, wakeImmediately, updateLevel));
            }
            // The entity joins only when no listener cancelled the join event.
            @Override public boolean joinLevel(Entity entity, Level level) { return !post(new EntityJoinLevelEvent(entity, level)).isCanceled(); }
            @Override public void entityTickPost(Entity entity) { post(new EntityTickEvent.Post(entity)); }
            @Override public InteractionResult useEntity(Player player, Entity target, InteractionHand hand) {
                PlayerInteractEvent.EntityInteract e = post(new PlayerInteractEvent.EntityInteract(player, hand, target));
                // Not cancelled gives null; cancelled gives the result a listener set for the
                // cancellation.
                return e.isCanceled() ? e.getCancellationResult() : null;
            }
            @Override public InteractionResult attackEntity(Player player, Entity target) {
                // The attack event carries no result of its own, so a cancel maps to FAIL and
                // anything else to null.
                return post(new AttackEntityEvent(player, target)).isCanceled() ? InteractionResult.FAIL : null;
            }
            @Override public InteractionResult useItem(Player player, Level level, InteractionHand hand) {
                PlayerInteractEvent.RightClickItem e = post(new PlayerInteractEvent.RightClickItem(player, hand));
                // Same pattern as useEntity: a cancel returns the event's cancellation result,
                // otherwise null.
                return e.isCanceled() ? e.getCancellationResult() : null;
            }
            @Override public boolean babySpawn(Mob parentA, Mob parentB, AgeableMob child, Player cause) {
                // true lets the child spawn; a cancel from any listener blocks it.
                return !post(new BabyEntitySpawnEvent(parentA, parentB, child, cause)).isCanceled();
            }
            @Override public void clone(ServerPlayer original, ServerPlayer created, boolean wasDeath) {
                // The event takes the new player first and the original second, the reverse of the
                // hook's parameter order.
                post(new PlayerEvent.Clone(created, original, wasDeath));
            }
            @Override public void respawned(ServerPlayer original, ServerPlayer created, boolean alive) {
                // Only the new player and the alive flag reach the event; the original player is
                // not passed.
                post(new PlayerEvent.PlayerRespawnEvent(created, alive));
            }
            @Override public void changedDimension(ServerPlayer player, ServerLevel origin, ServerLevel destination) {
                // The origin and destination levels are dropped; the event receives only the
                // player.
                post(new PlayerEvent.PlayerChangedDimensionEvent(player));
            }
            @Override public void advancementEarned(ServerPlayer player, AdvancementHolder advancement) {
                post(new AdvancementEvent.AdvancementEarnEvent(player, advancement));
            }
            @Override public boolean neighborNotify(Level level, BlockPos pos, BlockState state) {
                return !post(new BlockEvent.NeighborNotifyEvent(level, pos, state, false)).isCanceled();
            }
            @Override public void explosionDetonate(Level level, Explosion explosion, List<BlockPos> blocks, List<Entity> entities) {
                // The hook's block and entity lists go into the event as they are.
                post(new ExplosionEvent.Detonate(level, explosion, blocks, entities));
            }
            @Override public long sleepFinished(ServerLevel level, long newTime, long minTime) {
                // The event's new time after its listeners ran is returned; the minimum time is
                // passed alongside it.
                return post(new SleepFinishedTimeEvent(level, newTime, minTime)).getNewTime();
            }
        });
    }

    /** Fabric invokes its API's callbacks; what it hears through the mod's own mixins is not posted here. */
    static void fabric(MinecraftServer server) {
        // Fabric's SERVER_STOPPING invoker is called directly with the stopping server.
        server.addStopHook(s -> ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(s));
        server.getPlayerList().addLeaveHook(p -> ServerPlayerEvents.LEAVE.invoker().onLeave(p));
        // This listener overrides fewer methods than the NeoForge one; any hook not overridden
        // here keeps the behaviour EntityHooks itself gives it.
        EntityHooks.LISTENERS.add(new EntityHooks() {
            @Override public float incomingDamage(LivingEntity entity, DamageSource source, float amount) {
                // ALLOW_DAMAGE can only allow or refuse, so an allowed hit keeps its amount
                // unchanged (5.0 stays 5.0) and a refused one returns -1.0F.
                return ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(entity, source, amount) ? amount : -1.0F;
            }
            @Override public void afterDamage(LivingEntity entity, DamageSource source, float baseAmount, float dealt) {
                // false is passed as the callback's last argument on every call.
                ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(entity, source, baseAmount, dealt, false);
            }
            @Override public void afterDeath(LivingEntity entity, DamageSource source) {
                // AFTER_DEATH returns nothing and this hook is void, so it cannot stop the death.
                ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(entity, source);
            }
            @Override public boolean joinLevel(Entity entity, Level level) {
                // ENTITY_LOAD takes a ServerLevel, so joins into any other kind of Level fire
                // nothing.
                if (level instanceof ServerLevel serverLevel) ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, serverLevel);
                // Always true: the load callback has no way to cancel a join.
                return true;
            }
            @Override public InteractionResult useEntity(Player player, Entity target, InteractionHand hand) {
                // The player's own level is used, and null is passed as the hit result.
                return passIsNull(UseEntityCallback.EVENT.invoker().interact(player, player.level(), hand, target, null));
            }
            @Override public InteractionResult attackEntity(Player player, Entity target) {
                // Attacks always report the main hand, with a null hit result.
                return passIsNull(AttackEntityCallback.EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND, target, null));
            }
            @Override public InteractionResult useItem(Player player, Level level, InteractionHand hand) {
                // Unlike the two entity callbacks, the level comes from the hook's argument rather
                // than the player.
                return passIsNull(UseItemCallback.EVENT.invoker().interact(player, level, hand));
            }
            @Override public void respawned(ServerPlayer original, ServerPlayer created, boolean alive) {
                // Fabric's callback receives both the original and the new player, unlike
                // NeoForge's respawn event.
                ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(original, created, alive);
            }
            @Override public void changedDimension(ServerPlayer player, ServerLevel origin, ServerLevel destination) {
                // Origin and destination levels are forwarded unchanged.
                ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(player, origin, destination);
            }
        });
    }

    /** The console's client: once its player is dead, it asks to respawn (the death screen's button); returns the living player. */
    static ServerPlayer respawnIfDead(ServerPlayer player) {
        // Only a player that is dying and not yet removed is respawned, with false and KILLED
        // passed to the player list; a living or already removed player is returned as is, so
        // callers always get the player to keep using.
        return player.isDeadOrDying() && !player.isRemoved()
                ? player.getServer().getPlayerList().respawn(player, false, Entity.RemovalReason.KILLED) : player;
    }

    private static <E extends Event> E post(E event) {
        // The bus returns the event it posted, typed as E, so callers read cancel flags and
        // changed values from that same object.
        return NeoForge.EVENT_BUS.post(event);
    }

    private static InteractionResult passIsNull(InteractionResult result) {
        // PASS becomes null so Fabric results take the same shape as the NeoForge listener's,
        // where null also means nothing was decided; every other result passes through unchanged.
        return result == InteractionResult.PASS ? null : result;
    }
}
