/*
 * Server-side hunting hooks that react to damage, death, attacks, item use, a per-second player
 * tick and players leaving. Per-player state lives in static maps keyed by UUID: open wolf-pack
 * attacks, pending crow hints and shepherd counters. onPlayerDamaged records wolf hits and
 * onPlayerSecond later closes each attack window, while crowHint stores a target that the same
 * per-second tick checks. onDeath handles pack kill credit, drops, hunter XP and the hunt
 * advancements. onLeave clears every map for a departing player.
 */
package com.garterix.fauna.hunt;

import com.garterix.downed.DownedHandler;
import com.garterix.fauna.FaunaItems;
import com.garterix.fauna.FaunaTriggers;

/**
 * Hunting event hooks: wound tracking for prey, bear fractures, kill drops, hunter XP
 * for ranged kills at distance, hunting noise and the fauna advancements.
 */
public final class HuntEvents {
    /**
     * Blocks between the killing player and the victim at death, measured by distanceTo. A ranged
     * kill at this range or more fires the long-shot trigger. A 15-block arrow kill of a deer
     * passes RANGED_XP_DISTANCE but not this one.
     */
    public static final double LONG_SHOT_DISTANCE = 20.0;
    public static final double RANGED_XP_DISTANCE = 12.0;

    /** Pack survivor: ticks after the last wolf hit before the attack counts as survived. */
    public static final int PACK_WINDOW_TICKS = 600;
    /**
     * Counted as distinct wolf UUIDs, so repeated bites from one wolf still count as one.
     */
    public static final int PACK_MIN_WOLVES = 3;

    /**
     * Entry created on a player's first wolf hit and removed when the window closes or the player
     * leaves.
     */
    private static final java.util.Map<java.util.UUID, PackAttack> PACK_ATTACKS = new java.util.HashMap<>();

    private HuntEvents() {}

    /** Wound tracking for prey and limb fractures from bear attacks. */
    public static void onLivingDamaged(net.minecraft.world.entity.LivingEntity entity,
            net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Zero or negative damage returns before any wounding or fracture roll.
        if (amount <= 0) {
            return;
        }
        // Each of the four fauna prey types gets the same wound(900) call. Every other living
        // entity, players included, goes to VanillaAnimals.onWounded.
        if (entity instanceof com.garterix.fauna.entity.DeerEntity deer) {
            deer.wound(900);
        } else if (entity instanceof com.garterix.fauna.entity.HareEntity hare) {
            hare.wound(900);
        } else if (entity instanceof com.garterix.fauna.entity.BoarEntity boar) {
            boar.wound(900);
        } else if (entity instanceof com.garterix.fauna.entity.GrouseEntity grouse) {
            grouse.wound(900);
        } else {
            // Vanilla animals go through their own wound handling.
            com.garterix.fauna.vanilla.VanillaAnimals.onWounded(entity);
        }

        // Bear hits: 25% chance to fracture a random limb.
        if (entity instanceof net.minecraft.server.level.ServerPlayer player
                && source.getEntity() instanceof com.garterix.fauna.entity.BearEntity
                && player.level().getRandom().nextFloat() < 0.25f) {
            // The limb is picked uniformly from the four. The current injuries are read, passed
            // through InjuryApplier.add as a fracture with value 1, and the result is written back
            // with INJURIES.set.
            var limbs = new com.garterix.injury.BodyPart[] {
                    com.garterix.injury.BodyPart.LEFT_ARM, com.garterix.injury.BodyPart.RIGHT_ARM,
                    com.garterix.injury.BodyPart.LEFT_LEG, com.garterix.injury.BodyPart.RIGHT_LEG };
            var limb = limbs[player.level().getRandom().nextInt(limbs.length)];
            com.garterix.injury.InjuryAttachments.INJURIES.set(player,
                    com.garterix.injury.apply.InjuryApplier.add(player,
                            com.garterix.injury.InjuryAttachments.INJURIES.get(player),
                            limb, com.garterix.injury.InjuryType.FRACTURE, 1));
        }
    }

    // A crow pointed the player at a carcass; reaching it before the hint expires
    // grants the advancement.
    private record CrowHint(net.minecraft.core.BlockPos carcass, long until) {}

    /**
     * One hint per player, so a new crowHint replaces any earlier one.
     */
    private static final java.util.Map<java.util.UUID, CrowHint> CROW_HINTS = new java.util.HashMap<>();
    // Shepherd: 20 consecutive minutes near 8+ calm prey animals.
    private static final java.util.Map<java.util.UUID, Integer> SHEPHERD_MINUTES = new java.util.HashMap<>();
    /**
     * Counts tickShepherd calls; a herd scan runs only on every 60th call.
     */
    private static final java.util.Map<java.util.UUID, Integer> SHEPHERD_TICKS = new java.util.HashMap<>();
    public static final int SHEPHERD_HERD = 8;
    public static final int SHEPHERD_MINUTES_GOAL = 20;

