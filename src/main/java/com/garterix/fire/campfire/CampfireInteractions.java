/*
 * Handles right-clicks on blocks in a fixed order: adding campfire fuel, scooping an ember into a
 * clay pot, collecting ash, relighting an unlit torch from a flame, and passing a vanilla torch's
 * flame to an ignitable target. The first branch that matches decides the result. Null means this
 * handler took no action. On the client, a matching branch returns SUCCESS without changing
 * anything. The server does the work and returns SUCCESS_SERVER.
 */
package com.garterix.fire.campfire;

import com.garterix.core.compat.McCompat;
import com.garterix.fire.FireComponents;
import com.garterix.fire.FireConfig;
import com.garterix.fire.FireItems;
import com.garterix.fire.FireSounds;
import com.garterix.fire.ignite.EmberPouchItem;
import com.garterix.fire.ignite.Ignition;
import com.garterix.fire.ignite.IgnitionMethod;
import com.garterix.tech.TechItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** Interactions sur les feux de camp vanilla : combustible, cendre, braises, torches. */
public final class CampfireInteractions {

    private CampfireInteractions() {}

    public static @Nullable InteractionResult onUseBlock(Player player, Level level, InteractionHand hand,
                                                         BlockPos pos, BlockHitResult hit) {
        // With the module disabled, every click is left to other handlers and vanilla behaviour.
        if (!FireConfig.ENABLED.isTrue()) return null;
        // Main secondaire seulement si la main principale est vide.
        if (hand != InteractionHand.MAIN_HAND && !player.getMainHandItem().isEmpty()) return null;

        BlockState state = level.getBlockState(pos);
        ItemStack stack = player.getItemInHand(hand);
        boolean server = level instanceof ServerLevel;

        // === Combustible / cendre ===
        if (CampfireFuel.applies(state) && !player.isSecondaryUseActive()) {
            // Combustible
            if (CampfireFuel.fuelTicks(stack) > 0) {
                // The client always reports SUCCESS here, even when the server will refuse. If
                // addFuel returns false, because the item gives no fuel or the reserve is nearly
                // full, the server returns null and the click falls through. For example, with
                // 5-minute logs (6000 ticks), the cap is 24000 ticks and fuel is refused once
                // 22500 ticks are stored.
                if (server && level.getBlockEntity(pos) instanceof CampfireBlockEntity entity) {
                    return CampfireFuel.addFuel((ServerLevel) level, pos, state, entity, stack,
                            player instanceof ServerPlayer sp ? sp : null)
                            ? InteractionResult.SUCCESS_SERVER : null;
                }
                return InteractionResult.SUCCESS;
            }
            // Écope une braise d'un feu allumé avec une terrine
            if (stack.is(TechItems.CLAY_POT.get()) && state.getValue(CampfireBlock.LIT)) {
                // One clay pot is consumed and a filled ember pouch is given in exchange. The
                // branch only applies while the campfire is lit.
                if (server) {
                    stack.consume(1, player);
                    give(player, EmberPouchItem.filled());
                    level.playSound(null, pos, SoundEvents.FIRE_AMBIENT, SoundSource.BLOCKS, 0.8F, 1.2F);
                    return InteractionResult.SUCCESS_SERVER;
                }
                return InteractionResult.SUCCESS;
            }
            // Cendre
            if (stack.isEmpty() && !state.getValue(CampfireBlock.LIT) && state.getValue(CampfireProperties.ASH) > 0) {
                // takeAsh checks the state again and clears the ash property. SUCCESS_SERVER is
                // returned even if it yields nothing.
                if (server) {
                    int ash = CampfireFuel.takeAsh((ServerLevel) level, pos, state);
                    if (ash > 0) {
                        give(player, new ItemStack(FireItems.ASH_PILE.get(), ash));
                        level.playSound(null, pos, SoundEvents.SAND_BREAK, SoundSource.BLOCKS, 0.6F, 1.1F);
                    }
                    return InteractionResult.SUCCESS_SERVER;
                }
                return InteractionResult.SUCCESS;
            }
        }

        // === Torche éteinte contre une flamme → rallumée ===
        if (stack.is(FireItems.UNLIT_TORCH.get()) && !player.isSecondaryUseActive() && Ignition.isFlameSource(state)) {
            // A spent torch ends the whole handler with null, so the vanilla-torch branch below is
            // not reached.
            if (stack.getOrDefault(FireComponents.SPENT.get(), false)) return null; // torche usée
            // One unlit torch is exchanged for one lit torch from Ignition.
            if (server) {
                stack.consume(1, player);
                give(player, Ignition.litTorch(1));
                level.playSound(null, pos, FireSounds.IGNITE.get(), SoundSource.PLAYERS, 0.7F, 1.1F);
                return InteractionResult.SUCCESS_SERVER;
            }
            return InteractionResult.SUCCESS;
        }

        // === Torche vanilla sur une cible allumable : transfert de flamme ===
        if (stack.is(Items.TORCH) && !player.isSecondaryUseActive() && Ignition.isIgnitableTarget(level, pos, state)) {
            // ignite needs a ServerPlayer. A server-side player of any other type falls through to
            // the plain SUCCESS below without igniting anything.
            if (server && player instanceof ServerPlayer serverPlayer) {
                Ignition.ignite((ServerLevel) level, pos, serverPlayer, IgnitionMethod.TRANSFER);
                return InteractionResult.SUCCESS_SERVER;
            }
            return InteractionResult.SUCCESS;
        }

        // No branch matched, so the click is left unhandled.
        return null;
    }

    /**
     * When the inventory cannot take the whole stack, the stack is dropped at the player instead,
     * so the item is not lost.
     */
    private static void give(Player player, ItemStack stack) {
        if (!player.getInventory().add(stack)) {
            McCompat.drop(player, stack, false);
        }
    }
}
