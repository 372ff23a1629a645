package com.garterix.food.spoilage;

import com.garterix.body.BodyAttachments;
import com.garterix.body.ailment.AilmentType;
import com.garterix.body.ailment.Ailments;
import com.garterix.core.data.BRTags;
import com.garterix.food.FoodComponents;
import com.garterix.food.FoodConfig;
import com.garterix.food.FoodDataMaps;
import com.garterix.food.FoodItems;
import com.garterix.food.FoodTriggers;
import com.garterix.food.nutrition.NutritionModel;
import com.garterix.food.preserve.Preservation;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** Glue between the spoilage component, item scans, and eating effects. */
public final class SpoilageHandler {
    /** Default shelf life in in-game days. */
    public static final float DEFAULT_DAYS = 3.0f;

    /** Player scan period, in ticks (~5 seconds); passed to {@link #apply} as the elapsed time. */
    private static final int SCAN_TICKS = 100;

    /**
     * The eat snapshots live only in memory and are keyed by player UUID. Each entry is removed by
     * onEaten or forget, so an eat that is never finished or forgotten leaves its entry behind.
     */
    private static final Map<UUID, Float> SATURATION_BEFORE = new HashMap<>();
    private static final Map<UUID, SpoilageState> STATE_BEFORE = new HashMap<>();

    private SpoilageHandler() {
    }

    /** True when both the food module and spoilage are enabled in the config. */
    public static boolean enabled() {
        return FoodConfig.ENABLED.isTrue() && FoodConfig.SPOILAGE_ENABLED.isTrue();
    }

    /** Spoilable and not opted out. The guard every other scan shares. */
    public static boolean isSpoilable(ItemStack stack) {
        return !stack.isEmpty()
                && stack.is(BRTags.Items.SPOILABLE)
                && !stack.is(BRTags.Items.NON_PERISHABLE);
    }

    /** The item's shelf life in game days, per the data map (or the default). */
    public static double days(ItemStack stack) {
        var value = FoodDataMaps.spoilageDays().get(stack);
        return value == null ? DEFAULT_DAYS : value;
    }

    /** Pins a creation timestamp if the item is spoilable and not already being tracked. */
    public static void stamp(ItemStack stack, long now) {
        if (isSpoilable(stack) && !stack.has(FoodComponents.SPOILAGE.get())) {
            stack.set(FoodComponents.SPOILAGE.get(), new Spoilage(now, 1.0f));
        }
    }

    /** Overrides the creation timestamp. */
    public static void stampAt(ItemStack stack, long createdTick) {
        if (isSpoilable(stack)) {
            stack.set(FoodComponents.SPOILAGE.get(), new Spoilage(createdTick, 1.0f));
        }
    }

    /**
     * Carries spoilage from an ingredient to whatever it became: the result is as far along its
     * shelf life as the ingredient was at the moment of the change. Never makes a result fresher
     * than a fresh stamp.
     */
    public static void carryOver(ItemStack source, ItemStack result, long now) {
        if (!isSpoilable(result)) {
            return;
        }
        // An ingredient with no record gives its result a fresh stamp, not a reading of zero
        // progress.
        if (!source.has(FoodComponents.SPOILAGE.get())) {
            stamp(result, now);
            return;
        }
        // The fraction is carried over, not the ticks. For example, an ingredient halfway through
        // its life turned into a 6-day result gets created 0.5 × 6 × 24,000 = 72,000 ticks before
        // now.
        double elapsed = fraction(source, now) * days(result) * SpoilageMath.TICKS_PER_DAY;
        result.set(FoodComponents.SPOILAGE.get(), new Spoilage(now - Math.round(elapsed), 1.0f));
    }

    /** The item's spoilage fraction at {@code now} (0 when untracked or not spoilable). */
    public static float fraction(ItemStack stack, long now) {
        Spoilage spoilage = stack.get(FoodComponents.SPOILAGE.get());
        if (spoilage == null || !isSpoilable(stack)) {
            return 0.0f;
        }
        return SpoilageMath.fraction(now, spoilage.createdTick(), days(stack));
    }

    /** The item's effective spoilage state. Untracked or non-spoilable items read as fresh. */
    public static SpoilageState state(ItemStack stack, long now) {
        return isSpoilable(stack) ? SpoilageMath.state(fraction(stack, now)) : SpoilageState.FRESH;
    }

    /** The preservation factor from the item's component, or 1 when it has none. */
    public static float preservationFactor(ItemStack stack) {
        Preservation preservation = stack.get(FoodComponents.PRESERVATION.get());
        return preservation == null ? 1.0f : preservation.factor();
    }

