package com.garterix.fauna.ai;

import com.garterix.body.BodyAttachments;
import com.garterix.core.data.BRTags;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.FaunaTriggers;
import com.garterix.fauna.entity.DeerEntity;
import com.garterix.fauna.entity.WildWolfEntity;
import com.garterix.fauna.traps.HuntingBlindBlock;
import com.garterix.fauna.vanilla.VanillaAnimals;
import com.garterix.weather.WeatherSync;
import com.garterix.weather.wind.LocalWind;
import com.garterix.weather.wind.WindSimulator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Perception tick for prey mobs. It steps the fear state machine, scans nearby players and wild
 * wolves for threats, feeds the strongest threat to the brain, and raises a herd alarm when the
 * brain reports a transition. Threat scoring itself is delegated to the pure {@link Perception}
 * math; this class reads the world and writes the brain and skill XP.
 */
public final class PerceptionTicker {
    /** Radius within which same-species animals hear an alarm. */
    public static final double ALARM_RANGE = 24.0;
    /** Players within this distance of a deer that is not fleeing count toward the downwind trigger. */
    public static final double DOWNWIND_DISTANCE = 5.0;

    /**
     * Counts one scan per second per player, across all deer; it is reset only when the trigger
     * fires or the player leaves.
     */
    private static final Map<UUID, Integer> DOWNWIND_SECONDS = new HashMap<>();

    private PerceptionTicker() {}

    /** Per-mob tick: step the fear brain, scan threats, raise alarms. */
    public static <T extends PathfinderMob & Prey> void tick(T prey) {
        tick(prey, prey);
    }

