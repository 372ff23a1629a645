/*
 * Handles the oil lamp as an item, keeping its state in three stack components: LAMP_LIT,
 * LAMP_FUEL (0 to 2 units) and LAMP_BURN, the ticks left on the unit now burning. Using it on a
 * flame source or a lit lamp block lights it, sneak-use puts it out, and use with tallow in the
 * other hand adds a unit. Stack changes happen only on the server, while the client returns the
 * same interaction result. When the lamp is already lit or not aimed at a flame, use on a block
 * falls through to normal block placement.
 */
package com.garterix.sleep.item;

import com.garterix.body.BodyItems;
import com.garterix.fire.FireSounds;
import com.garterix.fire.ignite.Ignition;
import com.garterix.sleep.SleepComponents;
import com.garterix.sleep.SleepConfig;
import com.garterix.sleep.SleepTriggers;
import com.garterix.sleep.block.OilLampBlock;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Held lamp: lit on a flame source or a lit lamp, put out by sneak-use,
 * refuelled with tallow from the other hand.
 */
public class OilLampItem extends BlockItem {
    public OilLampItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    public static boolean isLit(ItemStack stack) {
        // A stack with no LAMP_LIT component counts as unlit.
        return stack.getOrDefault(SleepComponents.LAMP_LIT.get(), false);
    }

    public static int fuel(ItemStack stack) {
        // A stack with no LAMP_FUEL component counts as empty.
        return stack.getOrDefault(SleepComponents.LAMP_FUEL.get(), 0);
    }

    public static void setLit(ItemStack stack, boolean lit) {
        // Putting the lamp out leaves LAMP_BURN as it is, so a later relight resumes the same
        // unit.
        stack.set(SleepComponents.LAMP_LIT.get(), lit);
        if (lit && stack.getOrDefault(SleepComponents.LAMP_BURN.get(), 0) <= 0) {
            // Lighting a lamp with no burn time left starts a full unit.
            stack.set(SleepComponents.LAMP_BURN.get(), 4000);
        }
    }

    /** Fills the lamp with two fuel units and lights it. */
    public static ItemStack lit(ItemStack stack) {
        // Sets fuel straight to the cap of 2 whatever it was before; setLit then keeps any burn
        // time left, or starts 4000 ticks if there is none.
        stack.set(SleepComponents.LAMP_FUEL.get(), 2);
        setLit(stack, true);
        return stack;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState target = level.getBlockState(pos);
        ItemStack stack = context.getItemInHand();

        // A lamp block counts as a flame only while its LIT state is true.
        boolean flame = Ignition.isFlameSource(target)
                || target.getBlock() instanceof OilLampBlock && target.getValue(OilLampBlock.LIT);
        // An already lit lamp, or a click on anything that is not a flame, places the lamp as a
        // normal block item.
        if (isLit(stack) || !flame) {
            return super.useOn(context);
        }

        // When fuel is turned off in the config, an empty lamp still lights.
        if (fuel(stack) <= 0 && SleepConfig.LAMPS_NEED_FUEL.isTrue()) {
            // The player can be null; the message is sent only from the server.
            if (context.getPlayer() != null && !level.isClientSide()) {
                context.getPlayer().sendOverlayMessage(Component.translatable(
                        "message.brutally_realistic.sleep.lamp_empty"));
            }
            return InteractionResult.FAIL;
        }

        // On the client nothing changes, but SUCCESS is still returned, so both sides agree.
        if (!level.isClientSide()) {
            setLit(stack, true);
            level.playSound(null, pos, FireSounds.IGNITE.get(), SoundSource.PLAYERS, 0.7f, 1.1f);
            if (context.getPlayer() instanceof ServerPlayer serverPlayer) {
                SleepTriggers.LAMPLIGHTER.get().trigger(serverPlayer);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Sneak-use only puts a lamp out; sneaking with an unlit lamp falls through to the tallow
        // check.
        if (player.isShiftKeyDown() && isLit(stack)) {
            if (!level.isClientSide()) {
                setLit(stack, false);
                level.playSound(null, player.blockPosition(), FireSounds.TORCH_OUT.get(),
                        SoundSource.PLAYERS, 0.5f, 1.1f);
            }
            return InteractionResult.SUCCESS;
        }

        // The tallow must be in the hand that is not holding the lamp.
        ItemStack other = player.getItemInHand(hand == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        if (other.is(BodyItems.TALLOW.get())) {
            // Two units is the cap, matching the 2 shown in the tooltip and the amount set by lit.
            if (fuel(stack) >= 2) {
                if (!level.isClientSide()) {
                    player.sendOverlayMessage(Component.translatable(
                            "message.brutally_realistic.sleep.lamp_full"));
                }
                return InteractionResult.FAIL;
            }
            if (!level.isClientSide()) {
                other.consume(1, player);
                if (fuel(stack) == 0) {
                    // Empty to first unit: start the fresh unit's burn clock full; topping up mid-unit must not reset it.
                    stack.set(SleepComponents.LAMP_BURN.get(), 4000);
                }
                // Fuel is read again after the burn reset, so 0 becomes 1 and 1 becomes 2, using
                // one tallow per unit.
                stack.set(SleepComponents.LAMP_FUEL.get(), fuel(stack) + 1);
                level.playSound(null, player.blockPosition(), SoundEvents.HONEY_BLOCK_PLACE,
                        SoundSource.PLAYERS, 0.6f, 1.2f);
            }
            return InteractionResult.SUCCESS;
        }
        // Without sneak-use on a lit lamp or tallow in the other hand, use falls back to BlockItem
        // behaviour.
        return super.use(level, player, hand);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                TooltipDisplay display,
                                Consumer<Component> builder, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, builder, flag);
        // Shows the current units out of a fixed 2.
        builder.accept(Component.translatable("tooltip.brutally_realistic.oil_lamp.fuel", fuel(stack), 2)
                .withStyle(ChatFormatting.GRAY));
        if (isLit(stack)) {
            builder.accept(Component.translatable("tooltip.brutally_realistic.oil_lamp.lit")
                    .withStyle(ChatFormatting.GOLD));
        }
    }
}
