package com.garterix.fire.ignite;

import com.garterix.core.util.InventoryUtil;
import com.garterix.fire.FireComponents;
import com.garterix.fire.FireConfig;
import com.garterix.fire.FireItems;
import com.garterix.fire.FireSounds;
import com.garterix.fire.FireTriggers;
import com.garterix.tech.TechItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/// Carried ember-transfer bundle: a filled pouch is a 20-minute ember budget stored
/// on its [FireComponents#EMBERS] component. Right-clicking ignitable content lights it at once
/// (no friction); the pouch then has an even chance of going out, and once out it turns into an
/// empty [TechItems#CLAY_POT]. Carrying it progresses [FireTriggers#KEEPER] via [#inventoryTick].
public class EmberPouchItem extends Item {
    /// 20 minutes.
    public static final int EMBER_TICKS = 24_000;
    /// Horizontal blocks carried with a lit pouch to fire the keeper trigger.
    public static final double KEEPER_DISTANCE = 200.0;

    /**
     * Per-player horizontal travel state: [lastX, lastZ, accumulated distance]. Server-side only;
     * entries are dropped on leave or extinguish.
     */
    private static final Map<UUID, double[]> CARRIED = new HashMap<>();

    public EmberPouchItem(Properties properties) {
        super(properties);
    }

    /// A freshly-filled pouch.
    public static ItemStack filled() {
        ItemStack stack = new ItemStack(FireItems.EMBER_POUCH.get());
        stack.set(FireComponents.EMBERS.get(), EMBER_TICKS);
        return stack;
    }

    public static int embers(ItemStack stack) {
        // A pouch without the component reads as full, so a plain pouch item behaves as freshly
        // filled.
        return stack.getOrDefault(FireComponents.EMBERS.get(), EMBER_TICKS);
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity owner, @Nullable EquipmentSlot slot) {
        // Lit pouches cool by one tick's worth of embers while carried.
        int left = embers(stack) - 1;
        // Faster cooling in rain, much faster in a thunderstorm.
        if (level.isRainingAt(owner.blockPosition().above())) {
            // Per tick: clear weather costs 1, rain 6, thunder 41, so a full 24,000-tick pouch
            // lasts about 20 minutes dry, about 4000 ticks in rain, about 585 ticks in a storm.
            left -= level.isThundering() ? 40 : 5;
        }
        // Extinguishing drops the travel entry too, so a relit pouch starts counting distance from
        // zero.
        if (left <= 0) {
            extinguish(stack, level, owner);
            if (owner instanceof ServerPlayer player) {
                CARRIED.remove(player.getUUID());
            }
            return;
        }
        stack.set(FireComponents.EMBERS.get(), left);
        if (owner instanceof ServerPlayer player) {
            trackDistance(player);
        }
    }

    private static void trackDistance(ServerPlayer player) {
        // First sighting seeds the last position with the current one, so the first step is 0.
        double[] st = CARRIED.computeIfAbsent(player.getUUID(), u -> new double[]{player.getX(), player.getZ(), 0.0});
        double dx = player.getX() - st[0];
        double dz = player.getZ() - st[1];
        double step = Math.sqrt(dx * dx + dz * dz);
        st[0] = player.getX();
        st[1] = player.getZ();
        // Any single-tick jump over 8 blocks is ignored but still moves the reference point, so
        // travel resumes counting from the new spot.
        if (step > 8.0) {
            return; // a teleport or portal hop, not carried travel
        }
        st[2] += step;
        if (st[2] >= KEEPER_DISTANCE) {
            // Reset after firing, so each further 200 blocks triggers again.
            st[2] = 0;
            FireTriggers.KEEPER.get().trigger(player);
        }
    }

    public static void onLeave(ServerPlayer player) {
        CARRIED.remove(player.getUUID());
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        if (player == null || !FireConfig.ENABLED.isTrue()) {
            return InteractionResult.PASS;
        }
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!Ignition.isIgnitableTarget(level, pos, level.getBlockState(pos))) {
            return InteractionResult.PASS;
        }
        // The client only claims the use; ignition, messages and extinguishing happen on the
        // server.
        if (!(level instanceof ServerLevel server) || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.SUCCESS;
        }
        if (Ignition.isWet(level, pos)) {
            sp.sendOverlayMessage(net.minecraft.network.chat.Component.translatable("message.brutally_realistic.fire.too_wet"));
            return InteractionResult.SUCCESS_SERVER;
        }
        // The 50% extinguish roll happens only on a successful ignite; a failed attempt never
        // costs the pouch.
        if (Ignition.ignite(server, pos, sp, IgnitionMethod.EMBERS)) {
            // Half the time the pouch goes out and turns back into a clay pot.
            if (level.getRandom().nextFloat() < 0.5f) {
                extinguish(context.getItemInHand(), server, sp);
            }
        }
        return InteractionResult.SUCCESS_SERVER;
    }

    private static void extinguish(ItemStack stack, ServerLevel level, Entity owner) {
        // The clay pot keeps the stack count, so a stack of pouches becomes the same number of
        // pots.
        ItemStack pot = new ItemStack(TechItems.CLAY_POT.get(), stack.getCount());
        level.playSound(null, owner.blockPosition(), FireSounds.TORCH_OUT.get(),
                net.minecraft.sounds.SoundSource.PLAYERS, 0.5f, 1.2f);
        InventoryUtil.replace(owner, stack, pot);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> add,
                                TooltipFlag flag) {
        // 1200 ticks per minute, shown as at least 1, so 600 ticks left still reads "1 minute".
        int minutes = Math.max(1, embers(stack) / 1200);
        add.accept(Component.translatable("tooltip.brutally_realistic.embers", minutes));
    }
}
