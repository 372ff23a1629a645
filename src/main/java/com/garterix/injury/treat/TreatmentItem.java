/*
 * Runs the hold-to-use flow for treatment items. A right-click on the air, or on another player,
 * first asks TreatmentHandler.findTarget whether anything can be treated, then starts item use.
 * Self-use clears any remembered patient, while use on another player records one. That shared
 * record is what getUseDuration and finishUsingItem later read to decide between self and other.
 * On finishing, the patient is read and forgotten before TreatmentHandler.apply runs, and the
 * stack is consumed or damaged only when apply succeeds.
 */
package com.garterix.injury.treat;

import com.garterix.core.compat.McCompat;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.downed.DownedHandler;
import com.garterix.injury.InjuryAttachments;
import com.garterix.injury.InjuryConfig;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Every treatment is the same use-flow: right-click, hold, finish, and the item is consumed or
 * damaged. Using it on another player treats them and awards double Healer XP.
 */
public class TreatmentItem extends Item {
    private final Treatment treatment;
    /**
     * When true, a finished use costs one durability point instead of one item, and the remainder
     * is never handed back.
     */
    private final boolean durable;
    /**
     * Item handed back after a non-durable use, dropped at the player's feet if the inventory is
     * full; null gives nothing back.
     */
    private final @Nullable Item remainder;

    public TreatmentItem(Properties properties, Treatment treatment, boolean durable, @Nullable Item remainder) {
        super(properties);
        this.treatment = treatment;
        this.durable = durable;
        this.remainder = remainder;
    }

    public Treatment treatment() {
        return treatment;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!InjuryConfig.ENABLED.isTrue()) {
            return InteractionResult.PASS;
        }
        // Checks and target bookkeeping happen only on the server; a non-server player starts
        // using the item without them.
        if (player instanceof ServerPlayer self) {
            // A downed user may still start a bandage with nothing to dress, matching the fallback
            // in TreatmentHandler.apply that calls onSelfBandage.
            if (TreatmentHandler.findTarget(InjuryAttachments.INJURIES.get(self), treatment,
                    Skills.level(self, SkillType.HEALER)) == null
                    && !(treatment == Treatment.BANDAGE && DownedHandler.isDowned(self))) {
                self.sendOverlayMessage(Component.translatable("message.brutally_realistic.treatment.nothing"));
                return InteractionResult.FAIL;
            }
            // Clearing here makes the finished use treat the user even if an earlier use on
            // another player left a patient recorded.
            TreatmentHandler.forgetTarget(self);
        }
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    /**
     * Returns null when this item does not handle the interaction: the feature is disabled, the
     * treatment is self-only, or the target is not another player.
     */
    public @Nullable InteractionResult useOnEntity(Player player, InteractionHand hand, Entity target) {
        if (!InjuryConfig.ENABLED.isTrue()
                || treatment.selfOnly()
                || !(target instanceof Player other)
                || other == player) {
            return null;
        }
        if (player instanceof ServerPlayer healer && other instanceof ServerPlayer patient) {
            if (TreatmentHandler.findTarget(InjuryAttachments.INJURIES.get(patient), treatment,
                    Skills.level(healer, SkillType.HEALER)) == null) {
                healer.sendOverlayMessage(Component.translatable("message.brutally_realistic.treatment.nothing_other",
                        patient.getDisplayName()));
                return InteractionResult.FAIL;
            }
            // The recorded patient is what getUseDuration and finishUsingItem act on.
            TreatmentHandler.rememberTarget(healer, patient);
        }
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        if (user instanceof ServerPlayer player) {
            // A patient who moved beyond 3 blocks or into another level no longer counts, so the
            // duration is computed as self-treatment.
            boolean self = TreatmentHandler.target(player) == null;
            return TreatmentHandler.duration(player, treatment, self);
        }
        // Users that are not server players get the unadjusted base duration.
        return treatment.baseTicks();
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        // Willow bark is eaten; everything else is applied.
        return treatment == Treatment.WILLOW_BARK ? ItemUseAnimation.EAT : ItemUseAnimation.BRUSH;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        if (!(user instanceof ServerPlayer healer)) {
            return stack;
        }
        // Read before forgetting; an out-of-range patient yields null, so the treatment falls back
        // to the healer.
        ServerPlayer target = TreatmentHandler.target(healer);
        TreatmentHandler.forgetTarget(healer);
        if (target == null) {
            target = healer;
        }
        // A failed apply returns the stack untouched, so no item or durability is lost.
        if (!TreatmentHandler.apply(healer, target, treatment, stack)) {
            return stack;
        }
        if (durable) {
            stack.hurtAndBreak(1, healer, healer.getUsedItemHand().asEquipmentSlot());
        } else {
            stack.consume(1, healer);
            if (remainder != null) {
                ItemStack back = new ItemStack(remainder);
                if (!healer.getInventory().add(back)) {
                    McCompat.drop(healer, back, false);
                }
            }
        }
        return stack;
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity user, int remainingTicks) {
        // Stopping use early drops the recorded patient, so a later self-use does not pick it up.
        if (user instanceof ServerPlayer player) {
            TreatmentHandler.forgetTarget(player);
        }
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
            TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        // The tooltip key is built from the serialized name, e.g. BANDAGE gives
        // "tooltip.brutally_realistic.treatment.bandage".
        tooltip.accept(Component.translatable("tooltip.brutally_realistic.treatment." + treatment.getSerializedName()));
    }
}
