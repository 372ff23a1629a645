package com.garterix.fire.campfire;

import com.garterix.core.data.BRTags;
import com.garterix.core.particle.BRParticles;
import com.garterix.fire.FireConfig;
import com.garterix.fire.FireItems;
import com.garterix.fire.FireSounds;
import com.garterix.fire.FireTriggers;
import com.garterix.fire.smoke.SmokeEmitter;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Règles de combustible du feu de camp : durées en ticks, pose, cendres,
 * fumée cheminée, déclencheur « Bien chez soi ».
 * <p>
 * Tout est désactivé si {@link FireConfig#ENABLED} ou {@code CAMPFIRE_FUEL} est faux : le feu de camp
 * vanilla reprend alors la main complètement.
 */
public final class CampfireFuel {

    private CampfireFuel() {}

    /** Vrai si cette mécanique pilote le feu de camp (bloc vanilla lu via l'état). */
    public static boolean applies(BlockState state) {
        // The FUEL property check keeps this false on a campfire state lacking the added
        // properties.
        return state.is(Blocks.CAMPFIRE)
                && state.hasProperty(CampfireProperties.FUEL)
                && FireConfig.ENABLED.isTrue()
                && FireConfig.CAMPFIRE_FUEL.isTrue();
    }

    /** Durée de combustion d'une bûche, en ticks ; c'est l'unité de combustible. */
    public static int logTicks() {
        // 20 ticks per second times 60; e.g. a 10-minute setting gives 12000 ticks.
        return FireConfig.CAMPFIRE_LOG_MINUTES.getInt() * 20 * 60;
    }

    /** Valeur en ticks de chaque combustible accepté (0 = refusé). */
    public static int fuelTicks(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        int log = logTicks(); // une bûche
        if (stack.is(ItemTags.LOGS)) return log;            // bûche : une unité
        // Checks run in order, so a stack matching several rules takes the first match. With log =
        // 12000, coal gives 18000, firewood 6000, planks 3000, a stick 1500.
        if (stack.is(Items.COAL) || stack.is(Items.CHARCOAL)) return log * 3 / 2;        // charbon : long
        if (stack.is(FireItems.FIREWOOD.get())) return log / 2;                         // bois de feu : une demi-bûche
        if (stack.is(ItemTags.PLANKS)) return log / 4;      // planche : courte
        if (stack.is(Items.STICK)) return log / 8;
        if (stack.is(BRTags.Items.CAMPFIRE_FUEL)) return log / 4;
        return 0;
    }

    /**
     * Niveau affiché pour le temps restant : une bûche entamée = 1, deux = 2, etc.,
     * plafonné à {@link CampfireProperties#MAX_FUEL}.
     */
    public static int fuelLevel(int burnTicks, int logTicks) {
        if (burnTicks <= 0) return 0;
        // Rounds up so any partial log still shows as one; e.g. 12001 ticks with 12000 per log
        // gives 2. Math.max avoids division by zero when the log length is 0.
        return Math.min(CampfireProperties.MAX_FUEL, (burnTicks + logTicks - 1) / Math.max(1, logTicks));
    }

    /** Un feu de camp ne s'allume pas sans combustible. */
    public static boolean hasFuel(BlockState state) {
        // When the mechanic does not apply, vanilla lighting is left alone and this returns true.
        return !applies(state) || state.getValue(CampfireProperties.FUEL) > 0;
    }

    /** Un feu de camp posé est éteint, avec trois bûches. */
    public static BlockState adjustPlacement(@Nullable BlockState placed, BlockPlaceContext context) {
        // A null state passes through unchanged.
        if (placed == null || !applies(placed)) return placed;
        return placed.setValue(CampfireBlock.LIT, false).setValue(CampfireProperties.FUEL, 3);
    }

    /** Ajoute du combustible manuellement. */
    public static boolean addFuel(ServerLevel level, BlockPos pos, BlockState state, CampfireBlockEntity entity, ItemStack stack, @Nullable ServerPlayer player) {
        if (!applies(state)) return false;
        int ticks = fuelTicks(stack);
        if (ticks <= 0) return false;
        CampfireFuelAccess access = (CampfireFuelAccess) entity;
        int log = logTicks();
        // With no stored ticks the block-state level is used, e.g. a freshly placed fire at 3 with
        // 0 ticks counts as 3 full logs.
        int current = access.br$getBurnTicks() > 0 ? access.br$getBurnTicks() : state.getValue(CampfireProperties.FUEL) * log;
        // La réserve ne dépasse pas 4 bûches.
        if (current >= CampfireProperties.MAX_FUEL * log - log / 4) return false; // déjà (quasi) plein
        // Capped at four logs, so part of a large fuel item can be lost.
        access.br$setBurnTicks(Math.min(CampfireProperties.MAX_FUEL * log, current + ticks));
        entity.setChanged();
        // The item is consumed only after the refill is accepted.
        stack.consume(1, player);
        updateFuelLevel(level, pos, state, access);
        level.playSound(null, pos, FireSounds.FUEL_ADDED.get(), SoundSource.BLOCKS, 0.8F,
                0.9F + level.getRandom().nextFloat() * 0.2F);
        return true;
    }

    /** Récupère la cendre d'un feu de camp éteint. */
    public static int takeAsh(ServerLevel level, BlockPos pos, BlockState state) {
        // Ash is only taken from an unlit fire.
        if (!applies(state) || state.getValue(CampfireBlock.LIT)) return 0;
        int ash = state.getValue(CampfireProperties.ASH);
        if (ash > 0) {
            level.setBlock(pos, state.setValue(CampfireProperties.ASH, 0), Block.UPDATE_ALL);
        }
        return ash;
    }

    /** Tick serveur du feu de camp. */
    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, CampfireBlockEntity entity) {
        if (!applies(state) || !state.getValue(CampfireBlock.LIT)) return;
        CampfireFuelAccess access = (CampfireFuelAccess) entity;

        int fuel = state.getValue(CampfireProperties.FUEL);
        // A fire lit at level 0 with no ticks burns forever without consuming anything.
        if (fuel == 0 && access.br$getBurnTicks() <= 0) {
            // Allumé sans combustible : pas de combustion, on suit seulement la nuit et la fumée.
            trackNight(level, pos, entity, access);
            emitSmoke(level, pos, entity, access);
            return;
        }
        if (access.br$getBurnTicks() <= 0) {
            // Ticks are seeded from the visible level after load or placement, when the entity has
            // none stored.
            access.br$setBurnTicks(fuel * logTicks());
        }

        int burn = access.br$getBurnTicks() - 1;
        // Pluie : combustion accélérée, petite chance d'extinction.
        boolean rained = level.isRainingAt(pos.above());
        if (rained) {
            // Rain burns two ticks per tick in total.
            burn -= 1;
            if (level.getRandom().nextFloat() < 0.00025F) {
                burn = 0;
            }
        }
        access.br$setBurnTicks(Math.max(0, burn));

        // Extinction writes a new block state, so the fuel-level update is skipped.
        if (burn <= 0) {
            extinguish(level, pos, state, entity, access);
            return;
        }
        // Marks the entity dirty only every 200 ticks to limit save traffic.
        if (burn % 200 == 0) {
            entity.setChanged();
        }
        // The state is read again because extinguish or earlier code may have changed the block.
        updateFuelLevel(level, pos, level.getBlockState(pos), access);

        trackNight(level, pos, entity, access);
        emitSmoke(level, pos, entity, access);
    }

    private static void updateFuelLevel(ServerLevel level, BlockPos pos, BlockState state, CampfireFuelAccess access) {
        int shown = fuelLevel(access.br$getBurnTicks(), logTicks());
        if (state.hasProperty(CampfireProperties.FUEL) && state.getValue(CampfireProperties.FUEL) != shown) {
            // UPDATE_CLIENTS is enough here: only the visible level changes, not the lit state.
            level.setBlock(pos, state.setValue(CampfireProperties.FUEL, shown), Block.UPDATE_CLIENTS);
        }
    }

    private static void extinguish(ServerLevel level, BlockPos pos, BlockState state, CampfireBlockEntity entity, CampfireFuelAccess access) {
        // Leaves between 1 and MAX_ASH ash.
        int ash = 1 + level.getRandom().nextInt(CampfireProperties.MAX_ASH);
        level.setBlock(pos, state
                .setValue(CampfireBlock.LIT, false)
                .setValue(CampfireProperties.FUEL, 0)
                .setValue(CampfireProperties.ASH, ash), Block.UPDATE_ALL);
        access.br$setBurnTicks(0);
        // Resets night tracking so the next lighting starts a fresh count.
        access.br$setNightStart(-1L);
        entity.setChanged();
        level.playSound(null, pos, FireSounds.CAMPFIRE_DIE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        level.sendParticles(BRParticles.BLACK_SMOKE.get(),
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 8, 0.2, 0.2, 0.2, 0.02);
    }

    // === « Bien chez soi » : feu resté allumé toute une nuit ===

    private static void trackNight(ServerLevel level, BlockPos pos, CampfireBlockEntity entity, CampfireFuelAccess access) {
        long now = level.getGameTime();
        // While dark the start is only recorded; the check happens on the first bright tick.
        if (!level.isBrightOutside()) {
            // Nuit en cours : on mémorise le début (si pas déjà fait).
            if (access.br$getNightStart() < 0L) {
                access.br$setNightStart(now);
                entity.setChanged();
            }
            return;
        }
        long start = access.br$getNightStart();
        if (start >= 0L) {
            // Le jour revient : le feu a-t-il tenu toute la nuit ?
            access.br$setNightStart(-1L);
            entity.setChanged();
            // 9000 ticks of darkness counts as a whole night; players within 12 blocks get the
            // trigger.
            if (now - start >= 9000L) {
                for (ServerPlayer player : level.players()) {
                    if (player.blockPosition().closerThan(pos, 12)) {
                        FireTriggers.HEARTH.get().trigger(player);
                    }
                }
            }
        }
    }

    private static void emitSmoke(ServerLevel level, BlockPos pos, CampfireBlockEntity entity, CampfireFuelAccess access) {
        // Adding the position hash spreads fires over different ticks. A negative sum gives a
        // negative remainder that never equals 0, so some fires never emit.
        if (((level.getGameTime() + pos.hashCode()) % 50L) != 0L) return; // une fois tous les 50 ticks
        SmokeEmitter.Result result = SmokeEmitter.emit(level, pos);
        // The flag makes the chimney trigger fire at most once per campfire.
        if (result == SmokeEmitter.Result.CHIMNEY && !access.br$isChimneyAwarded()) {
            access.br$setChimneyAwarded(true);
            entity.setChanged();
            for (ServerPlayer player : level.players()) {
                if (player.blockPosition().closerThan(pos, 16)) {
                    FireTriggers.CHIMNEY.get().trigger(player);
                }
            }
        }
    }
}
