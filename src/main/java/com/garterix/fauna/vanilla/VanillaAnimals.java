package com.garterix.fauna.vanilla;

import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.ai.FleeThreatGoal;
import com.garterix.fauna.ai.HerdCohesionGoal;
import com.garterix.fauna.ai.PerceptionTicker;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.sheep.Sheep;

import org.jetbrains.annotations.Nullable;

/**
 * Application de la peur naturelle aux animaux Vanilla (vache, mouton, porc,
 * chèvre, poule). Un {@link VanillaPrey} est attaché à chaque animal via le hook
 * d'entité, si la config {@code vanilla_animals_modified} est active.
 */
public final class VanillaAnimals {
    private VanillaAnimals() {
    }

    /**
     * Weak keys let an unloaded or dead animal be collected along with its adapter; the map is
     * never synchronized, so it is only touched from server-thread hooks.
     */
    private static final Map<PathfinderMob, VanillaPrey> ADAPTERS = new WeakHashMap<>();

    public static boolean isVanillaPrey(Entity entity) {
        return entity instanceof Cow || entity instanceof Sheep || entity instanceof Pig
                || entity instanceof Goat || entity instanceof Chicken;
    }

    @Nullable
    public static VanillaPrey adapter(PathfinderMob mob) {
        return ADAPTERS.get(mob);
    }

    /** Entrée en monde (serveur) : attache l'adaptateur et les goals naturels. */
    public static void onEntityJoin(Entity entity, ServerLevel level) {
        // Adapters are only created at join time, so toggling these options later only affects
        // animals that join afterwards; already adapted animals keep their goals.
        if (!FaunaConfig.ENABLED.isTrue() || !FaunaConfig.VANILLA_ANIMALS_MODIFIED.isTrue()) {
            return;
        }
        // Both checks are needed: the species test picks the five vanilla animals, the pattern
        // binding provides the PathfinderMob the goals and adapter require.
        if (!isVanillaPrey(entity) || !(entity instanceof PathfinderMob mob)) {
            return;
        }
        // An entity can join a level more than once (chunk reload, dimension change); without this
        // guard the flee and herd goals would be added again on every join.
        if (ADAPTERS.containsKey(mob)) return;
        VanillaPrey adapter = new VanillaPrey(mob);
        ADAPTERS.put(mob, adapter);
        // Fuite devant les menaces.
        mob.goalSelector.addGoal(1, new FleeThreatGoal<>(mob, adapter));
        // Cohésion de la harde.
        mob.goalSelector.addGoal(6, new HerdCohesionGoal(mob, mob.getClass(), 1.0));
    }

    /** Tick serveur d'un animal Vanilla : décompte de la blessure et perception. */
    public static void onLivingTick(LivingEntity living) {
        if (!(living instanceof PathfinderMob mob)) return;
        // No adapter means the animal joined while the module was off or is not a vanilla prey,
        // and the tick does nothing.
        VanillaPrey adapter = ADAPTERS.get(mob);
        if (adapter == null) return;
        adapter.tick();
        PerceptionTicker.tick(mob, adapter);
    }

    /** Blessure : la proie est marquée blessée pendant 900 ticks. */
    public static void onWounded(LivingEntity victim) {
        if (!(victim instanceof PathfinderMob mob)) return;
        VanillaPrey adapter = ADAPTERS.get(mob);
        // 900 ticks is 45 seconds at 20 ticks per second; the adapter keeps the longer of this and
        // any wound already running.
        if (adapter != null) adapter.wound(900);
    }

    /**
     * Quand {@code seasonal_breeding} est actif, la reproduction Vanilla n'a lieu
     * qu'au printemps (si les saisons sont actives).
     */
    public static boolean allowBaby(Mob parentA, Mob parentB) {
        if (!FaunaConfig.ENABLED.isTrue() || !FaunaConfig.SEASONAL_BREEDING.isTrue()) return true;
        // Non-vanilla animals and non-Animal mobs are never restricted here, so every other
        // breeding path returns true.
        if (!(parentA instanceof Animal) || !isVanillaPrey(parentA)) return true;
        SeasonClock.Snapshot season = SeasonClock.at(parentA.level());
        // With seasons disabled the restriction is lifted, so breeding is allowed all year.
        return !season.enabled() || season.season() == Season.SPRING;
    }

    /**
     * Drops every adapter; goals already added to live mobs stay in place but find no adapter on
     * tick or wound.
     */
    public static void clear() {
        ADAPTERS.clear();
    }
}
