package com.garterix.food.forage;

import com.garterix.food.FoodConfig;
import com.garterix.food.FoodItems;
import com.garterix.food.FoodTriggers;
import com.garterix.food.spoilage.SpoilageHandler;
import com.garterix.tech.TechItems;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Wild foraging. Breaking bare earth or grass can turn up an earthworm and —
 * with a digging stick — some edible roots. Players who forage five or more
 * distinct foods earn the foraging advancement.
 */
public final class ForageHandler {

    /**
     * Foraged items per player UUID, kept in memory only; it is lost on restart and cleared by
     * forget.
     */
    private static final Map<UUID, Set<Item>> FORAGED = new HashMap<>();

    private ForageHandler() {
    }

    /** Roll for wild finds when a player digs bare earth or grass. */
    public static boolean onBlockBreak(Player player, BlockPos pos) {
        // Always returns true, so the break is never cancelled here; non-server, creative or
        // disabled cases just skip the rolls.
        if (!FoodConfig.ENABLED.isTrue() || !(player instanceof ServerPlayer serverPlayer)
                || !(player.level() instanceof ServerLevel level) || player.isCreative()) {
            return true;
        }
        BlockState state = level.getBlockState(pos);
        // Mud is listed separately from the dirt and grass tags.
        if (!(state.is(net.minecraft.tags.BlockTags.DIRT)
                || state.is(net.minecraft.tags.BlockTags.GRASS_BLOCKS)
                || state.is(Blocks.MUD))) {
            return true;
        }
        // Each break makes an independent 10% roll for an earthworm; the worm is not recorded as a
        // foraged food.
        if (level.getRandom().nextFloat() < 0.10f) {
            Block.popResource(level, pos, new ItemStack(FoodItems.EARTHWORM.get()));
        }
        // Edible roots are only teased out of grass, and only with a digging stick.
        if (state.is(Blocks.GRASS_BLOCK)
                && player.getMainHandItem().is(TechItems.DIGGING_STICK.get())
                && level.getRandom().nextFloat() < 0.15f) {
            ItemStack roots = new ItemStack(FoodItems.EDIBLE_ROOTS.get());
            SpoilageHandler.stamp(roots, level.getGameTime());
            Block.popResource(level, pos, roots);
            record(serverPlayer, FoodItems.EDIBLE_ROOTS.get());
        }
        return true;
    }

    /** Record that a player foraged a distinct food; fires the advancement at five. */
    public static void record(ServerPlayer player, Item item) {
        // Since this is a set, repeat finds of the same item do not count toward five.
        Set<Item> set = FORAGED.computeIfAbsent(player.getUUID(), id -> new HashSet<>());
        set.add(item);
        // This fires on every record once five or more are held, not only the first time.
        if (set.size() >= 5) {
            FoodTriggers.FORAGING.get().trigger(player);
        }
    }

    public static void forget(ServerPlayer player) {
        FORAGED.remove(player.getUUID());
    }
}
