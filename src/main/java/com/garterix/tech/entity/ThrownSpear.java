package com.garterix.tech.entity;

import com.garterix.tech.TechEntities;
import com.garterix.tech.TechItems;
import com.garterix.tech.item.SharpenableToolItem;
import com.garterix.tech.sharpness.Sharpness;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/**
 * A thrown spear. It hits like the spear does in hand (its attack damage, scaled by its
 * sharpness), then drops from the target and lies where it falls until picked up again, as
 * the item it was thrown as.
 */
public class ThrownSpear extends AbstractArrow {
    /** Once it has hurt something it only falls; it never hits twice. */
    private boolean dealtDamage;

    /**
     * Constructor the entity type uses (see TechEntities) when it creates the entity itself, for
     * instance on load.
     */
    public ThrownSpear(EntityType<? extends ThrownSpear> type, Level level) {
        super(type, level);
    }

    public ThrownSpear(Level level, LivingEntity owner, ItemStack stack) {
        // The weapon argument is null: the spear is thrown by hand, and the stack is both
        // projectile and pickup.
        super(TechEntities.THROWN_SPEAR.get(), owner, level, stack, null);
    }

    /** The spear as thrown, for rendering and pickup. */
    public ItemStack getItem() {
        return getPickupItemStackOrigin();
    }

    /** Damage of the spear in hand: its baseline and material bonus, blunted by wear. */
    private float spearDamage() {
        ItemStack stack = getPickupItemStackOrigin();
        if (!(stack.getItem() instanceof SharpenableToolItem tool)) {
            // Any other item falls back to the arrow's base damage.
            return (float) getBaseDamage();
        }
        SharpenableToolItem.ToolSpec spec = tool.spec();
        // Example: a baseline of 3 plus a material bonus of 2 hits for 5; with a sharpness factor
        // of 0.5, for 2.5.
        float damage = spec.attackDamageBaseline() + spec.material().attackDamageBonus();
        return Sharpness.applies(stack) ? damage * Sharpness.damageFactor(Sharpness.get(stack)) : damage;
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        Entity owner = getOwner();
        // With no owner, the spear is its own attacker.
        DamageSource source = damageSources().thrown(this, owner == null ? this : owner);
        // Set before damage is tried, so even a hit that deals nothing ends its hitting.
        dealtDamage = true;
        // Damage is applied only in a server level.
        if (level() instanceof ServerLevel serverLevel && target.hurtServer(serverLevel, source, spearDamage())) {
            if (target instanceof LivingEntity living) {
                // Post-hurt effects run only when the hit landed on a living target.
                doPostHurtEffects(living);
            }
        }
        // Bounces off and falls, like a trident.
        setDeltaMovement(getDeltaMovement().multiply(-0.01, -0.1, -0.01));
        playSound(SoundEvents.TRIDENT_HIT, 1.0F, 1.0F);
    }

    @Override
    protected EntityHitResult findHitEntity(net.minecraft.world.phys.Vec3 from, net.minecraft.world.phys.Vec3 to) {
        // After its one hit, it no longer looks for entities to strike.
        return dealtDamage ? null : super.findHitEntity(from, to);
    }

    @Override
    protected ItemStack getDefaultPickupItem() {
        // Fallback pickup when no stack was recorded: a plain crude spear.
        return new ItemStack(TechItems.CRUDE_SPEAR.get());
    }

    @Override
    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return SoundEvents.TRIDENT_HIT_GROUND;
    }
}
