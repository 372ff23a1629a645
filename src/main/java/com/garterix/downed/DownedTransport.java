/*
 * Handles dragging and carrying downed players and corpses. Sneak-clicks drive it: the first click
 * starts a drag, and a second click on the same target switches to a carry. Links are stored on
 * both sides of the transient state: dragging, carrying and carryStart on the actor, and dragger
 * and carrier on a player target. tickTransporter and tickDownedPlayer each clear stale links on
 * their own side, and release ends every link around one player. Movement speed is set under two
 * separate ids, one for dragging and one for carrying, and each is reset to 1.0 when its mode
 * ends.
 */
package com.garterix.downed;

import com.garterix.core.BR;
import com.garterix.core.compat.McCompat;
import com.garterix.injury.BodyPart;
import com.garterix.injury.InjuryAttachments;
import com.garterix.injury.InjuryData;
import com.garterix.injury.InjuryType;
import com.garterix.physics.stamina.StaminaHandler;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Transport d'une cible à terre ou d'une dépouille. Shift + clic droit : traîner (vitesse
 * réduite, la cible suit à distance), puis de nouveau pour porter si les deux mains sont
 * libres et la stamina suffisante.
 */
public final class DownedTransport {

    /**
     * Separate ids let the drag and carry speed values be set and reset apart from each other.
     */
    private static final Identifier DRAG_SPEED = BR.id("downed_drag_speed");
    private static final Identifier CARRY_SPEED = BR.id("downed_carry_speed");

    /** Distance conservée entre le traîneur et la cible traînée. */
    private static final double FOLLOW_DISTANCE = 1.5D;
    /**
     * 64 is the square of 8, so a drag breaks once the target is more than 8 blocks away.
     */
    private static final double MAX_DISTANCE_SQ = 64D;

    private DownedTransport() {
    }

    /**
     * Shift + clic droit d'un joueur sur une entité.
     */
    public static InteractionResult onSneakInteract(ServerPlayer actor, Entity target) {
        // Carrying is checked before dragging: while carrying, the only thing a sneak-click can do
        // is put down the carried target.
        DownedHandler.Transient t = DownedHandler.state(actor);
        if (t.carrying != null) {
            if (t.carrying.equals(target.getUUID())) {
                putDown(actor);
            }
            return InteractionResult.CONSUME; // porteur occupé : aucun autre transport possible
        }
        if (t.dragging != null) {
            if (t.dragging.equals(target.getUUID())) {
                stopDrag(actor);
                // A second click on the dragged target always ends the drag. It becomes a carry
                // only if carrying is enabled, both hands are empty and stamina is at least 30;
                // otherwise the target is simply let go.
                if (DownedConfig.ALLOW_CARRYING.isTrue()
                        && actor.getMainHandItem().isEmpty() && actor.getOffhandItem().isEmpty()) {
                    if (StaminaHandler.current(actor) >= 30F) {
                        carry(actor, target);
                    } else {
                        actor.sendOverlayMessage(Component.translatable("message.brutally_realistic.physics.carry_tired"));
                    }
                }
            } else {
                stopDrag(actor); // autre cible : relâché (et aucun port en simultané)
            }
            return InteractionResult.CONSUME;
        }
        if (!DownedConfig.ALLOW_DRAGGING.isTrue()) {
            // PASS lets other handlers process the click when dragging is disabled.
            return InteractionResult.PASS;
        }
        // A fracture in either arm blocks a drag, and so also blocks carrying, because a carry can
        // only start from a drag.
        if (hasFracturedArm(actor)) {
            actor.sendOverlayMessage(Component.translatable("message.brutally_realistic.downed.drag_arm"));
            return InteractionResult.FAIL;
        }
        startDrag(actor, target);
        return InteractionResult.CONSUME;
    }

