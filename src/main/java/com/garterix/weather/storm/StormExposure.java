/*
 * Runs the per-player side of storms in the overworld. tick adds 20 ticks per call, so it expects
 * one call per second. During the STORM phase it counts the player's outside or sheltered time
 * into the Progress attachment, keyed by storm id, and applies hail damage or sandstorm hygiene
 * loss while the player is outside. Once the phase is no longer STORM, evaluate fires at most one
 * storm trigger per recorded storm and then marks the record done. slowTick separately checks
 * whether the player is buried under snow.
 */
package com.garterix.weather.storm;

import com.garterix.body.BodyAttachments;
import com.garterix.body.clothes.ClothesSlot;
import com.garterix.body.hygiene.Washing;
import com.garterix.body.temperature.ShelterDetector;
import com.garterix.core.data.BRTags;
import com.garterix.core.particle.BRParticles;
import com.garterix.weather.WeatherAttachments;
import com.garterix.weather.WeatherConfig;
import com.garterix.weather.WeatherSounds;
import com.garterix.weather.WeatherState;
import com.garterix.weather.WeatherTriggers;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The player-facing side of storms, ticked once per second: hail, sandblasting and the
 * tracking of time spent outside or sheltered during a storm.
 */
public final class StormExposure {

    /** Hail hits once per this many seconds. */
    public static final int HAIL_PERIOD_SECONDS = 5;
    /**
     * Hygiene change applied once per outside call in a sandstorm; -0.2 per second comes to -12
     * over a minute.
     */
    public static final float SAND_HYGIENE_PER_SECOND = -0.2F;
    /** One minute outside during a storm. */
    public static final int SURVIVOR_TICKS = 20 * 60;
    /** Two minutes of waiting one out, sheltered. */
    public static final int SHELTER_TICKS = 20 * 120;

    /**
     * Static members only; never instantiated.
     */
    private StormExposure() {
    }

    /** Whether the helmet or the worn head clothing is tagged as head cover. */
    public static boolean hasHeadCover(ServerPlayer player) {
        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        // The mod's own head clothing slot counts as well as the vanilla helmet slot.
        ItemStack attached = BodyAttachments.CLOTHES.get(player).get(ClothesSlot.HEAD);
        return helmet.is(BRTags.Items.HEAD_COVER) || attached.is(BRTags.Items.HEAD_COVER);
    }

    public static boolean exposed(ServerLevel level, BlockPos pos) {
        // Open sky alone is not enough; ShelterDetector must also find no shelter.
        return level.canSeeSky(pos) && !ShelterDetector.isSheltered(level, pos);
    }

    public static void tick(ServerPlayer player) {
        if (!WeatherConfig.ENABLED.isTrue() || !WeatherConfig.STORMS_ENABLED.isTrue()
            || !(player.level() instanceof ServerLevel level)
            || level.dimension() != Level.OVERWORLD) {
            return;
        }
        WeatherState state = WeatherState.get(level);
        WeatherAttachments.Progress progress = WeatherAttachments.PROGRESS.get(player);
        if (state.stormPhase() != StormPhase.STORM) {
            // Evaluate the recorded storm once it is clearing or has been replaced by another.
            if (progress.stormId() != 0 && progress.stormId() != state.stormId() || progress.stormId() == state.stormId() && state.stormPhase() == StormPhase.CLEARING) {
                // && binds tighter than ||, so evaluation happens when an earlier storm (id not 0)
                // is recorded that differs from the current one, or when the recorded storm is the
                // current one and it is clearing. evaluate itself skips records already marked.
                evaluate(player, progress, state);
            }
            return;
        }
        // Creative and spectator players gain no time and take no effects, but the evaluation
        // above still runs for them.
        if (player.isCreative() || player.isSpectator()) {
            return;
        }
        BlockPos pos = player.blockPosition();
        // The block at head height decides whether the player counts as outside.
        boolean outside = exposed(level, pos.above());
        // A new storm id starts a fresh record. The path counters are kept, the id and the type
        // ordinal are stored, both timers are zeroed and the evaluated flag is cleared.
        if (progress.stormId() != state.stormId()) {
            progress = new WeatherAttachments.Progress(progress.muddyBlocks(), progress.snowshoeBlocks(),
                progress.gravelPaths(), state.stormId(), state.stormType().ordinal(), 0, 0, false);
        }
        // 20 ticks per once-per-second call, so 60 seconds outside reach SURVIVOR_TICKS (1200).
        progress = outside ? progress.withOutsideTicks(progress.outsideTicks() + 20)
            : progress.withShelteredTicks(progress.shelteredTicks() + 20);
        WeatherAttachments.PROGRESS.set(player, progress);

        if (!outside) {
            return;
        }
        switch (state.stormType()) {
            case HAIL -> {
                if (WeatherConfig.HAIL.isTrue() && level.isRainingAt(pos.above())
                    && (level.getGameTime() / 20) % HAIL_PERIOD_SECONDS == 0 && !hasHeadCover(player)) {
                    // 1 damage from a generic source, followed by a sound everyone nearby hears
                    // and particles two blocks above the player.
                    player.hurtServer(level, level.damageSources().generic(), 1F);
                    level.playSound(null, pos, WeatherSounds.HAIL.get(), SoundSource.WEATHER, 0.8F, 1F);
                    level.sendParticles(BRParticles.HAIL.get(), player.getX(), player.getY() + 2, player.getZ(),
                        6, 0.5, 0.2, 0.5, 0.02);
                }
            }
            // Sandstorm grime has no cover check; being outside is enough.
            case SANDSTORM -> Washing.adjust(player, SAND_HYGIENE_PER_SECOND);
            default -> {
            }
        }
    }