    /** Overload for mobs whose Prey facet is a separate object. */
    public static void tick(PathfinderMob mob, Prey prey) {
        if (!(mob.level() instanceof ServerLevel level)) return;
        FearBrain brain = prey.fearBrain();
        // The brain steps every tick even with fear disabled, so existing states still run out.
        brain.tick();
        if (!FaunaConfig.ENABLED.isTrue() || !FaunaConfig.FEAR_ENABLED.isTrue()) return;

        // Scan once a second, staggered by entity id
        if ((mob.tickCount + mob.getId()) % 20 != 0) return;

        float sensitivity = (float) FaunaConfig.FEAR_SENSITIVITY.getDouble();
        float bestThreat = 0f;
        Vec3 threatPos = null;
        AABB box = mob.getBoundingBox().inflate(Perception.MAX_RANGE);
        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, box,
            p -> !p.isSpectator() && !p.isCreative() && !prey.trusts(p))) {
            float threat = threatFrom(mob, prey, player, level, sensitivity);
            if (threat > bestThreat) { bestThreat = threat; threatPos = player.position(); }

            // Staying close to a deer without making it flee counts toward the downwind trigger
            if (mob instanceof DeerEntity && player.distanceTo(mob) <= DOWNWIND_DISTANCE
                && brain.state() != FearState.FLEE) {
                int held = DOWNWIND_SECONDS.merge(player.getUUID(), 1, Integer::sum);
                // After three scans close to a deer that is not fleeing, the trigger fires and 6
                // Hunter XP is given; the count then starts over.
                if (held >= 3) {
                    DOWNWIND_SECONDS.remove(player.getUUID());
                    FaunaTriggers.DOWNWIND.get().trigger(player);
                    Skills.addXp(player, SkillType.HUNTER, 6);
                }
            }
        }

        // Nearby wild wolves are a threat no concealment can hide
        for (WildWolfEntity wolf : level.getEntitiesOfClass(WildWolfEntity.class,
                mob.getBoundingBox().inflate(16.0))) {
            float pred = Perception.predatorThreat(wolf.distanceTo(mob), prey.sensitivity(), sensitivity);
            if (pred > bestThreat) { bestThreat = pred; threatPos = wolf.position(); }
        }
        // A wounded prey is forced to flee for 900 ticks before update runs; with no threat sensed
        // this tick it reuses the brain's last threat position.
        if (prey.isWounded() && brain.state() != FearState.FLEE) {
            brain.flee(threatPos != null ? threatPos : brain.threatPos(), 900);
        }

        // An alarm goes out only when update reports a transition, not on every scan.
        boolean fired = brain.update(bestThreat, threatPos, mob.getRandom());
        if (fired) {
            // With no known threat position the alarm is centred on the animal itself.
            alarm(mob, prey, level, brain.threatPos() != null ? brain.threatPos() : mob.position());
        }
    }

    /** The Prey facet of a mob: a Prey is used directly, any other mob goes through the vanilla adapter. */
    @Nullable
    public static Prey preyOf(PathfinderMob mob) {
        // Can return null for mobs with no adapter; callers must skip those.
        return mob instanceof Prey prey ? prey : VanillaAnimals.adapter(mob);
    }

    /** Combined sense threat one player poses to one animal. */
    public static float threatFrom(PathfinderMob animal, Prey prey, ServerPlayer player,
                                   ServerLevel level, float sensitivity) {
        double distance = player.distanceTo(animal);
        BlockPos feet = player.blockPosition();
        boolean inBlind = HuntingBlindBlock.isInside(level, player);
        boolean behindCover = inBlind
            || level.getBlockState(feet).is(BRTags.Blocks.COVER)
            || level.getBlockState(feet.above()).is(BRTags.Blocks.COVER);

        Vec3 vel = player.getDeltaMovement();
        // Under 0.01 blocks per tick horizontally counts as standing still.
        boolean still = vel.horizontalDistanceSqr() < 1.0E-4;
        // The prey's sight range is scaled by the brain's current fear state.
        double sightRange = prey.sightRange() * prey.fearBrain().sightFactor();
        // Light is read at the player's feet, not at the animal.
        float vis = Perception.visibility(animal.hasLineOfSight(player), distance, sightRange,
            level.getMaxLocalRawBrightness(feet), player.isCrouching(), behindCover, still,
            player.isSprinting());
        float noise = NoiseTracker.noiseAt(player, animal.position());

        float scent = 0f;
        if (FaunaConfig.SCENT_ENABLED.isTrue()) {
            WindSimulator.State wind = WeatherSync.wind(level);
            float[] dir = WindSimulator.vector(wind.direction());
            float speed = LocalWind.speedAt(level, feet);
            // The vector points from the player to the animal, as upwind() expects.
            double toDx = animal.getX() - player.getX();
            double toDz = animal.getZ() - player.getZ();
            boolean upwind = Perception.upwind(dir[0], dir[1], toDx, toDz);
            scent = Perception.scent(upwind, distance, speed, BodyAttachments.BODY.get(player).hygiene(), inBlind);
        }
        return Perception.threat(vis, noise, scent, prey.sensitivity(), sensitivity,
            Skills.level(player, SkillType.HUNTER), player.isCrouching());
    }

    /**
     * Relay an alarm to nearby animals of the same species. While this animal flees and herds are
     * enabled, herd mates close by flee with it; the others only receive the alarm.
     */
    private static void alarm(PathfinderMob animal, Prey self, ServerLevel level, Vec3 threat) {
        // Only the exact same class counts, so subclasses of one species do not alarm each other.
        Class<?> species = animal.getClass();
        List<PathfinderMob> nearby = level.getEntitiesOfClass(PathfinderMob.class,
            animal.getBoundingBox().inflate(ALARM_RANGE),
            other -> other != animal && other.getClass() == species);
        for (PathfinderMob other : nearby) {
            Prey otherPrey = preyOf(other);
            if (otherPrey == null) continue;
            // Deer use herd membership; other species count anything within 16 blocks as the same
            // herd.
            boolean sameHerd = animal instanceof DeerEntity deer && other instanceof DeerEntity otherDeer
                ? deer.sameHerd(otherDeer) : other.distanceTo(animal) <= 16.0;
            // An animal already fleeing drags its herd along; anything else only raises an alarm
            // the others may ignore.
            if (self.fearBrain().state() == FearState.FLEE && FaunaConfig.HERDS_ENABLED.isTrue()
                && sameHerd && other.distanceTo(animal) <= 16.0) {
                otherPrey.fleeWith(threat);
            } else {
                otherPrey.onAlarm(threat);
            }
        }
    }

    public static void onLeave(ServerPlayer player) {
        DOWNWIND_SECONDS.remove(player.getUUID());
    }
}
