/*
 * Decides, on each random tick of a torch or wall torch, whether it goes out, and swaps it for an
 * unlit block when it does. A player-owned position set in PlayerTorches connects the pieces:
 * placing a torch as a player or relighting one adds its position, extinguishing removes it, and
 * randomTick reads it to spare untracked torches. Rain is tried first, then wind, then lifetime
 * burnout, and the first that fires ends the tick.
 */
package com.garterix.fire.torch;

import com.garterix.core.env.Wind;
import com.garterix.core.particle.BRParticles;
import com.garterix.fire.FireBlocks;
import com.garterix.fire.FireConfig;
import com.garterix.fire.FireSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Torches die: on each random tick a lit torch may burn out, with a chance derived from the
 * configured average lifetime. Rain and strong wind can also put it out.
 *
 * Torches not tracked in {@link PlayerTorches} are skipped when generated torches are exempt.
 */
public final class TorchLifetime {
    private TorchLifetime() {}

    public static boolean randomlyTicks(BlockState state) {
        return state.is(Blocks.TORCH) || state.is(Blocks.WALL_TORCH);
    }

    public static void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The randomlyTicks check also turns away any state that is not a lit torch or wall torch.
        if (!FireConfig.ENABLED.isTrue() || !FireConfig.TORCHES_BURN_OUT.isTrue() || !randomlyTicks(state)) return;
        boolean playerTorch = PlayerTorches.contains(level, pos);
        if (!playerTorch && FireConfig.GENERATED_TORCHES_EXEMPT.isTrue()) return;

        if (FireConfig.RAIN_EXTINGUISHES.isTrue() && level.isRainingAt(pos)
                && random.nextFloat() < 0.5F) {
            // Rain and wind pass burnedOut false, so the unlit torch is not SPENT and
            // UnlitTorchBlock.canIgnite still allows relighting.
            extinguish(level, pos, state, false);
            return;
        }
        if (FireConfig.WIND_EXTINGUISHES.isTrue() && level.canSeeSky(pos)
                && Wind.speed(level, pos) > 8.0F
                && random.nextFloat() < 0.2F) {
            extinguish(level, pos, state, false);
            return;
        }
        // Example: a 60-minute lifetime gives 68 / 3600 ≈ 0.019 per random tick, about 53 ticks or
        // 60 minutes on average; zero or less gives 1.0.
        double wantedChance = TorchMath.burnoutChance(FireConfig.TORCH_LIFETIME_MINUTES.getInt());
        if (random.nextDouble() < wantedChance) {
            extinguish(level, pos, state, true);
        }
    }

    public static void extinguish(ServerLevel level, BlockPos pos, BlockState state, boolean burnedOut) {
        BlockState unlit;
        // A wall torch keeps its facing so the unlit block stays on the same wall.
        if (state.is(Blocks.WALL_TORCH)) {
            unlit = FireBlocks.UNLIT_WALL_TORCH.get().defaultBlockState()
                    .setValue(UnlitWallTorchBlock.FACING, state.getValue(WallTorchBlock.FACING))
                    .setValue(UnlitTorchBlock.SPENT, burnedOut);
        } else {
            unlit = FireBlocks.UNLIT_TORCH.get().defaultBlockState().setValue(UnlitTorchBlock.SPENT, burnedOut);
        }
        level.setBlock(pos, unlit, 3);
        // Removing the position here lets a later ignite add it back through track.
        PlayerTorches.remove(level, pos);
        level.playSound(null, pos, FireSounds.TORCH_OUT.get(), SoundSource.BLOCKS, 0.6F, 1.0F);
        level.sendParticles(BRParticles.BLACK_SMOKE.get(), pos.getX() + 0.5, pos.getY() + 0.7, pos.getZ() + 0.5,
                3, 0.05, 0.1, 0.05, 0.01);
    }

    public static void onBlockPlaced(LevelAccessor level, BlockPos pos, BlockState state, @Nullable Entity by) {
        if (level instanceof ServerLevel serverLevel && randomlyTicks(state)) {
            // A placement by a non-player or with a null entity is never tracked, so such torches
            // never burn out while generated torches are exempt.
            if (by instanceof Player) {
                PlayerTorches.add(serverLevel, pos);
            }
        }
    }

    /** Marks the torch at {@code pos} as player-owned. */
    public static void track(ServerLevel level, BlockPos pos) {
        PlayerTorches.add(level, pos);
    }
}