    /**
     * Advances {@code stack}'s spoilage record by {@code elapsed} ticks of decay at the given
     * environment factor.
     *
     * <p>Returns a rotten-food stack with the original's count when the item reached
     * {@code ROTTEN}, or {@code null} otherwise.
     */
    public static ItemStack apply(ItemStack stack, long now, long elapsed, double environmentFactor) {
        if (!isSpoilable(stack)) {
            return null;
        }
        // An untracked item is stamped now, so its first scan starts from zero age.
        stamp(stack, now);

        Spoilage spoilage = stack.get(FoodComponents.SPOILAGE.get());
        // A rate of exactly 1 leaves the timestamp where it is, so the item ages in real time.
        // Below 1 the timestamp moves forward and aging slows; above 1 it moves back and aging
        // speeds up.
        double rate = environmentFactor * preservationFactor(stack) * FoodConfig.SPOILAGE_RATE.getDouble();
        long createdTick = SpoilageMath.advance(spoilage.createdTick(), elapsed, rate);
        // The stored timestamp is clamped so it never lies in the future. The rotten check below
        // still uses the unclamped value, but for any future timestamp the fraction is 0 either
        // way.
        stack.set(FoodComponents.SPOILAGE.get(), spoilage.withCreatedTick(Math.min(createdTick, now)));

        if (SpoilageMath.state(SpoilageMath.fraction(now, createdTick, days(stack))) == SpoilageState.ROTTEN) {
            // The replacement keeps the count only, and all other components are dropped.
            return new ItemStack(FoodItems.ROTTEN_FOOD.get(), stack.getCount());
        }
        return null;
    }

    /** Runs {@link #apply} over every slot of a container. Returns how many items rotted away. */
    public static int applyToContainer(Container container, long now, long elapsed, double environmentFactor) {
        int rotten = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack replacement = apply(container.getItem(i), now, elapsed, environmentFactor);
            if (replacement != null) {
                container.setItem(i, replacement);
                rotten++;
            }
        }
        return rotten;
    }

    /** Runs {@link #apply} over a raw list of stacks. Returns how many items rotted away. */
    public static int applyToList(NonNullList<ItemStack> items, long now, long elapsed, double environmentFactor) {
        int rotten = 0;
        for (int i = 0; i < items.size(); i++) {
            ItemStack replacement = apply(items.get(i), now, elapsed, environmentFactor);
            if (replacement != null) {
                items.set(i, replacement);
                rotten++;
            }
        }
        return rotten;
    }

    /** Scans the player's inventory and off-hand at the player factor. */
    public static void scanPlayer(ServerPlayer player) {
        if (!enabled() || player.isCreative() || player.isSpectator()) {
            return;
        }
        long now = player.level().getGameTime();
        float ambient = BodyAttachments.BODY.get(player).ambient();
        double factor = SpoilageMath.temperatureFactor(ambient) * FoodConfig.PLAYER_INVENTORY_FACTOR.getDouble();

        int rotten = 0;
        // Only the main inventory and the off-hand are scanned; armour slots are not.
        rotten += applyToList(player.getInventory().getNonEquipmentItems(), now, SCAN_TICKS, factor);
        ItemStack offhand = player.getItemBySlot(EquipmentSlot.OFFHAND);
        ItemStack replacement = apply(offhand, now, SCAN_TICKS, factor);
        if (replacement != null) {
            player.setItemSlot(EquipmentSlot.OFFHAND, replacement);
            rotten++;
        }
        if (rotten > 0) {
            FoodTriggers.ROTTEN.get().trigger(player);
        }
    }

    // -- eating ------------------------------------------------------------------------------

    /** Snapshots the saturation and spoilage state when the player starts eating. */
    public static void onUseStart(ServerPlayer player, ItemStack stack) {
        if (stack.has(DataComponents.FOOD)) {
            SATURATION_BEFORE.put(player.getUUID(), player.getFoodData().getSaturationLevel());
            STATE_BEFORE.put(player.getUUID(), state(stack, player.level().getGameTime()));
        } else {
            forget(player);
        }
    }

    /**
     * Applies the eaten item's spoilage state to its saturation gain, rolls for food poisoning,
     * and returns the state.
     */
    public static SpoilageState onEaten(ServerPlayer player, ItemStack stack) {
        // Both snapshots are taken out first, so even a non-food stack clears the pending state.
        SpoilageState state = STATE_BEFORE.remove(player.getUUID());
        Float before = SATURATION_BEFORE.remove(player.getUUID());
        if (!stack.has(DataComponents.FOOD)) {
            return SpoilageState.FRESH;
        }
        // Untracked items read as fresh.
        SpoilageState effective = state == null ? SpoilageState.FRESH : state;
        if (before != null && FoodConfig.NUTRITION_ENABLED.isTrue()) {
            float after = player.getFoodData().getSaturationLevel();
            // The saturation scaling only applies when eating actually raised saturation.
            if (after > before) {
                player.getFoodData().setSaturation(NutritionModel.adjustedSaturation(before, after,
                        FoodConfig.SATURATION_MULTIPLIER.getDouble(), effective.saturationMultiplier()));
            }
        }
        if (effective.poisoningChance() > 0.0f) {
            Ailments.tryContract(player, AilmentType.FOOD_POISONING, effective.poisoningChance());
        }
        return effective;
    }

    /** Drops a player's pending eat-state record. */
    public static void forget(ServerPlayer player) {
        SATURATION_BEFORE.remove(player.getUUID());
        STATE_BEFORE.remove(player.getUUID());
    }
}