    private static void evaluate(ServerPlayer player, WeatherAttachments.Progress progress, WeatherState state) {
        if (progress.evaluated()) {
            return;
        }
        // Uses the type stored in the record, because the level's current storm may already be a
        // different one or none.
        StormType type = StormType.byOrdinal(progress.stormTypeOrdinal());
        // One minute or more outside fires the trigger for the storm type. The shelter trigger
        // needs no outside time at all plus at least two minutes sheltered. Example: 40 s outside
        // and 3 min sheltered fires neither.
        if (progress.outsideTicks() >= SURVIVOR_TICKS) {
            switch (type) {
                case HAIL, THUNDERSTORM -> WeatherTriggers.STORM_SURVIVOR.get().trigger(player);
                case SANDSTORM -> WeatherTriggers.SANDBLASTED.get().trigger(player);
                case BLIZZARD -> WeatherTriggers.WHITEOUT.get().trigger(player);
                default -> {
                }
            }
        } else if (progress.outsideTicks() == 0 && progress.shelteredTicks() >= SHELTER_TICKS) {
            WeatherTriggers.SHELTER.get().trigger(player);
        }
        // Marked even when nothing fired, so later ticks never re-evaluate this storm.
        WeatherAttachments.PROGRESS.set(player, progress.withEvaluated(true));
    }

    /**
     * Checks whether the first non-air block above the player's head is a full snow layer
     * or a snow block, in which case the player has been snowed in.
     */
    public static void slowTick(ServerPlayer player) {
        if (!WeatherConfig.ENABLED.isTrue() || !(player.level() instanceof ServerLevel level)) {
            return;
        }
        // Scan up to 12 blocks upward starting just above the head.
        BlockPos base = player.blockPosition().above(2);
        // blockPosition plus 2 is the block just above a standing player's head.
        for (int i = 0; i < 12; i++) {
            BlockPos pos = base.above(i);
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) {
                continue;
            }
            // The first non-air block decides the result: a full snow layer (8) or a snow block
            // counts as snowed in.
            if (state.is(Blocks.SNOW) && state.getValue(SnowLayerBlock.LAYERS) >= 8 || state.is(Blocks.SNOW_BLOCK)) {
                WeatherTriggers.SNOWED_IN.get().trigger(player);
            } else if (i > 0 && level.getBlockState(pos.above()).is(Blocks.SNOW)
                && level.getBlockState(pos.above()).getValue(SnowLayerBlock.LAYERS) >= 8) {
                WeatherTriggers.SNOWED_IN.get().trigger(player);
            }
            // The scan ends at the first non-air block, whether or not it triggered.
            return;
        }
    }
}
