package com.garterix.fire.torch;

import com.garterix.core.compat.McCompat;
import com.garterix.core.util.InventoryUtil;
import com.garterix.fire.FireComponents;
import com.garterix.fire.FireConfig;
import com.garterix.fire.FireItems;
import com.garterix.fire.FireSounds;
import com.garterix.fire.FireTriggers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Handheld fire: a lit torch in either hand burns down an {@code EMBERS} timer stored in a data
 * component and lights the player's eye position with a temporary light block. When the timer
 * runs out the torch turns into a spent unlit torch; water or rain puts it out early.
 *
 * Other light sources plug in through {@link HeldLight}: a source decides whether a stack is lit
 * and runs its own per-tick burn logic, while this class handles the shared light block.
 */
public final class HeldTorch {
    private HeldTorch() {}

    private static final int LIGHT_LEVEL = 12;
    /**
     * Keyed by player UUID; holds at most one light block per player, with its dimension so it can
     * be removed after a dimension change.
     */
    private static final Map<UUID, GlobalPos> LIGHTS = new HashMap<>();
    /**
     * Checked in registration order for every non-torch stack; more than one source may match the
     * same stack, and each matching source then ticks it.
     */
    private static final List<HeldLight> SOURCES = new ArrayList<>();

    public static void register(HeldLight source) {
        SOURCES.add(source);
    }

