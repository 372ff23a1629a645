package com.garterix.prospecting;

import com.garterix.core.compat.McCompat;
import com.garterix.tech.TechItems;
import com.garterix.weather.WeatherBlocks;
import com.garterix.worldgen.WorldgenModule;
import com.garterix.worldgen.model.WorldModel;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The gold pan: a survey tool, not an extractor. Used while standing in shallow water over a bed of sand, dirt, gravel, clay or mud, it reports the gold, tin
 * and iron nearby and sometimes washes a nugget free. Still water yields less, the open sea only ever reads faint and gives no nuggets, and panning the same
 * patch again soon after depletes it.
 */
public class GoldPanItem extends Item {
    /**
     * The survey reaches RADIUS blocks sideways and DEPTH blocks down from the player's block, as
     * passed to OreSurvey.placer.
     */
    private static final int RADIUS = 20, DEPTH = 40;
    /** Deepest water, in blocks, a pan works in. */
    public static final int MAX_DEPTH = 2;
    /** Three seconds of panning. */
    public static final int USE_TICKS = 60;
    /** Yield factor in still water. */
    public static final double STILL_WATER = 0.5;
    /** Yield factor per recent run over the same patch. */
    public static final double DEPLETION = 0.65;
    /**
     * Percent form of the depletion: 100 minus 35 gives the 0.65 in DEPLETION, so change the two
     * together.
     */
    static final int DEPLETION_PERCENT = 35;
    /** Workings older than this stop counting. */
    public static final long MEMORY_TICKS = 12_000;
    /**
     * At most this many runs are kept per player. Once the cap is passed, the oldest run is
     * dropped first.
     */
    static final int REMEMBERED = 16;
    /** Below this, the bed is worked out and the pan says so plainly. */
    public static final double WORKED_OUT = 0.25;
    private static final String MSG = "message.brutally_realistic.prospecting.pan.";
    /**
     * One deque per player. Every read or write of a deque synchronizes on that deque, while the
     * map itself is concurrent.
     */
    private static final Map<UUID, Deque<Worked>> WORKED = new ConcurrentHashMap<>();

    /** One remembered run over a patch of gravel. */
    private record Worked(ResourceKey<Level> dimension, int x, int z, long time) {}

    /**
     * A use attempt: whether you may pan where you stand, why not, and the bed beneath you when you may. Shared by the right-click check and the server-side
     * result.
     */
    public record Spot(@Nullable String problem, BlockPos surface, BlockState bed, int depth, boolean flowing, boolean sea) {
        /**
         * A refused spot carries an air bed, depth 0, and neither flowing nor sea. Callers check
         * problem() before reading anything else.
         */
        static Spot refused(String problem, BlockPos at) {
            return new Spot(problem, at, Blocks.AIR.defaultBlockState(), 0, false, false);
        }

        @Nullable
        public String problem() {
            return problem;
        }
    }

    public GoldPanItem(Properties properties) {
        super(properties);
    }

    /** Whether {@code state} is bed enough to pan: sand, dirt, gravel, clay, mud and the muddy variants. */
    public static boolean isBed(BlockState state) {
        return state.is(BlockTags.SAND)
                || state.is(BlockTags.DIRT)
                || state.is(Blocks.GRAVEL)
                || state.is(Blocks.SUSPICIOUS_GRAVEL)
                || state.is(Blocks.CLAY)
                || state.is(Blocks.MUD)
                || state.is(Blocks.MUDDY_MANGROVE_ROOTS)
                || state.is(ProspectingBlocks.CASSITERITE_GRAVEL.get())
                || state.is(WeatherBlocks.MUDDY_GRASS_BLOCK.get());
    }

    private static boolean water(Level level, BlockPos pos) {
        return level.getFluidState(pos).is(FluidTags.WATER);
    }

    /** The feet cell of {@code user}, inside the water if that is where the feet are. */
    private static BlockPos feet(Entity user) {
        return BlockPos.containing(user.getX(), user.getY() + 0.2, user.getZ());
    }

    /** The spot the player actually stands in. */
    public static Spot spot(Level level, Entity user) {
        return spot(level, feet(user), true);
    }

    /** The spot a given standing cell would be. */
    public static Spot spot(Level level, BlockPos feet) {
        return spot(level, feet, true);
    }

