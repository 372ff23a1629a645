/*
 * Chooses which player a wild wolf targets. canUse adds config and retreat gates on top of the
 * vanilla nearest-target search, and each candidate that search considers is filtered through
 * canTarget. canTarget rejects non-server, creative and spectator players and torch holders. It
 * then measures the player's surroundings and condition and leaves the final decision to
 * PredatorRules.canAttack.
 */
package com.garterix.fauna.ai;

import com.garterix.body.temperature.HeatSources;
import com.garterix.downed.DownedHandler;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.entity.WildWolfEntity;
import com.garterix.injury.tick.InjuryTicker;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

/**
 * Finds a valid player to target. Reads the player's {@link InjuryTicker} bleed flag and
 * {@link DownedHandler} state directly.
 */
public class WildWolfTargetGoal extends NearestAttackableTargetGoal<Player> {

    private final WildWolfEntity wolf;

    public WildWolfTargetGoal(WildWolfEntity wolf) {
        // 10 is the random interval that thins how often the search runs; true requires line of
        // sight, and false drops the reachability requirement.
        super(wolf, Player.class, 10, true, false,
                (LivingEntity entity, ServerLevel level) -> canTarget(wolf, entity));
        this.wolf = wolf;
    }

    @Override
    public boolean canUse() {
        if (!FaunaConfig.ENABLED.isTrue() || !FaunaConfig.PREDATORS_ENABLED.isTrue()) return false;
        if (wolf.isRetreating()) return false;
        return super.canUse();
    }

    public static boolean canTarget(WildWolfEntity wolf, LivingEntity entity) {
        if (!(entity instanceof ServerPlayer player)) return false;
        if (!(player.level() instanceof ServerLevel level)) return false;
        if (player.isCreative() || player.isSpectator()) return false;

        // Torch ward — a held torch or soul torch keeps wolves at bay.
        if (player.getMainHandItem().is(Items.TORCH) || player.getOffhandItem().is(Items.TORCH)
                || player.getMainHandItem().is(Items.SOUL_TORCH)
                || player.getOffhandItem().is(Items.SOUL_TORCH)) return false;

        // Counts non-spectator server players in a box 16 blocks beyond the player's bounds,
        // including the player, so a lone player gives 1.
        int group = level.getEntitiesOfClass(ServerPlayer.class,
                player.getBoundingBox().inflate(16), p -> !p.isSpectator()).size();
        boolean night = level.isDarkOutside();
        // Any heat source within 4 blocks counts as fire nearby.
        float heat = HeatSources.heatAt(level, player.blockPosition(), 4);
        boolean hasFire = heat > 0.0f;
        boolean bleeding = InjuryTicker.isBleeding(player);
        boolean downed = DownedHandler.isDowned(player);

        // The second argument is true only when the player is alone; the raw group count is also
        // passed, for comparison with the configured minimum group size.
        return PredatorRules.canAttack(
                night,
                group <= 1,
                hasFire,
                bleeding,
                downed,
                group,
                FaunaConfig.ATTACK_GROUPS_MIN_SIZE.getInt(),
                wolf.packSize(),
                wolf.hunger(),
                FaunaConfig.WINTER_HUNGER.isTrue());
    }
}
