/*
 * Finds the water source block under the player's crosshair and either drinks from it or fills a
 * held clay pot or waterskin. Both entry points, the block right-click hook and the server
 * request, first check the body and thirst config switches. They then locate the source with
 * findWaterSource and hand off to act, which drinks for an empty hand and calls fill otherwise.
 * naturalQuality grades the water from biome and height, and Drinks.drink applies the thirst and
 * dysentery effects. A static per-player map of last drink times throttles drinking until clear
 * removes the player's entry.
 */
package com.garterix.body.thirst;

import com.garterix.body.BodyComponents;
import com.garterix.body.BodyConfig;
import com.garterix.body.BodyItems;
import com.garterix.body.BodyTriggers;
import com.garterix.core.compat.McCompat;
import com.garterix.core.util.InventoryUtil;
import com.garterix.food.FoodConfig;
import com.garterix.tech.TechItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Drinking from and filling containers at a targeted water source block, either
 * from a right-click on a block or from a server-side request.
 */
public final class DrinkHandler {
    /** Per-player cooldown so repeated requests can't drink twice in quick succession. */
    private static final int DRINK_COOLDOWN_TICKS = 20;
    /**
     * Game time of each player's last bare-hand drink, keyed by UUID and shared by every call; an
     * entry is removed only through clear.
     */
    private static final Map<UUID, Long> LAST_DRINK = new HashMap<>();

    private DrinkHandler() {}

    /**
     * Right-click on water fills a held clay pot or waterskin; sneaking with an empty
     * hand drinks directly from the source.
     */
    public static @Nullable InteractionResult onUseBlock(
            Player player, Level level, InteractionHand hand, BlockPos pos, BlockHitResult hit) {
        if (!BodyConfig.ENABLED.isTrue() || !BodyConfig.THIRST_ENABLED.isTrue()) return null;
        // Off-hand calls return null; the held item is always read from the main hand.
        if (hand != InteractionHand.MAIN_HAND) return null;
        ItemStack held = player.getMainHandItem();
        // Bare-hand drinking here needs sneaking, while a fillable item in the main hand qualifies
        // without it; anything else returns null.
        boolean emptyHandGrounded = held.isEmpty() && player.isShiftKeyDown();
        boolean waterTarget = isFillable(held);
        if (!emptyHandGrounded && !waterTarget) return null;
        // The water along the player's view ray decides the action, not the clicked pos; with no
        // source in reach the method returns null.
        BlockPos water = findWaterSource(level, player);
        if (water == null) return null;
        // Outside a server level the click is reported as SUCCESS without changing anything, so
        // only the server pass drinks or fills.
        if (!(level instanceof ServerLevel) || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.SUCCESS;
        }
        // SUCCESS_SERVER whenever act returns true, which includes a drink skipped by the
        // cooldown; otherwise null.
        return act(sp, held, water) ? InteractionResult.SUCCESS_SERVER : null;
    }

    /** Server entry for drink/fill requests at the water the player is looking at. */
    public static void handleRequest(ServerPlayer player) {
        // Unlike onUseBlock, there is no sneak or fillability check: an empty hand drinks and any
        // other held item goes to fill, which returns false for items that are neither pot nor
        // waterskin.
        if (!BodyConfig.ENABLED.isTrue() || !BodyConfig.THIRST_ENABLED.isTrue()) return;
        ItemStack held = player.getMainHandItem();
        BlockPos water = findWaterSource(player.level(), player);
        if (water != null) act(player, held, water);
    }

    /**
     * An empty main hand drinks 8 thirst points of the source's natural quality; anything else is
     * passed to fill. While the cooldown runs it returns true without drinking, so the click still
     * counts as handled. Example: after a drink at game time 100, a request at 115 is skipped
     * because 115 - 100 = 15 is under 20, and one at 120 drinks again.
     */
    private static boolean act(ServerPlayer player, ItemStack held, BlockPos water) {
        if (held.isEmpty()) {
            long gameTime = player.level().getGameTime();
            Long last = LAST_DRINK.get(player.getUUID());
            if (last != null && gameTime - last < DRINK_COOLDOWN_TICKS) return true;
            LAST_DRINK.put(player.getUUID(), gameTime);
            Drinks.drink(player, naturalQuality(player.level(), water), 8.0F);
            McCompat.swing(player, InteractionHand.MAIN_HAND);
            return true;
        }
        return fill(player, held, naturalQuality(player.level(), water), water);
    }

