package com.garterix.farming.soil;

import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.farming.FarmingConfig;
import com.garterix.farming.FarmingItems;
import com.garterix.farming.FarmingSounds;
import com.garterix.farming.FarmingTriggers;
import com.garterix.farming.growth.CropProfile;
import com.garterix.farming.growth.CropProfiles;
import com.garterix.farming.growth.GrowthModel;
import com.garterix.farming.growth.Nutrient;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Historique nutritif d'une parcelle : la récolte consomme les réserves,
 * la jachère les reconstitue, l'engrais les remplit. Protégé par le
 * kill-switch de la config.
 */
public final class FertilityHandler {

    /** Paillage : durée en jours. */
    public static final int MULCH_DAYS = 10;
    /** Fertilité à partir de laquelle le sol est riche. */
    public static final int RICH_SOIL = 90;

    /**
     * Bilan d'une récolte : le multiplicateur de rendement (rotation ×
     * génération) et la génération de la culture récoltée.
     */
    public record HarvestResult(float yieldMultiplier, int generation) {

        /**
         * Yield ×1, generation 0: used when the crop has no profile or is not on farmland.
         */
        public static final HarvestResult NEUTRAL = new HarvestResult(1.0f, 0);
    }

    private FertilityHandler() {
    }

    public static boolean enabled() {
        return FarmingConfig.ENABLED.isTrue() && FarmingConfig.FERTILITY_ENABLED.isTrue();
    }

    /** Fiche d'une parcelle (neuve : fertilité de départ configurée). */
    public static FertilityData data(ServerLevel level, BlockPos farmland) {
        return FertilityStore.get(level).data(farmland);
    }

    /** Multiplicateur de croissance associé à la fertilité de la parcelle. */
    public static float soilFactor(ServerLevel level, BlockPos farmland, CropProfile profile) {
        // Off switch or no farmland underneath means no soil effect (factor 1).
        if (!enabled() || !level.getBlockState(farmland).is(Blocks.FARMLAND)) {
            return 1.0f;
        }
        FertilityData data = data(level, farmland);
        return GrowthModel.soilFactor(data.n(), data.p(), data.k(), profile.main());
    }

    /** Traduit les niveaux N/P/K en stade visuel de la terre. */
    public static void refreshVisual(ServerLevel level, BlockPos farmland, FertilityData data) {
        BlockState state = level.getBlockState(farmland);
        if (!state.is(Blocks.FARMLAND) || !state.hasProperty(FarmlandProperties.DEPLETION)) {
            return;
        }
        // When disabled the visual falls back to stage 0, so no depletion is shown.
        int depletion = enabled()
                ? GrowthModel.depletionLevel(data.n(), data.p(), data.k())
                : 0;
        // Only writes the block when the stage changes, to avoid needless client updates.
        if (state.getValue(FarmlandProperties.DEPLETION) != depletion) {
            level.setBlock(farmland, state.setValue(FarmlandProperties.DEPLETION, depletion), Block.UPDATE_CLIENTS);
        }
    }

    /** Une culture prend racine : la jachère s'arrête, la génération est notée. */
    public static void onSow(ServerLevel level, BlockPos farmland, int generation) {
        if (!level.getBlockState(farmland).is(Blocks.FARMLAND)) {
            return;
        }
        FertilityStore store = FertilityStore.get(level);
        // Sowing stops the fallow counter, so a planted field no longer regenerates.
        store.put(farmland, store.data(farmland).withGeneration(generation).withFallowDays(0));
    }