    /**
     * With judgeWater false, the flow and sea checks and the world-model lookup are skipped, so
     * flowing and sea always come back false. Use only the bed and surface of such a spot.
     */
    private static Spot spot(Level level, BlockPos feet, boolean judgeWater) {
        if (!water(level, feet)) return Spot.refused("dry", feet);
        var cursor = feet.mutable();
        // Each scan goes at most MAX_DEPTH + 1 cells past the feet, so water deeper than the limit
        // is still seen. With the feet plus two more water cells, depth is 3 and the spot is
        // refused as deep.
        int bottom = feet.getY();
        int top = feet.getY();
        // From the feet cell outward: deep water is not a gravel trough.
        while (bottom > level.getMinY()
                && feet.getY() - bottom <= MAX_DEPTH
                && water(level, cursor.setY(bottom - 1))) bottom--;
        while (top - feet.getY() <= MAX_DEPTH && water(level, cursor.setY(top + 1))) top++;
        int depth = top - bottom + 1;
        BlockPos surface = feet.atY(top);
        if (depth > MAX_DEPTH) return Spot.refused("deep", surface);
        BlockState bed = null;
        // The bed may lie one or two blocks under the lowest water cell, so one layer of anything
        // else between them is allowed.
        for (int below = 1; below <= 2 && bed == null; below++) {
            var state = level.getBlockState(cursor.setY(bottom - below));
            if (isBed(state)) bed = state;
        }
        if (bed == null) return Spot.refused("no_bed", surface);
        if (!judgeWater) return new Spot(null, surface, bed, depth, false, false);
        var here = level.getFluidState(feet);
        // Where the world model has an opinion on the water, it can mark it as flowing and rules out the sea.
        var fresh = level instanceof ServerLevel server ? freshWater(server, feet) : null;
        // The water counts as flowing if the feet or surface cell is not a source, the biome is a
        // river, or the world model says the water flows.
        boolean flowing = !here.isSource()
                || !level.getFluidState(surface).isSource()
                || level.getBiome(feet).is(BiomeTags.IS_RIVER)
                || Boolean.TRUE.equals(fresh);
        // The sea is judged only when the world model has no say and the water is still. Any model
        // opinion, even "still", rules the sea out.
        boolean sea = fresh == null
                && !flowing
                && (level.getBiome(feet).is(BiomeTags.IS_OCEAN) || level.getBiome(feet).is(BiomeTags.IS_DEEP_OCEAN));
        return new Spot(null, surface, bed, depth, flowing, sea);
    }

    /**
     * The world model's word on a cell's water: whether it flows, or {@code null} outside the tectonic overworld or where the model has no water there.
     */
    @Nullable
    public static Boolean freshWater(ServerLevel level, BlockPos pos) {
        // Null means no opinion: outside the overworld, under a non-tectonic generator, or away
        // from the model's water.
        if (level.dimension() != Level.OVERWORLD || !WorldgenModule.isTectonic(level.getChunkSource().getGenerator())) return null;
        var model = WorldModel.forSeed(level.getSeed());
        if (!model.nearWater(pos.getX(), pos.getZ())) return null;
        var column = new WorldModel.Column();
        model.column(pos.getX() + 0.5, pos.getZ() + 0.5, column);
        if (!column.water) return null;
        // Model flow above 0.05 counts as flowing. At or below 0.05 the water counts as still.
        return column.flowSpeed > 0.05;
    }

    /**
     * The yield factor for panning at {@code center}: {@link #DEPLETION} raised to the number of remembered runs within one block of it in the same dimension.
     * Records this run when {@code record}.
     */
    public static double depletion(UUID player, ResourceKey<Level> dimension, BlockPos center, long now, boolean record) {
        var worked = WORKED.computeIfAbsent(player, k -> new ArrayDeque<>());
        synchronized (worked) {
            // Drops runs older than MEMORY_TICKS, and runs stamped after now, such as after the
            // game time is set back.
            worked.removeIf(w -> now - w.time() > MEMORY_TICKS || w.time() > now);
            int recent = 0;
            for (var w : worked) {
                // Only x and z within one block count, a 3x3 column with height ignored.
                if (w.dimension().equals(dimension) && Math.abs(w.x() - center.getX()) <= 1 && Math.abs(w.z() - center.getZ()) <= 1) recent++;
            }
            // Runs are counted before this one is recorded, so a first run scores 1.0.
            if (record) {
                worked.addLast(new Worked(dimension, center.getX(), center.getZ(), now));
                while (worked.size() > REMEMBERED) worked.removeFirst();
            }
            // Two recent runs give 0.65², about 0.42. Four give about 0.18, which is below
            // WORKED_OUT.
            return Math.pow(DEPLETION, recent);
        }
    }

    /** Drops a player's expired panning memory, and the player's entry once nothing is left. */
    public static void forget(UUID player, long now) {
        var worked = WORKED.get(player);
        if (worked != null) {
            synchronized (worked) {
                worked.removeIf(w -> now - w.time() > MEMORY_TICKS || w.time() > now);
                // The two-argument remove drops the entry only if it still maps to this same
                // deque.
                if (worked.isEmpty()) WORKED.remove(player, worked);
            }
        }
    }

