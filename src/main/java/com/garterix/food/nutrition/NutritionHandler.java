/*
 * Connects NutritionModel's rules to live players. tick decays the stored data once per second,
 * grants absorption at most once per in-game day while all bars are at least 60, writes the data
 * back, and then refreshes effects and the nutrition tier. onEaten adds a food's profile, scaled
 * by spoilage and cooking stage, and may roll for parasites. The penalty hooks read the stored
 * data and apply a penalty only when that nutrient is below 40 and the shared deficiency counter
 * has reached 24000 ticks. Every hook returns early with a neutral value while enabled is false.
 */
package com.garterix.food.nutrition;

import com.garterix.body.ailment.AilmentType;
import com.garterix.body.ailment.Ailments;
import com.garterix.body.effect.BodyEffects;
import com.garterix.core.tier.TierTracker;
import com.garterix.food.FoodAttachments;
import com.garterix.food.FoodComponents;
import com.garterix.food.FoodConfig;
import com.garterix.food.FoodDataMaps;
import com.garterix.food.FoodEffects;
import com.garterix.food.FoodTriggers;
import com.garterix.food.cooking.CookingStage;
import com.garterix.food.spoilage.SpoilageState;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Bookkeeping for nutrition: consumption, decay, absorption and deficiency hooks. */
public final class NutritionHandler {

    /**
     * Key under which this handler reports its tier to TierTracker.
     */
    public static final String STAT_NUTRITION = "nutrition";

    private NutritionHandler() {}

    /**
     * Both the global food switch and the nutrition switch must be on. Creative and spectator
     * players are skipped, so their data neither decays nor causes penalties.
     */
    public static boolean enabled(Player player) {
        return FoodConfig.ENABLED.isTrue() && FoodConfig.NUTRITION_ENABLED.isTrue()
                && !player.isCreative() && !player.isSpectator();
    }

    public static NutritionData data(Player player) {
        return FoodAttachments.NUTRITION.get(player);
    }

    /**
     * A data-map entry takes precedence. Otherwise the profile is derived from the food component,
     * and a stack without one yields NONE.
     */
    public static NutritionProfile profile(ItemStack stack) {
        NutritionProfile data = FoodDataMaps.nutrition().get(stack);
        return data != null ? data : NutritionProfile.fallback(stack);
    }

