/*
 * Turns one damage event into zero or more injuries on a player's body parts. onDamaged picks
 * exactly one branch by damage type, rolls each chance from the player's own random source scaled
 * by the configured chance multiplier, and threads an InjuryData value through repeated add calls.
 * add returns either the same instance or one with a single part replaced. It limits which parts
 * an injury type may sit on, escalates existing injuries, caps new injuries per part, and
 * announces every accepted change with an overlay message, a sound and the INJURED trigger. The
 * attachment is written back only when some add produced a new instance.
 */
package com.garterix.injury.apply;

import com.garterix.core.data.BRTags;
import com.garterix.injury.BodyPart;
import com.garterix.injury.Injury;
import com.garterix.injury.InjuryAttachments;
import com.garterix.injury.InjuryConfig;
import com.garterix.injury.InjuryData;
import com.garterix.injury.InjuryMath;
import com.garterix.injury.InjurySounds;
import com.garterix.injury.InjuryTriggers;
import com.garterix.injury.InjuryType;
import com.garterix.injury.PartState;
import com.garterix.injury.locate.ImpactLocator;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;

/**
 * Rolls injury chances from a {@link ServerPlayer}'s own {@link RandomSource} when
 * they are actually hurt.
 */
public final class InjuryApplier {
    private InjuryApplier() {
    }