    /** Clears every player's panning memory, all dimensions, all ages. */
    public static void forgetAll() {
        WORKED.clear();
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The right-click checks only dry, deep and bed. Flow and sea are judged when the use
        // finishes.
        var spot = spot(level, feet(player), false);
        if (spot.problem() != null) {
            // Only the server sends the refusal message.
            if (player instanceof ServerPlayer serverPlayer)
                serverPlayer.sendOverlayMessage(Component.translatable(MSG + spot.problem()));
            // FAIL means panning never starts.
            return InteractionResult.FAIL;
        }
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return USE_TICKS;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.BRUSH;
    }

    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remainingTicks) {
        // Effects run on the server only, every fifth tick.
        if (!(level instanceof ServerLevel server) || remainingTicks % 5 != 0) return;
        var spot = spot(level, feet(user), false);
        // Standing off the bed mid-stroke shows nothing and sounds nothing.
        if (spot.problem() != null) return;
        // Splashes and bed particles just in front of the user.
        var look = user.getLookAngle();
        double x = user.getX() + look.x * 0.55;
        double z = user.getZ() + look.z * 0.55;
        double y = spot.surface().getY() + 0.85;
        server.sendParticles(ParticleTypes.SPLASH, x, y, z, 4, 0.18, 0.04, 0.18, 0.05);
        server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, spot.bed()), x, y - 0.15, z, 3, 0.12, 0.05, 0.12, 0.02);
        // remainingTicks is a multiple of 5 here, so remainder 0 splashes, 10 swishes and 5 is
        // silent.
        if (remainingTicks % 15 == 0)
            level.playSound(null, user.blockPosition(), SoundEvents.GENERIC_SPLASH, SoundSource.PLAYERS, 0.4f, 1.3f + level.getRandom().nextFloat() * 0.3f);
        else if (remainingTicks % 15 == 10) {
            var swish = spot.bed().is(BlockTags.SAND) ? SoundEvents.BRUSH_SAND : SoundEvents.BRUSH_GRAVEL;
            level.playSound(null, user.blockPosition(), swish, SoundSource.PLAYERS, 0.5f, 0.8f + level.getRandom().nextFloat() * 0.2f);
        }
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        if (!(level instanceof ServerLevel sl) || !(user instanceof ServerPlayer player)) return stack;
        // The full spot is checked again at the end, because the player may have walked off during
        // the three seconds.
        var spot = spot(level, player);
        if (spot.problem() != null) {
            player.sendOverlayMessage(Component.translatable(MSG + spot.problem()));
            return stack;
        }
        // This run is recorded even when nothing is found, so barren panning still depletes the
        // patch.
        double depletion = depletion(player.getUUID(), sl.dimension(), player.blockPosition(), sl.getGameTime(), true);
        // Still water lowers the yield, and recent runs over the same patch deplete it.
        double multiplier = (spot.flowing() ? 1.0 : STILL_WATER) * depletion;
        var scores = OreSurvey.placer(sl, player.blockPosition(), RADIUS, DEPTH);
        MutableComponent seen = null;
        for (var kind : new OreKind[] {OreKind.GOLD, OreKind.TIN, OreKind.IRON}) {
            double score = scores.getOrDefault(kind, 0.0) * multiplier;
            // Scores under 1 after still water and depletion report nothing for that ore.
            if (score < 1) continue;
            // A flake in the open sea is a verdict about the water and nothing more: no grade, no nugget.
            String amount = spot.sea() ? "faint" : score >= 40 ? "rich" : score >= 10 ? "some" : "faint";
            var part = Component.translatable(MSG + kind.key() + "." + amount);
            seen = seen == null ? part.copy() : seen.append(", ").append(part);
            // The nugget chance is score/80, capped at one half. A score of 20 gives 25%, and 40
            // or more gives 50%.
            if (!spot.sea() && sl.getRandom().nextDouble() < Math.min(0.5, score / 80.0)) {
                var nugget = new ItemStack(kind == OreKind.GOLD ? Items.GOLD_NUGGET
                        : kind == OreKind.TIN ? TechItems.RAW_TIN.get()
                        : Items.IRON_NUGGET);
                // If the inventory is full, the nugget is dropped instead.
                if (!player.getInventory().add(nugget)) McCompat.drop(player, nugget, false);
            }
        }
        MutableComponent message;
        if (spot.sea()) {
            // In the sea the pan only reports what the water carries, never whether the bed is worked out.
            message = seen == null
                    ? Component.translatable(MSG + "sea")
                    : Component.translatable(MSG + "sea.found", seen);
        } else if (seen == null)
            message = Component.translatable(MSG + (depletion < WORKED_OUT ? "worked_out" : "nothing"));
        else {
            message = Component.translatable(MSG + "found", seen);
            if (depletion < WORKED_OUT) message.append(" — ").append(Component.translatable(MSG + "nearly_worked_out"));
        }
        // Still water gets a note, unless the message already says the bed is worked out.
        if (!spot.flowing() && !spot.sea() && (seen != null || depletion >= WORKED_OUT))
            message.append(" — ").append(Component.translatable(MSG + "still"));
        player.sendOverlayMessage(message);
        if (seen != null) ProspectingTriggers.PANNED.get().trigger(player);
        // Durability is spent only on a finished, accepted run. Refusals return before this point.
        stack.hurtAndBreak(1, player, player.getUsedItemHand());
        return stack;
    }
}
