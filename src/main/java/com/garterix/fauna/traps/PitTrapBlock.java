/*
 * Implements a covered pit that must hang over air beside a sturdy wall and gives way under living
 * entities. stepOn filters who can spring it: it acts only on the server with both config switches
 * on, and only for players who are neither creative nor spectator, or for mobs with the
 * pit-trappable tag. It then hands over to trigger, which removes the cover, plays the fall sound
 * and deals fall damage. Players then get a short slowness and a message. Mobs get a long, strong
 * slowness and lose their path, and the nearest player is credited.
 */
package com.garterix.fauna.traps;

import com.garterix.core.data.BRTags;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.FaunaSounds;
import com.garterix.fauna.FaunaTriggers;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;

import org.jetbrains.annotations.Nullable;

/**
 * A covered pit over open air. A player or a pit-trappable mob stepping onto it breaks
 * through: the cover vanishes, the victim takes fall damage and is slowed — trapped mobs
 * for a long time.
 */
public class PitTrapBlock extends Block {
    public static final float FALL_DAMAGE = 4.0f;
    /**
     * Slowness length for trapped mobs; 6000 ticks is five minutes at twenty ticks per second.
     */
    public static final int TRAPPED_TICKS = 6000;

    public PitTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType computation) {
        // Land pathfinding treats the cover as walkable, so mobs route straight across it and can
        // spring it.
        return computation == PathComputationType.LAND;
    }

    /** Needs air below and at least one sturdy horizontal neighbour to rest on. */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The cover has to span open air; any non-air block directly below makes it invalid.
        if (!level.getBlockState(pos.below()).isAir()) {
            return false;
        }

        for (Direction facing : Direction.Plane.HORIZONTAL) {
            var side = pos.relative(facing);

            // A neighbour counts only if its face toward the pit is sturdy, and one such side out
            // of the four is enough.
            if (level.getBlockState(side).isFaceSturdy(level, side, facing.getOpposite())) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // Re-runs the support check on every neighbour change in any direction. Digging out the
        // supporting walls or filling the hole therefore turns the cover into air.
        return !state.canSurvive(level, pos)
                ? Blocks.AIR.defaultBlockState()
                : super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement wherever the cover could not survive.
        return canSurvive(defaultBlockState(), context.getLevel(), context.getClickedPos())
            ? defaultBlockState()
            : null;
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Client copies and non-living entities never spring the pit.
        if (!(level instanceof ServerLevel server) || !(entity instanceof LivingEntity living)) {
            return;
        }

        if (!FaunaConfig.ENABLED.isTrue() || !FaunaConfig.TRAPS_ENABLED.isTrue()) {
            return;
        }

        // Creative and spectator players are ignored; mobs must be tagged as pit-trappable.
        var isPlayer = living instanceof Player;
        if (isPlayer && (((Player) living).isCreative() || living.isSpectator())) {
            return;
        }

        // Every non-player living entity needs the tag, so an untagged mob walks across unharmed.
        if (!isPlayer && !living.getType().builtInRegistryHolder().is(BRTags.EntityTypes.PIT_TRAPPABLE)) {
            return;
        }

        trigger(server, pos, living);
    }

    /**
     * Springs the pit: the cover is removed, the victim takes fall damage and is slowed.
     * When a mob is caught, the nearest player is credited.
     */
    public static void trigger(ServerLevel server, BlockPos pos, LivingEntity victim) {
        // The cover is removed first, so the victim is left over the open hole before damage and
        // effects are applied.
        server.removeBlock(pos, false);
        server.playSound(null, pos, FaunaSounds.PIT_FALL.get(), SoundSource.BLOCKS, 1.0f, 1.0f);

        victim.hurtServer(server, server.damageSources().fall(), FALL_DAMAGE);

        if (victim instanceof ServerPlayer pilgrim) {
            // 100 ticks of Slowness III. The early return means a player's own fall never credits
            // anyone.
            pilgrim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 2));
            pilgrim.sendOverlayMessage(Component.translatable("message.brutally_realistic.pit_trap.fell"));
            return;
        }

        if (victim instanceof Mob mob) {
            // Amplifier 5 is Slowness VI for the whole trapped time. Stopping navigation drops the
            // current path, so the mob does not keep walking on.
            mob.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, TRAPPED_TICKS, 5));
            mob.getNavigation().stop();
        }

        // A living victim that is neither player nor mob still reaches here and credits a hunter.
        // The search is centred on the middle of the block in x and z and reaches 32 blocks; with
        // no one in range, nothing is awarded.
        var hunter = server.getNearestPlayer(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 32.0, false);
        if (hunter instanceof ServerPlayer pilgrim) {
            FaunaTriggers.PITFALL.get().trigger(pilgrim);
            Skills.addXp(pilgrim, SkillType.HUNTER, 4);
        }
    }
}
