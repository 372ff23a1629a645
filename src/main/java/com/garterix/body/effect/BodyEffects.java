/*
 * Registers ten BodyEffect types through PlatformServices.REGISTRY as suppliers, then mirrors body
 * states onto a ServerPlayer as short, particle-free ambient instances. apply turns a Tier into an
 * amplifier, applyBoolean takes a fixed one, and forAilment maps ailments to their mirrors. Both
 * apply methods re-add an instance only when it is missing, has another amplifier or is about to
 * run out, so they can be called repeatedly. Calling init loads the class, which runs the static
 * registrations.
 */
package com.garterix.body.effect;

import com.garterix.body.ailment.AilmentType;
import com.garterix.core.tier.Tier;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;

import org.jspecify.annotations.Nullable;

/**
 * The vanilla-effect mirrors of the mod's body states, applied as ambient
 * instances without particles.
 */
public final class BodyEffects {

    /**
     * Each field registers its effect as a static initialiser runs, so registration follows
     * declaration order when the class loads.
     */
    public static final Supplier<BodyEffect> HYPOTHERMIA = effect("hypothermia", MobEffectCategory.HARMFUL, 0x6FA8DC);
    public static final Supplier<BodyEffect> HYPERTHERMIA = effect("hyperthermia", MobEffectCategory.HARMFUL, 0xE06A2C);
    public static final Supplier<BodyEffect> DEHYDRATED = effect("dehydrated", MobEffectCategory.HARMFUL, 0x9C8E6A);
    public static final Supplier<BodyEffect> EXHAUSTED = effect("exhausted", MobEffectCategory.HARMFUL, 0x5C5470);
    public static final Supplier<BodyEffect> UNCLEAN = effect("unclean", MobEffectCategory.HARMFUL, 0x7A6A3A);

    /**
     * Mirrors for ailments, returned by forAilment.
     */
    public static final Supplier<BodyEffect> FOOD_POISONING = effect("food_poisoning", MobEffectCategory.HARMFUL, 0x7FA84A);
    public static final Supplier<BodyEffect> DYSENTERY = effect("dysentery", MobEffectCategory.HARMFUL, 0x8A6A2A);
    public static final Supplier<BodyEffect> PARASITES = effect("parasites", MobEffectCategory.HARMFUL, 0xB0A080);
    public static final Supplier<BodyEffect> COLD = effect("cold", MobEffectCategory.HARMFUL, 0xA0C8E0);

    /**
     * The only effect in the BENEFICIAL category.
     */
    public static final Supplier<BodyEffect> WARM = effect("warm", MobEffectCategory.BENEFICIAL, 0xF2A050);

    private BodyEffects() {
    }

    /**
     * The registry receives a factory, so each BodyEffect is built from the captured category and
     * colour when the registry calls it.
     */
    private static Supplier<BodyEffect> effect(String name, MobEffectCategory category, int color) {
        return PlatformServices.REGISTRY.register(
                Registries.MOB_EFFECT,
                name,
                () -> new BodyEffect(category, color)
        );
    }

    /**
     * Resolves the supplier on every call before wrapping the effect from the built-in MOB_EFFECT
     * registry.
     */
    public static Holder<MobEffect> holder(Supplier<? extends MobEffect> effect) {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect.get());
    }

    /**
     * The mirror for an ailment, or null when that ailment has no vanilla
     * mirror (sepsis).
     */
    public static @Nullable Supplier<BodyEffect> forAilment(AilmentType type) {
        // A switch expression with no default, so adding an AilmentType constant fails to compile
        // until it is mapped here.
        return switch (type) {
            case FOOD_POISONING -> FOOD_POISONING;
            case DYSENTERY -> DYSENTERY;
            case PARASITES -> PARASITES;
            case COLD -> COLD;
            case SEPSIS -> null;
        };
    }

    /** Instances with fewer ticks left than this are refreshed. */
    private static final int REFRESH_BELOW_TICKS = 30;

    /** Duration of each applied mirror instance. */
    private static final int MIRROR_DURATION_TICKS = 60;

    /**
     * Mirrors a tracked body state onto the player: refreshes a short vanilla
     * instance while present, removes the vanilla instance the moment the
     * state returns to {@link Tier#OK}.
     */
    public static void apply(ServerPlayer player, Supplier<? extends MobEffect> effect, Tier tier) {
        Holder<MobEffect> mirror = holder(effect);
        // Returning to OK removes the instance immediately instead of letting it expire.
        if (tier == Tier.OK) {
            if (player.hasEffect(mirror)) {
                player.removeEffect(mirror);
            }
            return;
        }
        // One tier above the first maps to amplifier 0, and each further tier adds one. For
        // example, ordinal 3 gives 2, and any ordinal below 1 clamps to 0.
        int amplifier = Math.max(0, tier.ordinal() - 1);
        MobEffectInstance current = player.getEffect(mirror);
        // With a 60-tick duration and a 30-tick threshold, an instance is re-added about every 30
        // ticks while the state lasts. A tier change re-adds it at once.
        if (current == null || current.getAmplifier() != amplifier
                || current.getDuration() < REFRESH_BELOW_TICKS) {
            // The arguments are ambient true, particles off and icon shown.
            player.addEffect(new MobEffectInstance(mirror, MIRROR_DURATION_TICKS, amplifier, true, false, true));
        }
    }

    /** Boolean-state mirrors: present or absent, fixed amplifier. */
    public static void applyBoolean(ServerPlayer player, Supplier<? extends MobEffect> effect, boolean present, int amplifier) {
        // present false removes the mirror, while amplifier is used as given with no tier mapping.
        Holder<MobEffect> mirror = holder(effect);
        if (!present) {
            if (player.hasEffect(mirror)) {
                player.removeEffect(mirror);
            }
            return;
        }
        // Uses the same refresh rule as apply, so an amplifier change or a near-expiry instance
        // triggers a re-add.
        MobEffectInstance current = player.getEffect(mirror);
        if (current == null || current.getAmplifier() != amplifier
                || current.getDuration() < REFRESH_BELOW_TICKS) {
            player.addEffect(new MobEffectInstance(mirror, MIRROR_DURATION_TICKS, amplifier, true, false, true));
        }
    }

    /** Loads the class so its effects get registered. */
    public static void init() {
    }
}
