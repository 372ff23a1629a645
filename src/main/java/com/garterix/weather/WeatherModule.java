package com.garterix.weather;

import com.garterix.GarteRix;
import com.garterix.core.env.Wind;
import com.garterix.core.event.Hooks;
import com.garterix.core.network.PayloadRegistry;
import com.garterix.core.tick.TickRate;
import com.garterix.core.tick.TickScheduler;
import com.garterix.farming.season.SeasonClock;
import com.garterix.platform.PlatformServices;
import com.garterix.weather.hydro.HydroModule;
import com.garterix.weather.mud.MudConverter;
import com.garterix.weather.mud.MudEffects;
import com.garterix.weather.mud.Puddles;
import com.garterix.weather.snow.SnowMovement;
import com.garterix.weather.snow.SnowRules;
import com.garterix.weather.storm.StormEffects;
import com.garterix.weather.storm.StormExposure;
import com.garterix.weather.storm.StormMachine;
import com.garterix.weather.vane.WindVaneBlock;
import com.garterix.weather.wind.LocalWind;
import com.garterix.weather.wind.WindEffects;
import com.garterix.weather.wind.WindProvider;
import com.garterix.weather.wind.WindSimulator;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Module météo : vent, tempêtes, neige, boue et hydrologie.
 */
public final class WeatherModule {

    /**
     * Static holder; all wiring happens in init().
     */
    private WeatherModule() {
    }

    /**
     * Runs once at startup. Registration calls come first so the hooks registered below find
     * blocks, items, attachments, triggers and texts already in place.
     */
    public static void init() {
        // Enregistrements avant le câblage des hooks.
        WeatherAttachments.init();
        WeatherBlocks.init();
        WeatherItems.init();
        WeatherBlockEntities.init();
        WeatherSounds.init();
        WeatherTriggers.init();
        WeatherLang.init();
        // The weather payload is registered before any hook that sends it, so PLAYER_JOIN and the
        // SLOW level tick can call sendToPlayer.
        PayloadRegistry.registerClientbound(
                WeatherSync.Payload.TYPE, WeatherSync.Payload.STREAM_CODEC, WeatherSync.Payload::handle);
        HydroModule.init();

        // Le vent global passe par WindProvider.
        Wind.bind(WindProvider.INSTANCE);

        Hooks.SERVER_STARTED.register(SnowRules::onServerStarted);
        Hooks.SERVER_STOPPING.register(server -> LocalWind.clearCache());
        Hooks.CHUNK_TICK.register(WeatherModule::onChunkTick);

        // Vent : dérive des projectiles.
        Hooks.PROJECTILE_TICK.register(WindEffects::onProjectileTick);

        // Synchro météo à la connexion et au changement de dimension.
        Hooks.PLAYER_JOIN.register(WeatherModule::sync);
        Hooks.PLAYER_CHANGED_DIMENSION.register(WeatherModule::sync);
        // Clears the wind hold on shutdown so a later server start in the same process does not
        // inherit it.
        Hooks.SERVER_STOPPING.register(server -> windHeldUntil = Long.MIN_VALUE);

        // Départ d'un joueur : oubli de son état neige et boue.
        Hooks.PLAYER_LEAVE.register(player -> {
            // Per-player snow and mud state is dropped on leave so it does not accumulate between
            // sessions.
            SnowMovement.onLeave(player);
            MudEffects.onLeave(player);
        });

        // Clic droit avec une pelle sur du gravier : chemin.
        Hooks.USE_BLOCK.register(WeatherModule::onUseBlock);

        // Flaques : clic droit.
        Hooks.USE_BLOCK.register(Puddles::onUseBlock);

        // Pose d'un bloc : progrès de la girouette et du chemin.
        Hooks.BLOCK_PLACED.register(WeatherModule::onBlockPlaced);

        Hooks.ITEM_TOOLTIP.register((stack, tooltip) -> {
            if (stack.is(WeatherItems.SNOWSHOES.get())) {
                tooltip.add(Component.translatable("tooltip.brutally_realistic.snowshoes")
                        .withStyle(ChatFormatting.GRAY));
            } else if (stack.is(WeatherItems.RAIN_CLOAK.get())) {
                tooltip.add(Component.translatable("tooltip.brutally_realistic.rain_cloak")
                        .withStyle(ChatFormatting.GRAY));
            }
        });

        // Lent : vent et machine à tempêtes.
        TickScheduler.registerLevel(TickRate.SLOW, WeatherModule::onLevelSlow);

        // Chaque seconde : neige, boue et exposition aux tempêtes.
        TickScheduler.registerPlayer(TickRate.SECOND, player -> {
            SnowMovement.tick(player);
            MudEffects.tick(player);
            StormExposure.tick(player);
        });
        TickScheduler.registerPlayer(TickRate.SLOW, StormExposure::slowTick);

        GarteRix.LOGGER.info("Module météo initialisé : {} items, {} blocs",
                WeatherItems.ALL.size(), WeatherBlocks.ALL.size());
    }

    /**
     * Bonus de vent selon la saison. Saisons éteintes : 1.
     */
    public static float seasonWindBonus(SeasonClock.Snapshot season) {
        if (!season.enabled()) return 1f;
        // Anything other than winter, autumn or spring yields 0, not 1, so with seasons on the
        // bonus can be zero.
        return switch (season.season()) {
            case WINTER -> 3.0f;
            case AUTUMN -> 2.0f;
            case SPRING -> 1.0f;
            default -> 0.0f;
        };
    }

    // --- vent --------------------------------------------------------------

    /** Durée pendant laquelle le vent reste figé après {@link #holdWind}. */
    public static final long WIND_HOLD_TICKS = 12000L;

