package com.garterix.fire.ignite;

import com.garterix.core.data.BRTags;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.SkillXp;
import com.garterix.fire.FireComponents;
import com.garterix.fire.FireConfig;
import com.garterix.fire.FireSounds;
import com.garterix.fire.FireTriggers;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractCandleBlock;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CandleCakeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluids;

import org.jspecify.annotations.Nullable;

/// The single ignition path: fire drill, ember pouch and the other methods light their target
/// through [#ignite].
public final class Ignition {
    private Ignition() {
    }

    /// Can ignition even be attempted at this position? Blocks opt in through
    /// `#brutally_realistic:ignitable`.
    ///
    /// Side-independent: whether ignition *actually* succeeds is [#ignite]'s result.
    public static boolean isIgnitableTarget(Level level, BlockPos pos, BlockState state) {
        if (!state.is(BRTags.Blocks.IGNITABLE)) {
            return false;
        }
        // Custom ignitables are lit through their interface; on the client only the lit state is known.
        if (state.getBlock() instanceof Ignitable ignitable) {
            // On the server the block decides; the client can only guess from LIT, so the two
            // sides can disagree.
            return level instanceof ServerLevel server ? ignitable.canIgnite(state, server, pos) : !isLit(state);
        }
        // Vanilla campfire/candle participate directly: their block state IS the lit/unlit truth.
        if (CampfireBlock.canLight(state) || CandleBlock.canLight(state) || CandleCakeBlock.canLight(state)) {
            return true;
        }
        // Other ignitables without a hook: must be dry-flammable with room to spawn a flame above.
        return state.is(BRTags.Blocks.FLAMMABLE_DRY) && level.getBlockState(pos.above()).isAir();
    }

    /// Is wetness (rain/water contact) preventing ignition here?
    public static boolean isWet(Level level, BlockPos pos) {
        // Water in or above the block, or rain at the block above, counts as wet.
        return level.isRainingAt(pos.above()) || level.getFluidState(pos).is(Fluids.WATER)
                || level.getFluidState(pos.above()).is(Fluids.WATER);
    }

    /// Is this block a usable flame source?
    public static boolean isFlameSource(BlockState state) {
        if (state.is(Blocks.TORCH) || state.is(Blocks.WALL_TORCH) || state.is(Blocks.SOUL_TORCH)
                || state.is(Blocks.SOUL_WALL_TORCH) || state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE)
                || state.is(Blocks.LAVA) || state.is(Blocks.MAGMA_BLOCK)) {
            return true;
        }
        if (CampfireBlock.isLitCampfire(state) || AbstractCandleBlock.isLit(state)) {
            return true;
        }
        // Custom blocks count as flame sources only while isBurning reports true.
        return state.getBlock() instanceof Ignitable ignitable && ignitable.isBurning(state);
    }

    /// Light the target. Runs `Ignitable.ignite` for custom handlers, sets `LIT` on vanilla
    /// campfires/candles, and otherwise places fire on the block above. Returns whether anything
    /// was lit.
    public static boolean ignite(ServerLevel level, BlockPos pos, @Nullable ServerPlayer player,
                                 IgnitionMethod method) {
        if (!FireConfig.ENABLED.isTrue()) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        // Rechecked on the server because the target may have changed since the client-side check.
        if (!isIgnitableTarget(level, pos, state)) {
            return false;
        }
        boolean applied;
        if (state.getBlock() instanceof Ignitable ignitable) {
            ignitable.ignite(state, level, pos, player);
            applied = true;
        } else if (CampfireBlock.canLight(state) || CandleBlock.canLight(state) || CandleCakeBlock.canLight(state)) {
            // Flag 11 updates neighbours, sends to clients and re-renders.
            level.setBlock(pos, state.setValue(BlockStateProperties.LIT, true), 11);
            applied = true;
        } else {
            // Ignitables without a flame hook: spawn fire on top and leave the block itself untouched.
            BlockPos firePos = pos.above();
            // With no player, NORTH is used as the facing fire placement needs.
            if (BaseFireBlock.canBePlacedAt(level, firePos, player != null ? player.getDirection() : Direction.NORTH)) {
                level.setBlock(firePos, BaseFireBlock.getState(level, firePos), 11);
                applied = true;
            } else {
                applied = false;
            }
        }
        if (!applied) {
            return false;
        }
        level.playSound(null, pos, FireSounds.IGNITE.get(), SoundSource.BLOCKS, 0.8f, 0.9f + level.getRandom().nextFloat() * 0.2f);
        level.sendParticles(ParticleTypes.FLAME, pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5, 6, 0.2, 0.2, 0.2, 0.01);
        // Sound, particles, game event and rewards happen only after something was actually lit.
        level.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);
        if (player != null) {
            FireTriggers.IGNITE.get().trigger(player, method);
            // Survivalist XP from making fire: friction 3, other methods 2.
            SkillXp.award(player, SkillType.SURVIVALIST, method == IgnitionMethod.FRICTION ? 3.0f : 2.0f, "ignite", 100);
        }
        return true;
    }

    /// A torch stack carrying [FireConfig#HELD_TORCH_MINUTES] worth of embers on its
    /// [FireComponents#EMBERS] component.
    public static ItemStack litTorch(int count) {
        ItemStack torch = new ItemStack(Items.TORCH, count);
        // Minutes times 1200 ticks; 5 minutes gives 6000.
        torch.set(FireComponents.EMBERS.get(), FireConfig.HELD_TORCH_MINUTES.getInt() * 1_200);
        return torch;
    }

    private static boolean isLit(BlockState state) {
        return state.hasProperty(BlockStateProperties.LIT) && state.getValue(BlockStateProperties.LIT);
    }
}