    public static void crowHint(net.minecraft.server.level.ServerPlayer player,
            net.minecraft.core.BlockPos carcass) {
        // The hint expires 2400 game ticks after it is given.
        CROW_HINTS.put(player.getUUID(), new CrowHint(carcass, player.level().getGameTime() + 2400));
    }

    private static void tickCrowHint(net.minecraft.server.level.ServerPlayer player) {
        CrowHint hint = CROW_HINTS.get(player.getUUID());
        if (hint == null) {
            return;
        }
        // Expiry is checked before distance, so a player who arrives late gets nothing.
        if (player.level().getGameTime() > hint.until()) {
            CROW_HINTS.remove(player.getUUID());
            return;
        }
        // Cash the hint on the spot.
        if (player.blockPosition().distSqr(hint.carcass()) <= 6 * 6) {
            CROW_HINTS.remove(player.getUUID());
            FaunaTriggers.CROW_TALK.get().trigger(player);
        }
    }

    private static void tickShepherd(net.minecraft.server.level.ServerPlayer player) {
        // merge returns the incremented count. Calls 1 to 59 return here, and call 60 resets the
        // counter to 0 and scans.
        int ticks = SHEPHERD_TICKS.merge(player.getUUID(), 1, Integer::sum);
        if (ticks < 60) {
            return; // count once per minute
        }
        SHEPHERD_TICKS.put(player.getUUID(), 0);
        int herd = 0;
        boolean fleeing = false;
        // Counts PathfinderMobs within 16 blocks of the player's box that isVanillaPrey accepts.
        // Mobs with no adapter still add to the herd, but any adapted one in FLEE spoils the
        // minute.
        for (net.minecraft.world.entity.PathfinderMob mob : player.level().getEntitiesOfClass(
                net.minecraft.world.entity.PathfinderMob.class, player.getBoundingBox().inflate(16),
                com.garterix.fauna.vanilla.VanillaAnimals::isVanillaPrey)) {
            herd++;
            var prey = com.garterix.fauna.vanilla.VanillaAnimals.adapter(mob);
            if (prey != null && prey.fearBrain().state() == com.garterix.fauna.ai.FearState.FLEE) {
                fleeing = true;
            }
        }
        // A passing minute extends the streak and a failing one erases it, so the minutes must be
        // consecutive. At 20 the streak resets and the trigger fires, so another 20 minutes are
        // needed to fire again.
        if (herd >= SHEPHERD_HERD && !fleeing) {
            int minutes = SHEPHERD_MINUTES.merge(player.getUUID(), 1, Integer::sum);
            if (minutes >= SHEPHERD_MINUTES_GOAL) {
                SHEPHERD_MINUTES.remove(player.getUUID());
                FaunaTriggers.SHEPHERD.get().trigger(player);
            }
        } else {
            SHEPHERD_MINUTES.remove(player.getUUID());
        }
    }

    /** Wolves that have hit a player, and the time of the last hit. */
    private static final class PackAttack {
        final java.util.Set<java.util.UUID> wolves = new java.util.HashSet<>();
        long lastHit;
    }

    public static void onPlayerDamaged(net.minecraft.server.level.ServerPlayer player,
            net.minecraft.world.damagesource.DamageSource source, float original, float inflicted) {
        // Only hits whose source entity is a WildWolfEntity count; the damage amounts are not
        // read.
        if (!(source.getEntity() instanceof com.garterix.fauna.entity.WildWolfEntity wolf)) {
            return;
        }
        PackAttack attack = PACK_ATTACKS.computeIfAbsent(player.getUUID(), id -> new PackAttack());
        attack.wolves.add(wolf.getUUID());
        // Each hit moves lastHit forward, so the window runs from the latest bite.
        attack.lastHit = player.level().getGameTime();
    }

    /**
     * The crow and shepherd ticks run first so the pack early returns never skip them.
     */
    public static void onPlayerSecond(net.minecraft.server.level.ServerPlayer player) {
        tickCrowHint(player);
        tickShepherd(player);
        PackAttack attack = PACK_ATTACKS.get(player.getUUID());
        if (attack == null) {
            return;
        }
        long now = player.level().getGameTime();
        // With a last hit at tick 1000, the window stays open until tick 1600.
        if (now - attack.lastHit < PACK_WINDOW_TICKS) {
            return; // window still open
        }
        // The attack is dropped whether or not it qualifies, so a lost fight does not linger.
        PACK_ATTACKS.remove(player.getUUID());
        // Needs at least three distinct wolves, and the player must be alive and not downed when
        // the window closes.
        if (attack.wolves.size() >= PACK_MIN_WOLVES && player.isAlive()
                && !DownedHandler.isDowned(player)) {
            FaunaTriggers.PACK_SURVIVOR.get().trigger(player);
        }
    }

