package com.garterix.tribe.signal;

import com.garterix.core.particle.BRParticles;
import com.garterix.fire.FireBlocks;
import com.garterix.fire.smoke.SmokeBlock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

/**
 * The visible part of a signal: for two minutes the origin puffs smoke straight up in its
 * pattern, one step per second. The column stops at the first block that is neither
 * smoke nor air.
 */
public final class SignalColumn {

	/** How far above the origin the column climbs, in blocks. */
	public static final int HEIGHT = 80;
	/** Vertical distance between smoke blocks in the column. */
	public static final int SPACING = 4;

	/**
	 * Mutable per-origin state; step counts the one-second ticks done so far.
	 */
	private static final class Active {
		final BlockPos origin;
		final SignalPattern pattern;
		int step;

		Active(BlockPos origin, SignalPattern pattern) {
			this.origin = origin;
			this.pattern = pattern;
		}
	}

	private static final List<Active> ACTIVE = new ArrayList<>();

	private SignalColumn() {
	}

	public static void start(BlockPos origin, SignalPattern pattern) {
		// A new signal from the same origin replaces the running one and restarts it at step 0.
		ACTIVE.removeIf(active -> active.origin.equals(origin));
		ACTIVE.add(new Active(origin.immutable(), pattern));
	}

	/** Whether a signal is still running from this origin. */
	public static boolean isActive(BlockPos origin) {
		for (Active active : ACTIVE) {
			if (active.origin.equals(origin)) {
				return true;
			}
		}
		return false;
	}

	public static void levelTick(ServerLevel level) {
		// Work runs only on ticks that are a multiple of 20, one step per second, using this
		// level's clock.
		if (ACTIVE.isEmpty() || level.getGameTime() % 20 != 0) {
			return;
		}
		Iterator<Active> iterator = ACTIVE.iterator();
		while (iterator.hasNext()) {
			Active active = iterator.next();
			// A column ends after DURATION_STEPS, 120 steps or two minutes, or as soon as its
			// chunk is not loaded.
			if (active.step >= SignalPattern.DURATION_STEPS || !level.hasChunkAt(active.origin)) {
				iterator.remove();
				continue;
			}
			if (active.pattern.puffAt(active.step)) {
				puff(level, active.origin);
			}
			active.step++;
		}
	}

	private static void puff(ServerLevel level, BlockPos origin) {
		BlockPos.MutableBlockPos column = new BlockPos.MutableBlockPos();
		// If the first position is blocked, placedTop stays at the base and particles still appear
		// there.
		int placedTop = origin.getY() + 2;
		// Positions are every 4 blocks from +2 up to +80 or the world top; for example y+2, y+6,
		// up to y+78.
		for (int y = origin.getY() + 2; y <= Math.min(level.getMaxY(), origin.getY() + HEIGHT); y += SPACING) {
			column.set(origin.getX() + 1, y, origin.getZ() + 1);
			if (SmokeBlock.canPlaceAt(level, column)) {
				level.setBlock(column, FireBlocks.SMOKE.get().defaultBlockState(), Block.UPDATE_CLIENTS);
			} else if (!level.getBlockState(column).is(FireBlocks.SMOKE.get())
					&& !level.getBlockState(column).isAir()) {
				break;
			}
			// Existing smoke or air also counts as reached, so the column can pass through its own
			// smoke.
			placedTop = y;
		}
		// Particles mark the puff just above the highest point the column reached.
		level.sendParticles(BRParticles.SMOKE_PUFF.get(),
				origin.getX() + 1.5, placedTop + 1.0, origin.getZ() + 1.5, 4, 0.5, 0.3, 0.5, 0.01);
	}

	public static void clear() {
		ACTIVE.clear();
	}
}
