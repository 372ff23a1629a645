/*
 * Translates NeoForge game-bus events into calls on the shared Hooks, so that common code never
 * sees NeoForge types. Most handlers narrow the event to the server side first (a ServerPlayer or
 * ServerLevel), then notify listeners. Veto-style events ask Hooks.first for a single answer: a
 * null answer leaves the event as NeoForge set it, and a non-null answer cancels the event or
 * overrides its outcome. Notification-style events use invoke and ignore any result. The class is
 * stateless, and the annotation subscribes its static methods.
 */
package com.garterix.neoforge;

import com.garterix.core.event.Hooks;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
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
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.level.SleepFinishedTimeEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.level.block.CropGrowEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Relaie les événements de NeoForge vers les crochets communs. */
@EventBusSubscriber(modid = "brutally_realistic")
public final class NeoForgeEvents {

    private NeoForgeEvents() {}

    @SubscribeEvent
    public static void onPlayerTick(final PlayerTickEvent.Post event) {
        // Only the server-side player is reported, so listeners can rely on a ServerPlayer and
        // never run for the client copy of the player.
        if (event.getEntity() instanceof ServerPlayer player) {
            Hooks.PLAYER_TICK_POST.invoke(listener -> listener.accept(player));
        }
    }

    @SubscribeEvent
    public static void onServerTick(final ServerTickEvent.Post event) {
        Hooks.SERVER_TICK_POST.invoke(listener -> listener.accept(event.getServer()));
    }