    private static void startDrag(ServerPlayer actor, Entity target) {
        DownedHandler.Transient t = DownedHandler.state(actor);
        // The target is not checked here; if it is neither a corpse nor a downed player,
        // tickTransporter ends the drag on the next tick.
        t.dragging = target.getUUID();
        if (target instanceof ServerPlayer p) {
            // Only player targets get a back-link; corpses keep no state.
            DownedHandler.state(p).dragger = actor.getUUID();
        }
        DownedHandler.set(actor, Attributes.MOVEMENT_SPEED, DRAG_SPEED, 0.6D);
        actor.level().playSound(null, actor.blockPosition(), DownedSounds.DRAG.get(), SoundSource.PLAYERS, 0.8F, 1.0F);
        actor.sendOverlayMessage(Component.translatable("message.brutally_realistic.downed.drag_start", target.getDisplayName()));
    }

    private static void stopDrag(ServerPlayer actor) {
        DownedHandler.Transient t = DownedHandler.state(actor);
        if (t.dragging != null) {
            // The dragged player's back-link is cleared only if that player can be found in the
            // actor's level.
            if (actor.level().getEntity(t.dragging) instanceof ServerPlayer p) {
                DownedHandler.state(p).dragger = null;
            }
            t.dragging = null;
            actor.sendOverlayMessage(Component.translatable("message.brutally_realistic.downed.drag_stop"));
        }
        // The speed reset runs even when no drag was active, so calling stopDrag is harmless in
        // any state.
        DownedHandler.set(actor, Attributes.MOVEMENT_SPEED, DRAG_SPEED, 1.0D);
    }

    private static void carry(ServerPlayer actor, Entity target) {
        DownedHandler.Transient t = DownedHandler.state(actor);
        // If mounting fails, nothing is recorded; the drag has already ended, so the target is
        // just let go.
        if (!target.startRiding(actor, true, true)) {
            return;
        }
        t.carrying = target.getUUID();
        // The start time makes tickTransporter ignore sneaking for the first 20 ticks, so the
        // sneak used to pick the target up does not drop it at once.
        t.carryStart = actor.level().getGameTime();
        if (target instanceof ServerPlayer p) {
            DownedHandler.state(p).carrier = actor.getUUID();
            DownedTriggers.ON_MY_SHOULDERS.get().trigger(actor);
        }
        DownedHandler.set(actor, Attributes.MOVEMENT_SPEED, CARRY_SPEED, 0.5D);
        actor.sendOverlayMessage(Component.translatable("message.brutally_realistic.downed.carry", target.getDisplayName()));
    }

    private static void putDown(ServerPlayer actor) {
        DownedHandler.Transient t = DownedHandler.state(actor);
        if (t.carrying != null) {
            Entity carried = actor.level().getEntity(t.carrying);
            if (carried != null) {
                carried.stopRiding();
                if (carried instanceof ServerPlayer p) {
                    DownedHandler.state(p).carrier = null;
                }
            }
            t.carrying = null;
            actor.sendOverlayMessage(Component.translatable("message.brutally_realistic.downed.put_down"));
        }
        // Like stopDrag, the speed reset runs whether or not anything was carried.
        DownedHandler.set(actor, Attributes.MOVEMENT_SPEED, CARRY_SPEED, 1.0D);
    }

    /** Suivi de traîne et de port, côté transporteur. */
    static void tickTransporter(ServerPlayer actor, DownedHandler.Transient t) {
        ServerLevel level = actor.level();
        if (t.dragging != null) {
            Entity target = level.getEntity(t.dragging);
            // The drag ends when the target is missing or dead, more than 8 blocks away, or no
            // longer a corpse or a downed player.
            if (target == null || !target.isAlive() || target.distanceToSqr(actor) > MAX_DISTANCE_SQ
                    || !transportable(target)) {
                stopDrag(actor);
            } else {
                pull(actor, target);
            }
        }
        if (t.carrying != null) {
            Entity target = level.getEntity(t.carrying);
            // A carried target that is gone, dead or dismounted is cleared directly, with no
            // put-down message. The target's own carrier link is cleared in tickDownedPlayer.
            if (target == null || !target.isAlive() || !actor.hasPassenger(target)) {
                t.carrying = null;
                DownedHandler.set(actor, Attributes.MOVEMENT_SPEED, CARRY_SPEED, 1.0D);
                return;
            }
            // Holding sneak more than 20 ticks after pick-up puts the target down.
            if (actor.isShiftKeyDown() && level.getGameTime() - t.carryStart > 20L) {
                putDown(actor);
            }
        }
    }

