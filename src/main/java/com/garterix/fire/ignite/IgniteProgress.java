package com.garterix.fire.ignite;

import com.garterix.core.env.Wind;
import com.garterix.fire.FireConfig;
import com.garterix.fire.FireSounds;
import com.garterix.platform.PlatformServices;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/// Server-authoritative fire-drill session state. Each held-drill tick advances
/// progress by [IgnitionMath#drillRate]; release starts a decay-back-to-zero; 100 ignites. While
/// drilling, [FireDrillItem] stops the player when their crosshair leaves the target or the target
/// is no longer ignitable or dry. Progress is synced to the client on integer-percent changes for
/// the hold bar, and a looping drill sound plays.
public final class IgniteProgress {
    /**
     * One drill session per player. progress runs 0..100; lastSent is -1 so the first sync always
     * sends.
     */
    private static final class Entry {
        final BlockPos target;
        double progress;
        boolean drilling;
        int lastSent = -1;

        Entry(BlockPos target) {
            this.target = target;
        }
    }

    private static final Map<UUID, Entry> ENTRIES = new HashMap<>();

    private IgniteProgress() {
    }

    /// Called when the drill use begins (or moves to a new block).
    public static void begin(ServerPlayer player, BlockPos target) {
        Entry existing = ENTRIES.get(player.getUUID());
        // Re-clicking the same block keeps earlier progress that is still decaying; a different
        // block starts at zero.
        if (existing == null || !existing.target.equals(target)) {
            ENTRIES.put(player.getUUID(), new Entry(target));
        }
        ENTRIES.get(player.getUUID()).drilling = true;
    }

    /// One held-drill tick. Returns true if drilling should stop (ignited, gone, moved, wet).
    public static boolean drillTick(ServerPlayer player, ItemStack drill, InteractionHand hand) {
        Entry p = ENTRIES.get(player.getUUID());
        if (p == null) {
            return true;
        }
        ServerLevel level = player.level();
        // Moved off the target or it's no longer valid → stop (the hold bar drains via decay).
        if (!isLookingAt(player, p.target)) {
            release(player);
            return true;
        }
        BlockState state = level.getBlockState(p.target);
        if (!Ignition.isIgnitableTarget(level, p.target, state) || Ignition.isWet(level, p.target)) {
            release(player);
            return true;
        }
        p.drilling = true;
        // Rain only caps the rate here; a wet target already stopped the drill above, so this
        // covers rain at the block above.
        boolean wet = level.isRainingAt(p.target.above());
        double rate = IgnitionMath.drillRate(FireConfig.DRILL_RATE_PER_TICK.getDouble(), wet,
                Wind.speed(level, p.target), 0);
        p.progress += rate;
        // Loop sound every 6 ticks, pitch 0.8 to 1.1.
        if (player.tickCount % 6 == 0) {
            level.playSound(null, p.target, FireSounds.DRILL_LOOP.get(), SoundSource.PLAYERS,
                    0.6f, 0.8f + level.getRandom().nextFloat() * 0.3f);
        }
        // Durability is charged even when ignite fails, and the session ends either way; the
        // client sees 100 on success, 0 otherwise.
        if (p.progress >= IgnitionMath.DRILL_FULL) {
            boolean ok = Ignition.ignite(level, p.target, player, IgnitionMethod.FRICTION);
            // 5% chance of heavy wear (8 durability) instead of 1.
            drill.hurtAndBreak(level.getRandom().nextFloat() < 0.05f ? 8 : 1, player, hand.asEquipmentSlot());
            ENTRIES.remove(player.getUUID());
            send(player, ok ? 100 : 0, false);
            return true;
        }
        sync(player, p);
        return false;
    }

    /// "Pause/decay" — reverts to non-drilling; [#serverTick] drains the bar back to zero.
    public static void release(ServerPlayer player) {
        Entry p = ENTRIES.get(player.getUUID());
        if (p != null) {
            p.drilling = false;
            sync(player, p);
        }
    }

    /// Run each server tick for every player: drains an un-drilled bar back to zero and syncs.
    public static void serverTick(ServerPlayer player) {
        Entry p = ENTRIES.get(player.getUUID());
        if (p == null) {
            return;
        }
        // drilling is cleared each server tick, so if drillTick stops arriving the bar begins to
        // drain at 1 per tick; 60% takes 60 ticks.
        if (!p.drilling) {
            p.progress -= IgnitionMath.DRILL_DECAY_PER_TICK;
            if (p.progress <= 0) {
                ENTRIES.remove(player.getUUID());
                send(player, 0, false);
                return;
            }
            sync(player, p);
        } else {
            // Cleared here; drillTick sets it again while the drill is still held.
            p.drilling = false;
        }
    }

    public static void clear(ServerPlayer player) {
        ENTRIES.remove(player.getUUID());
    }

    private static boolean isLookingAt(ServerPlayer player, BlockPos target) {
        // One block of slack beyond reach so small head movement at the edge does not stop
        // drilling.
        HitResult hit = player.pick(player.blockInteractionRange() + 1.0, 1.0f, false);
        return hit instanceof BlockHitResult bhr && bhr.getBlockPos().equals(target);
    }

    private static void sync(ServerPlayer player, Entry p) {
        // Clamped to 0..100 and rounded, so overshoot past 100 still sends 100.
        int percent = (int) Math.round(Math.max(0, Math.min(100, p.progress)));
        // Throttle: only resend on integer-percent change.
        if (percent != p.lastSent) {
            p.lastSent = percent;
            send(player, percent, p.drilling);
        }
    }

    private static void send(ServerPlayer player, int progress, boolean active) {
        PlatformServices.NETWORK.sendToPlayer(player,
                new IgniteProgressPayload(progress, active));
    }

}
