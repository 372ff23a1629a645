/*
 * Wires the sleep module into the rest of the game from one init call. It loads config and
 * attachments, touches each registry class so its static fields register, adds the network
 * payloads, and attaches SleepHandler, GroundSleep and Deprivation to shared hooks and the tick
 * scheduler. It also fills callback fields on BodyTicker, StaminaHandler and Skills, so those
 * modules read sleep state through this wiring. The well-rested check feeds both the stamina bonus
 * and the experience bonus.
 */
package com.garterix.sleep;

import com.garterix.GarteRix;
import com.garterix.body.BodyTicker;
import com.garterix.body.effect.BodyEffects;
import com.garterix.core.event.Hooks;
import com.garterix.core.network.PayloadRegistry;
import com.garterix.core.skill.Skills;
import com.garterix.core.tick.TickRate;
import com.garterix.core.tick.TickScheduler;
import com.garterix.fire.torch.HeldTorch;
import com.garterix.physics.stamina.StaminaHandler;
import com.garterix.sleep.block.SleepingMatBlock;
import com.garterix.sleep.deprivation.Deprivation;
import com.garterix.sleep.item.FurBlanketItem;
import com.garterix.sleep.item.OilLampHeldLight;
import com.garterix.sleep.network.MicroSleepPayload;
import com.garterix.sleep.network.SleepSummaryPayload;
import com.garterix.sleep.night.TrueDarkness;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Entry point of the sleep module.
 */
public final class SleepModule {