    /** Côté traîné/porté : oublie un traîneur ou un porteur qui ne le tient plus. */
    static void tickDownedPlayer(ServerPlayer player, DownedHandler.Transient t) {
        if (t.dragger != null) {
            Entity dragging = player.level().getEntity(t.dragger);
            // The dragger is forgotten unless it is still a player in this level whose dragging
            // field names this player.
            if (!(dragging instanceof ServerPlayer actor)
                    || !player.getUUID().equals(DownedHandler.state(actor).dragging)) {
                t.dragger = null;
            }
        }
        // A carrier link is dropped as soon as the player is no longer riding anything.
        if (t.carrier != null && !player.isPassenger()) {
            t.carrier = null; // déjà déposé
        }
    }

    private static void pull(ServerPlayer actor, Entity target) {
        // The pull works only on the horizontal plane and keeps the target's vertical velocity.
        // With the actor 4 blocks away, the step is min(0.3, 2.5) = 0.3 blocks toward the actor;
        // at 1.6 blocks it is 0.1.
        Vec3 offset = actor.position().subtract(target.position());
        double distance = offset.horizontalDistance();
        if (distance <= FOLLOW_DISTANCE) {
            return;
        }
        Vec3 step = new Vec3(offset.x, 0D, offset.z).normalize().scale(Math.min(0.3D, distance - FOLLOW_DISTANCE));
        target.setDeltaMovement(step.x, target.getDeltaMovement().y, step.z);
        McCompat.syncVelocity(target);
        // Player targets are also sent an explicit motion packet, because a client moves its own
        // player. The horizontal length of each step is added to the player's dragDistance.
        if (target instanceof ServerPlayer p) {
            p.connection.send(new ClientboundSetEntityMotionPacket(p));
            DownedHandler.state(p).dragDistance += step.horizontalDistance();
        }
    }

    private static boolean transportable(Entity target) {
        return target instanceof CorpseEntity || (target instanceof ServerPlayer p && DownedHandler.isDowned(p));
    }

    /** Libère un joueur de tout transport, qu'il soit traîné, porté ou transporteur. */
    public static void release(ServerPlayer player) {
        DownedHandler.Transient t = DownedHandler.state(player);
        // First the player is freed from its dragger and its carrier, then its own roles as
        // transporter are ended, and last its revive state is cleared.
        if (t.dragger != null && player.level().getEntity(t.dragger) instanceof ServerPlayer actor) {
            stopDrag(actor);
        }
        t.dragger = null;
        if (t.carrier != null) {
            if (player.level().getEntity(t.carrier) instanceof ServerPlayer actor) {
                putDown(actor);
            } else if (player.isPassenger()) {
                player.stopRiding();
            }
        }
        t.carrier = null;
        // These calls also reset both speed ids on the player, even if it was transporting
        // nothing.
        stopDrag(player);
        putDown(player);
        ReviveHandler.forget(player);
        ReviveHandler.interrupt(player);
    }

    private static boolean hasFracturedArm(ServerPlayer actor) {
        InjuryData data = InjuryAttachments.INJURIES.get(actor);
        return data.has(BodyPart.LEFT_ARM, InjuryType.FRACTURE) || data.has(BodyPart.RIGHT_ARM, InjuryType.FRACTURE);
    }

    @Nullable
    static Entity dragging(ServerPlayer actor) {
        DownedHandler.Transient t = DownedHandler.state(actor);
        // Returns null when the actor is not dragging, or when the dragged entity cannot be found
        // in the actor's level.
        return t.dragging == null ? null : actor.level().getEntity(t.dragging);
    }
}
