/*
 * Runs deferred block-support checks, keeping at most one per chunk and level and running each
 * through the shared tick budget. A check builds a SupportGraph around its position, then warns,
 * fells trees, breaks overloaded pillars and drops unsupported blocks up to a chain budget.
 * Rate-limited and follow-up checks wait in DELAYED until onLevelTick of their level puts them
 * back through schedule. The four static collections outlive any single check and are emptied
 * together only by clear().
 */
package com.garterix.physics.gravity;

import com.garterix.GarteRix;
import com.garterix.core.data.BRTags;
import com.garterix.core.particle.BRParticles;
import com.garterix.core.tick.TickScheduler;
import com.garterix.physics.PhysicsConfig;
import com.garterix.physics.PhysicsSounds;
import com.garterix.physics.PhysicsTriggers;
import com.garterix.prospecting.ProspectingItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Rate-limited, budgeted, deferred gravity checks.
 *
 * <p>At most one check per chunk is queued at a time. Neighbor-triggered
 * checks are held back for {@link #NEIGHBOR_COOLDOWN} server ticks after the
 * last check of that chunk, and every pass is bounded in nodes
 * ({@link PhysicsConfig#MAX_NODES}).</p>
 */
public final class GravityScheduler {
	/**
	 * In game ticks: a NEIGHBOR check within this many ticks of the chunk's last check is
	 * postponed instead of run.
	 */
	private static final int NEIGHBOR_COOLDOWN = 10;
	/**
	 * 1200 ticks between two loud warnings for the same chunk; rock that fails again inside this
	 * window falls with no new warning.
	 */
	private static final int WARNING_TICKS = 20 * 60;
	/**
	 * Ticks between a collapse and the CHAIN re-check that spends its leftover budget.
	 */
	private static final int CHAIN_DELAY = 40;

	/**
	 * The cause sets merge priority, whether rock may cave in, whether the cooldown applies, and
	 * the last argument to Debris.fall.
	 */
	public enum Cause {
		BREAK,
		PLACE,
		NEIGHBOR,
		EXPLOSION,
		CHAIN
	}

	/**
	 * One queued check; the offsets in the graph result are relative to pos, and chainBudget caps
	 * how many blocks this pass may drop.
	 */
	private record Pending(BlockPos pos, int radius, Cause cause, @Nullable UUID player, int chainBudget) {
		@Nullable
		public UUID player() {
			return player;
		}
	}

	/**
	 * A check waiting for dueTick; it carries its own level because DELAYED is shared by every
	 * level.
	 */
	private record Delayed(ServerLevel level, BlockPos pos, int radius, Cause cause, @Nullable UUID player,
			int chainBudget, long dueTick) {
		@Nullable
		public UUID player() {
			return player;
		}
	}

	/**
	 * Per level, packed chunk key to its single queued check, in insertion order.
	 */
	private static final Map<ServerLevel, Map<Long, Pending>> QUEUE = new HashMap<>();
	/**
	 * Game time of the last check that ran per chunk; entries are only removed by clear().
	 */
	private static final Map<ServerLevel, Map<Long, Long>> LAST_CHECK = new HashMap<>();
	private static final Map<ServerLevel, Map<Long, Long>> WARNINGS = new HashMap<>();
	/**
	 * Postponed and follow-up checks of all levels, scanned by onLevelTick.
	 */
	private static final List<Delayed> DELAYED = new ArrayList<>();

	private GravityScheduler() {
	}

	/**
	 * Entry point for world events: radius and chain budget come from config, and only the
	 * player's UUID is kept.
	 */
	public static void schedule(ServerLevel level, BlockPos pos, Cause cause, @Nullable ServerPlayer player) {
		schedule(level, pos, PhysicsConfig.CHECK_RADIUS.getInt(), cause, player == null ? null : player.getUUID(), PhysicsConfig.CHAIN_LIMIT.getInt());
	}

	/** Internal variant: re-checks an anchor block without losing the player's credit. */
	public static void schedule(ServerLevel level, BlockPos pos, int radius, Cause cause, @Nullable UUID player, int chainBudget) {
		if (!PhysicsConfig.ENABLED.isTrue() || !PhysicsConfig.GRAVITY_ENABLED.isTrue()) {
			return;
		}
		// Chunk key from block coordinates shifted by 4; x=37, z=-5 gives chunk (2, -1).
		long chunk = ChunkPos.pack(pos.getX() >> 4, pos.getZ() >> 4);
		Map<Long, Pending> perLevel = QUEUE.computeIfAbsent(level, l -> new LinkedHashMap<>());
		Pending existing = perLevel.get(chunk);
		if (existing != null) {
			// Same chunk already queued: one check suffices. A break outranks
			// every other cause, and the first known player keeps the credit.
			Cause merged = existing.cause != Cause.BREAK && cause != Cause.BREAK
					? existing.cause != Cause.EXPLOSION && cause != Cause.EXPLOSION
					? existing.cause != Cause.CHAIN && cause != Cause.CHAIN
					? cause : Cause.CHAIN : Cause.EXPLOSION : Cause.BREAK;
			// Precedence is BREAK, then EXPLOSION, then CHAIN, else the newer cause; e.g. PLACE
			// queued then NEIGHBOR gives NEIGHBOR. A NEIGHBOR keeps the queued center, radius and
			// budget take the larger value.
			perLevel.put(chunk, new Pending(cause == Cause.NEIGHBOR ? existing.pos : pos,
					Math.max(existing.radius, radius), merged, existing.player != null ? existing.player : player,
					Math.max(existing.chainBudget, chainBudget)));
			// No new submit: the task already submitted for this chunk will read the merged entry.
			return;
		}
		perLevel.put(chunk, new Pending(pos, radius, cause, player, chainBudget));
		// Only the first schedule of a chunk submits a task; run removes the entry, so later calls
		// queue and submit afresh.
		TickScheduler.budget().submit(() -> run(level, chunk));
	}

	private static void run(ServerLevel level, long chunk) {
		Map<Long, Pending> perLevel = QUEUE.get(level);
		if (perLevel == null) {
			return;
		}
		// Removed before running, so a schedule made during this check starts a new entry instead
		// of merging into a spent one.
		Pending pending = perLevel.remove(chunk);
		if (pending == null || level.getServer().isStopped()) {
			return;
		}
		long now = level.getGameTime();
		Map<Long, Long> lastChecks = LAST_CHECK.computeIfAbsent(level, l -> new HashMap<>());
		Long last = lastChecks.get(chunk);
		// Only NEIGHBOR is rate limited; last=100, now=104 postpones it to tick 110.
		if (pending.cause == Cause.NEIGHBOR && last != null && now - last < NEIGHBOR_COOLDOWN) {
			// Rate limit: postpone rather than analyze again.
			DELAYED.add(new Delayed(level, pending.pos, pending.radius, pending.cause, pending.player, pending.chainBudget, last + NEIGHBOR_COOLDOWN));
			return;
		}
		// Stamped before execute, so a check that throws still counts for the cooldown.
		lastChecks.put(chunk, now);
		try {
			execute(level, pending, now);
		} catch (RuntimeException e) {
			// Never let a physics error escape into the tick.
			GarteRix.LOGGER.error("Erreur lors d'une vérification de support en {}", pending.pos, e);
		}
	}

	private static void execute(ServerLevel level, Pending pending, long now) {
		// Radius clamped to 2..16; a configured 40 becomes 16.
		int radius = Math.max(2, Math.min(16, pending.radius));
		GravityWorld world = new GravityWorld(level, pending.pos, radius, PhysicsConfig.SPAN_MULTIPLIER.getDouble());
		SupportGraph graph = new SupportGraph(world, radius, PhysicsConfig.MAX_NODES.getInt(),
				PhysicsConfig.COLUMN_DEPTH.getInt());
		SupportGraph.Result result = graph.run();
		// An inconclusive graph (node limit hit) changes nothing and is not retried here.
		if (result.inconclusive()) {
			GarteRix.LOGGER.debug("Vérification de support abandonnée en {} ({} nœuds)", pending.pos, result.visited());
			return;
		}
		if (GarteRix.LOGGER.isDebugEnabled() && !result.isEmpty()) {
			StringBuilder sample = new StringBuilder();
			// Debug only: names up to four unsupported blocks.
			for (int i = 0; i < Math.min(4, result.unsupported().size()); i++) {
				int[] d = result.unsupported().get(i);
				BlockPos pos = pending.pos.offset(d[0], d[1], d[2]);
				sample.append(i == 0 ? " : " : ", ").append(level.getBlockState(pos).getBlock().getDescriptionId())
						.append('@').append(pos.toShortString());
			}
			GarteRix.LOGGER.debug("Support en {} ({}) : {} non soutenu(s){}, {} à la limite, {} pilier(s), {} nœuds non ancrés",
					pending.pos, pending.cause, result.unsupported().size(), sample, result.limit().size(),
					result.pillarLoads().size(), result.visited());
		}

		// Partition the fall list: rock needs a prior rumble, everything else
		// drops now.
		boolean rockAllowed = PhysicsConfig.CAVE_INS.isTrue()
				&& pending.cause != Cause.PLACE && pending.cause != Cause.NEIGHBOR;
		List<BlockPos> falls = new ArrayList<>();
		List<BlockPos> rockFalls = new ArrayList<>();
		for (int[] d : result.unsupported()) {
			BlockPos pos = pending.pos.offset(d[0], d[1], d[2]);
			// Collapsible rock goes to its own list, and is dropped from this pass entirely when
			// rock falls are not allowed.
			if (level.getBlockState(pos).is(BRTags.Blocks.COLLAPSIBLE_ROCK)) {
				if (rockAllowed) {
					rockFalls.add(pos);
				}
			} else {
				falls.add(pos);
			}
		}
		ServerPlayer triggerPlayer = pending.player == null ? null
				: level.getServer().getPlayerList().getPlayer(pending.player);
		if (!rockFalls.isEmpty() && PhysicsConfig.WARN_BEFORE_COLLAPSE.isTrue()) {
			long chunk = ChunkPos.pack(pending.pos.getX() >> 4, pending.pos.getZ() >> 4);
			Map<Long, Long> warnings = WARNINGS.computeIfAbsent(level, l -> new HashMap<>());
			Long warned = warnings.get(chunk);
			// First failure in a window: warn, then clear the rock list so it stays up this pass.
			// Warned at 1000, a check at 1500 lets rock fall, one at 2300 warns again.
			if (warned == null || now - warned > WARNING_TICKS) {
				warnings.put(chunk, now);
				creak(level, rockFalls, true);
				if (triggerPlayer != null) {
					triggerPlayer.sendOverlayMessage(Component.translatable("message.brutally_realistic.physics.creak"));
				}
				rockFalls.clear();
			}
		}
		// Blocks at the limit of support get only the quiet warning.
		if (!result.limit().isEmpty()) {
			List<BlockPos> limits = new ArrayList<>();
			for (int[] d : result.limit()) {
				limits.add(pending.pos.offset(d[0], d[1], d[2]));
			}
			creak(level, limits, false);
		}
		// Rock is appended last, so the chain budget reaches other blocks first.
		falls.addAll(rockFalls);

		int felled = TreeFelling.fell(level, falls, triggerPlayer);
		if (felled > 0 && triggerPlayer != null) {
			PhysicsTriggers.TIMBER.get().trigger(triggerPlayer);
		}

		// Pillar overload: thresholds by material, and the break becomes one
		// more domino in the chain.
		for (Map.Entry<Integer, Integer> entry : result.pillarLoads().entrySet()) {
			// pillarLoads is keyed by graph node index; position turns it back into an offset.
			int[] d = graph.position(entry.getKey());
			BlockPos pos = pending.pos.offset(d[0], d[1], d[2]);
			BlockState state = level.getBlockState(pos);
			int max = GravityWorld.loadCapacity(state, PhysicsConfig.BEAM_LOAD.getInt());
			int load = entry.getValue();
			// Overloaded: break with drops and queue a CHAIN check two ticks later with the same
			// budget.
			if (load > max) {
				level.destroyBlock(pos, true);
				level.playSound(null, pos, PhysicsSounds.BEAM_BREAK.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
				DELAYED.add(new Delayed(level, pos, radius, Cause.CHAIN, pending.player, pending.chainBudget, now + 2));
			} else if (state.hasProperty(SupportBeamBlock.LOAD)) {
				// Load shown on a 0..3 scale; load 5 of max 8 gives 15/8 = 1. The max is floored
				// at 1 so there is no division by zero.
				int visual = Math.min(3, load * 3 / Math.max(1, max));
				if (state.getValue(SupportBeamBlock.LOAD) != visual) {
					level.setBlock(pos, state.setValue(SupportBeamBlock.LOAD, visual), Block.UPDATE_CLIENTS);
				}
			}
		}

		// Budget-bounded collapse, then the chain.
		int budget = pending.chainBudget;
		// Only drops that report success use up the budget and count as fallen.
		int fallen = 0;
		for (BlockPos pos : falls) {
			if (budget <= 0) {
				break;
			}
			if (drop(level, pos, pending.cause)) {
				budget--;
				fallen++;
			}
		}
		if (fallen > 0) {
			// Volume 0.6 plus 0.1 per block, capped at 2.0: five blocks give 1.1, fourteen or more
			// give 2.0.
			level.playSound(null, pending.pos, PhysicsSounds.RUMBLE.get(), SoundSource.BLOCKS,
					Math.min(2.0F, 0.6F + fallen * 0.1F), 0.9F);
			if (triggerPlayer != null) {
				PhysicsTriggers.TIMBER.get().trigger(triggerPlayer);
			}
			// Leftover budget carries into a later CHAIN check, so a cascade stops once the budget
			// runs out or a pass drops nothing.
			if (budget > 0) {
				DELAYED.add(new Delayed(level, pending.pos, radius, Cause.CHAIN, pending.player, budget, now + CHAIN_DELAY));
			}
		}
		if (result.beamSupported() >= 20 && triggerPlayer != null) {
			PhysicsTriggers.ARCHITECT.get().trigger(triggerPlayer);
		}
	}

	/**
	 * Whether a block is part of a tree: leaves, or a log touching natural
	 * leaves. Persistent leaves (placed by the player) do not make a log count.
	 */
	static boolean partOfTree(ServerLevel level, BlockPos pos) {
		// Leaves always count; a log counts only when one of its six neighbors is leaves whose
		// PERSISTENT property is false, and leaves without that property do not count.
		BlockState state = level.getBlockState(pos);
		if (state.is(BlockTags.LEAVES)) {
			return true;
		}
		if (!state.is(BlockTags.LOGS)) {
			return false;
		}
		for (Direction direction : Direction.values()) {
			BlockState next = level.getBlockState(pos.relative(direction));
			if (next.is(BlockTags.LEAVES) && next.hasProperty(LeavesBlock.PERSISTENT)
					&& !next.getValue(LeavesBlock.PERSISTENT)) {
				return true;
			}
		}
		return false;
	}

	private static boolean drop(ServerLevel level, BlockPos pos, Cause cause) {
		BlockState state = level.getBlockState(pos);
		// Air reports false, so it uses no chain budget.
		if (state.isAir()) {
			return false;
		}
		if (level.getBlockEntity(pos) != null) {
			// Blocks with block entities do not fall: natural break.
			return level.destroyBlock(pos, true);
		}
		// True for BREAK, EXPLOSION and CHAIN, false for PLACE and NEIGHBOR.
		return Debris.fall(level, pos, state, cause != Cause.PLACE && cause != Cause.NEIGHBOR);
	}

	/** Audible and visible warning: this structure is breaking up somewhere. */
	private static void creak(ServerLevel level, List<BlockPos> all, boolean loud) {
		// Tree blocks are left out: felling has its own sounds.
		List<BlockPos> positions = new ArrayList<>(all.size());
		for (BlockPos pos : all) {
			if (!partOfTree(level, pos)) {
				positions.add(pos);
			}
		}
		if (positions.isEmpty()) {
			return;
		}
		// One sound at the first kept block; pitch is random in 0.8..1.2.
		BlockPos first = positions.get(0);
		level.playSound(null, first, PhysicsSounds.CREAK.get(), SoundSource.BLOCKS,
				loud ? 1.2F : 0.6F, 0.8F + level.getRandom().nextFloat() * 0.4F);
		int shown = 0;
		BlockPos pebble = null;
		for (BlockPos pos : positions) {
			// At most 24 blocks get particles, and only blocks with air below count toward that
			// limit.
			if (shown >= 24) {
				break;
			}
			// Only blocks with air below: do not shower a buried cave.
			if (!level.getBlockState(pos.below()).isAir()) {
				continue;
			}
			shown++;
			BlockState state = level.getBlockState(pos);
			double x = pos.getX() + 0.5;
			double y = pos.getY() - 0.05;
			double z = pos.getZ() + 0.5;
			level.sendParticles(new BlockParticleOption(ParticleTypes.FALLING_DUST, state),
					x, y, z, loud ? 6 : 2, 0.3, 0.0, 0.3, 0.0);
			level.sendParticles(BRParticles.DUST_COLLAPSE.get(), x, y, z, loud ? 3 : 1, 0.4, 0.2, 0.4, 0.01);
			if (loud) {
				// Loud warnings also shed fragments, and one random shown
				// block may drop a pebble.
				level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
						x, y, z, 2, 0.25, 0.0, 0.25, 0.0);
				// Reservoir choice: the k-th shown block replaces the pick with chance 1/k, so
				// each shown block is equally likely; the pebble then spawns half the time.
				if (pebble == null || level.getRandom().nextInt(shown) == 0) {
					pebble = pos;
				}
			}
		}
		if (pebble != null && level.getRandom().nextBoolean()) {
			ItemEntity item = new ItemEntity(level, pebble.getX() + 0.5, pebble.getY() - 0.3, pebble.getZ() + 0.5,
					new ItemStack(ProspectingItems.PEBBLE.get()));
			item.setDeltaMovement(0.0, -0.1, 0.0);
			level.addFreshEntity(item);
		}
	}

	/** Reschedules the delayed entries of this level that are due. */
	public static void onLevelTick(ServerLevel level) {
		if (DELAYED.isEmpty()) {
			return;
		}
		long now = level.getGameTime();
		Iterator<Delayed> iterator = DELAYED.iterator();
		while (iterator.hasNext()) {
			Delayed delayed = iterator.next();
			// Each level drains only its own due entries; the rest wait for their level's tick.
			if (delayed.level != level || delayed.dueTick > now) {
				continue;
			}
			iterator.remove();
			// Passes through schedule again, so the enabled checks and chunk merging apply once
			// more.
			schedule(level, delayed.pos, delayed.radius, delayed.cause, delayed.player, delayed.chainBudget);
		}
	}

	public static void clear() {
		// Tasks already submitted find no entry in QUEUE and return without doing anything.
		QUEUE.clear();
		LAST_CHECK.clear();
		WARNINGS.clear();
		DELAYED.clear();
	}

	/** Number of pending checks, for diagnostics. */
	public static int pending() {
		int count = 0;
		for (Map<Long, Pending> perLevel : QUEUE.values()) {
			count += perLevel.size();
		}
		// Queued checks plus delayed ones, across all levels.
		return count + DELAYED.size();
	}
}
