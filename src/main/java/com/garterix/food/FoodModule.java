/*
 * Wires up the food module in one pass through init. It loads the registration classes and
 * registers three network payloads and a server reload listener for food data. It also attaches
 * food handlers to game events: deaths, tooltips, item use, eating, block breaking, and player
 * join, leave and clone. Finally it schedules per-player nutrition and spoilage ticks. onEaten is
 * the eating hook, and for each eaten stack it chains brewing, spoilage, nutrition, poisoning and
 * foraging.
 */
package com.garterix.food;

import com.garterix.GarteRix;
import com.garterix.body.ailment.AilmentType;
import com.garterix.body.ailment.Ailments;
import com.garterix.core.event.Hooks;
import com.garterix.core.network.PayloadRegistry;
import com.garterix.core.tick.TickRate;
import com.garterix.core.tick.TickScheduler;
import com.garterix.fauna.FaunaItems;
import com.garterix.food.brew.BrewHandler;
import com.garterix.food.butcher.CarcassSpawner;
import com.garterix.food.butcher.network.ButcherCutPayload;
import com.garterix.food.butcher.network.ButcherScreenPayload;
import com.garterix.food.forage.ForageHandler;
import com.garterix.food.network.FoodSyncPayload;
import com.garterix.food.nutrition.NutritionHandler;
import com.garterix.food.spoilage.SpoilageHandler;
import com.garterix.food.spoilage.SpoilageState;
import com.garterix.platform.PlatformServices;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

public final class FoodModule {

    private FoodModule() {
    }

    public static void init() {
        // Each call loads its class, and for classes whose init is empty, loading is what runs
        // their static registrations.
        FoodComponents.init();
        FoodAttachments.init();
        FoodBlocks.init();
        FoodBlockEntities.init();
        FoodItems.init();
        FoodMenus.init();
        FoodRecipes.init();
        FoodSounds.init();
        FoodEffects.init();
        FoodTriggers.init();
        FoodLang.init();

        // The sync and butcher screen payloads go to the client, and the butcher cut payload comes
        // back to the server.
        PayloadRegistry.registerClientbound(FoodSyncPayload.TYPE, FoodSyncPayload.STREAM_CODEC, FoodSyncPayload::handle);
        PayloadRegistry.registerClientbound(ButcherScreenPayload.TYPE, ButcherScreenPayload.STREAM_CODEC, ButcherScreenPayload::handle);
        PayloadRegistry.registerServerbound(ButcherCutPayload.TYPE, ButcherCutPayload.STREAM_CODEC, ButcherCutPayload::handle);

        PlatformServices.PLATFORM.registerServerReloadListener(FoodDataMaps.ID, new FoodDataMaps());

        Hooks.LIVING_DEATH.register(CarcassSpawner::onDeath);
        Hooks.ITEM_TOOLTIP.register((stack, tooltip) -> {
            // The conditions are checked top to bottom and the first match picks the key, so raw
            // offal gives tooltip.brutally_realistic.offal. A stack matching none leaves key null
            // and no tooltip line is added.
            String key = stack.is(FoodItems.RAW_OFFAL.get()) || stack.is(FoodItems.COOKED_OFFAL.get()) ? "offal"
                    : stack.is(FoodItems.BRAIN.get()) ? "brain"
                    : stack.is(FoodItems.FERMENTATION_CROCK.get()) ? "fermentation_crock"
                    : stack.is(FoodItems.UNFIRED_CROCK.get()) ? "unfired_crock"
                    : stack.is(FoodItems.SAUERKRAUT.get()) || stack.is(FoodItems.PICKLED_VEGETABLES.get())
                    || stack.is(FoodItems.CHEESE.get()) ? "fermented"
                    : FaunaItems.isTrophy(stack) ? "trophy"
                    : null;
            if (key != null) {
                tooltip.add(Component.translatable("tooltip.brutally_realistic." + key).withStyle(ChatFormatting.GRAY));
            }
        });
        // Returns true for every user, and only server players reach the spoilage check.
        Hooks.USE_ITEM_START.register((user, stack) -> {
            if (user instanceof ServerPlayer player) {
                SpoilageHandler.onUseStart(player, stack);
            }
            return true;
        });
        Hooks.ITEM_EATEN.register(FoodModule::onEaten);
        Hooks.BLOCK_BREAK.register(ForageHandler::onBlockBreak);
        Hooks.PLAYER_JOIN.register(player -> PlatformServices.NETWORK.sendToPlayer(player, FoodSyncPayload.current()));
        Hooks.PLAYER_LEAVE.register(player -> {
            SpoilageHandler.forget(player);
            ForageHandler.forget(player);
        });
        Hooks.PLAYER_CLONE.register(NutritionHandler::onClone);

        TickScheduler.registerPlayer(TickRate.SECOND, NutritionHandler::tick);
        TickScheduler.registerPlayer(TickRate.SLOW, SpoilageHandler::scanPlayer);

        GarteRix.LOGGER.info("Module nourriture initialisé : {} items, {} blocs",
                FoodItems.ALL.size(), FoodBlocks.ALL.size());
    }

    private static void onEaten(ServerPlayer player, ItemStack stack) {
        // A stack the brew handler accepts as a drink stops here, before the config check, so
        // brewing still runs when the food module is disabled.
        if (BrewHandler.onDrink(player, stack)) {
            return;
        }
        if (!FoodConfig.ENABLED.isTrue()) {
            return;
        }
        // Spoilage is resolved first because its resulting state is an input to the nutrition
        // step.
        SpoilageState state = SpoilageHandler.onEaten(player, stack);
        NutritionHandler.onEaten(player, stack, state);
        if (stack.is(FoodItems.TOXIC_MUSHROOM.get())) {
            Ailments.contract(player, AilmentType.FOOD_POISONING);
            // 600 ticks is 30 seconds of nausea at amplifier 0, which is level I, not ambient,
            // with particles and icon shown.
            player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 600, 0, false, true, true));
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.food.toxic"));
        }
        // Only these four foraged items are recorded with the forage handler; other eaten food is
        // not.
        if (stack.is(FoodItems.BLUEBERRIES.get()) || stack.is(FoodItems.EDIBLE_MUSHROOM.get())
                || stack.is(FoodItems.WILD_ONION.get()) || stack.is(FoodItems.EDIBLE_ROOTS.get())) {
            ForageHandler.record(player, stack.getItem());
        }
    }
}
