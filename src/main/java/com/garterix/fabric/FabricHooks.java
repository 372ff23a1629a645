package com.garterix.fabric;

import com.garterix.core.event.Hooks;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Couche de coutures Fabric : consulte les décisions enregistrées dans {@link Hooks} et notifie
 * leurs écouteurs. Ce n'est qu'un point d'entrée nommé pour les mixins.
 */
public final class FabricHooks {

    private FabricHooks() {
    }

    /**
     * Faut-il appliquer la croissance vanilla à cette plante ? {@code null} si aucune règle ne tranche.
     */
    @Nullable
    public static Boolean growthDecision(ServerLevel level, BlockPos pos, BlockState state) {
        // The first listener that gives an answer decides, so the order in which listeners are
        // registered matters.
        return Hooks.CROP_GROW.first(listener -> listener.grow(level, pos, state));
    }

    /**
     * Un effet de BR interdit-il la croissance vanilla de cette plante ? Convention « par défaut
     * autorisé, l'effet peut interdire ». {@code true} seulement si un listener renvoie explicitement
     * {@code false}.
     */
    public static boolean denyGrowth(ServerLevel level, BlockPos pos, BlockState state) {
        // This runs the same query as growthDecision but turns "no opinion" into false, so vanilla
        // growth goes ahead unless a listener explicitly forbids it.
        Boolean growth = Hooks.CROP_GROW.first(listener -> listener.grow(level, pos, state));
        return growth != null && !growth;
    }

    /** Notifie les scrutateurs d'un voisinage qui a changé. */
    public static void neighborChanged(ServerLevel level, BlockPos pos) {
        // The state is read once, before any listener runs, so every listener sees the same state
        // even if an earlier one changes the block.
        BlockState state = level.getBlockState(pos);
        Hooks.NEIGHBOR_CHANGED.invoke(listener -> listener.onChanged(level, pos, state));
    }

    /** Appelé après le tick d'une entité : les projectiles et les entités vivantes ont chacun leur couture. */
    public static void entityTicked(Entity entity) {
        // Projectiles are checked first, so a projectile never reaches the living-entity hook. Any
        // other entity type reaches neither hook.
        if (entity instanceof Projectile projectile) {
            Hooks.PROJECTILE_TICK.invoke(listener -> listener.accept(projectile));
        } else if (entity instanceof LivingEntity living) {
            Hooks.LIVING_TICK.invoke(listener -> listener.accept(living));
        }
    }

    /**
     * Le joueur peut-il continuer à dormir ? Les règles BR passent par
     * {@link Hooks#CAN_CONTINUE_SLEEPING} ; si aucune n'a d'avis, on garde la décision vanilla.
     */
    public static boolean canContinueSleeping(LivingEntity living, boolean vanilla) {
        // A vanilla refusal is passed on as the generic OTHER_PROBLEM, so listeners learn that
        // vanilla said no but not why.
        Player.BedSleepingProblem problem = vanilla ? null : Player.BedSleepingProblem.OTHER_PROBLEM;
        Boolean decided = Hooks.CAN_CONTINUE_SLEEPING.first(listener -> listener.check(living, problem));
        // When no listener answers, the vanilla result is returned unchanged.
        return decided != null ? decided : vanilla;
    }

    /**
     * Trancheur « peut dormir ici ? » consulté via la couture {@link Hooks#CAN_SLEEP}.
     *
     * @return {@code null} si aucune règle n'intervient (la décision vanilla stricte s'applique) ;
     *         {@code Optional.empty()} pour autoriser l'endormissement ; {@code Optional.of(problème)}
     *         pour le refuser.
     */
    @Nullable
    public static Optional<Player.BedSleepingProblem> canSleep(ServerPlayer player, BlockPos bedPos,
            Player.@Nullable BedSleepingProblem vanilla) {
        // The three-way result must be preserved: null means vanilla decides, an empty Optional
        // allows sleep, and a present problem refuses it.
        return Hooks.CAN_SLEEP.first(listener -> listener.check(player, bedPos, vanilla));
    }
}
