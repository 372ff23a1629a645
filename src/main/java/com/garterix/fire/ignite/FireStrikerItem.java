package com.garterix.fire.ignite;

import com.garterix.fire.FireConfig;
import com.garterix.fire.FireSounds;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/// Flint struck on pyrite: each strike on an ignitable block throws sparks and wears the
/// striker; one strike in [FireConfig#STRIKER_CHANCE] lights the target by percussion.
public class FireStrikerItem extends Item {
    /// Ticks between two strikes.
    public static final int STRIKE_COOLDOWN = 10;

    public FireStrikerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // A use without a player, or with the module off, passes so other handling can take the
        // click.
        if (player == null || !FireConfig.ENABLED.isTrue()) {
            return InteractionResult.PASS;
        }
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // A target that cannot be lit also passes, so the click falls through to normal block use.
        if (!Ignition.isIgnitableTarget(level, pos, level.getBlockState(pos))) {
            return InteractionResult.PASS;
        }
        // The strike itself, its roll and the wear happen on the server only.
        if (!(level instanceof ServerLevel server) || !(player instanceof ServerPlayer sp)) {
            // The client reports success only, to swing the hand. Nothing is rolled or worn there.
            return InteractionResult.SUCCESS;
        }
        if (Ignition.isWet(level, pos)) {
            sp.sendOverlayMessage(Component.translatable("message.brutally_realistic.fire.too_wet"));
            // A wet target only shows the message. There is no sound, no cooldown and no wear, and
            // the roll never happens.
            return InteractionResult.SUCCESS_SERVER;
        }
        ItemStack stack = context.getItemInHand();
        server.playSound(null, pos, FireSounds.FLINT_STRIKE.get(), SoundSource.PLAYERS, 0.8f,
                0.9f + server.getRandom().nextFloat() * 0.3f);
        server.sendParticles(ParticleTypes.SMALL_FLAME, pos.getX() + 0.5, pos.getY() + 0.8, pos.getZ() + 0.5,
                4, 0.15, 0.1, 0.15, 0.02);
        // STRIKE_COOLDOWN of 10 ticks allows at most two strikes a second.
        sp.getCooldowns().addCooldown(stack, STRIKE_COOLDOWN);
        // STRIKER_CHANCE acts as a probability per strike: 0.25 lights about one strike in four, 0
        // never lights and 1 always does.
        if (server.getRandom().nextDouble() < FireConfig.STRIKER_CHANCE.getDouble()) {
            Ignition.ignite(server, pos, sp, IgnitionMethod.PERCUSSION);
        }
        // Worn after the roll, so the last strike of a striker can still light the fire.
        stack.hurtAndBreak(1, sp, context.getHand());
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> add,
                                TooltipFlag flag) {
        add.accept(Component.translatable("tooltip.brutally_realistic.fire_striker"));
    }
}