    public static void onDeath(net.minecraft.world.entity.LivingEntity entity,
            net.minecraft.world.damagesource.DamageSource source) {
        // Client-side deaths and a disabled fauna config skip everything below, drops included.
        if (!(entity.level() instanceof net.minecraft.server.level.ServerLevel level)
                || !com.garterix.fauna.FaunaConfig.ENABLED.isTrue()) {
            return;
        }

        // A wolf kill counts for the whole pack.
        if (source.getEntity() instanceof com.garterix.fauna.entity.WildWolfEntity killerWolf) {
            // Every member returned by packMembers gets onKill, not only the wolf that landed the
            // blow.
            for (com.garterix.fauna.entity.WildWolfEntity member : killerWolf.packMembers()) {
                member.onKill();
            }
        }

        // Adult male deer drop antlers 60% of the time.
        if (entity instanceof com.garterix.fauna.entity.DeerEntity deer && deer.isMale()
                && !deer.isBaby() && level.getRandom().nextFloat() < 0.60f) {
            entity.spawnAtLocation(level, new net.minecraft.world.item.ItemStack(FaunaItems.ANTLER.get()));
        }
        if (entity instanceof com.garterix.fauna.entity.CrowEntity) {
            // Crows drop a feather, grouse one or two of their own feathers.
            entity.spawnAtLocation(level,
                    new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.FEATHER));
        } else if (entity instanceof com.garterix.fauna.entity.GrouseEntity) {
            // 1 + nextInt(2) gives one or two grouse feathers.
            entity.spawnAtLocation(level,
                    new net.minecraft.world.item.ItemStack(FaunaItems.GROUSE_FEATHER.get(),
                            1 + level.getRandom().nextInt(2)));
        }

        // For projectile kills getEntity is the shooter, so arrow kills by a player reach the
        // checks below.
        if (!(source.getEntity() instanceof net.minecraft.server.level.ServerPlayer player)) {
            return;
        }
        // XP only for stalked game (far enough, ranged) - a stumble kill gives nothing.
        boolean ranged = source.getDirectEntity() instanceof net.minecraft.world.entity.projectile.Projectile;
        // Measured from the player to the victim at the moment of death, not from where the shot
        // was fired.
        double distance = player.distanceTo(entity);
        // Any deer or boar kill counts as the first hunt.
        if (entity instanceof com.garterix.fauna.entity.DeerEntity
                || entity instanceof com.garterix.fauna.entity.BoarEntity) {
            // Granted for any killing method and at any distance.
            FaunaTriggers.FIRST_HUNT.get().trigger(player);
        }

        // Gives 5 hunter XP only for deer, hare and wild wolf. Boar and grouse kills get none even
        // at range.
        if (ranged && distance >= RANGED_XP_DISTANCE
                && (entity instanceof com.garterix.fauna.entity.DeerEntity
                        || entity instanceof com.garterix.fauna.entity.HareEntity
                        || entity instanceof com.garterix.fauna.entity.WildWolfEntity)) {
            com.garterix.core.skill.Skills.addXp(player, com.garterix.core.skill.SkillType.HUNTER,
                    5);
        }
        // Any non-player victim qualifies, including mobs outside the fauna set.
        if (ranged && distance >= LONG_SHOT_DISTANCE && !(entity instanceof net.minecraft.world.entity.player.Player)) {
            FaunaTriggers.LONG_SHOT.get().trigger(player);
        }
    }

    /** Any attack the player deals makes a noise. */
    public static boolean onPlayerAttack(net.minecraft.world.entity.player.Player player,
            net.minecraft.world.entity.Entity target) {
        // Emits noise for every server-side attack whatever the target is; target itself is not
        // read.
        if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
            com.garterix.fauna.ai.NoiseTracker.emit(serverPlayer,
                    0.8f, 8.0, 20);
        }
        return true;
    }

    /** Drawing a bow or readying a spear makes a quieter noise. */
    public static boolean onUseItemStart(net.minecraft.world.entity.LivingEntity user,
            net.minecraft.world.item.ItemStack stack) {
        // Only the crude bow, crude spear and vanilla bow trigger this. The noise uses lower
        // values than an attack: 0.6 and 6.0 against 0.8 and 8.0.
        if (user instanceof net.minecraft.server.level.ServerPlayer player
                && (stack.is(com.garterix.tech.TechItems.CRUDE_BOW.get())
                        || stack.is(com.garterix.tech.TechItems.CRUDE_SPEAR.get())
                        || stack.is(net.minecraft.world.item.Items.BOW))) {
            com.garterix.fauna.ai.NoiseTracker.emit(player,
                    0.6f,
                    6.0, 20);
        }
        return true; // not a cancellation - we only listen
    }

    /**
     * Clears all four maps so a rejoining player starts fresh and no entries are left behind.
     */
    public static void onLeave(net.minecraft.server.level.ServerPlayer player) {
        PACK_ATTACKS.remove(player.getUUID());
        CROW_HINTS.remove(player.getUUID());
        SHEPHERD_MINUTES.remove(player.getUUID());
        SHEPHERD_TICKS.remove(player.getUUID());
    }

}