    public static void serverTick(ServerPlayer player) {
        if (!FireConfig.ENABLED.isTrue()) return;

        // The brightest burning item across both hands wins; zero means the light block is
        // removed.
        int light = 0;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (stack.is(Items.TORCH)) {
                if (burn(player, stack)) light = Math.max(light, LIGHT_LEVEL);
                // Vanilla torches never reach the registered sources, even if a source would also
                // accept them.
                continue;
            }
            for (HeldLight source : SOURCES) {
                if (source.isLit(stack) && source.tick(player, stack)) {
                    light = Math.max(light, source.lightLevel());
                }
            }
        }
        updateLight(player, light);
    }

    /** @return true while the torch is still burning this tick. */
    private static boolean burn(ServerPlayer player, ItemStack stack) {
        ServerLevel level = player.level();
        Integer stored = stack.get(FireComponents.EMBERS.get());
        // A torch without the component starts a full burn, e.g. 5 configured minutes gives 6000
        // ticks.
        int embers = stored != null ? stored : TorchMath.heldTicks(FireConfig.HELD_TORCH_MINUTES.getInt());

        if (player.isEyeInFluid(FluidTags.WATER) || player.isInWater()) {
            extinguish(player, stack, false);
            return false;
        }
        // At 0.005 per tick, a torch carried in rain goes out after about 200 ticks (10 seconds)
        // on average.
        if (level.isRainingAt(player.blockPosition().above()) && level.getRandom().nextFloat() < 0.005F) {
            extinguish(player, stack, false);
            return false;
        }

        if (--embers <= 0) {
            // In a stack only one torch is used up: the rest keep burning with a fresh timer
            // because the component is cleared, and the spent one is handed back separately.
            if (stack.getCount() > 1) {
                ItemStack spent = new ItemStack(FireItems.UNLIT_TORCH.get());
                spent.set(FireComponents.SPENT.get(), true);
                stack.shrink(1);
                stack.remove(FireComponents.EMBERS.get());
                level.playSound(null, player.blockPosition(), FireSounds.TORCH_OUT.get(),
                        SoundSource.PLAYERS, 0.6F, 1.0F);
                McCompat.giveBack(player, spent);
                // True because the torches left in the stack are still lit.
                return true;
            }
            extinguish(player, stack, true);
            return false;
        }
        // Stored every tick, so the timer travels with the stack when it moves between slots or
        // hands.
        stack.set(FireComponents.EMBERS.get(), embers);
        return true;
    }

    private static void extinguish(ServerPlayer player, ItemStack stack, boolean spent) {
        // The whole stack goes out together, keeping its count.
        ItemStack unlit = new ItemStack(FireItems.UNLIT_TORCH.get(), stack.getCount());
        if (spent) unlit.set(FireComponents.SPENT.get(), true);
        player.level().playSound(null, player.blockPosition(), FireSounds.TORCH_OUT.get(),
                SoundSource.PLAYERS, 0.6F, 1.0F);
        InventoryUtil.replace(player, stack, unlit);
        // Reads the count of the old stack after the replace, so the trigger needs the
        // single-torch case.
        if (spent && stack.getCount() <= 1) {
            // The last torch burned out at night and no other lit torch is left in the
            // inventory: award the in_the_dark trigger.
            long dayTime = Math.floorMod(player.level().getDefaultClockTime(), 24000L);
            if (dayTime >= 13000 && dayTime <= 23000 && !hasOtherTorch(player)) {
                FireTriggers.IN_THE_DARK.get().trigger(player);
            }
        }
    }

    private static boolean hasOtherTorch(ServerPlayer player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack other = player.getInventory().getItem(i);
            if (other.is(Items.TORCH)) return true;
            // Or another registered source, but only if it is lit.
            for (HeldLight source : SOURCES) if (source.isLit(other)) return true;
        }
        return false;
    }

    private static void updateLight(ServerPlayer player, int light) {
        ServerLevel level = player.level();
        UUID id = player.getUUID();
        GlobalPos previous = LIGHTS.get(id);

        if (light > 0 && FireConfig.HELD_TORCH_LIGHT.isTrue()) {
            BlockPos eye = BlockPos.containing(player.getEyePosition());
            // Nothing moved and the light block is already there with the right level: leave it alone.
            if (previous != null && previous.dimension() == level.dimension() && eye.equals(previous.pos())) {
                BlockState existing = level.getBlockState(eye);
                if (existing.is(Blocks.LIGHT) && existing.getValue(LightBlock.LEVEL) == light) return;
            }
            // The old light is removed before a new one is placed, so a player never leaves more
            // than one behind.
            if (previous != null) {
                removeLight(player, previous);
                LIGHTS.remove(id);
            }
            // Only claims air without fluid; never displaces a real block.
            BlockState current = level.getBlockState(eye);
            if (current.isAir() && level.getFluidState(eye).isEmpty()) {
                // Flag 2 sends the change to clients without neighbour updates.
                level.setBlock(eye, Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, light), 2);
                // Only recorded when placed; if the eye is in a solid block or fluid, nothing is
                // tracked and the player gives no light there.
                LIGHTS.put(id, GlobalPos.of(level.dimension(), eye));
            }
        } else if (previous != null) {
            removeLight(player, previous);
            LIGHTS.remove(id);
        }
    }

    private static void removeLight(ServerPlayer player, GlobalPos where) {
        // The stored dimension may differ from the player's current one; an unloaded or unknown
        // dimension is skipped.
        ServerLevel level = player.level().getServer().getLevel(where.dimension());
        if (level == null) return;
        BlockPos pos = where.pos();
        // Only a light block is cleared, so anything that has since replaced it stays.
        if (level.getBlockState(pos).is(Blocks.LIGHT)) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
        }
    }

    /**
     * Must be called when a player leaves, or the light block would stay in the world and the map
     * entry would stay behind.
     */
    public static void onLeave(ServerPlayer player) {
        GlobalPos previous = LIGHTS.remove(player.getUUID());
        if (previous != null) removeLight(player, previous);
    }

    /**
     * A light source carried in the hand: how to recognize a lit one, its light level, and how
     * each tick drains it.
     */
    public interface HeldLight {
        boolean isLit(ItemStack stack);

        int lightLevel();

        /** @return true while the source is still lit afterwards. */
        boolean tick(ServerPlayer player, ItemStack stack);
    }
}
