package com.garterix.farming.growth;

import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.farming.FarmingBlocks;
import com.garterix.farming.FarmingConfig;
import com.garterix.farming.FarmingTriggers;
import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.farming.season.SeasonState;
import com.garterix.farming.soil.FertilityData;
import com.garterix.farming.soil.FertilityHandler;
import com.garterix.farming.soil.FertilityStore;
import com.garterix.weather.WeatherConfig;
import com.garterix.weather.hydro.HydroModule;
import com.garterix.weather.hydro.HydroState;
import com.garterix.weather.hydro.Hydrology;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Crop growth-roll handler: scales each growth roll by the product of the environmental factors
 * (hydrology, temperature, water, light, soil, season, weeds) and kills crops where frost, drought or
 * waterlogging is lethal.
 *
 * <p>Vanilla crops use a replication of vanilla's growth speed turned into a chance via
 * {@link GrowthModel#vanillaChance}, scaled by the product. Other growable blocks use the product directly.
 */
public final class CropGrowthHandler {

    /** Search radius around a crop for the nearest player. */
    public static final int PLAYER_RADIUS = 16;

    private CropGrowthHandler() {
    }

    /**
     * Returns the growth-roll override: {@code true} to grow this roll, {@code false} to veto it (the crop
     * may die in place when conditions are lethal), or {@code null} to leave vanilla's own roll alone.
     */
    @Nullable
    public static Boolean onCropGrow(ServerLevel level, BlockPos pos, BlockState state) {
        if (!FarmingConfig.ENABLED.isTrue()) {
            return null;
        }
        CropProfile profile = CropProfiles.get(state);
        if (profile == null) {
            return null;
        }

        BlockPos farmPos = pos.below();
        BlockState farmState = level.getBlockState(farmPos);
        boolean onFarmland = farmState.is(Blocks.FARMLAND);
        FertilityData fertility = onFarmland ? FertilityStore.get(level).data(farmPos) : null;
        SeasonClock.Snapshot seasonSnap = SeasonClock.at(level);
        float soilTemp = SoilTemperature.at(level, pos, fertility);
        SoilTemperature.Shelter shelter = SoilTemperature.shelter(level, pos, fertility);
        boolean rainForForcing = level.isRaining() && level.canSeeSky(pos);
        SeasonState farmingNote = SeasonState.get(level.getServer());
        int moisture = onFarmland ? farmState.getValue(FarmlandBlock.MOISTURE) : 0;

        // 1. Frost: soil colder than both the crop's tolerance (lowered by Farmer skill) and the shelter's
        //    protection stops growth; non-hardy crops die when frost kills is enabled.
        if (FarmingConfig.TEMPERATURE_ENABLED.isTrue() && !SeasonClock.frostFree(level, pos)) {
            ServerPlayer nearby = nearestPlayer(level, pos);
            // Hardy crops tolerate down to their frostTolerance and others down to 0 °C; each
            // Farmer level lowers the threshold by 0.5 °C, so hardy −4 at level 2 becomes −5.
            float tolerance = (profile.hardy() ? profile.frostTolerance() : 0.0F)
                    - (nearby != null ? Skills.level(nearby, SkillType.FARMER) / 2.0F : 0.0F);
            // Both thresholds must be crossed, so a shelter's protection can save a crop that its
            // tolerance alone would not.
            if (soilTemp < tolerance && soilTemp < shelter.frostProtectionC) {
                if (!profile.hardy() && FarmingConfig.FROST_KILLS.isTrue()) {
                    kill(level, pos, nearby, true);
                }
                // A frost veto returns false even when the crop survives.
                return false;
            }
        }

        // 2. Drought: eight or more days without rain, soil short of full moisture and no rain falling
        //    kill a farmland crop.
        if (onFarmland
                && FarmingConfig.WATER_ENABLED.isTrue()
                && WeatherConfig.DROUGHT.isTrue()
                && farmingNote.daysWithoutRain() >= 8
                && moisture < 7
                && !rainForForcing) {
            // Drought kills with no random roll: every growth roll that meets these conditions is
            // fatal.
            kill(level, pos, nearestPlayer(level, pos), false);
            return false;
        }

        // 3. Waterlogging (hydrology on): from three waterlogged days on, exposed farmland crops die
        //    with a rising chance.
        boolean hydrologyOn = FarmingConfig.WATER_ENABLED.isTrue()
                && HydroModule.enabled() && WeatherConfig.HYDRO_CROPS.isTrue();
        if (hydrologyOn && onFarmland && level.canSeeSky(pos)) {
            HydroState hydro = HydroState.get(level.getServer());
            if (hydro.waterloggedDays() >= 3
                    && level.getRandom().nextFloat() < 0.10F * Math.min(4, hydro.waterloggedDays() - 2)) {
                kill(level, pos, nearestPlayer(level, pos), false);
                return false;
            }
        }

        // 4. Growth factor product from the active layers.
        float factor = 1.0F;

        // 4a. Hydrology: fully moist or mulched soil ignores a dry water table.
        if (hydrologyOn) {
            double m = HydroModule.soil(level);
            boolean tended = moisture >= 7 || (fertility != null && fertility.mulched());
            // Tended soil only overrides a low water table (m < 0.5); above that, the cropFactor
            // for m applies even to tended soil.
            factor *= (float) (tended && m < 0.5D ? 1.0D : Hydrology.cropFactor(m));
        }

        if (FarmingConfig.TEMPERATURE_ENABLED.isTrue()) {
            factor *= GrowthModel.temperatureFactor(soilTemp, profile.tmin(), profile.topt(), profile.tmax());
        }
        if (FarmingConfig.WATER_ENABLED.isTrue()) {
            factor *= GrowthModel.waterFactor(moisture, rainForForcing, farmingNote.daysWithoutRain(),
                    fertility != null && fertility.mulched());
        }
        boolean shortDays = seasonSnap.enabled()
                && seasonSnap.season() == Season.WINTER
                && FarmingConfig.DAY_LENGTH_VARIES.isTrue();
        // Light is always applied, even when every optional layer is off.
        factor *= GrowthModel.lightFactor(level.getMaxLocalRawBrightness(pos), shortDays);
        if (onFarmland) {
            factor *= FertilityHandler.soilFactor(level, farmPos, profile);
        }
        if (FarmingConfig.SEASON_ENABLED.isTrue() && seasonSnap.enabled()) {
            factor *= GrowthModel.seasonFactor(profile, seasonSnap.season(),
                    (float) FarmingConfig.OUT_OF_SEASON_FACTOR.getDouble());
        }
        // Weeds are counted only on the four horizontal sides, not on diagonals.
        factor *= GrowthModel.weedsFactor(adjacentWeeds(level, pos));

        // A zero product blocks growth outright.
        if (factor <= 0.0F) {
            // A zero product returns false before any random draw.
            return false;
        }

        Boolean result;
        if (state.getBlock() instanceof CropBlock) {
            // Replicate vanilla's growth chance, then scale it by the product.
            float speed = vanillaGrowthSpeed(level, pos, state);
            float chance = GrowthModel.vanillaChance(speed) * factor;
            // A product above 1 can raise the chance above vanilla's; chances of 1 or more always
            // grow.
            result = level.getRandom().nextFloat() < chance;
        } else if (factor >= 1.0F) {
            // Other growable blocks: a full product leaves vanilla's roll alone.
            result = null;
        } else {
            // Otherwise the roll passes to vanilla only with the product's chance.
            result = level.getRandom().nextFloat() < factor ? null : Boolean.FALSE;
        }

        // A greenhouse keeping a crop growing through short winter days rewards the nearest player.
        if (!Boolean.FALSE.equals(result) && shortDays && shelter == SoilTemperature.Shelter.GREENHOUSE) {
            ServerPlayer nearby = nearestPlayer(level, pos);
            if (nearby != null) {
                FarmingTriggers.GREENHOUSE.get().trigger(nearby);
            }
        }
        return result;
    }

    // =================================================================================================================
    //  Vanilla replication
    // =================================================================================================================

    /**
     * A replication of {@code CropBlock#getGrowthSpeed}: farmland (moist or dry) and crop-growing soil under
     * and around the crop add speed, and the same crop crowding it in rows on both axes or diagonally halves it.
     */
    public static float vanillaGrowthSpeed(ServerLevel level, BlockPos pos, BlockState state) {
        Block block = state.getBlock();
        float growthSpeed = 1.0F;
        BlockPos below = pos.below();
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                float speed = 0.0F;
                BlockState soil = level.getBlockState(below.offset(x, 0, z));
                if (soil.is(Blocks.FARMLAND)) {
                    // Moist farmland under the crop adds 3 and dry farmland adds 1; neighbours add
                    // a quarter of that, so a fully moist 3×3 bed gives 1 + 3 + 8 × 0.75 = 10.
                    speed = soil.getValue(FarmlandBlock.MOISTURE) > 0 ? 3.0F : 1.0F;
                } else if (soil.is(BlockTags.GROWS_CROPS)) {
                    speed = 1.0F;
                }
                if (x != 0 || z != 0) {
                    speed /= 4.0F;
                }
                growthSpeed += speed;
            }
        }
        boolean alignedX = level.getBlockState(pos.west()).is(block) || level.getBlockState(pos.east()).is(block);
        boolean alignedZ = level.getBlockState(pos.north()).is(block) || level.getBlockState(pos.south()).is(block);
        // Neighbours on both axes, or any diagonal, halve the speed only once, never twice.
        if (alignedX && alignedZ) {
            growthSpeed /= 2.0F;
        } else {
            boolean diagonal = level.getBlockState(pos.north().west()).is(block)
                    || level.getBlockState(pos.north().east()).is(block)
                    || level.getBlockState(pos.south().west()).is(block)
                    || level.getBlockState(pos.south().east()).is(block);
            if (diagonal) {
                growthSpeed /= 2.0F;
            }
        }
        return growthSpeed;
    }

    /** Number of weeds standing horizontally adjacent to this crop. */
    public static int adjacentWeeds(ServerLevel level, BlockPos pos) {
        int count = 0;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (level.getBlockState(pos.relative(dir)).is(FarmingBlocks.WEEDS.get())) {
                count++;
            }
        }
        return count;
    }

    // =================================================================================================================
    //  Death + witnesses
    // =================================================================================================================

    /** Replaces a crop with a dead crop; a frost death triggers the witnessing player's advancement. */
    public static void kill(ServerLevel level, BlockPos pos, @Nullable ServerPlayer witness, boolean frost) {
        // Flag 3 updates neighbours and syncs clients; the dead crop replaces the block regardless
        // of what it held.
        level.setBlock(pos, FarmingBlocks.DEAD_CROP.get().defaultBlockState(), 3);
        level.sendParticles(frost ? ParticleTypes.SNOWFLAKE : ParticleTypes.SMOKE,
                pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D,
                6, 0.3D, 0.2D, 0.3D, 0.0D);
        if (frost && witness != null) {
            // Only frost deaths fire the advancement, and only when a player is in range.
            FarmingTriggers.FROSTBITTEN.get().trigger(witness);
        }
    }

    @Nullable
    public static ServerPlayer nearestPlayer(ServerLevel level, BlockPos pos) {
        ServerPlayer best = null;
        // Starting at the squared radius limits the search to 16 blocks; the <= check lets a later
        // player at equal distance win.
        double bestDist = PLAYER_RADIUS * PLAYER_RADIUS;
        for (ServerPlayer player : level.players()) {
            double dist = player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D);
            if (dist <= bestDist) {
                bestDist = dist;
                best = player;
            }
        }
        return best;
    }
}
