package com.garterix.core.skill;

import com.garterix.core.BR;
import com.garterix.core.attachment.AttachmentDefinition;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.ToDoubleFunction;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * The six skills: a quadratic level curve, primary/secondary role slots,
 * role-gated caps (via {@link #CAP_PROVIDER}), and a persistent per-player
 * attachment.
 *
 * <p>XP is whole-number. {@link #addXp} caps at the role cap and banks the
 * overflow, which flows back when the skill's cap is raised by a role change.
 * A level-up sends a system message and notifies the {@link LevelListener}s.</p>
 */
public final class Skills {

    public static final int MAX_LEVEL = 10;

    /** The hard XP ceiling. */
    public static final int MAX_XP = 1000;

    /** Hook notified with the XP actually applied to a skill. */
    @FunctionalInterface
    public interface XpListener {
        void onXp(ServerPlayer player, SkillType skill, int amount);
    }

    /** Hook fired after a level-up has been applied. */
    @FunctionalInterface
    public interface LevelListener {
        void onLevelUp(ServerPlayer player, SkillType skill, int newLevel);
    }

    /**
     * Role-gated ceiling hook; default is no limit beyond {@link #MAX_LEVEL}.
     */
    @FunctionalInterface
    public interface CapProvider {
        int cap(ServerPlayer player, SkillData data, SkillType skill);
    }

    /**
     * Persistent, synced skill state. {@code primary}/{@code secondary} are the
     * role slots; {@code banked} is XP overflow held at the role cap;
     * {@code lastRoleChange} is the game tick of the last reassignment (-1 if
     * never). All collections are immutable copies.
     */
    public record SkillData(Map<SkillType, Integer> xp, Optional<SkillType> primary,
                            Optional<SkillType> secondary, Map<SkillType, Integer> banked,
                            long lastRoleChange) {

        /**
         * Default value for players with no stored skills.
         */
        public static final SkillData EMPTY = new SkillData(Map.of(), Optional.empty(),
                Optional.empty(), Map.of(), -1L);

        private static final Codec<Map<SkillType, Integer>> XP_CODEC =
                Codec.unboundedMap(SkillType.CODEC, Codec.INT);

        public static final MapCodec<SkillData> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                XP_CODEC.optionalFieldOf("xp", Map.of()).forGetter(SkillData::xp),
                SkillType.CODEC.optionalFieldOf("primary").forGetter(SkillData::primary),
                SkillType.CODEC.optionalFieldOf("secondary").forGetter(SkillData::secondary),
                XP_CODEC.optionalFieldOf("banked", Map.of()).forGetter(SkillData::banked),
                Codec.LONG.optionalFieldOf("last_role_change", -1L).forGetter(SkillData::lastRoleChange)
        ).apply(instance, SkillData::new));

        /**
         * Map keys travel as ordinals; an ordinal outside the enum fails on decode.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, Map<SkillType, Integer>> XP_STREAM =
                ByteBufCodecs.map(i -> new EnumMap<>(SkillType.class),
                        ByteBufCodecs.idMapper(i -> SkillType.VALUES[i], SkillType::ordinal),
                        ByteBufCodecs.VAR_INT);

        private static final StreamCodec<RegistryFriendlyByteBuf, Optional<SkillType>> ROLE_STREAM =
                ByteBufCodecs.optional(ByteBufCodecs.idMapper(i -> SkillType.VALUES[i], SkillType::ordinal));

        public static final StreamCodec<RegistryFriendlyByteBuf, SkillData> STREAM_CODEC = StreamCodec.composite(
                XP_STREAM, SkillData::xp,
                ROLE_STREAM, SkillData::primary,
                ROLE_STREAM, SkillData::secondary,
                XP_STREAM, SkillData::banked,
                ByteBufCodecs.VAR_LONG, SkillData::lastRoleChange,
                SkillData::new);

        /**
         * Copies so the record stays immutable; a null map or null entry throws here.
         */
        public SkillData {
            xp = Map.copyOf(xp);
            banked = Map.copyOf(banked);
        }

        public int xp(SkillType skill) {
            return xp.getOrDefault(skill, 0);
        }

        public int banked(SkillType skill) {
            return banked.getOrDefault(skill, 0);
        }

        public int level(SkillType skill) {
            return levelFor(xp(skill));
        }

        public SkillData with(SkillType skill, int newXp) {
            EnumMap<SkillType, Integer> copy = new EnumMap<>(SkillType.class);
            copy.putAll(xp);
            // Clamps stored XP into 0..MAX_XP.
            copy.put(skill, Math.max(0, Math.min(MAX_XP, newXp)));
            return new SkillData(copy, primary, secondary, banked, lastRoleChange);
        }

        public SkillData withBanked(SkillType skill, int newBanked) {
            EnumMap<SkillType, Integer> copy = new EnumMap<>(SkillType.class);
            copy.putAll(banked);
            // Banked XP is floored at 0 but has no upper bound here; callers cap it.
            copy.put(skill, Math.max(0, newBanked));
            return new SkillData(xp, primary, secondary, copy, lastRoleChange);
        }

        public SkillData withRoles(Optional<SkillType> newPrimary, Optional<SkillType> newSecondary,
                                   long changeTick) {
            return new SkillData(xp, newPrimary, newSecondary, banked, changeTick);
        }

        /** 0 = primary, 1 = secondary, 2 = everything else (the role-gated cap tier). */
        public int roleIndex(SkillType skill) {
            if (primary.isPresent() && primary.get() == skill) return 0;
            if (secondary.isPresent() && secondary.get() == skill) return 1;
            return 2;
        }
    }

    public static final AttachmentDefinition<SkillData> SKILLS = AttachmentDefinition
            .builder(BR.id("skills"), () -> SkillData.EMPTY)
            .persistent(SkillData.CODEC)
            .synced(SkillData.STREAM_CODEC)
            .copyOnDeath()
            .register();

    /** Multiplies every XP grant; 1.0 = no extra. */
    public static ToDoubleFunction<ServerPlayer> XP_BONUS = p -> 1.0;

    /**
     * Replaceable hook; the result is clamped again in cap().
     */
    public static CapProvider CAP_PROVIDER = (p, d, s) -> MAX_LEVEL;

    public static final List<XpListener> XP_LISTENERS = new ArrayList<>();
    public static final List<LevelListener> LEVEL_LISTENERS = new ArrayList<>();

    private Skills() {}

    /** Level for an xp total: {@code min(10, floor(sqrt(xp/10)))}. */
    public static int levelFor(int xp) {
        // Worked numbers: 90 XP gives sqrt(9)=3; 99 still gives 3; 1000 gives 10.
        return Math.min(MAX_LEVEL, (int) Math.floor(Math.sqrt(Math.max(0, xp) / 10.0)));
    }

    /** XP required to reach {@code level}: {@code 10 * level²}. */
    public static int xpFor(int level) {
        // Inverse of levelFor: level 4 needs 160, level 10 needs 1000, which equals MAX_XP.
        return 10 * level * level;
    }

    public static int level(Player player, SkillType skill) {
        return levelFor(SKILLS.get(player).xp(skill));
    }

    /** The current ceiling for the skill, per the registered cap provider. */
    public static int cap(ServerPlayer player, SkillType skill) {
        return Math.max(0, Math.min(MAX_LEVEL, CAP_PROVIDER.cap(player, SKILLS.get(player), skill)));
    }

    /**
     * Grants XP (scaled by {@link #XP_BONUS}), capped at the role cap with the
     * overflow banked. XP listeners receive only the XP that was applied.
     */
    public static void addXp(ServerPlayer player, SkillType skill, int amount) {
        // The bonus applies before capping, so banked overflow includes it.
        amount = (int) Math.round(amount * XP_BONUS.applyAsDouble(player));
        if (amount <= 0) {
            return;
        }
        SkillData data = SKILLS.get(player);

        int levelBefore = levelFor(data.xp(skill));

        // Grow toward the role cap (cap is xp-space: xpFor(level)); surplus banks.
        int capXp = xpFor(cap(player, skill));
        int current = data.xp(skill);
        // If current already exceeds the cap, for example after a role change lowered it, toCap is
        // 0 and existing XP is kept.
        int toCap = Math.max(0, Math.min(amount, capXp - current));
        // Example: cap level 4 gives capXp 160; with current 150 and amount 30, 10 is applied and
        // 20 banked.
        int overflow = amount - toCap;

        data = data.with(skill, current + toCap);
        if (overflow > 0) {
            // Banked XP is capped at MAX_XP; anything past that is dropped.
            data = data.withBanked(skill,
                    Math.min(MAX_XP, data.banked(skill) + overflow));
        }
        // State is saved before the listeners run, so they see the new values.
        SKILLS.set(player, data);

        int levelAfter = levelFor(data.xp(skill));
        if (levelAfter > levelBefore) {
            player.sendSystemMessage(Component.translatable(
                    "message.brutally_realistic.skill.level_up",
                    Component.translatable(skill.translationKey()), levelAfter));
            for (LevelListener listener : LEVEL_LISTENERS) {
                listener.onLevelUp(player, skill, levelAfter);
            }
        }
        // Listeners get only the applied part, never the banked part.
        if (toCap > 0) {
            for (XpListener listener : XP_LISTENERS) {
                listener.onXp(player, skill, toCap);
            }
        }
    }

    /**
     * Reassigns the role slots, then releases banked XP that fits under the
     * new caps.
     *
     * @return false if the cooldown has not elapsed
     */
    public static boolean setRoles(ServerPlayer player, Optional<SkillType> primary,
                                   Optional<SkillType> secondary, long minTicksBetweenChanges) {
        SkillData data = SKILLS.get(player);
        long now = player.level().getGameTime();
        // -1 means never changed, so the first assignment skips the cooldown.
        if (data.lastRoleChange() >= 0 && now - data.lastRoleChange() < minTicksBetweenChanges) {
            return false;
        }
        // Primary and secondary cannot be the same skill.
        if (primary.isPresent() && secondary.isPresent() && primary.get() == secondary.get()) {
            // On a clash the primary wins and the secondary is cleared.
            secondary = Optional.empty();
        }
        data = data.withRoles(primary, secondary, now);
        // Saved before the release loop because cap() reads the stored data through the provider.
        SKILLS.set(player, data);

        // Release whatever banked XP fits under the new cap.
        for (SkillType skill : SkillType.VALUES) {
            int banked = data.banked(skill);
            if (banked > 0) {
                int capXp = xpFor(cap(player, skill));
                int release = Math.max(0, Math.min(banked, capXp - data.xp(skill)));
                if (release > 0) {
                    int levelBefore = levelFor(data.xp(skill));
                    data = data.with(skill, data.xp(skill) + release)
                            .withBanked(skill, banked - release);
                    // Saved each time so later cap() calls see the updated state.
                    SKILLS.set(player, data);
                    int levelAfter = levelFor(data.xp(skill));
                    if (levelAfter > levelBefore) {
                        for (LevelListener listener : LEVEL_LISTENERS) {
                            listener.onLevelUp(player, skill, levelAfter);
                        }
                    }
                }
            }
        }
        return true;
    }

    /** Forces class load (and registration). */
    public static void init() {
    }
}
