package com.garterix.weather.mud;

import com.garterix.body.thirst.Drinks;
import com.garterix.body.thirst.WaterQuality;
import com.garterix.core.marks.GroundMark;
import com.garterix.core.marks.GroundMarks;
import com.garterix.weather.WeatherConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Puddles: a GroundMark of kind 1 per spot at one of three sizes
 *  ({@link GroundMark#variant} 1..3). Rain on an existing puddle can
 *  deepen it rather than adding a second mark, and puddle water can be
 *  drunk as {@link WaterQuality#DIRTY} water. */
public final class Puddles {
    private Puddles() {}

    /** Amount drunk per sip from a puddle. */
    public static final int DRINK_MB = 100;

    /** Most puddle marks kept per chunk. */
    public static final int MAX_PER_CHUNK = 24;

    /** Lifetime in ticks per size step of a puddle. */
    private static final int LIFE_PER_SIZE = 1200;

    /** Place a fresh puddle on this column, or sometimes deepen one
     *  already sitting nearby. */
    public static void rainOn(ServerLevel level, BlockPos top, RandomSource random) {
        // Random spot within the middle half of the block.
        double x = top.getX() + 0.25 + random.nextDouble() * 0.5;
        double z = top.getZ() + 0.25 + random.nextDouble() * 0.5;
        double y = top.getY();

        // Any puddle within 1.2 blocks takes the rain instead of a new mark, so puddles don't
        // crowd together.
        GroundMark existing = GroundMarks.nearest(level, x, y, z, 1.2, m -> m.kind() == 1);
        if (existing != null) {
            if (existing.variant() < 3 && random.nextInt(3) == 0) {
                byte grown = (byte) (existing.variant() + 1);
                // Growth restarts the lifetime at 1200 ticks per size: size 3 lasts 3600 ticks
                // from now.
                GroundMarks.replace(level, existing.withVariant(grown)
                        .withLife(level.getGameTime(), LIFE_PER_SIZE * grown));
            }
        } else {
            // A new puddle starts at size 1 with a random rotation and 1200 ticks of life; no more
            // than 24 marks per chunk.
            GroundMarks.add(level, (byte) 1, x, y, z, random.nextFloat() * (float) Math.PI * 2f,
                    (byte) 8, (byte) 1, (byte) 0, LIFE_PER_SIZE, MAX_PER_CHUNK);
        }
    }

    /** The puddle covering this spot, if any: the nearest within reach
     *  whose footprint (growing with its size) contains the spot. null
     *  off the server. */
    @Nullable
    public static GroundMark at(Level level, double hx, double hy, double hz) {
        if (!(level instanceof ServerLevel sl)) return null;
        // Footprint radius grows with size: 0.39 at size 1, 0.50 at size 2, 0.61 at size 3.
        return GroundMarks.nearest(sl, hx, hy, hz, 0.7, m ->
                m.kind() == 1
                        && Math.hypot(m.x() - hx, m.z() - hz) <= 0.28 + 0.11 * m.variant());
    }

    /** Sneak right-click a puddle with an empty main hand to drink
     *  from it. */
    @Nullable
    public static InteractionResult onUseBlock(Player player,
            Level level, InteractionHand hand, BlockPos pos,
            BlockHitResult hit) {
        if (hand != InteractionHand.MAIN_HAND || !WeatherConfig.ENABLED.isTrue()) return null;
        if (!player.isSecondaryUseActive()) return null;
        if (!player.getMainHandItem().isEmpty()) return null;
        if (!(level instanceof ServerLevel sl) || !(player instanceof ServerPlayer sp)) return null;
        Vec3 where = hit.getLocation();
        // The search uses the clicked point on the block, not the player, within 0.8 blocks.
        GroundMark puddle = GroundMarks.nearest(sl, where.x, where.y, where.z, 0.8, m -> m.kind() == 1);
        if (puddle == null) return null;
        Drinks.drink(sp, WaterQuality.DIRTY, DRINK_MB);
        sl.playSound(null, pos, SoundEvents.GENERIC_DRINK.value(),
                SoundSource.PLAYERS, 0.8f, 1f);
        // Each drink lowers the size by one; the last one removes the puddle.
        if (puddle.variant() > 1) {
            // The shrunk puddle keeps its lifetime as it was; only rain growth resets it.
            GroundMarks.replace(sl, puddle.withVariant((byte) (puddle.variant() - 1)));
        } else {
            GroundMarks.remove(sl, puddle);
        }
        return InteractionResult.SUCCESS_SERVER;
    }
}