    /**
     * Every threshold and the fall height below read original. Hits under 1.0, creative or
     * spectator players, a disabled config and NO_LOCALIZATION sources all leave the data
     * untouched.
     */
    public static void onDamaged(ServerPlayer player, DamageSource source, float original, float inflicted) {
        if (!InjuryConfig.ENABLED.isTrue() || original < 1.0F
                || player.isCreative() || player.isSpectator()) {
            return;
        }
        if (source.is(BRTags.DamageTypes.NO_LOCALIZATION)) {
            return;
        }
        RandomSource random = player.getRandom();
        double mult = InjuryConfig.CHANCE_MULTIPLIER.getDouble();
        // The side is drawn once, before any branch. The fall, explosion and cactus cases all
        // reuse it, so an explosion's fracture lands on the same side the roll picked.
        boolean leftSide = random.nextBoolean();
        InjuryData before = InjuryAttachments.INJURIES.get(player);
        InjuryData data = before;

        // Only the first matching branch runs, so the order is significant. Lava is tested before
        // IS_FIRE, so lava burns rather than hitting the fire branch's early return.
        if (source.is(DamageTypeTags.IS_FALL)) {
            // Example: 7 damage gives 10 blocks, which is then compared against the configured
            // fracture threshold.
            double blocks = original + 3.0; // minecraft fall damage = max(0, blocks - 3)
            int threshold = InjuryConfig.FALL_FRACTURE_BLOCKS.getInt();
            BodyPart part = InjuryMath.locateFall(random.nextDouble(), leftSide);
            if (part.isLeg()) {
                if (InjuryConfig.FRACTURES.isTrue()) {
                    double chance = InjuryMath.fallFractureChance(blocks, threshold) * mult;
                    if (random.nextDouble() < chance) {
                        data = add(player, data, part, InjuryType.FRACTURE, 1);
                    }
                    // This roll is independent of the first one, at half its chance and only above
                    // the threshold, so both legs can break. A 0.6 chance gives 0.3 here.
                    if (blocks > threshold && random.nextDouble() < chance * 0.5) {
                        data = add(player, data, part.opposite(), InjuryType.FRACTURE, 1);
                    }
                }
                // A leg that already holds a fracture, from this fall or an earlier one, never
                // also gets a sprain.
                if (!data.has(part, InjuryType.FRACTURE)
                        && random.nextDouble() < InjuryMath.fallSprainChance(blocks, threshold) * mult) {
                    data = add(player, data, part, InjuryType.SPRAIN, 1);
                }
            } else if (part == BodyPart.HEAD && InjuryConfig.CONCUSSION.isTrue()
                    && random.nextDouble() < 0.5 * mult) {
                data = add(player, data, BodyPart.HEAD, InjuryType.CONCUSSION, 1);
            }
        } else if (source.is(DamageTypes.LAVA)) {
            // Lava always burns two random parts.
            if (InjuryConfig.BURNS.isTrue()) {
                // The two parts are rolled independently and can be the same. A second level-3
                // burn on the same part keeps level 3, so add returns the data unchanged.
                data = add(player, data, ImpactLocator.randomPart(random), InjuryType.BURN, 3);
                data = add(player, data, ImpactLocator.randomPart(random), InjuryType.BURN, 3);
            }
        } else if (source.is(DamageTypeTags.IS_FIRE)) {
            // Returns before the write-back, so plain fire never injures.
            return;
        } else if (source.is(DamageTypeTags.IS_LIGHTNING)) {
            if (InjuryConfig.BURNS.isTrue()) {
                // Lightning uses no chance roll: the head always gets a level-2 burn and a
                // concussion when those features are enabled.
                data = add(player, data, BodyPart.HEAD, InjuryType.BURN, 2);
            }
            if (InjuryConfig.CONCUSSION.isTrue()) {
                data = add(player, data, BodyPart.HEAD, InjuryType.CONCUSSION, 1);
            }
        } else if (source.is(DamageTypeTags.IS_EXPLOSION)) {
            if (InjuryConfig.BLEEDING.isTrue()) {
                // If both rolls pick the same part, the second add escalates that bleeding to
                // level 2 instead of adding a second entry.
                data = add(player, data, ImpactLocator.randomPart(random), InjuryType.BLEEDING, 1);
                data = add(player, data, ImpactLocator.randomPart(random), InjuryType.BLEEDING, 1);
            }
            if (InjuryConfig.FRACTURES.isTrue() && random.nextDouble() < 0.2 * mult) {
                data = add(player, data,
                        random.nextBoolean() ? BodyPart.arm(leftSide) : BodyPart.leg(leftSide),
                        InjuryType.FRACTURE, 1);
            }
            if (InjuryConfig.CONCUSSION.isTrue() && random.nextDouble() < 0.3 * mult) {
                data = add(player, data, BodyPart.HEAD, InjuryType.CONCUSSION, 1);
            }
        } else if (source.is(BRTags.DamageTypes.BLUNT)) {
            // Only a head or arm result can injure here; any other part yields nothing. An arm
            // fracture also needs at least 6 damage.
            BodyPart part = InjuryMath.locateBlunt(random.nextDouble(), leftSide);
            if (part == BodyPart.HEAD) {
                if (InjuryConfig.CONCUSSION.isTrue() && random.nextDouble() < 0.5 * mult) {
                    // 8 or more damage gives a level-2 concussion.
                    data = add(player, data, BodyPart.HEAD, InjuryType.CONCUSSION, original >= 8.0F ? 2 : 1);
                }
            } else if (part.isArm() && InjuryConfig.FRACTURES.isTrue() && original >= 6.0F
                    && random.nextDouble() < 0.4 * mult) {
                data = add(player, data, part, InjuryType.FRACTURE, 1);
            }
        } else if (source.is(DamageTypes.CACTUS) || source.is(DamageTypes.SWEET_BERRY_BUSH)) {
            if (InjuryConfig.BLEEDING.isTrue() && random.nextDouble() < 0.2 * mult) {
                data = add(player, data, BodyPart.leg(leftSide), InjuryType.BLEEDING, 1);
            }
        } else if (source.is(DamageTypeTags.IS_PROJECTILE)) {
            if (InjuryConfig.BLEEDING.isTrue() && random.nextDouble() < 0.8 * mult) {
                BodyPart part = ImpactLocator.locate(source, player, random);
                data = add(player, data, part, InjuryType.BLEEDING, 2);
                if (source.is(DamageTypes.ARROW)) {
                    // mark the bleeding wound as still holding the arrow
                    PartState state = data.get(part);
                    Injury bleeding = state.get(InjuryType.BLEEDING);
                    if (bleeding != null) {
                        data = data.with(part, state.with(bleeding.withArrow(true)));
                    }
                }
            }
        } else if (source.is(BRTags.DamageTypes.PREDATOR_BITE)) {
            if (InjuryConfig.BLEEDING.isTrue() && random.nextDouble() < 0.7 * mult) {
                data = add(player, data, ImpactLocator.locate(source, player, random), InjuryType.BLEEDING, 2);
            }
        } else if (source.is(BRTags.DamageTypes.CAUSES_BLEEDING) && InjuryConfig.BLEEDING.isTrue()) {
            boolean playerAttack = source.is(DamageTypes.PLAYER_ATTACK);
            // Player attacks bleed at 0.5, or 0.6 from 5 damage up. Other sources need 3 damage
            // and then bleed at 0.6. Only player attacks of 5 or more open a level-2 wound.
            double chance = playerAttack
                    ? (original >= 5.0F ? 0.6 : 0.5)
                    : (original >= 3.0F ? 0.6 : 0.0);
            if (random.nextDouble() < chance * mult) {
                BodyPart part = ImpactLocator.locate(source, player, random);
                data = add(player, data, part, InjuryType.BLEEDING, (playerAttack && original >= 5.0F) ? 2 : 1);
            }
        }

        // This is a reference comparison. add hands back the same instance when nothing changed,
        // so an uneventful hit skips the attachment write.
        if (data != before) {
            InjuryAttachments.INJURIES.set(player, data);
        }
    }

