package com.garterix.tribe;

import com.garterix.body.effect.BodyEffects;
import com.garterix.core.data.BRTags;
import com.garterix.food.FoodEffects;
import com.garterix.tribe.block.CentralFirepitBlockEntity;
import com.garterix.tribe.data.Tribe;
import com.garterix.tribe.morale.MoraleHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

/**
 * Eating mechanics around the camp:
 * <ul>
 *   <li><b>Hot meals</b> - eating an item tagged as a hot meal lifts morale.</li>
 *   <li><b>Camp feast</b> - when three distinct tribesmen eat near a lit
 *       central firepit inside the same 2-minute window, every tribesman near
 *       the fire gets the {@link FoodEffects#FED_WELL} effect for a full MC day,
 *       a morale lift and the feast trigger. 2-minute per-tribe feast cooldown.</li>
 * </ul>
 */
public final class MealTracker {

    /** Two minutes - how close together the three meals must be. */
    public static final int WINDOW_TICKS = 2_400;
    public static final int FEAST_MEMBERS = 3;
    /** Minimum ticks between two feasts of the same tribe. */
    public static final int FEAST_COOLDOWN = 2_400;
    /** A full MC day. */
    public static final int FED_WELL_TICKS = 24_000;

    /** tribeId -> (player -> last meal tick). */
    private static final Map<UUID, Map<UUID, Long>> EATEN = new HashMap<>();
    /**
     * tribeId -> game tick of that tribe's last feast. Both maps live only in memory and are
     * emptied by clear().
     */
    private static final Map<UUID, Long> LAST_FEAST = new HashMap<>();

    private MealTracker() {
    }

    /** Called when a player finishes eating an item. */
    public static void onEaten(ServerPlayer player, ItemStack stack) {
        if (!TribeConfig.ENABLED.isTrue()) {
            return;
        }
        // Eating hot food is a morale lift.
        if (stack.is(BRTags.Items.HOT_MEALS)) {
            MoraleHandler.onHotMeal(player);
        }
        Tribe tribe = TribeManager.tribeOf(player);
        if (tribe == null) {
            return; // meals outside a tribe don't host feasts
        }
        // An 8-block search around the eater; meals away from a lit firepit still give the
        // hot-meal lift above but never count toward a feast.
        CentralFirepitBlockEntity firepit = CampZone.litFirepitWithin(player.level(), player.blockPosition(), 8.0);
        if (firepit == null) {
            return; // feasts need a real shared fire
        }
        long now = player.level().getGameTime();
        Map<UUID, Long> eaten = EATEN.computeIfAbsent(tribe.id(), t -> new HashMap<>());
        eaten.put(player.getUUID(), now);
        // Entries older than the window are pruned after the current meal is recorded, so the
        // eater always survives the prune. At tick 5000 a meal from tick 2599 (2401 ago) is
        // dropped, and one from 2600 stays.
        eaten.values().removeIf(tick -> now - tick > WINDOW_TICKS);
        // Only three distinct players inside the window count; a repeat meal overwrites that
        // player's tick rather than adding an entry. The default -2401 makes a tribe that has
        // never feasted pass the cooldown even at tick 0.
        if (eaten.size() < FEAST_MEMBERS || now - LAST_FEAST.getOrDefault(tribe.id(), -FEAST_COOLDOWN - 1L) < FEAST_COOLDOWN) {
            return;
        }
        LAST_FEAST.put(tribe.id(), now);
        // Clearing the meals means the next feast needs three fresh meals as well as the cooldown.
        eaten.clear();

        // Feast - everyone near the fire benefits.
        for (ServerPlayer member : TribeManager.onlineMembers(player.level().getServer(), tribe)) {
            // Rewards use a 10-block radius while eating only counts within 8 blocks of the fire,
            // so a slightly wider ring of members can still share the feast.
            if (member.level() == player.level() && member.blockPosition().closerThan(firepit.getBlockPos(), 10)) {
                member.addEffect(new MobEffectInstance(BodyEffects.holder(FoodEffects.FED_WELL), FED_WELL_TICKS, 0, false, false, true));
                MoraleHandler.adjust(member, 10f, "feast");
                TribeTriggers.FEAST.get().trigger(member);
                member.sendSystemMessage(Component.translatable("message.brutally_realistic.tribe.feast"));
            }
        }
    }

    public static void clear() {
        EATEN.clear();
        LAST_FEAST.clear();
    }
}
