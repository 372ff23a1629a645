/*
 * Wires the body module into the game once. It initialises the module's registries and language
 * strings, registers two serverbound packets, and hooks block use, dimension change, tier change,
 * cloning, leaving and eating. It also schedules BodyTicker.tick for each player at
 * TickRate.SECOND. Cloning splits on death: without death, body and clothes attachments are
 * carried over. On death, BodyTicker handles the body, modifiers are cleared and clothes follow
 * keepInventory. Eating raw meat makes two ailment rolls.
 */
package com.garterix.body;

import com.garterix.GarteRix;
import com.garterix.body.ailment.AilmentType;
import com.garterix.body.ailment.Ailments;
import com.garterix.body.clothes.ClothesData;
import com.garterix.body.effect.BodyEffects;
import com.garterix.body.effect.BodyModifiers;
import com.garterix.body.network.DrinkRequestPayload;
import com.garterix.body.network.OpenBodyScreenPayload;
import com.garterix.body.thirst.DrinkHandler;
import com.garterix.core.compat.McCompat;
import com.garterix.core.config.BRConfig;
import com.garterix.core.data.BRTags;
import com.garterix.core.event.Hooks;
import com.garterix.core.network.PayloadRegistry;
import com.garterix.core.tick.TickRate;
import com.garterix.core.tick.TickScheduler;
import com.garterix.food.FoodConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

/** Le module corps, de bout en bout : soif, température, fatigue, hygiène, maladies, boisson, vêtements. */
public final class BodyModule {

    /**
     * Once true, init returns at once, so hooks and payloads are never registered twice.
     */
    private static boolean initialized;

    private BodyModule() {
    }

    public static void init() {
        if (initialized) return;
        initialized = true;

        BodyComponents.init();
        BodySounds.init();
        BodyBlocks.init();
        BodyItems.init();
        BodyEffects.init();
        BodyTriggers.init();
        BodyAttachments.init();
        BodyMenus.init();
        BodyLang.init();

        PayloadRegistry.registerServerbound(OpenBodyScreenPayload.TYPE,
                OpenBodyScreenPayload.STREAM_CODEC, OpenBodyScreenPayload::handle);
        PayloadRegistry.registerServerbound(DrinkRequestPayload.TYPE,
                DrinkRequestPayload.STREAM_CODEC, DrinkRequestPayload::handle);

        // Boisson au clic droit sur un bloc.
        Hooks.USE_BLOCK.register(DrinkHandler::onUseBlock);
        // Arrivée dans le Nether : déclencheur de progrès et message de chaleur.
        Hooks.PLAYER_CHANGED_DIMENSION.register(player -> {
            // The trigger and the message fire only on entering the Nether, and only when
            // NETHER_HEAT is enabled.
            if (player.level().dimension() == Level.NETHER && BodyConfig.NETHER_HEAT.isTrue()) {
                BodyTriggers.FURNACE.get().trigger(player);
                player.sendOverlayMessage(Component.translatable("message.brutally_realistic.body.nether_heat"));
            }
        });
        // Franchissement de paliers : progrès.
        Hooks.TIER_CHANGED.register((player, stat, previous, current) -> {
            // Only the new tier reaches the trigger; the previous tier is ignored here.
            BodyTriggers.TIER_REACHED.get().trigger(player, stat, current);
        });
        Hooks.PLAYER_CLONE.register(BodyModule::onClone);
        Hooks.PLAYER_LEAVE.register(player -> {
            // Clears the leaving player from both BodyTicker and DrinkHandler through their clear
            // methods.
            BodyTicker.clear(player);
            DrinkHandler.clear(player);
        });
        // Manger de la viande crue : risque de parasites et d'intoxication.
        Hooks.ITEM_EATEN.register(BodyModule::onEaten);

        // BodyTicker.tick runs per player at this rate, which matches the per-second rates used in
        // BodyMath.
        TickScheduler.registerPlayer(TickRate.SECOND, BodyTicker::tick);

        GarteRix.LOGGER.info("Module corps initialisé : {} items, {} blocs",
                BodyItems.ALL.size(), BodyBlocks.ALL.size());
    }

    private static void onClone(ServerPlayer original, ServerPlayer created, boolean wasDeath) {
        if (!wasDeath) {
            // Clonage sans mort : corps et vêtements suivent tels quels.
            BodyAttachments.BODY.set(created, BodyAttachments.BODY.get(original));
            BodyAttachments.CLOTHES.set(created, BodyAttachments.CLOTHES.get(original));
            return;
        }
        // KEEP_BODY_ON_DEATH is passed in, so BodyTicker.onDeath decides what the new player's
        // body state becomes.
        BodyTicker.onDeath(original, created, BRConfig.KEEP_BODY_ON_DEATH.isTrue());

        // Les modificateurs du corps ne survivent pas à la mort. Les vêtements suivent
        // la gameRule keepInventory : gardés, ou lâchés autour du corps.
        BodyModifiers.clear(created);
        // Clothes are read from the original player, whose attachments still hold what was worn at
        // death.
        ClothesData clothes = BodyAttachments.CLOTHES.get(original);
        // The keepInventory game rule is read from the level of the player who died.
        if (original.level().getGameRules().get(GameRules.KEEP_INVENTORY)) {
            BodyAttachments.CLOTHES.set(created, clothes);
        } else {
            for (ItemStack worn : clothes.items()) {
                if (!worn.isEmpty()) {
                    // Each non-empty stack is copied before dropping, so the dropped item does not
                    // share the instance held by the old ClothesData.
                    McCompat.dropAround(original, worn.copy());
                }
            }
            // Set to EMPTY so the respawned player starts bare and the dropped clothes cannot also
            // stay worn.
            BodyAttachments.CLOTHES.set(created, ClothesData.EMPTY);
        }
    }

    private static void onEaten(ServerPlayer player, ItemStack stack) {
        // Only stacks in the MEATS_RAW item tag go further; any other food returns with no roll.
        if (!stack.is(BRTags.Items.MEATS_RAW)) {
            return;
        }
        // These are two separate tryContract calls. Parasites use the configured FoodConfig
        // chance, and food poisoning uses a fixed 0.1.
        Ailments.tryContract(player, AilmentType.PARASITES,
                (float) FoodConfig.RAW_MEAT_PARASITE_CHANCE.getDouble());
        Ailments.tryContract(player, AilmentType.FOOD_POISONING, 0.1f);
    }
}
