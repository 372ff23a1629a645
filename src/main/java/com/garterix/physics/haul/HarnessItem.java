package com.garterix.physics.haul;

import com.garterix.core.compat.McCompat;
import com.garterix.physics.PhysicsItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Puts a harness on an animal by right-clicking it. Shears or a knife take
 * it off again, back into the item, unless the animal is hitched.
 */
public class HarnessItem extends Item {
    public HarnessItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target,
            InteractionHand hand) {
        // On the client, report success so the hand swings; the server makes the actual change.
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.SUCCESS;
        if (DraftAnimals.harnessed(target)) {
            // Already wearing one: leave the click to other interactions.
            return InteractionResult.PASS;
        }
        if (!DraftAnimals.canWear(target, serverPlayer)) {
            serverPlayer.sendOverlayMessage(Component.translatable("message.brutally_realistic.harness.refused",
                    target.getDisplayName()));
            return InteractionResult.FAIL;
        }
        DraftAnimals.setHarnessed(target, true);
        // Consumes only after canWear passes, so a refused click keeps the harness.
        stack.consume(1, player);
        target.level().playSound(null, target.blockPosition(), SoundEvents.HORSE_SADDLE.value(),
                SoundSource.NEUTRAL, 0.8f, 0.9f);
        serverPlayer.sendOverlayMessage(Component.translatable("message.brutally_realistic.harness.on",
                target.getDisplayName()));
        return InteractionResult.SUCCESS_SERVER;
    }

    /**
     * Shears or a knife in the main hand on a harnessed animal: takes the
     * harness off and gives it back, refusing while the animal is hitched.
     * Returns null when the interaction isn't handled here.
     */
    @Nullable
    public static InteractionResult onUseEntity(Player player, Level level, InteractionHand hand, Entity target) {
        ItemStack tool = player.getItemInHand(hand);
        // The off hand is ignored, so shears there never strip a harness.
        if (hand != InteractionHand.MAIN_HAND || !DraftAnimals.removesHarness(tool)) return null;
        // Returning null lets other handlers take the click when this one doesn't apply.
        if (!DraftAnimals.harnessed(target)) return null;
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.SUCCESS;
        // A harnessed animal still bound to a hauler keeps its harness, so the hauler never loses
        // its puller halfway.
        LoadEntity load = LoadEntity.loadOf(target, null);
        if (load instanceof HaulerEntity) {
            serverPlayer.sendOverlayMessage(Component.translatable("message.brutally_realistic.harness.hitched",
                    target.getDisplayName()));
            return InteractionResult.FAIL;
        }
        // The flag is cleared before the item is handed back, so a repeat click finds nothing to
        // remove.
        DraftAnimals.setHarnessed(target, false);
        McCompat.giveBack(serverPlayer, new ItemStack(PhysicsItems.HARNESS.get()));
        level.playSound(null, target.blockPosition(), SoundEvents.SADDLE_UNEQUIP.value(),
                SoundSource.NEUTRAL, 0.8f, 1f);
        serverPlayer.sendOverlayMessage(Component.translatable("message.brutally_realistic.harness.off",
                target.getDisplayName()));
        return InteractionResult.SUCCESS_SERVER;
    }
}