    @SubscribeEvent
    public static void onLevelTick(final LevelTickEvent.Post event) {
        // Levels that are not ServerLevel are skipped, so LEVEL_TICK_POST never fires on the
        // client.
        if (event.getLevel() instanceof ServerLevel level) {
            Hooks.LEVEL_TICK_POST.invoke(listener -> listener.accept(level));
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(final PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            Hooks.PLAYER_JOIN.invoke(listener -> listener.accept(player));
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(final PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            Hooks.PLAYER_LEAVE.invoke(listener -> listener.accept(player));
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(final PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            Hooks.PLAYER_CHANGED_DIMENSION.invoke(listener -> listener.accept(player));
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(final PlayerEvent.Clone event) {
        // Both the new player and the one it replaces must be server players; otherwise nothing is
        // reported.
        if (event.getEntity() instanceof ServerPlayer created
                && event.getOriginal() instanceof ServerPlayer original) {
            // wasDeath tells listeners whether the copy follows a death (true) or another kind of
            // replacement such as returning from the End (false), so they can decide what data to
            // carry over.
            final boolean wasDeath = event.isWasDeath();
            Hooks.PLAYER_CLONE.invoke(listener -> listener.onClone(original, created, wasDeath));
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            Hooks.PLAYER_RESPAWN.invoke(listener -> listener.accept(player));
        }
    }

    @SubscribeEvent
    public static void onServerStarted(final ServerStartedEvent event) {
        Hooks.SERVER_STARTED.invoke(listener -> listener.accept(event.getServer()));
    }

    @SubscribeEvent
    public static void onServerStopping(final ServerStoppingEvent event) {
        Hooks.SERVER_STOPPING.invoke(listener -> listener.accept(event.getServer()));
    }

    @SubscribeEvent
    public static void onRegisterCommands(final RegisterCommandsEvent event) {
        Hooks.REGISTER_COMMANDS.invoke(listener -> listener.register(event.getDispatcher()));
    }

    @SubscribeEvent
    public static void onItemUseFinish(final LivingEntityUseItemEvent.Finish event) {
        // Only finished uses by server players count as eaten; other living entities finishing an
        // item are ignored.
        if (event.getEntity() instanceof ServerPlayer player) {
            final ItemStack stack = event.getItem();
            Hooks.ITEM_EATEN.invoke(listener -> listener.onEaten(player, stack));
        }
    }

    @SubscribeEvent
    public static void onDamaged(final LivingDamageEvent.Post event) {
        // LIVING_DAMAGED fires for every living entity with only the inflicted amount; for a
        // ServerPlayer, PLAYER_DAMAGED fires as well with both the original and the inflicted
        // amount.
        final float inflictedAll = event.getInflictedDamage();
        Hooks.LIVING_DAMAGED.invoke(
                listener -> listener.onDamaged(event.getEntity(), event.getSource(), inflictedAll));
        if (event.getEntity() instanceof ServerPlayer player) {
            final float original = event.getOriginalDamage();
            final float inflicted = event.getInflictedDamage();
            Hooks.PLAYER_DAMAGED.invoke(
                    listener -> listener.onDamaged(player, event.getSource(), original, inflicted));
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(final PlayerInteractEvent.EntityInteract event) {
        // A non-null InteractionResult from a listener claims the interaction. The event is then
        // cancelled so the normal entity interaction does not run, and that result becomes the
        // reported outcome.
        final InteractionResult result =
                Hooks.USE_ENTITY.first(
                        listener ->
                                listener.use(
                                        event.getEntity(),
                                        event.getLevel(),
                                        event.getHand(),
                                        event.getTarget()));
        if (result != null) {
            event.setCanceled(true);
            event.setCancellationResult(result);
        }
    }

    @SubscribeEvent
    public static void onUseItemStart(final LivingEntityUseItemEvent.Start event) {
        final ItemStack stack = event.getItem();
        // Listeners answer allow(); an allowing listener is mapped to null and a refusing one to
        // TRUE, so a non-null value from first means a refusal was reported.
        final Boolean denied =
                Hooks.USE_ITEM_START.first(
                        listener ->
                                listener.allow(event.getEntity(), stack) ? null : Boolean.TRUE);
        // Cancelling the start event stops the entity from beginning to use the item at all.
        if (denied != null) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onIncomingDamage(final LivingIncomingDamageEvent event) {
        // Only damage aimed at server players can be vetoed here. Cancelling the incoming event
        // discards the whole hit before it is applied.
        if (event.getEntity() instanceof ServerPlayer player) {
            final float amount = event.getAmount();
            final Boolean cancel =
                    Hooks.PLAYER_INCOMING_DAMAGE.first(
                            listener ->
                                    listener.cancel(player, event.getSource(), amount)
                                            ? Boolean.TRUE
                                            : null);
            if (cancel != null) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onDeath(final LivingDeathEvent event) {
        // LIVING_DEATH fires for every dying living entity, and a dying ServerPlayer also triggers
        // PLAYER_DEATH, so a player death reaches listeners of both hooks.
        Hooks.LIVING_DEATH.invoke(listener -> listener.onDeath(event.getEntity(), event.getSource()));
        if (event.getEntity() instanceof ServerPlayer player) {
            Hooks.PLAYER_DEATH.invoke(listener -> listener.onDeath(player, event.getSource()));
        }
    }

    @SubscribeEvent
    public static void onAttackEntity(final AttackEntityEvent event) {
        // This uses the same null-or-TRUE mapping as item use; a refusal cancels the attack before
        // it lands.
        final Boolean denied =
                Hooks.PLAYER_ATTACK.first(
                        listener ->
                                listener.allow(event.getEntity(), event.getTarget()) ? null : Boolean.TRUE);
        if (denied != null) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(final BreakBlockEvent event) {
        // A refusal keyed on the breaking player and the position cancels the break, so the block
        // stays in place.
        final Boolean denied =
                Hooks.BLOCK_BREAK.first(
                        listener ->
                                listener.allow(event.getPlayer(), event.getPos()) ? null : Boolean.TRUE);
        if (denied != null) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(final PlayerInteractEvent.RightClickItem event) {
        final Boolean denied =
                Hooks.USE_ITEM.first(
                        listener ->
                                listener.allow(event.getEntity(), event.getItemStack(), event.getHand())
                                        ? null
                                        : Boolean.TRUE);
        // FAIL is set as the outcome together with the cancellation, so the denied right-click
        // reports a failed use instead of a pass.
        if (denied != null) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }

    @SubscribeEvent
    public static void onNeighborNotify(final BlockEvent.NeighborNotifyEvent event) {
        // Only server levels are reported, and the position and state are read once before
        // listeners run.
        if (event.getLevel() instanceof ServerLevel level) {
            final BlockPos pos = event.getPos();
            final BlockState state = event.getState();
            Hooks.NEIGHBOR_CHANGED.invoke(listener -> listener.onChanged(level, pos, state));
        }
    }

    @SubscribeEvent
    public static void onExplosion(final ExplosionEvent.Detonate event) {
        if (event.getLevel() instanceof ServerLevel level) {
            final Explosion explosion = event.getExplosion();
            // The affected list is the event's own list, passed as it is; listeners receive it
            // together with the explosion's center and radius.
            final List<BlockPos> affected = event.getAffectedBlocks();
            Hooks.EXPLOSION.invoke(
                    listener ->
                            listener.onExplosion(
                                    level, explosion.center(), explosion.radius(), affected));
        }
    }

    @SubscribeEvent
    public static void onLivingJump(final LivingEvent.LivingJumpEvent event) {
        // This fires for every jumping living entity and is not narrowed to the server.
        Hooks.LIVING_JUMP.invoke(listener -> listener.accept(event.getEntity()));
    }

    @SubscribeEvent
    public static void onItemTooltip(final ItemTooltipEvent event) {
        // Listeners get the tooltip's own line list, so anything they add appears in the tooltip
        // shown.
        Hooks.ITEM_TOOLTIP.invoke(listener -> listener.append(event.getItemStack(), event.getToolTip()));
    }

    @SubscribeEvent
    public static void onBlockPlaced(final BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel() instanceof ServerLevel level) {
            final BlockPos pos = event.getPos();
            final BlockState state = event.getPlacedBlock();
            // The placer is passed as the event reports it; its value is not checked here, so
            // listeners must handle whatever the event supplies.
            final Entity by = event.getEntity();
            Hooks.BLOCK_PLACED.invoke(listener -> listener.onPlaced(level, pos, state, by));
        }
    }

    @SubscribeEvent
    public static void onEntityTick(final EntityTickEvent.Post event) {
        // Only server-side entities are reported. Projectiles go to PROJECTILE_TICK and other
        // living entities to LIVING_TICK, while any other entity kind triggers neither hook.
        if (event.getEntity() instanceof Projectile projectile && !projectile.level().isClientSide()) {
            Hooks.PROJECTILE_TICK.invoke(listener -> listener.accept(projectile));
        } else if (event.getEntity() instanceof LivingEntity living && !living.level().isClientSide()) {
            Hooks.LIVING_TICK.invoke(listener -> listener.accept(living));
        }
    }

    @SubscribeEvent
    public static void onEntityJoin(final EntityJoinLevelEvent event) {
        // A join that an earlier handler has already cancelled is not reported, so listeners only
        // see entities that will actually enter the level.
        if (event.getLevel() instanceof ServerLevel level && !event.isCanceled()) {
            Hooks.ENTITY_JOIN.invoke(listener -> listener.onJoin(event.getEntity(), level));
        }
    }

    @SubscribeEvent
    public static void onBabySpawn(final BabyEntitySpawnEvent event) {
        // A one-element array lets the lambda record a veto, because a lambda cannot assign a
        // captured local. Once false it stays false, so any single refusal cancels the birth. For
        // example, answers true, false and true still end with allowed[0] false.
        final boolean[] allowed = {true};
        Hooks.BABY_SPAWN.invoke(
                listener -> {
                    if (!listener.allow(event.getParentA(), event.getParentB())) {
                        allowed[0] = false;
                    }
                });
        if (!allowed[0]) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onCanPlayerSleep(final CanPlayerSleepEvent event) {
        // The answer has three states: null means no listener decided and NeoForge's problem
        // stays; an empty Optional clears the problem so the player may sleep; a present value
        // replaces the problem with that value.
        final Optional<Player.BedSleepingProblem> result =
                Hooks.CAN_SLEEP.first(
                        listener -> listener.check(event.getEntity(), event.getPos(), event.getProblem()));
        if (result != null) {
            event.setProblem(result.orElse(null));
        }
    }

    @SubscribeEvent
    public static void onCanContinueSleeping(final CanContinueSleepingEvent event) {
        final Boolean result =
                Hooks.CAN_CONTINUE_SLEEPING.first(
                        listener -> listener.check(event.getEntity(), event.getProblem()));
        // A non-null Boolean overrides whether the player stays asleep; null keeps NeoForge's own
        // decision.
        if (result != null) {
            event.setContinueSleeping(result);
        }
    }

    @SubscribeEvent
    public static void onPlayerWakeUp(final PlayerWakeUpEvent event) {
        // The wake flags are passed through unchanged, and only server players are reported.
        if (event.getEntity() instanceof ServerPlayer player) {
            Hooks.PLAYER_WAKE.invoke(
                    listener ->
                            listener.onWake(player, event.wakeImmediately(), event.updateLevel()));
        }
    }

    @SubscribeEvent
    public static void onSleepFinished(final SleepFinishedTimeEvent event) {
        if (event.getLevel() instanceof ServerLevel level) {
            // Fires once per server level when sleeping finishes and time is advanced.
            Hooks.SLEEP_FINISHED.invoke(listener -> listener.accept(level));
        }
    }

    @SubscribeEvent
    public static void onAdvancementEarned(final AdvancementEvent.AdvancementEarnEvent event) {
        // Only advancements earned by server players are reported, together with the advancement
        // holder from the event.
        if (event.getEntity() instanceof ServerPlayer player) {
            Hooks.ADVANCEMENT_EARNED.invoke(listener -> listener.onEarned(player, event.getAdvancement()));
        }
    }

    @SubscribeEvent
    public static void onCropGrow(final CropGrowEvent.Pre event) {
        if (event.getLevel() instanceof ServerLevel level) {
            final BlockPos pos = event.getPos();
            final BlockState state = event.getState();
            // true maps to GROW and false to DO_NOT_GROW; null leaves the event's default result,
            // so vanilla growth rules apply.
            final Boolean result = Hooks.CROP_GROW.first(listener -> listener.grow(level, pos, state));
            if (result != null) {
                event.setResult(
                        result
                                ? CropGrowEvent.Pre.Result.GROW
                                : CropGrowEvent.Pre.Result.DO_NOT_GROW);
            }
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(final PlayerInteractEvent.RightClickBlock event) {
        // As with entity interaction, a listener that returns a result takes over the click. The
        // event is cancelled and that result is reported as the outcome of the right-click on the
        // block.
        final InteractionResult result =
                Hooks.USE_BLOCK.first(
                        listener ->
                                listener.use(
                                        event.getEntity(),
                                        event.getLevel(),
                                        event.getHand(),
                                        event.getPos(),
                                        event.getHitVec()));
        if (result != null) {
            event.setCanceled(true);
            event.setCancellationResult(result);
        }
    }
}
