package com.garterix.tribe.block;

import com.garterix.core.data.BRTags;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.SkillXp;
import com.garterix.tribe.TribeConfig;
import com.garterix.tribe.TribeSounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Carve a tribe totem from a vertical column of three logs (bottom, middle, top).
 * Shift + right-click the bottom log with a knife {@link #PASSES} times (rate-limited by
 * {@link #PASS_COOLDOWN}) to replace the column with a {@link TribeTotemBlock}.
 * {@link #PROGRESS} is keyed by the clicked bottom position.
 */
public final class TotemCarving {

    public static final int PASSES = 3;

    /** Ticks required between passes (2s) — prevents spam-clicking. */
    public static final int PASS_COOLDOWN = 40;

    /** Per bottom-position carving progress: [passes, last pass tick]. JVM state only. */
    private static final Map<Long, int[]> PROGRESS = new HashMap<>();

    private TotemCarving() {
    }

    /**
     * Returns null when the click is not a carving attempt, so other handlers can act; SUCCESS
     * otherwise, even while waiting on the cooldown.
     */
    public static InteractionResult onUseBlock(Player player, Level level, InteractionHand hand, BlockPos pos, BlockHitResult hit) {
        if (!TribeConfig.ENABLED.isTrue() || hand != InteractionHand.MAIN_HAND) {
            return null;
        }
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.is(BRTags.Items.KNIVES) || !player.isShiftKeyDown()) {
            return null;
        }

        BlockState state = level.getBlockState(pos);
        if (!state.is(BlockTags.LOGS)) {
            return null;
        }

        // The two blocks above the clicked log must be logs as well.
        if (!level.getBlockState(pos.above()).is(BlockTags.LOGS)
                || !level.getBlockState(pos.above(2)).is(BlockTags.LOGS)) {
            return null;
        }

        // On the client, SUCCESS is returned without touching progress; only the server counts
        // passes.
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }

        BlockPos bottom = pos;
        long key = bottom.asLong();
        long now = level.getGameTime();
        // Progress is keyed by the clicked log alone, so clicking the middle log of a taller
        // column starts a separate count.
        int[] entry = PROGRESS.computeIfAbsent(key, k -> new int[]{0, 0});
        // The first pass always gets through: a fresh entry holds tick 0, and the game time is
        // then usually at least PASS_COOLDOWN.
        if (now - entry[1] < PASS_COOLDOWN) {
            return InteractionResult.SUCCESS;
        }
        // The tick is narrowed to int, so past about 2^31 ticks the stored value wraps and the
        // cooldown test no longer behaves the same way.
        entry[1] = (int) now;
        entry[0]++;
        // Pitch varies between 0.9 and 1.1.
        level.playSound(null, bottom, TribeSounds.CARVE.get(), SoundSource.BLOCKS, 0.9f, 0.9f + level.getRandom().nextFloat() * 0.2f);

        // With PASSES = 3, clicks one and two report "1/3" and "2/3", and the third click carves
        // the totem.
        if (entry[0] < PASSES) {
            serverPlayer.sendOverlayMessage(Component.translatable("message.brutally_realistic.tribe.carving",
                    entry[0], PASSES));
            return InteractionResult.SUCCESS;
        }

        // The entry is removed before the blocks are placed, so the next carving at this position
        // starts from zero.
        PROGRESS.remove(key);
        // The totem faces back toward the player who carved it.
        TribeTotemBlock.placeAll(serverLevel, bottom, serverPlayer.getDirection().getOpposite());
        stack.hurtAndBreak(1, serverPlayer, hand);
        SkillXp.award(serverPlayer, SkillType.BUILDER, 2f, "totem_carving", 200);
        serverPlayer.sendOverlayMessage(Component.translatable("message.brutally_realistic.tribe.carved"));
        return InteractionResult.SUCCESS;
    }

    /** Drop all carving progress. */
    public static void clear() {
        PROGRESS.clear();
    }
}
