package com.garterix.client.tribe;

import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.tribe.network.SmokeSignalPayload;
import com.garterix.tribe.network.TribeSyncPayload;
import com.garterix.tribe.signal.SignalPattern;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * The tribe as this client last heard it, plus the smoke signals currently seen
 * and the little XP bar fed by skill gains.
 */
public final class TribeClientState {

    /** How long a seen smoke signal is kept, in ticks. */
    public static final int SIGNAL_TICKS = 2400;
    /** How long a skill gain stays on the little XP bar, in ticks. */
    public static final int XP_BAR_TICKS = 40;

    /** A smoke column as seen from here: position, pattern and whose it is. */
    public static final class Signal {
        public final int x;
        public final int z;
        public final SignalPattern pattern;
        public final String meaning;
        public final String tribe;
        public int ticks = SIGNAL_TICKS;

        Signal(SmokeSignalPayload payload) {
            this.x = payload.x();
            this.z = payload.z();
            this.pattern = SignalPattern.byOrdinal(payload.pattern());
            this.meaning = payload.meaning();
            this.tribe = payload.tribe();
        }

        /** The tribe's own meaning, or the pattern's default one if none is set. */
        public Component meaningText() {
            return this.meaning.isEmpty()
                    ? Component.translatable(this.pattern.defaultMeaningKey()) : Component.literal(this.meaning);
        }
    }

    /**
     * Volatile because sync payloads may be handled on a thread other than the one reading it.
     */
    private static volatile TribeSyncPayload tribe = TribeSyncPayload.NONE;
    /** Smoke signals currently seen. */
    private static final List<Signal> SIGNALS = new ArrayList<>();

    private static final Map<SkillType, Integer> LAST_XP = new EnumMap<>(SkillType.class);
    private static @Nullable SkillType xpSkill;
    private static int xpTicks;
    /** Until the first poll has written down what is already there, nothing counts as gained. */
    private static boolean primed;

    private TribeClientState() {
    }

    public static TribeSyncPayload tribe() {
        return tribe;
    }

    public static void accept(TribeSyncPayload payload) {
        tribe = payload;
    }

    public static void onSignal(SmokeSignalPayload payload) {
        // A repeat at the same fire replaces the earlier signal.
        SIGNALS.removeIf(existing -> existing.x == payload.x() && existing.z == payload.z());
        SIGNALS.add(new Signal(payload));
        // Announce the signal in chat with its direction and pattern.
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            // The signal just added is the last element, since add appends.
            Signal signal = SIGNALS.get(SIGNALS.size() - 1);
            Component where = Component.translatable("signal.brutally_realistic.direction."
                    + direction(minecraft.player.getX(), minecraft.player.getZ(), signal.x, signal.z));
            Component pattern = Component.translatable(signal.pattern.translationKey());
            minecraft.player.sendSystemMessage(signal.tribe.isEmpty()
                    ? Component.translatable("message.brutally_realistic.tribe.signal_seen", where, pattern)
                    : Component.translatable("message.brutally_realistic.tribe.signal_seen_meaning",
                            where, pattern, signal.meaningText()));
        }
    }

    public static List<Signal> signals() {
        return SIGNALS;
    }

    /** From here to there, as one of the eight winds. */
    public static String direction(double fromX, double fromZ, double toX, double toZ) {
        // Minecraft south is +Z, east is +X: atan2(dX, -dZ) reads 0 at north, 90 at east.
        double bearing = Math.toDegrees(Math.atan2(toX - fromX, -(toZ - fromZ)));
        // Rounding to the nearest 45 degrees and wrapping mod 8 turns -135 into octant 5 (sw) and
        // 180 into 4 (s).
        int octant = Math.floorMod((int) Math.round(bearing / 45.0), 8);
        return switch (octant) {
            case 1 -> "ne";
            case 2 -> "e";
            case 3 -> "se";
            case 4 -> "s";
            case 5 -> "sw";
            case 6 -> "w";
            case 7 -> "nw";
            default -> "n";
        };
    }

    public static @Nullable SkillType xpSkill() {
        return xpTicks > 0 ? xpSkill : null;
    }

    public static int xpTicks() {
        return xpTicks;
    }

    /** Ages signals and notices skill gains by comparing XP with the last poll. */
    public static void tick() {
        // Each signal loses one tick per call and goes when it reaches zero, so SIGNAL_TICKS of
        // 2400 lasts two minutes at 20 ticks a second.
        SIGNALS.removeIf(signal -> --signal.ticks <= 0);
        if (xpTicks > 0) {
            --xpTicks;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            // With no player, such as after leaving a world, priming resets so the next world's
            // existing XP is not shown as a gain.
            primed = false;
            LAST_XP.clear();
            return;
        }
        Skills.SkillData data = Skills.SKILLS.get(minecraft.player);
        for (SkillType type : SkillType.VALUES) {
            int xp = data.xp(type);
            Integer before = LAST_XP.put(type, xp);
            // Needing an earlier value as well as priming keeps the first reading of each skill
            // from counting as a gain.
            if (primed && before != null && xp > before) {
                xpSkill = type;
                xpTicks = XP_BAR_TICKS;
                // A level-up toast only appears when this gain crosses a level boundary; jumping
                // several levels shows just the new level.
                if (Skills.levelFor(xp) > Skills.levelFor(before)) {
                    TribeToasts.levelUp(type, Skills.levelFor(xp));
                }
            }
        }
        primed = true;
    }

    /** Resets all client-side tribe, signal and XP state. */
    public static void clear() {
        // The last synced tribe, every signal and the XP tracking are dropped, so a new session
        // starts with no carry-over.
        tribe = TribeSyncPayload.NONE;
        SIGNALS.clear();
        LAST_XP.clear();
        primed = false;
        xpTicks = 0;
    }
}
