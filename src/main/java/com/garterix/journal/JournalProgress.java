package com.garterix.journal;

import com.garterix.core.BR;
import com.garterix.core.attachment.AttachmentDefinition;
import com.garterix.core.compat.McCompat;
import com.garterix.core.tick.TickRate;
import com.garterix.platform.PlatformServices;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

/**
 * Suivi serveur de la progression et remise du carnet. Entièrement adossé aux
 * advancements : aucun compteur maison, aucun crochet sur les blocs.
 */
public final class JournalProgress {

    /** Étape encore fermée : ses prérequis ne sont pas tous acquis. */
    public static final byte HIDDEN = 0;
    /**
     * Open, but the second hint has not been given yet.
     */
    public static final byte OPEN = 1;
    /** Ouverte, et le second indice a été livré. */
    public static final byte OPEN_HINTED = 2;
    /**
     * The step's advancement is earned. This state takes precedence over every other.
     */
    public static final byte DONE = 3;

    /**
     * Copied on death, so the journal-given flag and the hint timers survive respawn.
     */
    public static final AttachmentDefinition<JournalData> DATA =
            AttachmentDefinition.builder(BR.id("journal"), () -> JournalData.EMPTY)
                    .persistent(JournalData.CODEC)
                    .copyOnDeath()
                    .register();

    private JournalProgress() {}

    /** Force l'enregistrement de la pièce jointe au chargement de la classe. */
    public static void init() {}

    // ---------------------------------------------------------------- remise

    public static void onJoin(ServerPlayer player) {
        JournalData data = DATA.get(player);

        boolean given = data.given();
        // The given flag is set even when the stack ends up on the ground, so the journal is
        // handed out only once per player.
        if (!given && JournalConfig.GIVE_ON_JOIN.isTrue()) {
            ItemStack stack = new ItemStack(JournalModule.JOURNAL.get());
            // Inventaire, puis sol s'il est plein.
            if (!player.getInventory().add(stack)) {
                McCompat.dropAtFeet(player, stack);
            }
            given = true;
        }

        // Un premier pointage sans annonce : les étapes déjà acquises ne
        // comptent pas comme de nouvelles pages au tick suivant.
        DATA.set(player, new JournalData(given, doneMask(player), data.hinted(), data.openTicks()));
    }

    // -------------------------------------------------------------- progression

    public static void slowTick(ServerPlayer player) {
        JournalData data = DATA.get(player);

        long done = doneMask(player);
        // 1200 ticks per minute (20 ticks × 60 seconds). A value of 0 makes every open step count
        // as hinted on its first pass.
        long thresholdTicks = JournalConfig.SECOND_HINT_MINUTES.getInt() * 1200L;

        // The map is rebuilt from scratch, so steps that are done or closed lose their age, and a
        // step that reopens starts again from 0.
        Map<String, Integer> ages = new HashMap<>();
        long hinted = data.hinted();

        for (JournalSteps.Step step : JournalSteps.all()) {
            if (!isOpen(step, done)) continue;

            // Counts time spent open, not time since joining.
            int age = data.openTicks().getOrDefault(step.id(), 0) + TickRate.SLOW.period();
            ages.put(step.id(), age);

            if (age >= thresholdTicks) {
                // Bits are only ever added. A delivered hint is never taken back.
                hinted |= bit(step);
            }
        }

        // Steps done now but not at the last check. The baseline set in onJoin means steps already
        // earned before that point are not announced.
        long newPages = done & ~data.done();
        long newHints = hinted & ~data.hinted();

        // Saved before the message is sent, so the same change is not announced twice even when
        // the player has no journal.
        DATA.set(player, new JournalData(data.given(), done, hinted, ages));

        if ((newPages != 0 || newHints != 0) && JournalConfig.NOTIFY.isTrue() && carriesJournal(player)) {
            player.sendOverlayMessage(Component.translatable(
                    newPages != 0 ? "message.brutally_realistic.journal.new_page"
                                  : "message.brutally_realistic.journal.new_hint"));
            player.level().playSound(null, player.blockPosition(),
                    SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 0.8f, 1.0f);
        }
    }

    // ------------------------------------------------------------- consultation

    /** Envoie l'état au client. */
    public static void open(ServerPlayer player) {
        PlatformServices.NETWORK.sendToPlayer(player, new OpenJournalPayload(states(player)));
    }

    /**
     * Returns one state per step, indexed by Step.index, in the same order the client reads them.
     */
    public static byte[] states(ServerPlayer player) {
        // Read live from the advancements rather than from the saved mask, so the result is
        // correct even between two ticks.
        long done = doneMask(player);
        long hinted = DATA.get(player).hinted();

        // Avec un délai nul, le second indice est livré en même temps que le premier.
        boolean immediate = JournalConfig.SECOND_HINT_MINUTES.getInt() == 0;

        // Every entry is filled, because each index from 0 to count-1 belongs to exactly one step.
        byte[] states = new byte[JournalSteps.count()];
        for (JournalSteps.Step step : JournalSteps.all()) {
            if ((done & bit(step)) != 0) {
                states[step.index()] = DONE;
            } else if (isOpen(step, done)) {
                states[step.index()] = (immediate || (hinted & bit(step)) != 0)
                        ? OPEN_HINTED : OPEN;
            } else {
                states[step.index()] = HIDDEN;
            }
        }
        return states;
    }

    // ----------------------------------------------------------------- lecture

    /** Relit l'état depuis les advancements. */
    public static long doneMask(ServerPlayer player) {
        ServerAdvancementManager manager = player.level().getServer().getAdvancements();
        PlayerAdvancements acquis = player.getAdvancements();

        long mask = 0;
        for (JournalSteps.Step step : JournalSteps.all()) {
            // If the advancement is not loaded, the step counts as not done, so it and every step
            // that requires it stay closed.
            AdvancementHolder advancement = manager.get(step.advancement());
            if (advancement != null && acquis.getOrStartProgress(advancement).isDone()) {
                mask |= bit(step);
            }
        }
        return mask;
    }

    /** Une étape est ouverte quand elle n'est pas faite et que ses prérequis le sont. */
    public static boolean isOpen(JournalSteps.Step step, long done) {
        if ((done & bit(step)) != 0) return false;
        for (String previous : step.requires()) {
            // byId returns null for an unknown id. Here the ids are checked when the plan is
            // built.
            if ((done & bit(JournalSteps.byId(previous))) == 0) return false;
        }
        return true;
    }

    private static long bit(JournalSteps.Step step) {
        // Only valid for indexes 0 to 63, since a Java long shift wraps around past 63. The plan
        // has 48 steps.
        return 1L << step.index();
    }

    private static boolean carriesJournal(ServerPlayer player) {
        return player.getInventory().contains(stack -> stack.is(JournalModule.JOURNAL.get()));
    }
}