    /**
     * Meant to run once: every step registers handlers or callbacks, and nothing checks for a
     * second call. The empty registry init methods are called so Java loads those classes and runs
     * their static initializers.
     */
    public static void init() {
        // --- configs first ----------------------------------------------------
        SleepConfig.init();
        SleepAttachments.init();
        SleepComponents.init();

        // --- registries -----------------------------------------------------
        SleepBlocks.init();
        SleepBlockEntities.init();
        SleepItems.init();
        SleepEffects.init();
        SleepSounds.init();
        SleepTriggers.init();
        SleepParticles.init();
        SleepLang.init();

        // --- night ---------------------------------------------------------------
        TrueDarkness.init();

        // --- networking ------------------------------------------------------
        PayloadRegistry.registerClientbound(MicroSleepPayload.TYPE,
                MicroSleepPayload.STREAM_CODEC, MicroSleepPayload::handle);
        PayloadRegistry.registerClientbound(SleepSummaryPayload.TYPE,
                SleepSummaryPayload.STREAM_CODEC, SleepSummaryPayload::handle);

        // --- the sleep sequence ------------------------------------------------
        Hooks.CAN_SLEEP.register(SleepHandler::canSleep);
        Hooks.CAN_CONTINUE_SLEEPING.register(SleepHandler::canContinue);
        Hooks.PLAYER_WAKE.register(SleepHandler::onWake);
        Hooks.SLEEP_FINISHED.register(SleepHandler::onSleepFinished);
        Hooks.PLAYER_TICK_POST.register(SleepHandler::onPlayerTick);

        // Ground sleeping uses the same post-tick hook as SleepHandler and is registered right
        // after it.
        Hooks.PLAYER_TICK_POST.register(GroundSleep::playerTick);

        // --- disturbance ---------------------------------------------------------
        Hooks.PLAYER_DAMAGED.register(SleepHandler::onPlayerDamaged);
        Hooks.PLAYER_DEATH.register(SleepHandler::onPlayerDeath);
        Hooks.LOUD_NOISE.register(SleepHandler::onLoudNoise);
        // Each explosion is passed on as a loud noise with a fixed radius of 16 and the tag
        // "explosion". The blast's own radius and affected list are ignored, so small and large
        // explosions wake players over the same range.
        Hooks.EXPLOSION.register((level, center, radius, affected) ->
                Hooks.LOUD_NOISE.invoke(listener -> listener.onNoise(level, center, 16.0, "explosion")));

        // --- lifecycle ------------------------------------------------------------
        Hooks.PLAYER_LEAVE.register(player -> {
            // The three trackers each keep their own per-player state, so leaving must clear all
            // three. Server stop below clears them all at once.
            SleepHandler.onLeave(player);
            GroundSleep.onLeave(player);
            Deprivation.onLeave(player);
        });
        Hooks.SERVER_STOPPING.register(server -> {
            SleepHandler.clear();
            GroundSleep.clear();
            Deprivation.clear();
        });

        // --- item behaviors --------------------------------------------------------
        Hooks.USE_BLOCK.register((player, level, hand, pos, hit) -> {
            // Only a main-hand click with an empty hand goes further. Anything else returns null
            // at once, so a player holding any item never reaches the blanket check.
            if (hand != InteractionHand.MAIN_HAND || !player.getMainHandItem().isEmpty()) {
                return null;
            }
            BlockState state = level.getBlockState(pos);
            // A fresh fur blanket stack is built on every call. SUCCESS is returned only when
            // takeBack reports true, and null otherwise.
            if (FurBlanketItem.takeBack(level, pos, state, player,
                    new ItemStack(SleepItems.FUR_BLANKET.get()))) {
                return InteractionResult.SUCCESS;
            }
            return null;
        });
        // The else-if chain adds at most one gray line per stack, and other items get none. The
        // lamp's fuel and lit keys are not added here.
        Hooks.ITEM_TOOLTIP.register((stack, lines) -> {
            if (stack.is(SleepItems.BEDROLL.get())) {
                lines.add(Component.translatable("tooltip.brutally_realistic.bedroll")
                        .withStyle(ChatFormatting.GRAY));
            } else if (stack.is(SleepItems.STRAW_MATTRESS.get())) {
                lines.add(Component.translatable("tooltip.brutally_realistic.straw_mattress")
                        .withStyle(ChatFormatting.GRAY));
            } else if (stack.is(SleepItems.FUR_BLANKET.get())) {
                lines.add(Component.translatable("tooltip.brutally_realistic.fur_blanket")
                        .withStyle(ChatFormatting.GRAY));
            } else if (stack.is(SleepItems.SLEEP_MASK.get())) {
                lines.add(Component.translatable("tooltip.brutally_realistic.sleep_mask")
                        .withStyle(ChatFormatting.GRAY));
            } else if (stack.is(SleepItems.OIL_LAMP.get())) {
                lines.add(Component.translatable("tooltip.brutally_realistic.oil_lamp")
                        .withStyle(ChatFormatting.GRAY));
            }
        });

        // --- tick scheduler ----------------------------------------------------------
        TickScheduler.registerLevel(TickRate.EVERY_TICK, TimeAccelerator::levelTick);
        TickScheduler.registerPlayer(TickRate.SECOND, Deprivation::secondTick);
        // Deprivation runs every second for each player, while SleepHandler uses the SLOW rate.
        TickScheduler.registerPlayer(TickRate.SLOW, SleepHandler::slowTick);

        // --- cross-module glue ---------------------------------------------------------
        BodyTicker.SLEEP_MANAGED = SleepHandler::isManaged;
        BodyTicker.COLLAPSE_HANDLER = SleepHandler::collapse;
        // When the player is well rested, stamina regeneration is multiplied by 1.2 and experience
        // by 1.1; otherwise both multipliers are 1.0. The experience value is a float literal
        // widened to double, so it is about 1.100000024, not exactly 1.1.
        StaminaHandler.REGEN_BONUS = SleepModule::wellRestedBonus;
        Skills.XP_BONUS = player -> wellRested(player) ? (double) 1.1f : 1.0D;
        HeldTorch.register(new OilLampHeldLight());

        // By this point SleepItems.ALL holds every item that SleepItems.item registered during
        // class loading.
        GarteRix.LOGGER.info("Module sommeil initialis\u00e9 : {} items, {} blocs, mode {}",
                SleepItems.ALL.size(), SleepBlocks.ALL.size(), SleepConfig.MODE.get());
    }

    /** Whether sleep is enabled and the player has the well-rested effect. */
    public static boolean wellRested(ServerPlayer player) {
        // With sleep disabled this is false even if the player still has the effect, which turns
        // off both bonuses.
        return SleepConfig.ENABLED.isTrue()
                && player.hasEffect(BodyEffects.holder(SleepEffects.WELL_RESTED));
    }

    private static float wellRestedBonus(ServerPlayer player) {
        return wellRested(player) ? 1.2f : 1.0f;
    }

    /**
     * Uses instanceof, so any block class that extends SleepingMatBlock also counts.
     */
    public static boolean isSleepingMat(BlockState state) {
        return state.getBlock() instanceof SleepingMatBlock;
    }

    private SleepModule() {
    }
}
