package com.garterix.farming.growth;

import com.garterix.body.temperature.AmbientTemperature;
import com.garterix.body.temperature.HeatSources;
import com.garterix.body.temperature.ShelterDetector;
import com.garterix.core.data.BRTags;
import com.garterix.farming.FarmingBlocks;
import com.garterix.farming.soil.FertilityData;
import com.garterix.farming.structures.ColdFrameBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Temperature du sol, selon l'abri de la culture. */
public final class SoilTemperature {

    public enum Shelter {
        /**
         * Negative frost protection values mean that protection; -100 is effectively full
         * protection. UNDERGROUND's bonus is unused because at() uses a fixed base instead.
         */
        NONE(2F, 0F), MULCH(4F, 0F), COLD_FRAME(6F, -6F), GREENHOUSE(10F, -100F), UNDERGROUND(0F, -100F);

        /** Degres apportes sur l'air local. */
        public final float bonusC;
        /** Protection contre le gel, en degres. */
        public final float frostProtectionC;

        Shelter(float bonusC, float frostProtectionC) {
            this.bonusC = bonusC;
            this.frostProtectionC = frostProtectionC;
        }
    }

    /** Sous cette hauteur et sans ciel visible, la culture est souterraine. */
    public static final int UNDERGROUND_Y = 50;
    public static final float UNDERGROUND_BASE_C = 12F;
    public static final int GREENHOUSE_HEIGHT = 4;

    private SoilTemperature() {}

    /** Abri de la culture, teste dans l'ordre : souterrain, serre, chassis, paillage. */
    public static Shelter shelter(Level level, BlockPos farmland, @Nullable FertilityData data) {
        // Both conditions are needed: a shaft open to the sky below Y 50 still follows the ambient
        // temperature.
        if (farmland.getY() < UNDERGROUND_Y && !level.canSeeSky(farmland)) return Shelter.UNDERGROUND;
        // The order matters: the first match wins, so a greenhouse over mulch counts as
        // GREENHOUSE, not MULCH.
        if (isGreenhouse(level, farmland)) return Shelter.GREENHOUSE;
        if (hasClosedColdFrame(level, farmland)) return Shelter.COLD_FRAME;
        return data != null && data.mulched() ? Shelter.MULCH : Shelter.NONE;
    }

    /** Temperature du sol a cet emplacement. */
    public static float at(Level level, BlockPos farmland, @Nullable FertilityData data) {
        Shelter shelter = shelter(level, farmland, data);
        if (shelter == Shelter.UNDERGROUND) {
            // Underground ignores the ambient air: a fixed 12 degrees plus nearby heat sources,
            // searched to the same height as greenhouse glass.
            return UNDERGROUND_BASE_C + HeatSources.heatAt(level, farmland, GREENHOUSE_HEIGHT);
        }
        return AmbientTemperature.at(level, farmland) + shelter.bonusC;
    }

    public static boolean hasClosedColdFrame(Level level, BlockPos farmland) {
        BlockState above = level.getBlockState(farmland.above());
        // An open cold frame gives no shelter.
        return above.is(FarmingBlocks.COLD_FRAME.get()) && !above.getValue(ColdFrameBlock.OPEN);
    }

    /**
     * Serre : le premier bloc non vide jusqu'a {@link #GREENHOUSE_HEIGHT} au-dessus est du verre
     * de serre, et l'emplacement est abrite (cf. {@link ShelterDetector}).
     */
    public static boolean isGreenhouse(Level level, BlockPos farmland) {
        // Only the first non-air block counts. Any other block below the glass, such as a crop or
        // a leaf, means no greenhouse.
        for (int y = 1; y <= GREENHOUSE_HEIGHT; y++) {
            BlockState state = level.getBlockState(farmland.above(y));
            if (state.isAir()) continue;
            // Glass alone is not enough; the spot must also be sheltered, so a single pane
            // overhead fails.
            return state.is(BRTags.Blocks.GREENHOUSE_GLASS) && ShelterDetector.isSheltered(level, farmland);
        }
        return false;
    }
}