    /**
     * Clay pots always qualify; a waterskin qualifies when it has no content component or holds
     * under 1000 mb, so a full skin is refused. Any other item returns false.
     */
    public static boolean isFillable(ItemStack stack) {
        if (stack.is(TechItems.CLAY_POT.get())) return true;
        if (stack.getItem() instanceof WaterskinItem) {
            WaterContent c = stack.get(BodyComponents.WATER_CONTENT.get());
            return c == null || c.millibuckets() < 1000;
        }
        return false;
    }

    /** Fill the held waterskin/pot from a source of the given quality. */
    public static boolean fill(ServerPlayer player, ItemStack stack, WaterQuality source, BlockPos pos) {
        ServerLevel server = player.level();
        // A clay pot becomes a boiled or plain water pot holding 1000 mb of the source's quality.
        if (stack.is(TechItems.CLAY_POT.get())) {
            Item filled = source == WaterQuality.BOILED
                    ? BodyItems.BOILED_WATER_POT.get() : BodyItems.WATER_POT.get();
            ItemStack full = new ItemStack(filled);
            full.set(BodyComponents.WATER_CONTENT.get(), new WaterContent(source, 1000));
            // A single pot is swapped in place; from a larger stack one pot is taken and the
            // filled one goes to the inventory, or is dropped when there is no room.
            if (stack.getCount() == 1) {
                InventoryUtil.replace(player, stack, full);
            } else {
                stack.shrink(1);
                if (!player.getInventory().add(full)) McCompat.drop(player, full, false);
            }
            server.playSound(null, pos, SoundEvents.BUCKET_FILL, SoundSource.PLAYERS, 0.7F, 1.1F);
            return true;
        }
        if (stack.getItem() instanceof WaterskinItem) {
            WaterContent existing = stack.get(BodyComponents.WATER_CONTENT.get());
            // Mixing keeps the worse contamination (dirtier risk wins).
            WaterQuality mixed = existing == null || existing.isEmpty()
                            ? source : worst(existing.quality(), source);
            // The skin is always set to 1000 mb whatever it held; for example, a half-full CLEAN
            // skin filled from DIRTY water becomes 1000 mb of DIRTY.
            stack.set(BodyComponents.WATER_CONTENT.get(),
                    new WaterContent(mixed, 1000));
            server.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.PLAYERS, 0.8F, 1.0F);
            BodyTriggers.WATERSKIN_FILLED.get().trigger(player);
            return true;
        }
        // Other items return false, with no sound or trigger.
        return false;
    }

    /**
     * Picks the grade with the higher dysentery chance; on a tie the first argument wins, so
     * mixing BOILED into CLEAN keeps the existing grade.
     */
    public static WaterQuality worst(WaterQuality a, WaterQuality b) {
        return a.dysenteryChance() >= b.dysenteryChance() ? a : b;
    }

    /** With water quality enabled, oceans are salt and high-altitude water is clean; otherwise dirty. */
    public static WaterQuality naturalQuality(Level level, BlockPos pos) {
        // With either food switch off, all natural water is DIRTY.
        if (FoodConfig.ENABLED.isTrue() && FoodConfig.WATER_QUALITY.isTrue()) {
            var biome = level.getBiome(pos);
            // The ocean check comes first, so ocean water stays SALT at any height; elsewhere y
            // 130 gives CLEAN and y 119 gives DIRTY.
            if (biome.is(BiomeTags.IS_OCEAN) || biome.is(BiomeTags.IS_DEEP_OCEAN)) {
                return WaterQuality.SALT;
            }
            if (pos.getY() >= 120) return WaterQuality.CLEAN;
        }
        return WaterQuality.DIRTY;
    }

    /** The water source block the player is looking at, or null if no such source. */
    public static @Nullable BlockPos findWaterSource(Level level, Player player) {
        Vec3 eye = player.getEyePosition();
        // The ray runs from the eyes along the view vector for the player's block interaction
        // range.
        Vec3 look = eye.add(player.getViewVector(1F).scale(player.blockInteractionRange()));
        // Blocks are clipped by outline and only source fluids are hit, so flowing water is passed
        // through; if a solid block is hit first, the water test below fails and null is returned.
        BlockHitResult hit = level.clip(new ClipContext(
                eye, look, ClipContext.Block.OUTLINE, ClipContext.Fluid.SOURCE_ONLY, player));
        if (hit.getType() != HitResult.Type.BLOCK) return null;
        BlockPos pos = hit.getBlockPos();
        // The fluid at the hit position must be both water and a source, otherwise null.
        return level.getFluidState(pos).is(FluidTags.WATER) && level.getFluidState(pos).isSource()
                ? pos : null;
    }

    /** Drop per-player state. */
    public static void clear(ServerPlayer player) {
        // Removes the player's cooldown entry so the map does not keep one entry per player who
        // ever drank.
        LAST_DRINK.remove(player.getUUID());
    }
}