    /**
     * Adds or escalates an injury on one part. A repeated bleeding injury escalates by
     * one level per hit; other types keep the higher of the existing and new level.
     */
    public static InjuryData add(ServerPlayer player, InjuryData data, BodyPart part, InjuryType type, int level) {
        // A concussion is moved to the head instead of being rejected. Fractures on non-limbs and
        // sprains on non-legs are silently dropped with no announcement.
        if (type == InjuryType.CONCUSSION && part != BodyPart.HEAD) {
            part = BodyPart.HEAD;
        }
        if (type == InjuryType.FRACTURE && !part.isArm() && !part.isLeg()) {
            return data;
        }
        if (type == InjuryType.SPRAIN && !part.isLeg()) {
            return data;
        }
        PartState state = data.get(part);
        Injury existing = state.get(type);
        Injury injury;
        if (existing != null) {
            // Example: existing bleeding 1 becomes 2, capped at maxLevel. An existing burn 3 hit
            // with level 2 stays at 3 and returns early. A concussion passes the check even when
            // its level is unchanged, so it is re-announced and re-stored.
            int newLevel = Math.min(type.maxLevel(),
                    Math.max(existing.level(), type == InjuryType.BLEEDING ? existing.level() + 1 : level));
            if (newLevel == existing.level() && type != InjuryType.CONCUSSION) {
                return data;
            }
            injury = existing.withLevel(newLevel);
        } else {
            // The per-part cap limits only new injury types; escalating an injury the part already
            // has is allowed even when the part is full.
            if (state.injuries().size() >= InjuryConfig.MAX_PER_PART.getInt()) {
                return data;
            }
            injury = Injury.of(type, level);
        }
        announce(player, part, injury);
        InjuryTriggers.INJURED.get().trigger(player, type);
        return data.with(part, state.with(injury));
    }

    private static void announce(ServerPlayer player, BodyPart part, Injury injury) {
        // The message key is derived from the injury type's serialized name, and the part name and
        // level are passed as arguments.
        player.sendOverlayMessage(Component.translatable("message.brutally_realistic.injury." + injury.type().getSerializedName(),
                Component.translatable(part.translationKey()), injury.level()));
        // A null player in playSound sends the sound to everyone nearby, including the injured
        // player. A concussion falls to default and plays no sound.
        switch (injury.type()) {
            case FRACTURE:
                player.level().playSound(null, player.blockPosition(), InjurySounds.BONE_CRACK.get(),
                        SoundSource.PLAYERS, 1.0F, 1.0F);
                break;
            case BLEEDING, BURN, SPRAIN:
                player.level().playSound(null, player.blockPosition(), InjurySounds.GROAN.get(),
                        SoundSource.PLAYERS, 0.7F, 1.0F);
                break;
            default:
        }
    }
}
