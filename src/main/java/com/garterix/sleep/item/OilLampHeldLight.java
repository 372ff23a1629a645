/*
 * Runs a lit oil lamp held by a player, working only on the stack's components. tick puts the lamp
 * out in water; otherwise it counts LAMP_BURN down and spends a LAMP_FUEL unit when the count runs
 * out. It returns false once the lamp has gone out and true while it stays lit.
 */
package com.garterix.sleep.item;

import com.garterix.fire.FireSounds;
import com.garterix.fire.torch.HeldTorch;
import com.garterix.sleep.SleepComponents;
import com.garterix.sleep.SleepConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

/** Light from a held lit oil lamp: goes out in water, burns its fuel components down. */
public final class OilLampHeldLight implements HeldTorch.HeldLight {
    @Override
    public boolean isLit(ItemStack stack) {
        return stack.getItem() instanceof OilLampItem && OilLampItem.isLit(stack);
    }

    @Override
    public int lightLevel() {
        return 10;
    }

    @Override
    public boolean tick(ServerPlayer player, ItemStack stack) {
        // Water is checked before the fuel setting, so it puts the lamp out even when fuel is not
        // required.
        if (player.isInWater() || player.isUnderWater()) {
            OilLampItem.setLit(stack, false);
            player.level().playSound(null, player.blockPosition(), FireSounds.TORCH_OUT.get(),
                    SoundSource.PLAYERS, 0.5f, 1.1f);
            return false;
        }
        if (!SleepConfig.LAMPS_NEED_FUEL.isTrue()) {
            return true;
        }
        // A stack with no burn value counts as a full 4000. Example: burn 1 with fuel 2 reaches 0,
        // so fuel becomes 1 and burn returns to 4000; at fuel 1, the next run-out leaves the lamp
        // empty and unlit.
        int burn = stack.getOrDefault(SleepComponents.LAMP_BURN.get(), 4000) - 1;
        if (burn > 0) {
            stack.set(SleepComponents.LAMP_BURN.get(), burn);
            return true;
        }
        int fuel = OilLampItem.fuel(stack) - 1;
        if (fuel <= 0) {
            stack.set(SleepComponents.LAMP_FUEL.get(), 0);
            stack.set(SleepComponents.LAMP_BURN.get(), 0);
            OilLampItem.setLit(stack, false);
            stack.set(SleepComponents.LAMP_BURN.get(), 0);
            player.level().playSound(null, player.blockPosition(), FireSounds.TORCH_OUT.get(),
                    SoundSource.PLAYERS, 0.5f, 1.1f);
            return false;
        }
        stack.set(SleepComponents.LAMP_FUEL.get(), fuel);
        stack.set(SleepComponents.LAMP_BURN.get(), 4000);
        return true;
    }
}