    /**
     * Compte une récolte : renvoie le multiplicateur (rotation × génération)
     * et la génération de la culture, consomme les nutriments, suit la rotation,
     * rafraîchit la terre, et donne l'XP et les déclencheurs si un joueur récolte.
     *
     * @param player le joueur à l'origine de la récolte, ou {@code null}.
     */
    public static HarvestResult onHarvest(ServerLevel level, BlockPos cropPos, BlockState crop,
            @Nullable ServerPlayer player) {
        CropProfile profile = CropProfiles.get(crop);
        BlockPos farmland = cropPos.below();
        if (profile == null || !level.getBlockState(farmland).is(Blocks.FARMLAND)) {
            // Unprofiled crops or crops off farmland still give 1 XP but touch no soil data.
            if (player != null) {
                Skills.addXp(player, SkillType.FARMER, 1);
            }
            return HarvestResult.NEUTRAL;
        }
        FertilityStore store = FertilityStore.get(level);
        FertilityData data = store.data(farmland);
        String cropId = BuiltInRegistries.BLOCK.getKey(crop.getBlock()).toString();

        // Rotation : meme culture deux recoltes de suite, rendement en baisse
        int sameCount = cropId.equals(data.lastCrop()) ? data.sameCropCount() + 1 : 0;
        float rotation = enabled()
                ? GrowthModel.rotationMultiplier(sameCount, (float) FarmingConfig.ROTATION_PENALTY.getDouble())
                : 1.0f;
        // Generation de la culture : entre dans le rendement.
        int generation = data.generation();
        // The generation bonus applies even when fertility is disabled; only rotation falls back
        // to 1.
        float yieldMultiplier = rotation * GrowthModel.generationMultiplier(generation);

        if (enabled()) {
            data = data.add(-profile.consumption(Nutrient.N), -profile.consumption(Nutrient.P),
                    -profile.consumption(Nutrient.K));
        }

        if (player != null) {
            Skills.addXp(player, SkillType.FARMER, 1);
            // Alternance : culture gourmande en azote apres une plante qui en restitue
            CropProfile previous = previousProfile(data.lastCrop());
            if (previous != null && previous.restoreN() > 0 && profile.main() == Nutrient.N
                    && !cropId.equals(data.lastCrop())) {
                FarmingTriggers.ROTATION.get().trigger(player);
                Skills.addXp(player, SkillType.FARMER, 5);
            }
        }

        // Generation returns to 0 after harvest; the next sowing sets it again.
        data = data.withCrop(cropId, sameCount).withGeneration(0);
        store.put(farmland, data);
        refreshVisual(level, farmland, data);
        return new HarvestResult(yieldMultiplier, generation);
    }

    @Nullable
    private static CropProfile previousProfile(String cropId) {
        // An empty id means no previous crop, so no rotation bonus can apply.
        if (cropId.isEmpty()) {
            return null;
        }
        return CropProfiles.all().get(cropId);
    }

    /**
     * Applique un engrais sur la parcelle visée. {@code true}
     * si l'engrais a été utilisé.
     */
    public static boolean applyFertilizer(ServerLevel level, BlockPos farmland, ItemStack stack, @Nullable ServerPlayer player) {
        Fertilizers.Fertilizer fertilizer = Fertilizers.get(stack);
        if (fertilizer == null || !level.getBlockState(farmland).is(Blocks.FARMLAND)) {
            return false;
        }
        FertilityStore store = FertilityStore.get(level);
        FertilityData before = store.data(farmland);
        // Refused only when all three are full; one nutrient below 100 is enough to use the item.
        if (before.n() >= 100 && before.p() >= 100 && before.k() >= 100) {
            return false;
        }
        // Any excess above 100 is dropped by the clamp.
        FertilityData after = before.add(fertilizer.n(), fertilizer.p(), fertilizer.k());
        store.put(farmland, after);
        refreshVisual(level, farmland, after);

        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, farmland.getX() + 0.5,
                farmland.getY() + 1.1, farmland.getZ() + 0.5, 6, 0.3, 0.1, 0.3, 0.0);
        level.playSound(null, farmland, FarmingSounds.FERTILIZE.get(), SoundSource.BLOCKS, 0.8f, 1.0f);

        if (player != null) {
            if (stack.is(FarmingItems.COMPOST.get())) {
                FarmingTriggers.BLACK_GOLD.get().trigger(player);
            }
            if (after.n() >= RICH_SOIL && after.p() >= RICH_SOIL && after.k() >= RICH_SOIL) {
                FarmingTriggers.RICH_SOIL.get().trigger(player);
            }
        }
        return true;
    }

    /** Paillage de la parcelle. Renvoie {@code true} si posé. */
    public static boolean mulch(ServerLevel level, BlockPos farmland) {
        if (!level.getBlockState(farmland).is(Blocks.FARMLAND)) {
            return false;
        }
        FertilityStore store = FertilityStore.get(level);
        FertilityData data = store.data(farmland);
        // Refused while mulch is at full duration; partial mulch is topped back up to MULCH_DAYS.
        if (data.mulchDays() >= MULCH_DAYS) {
            return false;
        }
        store.put(farmland, data.withMulchDays(MULCH_DAYS));
        level.sendParticles(ParticleTypes.COMPOSTER, farmland.getX() + 0.5,
                farmland.getY() + 1.1, farmland.getZ() + 0.5, 8, 0.3, 0.1, 0.3, 0.0);
        return true;
    }
}