    /** Timestamp avant lequel le vent ne se redessine pas — voir {@link #holdWind}. */
    private static long windHeldUntil = Long.MIN_VALUE;

    /**
     * Fige le vent jusqu'à {@code upToGameTime + WIND_HOLD_TICKS}.
     */
    public static void holdWind(long upToGameTime) {
        // Overwrites any earlier hold rather than extending it. Example: holdWind(1000) keeps the
        // wind fixed until game time 13000.
        windHeldUntil = upToGameTime + WIND_HOLD_TICKS;
    }

    /**
     * Avance le vent d'un pas puis la machine à tempêtes, et synchronise les joueurs.
     */
    private static void onLevelSlow(ServerLevel level) {
        // Weather lives only in the overworld; other dimensions neither step nor broadcast it.
        if (level.dimension() != Level.OVERWORLD) {
            return;
        }
        WeatherState state = WeatherState.get(level);
        long now = level.getGameTime();

        // While held, the wind is neither stepped nor reset to calm, even when the module is
        // disabled.
        if (now >= windHeldUntil) {
        if (WeatherConfig.ENABLED.isTrue() && WeatherConfig.WIND_ENABLED.isTrue()) {
            // Bonus de saison et de tempête.
            float seasonBonus = seasonWindBonus(SeasonClock.at(level));
            float stormBonus = StormMachine.windBonus(state);
            state.setWind(WindSimulator.step(
                    state.wind(), now, level.getSeed(), seasonBonus, stormBonus,
                    (float) WeatherConfig.WIND_MAX_SPEED.getDouble()));
        } else if (state.wind().speed() != 0f) {
            // Module coupé en cours de route : retour à un vent calme.
            state.setWind(WindSimulator.State.CALM);
        }
        }

        // La machine à tempêtes avance même si le vent est coupé ou figé.
        StormMachine.step(level, state);

        // The payload is built once and sent to every overworld player after the storm step, so
        // clients receive the stepped storm state.
        WeatherSync.Payload payload = new WeatherSync.Payload(WeatherSync.of(state));
        for (ServerPlayer player : level.players()) {
            PlatformServices.NETWORK.sendToPlayer(player, payload);
        }
    }

    private static void sync(ServerPlayer player) {
        // La météo vient toujours de l'overworld.
        ServerLevel overworld = player.level().getServer().overworld();
        PlatformServices.NETWORK.sendToPlayer(player,
                new WeatherSync.Payload(WeatherSync.of(WeatherState.get(overworld))));
    }

    // --- ticks de chunk ------------------------------------------------------

    private static void onChunkTick(ServerLevel level, LevelChunk chunk, int tickSpeed) {
        // Chunk effects run only in the overworld and stop entirely when the weather module is
        // disabled.
        if (level.dimension() != Level.OVERWORLD || !WeatherConfig.ENABLED.isTrue()) {
            return;
        }
        WeatherState state = WeatherState.get(level);
        StormEffects.onChunkTick(level, chunk, tickSpeed, state);
        MudConverter.onChunkTick(level, chunk, tickSpeed, state);
    }

    /** Clic droit avec une pelle sur le haut d'un bloc de gravier : chemin tassé. */
    @Nullable
    private static InteractionResult onUseBlock(Player player, Level level, InteractionHand hand,
                                                BlockPos pos, BlockHitResult hit) {
        // Only a click on the top face counts; a null result leaves the click to other handlers.
        if (!WeatherConfig.ENABLED.isTrue() || hit.getDirection() != Direction.UP) {
            return null;
        }
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.is(ItemTags.SHOVELS)
                || !level.getBlockState(pos).is(Blocks.GRAVEL)
                || !level.getBlockState(pos.above()).isAir()) {
            return null;
        }
        if (level instanceof ServerLevel server && player instanceof ServerPlayer serverPlayer) {
            // Flag 3 updates neighbours and sends the change to clients.
            server.setBlock(pos, WeatherBlocks.GRAVEL_PATH.get().defaultBlockState(), 3);
            server.playSound(null, pos, SoundEvents.SHOVEL_FLATTEN.value(), SoundSource.BLOCKS, 1f, 1f);
            stack.hurtAndBreak(1, serverPlayer, hand);
            // A path made with a shovel counts toward Paved just like a placed path block.
            countPath(serverPlayer);
            // Only the server changes the block, damages the tool and counts progress.
            return InteractionResult.SUCCESS_SERVER;
        }
        // Côté client : succès sans effet.
        return InteractionResult.SUCCESS;
    }

    // --- avancements ---------------------------------------------------------

    /** Pavé terminé : 32 blocs de chemin. */
    public static final int PAVED_GOAL = 32;

    private static void onBlockPlaced(LevelAccessor level, BlockPos pos, BlockState state,
                                      @Nullable Entity by) {
        // Placements without a server-side player, such as by mobs or machines, count for nothing.
        if (!(by instanceof ServerPlayer player)) {
            return;
        }
        if (state.getBlock() instanceof WindVaneBlock) {
            WeatherTriggers.WHICH_WAY.get().trigger(player);
        } else if (state.is(WeatherBlocks.GRAVEL_PATH.get())) {
            countPath(player);
        }
    }

    private static void countPath(ServerPlayer player) {
        WeatherAttachments.Progress progress = WeatherAttachments.PROGRESS.get(player);
        // The count keeps rising after the goal, so the Paved trigger fires again on every path
        // from the 32nd onward.
        int total = progress.gravelPaths() + 1;
        WeatherAttachments.PROGRESS.set(player, progress.withGravelPaths(total));
        if (total >= PAVED_GOAL) {
            WeatherTriggers.PAVED.get().trigger(player);
        }
    }
}
