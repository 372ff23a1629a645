/*
 * Forwards Fabric server events to the matching shared Hooks, adapting each callback's arguments
 * and turning handler answers back into the value Fabric expects. Lifecycle, tick, player, damage
 * and death events only notify handlers. Interaction and damage events let a handler cancel or
 * decide the outcome. Each call to register adds another set of listeners, so it is meant to run
 * once during setup.
 */
package com.garterix.fabric;

import com.garterix.core.event.Hooks;
import com.garterix.fabric.platform.ConfigHelperImpl;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

public final class FabricEvents {
    /**
     * Named listener phase for the respawn callback; an ordering added in register places it after
     * Fabric's default phase.
     */
    private static final Identifier AFTER_ATTACHMENTS =
            Identifier.fromNamespaceAndPath("brutally_realistic", "after_attachments");

    /**
     * Not instantiable; the class only holds static registration.
     */
    private FabricEvents() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server ->
                Hooks.SERVER_TICK_POST.invoke(h -> h.accept(server)));
        ServerTickEvents.END_LEVEL_TICK.register(level ->
                Hooks.LEVEL_TICK_POST.invoke(h -> h.accept(level)));

        // Common config is reloaded on SERVER_STARTING, which Fabric fires before SERVER_STARTED,
        // so the started hooks below see the reloaded values.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> ConfigHelperImpl.reloadCommon());
        ServerLifecycleEvents.SERVER_STARTED.register(server ->
                Hooks.SERVER_STARTED.invoke(h -> h.accept(server)));
        ServerLifecycleEvents.SERVER_STOPPING.register(server ->
                Hooks.SERVER_STOPPING.invoke(h -> h.accept(server)));

        // Only the dispatcher is passed on; the registration context and environment selection are
        // dropped.
        CommandRegistrationCallback.EVENT.register((dispatcher, context, selection) ->
                Hooks.REGISTER_COMMANDS.invoke(h -> h.register(dispatcher)));

        ServerPlayerEvents.JOIN.register(player -> Hooks.PLAYER_JOIN.invoke(h -> h.accept(player)));
        ServerPlayerEvents.LEAVE.register(player -> Hooks.PLAYER_LEAVE.invoke(h -> h.accept(player)));
        // Handlers receive just the player; the origin and destination levels are not forwarded.
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) ->
                Hooks.PLAYER_CHANGED_DIMENSION.invoke(h -> h.accept(player)));
        // Respawn hooks run in a phase ordered after the default phase.
        ServerPlayerEvents.AFTER_RESPAWN.addPhaseOrdering(Event.DEFAULT_PHASE, AFTER_ATTACHMENTS);
        // Registered in the AFTER_ATTACHMENTS phase, so it runs after every respawn listener in
        // the default phase.
        ServerPlayerEvents.AFTER_RESPAWN.register(AFTER_ATTACHMENTS, (original, created, alive) -> {
            // The alive flag is inverted, so onClone's third argument is true when the original
            // player was not alive. Clone handlers run before respawn handlers.
            Hooks.PLAYER_CLONE.invoke(h -> h.onClone(original, created, !alive));
            Hooks.PLAYER_RESPAWN.invoke(h -> h.accept(created));
        });

        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity instanceof ServerPlayer player) {
                // A handler returning true maps to a non-null marker and false maps to null, so a
                // non-null result means some handler cancelled. Returning false from ALLOW_DAMAGE
                // then blocks the damage.
                Boolean cancelled = Hooks.PLAYER_INCOMING_DAMAGE.first(h -> h.cancel(player, source, amount) ? true : null);
                return cancelled == null;
            }
            // Non-player entities are never blocked here.
            return true;
        });
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamage, damageTaken, blocked) -> {
            // The living hook gets only the damage actually taken. For players, PLAYER_DAMAGED
            // also gets the base amount and runs after the living hook.
            Hooks.LIVING_DAMAGED.invoke(h -> h.onDamaged(entity, source, damageTaken));
            if (entity instanceof ServerPlayer player) {
                Hooks.PLAYER_DAMAGED.invoke(h -> h.onDamaged(player, source, baseDamage, damageTaken));
            }
        });
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // As with damage, the generic death hook runs first, then the player-only one.
            Hooks.LIVING_DEATH.invoke(h -> h.onDeath(entity, source));
            if (entity instanceof ServerPlayer player) {
                Hooks.PLAYER_DEATH.invoke(h -> h.onDeath(player, source));
            }
        });

        ServerEntityEvents.ENTITY_LOAD.register((entity, level) ->
                Hooks.ENTITY_JOIN.invoke(h -> h.onJoin(entity, level)));

        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            InteractionResult result = Hooks.USE_BLOCK.first(h ->
                    h.use(player, level, hand, hit.getBlockPos(), hit));
            // A null result is treated as no handler answering. PASS then leaves the interaction
            // to other callbacks and vanilla handling.
            return result != null ? result : InteractionResult.PASS;
        });
        UseEntityCallback.EVENT.register((player, level, hand, target, hit) -> {
            InteractionResult result = Hooks.USE_ENTITY.first(h -> h.use(player, level, hand, target));
            return result != null ? result : InteractionResult.PASS;
        });
        UseItemCallback.EVENT.register((player, level, hand) -> {
            // The held stack is read once and shared by every handler.
            ItemStack stack = player.getItemInHand(hand);
            // A handler refusing use yields a non-null marker, and the use then returns FAIL. For
            // example, if one handler's allow returns false, the result is FAIL even when the
            // others allow.
            Boolean denied = Hooks.USE_ITEM.first(h -> h.allow(player, stack, hand) ? null : true);
            return denied != null ? InteractionResult.FAIL : InteractionResult.PASS;
        });
        AttackEntityCallback.EVENT.register((player, level, hand, target, hit) -> {
            Boolean denied = Hooks.PLAYER_ATTACK.first(h -> h.allow(player, target) ? null : true);
            return denied != null ? InteractionResult.FAIL : InteractionResult.PASS;
        });
        // BEFORE expects true to let the break go ahead, so the comparison yields false once any
        // handler refuses.
        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, blockEntity) ->
                Hooks.BLOCK_BREAK.first(h -> h.allow(player, pos) ? null : true) == null);
    }
}
