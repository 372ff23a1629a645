/*
 * Server-side weight rules applied per player from tick, which does real work only on every fifth
 * call. Each recompute sums carried mass, derives capacity and ratio, picks a tier, then applies
 * speed, jump and safe-fall modifiers, sprint cutoff, sinking in water and the Overburdened
 * effect. It also accumulates heavy-load distance, persists WeightData when it changes and reports
 * the tier to TierTracker. Per-player transient state lives in STATES until onLeave, and the
 * stamina and fatigue multipliers read the tier stored by the last recompute.
 */
package com.garterix.physics.weight;

import com.garterix.body.effect.BodyEffects;
import com.garterix.core.BR;
import com.garterix.core.compat.McCompat;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.core.tier.Tier;
import com.garterix.core.tier.TierTracker;
import com.garterix.injury.BodyPart;
import com.garterix.injury.InjuryAttachments;
import com.garterix.injury.InjuryData;
import com.garterix.injury.InjuryType;
import com.garterix.physics.PhysicsAttachments;
import com.garterix.physics.PhysicsConfig;
import com.garterix.physics.PhysicsEffects;
import com.garterix.physics.PhysicsTriggers;
import com.garterix.physics.carry.CarryHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Recalcul toutes les 5 ticks : capacité = base + 2 x builder + hunter + sacs,
 * -30 % si une jambe est fracturée ; masse = somme des stacks x quantité, armure à 50 %,
 * offhand à 100 %, charge portée (CarryHandler) comprise, contenu des sacs compris.
 *
 * Paliers du ratio masse/capacité :
 *  <= 50 %  OK          (aucun effet)
 * 50-80 %   DISCOMFORT  (vitesse -10 %, régénération de stamina x0.8, chute sûre réduite de 1 bloc)
 * 80-100 %  DANGER      (vitesse -25 %, saut -20 %, fatigue x1.5, régénération x0.8,
 *                        chute sûre réduite de 1 bloc, sprint coupé)
 *  > 100 %  CRITICAL    (vitesse -50 %, ne saute plus, sprint coupé, coule dans l'eau,
 *                        effet Overburdened)
 */