    /** Runs once per second. */
    public static void tick(ServerPlayer player) {
        if (!enabled(player)) {
            return;
        }
        // Example: 5 days gives a macro loss of 100/(5×1200) ≈ 0.0167 per second, and vitamins use
        // 6 days, ≈ 0.0139. Values below 0.1 are floored to 0.1.
        double days = FoodConfig.NUTRITION_DECAY_DAYS.getDouble();
        // 20 ticks are credited because this runs once per second. Calling it at another rate
        // would skew the deficiency counter.
        NutritionData data = data(player).decayed(
                NutritionModel.macroLossPerSecond(days), NutritionModel.vitaminLossPerSecond(days), 20);
        boolean fed = NutritionModel.wellFed(data);
        // Divides by 24000 game ticks per in-game day to get a day index; absorption is keyed on
        // this index.
        long day = player.level().getGameTime() / 24000L;
        // Comparing the stored day keeps absorption and the trigger to one grant per day index,
        // however long the player stays well fed.
        if (fed && data.lastAbsorptionDay() != day) {
            data = data.withAbsorptionDay(day);
            // Lasts one in-game day at amplifier 0, as an ambient effect with particles hidden and
            // the icon shown.
            player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 24000, 0, true, false, true));
            FoodTriggers.BALANCED.get().trigger(player);
        }
        // Written back before the effect updates so that the penalty hooks, which read the
        // attachment, see this tick's values.
        FoodAttachments.NUTRITION.set(player, data);
        BodyEffects.applyBoolean(player, FoodEffects.FED_WELL, fed, 0);
        // anyDeficiency uses the same counter for every bar, so malnourishment starts only after
        // some bar has stayed below 40 long enough.
        BodyEffects.applyBoolean(player, FoodEffects.MALNOURISHED, anyDeficiency(data), 0);
        TierTracker.update(player, STAT_NUTRITION,
                NutritionModel.tier(data.protein(), data.carbs(), data.fat(), data.vitamins()));
    }

    private static boolean anyDeficiency(NutritionData data) {
        return NutritionModel.deficient(data.protein(), data.deficientTicks())
                || NutritionModel.deficient(data.carbs(), data.deficientTicks())
                || NutritionModel.deficient(data.fat(), data.deficientTicks())
                || NutritionModel.deficient(data.vitamins(), data.deficientTicks());
    }

    /** Adds the stack's nutrition, scaled by spoilage and cooking stage, and rolls for parasites. */
    public static void onEaten(ServerPlayer player, ItemStack stack, SpoilageState spoilage) {
        // Non-food stacks add nothing and never roll for parasites.
        if (!enabled(player) || !stack.has(DataComponents.FOOD)) {
            return;
        }
        // A stack with no cooking stage is treated as cooked.
        CookingStage stage = stack.getOrDefault(FoodComponents.COOKING_STAGE.get(), CookingStage.COOKED);
        // Example: a spoilage multiplier of 0.5 and a stage multiplier of 1.0 halve every nutrient
        // in the profile.
        NutritionProfile gained = profile(stack).scaled(spoilage.nutritionMultiplier() * stage.nutritionMultiplier());
        // Skips the write only when every component is zero or below.
        if (!gained.isEmpty()) {
            FoodAttachments.NUTRITION.set(player, data(player).add(gained));
        }
        // The parasite roll is independent of the gain and still runs when nothing was added.
        if (stage.parasiteChance() > 0f) {
            Ailments.tryContract(player, AilmentType.PARASITES, stage.parasiteChance());
        }
    }

    /** Modifier hook: a chance to fail the health-regen tick while protein-deficient. */
    public static boolean regenBlocked(ServerPlayer player) {
        if (!enabled(player)) {
            return false;
        }
        NutritionData data = data(player);
        // When protein is deficient, the roll blocks about 40% of regen ticks.
        return NutritionModel.deficient(data.protein(), data.deficientTicks())
                && player.getRandom().nextFloat() < 0.4f;
    }

    /** Max-stamina penalty while carb-deficient. */
    public static float staminaMaxPenalty(ServerPlayer player) {
        if (!enabled(player)) {
            return 0f;
        }
        NutritionData data = data(player);
        // A flat 20 is taken off max stamina.
        return NutritionModel.deficient(data.carbs(), data.deficientTicks()) ? 20f : 0f;
    }

    /** Temperature regulation slower while fat-deficient. */
    public static double regulationMultiplier(ServerPlayer player) {
        if (!enabled(player)) {
            return 1.0;
        }
        NutritionData data = data(player);
        // Regulation runs at 70% speed.
        return NutritionModel.deficient(data.fat(), data.deficientTicks()) ? 0.7 : 1.0;
    }

    /** Cold multiplier while vitamin-deficient. */
    public static float coldMultiplier(ServerPlayer player) {
        if (!enabled(player)) {
            return 1.0f;
        }
        NutritionData data = data(player);
        // Cold effects are doubled.
        return NutritionModel.deficient(data.vitamins(), data.deficientTicks()) ? 2.0f : 1.0f;
    }

    /** Healing slower while vitamin-deficient. */
    public static double healingMultiplier(ServerPlayer player) {
        if (!enabled(player)) {
            return 1.0;
        }
        NutritionData data = data(player);
        // Healing runs at 70% speed.
        return NutritionModel.deficient(data.vitamins(), data.deficientTicks()) ? 0.7 : 1.0;
    }

    /** Death respawns the body fresh-fed. */
    public static void onClone(ServerPlayer original, ServerPlayer created, boolean wasDeath) {
        // Only a death clone is reset. Other clones leave the new player's attachment alone here.
        if (wasDeath) {
            FoodAttachments.NUTRITION.set(created, NutritionData.FRESH);
        }
    }
}