public final class WeightHandler {
    /**
     * Stat key passed to TierTracker.update.
     */
    public static final String STAT_WEIGHT = "weight";
    /**
     * Fixed modifier ids let each recompute replace its own modifier instead of stacking a new
     * one, and let clearPenalties remove it.
     */
    private static final Identifier SPEED_ID = BR.id("weight_speed");
    private static final Identifier JUMP_ID = BR.id("weight_jump");
    private static final Identifier FALL_ID = BR.id("weight_safe_fall");
    /**
     * Number of tick calls between recomputes.
     */
    private static final int INTERVAL = 5;
    private static final EquipmentSlot[] ARMOR = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };
    /**
     * In-memory only; an entry is created by state() and removed only in onLeave.
     */
    private static final Map<UUID, Transient> STATES = new HashMap<>();

    /**
     * Recompute counter, last tier, position at the last recompute and the running heavy-load
     * distance.
     */
    private static final class Transient {
        int counter;
        Tier tier = Tier.OK;
        Vec3 lastPos;
        float heavyDistance;
    }

    private WeightHandler() {
    }

    private static Transient state(Player player) {
        // On first access heavyDistance is seeded from the saved attachment, so progress carries
        // over from earlier sessions.
        return STATES.computeIfAbsent(player.getUUID(), id -> {
            Transient t = new Transient();
            t.heavyDistance = PhysicsAttachments.WEIGHT.get(player).heavyDistance();
            return t;
        });
    }

    private static void clearPenalties(ServerPlayer sp) {
        // Resets the stored tier only if an entry already exists; no entry is created here.
        Transient t = STATES.get(sp.getUUID());
        if (t != null) {
            t.tier = Tier.OK;
        }
        for (Map.Entry<Holder<Attribute>, Identifier> e : List.of(
                Map.entry(Attributes.MOVEMENT_SPEED, SPEED_ID),
                Map.entry(Attributes.JUMP_STRENGTH, JUMP_ID),
                Map.entry(Attributes.SAFE_FALL_DISTANCE, FALL_ID))) {
            AttributeInstance attr = sp.getAttribute(e.getKey());
            if (attr != null) {
                attr.removeModifier(e.getValue());
            }
        }
        BodyEffects.applyBoolean(sp, PhysicsEffects.OVERBURDENED, false, 0);
    }

    /**
     * Requires both config switches and a player in neither creative nor spectator mode.
     */
    public static boolean enabled(Player player) {
        return PhysicsConfig.ENABLED.isTrue() && PhysicsConfig.WEIGHT_ENABLED.isTrue()
                && !player.isCreative() && !player.isSpectator();
    }

    public static Tier tier(ServerPlayer sp) {
        // When disabled, returns OK without creating a state entry.
        return enabled(sp) ? state(sp).tier : Tier.OK;
    }

    public static double fatigueMultiplier(ServerPlayer sp) {
        return WeightMath.fatigueMultiplier(tier(sp));
    }

    public static double staminaRegenMultiplier(ServerPlayer sp) {
        return WeightMath.staminaRegenMultiplier(tier(sp));
    }

    /**
     * Main inventory counts in full, armor at half, offhand in full, plus the carried load; e.g.
     * 20 kg inventory, 10 kg armor and 2 kg offhand give 27 kg before the carried load.
     */
    public static float totalMass(Player player) {
        float mass = 0.0F;
        for (ItemStack stack : player.getInventory().getNonEquipmentItems()) {
            mass += MassRegistry.massOfStack(stack);
        }
        for (EquipmentSlot slot : ARMOR) {
            mass += 0.5F * MassRegistry.massOfStack(player.getItemBySlot(slot));
        }
        mass += MassRegistry.massOfStack(player.getItemBySlot(EquipmentSlot.OFFHAND));
        mass += CarryHandler.carriedMass(player);
        return mass;
    }

    /** Bonus de portance des sacs : premier sac à dos + première armature (un seul de chaque). */
    public static float bagBonus(Player player) {
        float bonus = 0.0F;
        boolean backpack = false;
        boolean frame = false;
        for (ItemStack stack : player.getInventory().getNonEquipmentItems()) {
            if (stack.getItem() instanceof BackpackItem item && !backpack) {
                bonus += item.capacityBonus();
                backpack = true;
            }
            else if (stack.getItem() instanceof CarryFrameItem item && !frame) {
                bonus += item.capacityBonus();
                frame = true;
            }
        }
        return bonus;
    }

    public static double capacity(Player player) {
        // A fracture in either leg is enough for WeightMath's 0.7 factor.
        InjuryData injuries = InjuryAttachments.INJURIES.get(player);
        boolean fracturedLeg = injuries.has(BodyPart.LEFT_LEG, InjuryType.FRACTURE)
                || injuries.has(BodyPart.RIGHT_LEG, InjuryType.FRACTURE);
        return WeightMath.capacity(PhysicsConfig.BASE_CAPACITY.getDouble(),
                Skills.level(player, SkillType.BUILDER), Skills.level(player, SkillType.HUNTER),
                bagBonus(player), fracturedLeg);
    }

    public static void tick(ServerPlayer sp) {
        if (!enabled(sp)) {
            // Runs on every tick while disabled, so modifiers and the effect are removed as soon
            // as weight is switched off.
            clearPenalties(sp);
            return;
        }
        Transient t = state(sp);
        // The counter increments on every call; the first recompute comes five calls after the
        // state is created, and later ones every fifth call.
        if (++t.counter < INTERVAL) {
            return;
        }
        t.counter = 0;
        float mass = totalMass(sp);
        double capacity = capacity(sp);
        // A capacity of 0 or less makes the ratio infinite, hence CRITICAL.
        double ratio = WeightMath.ratio(mass, capacity);
        Tier tier = WeightMath.tier(ratio);
        t.tier = tier;
        // Mouvement : modificateurs transients en ADD_MULTIPLIED_TOTAL
        set(sp, Attributes.MOVEMENT_SPEED, SPEED_ID, WeightMath.speedMultiplier(tier),
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        set(sp, Attributes.JUMP_STRENGTH, JUMP_ID, WeightMath.jumpMultiplier(tier),
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        AttributeInstance fall = sp.getAttribute(Attributes.SAFE_FALL_DISTANCE);
        if (fall != null) {
            // Every tier above OK lowers safe fall distance by exactly 1 block.
            double offset = WeightMath.safeFallOffset(tier);
            if (offset == 0.0) {
                fall.removeModifier(FALL_ID);
            }
            else {
                fall.addOrUpdateTransientModifier(
                        new AttributeModifier(FALL_ID, offset, AttributeModifier.Operation.ADD_VALUE));
            }
        }
        // Sprint coupé à partir du palier DANGER
        if (tier.ordinal() >= Tier.DANGER.ordinal() && sp.isSprinting()) {
            // DANGER and CRITICAL both cut sprinting, checked only on recompute calls.
            sp.setSprinting(false);
        }
        // Eau + surcharge : lest qui tire vers le fond
        if (tier == Tier.CRITICAL && sp.isInWater() && !sp.onGround()) {
            // The 0.06 downward push is added once per recompute, not once per tick, and only
            // while off the ground; McCompat.syncVelocity is then called on the player.
            sp.setDeltaMovement(sp.getDeltaMovement().add(0.0, -0.06, 0.0));
            McCompat.syncVelocity(sp);
        }
        // Effet Overburdened au palier CRITICAL
        BodyEffects.applyBoolean(sp, PhysicsEffects.OVERBURDENED, tier == Tier.CRITICAL, 0);
        // Distance parcourue à plus de 90 % de charge (succès PACK_MULE à partir de 200 blocs)
        Vec3 pos = sp.position();
        // Nothing is counted on the first recompute (no previous position) or at 90 % load or
        // less; movement is horizontal only and capped at 2 blocks per interval, e.g. 3.5 blocks
        // add 2.
        if (t.lastPos != null && ratio > 0.9) {
            t.heavyDistance += (float) Math.min(2.0, pos.subtract(t.lastPos).horizontalDistance());
            // Fires on every recompute that ends at or above 200 while over 90 % load.
            if (t.heavyDistance >= 200.0F) {
                PhysicsTriggers.PACK_MULE.get().trigger(sp);
            }
        }
        // Updated on every recompute, so light-load movement never adds to the distance later.
        t.lastPos = pos;
        // Persistance seulement si le chiffre a changé (évite l'écriture à chaque recalcul)
        WeightData data = PhysicsAttachments.WEIGHT.get(sp);
        // Writes only on a change above 0.05 in mass or capacity, or of at least 1 in distance;
        // e.g. 27.03 kg against a stored 27.00 kg, with nothing else changed, writes nothing.
        if (Math.abs(data.mass() - mass) > 0.05F
                || Math.abs(data.capacity() - capacity) > 0.05000000074505806
                || Math.abs(data.heavyDistance() - t.heavyDistance) >= 1.0F) {
            // Capacity is narrowed to float for storage.
            PhysicsAttachments.WEIGHT.set(sp, new WeightData(mass, (float) capacity, t.heavyDistance));
        }
        // Suivi des changements de palier
        TierTracker.update(sp, STAT_WEIGHT, tier);
    }

    public static void onLeave(ServerPlayer sp) {
        // Heavy-load distance beyond the last saved value (under 1 block) is dropped with the
        // entry.
        STATES.remove(sp.getUUID());
    }

    private static void set(ServerPlayer sp, Holder<Attribute> attribute, Identifier id, double multiplier,
            AttributeModifier.Operation operation) {
        AttributeInstance instance = sp.getAttribute(attribute);
        // A player without this attribute keeps no modifier for it.
        if (instance == null) {
            return;
        }
        // A multiplier within 1e-6 of 1 means no effect, so the modifier is removed instead of
        // being stored at 0.
        if (Math.abs(multiplier - 1.0) < 1.0E-6) {
            instance.removeModifier(id);
            return;
        }
        // Stores multiplier minus 1, e.g. 0.75 becomes -0.25, which scales the total by 0.75; a
        // jump multiplier of 0 becomes -1, which brings jump strength to zero.
        instance.addOrUpdateTransientModifier(new AttributeModifier(id, multiplier - 1.0, operation));
    }
}
